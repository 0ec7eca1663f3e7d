/*
 * Start screen that routes taps to the album flow, the saved-image grid, a privacy page and store
 * listings. Before the first two it shows a full-screen ad when one has loaded. The field id
 * records which of those two buttons was tapped, because the ad's close callback runs later and
 * must know which screen to open. When no ad is ready yet, the chosen screen opens at once
 * instead.
 */
package com.belmetro.photoalbummaker.photoframe;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.belmetro.photoalbummaker.R;

public class SplashScreenActivity extends Activity implements View.OnClickListener {

    /**
     * Set by onClick just before an ad is shown and read by onAdClosed to pick the next screen; it
     * holds 0 until a button is tapped.
     */
    protected int id;
    /**
     * Package name taken from the tapped app image's tag, and read again by loadGetApp.
     */
    private String tag;
    private InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        loadAd();
        addListener();
    }

    private void addListener() {
        findViewById(R.id.btnStart).setOnClickListener(this);
        findViewById(R.id.btnView).setOnClickListener(this);
        findViewById(R.id.imgGetMore).setOnClickListener(this);
        findViewById(R.id.tvPolicy).setOnClickListener(this);
        findViewById(R.id.imgApp1).setOnClickListener(this);
        findViewById(R.id.imgApp2).setOnClickListener(this);
        findViewById(R.id.imgApp3).setOnClickListener(this);
    }

    private void loadPrivacy() {
        Intent intentR = new Intent(Intent.ACTION_VIEW);
        intentR.setData(Uri
                .parse("https://policy.example/privacy"));
        startActivity(intentR);
    }

    private void loadGetMore() {
        Intent intentG = new Intent(Intent.ACTION_VIEW);
        intentG.setData(Uri
                .parse("market://search?q=pub:" + Utility.DEV_ACC_NAME));
        startActivity(intentG);
    }

    /**
     * Starts both ads loading as soon as the screen is built; the interstitial arrives in the
     * background, so isLoaded in onClick is false until it does.
     */
    public void loadAd() {
        NativeExpressAdView nAd = (NativeExpressAdView) findViewById(R.id.adViewN);
        AdRequest adRequest = new AdRequest.Builder().build();
        nAd.loadAd(adRequest);

        interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.admob_inter));
        AdRequest adRequest1 = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest1);
        // Runs after the user closes the interstitial; only btnStart and btnView have a follow-up,
        // and any other id is ignored.
        interstitial.setAdListener(new AdListener() {
            public void onAdClosed() {
                switch (id) {
                    case R.id.btnStart:
                        loadStart();
                        break;
                    case R.id.btnView:
                        loadViewList();
                        break;
                }
            }
        });
    }

    private void loadStart() {
        startActivity(new Intent(this, ChooseOptionAct.class));
    }

    private void loadViewList() {
        startActivity(new Intent(this, ViewMainActivity.class));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnStart:
                id = R.id.btnStart;
                // Opens the screen directly when the interstitial has not finished loading, so the
                // tap does not depend on the ad.
                if (interstitial != null && interstitial.isLoaded()) {
                    interstitial.show();
                } else {
                    loadStart();
                }
                break;
            case R.id.btnView:
                id = R.id.btnView;
                if (interstitial != null && interstitial.isLoaded()) {
                    interstitial.show();
                } else {
                    loadViewList();
                }
                break;
            case R.id.tvPolicy:
                loadPrivacy();
                break;
            case R.id.imgGetMore:
                loadGetMore();
                break;
            case R.id.imgApp1:
            case R.id.imgApp2:
            case R.id.imgApp3:
                // Each app image carries its store package name as a String tag; a tag of another
                // type makes this cast throw ClassCastException.
                tag = (String) v.getTag();
                Intent intentR = new Intent(Intent.ACTION_VIEW);
                intentR.setData(Uri.parse("market://details?id=" + tag));
                startActivity(intentR);
                break;
        }
    }

    private void loadGetApp() {
        Intent intentR = new Intent(Intent.ACTION_VIEW);
        intentR.setData(Uri.parse("market://details?id=" + tag));
        startActivity(intentR);
    }
}
