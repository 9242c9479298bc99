/*
 * Builds the app's about screen from AboutItem entries and shows it. Each entry gets a title and
 * some mix of icon, tint, intent and click listener. The entries are added to an AboutPageBuilder
 * in a fixed order: rate, contact, website, support, version, credits. The method then copies the
 * builder's image and description into the builder's own view and makes that view the activity's
 * content.
 */
package com.dorlezo.proximitylockunlock_revamped;

import a.a.a.AboutItem;
import a.a.a.AboutPageBuilder;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorlezo.proximityunlockpro.R;

public class About extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout set here is replaced by the builder's view at the end of onCreate, after the
        // action bar has been configured.
        setContentView(R.layout.activity_about);
        assert getSupportActionBar() != null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The free package id feeds the "More Apps" link. The paid id feeds both the "Support my
        // development" link and the rate link, so those two open the same app's listing.
        String appPackageNameFree =  "com.dorlezo.gestures";
        String appPackageNamePaid =  "com.dorlezo.proximityunlockpro";
        Intent linkToFreeVersion = new Intent(Intent.ACTION_VIEW);
        // The store URL is built by appending the package id as the id query parameter.
        linkToFreeVersion.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageNameFree));
        Intent linkToProVersion = new Intent(Intent.ACTION_VIEW);
        linkToProVersion.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageNamePaid));

        AboutItem version = new AboutItem();
        String versionName;
        try {
            // The version name is read from the app's own package info. On NameNotFoundException
            // only a short toast appears, and the version item is still added below.
            versionName = getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
            version.title = "Version: " + versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(this, "Error getting app version", Toast.LENGTH_SHORT).show();
        }

        AboutItem moreApps = new AboutItem();
        moreApps.title = "More Apps";
        moreApps.intent = linkToFreeVersion;


        AboutItem supportDev = new AboutItem();
        supportDev.title = "Support my development";
        //goto pro on play store
        supportDev.intent = linkToProVersion;

        AboutItem contact = new AboutItem();
        contact.title = "Contact me";
        contact.icon = R.drawable.about_icon_email;
        contact.iconTint = ContextCompat.getColor(this, R.color.about_item_icon_color);
        // ACTION_SEND with type message/rfc822 limits the chooser to mail-capable apps.
        // EXTRA_EMAIL must be a String array of recipients.
        Intent email = new Intent(Intent.ACTION_SEND);
        email.setType("message/rfc822");
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@appmaker.example"});
        contact.intent = email;

        AboutItem rate = new AboutItem();
        rate.title = "Rate on the PlayStore";
        rate.icon = R.drawable.about_icon_google_play;
        rate.iconTint = ContextCompat.getColor(this, R.color.about_play_store_color);
        //goto play store
        Uri uri = Uri.parse("market://details?id=" + appPackageNamePaid);
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        rate.intent = myAppLinkToMarket;

        String website = "www.appmaker.example";
        if (!website.startsWith("http://") && !website.startsWith("https://"))
            website = "http://" + website;
        AboutItem visitWebsite = new AboutItem();
        visitWebsite.title = "Visit my website";
        visitWebsite.icon = R.drawable.about_icon_link;
        visitWebsite.iconTint = ContextCompat.getColor(this, R.color.about_item_icon_color);
        //goto link
        visitWebsite.value = "https://play.google.com/store/apps/details?id=com.dorlezo.gestures";
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(website));
        visitWebsite.intent = i;

        AboutItem credits = new AboutItem();
        credits.title = "Credits";
        // Credits has no intent; tapping it only shows a long toast with the icon attribution.
        credits.onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(About.this, "Pocket and hand icons made by Freepik at flaticon.com", Toast.LENGTH_LONG).show();
            }
        };

        AboutPageBuilder builder = new AboutPageBuilder(this);
        builder.e_3 = false;
        builder.image = R.drawable.app_icon_large_pro;
        String description = "A solo developer based in Pakistan, this was my first app created with no programming experience. I have learned a lot since I first released it and am pleased to see how far I have come. I hope to keep improving it in order to bring you the best.";
        // addItem returns the builder, which is reassigned each time. Rate is added before the
        // description is set, so it comes first in the add order.
        builder = builder.addItem(rate);
        builder.description = description;
        builder = builder
                .addItem(contact)
                .addItem(visitWebsite)
                .addItem(supportDev)
                .addItem(version)
                .addItem(credits);

        // These views come from builder.view, not from the layout set earlier.
        TextView descriptionTxt = (TextView) builder.view.findViewById(a.a.a.R.id.description);
        ImageView image = (ImageView) builder.view.findViewById(a.a.a.R.id.image);
        // Resource ids are never 0, so this check skips the image when builder.image was never set.
        if (builder.image > 0) {
            image.setImageResource(builder.image);
        }
        // TextUtils.isEmpty treats null and "" alike. In this method the description always holds
        // the text set above.
        if (!TextUtils.isEmpty(builder.description)) {
            descriptionTxt.setText(builder.description);
        }
        // Centering is applied whether or not the description text was replaced.
        descriptionTxt.setGravity(Gravity.CENTER);
        // builder.typeface is never set in this method, so the default typeface stays unless the
        // builder supplies one.
        if (builder.typeface != null) {
            descriptionTxt.setTypeface(builder.typeface);
        }
        View aboutView = builder.view;
        // The builder's view replaces activity_about as the whole content of the activity.
        setContentView(aboutView);
    }
}
