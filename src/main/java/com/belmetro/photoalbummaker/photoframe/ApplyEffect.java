/*
 * Lets the user preview effects on the shared bitmap Utility.tempImage and hand back the one they
 * pick. onCreate loads ads and binds views. Binding starts CreateEffects, which renders a preview
 * of each effect onto its button; onCreate then attaches the listeners. Tapping an effect computes
 * it from the unchanged source bitmap on a worker thread, shows it, and records in tag which
 * formula the single strength slider drives afterwards; the gamma button instead reveals three
 * per-channel sliders. Workers pass results back through effectedBitmap and runOnUiThread, and
 * Done copies the shown image into Utility.tempImage and finishes with result code 111.
 */
package com.belmetro.photoalbummaker.photoframe;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.belmetro.photoalbummaker.R;

/**
 * Acts as click listener for the buttons wired in addListner and as the seek bar listener for the
 * three colour sliders; the strength slider gets its own anonymous listener instead.
 */
public class ApplyEffect extends Activity implements AppInterface, View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /**
     * sbEffectValue is the single strength slider whose meaning depends on tag; sbRed, sbGreen and
     * sbBlue set per-channel gamma.
     */
    private SeekBar sbEffectValue,sbBlue,sbGreen,sbRed;
    /**
     * Rows holding the three colour sliders, shown only after the gamma button and hidden again on
     * any other tap.
     */
    private LinearLayout llBlue,llGreen,llRed;

    /**
     * Effect buttons; once CreateEffects finishes each one also shows a preview of its effect, and
     * the reset button shows the unedited image.
     */
    private ImageView btnResetForEffect, btnBlackAndWhiteForEffect, btnContrastForEffect, btnFleaForEffect, btnDarkForEffect,
            btnSnowForEffect, btnSepiaForEffect, btnEmbrossForEffect, btnGammaForEffect, btnColorBoostForEffect;

    private ImageView imViewAndroid,btnTintForEffect;
    /**
     * Source for every effect, set in bindView from Utility.tempImage; effects are always computed
     * from it rather than from the last result, so they replace each other instead of stacking.
     */
    private Bitmap editableBitmap;
    /**
     * Each show overwrites this field, and the UI-thread callbacks dismiss whatever dialog the
     * field holds when they run.
     */
    private ProgressDialog pd;
    /**
     * Last position of the strength slider, read on the main thread and consumed by the worker;
     * the brightness case negates it in place.
     */
    int progValue;
    /**
     * Result passed from a worker thread to the UI-thread runnable that displays it; cleared to
     * null before each job, so it stays null when no case in the worker's switch matches.
     */
    private Bitmap effectedBitmap;
    /**
     * tag picks the formula the strength slider applies (0 means none and disables the slider);
     * btnId is the last tapped view id, read by both the worker and its UI-thread callback.
     */
    private int tag,btnId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.apply_effect);
        // Order matters: bindView fills the slider fields that addListner attaches listeners to,
        // and it starts CreateEffects, whose onPostExecute uses button fields assigned in
        // addListner; that callback is posted to the main thread, so it runs only after onCreate
        // returns.
        loadAd();
        bindView();
        addListner();
    }

    /**
     * Requests a native express ad into the adViewN view and starts loading an interstitial whose
     * unit id comes from the admob_inter string resource.
     */
    public void loadAd(){
        NativeExpressAdView nAd = (NativeExpressAdView)findViewById(R.id.adViewN);
        AdRequest adRequest = new AdRequest.Builder().build();
        nAd.loadAd(adRequest);

        // Create an ad.
        InterstitialAd interstitial = new InterstitialAd(ApplyEffect.this);
        interstitial.setAdUnitId(getString(R.string.admob_inter));

        // Create ad request.
        AdRequest adRequest1 = new AdRequest.Builder().build();

        // Begin loading your interstitial.
        interstitial.loadAd(adRequest1);
    }

    @Override
    public void bindView() {
        // Any exception while binding, such as a view missing from the layout, is printed and the
        // rest of the binding is skipped, leaving the later fields null.
        try {
            sbEffectValue = (SeekBar) findViewById(R.id.sbEffectValueForEffect);
            sbBlue = (SeekBar) findViewById(R.id.sbBluValueForEffect);
            sbGreen = (SeekBar) findViewById(R.id.sbGreenValueForEffect);
            sbRed = (SeekBar) findViewById(R.id.sbRedValueForEffect);
            // Stays disabled until an effect with an adjustable strength is chosen.
            sbEffectValue.setEnabled(false);
            llBlue = (LinearLayout)findViewById(R.id.llBluSBForEffect);
            llGreen = (LinearLayout)findViewById(R.id.llGreenSBForEffect);
            llRed = (LinearLayout)findViewById(R.id.llRedSBForEffect);

            imViewAndroid = (ImageView) findViewById(R.id.ivPhotoForApplyEffect);
            // With no shared image nothing is shown, editableBitmap stays null and no previews are
            // built.
            if (Utility.tempImage != null) {
                imViewAndroid.setImageBitmap(Utility.tempImage);
                editableBitmap = Utility.tempImage;
                // onPreExecute runs right here on the main thread and shows the Wait dialog; the
                // previews are rendered in the background.
                new CreateEffects().execute();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Puts tag back to 0, the value for which none of the strength slider's cases match.
     */
    @Override
    public void init() {
        tag = 0;
    }

    /**
     * Needs bindView to have run first, because the slider fields it attaches listeners to are
     * assigned there.
     */
    @Override
    public void addListner() {
        ((ImageView)findViewById(R.id.btnDoneApplyEffect)).setOnClickListener(this);
        ((ImageView)findViewById(R.id.btnCleanForEffect)).setOnClickListener(this);

        // The button fields are assigned here rather than in bindView; CreateEffects'
        // onPostExecute later draws the previews into them.
        btnColorBoostForEffect = (ImageView) findViewById(R.id.btnColorBoostForEffect);
        btnDarkForEffect = (ImageView) findViewById(R.id.btnDarkForEffect);
        btnFleaForEffect = (ImageView) findViewById(R.id.btnFleaForEffect);
        btnResetForEffect = (ImageView) findViewById(R.id.btnResetForEffect);
        btnBlackAndWhiteForEffect = (ImageView) findViewById(R.id.btnBlackAndWhiteForEffect);
        btnContrastForEffect = (ImageView) findViewById(R.id.btnContrastForEffect);
        btnEmbrossForEffect = (ImageView) findViewById(R.id.btnEmbrossForEffect);
        btnGammaForEffect = (ImageView) findViewById(R.id.btnGammaForEffect);
        btnSepiaForEffect = (ImageView) findViewById(R.id.btnSepiaForEffect);
        btnSnowForEffect = (ImageView) findViewById(R.id.btnSnowForEffect);
        btnTintForEffect = (ImageView) findViewById(R.id.btnTintForEffect);

        btnColorBoostForEffect.setOnClickListener(this);
        btnDarkForEffect.setOnClickListener(this);
        btnFleaForEffect.setOnClickListener(this);
        btnBlackAndWhiteForEffect.setOnClickListener(this);
        btnResetForEffect.setOnClickListener(this);
        btnContrastForEffect.setOnClickListener(this);
        btnEmbrossForEffect.setOnClickListener(this);
        btnGammaForEffect.setOnClickListener(this);
        btnSepiaForEffect.setOnClickListener(this);
        btnSnowForEffect.setOnClickListener(this);
        btnTintForEffect.setOnClickListener(this);

        // The current effect is re-applied only when the user lets go of the slider, not on every
        // progress step, so each drag starts one background computation.
        sbEffectValue.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Read on the main thread before the worker starts; the worker reads the field,
                // not the seek bar.
                progValue = seekBar.getProgress();
                effectedBitmap = null;
                pd = ProgressDialog.show(ApplyEffect.this, "", "Wait Please,Applying Effect..", true, true);
                new Thread() {
                    @Override
                    public void run() {


                        // Each case calls the same Utility method as the button that set this tag,
                        // with the slider value in place of that button's default.
                        switch (tag) {

                            case 1:
                                effectedBitmap = Utility.takeContrast(editableBitmap, progValue);
                                break;
                            case 2:
                                // The slider runs upward while the brightness offset runs
                                // downward: a position of 80 becomes -80, the value the brightness
                                // button applies.
                                progValue = -progValue;
                                effectedBitmap = Utility.SetBrightness(editableBitmap, progValue);
                                break;

                            case 3:
                                effectedBitmap = Utility.boostColor(editableBitmap, 1, progValue);
                                break;

                            case 4:
                                effectedBitmap = Utility.takeColorContrast(editableBitmap, progValue);
                                break;
                            case 5:
                                // Integer division: a position of 25 gives gamma 2 on each
                                // channel, and any position below 10 gives 0.
                                effectedBitmap = Utility.setGamma(editableBitmap, progValue / 10, progValue / 10, progValue / 10);
                                break;
                            case 6:
                                effectedBitmap = Utility.applyHueFilterEffect(editableBitmap, progValue);
                                break;
                            case 7:
                                effectedBitmap = Utility.applySaturationFilter(editableBitmap, progValue);
                                break;
                            case 8:
                                // Only the strength varies; the other three arguments match the
                                // sepia button's call.
                                effectedBitmap = Utility.applySepiaToningEffect(editableBitmap, progValue, 2.2, 0, 2.2);
                                break;
                            case 9:
                                effectedBitmap = Utility.applySmoothEffect(editableBitmap, progValue);
                                break;
                            case 10:
                                effectedBitmap = Utility.applyTintEffect(editableBitmap, progValue);
                                break;


                        }
                        // The dialog and the image view belong to the UI, so the result is
                        // delivered on the main thread.
                        runOnUiThread(new Runnable() {


                            @Override
                            public void run() {
                                pd.dismiss();
                                imViewAndroid.setImageBitmap(effectedBitmap);
                            }
                        });

                    }

                }.start();
            }
        });

        // The three colour sliders share this activity's own listener, which recomputes gamma from
        // all three positions at once.
        sbGreen.setOnSeekBarChangeListener(this);
        sbBlue.setOnSeekBarChangeListener(this);
        sbRed.setOnSeekBarChangeListener(this);
    }

    /**
     * For a nonzero tag, enables the slider with range 0..maxValue at the given position; for tag
     * 0 it disables the slider and puts it back to 0, ignoring the other two arguments. Max is set
     * before progress because the seek bar clamps progress to its current max; contrast's 100
     * would become 10 if the previous effect had left max at 10.
     */
    public void enableDisableSeekbar(int tagValue, int maxValue, int progress) {
        if (tagValue != 0) {
            sbEffectValue.setEnabled(true);
            sbEffectValue.setMax(maxValue);
            sbEffectValue.setProgress(progress);
        } else {
            sbEffectValue.setEnabled(false);
            sbEffectValue.setProgress(0);
        }


    }

    /**
     * Handles every wired button, Done and clean included: shows a progress dialog, computes the
     * effect on a worker thread, then on the main thread sets up the slider for that effect and
     * shows the result.
     */
    @Override
    public void onClick(View v) {
        btnId = v.getId();
        // Cleared so that a tap with no matching worker case, such as Done, leaves it null.
        effectedBitmap = null;
         pd = ProgressDialog.show(ApplyEffect.this, "", "Wait Please,Applying Effect..", true, true);
        // Each tap restores the single slider and hides the colour rows; only the gamma case below
        // swaps them back.
        sbEffectValue.setVisibility(View.VISIBLE);
        llBlue.setVisibility(View.GONE);
        llGreen.setVisibility(View.GONE);
        llRed.setVisibility(View.GONE);
        new Thread() {
            @Override
            public void run() {
                // One worker at a time, so the result shown last is that of the latest tap.
                synchronized (ApplyEffect.this) {

                    // Each case sets tag, which ties this button to the matching case in the
                    // slider's switch, and computes the effect at its default strength; tag 0
                    // marks effects with nothing to adjust.
                    switch (btnId) {

                        /**

                         * when user click button to clean edited image
                         * it return to its original state
                         *
                         * */

                        case R.id.btnCleanForEffect:
                            tag = 0;
                            // Clean and reset both show the bitmap in Utility.tempImage unaltered.
                            effectedBitmap = Utility.tempImage;
                            break;


                        /**
                         *
                         * when user click button to reset edited changes
                         * it return to its original state
                         * */
                        case R.id.btnResetForEffect:
                            tag = 0;
                            effectedBitmap = Utility.tempImage;
                            break;

                        case R.id.btnBlackAndWhiteForEffect:
                            tag = 1;
                            // The default 50 is also the slider position set below for this
                            // button, on a range of 0..100.
                            effectedBitmap = Utility.takeContrast(editableBitmap, 50);
                            break;

                        case R.id.btnBrigthnessForEffect:
                            tag = 2;
                            // Brightness applies -80 while the slider below starts at 80; the
                            // slider's case 2 negates its value so the two line up.
                            effectedBitmap = Utility.SetBrightness(editableBitmap, -80);
                            break;

                        case R.id.btnHueForEffect:
                            tag = 6;
                            effectedBitmap = Utility.applyHueFilterEffect(editableBitmap, 3);
                            break;
                        case R.id.btnContrastForEffect:
                            tag = 4;
                            effectedBitmap = Utility.takeColorContrast(editableBitmap, 100);
                            break;
                        case R.id.btnSepiaForEffect:
                            tag = 8;
                            effectedBitmap = Utility.applySepiaToningEffect(editableBitmap, 50, 2.2, 0, 2.2);
                            break;

                        case R.id.btnReflecationForEffect:
                            tag = 0;

                            effectedBitmap = Utility.getRefelection(editableBitmap);
                            break;
                        case R.id.btnShadowForEffect:
                            tag = 0;
                            effectedBitmap = Utility.highlightImage(editableBitmap);
                            break;
                        case R.id.btnGrayForEffect:
                            tag = 0;
                            effectedBitmap = Utility.grayScaleImage(editableBitmap);
                            break;
                        case R.id.btnGammaForEffect:
                            tag = 5;
                            // 0.8 on every channel, which colour slider positions of 8 reproduce,
                            // since those sliders divide by 10.0.
                            effectedBitmap = Utility.setGamma(editableBitmap, 0.8, 0.8, 0.8);
                            break;
                        case R.id.btnFleaForEffect:
                            tag = 0;
                            effectedBitmap = Utility.applyFleaEffect(editableBitmap);
                            break;

                        case R.id.btnSaturationForEffect:
                            tag = 7;
                            effectedBitmap = Utility.applySaturationFilter(editableBitmap, 1);
                            break;
                        case R.id.btnTintForEffect:
                            tag = 10;
                            effectedBitmap = Utility.applyTintEffect(editableBitmap, 80);
                            break;
                        case R.id.btnEmbrossForEffect:
                            tag = 0;
                            effectedBitmap = Utility.doEmboss(editableBitmap);
                            break;

                        case R.id.btnEngraveForEffect:
                            tag = 0;
                            effectedBitmap = Utility.doEngrave(editableBitmap);
                            break;
                        case R.id.btnDarkForEffect:
                            tag = 0;
                            effectedBitmap = Utility.applyDarkFilter(editableBitmap);
                            break;

                        case R.id.btnSnowForEffect:
                            tag = 0;
                            effectedBitmap = Utility.applySnowFallingEffect(editableBitmap);
                            break;
                        case R.id.btnSmoothForEffect:
                            tag = 9;
                            effectedBitmap = Utility.applySmoothEffect(editableBitmap, 5);
                            break;
                        case R.id.btnColorBoostForEffect:
                            tag = 3;
                            // The middle argument is 1 both here and in the slider's case 3; only
                            // the last value, 90, is adjustable.
                            effectedBitmap = Utility.boostColor(editableBitmap, 1, 90);
                            break;

                    }

                    runOnUiThread(new Runnable() {

                        @Override
                        public void run() {
                            pd.dismiss();
                            // Runs after the worker's switch, so tag already holds the new
                            // effect's value when the slider is set up.
                            switch (btnId) {
                                case R.id.btnCleanForEffect:
                                    enableDisableSeekbar(tag, 0, 0);
                                    break;
                                case R.id.btnDoneApplyEffect:
                                    // Takes whatever the image view shows, the last effect
                                    // computed, and publishes it through Utility.tempImage; the
                                    // cast relies on setImageBitmap having wrapped the bitmap in a
                                    // BitmapDrawable.
                                    Utility.tempImage = ((BitmapDrawable) imViewAndroid.getDrawable()).getBitmap();
                                    Intent i = new Intent();
                                    // The intent is empty: the result image travels through
                                    // Utility.tempImage, not the intent.
                                    setResult(111, i);
                                    finish();
                                    break;

                                case R.id.btnResetForEffect:
                                    enableDisableSeekbar(tag, 0, 0);
                                    break;

                                case R.id.btnBlackAndWhiteForEffect:
                                    enableDisableSeekbar(tag, 100, 50);
                                    break;

                                case R.id.btnBrigthnessForEffect:
                                    enableDisableSeekbar(tag, 100, 80);
                                    break;

                                case R.id.btnHueForEffect:
                                    enableDisableSeekbar(tag, 10, 3);
                                    break;
                                case R.id.btnContrastForEffect:
                                    enableDisableSeekbar(tag, 110, 100);
                                    break;
                                case R.id.btnSepiaForEffect:
                                    enableDisableSeekbar(tag, 100, 50);
                                    break;

                                case R.id.btnReflecationForEffect:
                                    enableDisableSeekbar(tag, 0, 0);
                                    break;
                                case R.id.btnShadowForEffect:
                                    enableDisableSeekbar(tag, 0, 0);
                                    break;
                                case R.id.btnGrayForEffect:
                                    enableDisableSeekbar(tag, 0, 0);
                                    break;
                                case R.id.btnGammaForEffect:
                                    llBlue.setVisibility(View.VISIBLE);
                                    llGreen.setVisibility(View.VISIBLE);
                                    llRed.setVisibility(View.VISIBLE);
                                    sbEffectValue.setVisibility(View.GONE);
                                    // The gamma strength comes from the colour sliders instead, so
                                    // the hidden strength slider is given a range of 0.
                                    enableDisableSeekbar(tag, 0, 0);
                                    break;
                                case R.id.btnFleaForEffect:
                                    enableDisableSeekbar(tag, 0, 0);
                                    break;

                                case R.id.btnSaturationForEffect:
                                    enableDisableSeekbar(tag, 10, 1);
                                    break;

                                case R.id.btnTintForEffect:
                                    enableDisableSeekbar(tag, 100, 80);
                                    break;

                                case R.id.btnEmbrossForEffect:
                                    enableDisableSeekbar(tag, 0, 0);
                                    break;


                                case R.id.btnEngraveForEffect:
                                    enableDisableSeekbar(tag, 0, 0);
                                    break;
                                case R.id.btnDarkForEffect:
                                    enableDisableSeekbar(tag, 0, 0);
                                    break;

                                case R.id.btnSnowForEffect:
                                    enableDisableSeekbar(tag, 0, 0);
                                    break;
                                case R.id.btnSmoothForEffect:
                                    enableDisableSeekbar(tag, 10, 9);
                                    break;

                                case R.id.btnColorBoostForEffect:
                                    enableDisableSeekbar(tag, 100, 90);
                                    break;

                                default:
                                    break;
                            }

                            // For Done the displayed image was already read above before this line
                            // replaces it.
                            imViewAndroid.setImageBitmap(effectedBitmap);

                        }
                    });
                }
            }


        }.start();


    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Fires for any of the three colour sliders and recomputes gamma from all three positions on a
     * worker thread; unlike the strength slider, it shows no progress dialog.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        new Thread() {
            @Override
            public void run() {
                super.run();
                // One worker at a time, so the result shown last is that of the bars as they now stand.
                synchronized (ApplyEffect.this) {
                    // Floating division keeps fractions: positions 8, 10 and 12 give gamma 0.8,
                    // 1.0 and 1.2 for red, green and blue.
                    effectedBitmap=Utility.setGamma(editableBitmap,sbRed.getProgress()/10.0,sbGreen.getProgress()/10.0,sbBlue.getProgress()/10.0);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            imViewAndroid.setImageBitmap(effectedBitmap);
                        }
                    });
                }
            }
        }.start();
    }


    /*-------------------------AsynTask Class --------------------------------------------------*/

    class CreateEffects extends AsyncTask<Void, Void, Void> {

        /**
         * Written by doInBackground and read in onPostExecute; AsyncTask runs the second after the
         * first finishes, so the main thread sees the finished bitmaps.
         */
        Bitmap bmpBlackAndWhiteForEffect,
                bmpContrastForEffect,
                bmpResetForEffect,
                bmpFleaForEffect,
                bmpDarkForEffect,
                bmpSnowForEffect,
                bmpSepiaForEffect,
                bmpEmbrossForEffect,
                bmpGammaForEffect,
                bmpColorBoostForEffect,
                bmpTintForEffec;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on the main thread from execute() and dismissed at the end of onPostExecute.
            pd = ProgressDialog.show(ApplyEffect.this, "", "Wait...", true, true);
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Each preview uses the same arguments as the matching button's tap in onClick, so a
            // thumbnail shows what tapping it applies.
            bmpBlackAndWhiteForEffect = Utility.takeContrast(editableBitmap, 50);
            bmpContrastForEffect = Utility.takeColorContrast(editableBitmap, 100);
            bmpEmbrossForEffect = Utility.doEmboss(editableBitmap);
            bmpGammaForEffect = Utility.setGamma(editableBitmap, 0.8, 0.8, 0.8);
            bmpSepiaForEffect = Utility.applySepiaToningEffect(editableBitmap, 50, 2.2, 0, 2.2);
            bmpColorBoostForEffect = Utility.boostColor(editableBitmap, 1, 90);
            bmpDarkForEffect = Utility.applyDarkFilter(editableBitmap);
            bmpFleaForEffect = Utility.applyFleaEffect(editableBitmap);
            bmpSnowForEffect = Utility.applySnowFallingEffect(editableBitmap);
            bmpTintForEffec = Utility.applyTintEffect(editableBitmap, 80);

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // The reset button shows the unedited source instead of an effect.
            btnResetForEffect.setImageBitmap(editableBitmap);
            btnBlackAndWhiteForEffect.setImageBitmap(bmpBlackAndWhiteForEffect);
            btnContrastForEffect.setImageBitmap(bmpContrastForEffect);
            btnSepiaForEffect.setImageBitmap(bmpSepiaForEffect);
            btnEmbrossForEffect.setImageBitmap(bmpEmbrossForEffect);
            btnGammaForEffect.setImageBitmap(bmpGammaForEffect);
            btnColorBoostForEffect.setImageBitmap(bmpColorBoostForEffect);
            btnDarkForEffect.setImageBitmap(bmpDarkForEffect);
            btnFleaForEffect.setImageBitmap(bmpFleaForEffect);
            btnSnowForEffect.setImageBitmap(bmpSnowForEffect);
            btnTintForEffect.setImageBitmap(bmpTintForEffec);
            // Dismissed only after every button has its preview.
            pd.dismiss();

        }

    }


}
