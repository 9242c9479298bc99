// Stand-in for the about-page library's item, which no registry serves under this name.
package a.a.a;

import android.content.Intent;
import android.view.View;

public class b {
    /** Title. */
    public String a;
    /** Icon, a drawable resource. */
    public int b;
    /** Icon tint, 0 for none. */
    public int c;
    /** Value. */
    public String d;
    /** What a tap starts when h is not set. */
    public Intent e;
    /** What a tap runs. */
    public View.OnClickListener h;
}
