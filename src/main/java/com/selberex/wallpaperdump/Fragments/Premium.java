/*
 * Lists the premium wallpaper packs with the same adapter and row layout as the free list, but a
 * tap never opens a pack. The images array and four parallel arrays are combined by index into
 * RowItem objects. Every row click, whatever its position, calls showUpgradeDialog. That dialog
 * offers the paid version and, on its positive button, opens the store page through an ACTION_VIEW
 * intent.
 */
package com.selberex.wallpaperdump.Fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.selberex.wallpaperdump.Adapter.CustomBaseAdapter;
import com.selberex.wallpaperdump.Adapter.RowItem;
import com.selberex.wallpaperdump.R;

import java.util.ArrayList;
import java.util.List;

public class Premium extends Fragment {

    ListView listView;
    List<RowItem> rowItems;

    /**
     * Row order follows this array; the loop below reads title, desc, link and size at the same
     * index, so each of those needs at least images.length entries.
     */
    public static final Integer[] images = {
            R.mipmap.earth1, R.mipmap.earth2, R.mipmap.bing1,
            R.mipmap.bing2, R.mipmap.chrome, R.mipmap.paint,
            R.mipmap.autum, R.mipmap.b4k1, R.mipmap.b4k2,
            R.mipmap.b4k3,



    };


    String[] title = new String[] {

            "Earth View (Part 1)","Earth View (Part 2)", "Bing part 1",
            "Bing (part 2)", "Chromecast Wallpapers", "Paintings",
            "Autum", "4k Dump (Part 1)", "4k Dump (Part 2)",
            "4k dump part 3"

    };

    String[] desc = new String[] {

            "500 wallpapers","500 wallpapers","400 wallpapers",
            "400 wallpapers","400 wallpapers","371 wallpapers",
            "361 wallpapers","250 wallpapers","250 wallpapers",
            "250 wallpapers"

    };

    /**
     * Each entry is the four-character string "null", not a null reference; the click handler here
     * never reads a row's link.
     */
    String[] link = new String[] {

            "null", "null", "null",
            "null", "null", "null",
            "null", "null", "null", "null"

    };

    String[] size = new String[] {

            "136","76","200",
            "53","80","141",
            "118",
            "53","184","25","99",
            "53",


    };
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment,null);

        listView = (ListView) v.findViewById(R.id.listx);

        rowItems = new ArrayList<RowItem>();

        // Same construction as the free list: one RowItem per image, in array order.
        for(int i=0;i<images.length;i++){
            RowItem items = new RowItem(images[i],title[i],desc[i], link[i], size[i]);
            rowItems.add(items);
        }

        CustomBaseAdapter adapter = new CustomBaseAdapter(getActivity(),rowItems);

        listView.setAdapter(adapter);



        // The position argument is ignored, so every row leads to the same dialog.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                showUpgradeDialog();

            }
        });





        return v;
    }

    /**
     * Uses getActivity() as the dialog context, so it is meant to be called while the fragment is
     * attached, as it is from the row click handler.
     */
    public void showUpgradeDialog(){


        MaterialDialog.Builder alertDialog = new MaterialDialog.Builder(getActivity());

        alertDialog.title("Premium Pack");
        alertDialog.content("This wallpaper pack is only available for download in the Premium version.");
        alertDialog.positiveText("Buy Premium");
        alertDialog.iconRes(R.drawable.paid);
        alertDialog.limitIconToDefaultSize();
        alertDialog.negativeText("Cancel");
        alertDialog.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {

                // Shows a toast, then sends an ACTION_VIEW intent with a market URI; startActivity
                // throws ActivityNotFoundException if no installed app can handle it.
                Toast.makeText(getActivity(), "Thanks for buying the pro version", Toast.LENGTH_LONG).show();
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("market://details?id=com.example.dumppro"));
                startActivity(intent);

            }

            @Override
            public void onNegative(MaterialDialog dialog) {

            }
        });
        alertDialog.show();

    }
}
