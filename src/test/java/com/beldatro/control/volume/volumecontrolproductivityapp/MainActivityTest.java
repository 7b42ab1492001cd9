/*
 * Robolectric tests that drive MainActivity through its lifecycle and check its mode button,
 * service toggle, ringer-change redraw, permission prompts and ad banner against the shadowed
 * AudioManager, PreferencesUtil and the services started on the application. Each test sets the
 * ringer state before calling open, because the screen reads it while being set up.
 * Started-service intents are read one at a time, in start order, from the application shadow.
 * close tears down whichever controller is current after every test.
 */
package com.beldatro.control.volume.volumecontrolproductivityapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.beldatro.control.volume.volumecontrolproductivityapp.Activity.MainActivity;
import com.beldatro.control.volume.volumecontrolproductivityapp.utility.PreferencesUtil;
import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Robolectric gives each test a fresh application, so ringer, volume and preference values do
     * not carry between tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    private ActivityController<MainActivity> controller;
    private MainActivity screen;

    private void open() {
        // setup runs create, start, postCreate, resume and visible, so the screen is fully drawn
        // before any assertion.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        screen = controller.get();
    }

    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    private void pressModeButton() {
        // Each press moves the ringer one step: normal to vibrate, vibrate to silent, silent to
        // normal.
        screen.findViewById(R.id.fl_buttonbox).performClick();
    }

    private void assertShows(String word, int icon) {
        assertEquals(word, screen.<TextView>findViewById(R.id.tv_volumetext).getText().toString());
        // Compares the resource id the background drawable was built from, since drawables
        // themselves cannot be compared by value.
        assertEquals(icon, shadowOf(screen.findViewById(R.id.imv_volume).getBackground()).getCreatedFromResId());
    }

    private String nextServiceAction() {
        // Each call takes the oldest unread started intent off the queue and gives null once none
        // is left.
        Intent started = shadowOf(app).getNextStartedService();
        return started == null ? null : started.getAction();
    }

    @Test
    public void screenOpensShowingDeviceRingerMode() {
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        open();
        assertShows("Vibrate", R.drawable.appvibrate);
    }

    @Test
    public void modeButtonCyclesRingerAndBringsBackRingVolume() {
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        // Volume 5 is set so the test can see vibrate drop the ring volume to 1 and the return to
        // normal restore 5.
        audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        open();

        pressModeButton();
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_RING));
        assertShows("Vibrate", R.drawable.appvibrate);

        pressModeButton();
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertShows("Silent", R.drawable.appslient);

        pressModeButton();
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_RING));
        assertShows("Full Volume", R.drawable.appvolume);
        // Full volume is saved as selection "1".
        assertEquals("1", new PreferencesUtil(app).getLastSelection());
        // The service toggle starts unchecked, so changing the mode starts no service.
        assertNull("the service is off, so no action is sent", nextServiceAction());
    }

    @Test
    public void fullVolumeWithNothingSavedKeepsVolumeAndUnknownSelectionDoesNothing() {
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        audio.setStreamVolume(AudioManager.STREAM_RING, 3, 0);
        open();
        pressModeButton();
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        // With no volume saved by an earlier trip through vibrate, going back to normal leaves the
        // ring volume at 3.
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_RING));

        // "7" matches no mode, so the press changes neither the ringer nor the saved selection.
        new PreferencesUtil(app).saveLastSelection("7");
        pressModeButton();
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertEquals("7", new PreferencesUtil(app).getLastSelection());
    }

    @Test
    public void toggleStartsAndStopsServiceAndModeButtonSendsItsAction() {
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        open();
        ToggleButton toggle = screen.findViewById(R.id.rb_serviceenable);
        assertFalse(toggle.isChecked());
        toggle.performClick();
        // Turning the toggle on starts two commands: the foreground start, then the action for the
        // current ringer mode (normal gives fullsound).
        assertEquals("action.startforeground", nextServiceAction());
        assertEquals("action.fullsound", nextServiceAction());
        assertEquals("1", new PreferencesUtil(app).getServiceEnable());

        pressModeButton();
        // With the service on, each mode change is also sent to it as an action.
        assertEquals("action.vibrate", nextServiceAction());

        // The first screen is torn down and a new one opened to check that the toggle is restored
        // from the saved "1".
        controller.pause().stop().destroy();
        open();
        toggle = screen.findViewById(R.id.rb_serviceenable);
        assertTrue("the screen opens with the saved toggle", toggle.isChecked());
        // Any intents started while reopening are dropped, so that the stop command is the next
        // one read.
        shadowOf(app).clearStartedServices();
        toggle.performClick();
        assertEquals("action.stopforeground", nextServiceAction());
        assertNull(nextServiceAction());
        assertEquals("0", new PreferencesUtil(app).getServiceEnable());
        // Turning the service off also resets the saved selection to "0".
        assertEquals("0", new PreferencesUtil(app).getLastSelection());
    }

    @Test
    public void ringerChangedElsewhereRedrawsScreen() {
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        open();
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        app.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
        // The broadcast is queued on the main looper, and idle delivers it to the screen's
        // receiver before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertShows("Silent", R.drawable.appslient);
    }

    @Test
    public void policyAccessIsAskedForOnlyWhileMissing() {
        open();
        // Robolectric does not grant notification policy access by default, so opening the screen
        // sends the user to the access settings and also requests READ_CONTACTS.
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS,
                shadowOf(screen).getNextStartedActivity().getAction());
        assertEquals(Manifest.permission.READ_CONTACTS,
                shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        controller.pause().stop().destroy();
        // Clears the settings launch made by the first screen so that it cannot satisfy the second
        // check.
        shadowOf(app).clearNextStartedActivities();

        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationPolicyAccessGranted(true);
        open();
        // Once access is granted, the screen neither opens the settings nor requests a permission.
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertNull(shadowOf(screen).getLastRequestedPermission());
    }

    @Test
    public void bannerIsMadeOnceAcrossResumes() {
        open();
        // Two more pause/resume cycles; a single child in the container shows the banner is built
        // once, not once per resume.
        controller.pause().resume().pause().resume();
        ViewGroup container = screen.findViewById(R.id.adView);
        assertEquals(1, container.getChildCount());
        assertTrue(container.getChildAt(0) instanceof AdView);
    }
}
