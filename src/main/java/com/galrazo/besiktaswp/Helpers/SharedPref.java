/*
 * Saves and reads two int values, "click" and "remove_ads", in a private preferences file named by
 * the caller. A getter returns 0 when its key was never written to that file.
 */
package com.galrazo.besiktaswp.Helpers;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPref {

    //save and get click count
    public static void set_Shared(Context context,String Nameval,int val){
        // Each Nameval picks its own preferences file, so get calls must pass the same name.
        SharedPreferences.Editor editor = context.getSharedPreferences(Nameval, Context.MODE_PRIVATE).edit();
        editor.putInt("click", val);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // an immediate get sees the new value.
        editor.apply();
    }
    public static int get_Shared_Click(Context context, String Nameval) {
        SharedPreferences prefs = context.getSharedPreferences(Nameval, Context.MODE_PRIVATE);
        // A name with no saved click yields 0, the same as a saved 0.
        return prefs.getInt("click", 0);
    }

    public static void set_Shared_remove_ads(Context context,String Nameval,int val){
        // Mode 0 is the same value as MODE_PRIVATE used above, so both methods open the same kind
        // of file.
        SharedPreferences.Editor editor = context.getSharedPreferences(Nameval, 0).edit();
        editor.putInt("remove_ads", val);
        editor.apply();
    }
    public static int get_Shared_remove_ads(Context context, String Nameval) {
        SharedPreferences prefs = context.getSharedPreferences(Nameval, 0);
        return prefs.getInt("remove_ads", 0);
    }
}
