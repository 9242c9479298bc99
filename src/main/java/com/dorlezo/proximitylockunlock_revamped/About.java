package com.dorlezo.proximitylockunlock_revamped;

import a.a.a.a_2;
import a.a.a.b;
import a.a.a.c;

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

/**
 * Screen built from store, contact, website, version and credits entries, with a centred
 * description and a large icon.
 */
public class About extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        assert getSupportActionBar() != null;
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        String appPackageNameFree =  "com.dorlezo.gestures";
        String appPackageNamePaid =  "com.dorlezo.proximityunlockpro";
        Intent linkToFreeVersion = new Intent(Intent.ACTION_VIEW);
        // Both store links are web URLs that carry the package id, so any browser can open them.
        linkToFreeVersion.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageNameFree));
        Intent linkToProVersion = new Intent(Intent.ACTION_VIEW);
        linkToProVersion.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageNamePaid));

        b version = new b();
        String versionName;
        try {
            versionName = getPackageManager().getPackageInfo(this.getPackageName(), 0).versionName;
            // If the lookup fails, this entry keeps no text but is still added below, after a
            // short toast.
            version.a = "Version: " + versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Toast.makeText(this, "Error getting app version", Toast.LENGTH_SHORT).show();
        }

        b moreApps = new b();
        moreApps.a = "More Apps";
        moreApps.e = linkToFreeVersion;


        b supportDev = new b();
        supportDev.a = "Support my development";
        //goto pro on play store
        supportDev.e = linkToProVersion;

        b contact = new b();
        contact.a = "Contact me";
        contact.b = R.drawable.about_icon_email;
        contact.c = ContextCompat.getColor(this, R.color.about_item_icon_color);
        Intent email = new Intent(Intent.ACTION_SEND);
        // This type limits the chooser to apps that handle email messages.
        email.setType("message/rfc822");
        // EXTRA_EMAIL must be a String array; mail apps would ignore a plain String.
        email.putExtra(Intent.EXTRA_EMAIL, new String[]{"contact@appmaker.example"});
        contact.e = email;

        b rate = new b();
        rate.a = "Rate on the PlayStore";
        rate.b = R.drawable.about_icon_google_play;
        rate.c = ContextCompat.getColor(this, R.color.about_play_store_color);
        //goto play store
        Uri uri = Uri.parse("market://details?id=" + appPackageNamePaid);
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        rate.e = myAppLinkToMarket;

        String website = "www.appmaker.example";
        if (!website.startsWith("http://") && !website.startsWith("https://"))
            website = "http://" + website;
        b visitWebsite = new b();
        visitWebsite.a = "Visit my website";
        visitWebsite.b = R.drawable.about_icon_link;
        visitWebsite.c = ContextCompat.getColor(this, R.color.about_item_icon_color);
        //goto link
        visitWebsite.d = "https://play.google.com/store/apps/details?id=com.dorlezo.gestures";
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(website));
        visitWebsite.e = i;

        b credits = new b();
        credits.a = "Credits";
        // Credits show a long toast instead of launching an intent.
        credits.h = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(About.this, "Pocket and hand icons made by Freepik at flaticon.com", Toast.LENGTH_LONG).show();
            }
        };

        a_2 builder = new a_2(this);
        builder.e_3 = false;
        builder.d_3 = R.drawable.app_icon_large_pro;
        String description = "A solo developer based in Pakistan, this was my first app created with no programming experience. I have learned a lot since I first released it and am pleased to see how far I have come. I hope to keep improving it in order to bring you the best.";
        // The builder is reassigned from each call's return value.
        builder = builder.a(rate);
        builder.c_3 = description;
        builder = builder
                .a(contact)
                .a(visitWebsite)
                .a(supportDev)
                .a(version)
                .a(credits);

        // These views come from builder.b_3, not from the layout set earlier.
        TextView descriptionTxt = (TextView) builder.b_3.findViewById(c.d.description);
        ImageView image = (ImageView) builder.b_3.findViewById(c.d.image);
        // Resource ids are never 0, so this check skips the image when d_3 was never set.
        if (builder.d_3 > 0) {
            image.setImageResource(builder.d_3);
        }
        if (!TextUtils.isEmpty(builder.c_3)) {
            descriptionTxt.setText(builder.c_3);
        }
        descriptionTxt.setGravity(Gravity.CENTER);
        // f_3 is never set in this method, so the default typeface stays unless the builder
        // supplies one.
        if (builder.f_3 != null) {
            descriptionTxt.setTypeface(builder.f_3);
        }
        View aboutView = builder.b_3;
        // Replaces the layout set at the start of onCreate, so activity_about is no longer shown.
        setContentView(aboutView);
    }
}
