/*
 * Backs a list view with app entries. getCount and getView read the public appInstances list,
 * which setData replaces. Each row shows the entry's title and icon, marks ad entries, and opens
 * the entry's store listing when tapped.
 */
package com.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ads.control.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AppsAdapter extends BaseAdapter {

    Context context;

    public AppsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return appInstances.size();
    }

    public ArrayList<AppInstance> appInstances = new ArrayList<AppInstance>();

    @Override
    public Object getItem(int i) {
        // Returns null for every position, and getItemId returns 0 for every position, so callers
        // must read entries from appInstances directly.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int index, View view, ViewGroup viewGroup) {

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //inflate the view from the XML resource
        View newView = inflater.inflate(R.layout.item_app_instance, null);
        ImageView icon = newView.findViewById(R.id.icon);
        TextView title = newView.findViewById(R.id.title);
        final AppInstance appInstance = appInstances.get(index);
        title.setText(appInstance.title);
        Picasso.get().load(appInstance.icon).into(icon);
        // The is_ad marker is only ever made visible here, so rows that are not ads keep the
        // layout's own visibility for it.
        if (appInstance.isAd) {
            newView.findViewById(R.id.is_ad).setVisibility(View.VISIBLE);
        }
        // The listener captures the final appInstance, so each row opens its own entry's url.
        newView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                UtilsApp.openPlayStoreListing(context, appInstance.url);
            }
        });
        return newView;
    }

    /**
     * Stores the caller's list itself and does not notify the view, so the caller must request a
     * refresh.
     */
    public void setData(ArrayList<AppInstance> appInstances) {

        this.appInstances = appInstances;
    }
}
