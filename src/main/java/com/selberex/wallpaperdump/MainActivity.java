/*
 * Shows activity_main and gives its ViewPager a two-page adapter: position 0 is a Free fragment
 * and position 1 a Premium one, titled "Free" and "Premium".
 */
package com.selberex.wallpaperdump;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.selberex.wallpaperdump.Fragments.Free;
import com.selberex.wallpaperdump.Fragments.Premium;

/**
 * Launcher activity: the Free and Premium lists as two titled pages.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // FragmentPagerAdapter asks for a fragment only when none is stored under that
                // position's tag, so a new instance here is made once per page.
                return position == 0 ? new Free() : new Premium();
            }

            @Override
            public int getCount() {
                // This count limits positions to 0 and 1, so the else branches only ever mean
                // Premium.
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "Free" : "Premium";
            }
        });
    }
}
