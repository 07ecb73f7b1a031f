/*
 * Holds one lazily created instance and a Context that init stores for later use.
 */
package com.gardadex;

import android.content.Context;

public class RemoteConfigHelper {
    private static RemoteConfigHelper instance;

    Context context;

    RemoteConfigHelper getInstance(){
        if(instance==null){
            instance = new RemoteConfigHelper();
        }

        return instance;
    }

    void init(Context ctx){
        this.context = ctx;
    }

}
