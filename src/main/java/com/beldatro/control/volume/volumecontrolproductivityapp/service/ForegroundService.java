/*
 * Runs a foreground service whose notification offers mute, full-volume, vibrate and close buttons
 * and shows which sound mode is selected. Each start command carrying a start or mode action
 * builds a new RemoteViews and wires each button to its own broadcast receiver. It then registers
 * this service as the media-button receiver with one RemoteControlClient, highlights the chosen
 * mode's icon and posts the notification through startForeground. A stop action removes the
 * notification and stops the service, and onDestroy unregisters the client. PreferencesUtil,
 * created in onCreate, supplies the saved selection when the intent names no mode.
 */
package com.beldatro.control.volume.volumecontrolproductivityapp.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.RemoteControlClient;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.beldatro.control.volume.volumecontrolproductivityapp.Activity.MainActivity;
import com.beldatro.control.volume.volumecontrolproductivityapp.R;
import com.beldatro.control.volume.volumecontrolproductivityapp.broadcast.NotificationBroadCastFullVolume;
import com.beldatro.control.volume.volumecontrolproductivityapp.broadcast.NotificationBroadCastMute;
import com.beldatro.control.volume.volumecontrolproductivityapp.broadcast.NotificationBroadCastVibrate;
import com.beldatro.control.volume.volumecontrolproductivityapp.broadcast.NotificationBroadcatClose;
import com.beldatro.control.volume.volumecontrolproductivityapp.utility.Constants.ACTION;
import com.beldatro.control.volume.volumecontrolproductivityapp.utility.Constants.NOTIFICATION_ID;
import com.beldatro.control.volume.volumecontrolproductivityapp.utility.PreferencesUtil;

public class ForegroundService extends Service {
    private static final String LOG_TAG = "ForegroundService";
    /**
     * Created in onCreate, which always runs before the first onStartCommand, so the saved
     * selection can be read there.
     */
    private PreferencesUtil pref;
    /**
     * Replaced with a new RemoteViews on each start or mode action, then handed to the
     * notification as its custom content.
     */
    private RemoteViews notificationView;
    /**
     * Null until the first start or mode action; after that it is kept for the service's lifetime,
     * so it is created and registered once and unregistered in onDestroy.
     */
    private RemoteControlClient myRemoteControlClient;

