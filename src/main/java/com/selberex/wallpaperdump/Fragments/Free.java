/*
 * Shows the free wallpaper packs as a list and opens the detail screen for the pack that is
 * tapped. onCreateView combines five parallel arrays by index into RowItem objects, so entry i of
 * images, title, desc, link and sizex all describe the same pack, and it hands that list to
 * CustomBaseAdapter. A tap reads the title, link, count and size text back out of the tapped row's
 * views. It also turns the pack's image resource into its entry name and sends all of these as
 * extras to Showcase.
 */
package com.selberex.wallpaperdump.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.selberex.wallpaperdump.Adapter.CustomBaseAdapter;
import com.selberex.wallpaperdump.Adapter.RowItem;
import com.selberex.wallpaperdump.R;
import com.selberex.wallpaperdump.Showcase;

import java.util.ArrayList;
import java.util.List;

public class Free extends Fragment {

    ListView listView;
    List<RowItem> rowItems;

    /**
     * Public and static so the click handler can index it by list position; rows are added in this
     * order, so position i always maps to images[i].
     */
    public static final Integer[] images = {
            R.mipmap.a0, R.mipmap.a1, R.mipmap.blak,
            R.mipmap.a3, R.mipmap.a4, R.mipmap.a5,
            R.mipmap.a6, R.mipmap.a7, R.mipmap.a8, R.mipmap.a10,R.mipmap.a11


    };

    String[] title = new String[] {
            "Low Poly",
            "Justin Maller",
            "Black and White",
            "Docks",
            "Facets",
            "Space",
            "Polyscape",
            "Minimalist",
            "Architecture",
            "Hero",
            "Motivational"
    };


    String[] desc = new String[] {

            "110 wallpapers","78 wallpapers","100 wallpapers","120 wallpapers",
            "230 wallpapers","244 wallpapers","125 wallpapers","300 wallpapers",
            "195 wallpapers","253 wallpapers","106 wallpapers",


    };

    public static final String[] link = new String[] {

            "https://packs.example/low+poly_100.zip",
            "https://packs.example/justin_78.zip",
            "https://packs.example/Black.zip",
            "https://packs.example/Dock_120.zip",
            "https://packs.example/facets_230.zip",
            "https://packs.example/space_244.zip",
            "https://packs.example/polyscape_125.zip",
            "https://packs.example/simple_300.zip",
            "https://packs.example/building_195.zip",
            "https://packs.example/superhero_253.zip",
            "https://packs.example/motivational_106.zip"

    };


    /**
     * Size figure for each pack, matched to images by index and passed through RowItem; Showcase
     * shows it with an "mb" suffix.
     */
    String[] sizex = new String[] {

            "136","76","141","53",
            "80","141","118",
            "53","184","25","99",
            "53",


    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment,null);
        listView = (ListView) v.findViewById(R.id.listx);

        rowItems = new ArrayList<RowItem>();

        // The loop is bounded by images.length, so title, desc, link and sizex each need at least
        // that many entries, or building the list throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < images.length; i++) {
            RowItem item = new RowItem(images[i], title[i], desc[i], link[i], sizex[i]);
            rowItems.add(item);
        }

        // getActivity() supplies the context, which is available here because onCreateView runs
        // while the fragment is attached.
        CustomBaseAdapter adapter = new CustomBaseAdapter(getActivity(),rowItems);

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {

                ImageView imageView = (ImageView) view.findViewById(R.id.icon);
                TextView titleView = (TextView) view.findViewById(R.id.title);


                // Values come from the text currently shown in the tapped row's views, not from
                // the arrays.
                String titley = titleView.getText().toString();


                TextView linkView = (TextView) view.findViewById(R.id.link);

                String link = linkView.getText().toString();


                TextView descView = (TextView) view.findViewById(R.id.desc);

                String numb = descView.getText().toString();

                TextView sizeView = (TextView) view.findViewById(R.id.size);

                String size  = sizeView.getText().toString();


                Intent intent = new Intent(getActivity(), Showcase.class);

                // Stores the pack's resource id on the icon so the next line can read it back;
                // position indexes images because the rows were built in array order.
                imageView.setTag(images[position]);
                int imageID = (int) view.findViewById(R.id.icon).getTag();
                // Converts the id to its entry name, e.g. position 0 gives R.mipmap.a0 and the
                // name "a0", which Showcase turns into "@mipmap/a0" to load its cover image.
                String imageName = view.getResources().getResourceEntryName(imageID);



                // The "imageID" key carries the name string, while the "image" key below carries
                // the numeric resource id.
                intent.putExtra("imageID", imageName);
                intent.putExtra("title",titley);
                intent.putExtra("link",link);
                intent.putExtra("numb",numb);
                intent.putExtra("size",size);
                intent.putExtra("image",imageID);

                startActivity(intent);


            }
        });


        return v;
    }
}
