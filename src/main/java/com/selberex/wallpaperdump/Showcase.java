package com.selberex.wallpaperdump;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selberex.wallpaperdump.Services.DownloadService;

/**
 * Shows one pack picked in Free and starts its download. The extra keys read here ("title",
 * "link", "numb", "size", "imageID") must match the keys the caller puts.
 */
public class Showcase extends AppCompatActivity {

    ImageView cover;
TextView mb,titled,num;
    String titlex,number,link,size,imageName;

    Drawable res;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.showcase);

        cover = (ImageView) findViewById(R.id.cover);
        mb = (TextView) findViewById(R.id.mb);
        titled = (TextView) findViewById(R.id.titled);
        num = (TextView) findViewById(R.id.num);

        Intent intent = getIntent();

        titlex = intent.getExtras().getString("title");
        link = intent.getExtras().getString("link");
        number = intent.getExtras().getString("numb");
        size = intent.getExtras().getString("size");
        imageName = intent.getExtras().getString("imageID");


        mb.setText(size + "mb");
        titled.setText(titlex);
        num.setText(number + " in full hd");

        // imageName is a mipmap entry name such as "a0", so this builds "@mipmap/a0" for the lookup.
        String resourceName = "@mipmap/"+imageName;

        // getIdentifier returns 0 when no mipmap has that name, and getDrawable then throws
        // Resources.NotFoundException.
        int imageResource = getResources().getIdentifier(resourceName, null, getPackageName());
        // The overload that takes a Theme exists only from API 21. Older releases need the
        // single-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

          res =  getResources().getDrawable(imageResource,getApplicationContext().getTheme());
        }
        else{
          res = getResources().getDrawable(imageResource);
        }

        cover.setImageDrawable(res);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_showcase, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Has a single View parameter so it can be bound as a click handler. Only title and link reach
     * DownloadService, which uses the title as both the zip and folder name.
     */
    public void get(View view){


        Intent i = new Intent(getApplicationContext(), DownloadService.class);
        i.putExtra("name",titlex);
        i.putExtra("link", link);
        startService(i);

    }

}