    @Override
    public void onCreate() {
        super.onCreate();
        pref = new PreferencesUtil(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart delivers a null intent
        if (intent == null || intent.getAction() == null) {
            return START_STICKY;
        }
        // Any of these four actions builds and posts the whole notification again; they differ
        // only in which button icon is shown selected.
        if (intent.getAction().equals(ACTION.STARTFOREGROUND_ACTION)
                || intent.getAction().equals(ACTION.MUTE_ACTION)
                || intent.getAction().equals(ACTION.SOUND_ACTION)
                || intent.getAction().equals(ACTION.VIBRATE_ACTION)) {
            Log.i(LOG_TAG, "Received Start Foreground Intent ");

            Intent notificationIntent = new Intent(this, MainActivity.class);
            notificationIntent.setAction(ACTION.MAIN_ACTION);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                    notificationIntent, 0);

            notificationView = new RemoteViews(this.getPackageName(), R.layout.notification);

            // Each button targets a different receiver class, so the four PendingIntents stay
            // distinct even though all use request code 0; each intent carries its action string
            // as the "action" extra.
            Intent buttonMuteIntent = new Intent(this, NotificationBroadCastMute.class);
            buttonMuteIntent.putExtra("action", ACTION.MUTE_ACTION);
            PendingIntent buttonMutePendingIntent = PendingIntent.getBroadcast(this, 0, buttonMuteIntent, 0);
            notificationView.setOnClickPendingIntent(R.id.notification_button_mute, buttonMutePendingIntent);

            Intent buttonFullSoundIntent=new Intent(this,NotificationBroadCastFullVolume.class);
            buttonFullSoundIntent.putExtra("action",ACTION.SOUND_ACTION);
            PendingIntent buttonFullSoundPendingIntent=PendingIntent.getBroadcast(this,0,buttonFullSoundIntent,0);
            notificationView.setOnClickPendingIntent(R.id.notification_button_fullsound, buttonFullSoundPendingIntent);

            Intent buttonVibrateIntent=new Intent(this,NotificationBroadCastVibrate.class);
            buttonVibrateIntent.putExtra("action",ACTION.VIBRATE_ACTION);
            PendingIntent buttonVibratePendingIntent=PendingIntent.getBroadcast(this,0,buttonVibrateIntent,0);
            notificationView.setOnClickPendingIntent(R.id.notification_button_vibrate, buttonVibratePendingIntent);

            Intent buttonCloseIntent=new Intent(this, NotificationBroadcatClose.class);
            buttonCloseIntent.putExtra("action", ACTION.STOPFOREGROUND_ACTION);
            PendingIntent buttonClosePendingIntent=PendingIntent.getBroadcast(this,0,buttonCloseIntent,0);
            notificationView.setOnClickPendingIntent(R.id.notification_button_close, buttonClosePendingIntent);


        /* COMPONENT NAME : component registered to receive media button intents */
            ComponentName myEventReceiver = new ComponentName(getPackageName(), ForegroundService.class.getName());
	    /* audio manager object */
            AudioManager myAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
	    /* this registers the component name mentioned above,
        now in charge of receiving media button intents. */
            myAudioManager.registerMediaButtonEventReceiver(myEventReceiver);

	   /* an intent to be broadcast containing the key event, addressed to the component above */
            Intent mediaButtonIntent = new Intent(Intent.ACTION_MEDIA_BUTTON);
            mediaButtonIntent.setComponent(myEventReceiver);

    	  /* wrapping the above intent to a pending intent */
            PendingIntent mediaPendingIntent = PendingIntent.getBroadcast(getApplicationContext(), 0, mediaButtonIntent, 0);

            // The client wraps the same pending intent each time, so it is registered once and
            // released in onDestroy.
            if (myRemoteControlClient == null) {
                myRemoteControlClient = new RemoteControlClient(mediaPendingIntent);
    	/* registering our remote control client obj to audiomanager*/
                myAudioManager.registerRemoteControlClient(myRemoteControlClient);
            }
            // Decoded on every start or mode action and scaled to 128 by 128 pixels for the large
            // icon.
            Bitmap icon = BitmapFactory.decodeResource(getResources(), R.mipmap.appicon);

            Intent notificationIntentMain = new Intent(this, MainActivity.class);
            PendingIntent pendingIntentMain = PendingIntent.getActivity(this, 0, notificationIntentMain, 0);


            // Maximum priority and no auto-cancel keep the notification prominent and in place
            // when tapped; a tap opens MainActivity through pendingIntentMain.
            Notification notification = new NotificationCompat.Builder(this)
                    .setContentTitle(this.getResources().getString(R.string.app_name))
                    .setTicker(this.getResources().getString(R.string.app_name))
                    .setContentText(this.getResources().getString(R.string.app_name))
                    .setSmallIcon(R.mipmap.appicon)
                    .setLargeIcon(Bitmap.createScaledBitmap(icon, 128, 128, false))
                    .setContent(notificationView)
                    .setContentIntent(pendingIntentMain)
                    .setPriority(Notification.PRIORITY_MAX)
                    .setAutoCancel(false)
                    .build();

            // On a plain start the saved selection picks the highlighted icon: "1" full volume,
            // "2" vibrate, "3" silent. For example, a saved "3" shows the mute icon selected and
            // the other two plain. The default "0" from PreferencesUtil matches no branch, so no
            // icon is set here.
            if(intent.getAction().equals(ACTION.STARTFOREGROUND_ACTION))
            {
                if (pref.getLastSelection().equalsIgnoreCase("1")) {
                    notificationView.setImageViewResource(R.id.notification_button_mute, R.drawable.slient);
                    notificationView.setImageViewResource(R.id.notification_button_vibrate, R.drawable.vibrate);
                    notificationView.setImageViewResource(R.id.notification_button_fullsound, R.drawable.volumeselected);
                }else if (pref.getLastSelection().equalsIgnoreCase("3")) {
                    notificationView.setImageViewResource(R.id.notification_button_mute, R.drawable.slientselected);
                    notificationView.setImageViewResource(R.id.notification_button_vibrate, R.drawable.vibrate);
                    notificationView.setImageViewResource(R.id.notification_button_fullsound, R.drawable.volume);
                }else if (pref.getLastSelection().equalsIgnoreCase("2")) {
                    notificationView.setImageViewResource(R.id.notification_button_mute, R.drawable.slient);
                    notificationView.setImageViewResource(R.id.notification_button_vibrate, R.drawable.vibrateselecred);
                    notificationView.setImageViewResource(R.id.notification_button_fullsound, R.drawable.volume);
                }
            }
            else if(intent.getAction().equals(ACTION.MUTE_ACTION))
            {
                    notificationView.setImageViewResource(R.id.notification_button_mute, R.drawable.slientselected);
                    notificationView.setImageViewResource(R.id.notification_button_vibrate, R.drawable.vibrate);
                    notificationView.setImageViewResource(R.id.notification_button_fullsound, R.drawable.volume);
            }
            else if(intent.getAction().equals(ACTION.SOUND_ACTION))
            {
                    notificationView.setImageViewResource(R.id.notification_button_mute, R.drawable.slient);
                    notificationView.setImageViewResource(R.id.notification_button_vibrate, R.drawable.vibrate);
                    notificationView.setImageViewResource(R.id.notification_button_fullsound, R.drawable.volumeselected);
            }
            else if(intent.getAction().equals(ACTION.VIBRATE_ACTION))
            {
                    notificationView.setImageViewResource(R.id.notification_button_mute, R.drawable.slient);
                    notificationView.setImageViewResource(R.id.notification_button_vibrate, R.drawable.vibrateselecred);
                    notificationView.setImageViewResource(R.id.notification_button_fullsound, R.drawable.volume);
            }

            // Posting again with the same id replaces the shown notification, which is how a mode
            // change refreshes the buttons.
            startForeground(NOTIFICATION_ID.FOREGROUND_SERVICE, notification);
        } else if (intent.getAction().equals(ACTION.STOPFOREGROUND_ACTION)) {
            Log.i(LOG_TAG, "Received Stop Foreground Intent");
            // Removes the notification before stopSelf ends the service, which leads to onDestroy
            // and the client's unregistration.
            stopForeground(true);
            stopSelf();
        }

        // The sticky return lets the system restart the service after it is killed; that restart
        // arrives with a null intent and is handled by the early return at the top.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guarded because the client exists only if a start or mode action was handled.
        if (myRemoteControlClient != null) {
            ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).unregisterRemoteControlClient(myRemoteControlClient);
        }
        Log.i(LOG_TAG, "In onDestroy");
    }

    /**
     * Returning null means clients cannot bind, so the service is driven only by start intents.
     */
    @Override
    public IBinder onBind(Intent intent) {
        // Used only in case of bound services.
        return null;
    }
}
