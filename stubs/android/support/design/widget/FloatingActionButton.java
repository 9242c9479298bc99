// Stand-in for the design library's FloatingActionButton: a plain image button.
package android.support.design.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class FloatingActionButton extends ImageButton {

    public FloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the button. */
    public void a(boolean animate) {
        setVisibility(VISIBLE);
    }

    /** Hides the button. */
    public void b(boolean animate) {
        setVisibility(GONE);
    }
}
