/*
 * Holds static settings that other screens read: an ad unit id, the feedback mail address, and the
 * name of the external-storage folder where images are saved. Bound to one Activity, it also
 * starts the store search, store page and share intents.
 */
package com.sollevo.dress.photo.editor;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * The ad unit id, the feedback address, the folder of saved images, and the home buttons' links.
 */
public class AdsId {

    public static String ADMOBINIT = "interstitial-ad-unit-id";
    public static String mailSource = "feedback@example.com";
    public static String appDirectoryFolder = "DressPhotoEditor";

    private Activity activity;

    public AdsId(Activity activity) {
        this.activity = activity;
    }

    public void moreApp() {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:Sollevo")));
    }

    public void rateUs() {
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
    }

    public void shareApp() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name)
                + " https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(shareIntent, "Share via"));
    }
}
