/*
 * Opens a private SharedPreferences file by name, using "default" when the name is null. It
 * creates one Editor up front, which every caller shares through getEditor.
 */
package com.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefHelper {

    SharedPreferences sharedPreferences ;

    SharedPreferences.Editor sharedPreferencesEditor;


    /**
     * Behaves the same as the Context overload.
     */
    public SharedPrefHelper(String prefName, Activity context){
        if(prefName == null) prefName = "default";
        sharedPreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        sharedPreferencesEditor = sharedPreferences.edit();

    }

    public SharedPrefHelper(String prefName, Context context){
        if(prefName == null) prefName = "default";
        sharedPreferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        sharedPreferencesEditor = sharedPreferences.edit();

    }



    /**
     * Returns the same Editor on every call, so edits from different callers stay pending until
     * one of them applies or commits.
     */
    public SharedPreferences.Editor getEditor(){
        return sharedPreferencesEditor ;
    }

    public SharedPreferences getPref(){
        return sharedPreferences ;
    }

}
