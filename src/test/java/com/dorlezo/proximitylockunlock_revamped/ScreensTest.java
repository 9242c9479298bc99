/*
 * Robolectric tests run three activities through setup and check what each shows and what it
 * starts. The About test walks the page's rows in order, clicking each one and reading back the
 * intent it started from the application's shadow. The BlankActivity test sets the write-settings
 * app-op before each launch, so the activity either asks for the grant or writes the screen-off
 * timeout. All tests share the application instance, its queue of started activities and its
 * system settings.
 */
package com.dorlezo.proximitylockunlock_revamped;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Process;
import android.provider.Settings;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorlezo.proximityunlockpro.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * The application the runner creates; its shadow records the activities started through it,
     * and the tests read them back in order.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private static ViewGroup content(Activity activity) {
        // The android.R.id.content frame holds whatever the activity set as content, so its child
        // 0 is the activity's own root view.
        return (ViewGroup) activity.findViewById(android.R.id.content);
    }

    @Test
    public void aboutShowsItsItemsInOrderAndEachTapStartsItsIntent() {
        About about = Robolectric.buildActivity(About.class, new Intent(app, About.class)).setup().get();
        // The root is a scroll view whose only child is the vertical list. Its children 0 and 1
        // are the image and the description, and the items start at index 2.
        ViewGroup rows = (ViewGroup) ((ViewGroup) content(about).getChildAt(0)).getChildAt(0);
        ImageView image = (ImageView) rows.getChildAt(0);
        assertEquals(R.drawable.app_icon_large_pro, shadowOf(image.getDrawable()).getCreatedFromResId());
        TextView description = (TextView) rows.getChildAt(1);
        assertTrue(description.getText().toString().startsWith("A solo developer"));
        assertEquals(Gravity.CENTER, description.getGravity());
        String[] titles = {"Rate on the PlayStore", "Contact me", "Visit my website", "Support my development",
                "Version: 1.0", "Credits"};
        // Only four links for six titles: the fifth and sixth rows, Version and Credits, must
        // start nothing. The Contact row expects null data because its send intent carries no URI.
        String[] links = {"market://details?id=com.dorlezo.proximityunlockpro", null, "http://www.appmaker.example",
                "https://play.google.com/store/apps/details?id=com.dorlezo.proximityunlockpro"};
        assertEquals(2 + titles.length, rows.getChildCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], ((TextView) rows.getChildAt(2 + i)).getText().toString());
            rows.getChildAt(2 + i).performClick();
            // This call takes the intent off the queue, so each click is checked on its own; null
            // means the row started nothing.
            Intent started = shadowOf(app).getNextStartedActivity();
            if (i < links.length) {
                assertEquals(links[i], started.getDataString());
            } else {
                assertNull(started);
            }
            if (i == 1) {
                assertEquals(Intent.ACTION_SEND, started.getAction());
                assertEquals("message/rfc822", started.getType());
                assertArrayEquals(new String[]{"contact@appmaker.example"}, started.getStringArrayExtra(Intent.EXTRA_EMAIL));
            }
        }
        // Credits is the last row clicked, so the latest toast must come from its tap.
        assertEquals("Pocket and hand icons made by Freepik at flaticon.com", ShadowToast.getTextOfLatestToast());
        shadowOf(about).clickMenuItem(android.R.id.home);
        // Up must be shown in the action bar, the home item must be handled, and the parent intent
        // must resolve to MainActivity.
        assertTrue((about.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertTrue(shadowOf(about).clickMenuItem(android.R.id.home));
        assertEquals(MainActivity.class.getName(), about.getParentActivityIntent().getComponent().getClassName());
    }

    /**
     * Sets the app-op mode for this app's uid before the build, so BlankActivity sees that grant
     * state during setup.
     */
    private Activity blank(int writeSettings) {
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), writeSettings);
        return Robolectric.buildActivity(BlankActivity.class).setup().get();
    }

    @Test
    public void blankIsABlackFullScreenThatSetsTheTimeoutOrAsksForTheGrant() {
        // MODE_ERRORED refuses the grant. The activity must open the write-settings screen and
        // leave SCREEN_OFF_TIMEOUT unset, which the -1 default shows.
        Activity blank = blank(AppOpsManager.MODE_ERRORED);
        assertTrue(blank.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        assertTrue((blank.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals(Color.BLACK, ((ColorDrawable) blank.getWindow().getDecorView().getBackground()).getColor());
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        assertEquals(-1, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1));
        // With MODE_ALLOWED a second launch must start nothing and write a 1000 ms timeout. The
        // first launch's intent was already taken off the queue above.
        blank(AppOpsManager.MODE_ALLOWED);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(1000, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_OFF_TIMEOUT, -1));
    }

    @Test
    public void main2OpensWithAnEmptyWindow() {
        Activity main2 = Robolectric.buildActivity(Main2Activity.class).setup().get();
        // Zero children means nothing was added to the content frame.
        assertEquals(0, content(main2).getChildCount());
    }
}
