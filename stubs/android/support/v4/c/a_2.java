// Stand-in for the support library's context helpers, which no registry serves under this name.
package android.support.v4.c;

import android.content.Context;

public class a_2 {

    /** The colour of a colour resource. */
    public static int b(Context context, int id) {
        return context.getColor(id);
    }
}
