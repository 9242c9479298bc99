// Stand-in for the support library's activity base, which no registry serves under this name:
// it hands its action bar on to the framework's.
package android.support.v7.a;

import android.app.ActionBar;
import android.app.Activity;

public class d extends Activity {

    /** The delegate that gives the action bar: here the activity itself. */
    public final d d() {
        return this;
    }

    /** The window's action bar, or null when the window has none. */
    public final a a() {
        ActionBar bar = getActionBar();
        return bar == null ? null : new a(bar);
    }

    /** The action bar. */
    public static final class a {
        private final ActionBar bar;

        a(ActionBar bar) {
            this.bar = bar;
        }

        /** Turns the Up arrow on or off. */
        public void a(boolean up) {
            bar.setDisplayHomeAsUpEnabled(up);
        }
    }
}
