// Stand-in for the about-page library's builder, which no registry serves under this name:
// it builds its page from the framework's widgets.
package a.a.a;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

public class a_2 {
    /** The page. */
    public View b_3;
    /** Description. */
    public String c_3;
    /** Image, a drawable resource. */
    public int d_3;
    /** A flag that About sets; this stand-in reads it nowhere. */
    public boolean e_3;
    /** Typeface of the description. */
    public Typeface f_3;
    private final Context context;
    private final LinearLayout rows;

    public a_2(Context context) {
        this.context = context;
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(context);
        image.setId(c.d.image);
        rows.addView(image);
        TextView description = new TextView(context);
        description.setId(c.d.description);
        rows.addView(description);
        ScrollView page = new ScrollView(context);
        page.addView(rows);
        b_3 = page;
    }

    /** Adds a row for the item. */
    public a_2 a(final b item) {
        TextView row = new TextView(context);
        row.setText(item.a);
        row.setPadding(16, 24, 16, 24);
        if (item.b != 0) {
            Drawable icon = context.getDrawable(item.b).mutate();
            if (item.c != 0) {
                icon.setTint(item.c);
            }
            row.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        }
        if (item.h != null) {
            row.setOnClickListener(item.h);
        } else if (item.e != null) {
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(item.e);
                }
            });
        }
        rows.addView(row);
        return this;
    }
}
