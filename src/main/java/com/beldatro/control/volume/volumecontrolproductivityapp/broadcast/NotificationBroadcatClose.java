package com.beldatro.control.volume.volumecontrolproductivityapp.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Close action receiver; receiving it has no effect.
 */
public class NotificationBroadcatClose extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

    }
}
