// Stand-in for the about-page library's item, which no registry serves under this name.
package a.a.a;

import android.content.Intent;
import android.view.View;

public class AboutItem {
    /** Title. */
    public String title;
    /** Icon, a drawable resource. */
    public int icon;
    /** Icon tint, 0 for none. */
    public int iconTint;
    /** Value. */
    public String value;
    /** What a tap starts when onClickListener is not set. */
    public Intent intent;
    /** What a tap runs. */
    public View.OnClickListener onClickListener;
}
