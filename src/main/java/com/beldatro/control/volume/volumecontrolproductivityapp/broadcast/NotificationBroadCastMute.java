/*
 * Silences the phone: it mutes the notification and ring streams, sets silent mode, saves
 * selection "3" and sends MUTE_ACTION to ForegroundService.
 */
package com.beldatro.control.volume.volumecontrolproductivityapp.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.beldatro.control.volume.volumecontrolproductivityapp.service.ForegroundService;
import com.beldatro.control.volume.volumecontrolproductivityapp.utility.Constants.ACTION;
import com.beldatro.control.volume.volumecontrolproductivityapp.utility.PreferencesUtil;

public class NotificationBroadCastMute extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        PreferencesUtil pref = new PreferencesUtil(context);
        try {
            AudioManager amanager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            amanager.setStreamMute(AudioManager.STREAM_NOTIFICATION, true);

            // Stores the ring volume for full volume to restore, but only above 1, so a ring
            // stream left at 1 by vibrate never replaces it. Example: a ring at 6 stores 6, while
            // a ring at 1 keeps the old value.
            if (amanager.getStreamVolume(AudioManager.STREAM_RING) > 1) {
                int defaultRingVolume = amanager.getStreamVolume(AudioManager.STREAM_RING);
                pref.saveVolumeRange(defaultRingVolume);
            }
            amanager.setStreamMute(AudioManager.STREAM_RING, true);
            amanager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
            pref.saveLastSelection("3");
            Intent stopIntent = new Intent(context, ForegroundService.class);
            stopIntent.setAction(ACTION.MUTE_ACTION);
            context.startService(stopIntent);
        } catch (Exception e) {
            // On an exception, the later steps are skipped, including the saved selection and the
            // service action.
            e.printStackTrace();
        }
    }
}
