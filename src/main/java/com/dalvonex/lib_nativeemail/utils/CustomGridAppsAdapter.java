/*
 * Feeds a list of QuickAppInstance objects to a grid, one tile per entry. Each tile is the
 * item_quick_app layout with only its title text set, and its position serves as its id.
 */
package com.dalvonex.lib_nativeemail.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvonex.lib_nativeemail.R;
import com.dalvonex.lib_nativeemail.models.QuickAppInstance;

import java.util.List;

/**
 * The tiles of the top-apps grid, one per QuickAppInstance.
 */
public class CustomGridAppsAdapter extends BaseAdapter {

    private final Context context;
    private final List<QuickAppInstance> apps;

    public CustomGridAppsAdapter(Context context, List<QuickAppInstance> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int i) {
        return apps.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an id stays tied to an app only while the list order
        // is unchanged.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {
        // A view handed back by the grid for recycling is reused; only a missing one is inflated,
        // unattached, because the grid adds it to parent itself.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_quick_app, parent, false);
        }
        ((TextView) view.findViewById(R.id.title)).setText(apps.get(i).getTitle());
        return view;
    }
}
