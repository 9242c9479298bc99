/*
 * Runs the service under Robolectric with a proximity sensor of range 5 and an accelerometer. It
 * checks what each mode does as readings arrive: a lock shows as the shadow keyguard becoming
 * locked, and a wake shows as how many times the latest wake lock was held. It also checks which
 * listeners are registered, which notifications are built, and what the boot broadcast starts from
 * saved files. start creates the service on first use and restarts that same instance with each
 * later intent. send waits for the service's timed work before a test asserts, and a device admin
 * is active only after a test calls admin, so its absence can be checked.
 */
package com.dorlezo.proximitylockunlock_revamped;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.PowerManager;
import android.view.Display;
import android.view.View;
import android.widget.TextView;

import com.dorlezo.proximityunlockpro.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStreamWriter;

@RunWith(RobolectricTestRunner.class)
public class MaxwellServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
    private final KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
    private final Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
    private final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
    private ServiceController<maxwellservice> controller;

    @Before
    public void phone() {
        // These tests treat a reading of 0 as near and a reading of 5, equal to the maximum range,
        // as far.
        shadowOf(proximity).setMaximumRange(5);
        shadowOf(sensors).addSensor(proximity);
        shadowOf(sensors).addSensor(accelerometer);
    }

    private void admin() {
        DevicePolicyManager policy = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
        shadowOf(policy).setActiveAdmin(new ComponentName(app, MainActivity.DeviceAdminSample.class));
    }

    private Intent mode(String action) {
        // A delay of 10 keeps the service's wait well below the 300 ms that send sleeps.
        return new Intent(app, maxwellservice.class).putExtra("action", action).putExtra("delay", 10);
    }

    private maxwellservice start(Intent intent) {
        // A reused controller restarts the existing instance, so its listeners and notification
        // carry over; setting controller to null gets a fresh service.
        controller = controller == null ? Robolectric.buildService(maxwellservice.class, intent).create()
                : controller.withIntent(intent);
        return controller.startCommand(0, 1).get();
    }

    /** Sends a reading and waits for the service's delayed work. */
    private void send(Sensor sensor, float... values) throws InterruptedException {
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(sensor).setValues(values).build(), sensor);
        // The real sleep lets clock-based work fall due, and idling then runs whatever was posted
        // to the main looper.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void unlockKeyguard() {
        shadowOf(keyguard).setKeyguardLocked(false);
    }

    private static int wakes() {
        // Asserts the latest wake lock has been released and returns how often it was acquired; if
        // no wake lock was ever created, this throws a NullPointerException.
        PowerManager.WakeLock wakeLock = ShadowPowerManager.getLatestWakeLock();
        assertFalse(wakeLock.isHeld());
        return shadowOf(wakeLock).getTimesHeld();
    }

    private static final String WARNING = "No active admin. Please restart app and accept admin policy";

    @Test
    public void lockLocksOnNearAfterTheDelayOnlyWithAnActiveAdmin() throws Exception {
        start(mode("lock"));
        // Without an admin a near reading does not lock and shows the warning toast instead.
        send(proximity, 0);
        assertFalse(keyguard.isKeyguardLocked());
        assertEquals(WARNING, ShadowToast.getTextOfLatestToast());
        admin();
        // A reading of 5 is far, so nothing locks even with an admin.
        send(proximity, 5);
        assertFalse(keyguard.isKeyguardLocked());
        // With a 1000 ms delay the keyguard is still unlocked 300 ms after the near reading and
        // locked after another 1500 ms.
        start(mode("lock").putExtra("delay", 1000));
        send(proximity, 1);
        assertFalse(keyguard.isKeyguardLocked());
        Thread.sleep(1500);
        assertTrue(keyguard.isKeyguardLocked());
    }

    @Test
    public void rootLocksThroughSuInsteadOfLockNow() throws Exception {
        admin();
        // With root set, a near reading leaves the shadow keyguard unlocked even though an admin
        // is active.
        start(mode("lock").putExtra("root", true));
        send(proximity, 0);
        assertFalse(keyguard.isKeyguardLocked());
    }

    @Test
    public void unlockWakesTheScreenOnNear() throws Exception {
        start(mode("unlock"));
        send(proximity, 0);
        // In unlock mode a near reading acquires and releases the wake lock once and does not
        // lock.
        assertEquals(1, wakes());
        assertFalse(keyguard.isKeyguardLocked());
    }

    @Test
    public void lockUnlockLocksALitScreenAndWakesADarkOne() throws Exception {
        admin();
        start(mode("lockunlock"));
        send(proximity, 0);
        // With the screen lit, a near reading locks; a wake lock exists but is never acquired.
        assertTrue(keyguard.isKeyguardLocked());
        assertEquals(0, wakes());
        unlockKeyguard();
        // With the display off, the same near reading wakes the screen instead of locking it.
        shadowOf(ShadowDisplay.getDefaultDisplay()).setState(Display.STATE_OFF);
        send(proximity, 0);
        assertFalse(keyguard.isKeyguardLocked());
        assertEquals(1, wakes());
    }

    @Test
    public void pocketProximityLocksOnNearWithAnActiveAdminAndWakesOnFarUnlessNoRoot() throws Exception {
        start(mode("pocketproximity"));
        send(proximity, 0);
        assertFalse(keyguard.isKeyguardLocked());
        assertEquals(WARNING, ShadowToast.getTextOfLatestToast());
        admin();
        send(proximity, 0);
        // A near reading locks and the following far reading wakes once.
        assertTrue(keyguard.isKeyguardLocked());
        send(proximity, 5);
        assertEquals(1, wakes());
        unlockKeyguard();
        // With noroot, the near and far pair leaves the keyguard unlocked and the newest wake lock
        // unacquired.
        start(mode("pocketproximity").putExtra("noroot", true));
        send(proximity, 0);
        send(proximity, 5);
        assertFalse(keyguard.isKeyguardLocked());
        assertEquals(0, wakes());
    }

    @Test
    public void pocketAccelerometerWatchesProximityOnlyAtThePocketAngle() throws Exception {
        admin();
        maxwellservice service = start(mode("pocketacc"));
        // This flat reading and the next one leave the proximity listener unregistered; only the
        // third reading registers it.
        send(accelerometer, 0, -0.5f, -9.8f);
        assertFalse(shadowOf(sensors).hasListener(service.proximityLockListener));
        send(accelerometer, -1.7f, -9.6f, 0);
        assertFalse(shadowOf(sensors).hasListener(service.proximityLockListener));
        send(accelerometer, 4.9f, -8.5f, 0);
        assertTrue(shadowOf(sensors).hasListener(service.proximityLockListener));
        send(proximity, 0);
        assertTrue(keyguard.isKeyguardLocked());
        // An upright reading while locked keeps the listener so that far can still wake; after the
        // wake, the same reading removes it.
        send(accelerometer, 0, 9.8f, 0);
        assertTrue(shadowOf(sensors).hasListener(service.proximityLockListener));
        send(proximity, 5);
        assertEquals(1, wakes());
        send(accelerometer, 0, 9.8f, 0);
        assertFalse(shadowOf(sensors).hasListener(service.proximityLockListener));
        send(accelerometer, 4.9f, -8.5f, 0);
        // The listener is captured before the restart, which shows that switching to lock mode
        // unregisters the pocket listener.
        SensorEventListener pocketed = service.proximityLockListener;
        start(mode("lock"));
        assertFalse(shadowOf(sensors).hasListener(pocketed));
    }

    @Test
    public void pauseStopsActingAndTheNotificationButtonTogglesIt() throws Exception {
        admin();
        maxwellservice service = start(mode("lock").putExtra("not", true).putExtra("paused", true)
                .putExtra("landscape", true).putExtra("noroot", true));
        // Starting with not and paused puts a "pause" action first; its intent keeps landscape and
        // noroot, so toggling does not lose settings.
        Notification.Action button = shadowOf(service).getLastForegroundNotification().actions[0];
        assertEquals("pause", button.title);
        Intent pause = shadowOf(button.actionIntent).getSavedIntent();
        assertTrue(pause.getBooleanExtra("landscape", false) && pause.getBooleanExtra("noroot", false));
        start(pause);
        // While paused, a near reading does nothing; the button becomes "resume", and resuming
        // brings locking back.
        send(proximity, 0);
        assertFalse(keyguard.isKeyguardLocked());
        button = shadowOf(service).getLastForegroundNotification().actions[0];
        assertEquals("resume", button.title);
        Intent resume = shadowOf(button.actionIntent).getSavedIntent();
        assertTrue(resume.getBooleanExtra("landscape", false) && resume.getBooleanExtra("noroot", false));
        start(resume);
        send(proximity, 0);
        assertTrue(keyguard.isKeyguardLocked());
    }

    @Test
    public void aShakeLocksAtMostOnceASecondWithAnActiveAdmin() throws Exception {
        start(mode("unlock"));
        // A z value of 25 does not count as a shake and 30 does. The one-second sleeps keep each
        // counted shake a full second after the previous one.
        send(accelerometer, 0, 0, 25);
        assertFalse(keyguard.isKeyguardLocked());
        send(accelerometer, 0, 0, 30);
        assertFalse(keyguard.isKeyguardLocked());
        assertEquals(WARNING, ShadowToast.getTextOfLatestToast());
        admin();
        Thread.sleep(1000);
        send(accelerometer, 0, 0, 30);
        assertTrue(keyguard.isKeyguardLocked());
        unlockKeyguard();
        // A shake right after a lock is ignored, and a second later a shake locks again.
        send(accelerometer, 0, 0, 30);
        assertFalse(keyguard.isKeyguardLocked());
        Thread.sleep(1000);
        send(accelerometer, 0, 0, 30);
        assertTrue(keyguard.isKeyguardLocked());
    }

    private void rotate(maxwellservice service, String orientation) {
        // Changes the qualifiers and calls onConfigurationChanged directly, as the system would on
        // rotation.
        RuntimeEnvironment.setQualifiers(orientation);
        service.onConfigurationChanged(service.getResources().getConfiguration());
    }

    @Test
    public void landscapeDropsTheProximityListenerOnlyWhenAsked() {
        maxwellservice service = start(mode("lock"));
        rotate(service, "+land");
        // Without the landscape extra the listener stays registered in landscape. With it, the
        // listener is removed in landscape and added back in portrait.
        assertTrue(shadowOf(sensors).hasListener(service.proximityListener));
        start(mode("lock").putExtra("landscape", true));
        rotate(service, "+land");
        assertFalse(shadowOf(sensors).hasListener(service.proximityListener));
        rotate(service, "+port");
        assertTrue(shadowOf(sensors).hasListener(service.proximityListener));
    }

    @Test
    public void notificationIsTitledByTheModeAndItsButtonsRestartTheServiceInTheirMode() {
        String[] actions = {"lock", "unlock", "lockunlock", "pocketacc", "pocketproximity"};
        String[] titles = {"Proximity Lock", "Proximity Unlock", "Proximity Lock Unlock", "Proximity PocketAcc", "Proximity Pocket"};
        int[] buttons = {R.id.img_lock, R.id.img_unlock, R.id.img_lockunlock, R.id.img_pocketacc, R.id.img_pocket};
        maxwellservice service = null;
        for (int i = 0; i < actions.length; i++) {
            service = start(mode(actions[i]).putExtra("not", true).putExtra("expandednot", true).putExtra("root", true).putExtra("landscape", true));
            // Inflates the expanded view so its text and visibilities can be read. The button for
            // the current mode is GONE and all the others are visible.
            View modes = shadowOf(service).getLastForegroundNotification().bigContentView.apply(app, null);
            assertEquals(titles[i], ((TextView) modes.findViewById(R.id.not_title)).getText().toString());
            for (int button : buttons) {
                assertEquals(button == buttons[i] ? View.GONE : View.VISIBLE, modes.findViewById(button).getVisibility());
            }
        }
        // After the loop, the unlock button's intent carries the last start's delay, notification,
        // root and landscape extras, with paused false.
        Intent unlock = shadowOf(service.unlockIntent).getSavedIntent();
        assertEquals("unlock", unlock.getStringExtra("action"));
        assertEquals(10, unlock.getIntExtra("delay", 0));
        assertTrue(unlock.getBooleanExtra("not", false) && unlock.getBooleanExtra("expandednot", false));
        assertFalse(unlock.getBooleanExtra("paused", true));
        assertTrue(unlock.getBooleanExtra("root", false) && unlock.getBooleanExtra("landscape", false));
    }

    @Test
    public void eachStyleBuildsItsNotificationAndNotPermanentBuildsNone() {
        Notification basic = shadowOf(start(mode("lock"))).getLastForegroundNotification();
        // Without "not", the basic style has no actions and no big view, and its drag hint is
        // gone.
        assertNull(basic.actions);
        assertNull(basic.bigContentView);
        assertEquals(View.GONE, basic.contentView.apply(app, null).findViewById(R.id.dragexpand).getVisibility());
        Notification advanced = shadowOf(start(mode("lock").putExtra("not", true).putExtra("expandednot", true)))
                .getLastForegroundNotification();
        assertEquals(R.layout.notification, advanced.bigContentView.getLayoutId());
        assertEquals(View.VISIBLE, advanced.contentView.apply(app, null).findViewById(R.id.dragexpand).getVisibility());
        Notification pause = shadowOf(start(mode("lock").putExtra("not", true).putExtra("paused", true)))
                .getLastForegroundNotification();
        assertEquals("pause", pause.actions[0].title);
        // The pause style uses a big layout other than the advanced style's one.
        assertFalse(pause.bigContentView.getLayoutId() == R.layout.notification);
        // A fresh instance ensures no earlier notification is read; with permanent false, no
        // foreground notification is posted.
        controller = null;
        assertNull(shadowOf(start(mode("lock").putExtra("permanent", false))).getLastForegroundNotification());
    }

    @Test
    public void stopEndsTheServiceAndDestroyDropsListenersAndButtons() throws Exception {
        maxwellservice service = start(mode("pocketacc"));
        send(accelerometer, 4.9f, -8.5f, 0);
        start(new Intent(app, maxwellservice.class).putExtra("stop", true));
        // The "stop" extra makes the service stop itself.
        assertTrue(shadowOf(service).isStoppedBySelf());
        controller.destroy();
        // Destroying the service unregisters all three listeners and cancels the lock and pause
        // intents.
        for (SensorEventListener listener : new SensorEventListener[] {service.pocketAccListener, service.proximityLockListener, service.shakeListener}) {
            assertFalse(shadowOf(sensors).hasListener(listener));
        }
        assertTrue(shadowOf(service.lockIntent).isCanceled());
        assertTrue(shadowOf(service.pauseIntent).isCanceled());
        // A fresh service that only received "stop" is also destroyed, and this must not throw
        // when nothing was registered.
        controller = null;
        start(new Intent(app, maxwellservice.class).putExtra("stop", true));
        controller.destroy();
    }

    private void write(String file, String text) throws Exception {
        // Writes the app-private files that the boot path reads.
        try (OutputStreamWriter out = new OutputStreamWriter(app.openFileOutput(file, Context.MODE_PRIVATE))) {
            out.write(text);
        }
    }

    private Intent boot() {
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // Returns the service start caused by the boot broadcast, or null if nothing was started.
        return shadowOf(app).getNextStartedService();
    }

    @Test
    public void bootStartsTheServiceWithTheSavedSettings() throws Exception {
        write("action", "pocketacc");
        write("delay", "1000");
        write("permanent", "false");
        write("landscape", "true");
        Intent start = boot();
        // The toast shows the delay as it was read, and "false" and "true" in the files become
        // boolean extras.
        assertEquals("1000", ShadowToast.getTextOfLatestToast());
        assertEquals("pocketacc", start.getStringExtra("action"));
        assertEquals(1000, start.getIntExtra("delay", 0));
        assertFalse(start.getBooleanExtra("permanent", true));
        assertTrue(start.getBooleanExtra("landscape", false));
    }

    @Test
    public void bootUsesDefaultsForMissingOrUnreadableFilesAndStartsNothingWithoutAMode() throws Exception {
        // An unreadable delay becomes 0 (the toast shows "0"), and with no action file nothing is
        // started.
        write("delay", "soon");
        assertNull(boot());
        assertEquals("0", ShadowToast.getTextOfLatestToast());
        write("action", "lock");
        Intent start = boot();
        assertEquals("lock", start.getStringExtra("action"));
        // Missing files give delay 0, permanent true and landscape false.
        assertEquals(0, start.getIntExtra("delay", -1));
        assertTrue(start.getBooleanExtra("permanent", false));
        assertFalse(start.getBooleanExtra("landscape", true));
    }
}
