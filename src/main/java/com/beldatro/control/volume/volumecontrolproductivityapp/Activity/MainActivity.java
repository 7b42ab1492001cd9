/*
 * Screen that steps the phone ringer through vibrate, silent and full volume with one button, and
 * starts or stops ForegroundService with a toggle. The current choice is kept in PreferencesUtil
 * as a string code, next to the ring volume to bring back: "1" normal, "2" vibrate, "3" silent,
 * and "0" after the service is turned off. Every resume copies the real ringer mode into that code
 * and redraws the icon. Every click changes the ringer, saves the code and, while the service flag
 * is "1", sends the service the matching action. Between onStart and onStop it takes
 * VolumeControlEvent from EventBus to redraw the icon, and on creation it asks for notification
 * policy access.
 */
package com.beldatro.control.volume.volumecontrolproductivityapp.Activity;

import android.Manifest;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.beldatro.control.volume.volumecontrolproductivityapp.R;
import com.beldatro.control.volume.volumecontrolproductivityapp.service.ForegroundService;
import com.beldatro.control.volume.volumecontrolproductivityapp.utility.Constants;
import com.beldatro.control.volume.volumecontrolproductivityapp.utility.Constants.ACTION;
import com.beldatro.control.volume.volumecontrolproductivityapp.utility.PreferencesUtil;
import com.beldatro.control.volume.volumecontrolproductivityapp.utility.VolumeControlEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Shared store for the selection code, the service flag and the saved ring volume; it is
     * created in onCreate before init reads it.
     */
    private PreferencesUtil pref;
    /**
     * Holds the ring volume being saved or restored during a single click; it is not read between
     * clicks.
     */
    private int defaultRingVolume;
    private ImageView im_volume, im_slient, im_vibrate;
    private TextView tv_volume, tv_slient, tv_vibrate;
    private ToggleButton serviceToggle;
    /**
     * Null until the first onResume builds the banner, which is why onPause and onResume check it.
     */
    private AdView mAdView;
    private FrameLayout fl_buttonbox;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must exist before init, which reads the service flag to set the toggle.
        pref = new PreferencesUtil(MainActivity.this);
        init();
        permission();

    }

    /**
     * Binds the button box, toggle, icon and label, and routes clicks on both the box and the
     * toggle to onClick. It then sets the toggle from the saved flag; a flag other than "0" or "1"
     * leaves the toggle as the layout sets it.
     */
    private void init() {

        im_volume = findViewById(R.id.imv_volume);
        serviceToggle = findViewById(R.id.rb_serviceenable);
        fl_buttonbox = findViewById(R.id.fl_buttonbox);
        tv_volume = findViewById(R.id.tv_volumetext);

        fl_buttonbox.setOnClickListener(this);
        serviceToggle.setOnClickListener(this);

        if (pref.getServiceEnable().equalsIgnoreCase("0")) {
            serviceToggle.setChecked(false);
        } else if (pref.getServiceEnable().equalsIgnoreCase("1")) {
            serviceToggle.setChecked(true);
        }

    }

    @Override
    public void onClick(View view) {

        // A tap on the button box moves one step in the cycle "0" or "1" to "2" to "3" to "1". So
        // from full volume, three taps give vibrate, then silent, then full volume again.
        switch (view.getId()) {
            case R.id.fl_buttonbox:
                // Silent to full volume.
                if (pref.getLastSelection().equalsIgnoreCase("3")) {
                    try {
                        AudioManager amanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                        // Lifts the mutes that the silent step puts on the notification and ring
                        // streams, and the system stream too, before normal mode is requested.
                        amanager.setStreamMute(AudioManager.STREAM_NOTIFICATION, false);
                        amanager.setStreamMute(AudioManager.STREAM_RING, false);
                        amanager.setStreamMute(AudioManager.STREAM_SYSTEM, false);
                        amanager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                        // Saved only once the ringer has changed, so a refused change keeps the selection.
                        pref.saveLastSelection("1");

                        amanager.getStreamMaxVolume(AudioManager.STREAM_RING);
                        // Restores the ring volume saved before vibrate or silent; a saved value
                        // below 1 counts as not set, so the current volume is stored and kept.
                        if (pref.getVolumeRange() < 1) {
                            pref.saveVolumeRange(amanager.getStreamVolume(AudioManager.STREAM_RING));
                        }
                        // Example: entering vibrate from a ring volume of 5 stored 5, so the ring
                        // stream is set back to 5 here.
                        defaultRingVolume = pref.getVolumeRange();
                        // Flags 0 make the change without showing the system volume panel.
                        amanager.setStreamVolume(AudioManager.STREAM_RING, defaultRingVolume, 0);
                        amanager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                        tv_volume.setText("Full Volume");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (pref.getLastSelection().equalsIgnoreCase("2")) {
                    // Vibrate to silent. Vibrate already set the ring volume to 1, so the store
                    // below skips unless the volume was raised meanwhile, and the volume saved on
                    // entering vibrate stays.
                    try {
                        AudioManager amanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                        amanager.setStreamMute(AudioManager.STREAM_NOTIFICATION, true);
                        // Only a volume above 1 is stored before muting, so the vibrate level 1
                        // never replaces the volume that full volume restores.
                        defaultRingVolume = amanager.getStreamVolume(AudioManager.STREAM_RING);
                        if (defaultRingVolume > 1) {
                            pref.saveVolumeRange(defaultRingVolume);
                        }
                        amanager.setStreamMute(AudioManager.STREAM_RING, true);
                        amanager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                        // Saved after the ringer calls, so if one of them throws, the catch leaves
                        // the selection at "2".
                        pref.saveLastSelection("3");
                        tv_volume.setText("Silent");

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (pref.getLastSelection().equalsIgnoreCase("0") || pref.getLastSelection().equalsIgnoreCase("1")) {
                    // Full volume, or nothing chosen yet, to vibrate. The code is saved before the
                    // ringer calls, so it becomes "2" even if a later call throws. Any other
                    // stored code matches no branch, and the tap only redraws the icon.
                    try {
                        pref.saveLastSelection("2");
                        AudioManager amanager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
                        // The ring volume is stored, when above 1, before vibrate lowers it to 1,
                        // so that full volume can restore it.
                        if (amanager.getStreamVolume(AudioManager.STREAM_RING) > 1) {
                            pref.saveVolumeRange(amanager.getStreamVolume(AudioManager.STREAM_RING));
                        }
                        amanager.setStreamVolume(AudioManager.STREAM_RING, 1, 0);
                        amanager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                        tv_volume.setText("Vibrate");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.rb_serviceenable:
                boolean checked = serviceToggle.isChecked();
                if (checked) {
                    // startService carries both the start and the stop command; the action on the
                    // intent tells the service which one.
                    Intent startIntent = new Intent(MainActivity.this, ForegroundService.class);
                    startIntent.setAction(ACTION.STARTFOREGROUND_ACTION);
                    MainActivity.this.startService(startIntent);
                    pref.saveServiceEnable("1");
                } else if (!checked) {
                    Intent startIntent = new Intent(MainActivity.this, ForegroundService.class);
                    startIntent.setAction(ACTION.STOPFOREGROUND_ACTION);
                    MainActivity.this.startService(startIntent);
                    pref.saveServiceEnable("0");
                    // Resetting the selection to "0" means the follow-up below sends nothing, and
                    // the next resume sets the code from the real ringer mode.
                    pref.saveLastSelection("0");
                }
                break;

            default:
                break;
        }
        // Runs after every click, the toggle included. Example: turning the toggle on while the
        // selection is "2" sends STARTFOREGROUND_ACTION and then VIBRATE_ACTION.
        ChangeAppAccordingToSelectedTheme();
        // A selection of "0" matches none of these branches, so nothing is sent.
        if (pref.getServiceEnable().equalsIgnoreCase("1")) {
            if (pref.getLastSelection().equalsIgnoreCase("1")) {
                Intent stopIntent = new Intent(MainActivity.this, ForegroundService.class);
                stopIntent.setAction(ACTION.SOUND_ACTION);
                MainActivity.this.startService(stopIntent);
            } else if (pref.getLastSelection().equalsIgnoreCase("3")) {
                Intent stopIntent = new Intent(MainActivity.this, ForegroundService.class);
                stopIntent.setAction(ACTION.MUTE_ACTION);
                MainActivity.this.startService(stopIntent);
            } else if (pref.getLastSelection().equalsIgnoreCase("2")) {
                Intent stopIntent = new Intent(MainActivity.this, ForegroundService.class);
                stopIntent.setAction(ACTION.VIBRATE_ACTION);
                MainActivity.this.startService(stopIntent);

            }
        }
    }

    @Override
    public void onPause() {
        // Pauses the banner before the activity itself pauses.
        if (mAdView != null) {
            mAdView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Syncs the selection with the real ringer mode first, since receivers or the system may
        // have changed it while the screen was away.
        getDeviceRingMode();
        if (mAdView != null) {
            mAdView.resume();
        } else {
            // The banner is made once, on the first resume.
            CallAdMobAds();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * Adds a banner AdView to the layout with id adView, using the ad unit from the string
     * resources. It attaches a listener whose handlers only log or do nothing, then starts
     * loading. Called once, from the first onResume.
     */
    private void CallAdMobAds() {
        final RelativeLayout adContainer = findViewById(R.id.adView);
        mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.BANNER);
        mAdView.setAdUnitId(getString(R.string.banner_home_footer));
        adContainer.addView(mAdView);
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
        mAdView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdClosed() {
                Log.i("MainActivity", "Ad is closed!");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.i("MainActivity", "Ad failed to load! error code: " + errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                Log.i("MainActivity", "Ad left application! ");
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }


        });
        mAdView.loadAd(adRequest);
    }

    /**
     * Passes the label to Constants.UpdateImageAccourdingToTheme and uses the first entry of the
     * returned array as the icon background. A theme equal to neither the dark nor the light value
     * leaves the icon unchanged. Called after every click, every resume and every
     * VolumeControlEvent.
     */
    private void ChangeAppAccordingToSelectedTheme() {

        int[] iImageArray = Constants.UpdateImageAccourdingToTheme(this, tv_volume);

        if (Constants.iSelectedTheme == Constants.iDrakTheme) {

            im_volume.setBackgroundResource(iImageArray[0]);

        } else if (Constants.iSelectedTheme == Constants.iLightTheme) {
            im_volume.setBackgroundResource(iImageArray[0]);

        }
    }

    /**
     * On Android 6.0 and later, while notification policy access is not granted, it requests
     * READ_CONTACTS if that is denied and then opens the notification policy access settings. On
     * older versions it does nothing. It runs on each onCreate until access is granted.
     */
    private void permission() {

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !notificationManager.isNotificationPolicyAccessGranted()) {

            // The system listens for the permission activity result,
            // not for a specific request code, so any request code works.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                    ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS)
                            == PackageManager.PERMISSION_DENIED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_CONTACTS},
                        102);
            }

            // Create the Intent
            Intent intent = new Intent(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);

            // Start the Intent
            startActivity(intent);
        }
    }

    /**
     * Maps the ringer mode to the selection code (normal "1", vibrate "2", silent "3") and redraws
     * the icon; any other mode leaves the code as it was. This also replaces a "0" left by turning
     * the service off, and any exception is printed and skipped.
     */
    private void getDeviceRingMode() {
        try {

            AudioManager mode = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (mode.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                pref.saveLastSelection("1");
            } else if (mode.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
                pref.saveLastSelection("2");
            } else if (mode.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                pref.saveLastSelection("3");
            }
            ChangeAppAccordingToSelectedTheme();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStart() {
        // Registered only from onStart to onStop, so events posted while the activity is stopped
        // are not delivered here; the sync in onResume covers that gap.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }


    /**
     * Posted by SystemServiceReceiver after a ringer mode change. ThreadMode.MAIN delivers it on
     * the main thread, where the views can be touched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(VolumeControlEvent event) {
        ChangeAppAccordingToSelectedTheme();
    }
}
