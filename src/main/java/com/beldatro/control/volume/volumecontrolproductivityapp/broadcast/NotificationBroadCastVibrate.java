/*
 * Switches the phone to vibrate. It stores the ring volume when above 1, drops the ring stream to
 * 1 and sets vibrate mode, then saves selection "2" and sends VIBRATE_ACTION to ForegroundService.
 */
package com.beldatro.control.volume.volumecontrolproductivityapp.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.beldatro.control.volume.volumecontrolproductivityapp.service.ForegroundService;
import com.beldatro.control.volume.volumecontrolproductivityapp.utility.Constants.ACTION;
import com.beldatro.control.volume.volumecontrolproductivityapp.utility.PreferencesUtil;

public class NotificationBroadCastVibrate extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PreferencesUtil pref = new PreferencesUtil(context);
        try {
            AudioManager amanager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

            // Example: a ring at 7 stores 7 for full volume to bring back; a ring at 0 or 1 keeps
            // the stored value.
            if (amanager.getStreamVolume(AudioManager.STREAM_RING) > 1) {
                int defaultRingVolume = amanager.getStreamVolume(AudioManager.STREAM_RING);
                pref.saveVolumeRange(defaultRingVolume);
            }

            // Flags 0 change the volume without the system volume panel. The level of 1 set here
            // is one the mute and silent steps never store.
            amanager.setStreamVolume(AudioManager.STREAM_RING, 1, 0);
            amanager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
            pref.saveLastSelection("2");
            Intent stopIntent = new Intent(context, ForegroundService.class);
            stopIntent.setAction(ACTION.VIBRATE_ACTION);
            context.startService(stopIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
