package com.selberex.wallpaperdump;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.selberex.wallpaperdump.Fragments.Free;
import com.selberex.wallpaperdump.Fragments.Premium;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

    private MainActivity main;

    @Before
    public void start() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private Fragment page(int position) {
        return main.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.pager + ":" + position);
    }

    @Test
    public void startShowsFreeAndPremiumPages() {
        ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
        assertEquals("Free", pager.getAdapter().getPageTitle(0));
        assertEquals("Premium", pager.getAdapter().getPageTitle(1));
        assertTrue(page(0) instanceof Free);
        assertTrue(page(1) instanceof Premium);
        assertTrue(page(1).isAdded());
    }
}
