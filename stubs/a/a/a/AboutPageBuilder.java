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

public class AboutPageBuilder {
    /** The page. */
    public View view;
    /** Description. */
    public String description;
    /** Image, a drawable resource. */
    public int image;
    /** A flag that About sets; this stand-in reads it nowhere. */
    public boolean e_3;
    /** Typeface of the description. */
    public Typeface typeface;
    private final Context context;
    private final LinearLayout rows;

    public AboutPageBuilder(Context context) {
        this.context = context;
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(context);
        image.setId(R.id.image);
        rows.addView(image);
        TextView description = new TextView(context);
        description.setId(R.id.description);
        rows.addView(description);
        ScrollView page = new ScrollView(context);
        page.addView(rows);
        view = page;
    }

    /** Adds a row for the item. */
    public AboutPageBuilder addItem(final AboutItem item) {
        TextView row = new TextView(context);
        row.setText(item.title);
        row.setPadding(16, 24, 16, 24);
        if (item.icon != 0) {
            Drawable icon = context.getDrawable(item.icon).mutate();
            if (item.iconTint != 0) {
                icon.setTint(item.iconTint);
            }
            row.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null);
        }
        if (item.onClickListener != null) {
            row.setOnClickListener(item.onClickListener);
        } else if (item.intent != null) {
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(item.intent);
                }
            });
        }
        rows.addView(row);
        return this;
    }
}
