/*
 * Drives the main activity under Robolectric and checks what each control produces: service starts
 * and stops, started activities, exact alarms, dialogs, stored preferences and private files. The
 * helpers share the current controller and activity, which every launch replaces, and the
 * application's default shared preferences, which tests seed before launching to pick the starting
 * state. Each interaction helper idles the main looper afterwards, so work the activity posts has
 * run before anything is asserted. The shadow queues of started services and activities are read
 * oldest first, so a test clears or drains earlier entries before reading the one its own step
 * caused.
 */
package com.dorlezo.proximitylockunlock_revamped;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.internal.view.menu.MenuBuilder;
import com.android.internal.view.menu.MenuItemImpl;
import com.dorlezo.proximityunlockpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Calendar;
import java.util.Scanner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Tests write this store before launching and read it back afterwards, so values set by the
     * activity can be checked here.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    private MainActivity launch() {
        // setup() runs create, start, post-create, resume and visible, so views exist and
        // first-run dialogs are already shown on return. A second call builds a new activity and
        // leaves the old one unpaused unless the test paused it.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        return activity;
    }

    /** Launches past the one-time dialogs, with no service start pending. */
    private MainActivity launched() {
        // Both flags true keep the two first-run dialogs from appearing. commit() writes
        // synchronously, so the values are in place before the activity reads them.
        prefs.edit().putBoolean("newmode2", true).putBoolean("new", true).commit();
        launch();
        // Launching can itself start the service or an activity; clearing both queues leaves only
        // the entries caused by the test's own steps.
        shadowOf(app).clearStartedServices();
        shadowOf(app).clearNextStartedActivities();
        return activity;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /**
     * setChecked notifies the button's listener only when the state actually changes, so checking
     * an already checked button does nothing.
     */
    private void check(int id, boolean checked) {
        ((CompoundButton) activity.findViewById(id)).setChecked(checked);
        idle();
    }

    /**
     * Works only for support-library AlertDialogs; any other dialog type makes the cast throw.
     */
    private static void press(Dialog dialog, int button) {
        ((AlertDialog) dialog).getButton(button).performClick();
        idle();
    }

    private Intent nextService() {
        // Returns and removes the oldest unread service start, or null when none is left, so
        // successive calls walk the starts in order.
        return shadowOf(app).getNextStartedService();
    }

    private static String title(Dialog dialog) {
        // Reads the appcompat alert title view, so it applies only to dialogs built with the
        // support AlertDialog.
        return ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString();
    }

    @Test
    public void firstLaunchShowsTheDisclosureOnceAndAcceptRequestsTheAdmin() {
        launch();
        // On empty preferences both one-time dialogs are shown, with the disclosure first.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        Dialog disclosure = ShadowDialog.getShownDialogs().get(0);
        assertEquals("Device admin policy disclosure", title(disclosure));
        assertEquals("Small new feature", title(ShadowDialog.getShownDialogs().get(1)));
        press(disclosure, DialogInterface.BUTTON_POSITIVE);
        // Accepting asks for device admin through startActivityForResult, naming the admin
        // component and passing the app's explanation string.
        Intent admin = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, admin.getAction());
        assertEquals(new ComponentName(app, MainActivity.DeviceAdminSample.class),
                admin.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        assertEquals(app.getString(R.string.admindes), admin.getStringExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION));
        launch();
        // The shown-dialog count is still two after a second launch, so the relaunch opened
        // neither dialog again.
        assertEquals(2, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void declineStoresNotAccepted() {
        // Seeding true means that reading false afterwards can only come from the negative button.
        prefs.edit().putBoolean("accepted", true).commit();
        launch();
        press(ShadowDialog.getShownDialogs().get(0), DialogInterface.BUTTON_NEGATIVE);
        assertFalse(prefs.getBoolean("accepted", true));
    }

    @Test
    public void eachModeUnchecksTheOthersAndStartsTheServiceWithItsAction() {
        launched();
        int[] radios = {R.id.lock, R.id.unlock, R.id.lockunlock, R.id.pocket, R.id.pocketold};
        // Actions are matched to radios by index: pocket sends "pocketacc" and pocketold sends
        // "pocketproximity".
        String[] actions = {"lock", "unlock", "lockunlock", "pocketacc", "pocketproximity"};
        for (int i = 0; i < radios.length; i++) {
            check(radios[i], true);
            Intent start = nextService();
            assertEquals(actions[i], start.getStringExtra("action"));
            assertEquals(maxwellservice.class.getName(), start.getComponent().getClassName());
            // Every mode start carries the three notification-style extras, whatever their values.
            assertTrue(start.hasExtra("not") && start.hasExtra("paused") && start.hasExtra("expandednot"));
            for (int other : radios) {
                // After each check, all five radios are compared, so exactly the chosen one must
                // remain on.
                assertEquals(other == radios[i], ((CompoundButton) activity.findViewById(other)).isChecked());
            }
        }
    }

    @Test
    public void settingsOnlyStoreTheirExtraUntilAModeRunsThenRestartIt() {
        launched();
        ((SeekBar) activity.findViewById(R.id.seek2)).setProgress(4);
        check(R.id.switchland, true);
        // Before any mode is running, seek bar and switch changes start no service.
        assertNull(nextService());
        check(R.id.lock, true);
        Intent start = nextService();
        // Seek progress 4 arrives as a delay of 1000; further down, progress 2 arrives as 500.
        assertEquals(1000, start.getIntExtra("delay", 0));
        assertTrue(start.getBooleanExtra("landscape", false));
        int[] switches = {R.id.switchland, R.id.root, R.id.noroot, R.id.switchnot};
        String[] extras = {"landscape", "root", "noroot", "permanent"};
        for (int i = 0; i < switches.length; i++) {
            // The target is the opposite of the current state, so every setChecked is a real
            // change and fires the listener.
            boolean on = !((CompoundButton) activity.findViewById(switches[i])).isChecked();
            check(switches[i], on);
            start = nextService();
            // The fallback is !on, so a missing extra fails the check instead of matching by
            // accident. The switchnot switch maps to the extra "permanent".
            assertEquals(on, start.getBooleanExtra(extras[i], !on));
            assertEquals("lock", start.getStringExtra("action"));
        }
        ((SeekBar) activity.findViewById(R.id.seek2)).setProgress(2);
        // While a mode is running, a seek change restarts it with the new delay.
        assertEquals(500, nextService().getIntExtra("delay", 0));
    }

    @Test
    public void notificationStyleRowsAreExclusiveAndOkRestartsTheMode() {
        launched();
        check(R.id.lock, true);
        int[] rows = {R.id.layout_basic, R.id.layout_complex, R.id.layout_pause};
        int[] radios = {R.id.radiobasic, R.id.radioadvanced, R.id.radiopause};
        // Rows are basic, advanced and pause. Each triple lists the expected not, expandednot and
        // paused extras: basic sets none of them, advanced sets not and expandednot, and pause
        // sets not and paused.
        boolean[][] triples = {{false, false, false}, {true, true, false}, {true, false, true}};
        for (int i = 0; i < rows.length; i++) {
            // Drops the start left by the previous step, so the start read after OK is the one OK
            // caused.
            nextService();
            click(R.id.notificationstyle);
            Dialog dialog = ShadowDialog.getLatestDialog();
            // Tapping a row, rather than its radio, must check that row's radio and clear the
            // other two.
            dialog.findViewById(rows[i]).performClick();
            for (int r = 0; r < radios.length; r++) {
                assertEquals(r == i, ((CompoundButton) dialog.findViewById(radios[r])).isChecked());
            }
            press(dialog, DialogInterface.BUTTON_POSITIVE);
            Intent start = nextService();
            assertEquals(triples[i][0], start.getBooleanExtra("not", !triples[i][0]));
            assertEquals(triples[i][1], start.getBooleanExtra("expandednot", !triples[i][1]));
            assertEquals(triples[i][2], start.getBooleanExtra("paused", !triples[i][2]));
        }
        // Reopening the dialog restores the last choice, and that choice is also kept under
        // "pausechecked".
        click(R.id.notificationstyle);
        assertTrue(((CompoundButton) ShadowDialog.getLatestDialog().findViewById(R.id.radiopause)).isChecked());
        assertTrue(prefs.getBoolean("pausechecked", false));
    }

    @Test
    public void permanentNotificationOpensTheAppDetails() {
        launched();
        // Opens the system app-details screen for this package and shows a toast telling the user
        // what to tap there.
        click(R.id.permanentnot);
        Intent details = shadowOf(app).getNextStartedActivity();
        assertEquals(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:" + app.getPackageName(), details.getDataString());
        assertEquals("Tap on notifications > Block all", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Finds the alarm whose PendingIntent has this request code and asserts it is exact, or
     * returns null if none matches. In these tests code 2 is the start alarm and code 3 the end
     * alarm.
     */
    private ShadowAlarmManager.ScheduledAlarm scheduled(int requestCode) {
        AlarmManager alarms = (AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getRequestCode() == requestCode) {
                assertEquals(ShadowAlarmManager.WINDOW_EXACT, alarm.getWindowLengthMs());
                return alarm;
            }
        }
        return null;
    }

    private Intent alarm(int requestCode) {
        ShadowAlarmManager.ScheduledAlarm alarm = scheduled(requestCode);
        return alarm == null ? null : shadowOf(alarm.operation).getSavedIntent();
    }

    /**
     * Opens the time picker behind the given button, sets the hour and minute, confirms, then
     * idles.
     */
    private void pick(int picker, int hours, int minutes) {
        click(picker);
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateTime(hours, minutes);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void scheduleStartsTheChosenModeAtTheStartTimeAndStopsItAtTheEnd() {
        launched();
        click(R.id.fab);
        Spinner spinner = (Spinner) activity.findViewById(R.id.spinner);
        // The enabling order is: the spinner waits for auto, the start picker waits for a mode,
        // and the end picker waits for a start time.
        assertFalse(spinner.isEnabled());
        check(R.id.auto, true);
        assertTrue(spinner.isEnabled());
        assertFalse(activity.findViewById(R.id.timepickerstart).isEnabled());
        spinner.setSelection(1);
        idle();
        assertTrue(activity.findViewById(R.id.timepickerstart).isEnabled());
        assertFalse(activity.findViewById(R.id.timepickerend).isEnabled());
        pick(R.id.timepickerstart, 21, 5);
        // 21:05 shows as "09:05 PM", so times are displayed in 12-hour form.
        assertEquals("09:05 PM", text(R.id.starttime));
        // Spinner position 1 gives the start alarm the action "lock" with no stop flag.
        assertEquals("lock", alarm(2).getStringExtra("action"));
        assertFalse(alarm(2).getBooleanExtra("stop", false));
        pick(R.id.timepickerend, 22, 30);
        assertEquals("10:30 PM", text(R.id.endtime));
        // The end alarm carries stop=true, so it ends the mode rather than starting one.
        assertTrue(alarm(3).getBooleanExtra("stop", false));
        // A new start time cancels the end alarm and resets its label to "--", so an end has to be
        // chosen again after every start change.
        pick(R.id.timepickerstart, 20, 0);
        assertFalse(alarm(2).getBooleanExtra("stop", false));
        assertNull(alarm(3));
        assertEquals("--", text(R.id.endtime));
        Calendar passed = Calendar.getInstance();
        passed.add(Calendar.MINUTE, -1);
        // An end time one minute in the past is scheduled for the next day, so the wait must be
        // positive and no longer than 24 hours.
        pick(R.id.timepickerend, passed.get(Calendar.HOUR_OF_DAY), passed.get(Calendar.MINUTE));
        long wait = scheduled(3).triggerAtTime - System.currentTimeMillis();
        assertTrue(wait > 0 && wait <= 24 * 60 * 60 * 1000);
        // After pausing and relaunching, choosing a start time again still cancels the end alarm.
        controller.pause();
        launch();
        pick(R.id.timepickerstart, 19, 0);
        assertNull(alarm(3));
        controller.pause();
        launch();
        // Turning auto off clears both labels, sets the spinner back to 0 and cancels both alarms.
        check(R.id.auto, false);
        assertEquals("--", text(R.id.starttime));
        assertEquals("--", text(R.id.endtime));
        assertEquals(0, ((Spinner) activity.findViewById(R.id.spinner)).getSelectedItemPosition());
        assertNull(alarm(2));
        assertNull(alarm(3));
    }

    @Test
    public void bootSwitchTogglesTheReceiverAndResumeAppliesTheStoredState() {
        ComponentName boot = new ComponentName(app, receiver.class);
        PackageManager packages = app.getPackageManager();
        launched();
        // The boot receiver starts out disabled, and each change of the switch enables or disables
        // it immediately.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, packages.getComponentEnabledSetting(boot));
        check(R.id.boot, true);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, packages.getComponentEnabledSetting(boot));
        check(R.id.boot, false);
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, packages.getComponentEnabledSetting(boot));
        // The value is stored directly, with no switch click, so the relaunch shows that resume
        // applies the stored state to the receiver.
        prefs.edit().putBoolean("boot", true).commit();
        launch();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, packages.getComponentEnabledSetting(boot));
    }

    private int fabIcon() {
        // Advances the main looper by one second so delayed posts run before the drawable is read;
        // the comparison uses the resource id the drawable came from.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return shadowOf(((ImageButton) activity.findViewById(R.id.fab)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void fabsSwitchLayoutsAndTheModeCardStopsTheService() {
        launched();
        // The fab shows settings with a done icon. Back returns to the main layout with the
        // settings icon and does not finish the activity.
        click(R.id.fab);
        assertEquals(View.GONE, activity.findViewById(R.id.mainlayout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.settingslayout).getVisibility());
        assertEquals(R.drawable.done, fabIcon());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fab).getVisibility());
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mainlayout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.settingslayout).getVisibility());
        assertEquals(R.drawable.settings, fabIcon());
        assertFalse(activity.isFinishing());
        // fab2 hides itself and makes card2 invisible, so card2 keeps its place in the layout.
        click(R.id.fab2);
        assertEquals(View.GONE, activity.findViewById(R.id.fab2).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.card2).getVisibility());
        click(R.id.card);
        assertEquals(maxwellservice.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void exitStopsTheModeAndFinishes() {
        launched();
        check(R.id.lock, true);
        // Exit unchecks the running mode, stops the service and finishes the activity.
        click(R.id.exit);
        assertFalse(((CompoundButton) activity.findViewById(R.id.lock)).isChecked());
        assertEquals(maxwellservice.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void uninstallRemovesAnActiveAdminAndOpensTheDeleteScreen() {
        launched();
        DevicePolicyManager policy = (DevicePolicyManager) app.getSystemService(DevicePolicyManager.class);
        ComponentName admin = new ComponentName(app, MainActivity.DeviceAdminSample.class);
        // With no active admin, uninstall goes straight to the delete screen.
        click(R.id.uninstall);
        assertEquals(Intent.ACTION_DELETE, shadowOf(app).getNextStartedActivity().getAction());
        // With an active admin and accepted set, uninstall first removes the admin and stores
        // accepted as false, then opens the delete screen for this package.
        shadowOf(policy).setActiveAdmin(admin);
        prefs.edit().putBoolean("accepted", true).commit();
        click(R.id.uninstall);
        assertFalse(policy.isAdminActive(admin));
        assertFalse(prefs.getBoolean("accepted", true));
        Intent delete = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, delete.getAction());
        assertEquals("package:" + app.getPackageName(), delete.getDataString());
    }

    /** The options menu, as the window builds it. */
    private Menu menu() {
        // Calls onCreatePanelMenu for the options panel on a new MenuBuilder, so the items, titles
        // and icons are the ones the activity itself creates.
        Menu menu = new MenuBuilder(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        return menu;
    }

    private void menu(String title) {
        Menu menu = menu();
        for (int i = 0; i < menu.size(); i++) {
            // Every item with a matching title is invoked; a title that matches nothing invokes
            // nothing.
            if (title.equals(menu.getItem(i).getTitle().toString())) {
                ((MenuItemImpl) menu.getItem(i)).invoke();
            }
        }
        idle();
    }

    @Test
    public void menuOpensAboutHelpAndShare() {
        launched();
        menu("About");
        assertEquals(About.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        menu("Help");
        assertEquals("Help", title(ShadowDialog.getLatestDialog()));
        menu("Share");
        Intent share = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // Share uses ACTION_SEND with a fixed text.
        assertEquals("https://play.google.com/store/apps/details?id=com.dorlezo.proximityunlock", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void feedbackMailsTheTextWithTheChosenTypeInTheSubject() {
        launched();
        // Type 0 leaves the radios untouched and gets no subject suffix; each other entry is a
        // radio id paired with the suffix at the same index.
        int[] types = {0, R.id.bugs, R.id.question, R.id.idea};
        String[] suffixes = {"", " : bugs", " : question", " : idea"};
        for (int i = 0; i < types.length; i++) {
            menu("Feedback");
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (i > 0) {
                ((CompoundButton) dialog.findViewById(R.id.bugs)).setChecked(true);
                ((CompoundButton) dialog.findViewById(types[i])).setChecked(true);
                // bugs is checked first and then the chosen type; bugs stays on only when it is
                // the chosen type, which shows the radios exclude each other.
                assertEquals(i == 1, ((CompoundButton) dialog.findViewById(R.id.bugs)).isChecked());
            }
            ((EditText) dialog.findViewById(R.id.feedtext)).setText("hello");
            press(dialog, DialogInterface.BUTTON_POSITIVE);
            Intent mail = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_SENDTO, mail.getAction());
            // The mailto URI has no address, the subject gains the chosen type's suffix, and the
            // body is the typed text.
            assertEquals("mailto:", mail.getDataString());
            assertEquals("Proximity Pro feedback" + suffixes[i], mail.getStringExtra(Intent.EXTRA_SUBJECT));
            assertEquals("hello", mail.getStringExtra(Intent.EXTRA_TEXT));
        }
    }

    @Test
    public void helpIconFollowsTheFirstInfoText() {
        launched();
        // help2 is found in the window's view tree, not only in the menu.
        assertNotNull(activity.getWindow().getDecorView().findViewById(R.id.help2));
        Menu menu = menu();
        // With "txt1" unset the outline help icon is used; storing View.VISIBLE under "txt1" and
        // relaunching switches to the other icon.
        assertEquals(R.drawable.ic_help_outline_white_36dp, shadowOf(menu.findItem(R.id.help2).getIcon()).getCreatedFromResId());
        prefs.edit().putInt("txt1", View.VISIBLE).commit();
        launch();
        menu = menu();
        assertEquals(R.drawable.ic_help_not_outline_white_36dp, shadowOf(menu.findItem(R.id.help2).getIcon()).getCreatedFromResId());
    }

    @Test
    public void customFunctionOpensItsDialog() {
        launched();
        check(R.id.customfunction, true);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Custom Function", title(dialog));
        assertTrue(dialog.findViewById(R.id.customtriggerspinner) instanceof Spinner);
    }

    /**
     * Returns the first line of an app-private file. A missing file throws FileNotFoundException
     * and an empty one throws NoSuchElementException.
     */
    private String file(String name) throws Exception {
        try (Scanner in = new Scanner(app.openFileInput(name))) {
            return in.nextLine();
        }
    }

    @Test
    public void pauseSavesTheControlsAndFilesAndANewActivityRestartsTheMode() throws Exception {
        launched();
        ((SeekBar) activity.findViewById(R.id.seek2)).setProgress(4);
        check(R.id.pocketold, true);
        check(R.id.switchland, true);
        controller.pause();
        // On pause the activity writes the mode, delay, permanent and landscape settings to
        // private files; "permanent" reads "true" even though this test never touches its switch.
        assertEquals("pocketproximity", file("action"));
        assertEquals("1000", file("delay"));
        assertEquals("true", file("permanent"));
        assertEquals("true", file("landscape"));
        // Cleared so the starts read below come only from the new launch.
        shadowOf(app).clearStartedServices();
        launch();
        assertTrue(((CompoundButton) activity.findViewById(R.id.pocketold)).isChecked());
        assertTrue(((CompoundButton) activity.findViewById(R.id.switchland)).isChecked());
        assertEquals(4, ((SeekBar) activity.findViewById(R.id.seek2)).getProgress());
        java.util.List<Intent> starts = shadowOf(app).getAllStartedServices();
        // The newest start is the one checked, and it must carry the restored mode and settings.
        Intent last = starts.get(starts.size() - 1);
        assertEquals("pocketproximity", last.getStringExtra("action"));
        assertEquals(1000, last.getIntExtra("delay", 0));
        assertTrue(last.getBooleanExtra("landscape", false));
    }
}
