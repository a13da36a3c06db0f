/*
 * Runs the start screen: it loads a banner and an interstitial ad, asks for camera and storage
 * permissions, and wires button clicks to actions. forwardClick leads into the editor; when an
 * interstitial is ready it shows the ad first and opens MainActivity only after the ad closes. The
 * other buttons hand off to AdsId helpers or to a mail chooser.
 */
package com.sollevo.dress.photo.editor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import permission.auron.com.marshmallowpermissionhelper.ActivityManagePermission;
import permission.auron.com.marshmallowpermissionhelper.PermissionResult;

public class HomeActivity extends ActivityManagePermission {


    public InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_home);
        BannerAdmob();

        // InterstitialAdmob has to run here, before any click, because forwardClick calls isLoaded
        // on mInterstitialAd.
        InterstitialAdmob();
        View btn_start = findViewById(R.id.btn_start);
        View btn_more = findViewById(R.id.btn_more);
        View btn_rate = findViewById(R.id.btn_rate);
        View btn_share = findViewById(R.id.btn_share);

        TextView email_tv = findViewById(R.id.textView);

        // Both permissions are asked for together on each creation. A grant or a plain denial
        // leaves the screen as it is; only the permanent-denial callback acts.
        askCompactPermissions(new String[]{"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE"}, new PermissionResult() {
            @Override
            public void permissionGranted() {


            }

            @Override
            public void permissionDenied() {

            }

            @Override
            public void permissionForeverDienid() {
                openSettingsApp(HomeActivity.this);
            }
        });
    }

    public void moreClick(View V) {
        AdsId adsId = new AdsId(this);
        adsId.moreApp();
    }

    public void rateClick(View v) {
        AdsId adsId = new AdsId(this);
        adsId.rateUs();
    }

    /**
     * Builds a send intent typed for email, addressed to AdsId.mailSource with the app name as
     * subject, and wraps it in a chooser so the user picks the mail app.
     */
    public void sendFeedBack(View view) {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        emailIntent.setType("vnd.android.cursor.item/email");
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{AdsId.mailSource});
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        startActivity(Intent.createChooser(emailIntent, "Send mail using..."));
    }

    public void shareClick(View v) {
        AdsId adsId = new AdsId(this);
        adsId.shareApp();
    }

    /**
     * With an interstitial loaded, the ad is shown and MainActivity starts from onAdClosed, so the
     * editor opens only once the ad is dismissed. Otherwise MainActivity starts at once. No new ad
     * is requested on either path.
     */
    public void forwardClick(View v) {

        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();

            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    Intent mainAct = new Intent(HomeActivity.this, MainActivity.class);
                    startActivity(mainAct);
                }
            });


        } else {
            Intent mainAct = new Intent(this, MainActivity.class);
            startActivity(mainAct);
        }

    }

    /**
     * Creates the interstitial with the AdsId.ADMOBINIT unit and starts loading it; the onAdLoaded
     * override only calls super.
     */
    public void InterstitialAdmob() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(AdsId.ADMOBINIT);
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

            }
        });
        requestNewInterstitial();
    }

    public void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

    }

    public void BannerAdmob() {

        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequestbanner = new AdRequest.Builder().build();
        mAdView.loadAd(adRequestbanner);

    }

    @Override
    protected void onPause() {
        super.onPause();

    }


}
