/*
 * Full-screen viewer that pages through the shared Utility.filepath list, starting at the position
 * passed in the launching intent, with delete, share and rate actions. ViewPagerAdapter points at
 * the same list, so removing a path here and setting the adapter again drops that page. Each
 * action reads the page being shown through getPos. Rating opens this app's store page, after a
 * full-screen ad if one has loaded, and pressing back opens the start screen.
 */
package com.belmetro.photoalbummaker.photoframe;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.belmetro.photoalbummaker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ViewImage extends Activity implements View.OnClickListener {
    ImageView imageview;
    TextView text;
    private Bitmap bmp;
    /**
     * Index of the page an action applies to, refreshed from the pager by getPos just before each
     * use.
     */
    private int CurreuntPos;
    private ViewPager myPager;
    private ViewPagerAdapter adapter;
    private Button btnDelete, btnCancle;
    private Dialog dialog;
    private int position;
    private InterstitialAd interstitial;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_image);
        loadAd();
        bindView();
        init();
        addListener();
        Intent i = getIntent();
        // getExtras returns null when the intent carries no extras, so the launcher must put a
        // position extra.
        position = i.getExtras().getInt("position");

        adapter = new ViewPagerAdapter(this);
        myPager = (ViewPager) findViewById(R.id.full_image_view);

        // setCursor has to run before setAdapter, because getCount reads the list that setCursor
        // assigns.
        adapter.setCursor();
        myPager.setAdapter(adapter);
        myPager.setCurrentItem(position);

        // Decodes only the opening image; sharing later decodes the current page again itself.
        bmp = BitmapFactory.decodeFile(Utility.filepath.get(position));
    }

    /**
     * Writes the image on the current page as a new PNG in the public Downloads folder and returns
     * a file Uri to it, or null if an IOException is thrown. The timestamp in the name keeps each
     * share from overwriting an earlier file, and the PNG encoder ignores the quality value 80.
     */
    public Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        try {
            File file = new File(
                    Environment
                            .getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                    "share_image_" + System.currentTimeMillis() + ".png");
            file.getParentFile().mkdirs();
            FileOutputStream out = new FileOutputStream(file);
            CurreuntPos = getPos();
            String ImagePath = Utility.filepath.get(CurreuntPos);
            File f = new File(ImagePath);
            // The bitmap is re-read from the current page's path, so the shared image is the one
            // on screen, not the one decoded in onCreate.
            bmp = BitmapFactory.decodeFile(f.getAbsolutePath());
            bmp.compress(Bitmap.CompressFormat.PNG, 80, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    private void bindView() {
        findViewById(R.id.btnDetele).setOnClickListener(this);
        findViewById(R.id.btnShare).setOnClickListener(this);
        findViewById(R.id.btnLike).setOnClickListener(this);
    }

    private void init() {
    }

    private void addListener() {

    }

    private void loadAd() {
        try {
            NativeExpressAdView nAd = (NativeExpressAdView) findViewById(R.id.adViewN);
            AdRequest adRequest = new AdRequest.Builder().build();
            nAd.loadAd(adRequest);

            interstitial = new InterstitialAd(this);
            interstitial.setAdUnitId(getString(R.string.admob_inter));
            AdRequest adRequest1 = new AdRequest.Builder().build();
            interstitial.loadAd(adRequest1);
            interstitial.setAdListener(new AdListener() {
                public void onAdClosed() {
                    loadLike();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int getPos() {
        // Takes the pager's current item while the stored index is zero or more, and resets a
        // negative index to 0.
        if (CurreuntPos >= 0) {
            CurreuntPos = myPager.getCurrentItem();
        } else {
            CurreuntPos = 0;
        }
        return CurreuntPos;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnDetele:
                dialog = new Dialog(ViewImage.this);
                dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.delete_dialog);
                btnDelete = (Button) dialog.findViewById(R.id.btnDelete);
                btnCancle = (Button) dialog.findViewById(R.id.btnCancle);

                btnDelete.setOnClickListener(new View.OnClickListener() {
                    private String ImagePath;

                    @Override
                    public void onClick(View arg0) {
                        // The page index is read when Delete is pressed, not when the dialog
                        // opened.
                        CurreuntPos = getPos();
                        ImagePath = Utility.filepath.get(CurreuntPos);
                        File f = new File(ImagePath);
                        // The file leaves the disk first; its path is removed from the shared list
                        // only if delete returned true, so a failed delete keeps the page.
                        boolean deleted = f.delete();
                        adapter.notifyDataSetChanged();
                        // With one path or fewer left, finish is requested, but the rest of this
                        // handler still runs before the activity closes.
                        if (Utility.filepath.size() <= 1) {
                            finish();
                        }
                        if (deleted) {
                            Utility.filepath.remove(CurreuntPos);
                            // Setting the adapter again makes the pager rebuild its pages from the
                            // shortened list.
                            myPager.setAdapter(adapter);
                            if (CurreuntPos >= Utility.filepath.size()) {
                                // Deleting the last page leaves the index equal to the new size,
                                // and ViewPager clamps that to the last page: size 3 with index 2
                                // becomes size 2, and page 1 is shown.
                                myPager.setCurrentItem(Utility.filepath.size());
                            } else if (CurreuntPos >= 0) {
                                myPager.setCurrentItem(CurreuntPos);
                            }
                        }
                        dialog.dismiss();
                    }
                });
                btnCancle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case R.id.btnShare:
                Uri bmpUri = getLocalBitmapUri(bmp);
                if (bmpUri != null) {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                    shareIntent.setType("image/*");
                    startActivity(Intent.createChooser(shareIntent, "Share Image"));

                } else {
                    // A null Uri means the PNG could not be written, so the viewer closes instead
                    // of sharing.
                    finish();
                }
                break;
            case R.id.btnLike:
                // When an ad is shown, onAdClosed calls loadLike; otherwise the store page opens
                // straight away.
                if (interstitial != null && interstitial.isLoaded()) {
                    interstitial.show();
                } else {
                    loadLike();
                }
                break;
        }
    }

    private void loadLike() {
        Intent intentR = new Intent(Intent.ACTION_VIEW);
        intentR.setData(Uri.parse("market://details?id=" + this.getPackageName()));
        startActivity(intentR);
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, a new start screen is launched and this activity is
        // finished.
        super.onBackPressed();
        startActivity(new Intent(this, SplashScreenActivity.class));
        finish();
    }
}
