/*
 * Grid of saved images. On create it lists the files in the ManSuit folder on external storage,
 * stores their absolute paths in the shared Utility.filepath list, sorts them and hands that list
 * to the grid adapter. Tapping a cell records its position and opens ViewImage, either directly or
 * after a full-screen ad closes, with ids marking that the close should lead there. ViewImage then
 * pages through the same shared list. The image loader is set up here, and its memory cache is
 * emptied whenever the screen pauses.
 */
package com.belmetro.photoalbummaker.photoframe;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.belmetro.photoalbummaker.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class ViewMainActivity extends Activity {
    /**
     * Orders paths by last-modified time, newest first, since it compares rhs against lhs; with
     * times 500 and 400 the 500 file comes first. Times are compared as decimal strings, which
     * matches numeric order only when both have the same number of digits.
     */
    static Comparator<String> comparator = new Comparator<String>() {
        @Override
        public int compare(String lhs, String rhs) {
            File f = new File(lhs);
            File s = new File(rhs);
            String first = String.valueOf(s.lastModified());
            String second = String.valueOf(f.lastModified());
            return first.compareTo(second);
        }
    };
    GridView grid;
    GridViewAdapter adapter;
    /**
     * ids is set to 101 on a grid tap so onAdClosed knows to open the viewer; pos is the tapped
     * cell.
     */
    protected int ids, pos;
    File file;
    private File[] listFile;
    private String[] FileNameStrings;
    private InterstitialAd interstitial;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gridview_main);
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getApplicationContext()));

        loadAd();
        bindView();
        init();
        addListener();
        // SDCARD availability
        if (!Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            Toast.makeText(this, "Error! No SDCARD Found!", Toast.LENGTH_LONG)
                    .show();
        } else {
            file = new File(Environment.getExternalStorageDirectory()
                    + File.separator + "/ManSuit/");
            // Creates the folder on first run, so the listing below finds an empty directory.
            file.mkdirs();
        }
        // reading all image path by folder path
        if (file != null && file.isDirectory()) {
            listFile = file.listFiles();
            // Replaces the shared list each time this screen is created, so it reflects the folder
            // at that moment.
            Utility.filepath = new ArrayList<String>();

            // listFiles returns null on an I/O error, and the list then stays empty.
            if (listFile == null) {
                Toast.makeText(getApplicationContext(), "IMG Not Found",
                        Toast.LENGTH_LONG).show();
            } else {
                FileNameStrings = new String[listFile.length];

                for (int i = 0; i < listFile.length; i++) {
                    Utility.filepath.add(listFile[i].getAbsolutePath());
                    // FileNameStrings keeps names in folder order and is not re-sorted with the
                    // paths, so its indexes line up with the paths only before the sort.
                    FileNameStrings[i] = listFile[i].getName();
                }
            }
        }
        // When storage is not mounted, file stays null, the list is not rebuilt, and the sort
        // works on whatever Utility.filepath already held.
        Collections.sort(Utility.filepath, comparator);
        grid = (GridView) findViewById(R.id.gridview);
        adapter = new GridViewAdapter(ViewMainActivity.this, Utility.filepath);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                pos = position;
                ids = 101;
                if (interstitial != null && interstitial.isLoaded()) {
                    interstitial.show();
                } else {
                    loadViewImage();
                }
            }
        });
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
                    switch (ids) {
                        case 101:
                            loadViewImage();
                            break;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Asks the grid adapter to redraw on return, for example after ViewImage removed deleted
        // paths from the shared list.
        adapter.notifyDataSetChanged();
    }

    private void bindView() {
    }

    private void init() {
    }

    private void addListener() {
        findViewById(R.id.imgGetMore).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadGetMore();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Frees decoded images held by the loader while the screen is hidden.
        ImageLoader.getInstance().clearMemoryCache();
    }

    private void loadGetMore() {
        Intent intentG = new Intent(Intent.ACTION_VIEW);
        intentG.setData(Uri
                .parse("market://search?q=pub:" + Utility.DEV_ACC_NAME));
        startActivity(intentG);
    }

    private void loadViewImage() {
        Intent i = new Intent(ViewMainActivity.this, ViewImage.class);
        // ViewImage reads only the position extra and indexes Utility.filepath itself.
        i.putExtra("filepath", Utility.filepath);
        i.putExtra("filename", FileNameStrings);
        i.putExtra("position", pos);
        startActivity(i);
    }
}
