// Stand-in for the support library's alert dialog, which no registry serves under this name:
// it hands the work on to the framework's AlertDialog.
package android.support.v7.a;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;

public class c extends AlertDialog {

    c(Context context) {
        super(context);
    }

    /** Shows the dialog. */
    public final void c() {
        show();
    }

    /** What the builder puts in the dialog's content: w a custom view, v a layout id, B view spacing. */
    public static final class b {
        public View w;
        public int v;
        public boolean B;
    }

    /** The dialog's builder. */
    public static class a_2 {
        public final b a = new b();
        private final Context context;
        private CharSequence title, message, positive, negative;
        private DialogInterface.OnClickListener onPositive, onNegative;

        public a_2(Context context) {
            this.context = context;
        }

        /** The title. */
        public a_2 a(CharSequence title) {
            this.title = title;
            return this;
        }

        /** The message. */
        public a_2 b(CharSequence message) {
            this.message = message;
            return this;
        }

        /** The positive button. */
        public a_2 a(CharSequence text, DialogInterface.OnClickListener listener) {
            positive = text;
            onPositive = listener;
            return this;
        }

        /** The negative button. */
        public a_2 b(CharSequence text, DialogInterface.OnClickListener listener) {
            negative = text;
            onNegative = listener;
            return this;
        }

        /** A layout as the dialog's view. */
        public a_2 a(int layout) {
            a.w = null;
            a.v = layout;
            return this;
        }

        /** Creates the dialog. */
        public c a() {
            c dialog = new c(context);
            dialog.setTitle(title);
            if (message != null) {
                dialog.setMessage(message);
            }
            if (positive != null) {
                dialog.setButton(BUTTON_POSITIVE, positive, onPositive);
            }
            if (negative != null) {
                dialog.setButton(BUTTON_NEGATIVE, negative, onNegative);
            }
            if (a.w != null) {
                dialog.setView(a.w);
            } else if (a.v != 0) {
                dialog.setView(LayoutInflater.from(context).inflate(a.v, null));
            }
            return dialog;
        }

        /** Creates the dialog and shows it. */
        public c c() {
            c dialog = a();
            dialog.show();
            return dialog;
        }
    }
}
