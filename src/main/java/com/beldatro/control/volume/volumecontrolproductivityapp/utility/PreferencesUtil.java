/*
 * Wraps the "volumeapp" SharedPreferences file to store the last selected mode, a service-enabled
 * flag and a volume range. Each save opens an editor and commits synchronously, and each getter
 * returns a default ("0" or 0) when nothing is stored.
 */
package com.beldatro.control.volume.volumecontrolproductivityapp.utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesUtil {
    /**
     * Static, so every instance shares the handle set by the most recently constructed one.
     */
    static SharedPreferences pref;
    static SharedPreferences.Editor editor;

    Context _context;
    int PRIVATE_MODE = Context.MODE_PRIVATE;
    private String PREF_NAME = "volumeapp";


    @SuppressLint("CommitPrefEdits")
    public PreferencesUtil(Context context) {
        this._context = context;
        pref = _context.getSharedPreferences(PREF_NAME, PRIVATE_MODE);

    }
    public void saveLastSelection(String lastUpdate) {
        editor = pref.edit();
        editor.putString("lastupdatebutton", lastUpdate);
        editor.commit();
    }
    public String getLastSelection() {
        // Returns "0" until a selection is saved, which matches none of the "1" to "3" values that
        // callers test for.
        return pref.getString("lastupdatebutton", "0");
    }

    public void saveServiceEnable(String serviceEnable) {
        editor = pref.edit();
        editor.putString("serviceenable", serviceEnable);
        editor.commit();
    }
    public String getServiceEnable() {
        return pref.getString("serviceenable", "0");
    }



    public void saveVolumeRange(int volumeRange) {
        editor = pref.edit();
        editor.putInt("volumerange", volumeRange);
        editor.commit();
    }
    public int getVolumeRange() {
        return pref.getInt("volumerange", 0);
    }


}
