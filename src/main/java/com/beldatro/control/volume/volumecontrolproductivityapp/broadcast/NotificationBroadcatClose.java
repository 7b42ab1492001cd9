package com.beldatro.control.volume.volumecontrolproductivityapp.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.beldatro.control.volume.volumecontrolproductivityapp.service.ForegroundService;
import com.beldatro.control.volume.volumecontrolproductivityapp.utility.Constants.ACTION;
import com.beldatro.control.volume.volumecontrolproductivityapp.utility.PreferencesUtil;

/**
 * Close action receiver; does what the screen's toggle does when turned off: stops the service
 * and saves the service flag and the selection as "0".
 */
public class NotificationBroadcatClose extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        PreferencesUtil pref = new PreferencesUtil(context);
        Intent stopIntent = new Intent(context, ForegroundService.class);
        stopIntent.setAction(ACTION.STOPFOREGROUND_ACTION);
        context.startService(stopIntent);
        pref.saveServiceEnable("0");
        pref.saveLastSelection("0");
    }
}
