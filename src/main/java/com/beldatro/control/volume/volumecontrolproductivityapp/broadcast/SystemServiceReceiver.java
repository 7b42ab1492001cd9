/*
 * Reacts to the device's ringer mode. It copies the current mode into the selection code ("1"
 * normal, "3" silent, "2" vibrate) and, while the service flag is "1", sends ForegroundService the
 * matching action. It then posts a VolumeControlEvent on EventBus so a started MainActivity
 * redraws its icon. It only reads the ringer and never changes the volume or the mode.
 */
package com.beldatro.control.volume.volumecontrolproductivityapp.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.beldatro.control.volume.volumecontrolproductivityapp.service.ForegroundService;
import com.beldatro.control.volume.volumecontrolproductivityapp.utility.Constants.ACTION;
import com.beldatro.control.volume.volumecontrolproductivityapp.utility.PreferencesUtil;
import com.beldatro.control.volume.volumecontrolproductivityapp.utility.VolumeControlEvent;

import org.greenrobot.eventbus.EventBus;

public class SystemServiceReceiver extends BroadcastReceiver {
    /**
     * pref is recreated on each broadcast, and stopIntent is rebuilt in each branch that uses it,
     * so neither carries state across broadcasts.
     */
    Intent stopIntent;
    PreferencesUtil pref;

    @Override
    public void onReceive(Context context, Intent intent) {

        try {
            pref = new PreferencesUtil(context);
            AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            // A mode outside the three cases saves nothing and sends nothing, but the event below
            // is still posted.
            switch (audio.getRingerMode()) {
                case AudioManager.RINGER_MODE_NORMAL:
                    pref.saveLastSelection("1");
                    // Each mode sends its action only while the service is enabled.
                    if (pref.getServiceEnable().equalsIgnoreCase("1")) {
                        stopIntent = new Intent(context, ForegroundService.class);
                        stopIntent.setAction(ACTION.SOUND_ACTION);
                        context.startService(stopIntent);
                    }
                    break;
                case AudioManager.RINGER_MODE_SILENT:
                    pref.saveLastSelection("3");
                    if (pref.getServiceEnable().equalsIgnoreCase("1")) {
                        stopIntent = new Intent(context, ForegroundService.class);
                        stopIntent.setAction(ACTION.MUTE_ACTION);
                        context.startService(stopIntent);
                    }
                    break;
                case AudioManager.RINGER_MODE_VIBRATE:
                    pref.saveLastSelection("2");
                    if (pref.getServiceEnable().equalsIgnoreCase("1")) {
                        stopIntent = new Intent(context, ForegroundService.class);
                        stopIntent.setAction(ACTION.VIBRATE_ACTION);
                        context.startService(stopIntent);
                    }
                    break;
                default:
                    break;
            }
            // Posted even when the service is off, so the screen updates either way; it is skipped
            // only if an earlier step throws.
            EventBus.getDefault().post(new VolumeControlEvent());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

}
