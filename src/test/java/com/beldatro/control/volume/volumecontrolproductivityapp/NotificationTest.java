/*
 * Robolectric tests that drive ForegroundService as the system would. They create the service
 * once, feed it commands through startCommand, read the foreground notification from the shadowed
 * NotificationManager, and inflate its RemoteViews to press buttons and read button images. A
 * button press does not run the service again on its own. It changes the ringer and preferences
 * and starts a command on the application, and deliverStartedCommand must then pass that command
 * to the service before the notification shows the new state.
 */
package com.beldatro.control.volume.volumecontrolproductivityapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.beldatro.control.volume.volumecontrolproductivityapp.service.ForegroundService;
import com.beldatro.control.volume.volumecontrolproductivityapp.utility.Constants;
import com.beldatro.control.volume.volumecontrolproductivityapp.utility.PreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    private final PreferencesUtil pref = new PreferencesUtil(app);
    /**
     * JUnit makes a new instance for each test, so each test gets its own created service.
     */
    private final ServiceController<ForegroundService> service = Robolectric.buildService(ForegroundService.class).create();
    private int startId;

    private void send(String action) {
        send(new Intent(app, ForegroundService.class).setAction(action));
    }

    private void send(Intent intent) {
        // Pre-incrementing gives the commands start ids 1, 2, 3 and so on, so no two commands
        // share an id.
        service.withIntent(intent).startCommand(0, ++startId);
    }

    /** Hands the service the command that the app last started it with, as the system would. */
    private void deliverStartedCommand(String expectedAction) {
        Intent started = shadowOf(app).getNextStartedService();
        // Checks that the app started the expected action before redelivering that same intent.
        assertEquals(expectedAction, started.getAction());
        send(started);
    }

    private Notification posted() {
        // Null when nothing is posted under the foreground id or the notification was removed.
        return shadowOf(notifications).getNotification(Constants.NOTIFICATION_ID.FOREGROUND_SERVICE);
    }

    private void press(int button) {
        // Inflates a fresh view from the posted RemoteViews and clicks it; idle then runs whatever
        // the click queued on the main looper.
        posted().contentView.apply(app, null).findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertImages(int fullsound, int vibrate, int mute) {
        View view = posted().contentView.apply(app, null);
        assertEquals(fullsound, image(view, R.id.notification_button_fullsound));
        assertEquals(vibrate, image(view, R.id.notification_button_vibrate));
        assertEquals(mute, image(view, R.id.notification_button_mute));
    }

    private static int image(View view, int id) {
        return shadowOf(((ImageView) view.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void serviceStartsWithStoredModeSelectedAndStops() {
        // A null intent stands for a sticky restart; the service must post nothing for it.
        send((Intent) null);
        assertNull("a sticky restart is ignored", posted());

        // Saved selection "2" makes the service open with the vibrate image selected, as the next
        // assertion shows.
        pref.saveLastSelection("2");
        send("action.startforeground");
        // FLAG_FOREGROUND_SERVICE set on the notification shows the service went into the
        // foreground.
        assertTrue((posted().flags & Notification.FLAG_FOREGROUND_SERVICE) != 0);
        assertImages(R.drawable.volume, R.drawable.vibrateselecred, R.drawable.slient);

        send("action.stopforeground");
        assertNull(posted());
        // Stopping removes the notification and the service stops itself.
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void buttonsSetRingerAndNotificationFollows() {
        audio.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
        audio.setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        send("action.startforeground");

        press(R.id.notification_button_vibrate);
        assertEquals(AudioManager.RINGER_MODE_VIBRATE, audio.getRingerMode());
        // Vibrate lowers the ring volume from 5 to 1; pressing full sound later brings back 5.
        assertEquals(1, audio.getStreamVolume(AudioManager.STREAM_RING));
        assertEquals("2", pref.getLastSelection());
        deliverStartedCommand("action.vibrate");
        // Only after the command is delivered does the notification show vibrate selected.
        assertImages(R.drawable.volume, R.drawable.vibrateselecred, R.drawable.slient);

        press(R.id.notification_button_mute);
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        assertEquals("3", pref.getLastSelection());
        deliverStartedCommand("action.mute");
        assertImages(R.drawable.volume, R.drawable.vibrate, R.drawable.slientselected);

        press(R.id.notification_button_fullsound);
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertEquals(5, audio.getStreamVolume(AudioManager.STREAM_RING));
        assertEquals("1", pref.getLastSelection());
        deliverStartedCommand("action.fullsound");
        assertImages(R.drawable.volumeselected, R.drawable.vibrate, R.drawable.slient);
    }

    @Test
    public void closeStopsServiceAndTurnsToggleOff() {
        pref.saveServiceEnable("1");
        pref.saveLastSelection("2");
        send("action.startforeground");

        // Close clears both saved values to "0" and starts the stop command rather than stopping
        // the service directly.
        press(R.id.notification_button_close);
        assertEquals("0", pref.getServiceEnable());
        assertEquals("0", pref.getLastSelection());
        deliverStartedCommand("action.stopforeground");
        assertNull(posted());
    }

    @Test
    public void ringerChangedElsewhereRefreshesNotificationOnlyWhileEnabled() {
        audio.setRingerMode(AudioManager.RINGER_MODE_SILENT);
        // The service was never enabled here, so the broadcast updates the saved selection (silent
        // gives "3") but starts no command.
        app.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3", pref.getLastSelection());
        assertNull(shadowOf(app).getNextStartedService());

        // With the service enabled, the same broadcast for vibrate saves "2" and sends
        // action.vibrate to refresh the notification.
        pref.saveServiceEnable("1");
        send("action.startforeground");
        audio.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        app.sendBroadcast(new Intent(AudioManager.RINGER_MODE_CHANGED_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", pref.getLastSelection());
        deliverStartedCommand("action.vibrate");
        assertImages(R.drawable.volume, R.drawable.vibrateselecred, R.drawable.slient);
    }
}
