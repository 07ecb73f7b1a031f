package com.xpromo;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.GridView;

import com.ads.control.R;
import com.utils.AppInstance;
import com.utils.AppsAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

/**
 * Cross-promotion: fetches the list of promoted apps ({"apps":[{"title","icon","url","isAd"}]}, url being the
 * app's package, icon an address relative to the list's) and shows it in a grid through AppsAdapter.
 */
public class XpromoHelper {

    public static String TAG = XpromoHelper.class.getSimpleName();
    /**
     * The list's address; null means the xpromo_url setting.
     */
    public static String xpromoUrl;
    private static XpromoHelper instance;

    public static XpromoHelper getInstance() {
        if (instance == null) {
            instance = new XpromoHelper();
        }
        return instance;
    }

    /**
     * Fetches the list in the background and fills the grid with it in the given number of columns. A failed
     * fetch leaves the grid empty.
     */
    public void getRemoteXpromoJson(final Activity activity, final GridView container, final int columns) {
        final String address = xpromoUrl != null ? xpromoUrl : activity.getString(R.string.xpromo_url);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final ArrayList<AppInstance> apps = parse(new URL(address));
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            AppsAdapter adapter = new AppsAdapter(activity);
                            adapter.setData(apps);
                            container.setNumColumns(columns);
                            container.setAdapter(adapter);
                        }
                    });
                } catch (Exception e) {
                    Log.e(TAG, "xpromo list not available from " + address, e);
                }
            }
        }).start();
    }

    private ArrayList<AppInstance> parse(URL address) throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        try (InputStream in = address.openStream()) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) body.write(buffer, 0, n);
        }
        JSONArray json = new JSONObject(body.toString("UTF-8")).getJSONArray("apps");
        ArrayList<AppInstance> apps = new ArrayList<>();
        for (int i = 0; i < json.length(); i++) {
            JSONObject o = json.getJSONObject(i);
            AppInstance app = new AppInstance();
            app.title = o.getString("title");
            app.icon = new URL(address, o.getString("icon")).toString();
            app.url = o.getString("url");
            app.isAd = o.optBoolean("isAd");
            apps.add(app);
        }
        return apps;
    }
}
