/*
 * Returns the phone to normal ringing. It unmutes the notification, ring and system streams, sets
 * normal mode and restores the ring volume kept in PreferencesUtil. It then saves selection "1"
 * and sends SOUND_ACTION to ForegroundService.
 */
package com.beldatro.control.volume.volumecontrolproductivityapp.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.beldatro.control.volume.volumecontrolproductivityapp.service.ForegroundService;
import com.beldatro.control.volume.volumecontrolproductivityapp.utility.Constants.ACTION;
import com.beldatro.control.volume.volumecontrolproductivityapp.utility.PreferencesUtil;

public class NotificationBroadCastFullVolume extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PreferencesUtil pref = new PreferencesUtil(context);
        try {
            AudioManager amanager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            amanager.setStreamMute(AudioManager.STREAM_NOTIFICATION, false);
            amanager.setStreamMute(AudioManager.STREAM_RING, false);
            amanager.setStreamMute(AudioManager.STREAM_SYSTEM, false);
            amanager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);

            amanager.getStreamMaxVolume(AudioManager.STREAM_RING);
            // A stored volume below 1 counts as unset, so the current volume is stored instead.
            // Example: with nothing stored and the ring at 4, the ring stays at 4.
            if (pref.getVolumeRange() < 1) {
                int defaultRingVolume = amanager.getStreamVolume(AudioManager.STREAM_RING);
                pref.saveVolumeRange(defaultRingVolume);
            }

            int defaultRingVolume = pref.getVolumeRange();
            amanager.setStreamVolume(AudioManager.STREAM_RING, defaultRingVolume, 0);
            amanager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
            pref.saveLastSelection("1");

            Intent stopIntent = new Intent(context, ForegroundService.class);
            stopIntent.setAction(ACTION.SOUND_ACTION);
            context.startService(stopIntent);

        } catch (Exception e) {
            // Any exception skips the remaining steps, so neither the selection nor the service
            // action changes.
            e.printStackTrace();
        }
    }
}
