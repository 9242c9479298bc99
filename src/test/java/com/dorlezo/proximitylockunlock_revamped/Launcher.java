/*
 * Finds this app's launcher activity with the same intent a home screen sends, runs it through its
 * lifecycle until its window is visible, and prints the visible text of that window and then of
 * each dialog shown. The window and the dialogs are walked by the same recursive print.
 */
package com.dorlezo.proximitylockunlock_revamped;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app as the phone's launcher does, with Robolectric as the host, and prints the
 * launcher activity's name and the texts of its window and of its dialogs.
 * Run with: mvn -B test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // setPackage limits the MAIN/LAUNCHER query to this package, so launcher entries of other
        // packages are not matched.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.getPackageName());
        // Takes the first match; if the app declares no launcher entry, get(0) throws before
        // anything is printed.
        ResolveInfo launcher = context.getPackageManager().queryIntentActivities(main, 0).get(0);
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        // visible() attaches the decor view, which the text walk needs.
        Activity activity = Robolectric.buildActivity(type, main).create().start().resume().visible().get();
        System.out.println("Activity: " + activity.getClass().getName());
        print(activity.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            System.out.println("Dialog:");
            print(dialog.getWindow().getDecorView());
        }
    }

    private static void print(View view) {
        // A view that is not visible is skipped along with all of its children, so hidden layouts
        // print nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts print nothing, so blank labels and empty fields add no lines.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
