/*
 * Holds the intent action strings and notification id used by the service, plus theme settings and
 * a helper that picks an image and label for the saved sound mode. UpdateImageAccourdingToTheme
 * reads the last selection through PreferencesUtil, writes the matching drawable into slot 0 of
 * the active theme's static array, sets the label text and returns that same array.
 */
package com.beldatro.control.volume.volumecontrolproductivityapp.utility;

import android.content.Context;
import android.widget.TextView;

import com.beldatro.control.volume.volumecontrolproductivityapp.R;

public class Constants {
    /**
     * ForegroundService compares incoming actions with these strings using equals, so senders must
     * use exactly these values.
     */
    public interface ACTION {
        public static String MAIN_ACTION = "action.main";
        public static String STARTFOREGROUND_ACTION = "action.startforeground";
        public static String STOPFOREGROUND_ACTION = "action.stopforeground";

        public static String MUTE_ACTION="action.mute";
        public static String SOUND_ACTION="action.fullsound";
        public static String VIBRATE_ACTION="action.vibrate";
    }

    public interface NOTIFICATION_ID {
        public static int FOREGROUND_SERVICE = 101;
    }
    /**
     * The selected theme starts as dark (2); only the values 1 and 2 give a non-null array from
     * the helper.
     */
    public static int   iLightTheme = 1,
            iDrakTheme=2,
            iSelectedTheme=iDrakTheme; //1 for light themes,2 for drakThemes
    public static int  iDrakThemeImageArray[]={R.drawable.appvolume,R.drawable.appvibrate,R.drawable.appslient},
            iLightThemeImageArray[]={R.drawable.appvolume,R.drawable.appvibrate,R.drawable.appslient} ;

    public static PreferencesUtil pref;
    /**
     * Returns the static array itself, so slot 0 keeps its value between calls and every caller
     * sees the latest write. Example: dark theme with saved "2" sets slot 0 to appvibrate and the
     * text to "Vibrate", and returns {appvibrate, appvibrate, appslient}. A saved "0" changes
     * neither slot 0 nor the text. Any exception is printed and null is returned.
     */
    public static int[] UpdateImageAccourdingToTheme(Context context,TextView tv){
        int []iMainThemeArray=null;
        try {
            // Overwrites the static pref field on every call.
            pref=new PreferencesUtil(context);
            if(iSelectedTheme==iDrakTheme){
                if (pref.getLastSelection().equalsIgnoreCase("1")) {
                    iDrakThemeImageArray[0]=R.drawable.appvolume;
                    tv.setText("Full Volume");
                }else if (pref.getLastSelection().equalsIgnoreCase("2")) {
                    iDrakThemeImageArray[0]=R.drawable.appvibrate;
                    tv.setText("Vibrate");
                }else if (pref.getLastSelection().equalsIgnoreCase("3")) {
                    iDrakThemeImageArray[0]=R.drawable.appslient;
                    tv.setText("Silent");
                }
                iMainThemeArray=iDrakThemeImageArray;
            }else if(iSelectedTheme==iLightTheme){
                if (pref.getLastSelection().equalsIgnoreCase("1")) {
                    iLightThemeImageArray[0]=R.drawable.appvolume;
                    tv.setText("Full Volume");
                }else if (pref.getLastSelection().equalsIgnoreCase("2")) {
                    iLightThemeImageArray[0]=R.drawable.appvibrate;
                    tv.setText("Vibrate");
                }else if (pref.getLastSelection().equalsIgnoreCase("3")) {
                    iLightThemeImageArray[0]=R.drawable.appslient;
                    tv.setText("Silent");
                }
                iMainThemeArray=iLightThemeImageArray;
            }

        }catch (Exception e){
            e.printStackTrace();
        }
        return iMainThemeArray;
    }
}
