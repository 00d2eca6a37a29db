/*
 * Adapts a list of RowItem values to list_item rows: the count and items come straight from the
 * list the constructor stores, each id is its position, and getView fills one row's icon, title,
 * description, link and size views from the RowItem at that position.
 */
package com.selberex.wallpaperdump.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.selberex.wallpaperdump.R;

import java.util.List;

/**
 * Fills one list_item row per RowItem. The link and size views hold the raw values, since the
 * fragments' click handlers read them back from there.
 */
public class CustomBaseAdapter extends BaseAdapter {

    Context context;
    List<RowItem> rowItems;

    public CustomBaseAdapter(Context context, List<RowItem> items) {
        this.context = context;
        this.rowItems = items;
    }

    @Override
    public int getCount() {
        return rowItems.size();
    }

    @Override
    public Object getItem(int position) {
        return rowItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id names the same row only while the list keeps its order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // No recycled row was passed in, so one is inflated; attachToRoot is false because the
            // ListView adds the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.list_item, parent, false);
        }
        // All five views are set on every call, so a recycled row keeps nothing from the item it
        // showed before.
        RowItem rowItem = rowItems.get(position);

        ((ImageView) convertView.findViewById(R.id.icon)).setImageResource(rowItem.getImageId());
        ((TextView) convertView.findViewById(R.id.title)).setText(rowItem.getTitle());
        ((TextView) convertView.findViewById(R.id.desc)).setText(rowItem.getDesc());
        ((TextView) convertView.findViewById(R.id.link)).setText(rowItem.getLink());
        ((TextView) convertView.findViewById(R.id.size)).setText(rowItem.getSize());

        return convertView;
    }
}
