/*
 * Lets the user edit one shared picture, Utility.tempImage, in three panels held by a ViewFlipper:
 * effects, overlays and borders. Each panel renders a preview from editableBitmap into its own
 * ImageView on a worker thread, with a ProgressDialog over the work and the result posted back
 * with runOnUiThread. When a panel tab is tapped, mConfirmDialog offers to commit that panel's
 * preview: the image becomes the new Utility.tempImage and editableBitmap and is copied into the
 * other two panels before mSwitchLayout flips. Done buttons and the back key go through
 * mConfirmApplyFinalChanges, which finishes with result 111 (apply 1) after storing the current
 * panel's image, or 112 (apply 0).
 */
package com.belmetro.photoalbummaker.frame;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.InterstitialAd;
import com.belmetro.photoalbummaker.R;
import com.belmetro.photoalbummaker.photoframe.ColorPickerDialog;
import com.belmetro.photoalbummaker.photoframe.Log;
import com.belmetro.photoalbummaker.photoframe.Utility;

/**
 * Serves itself as the listener for the red, green and blue gamma bars, and as the colour callback
 * for ColorPickerDialog, which calls colorChanged to rebuild the border.
 */
public class EditImageAct extends Activity implements OnSeekBarChangeListener,
		com.belmetro.photoalbummaker.photoframe.ColorPickerDialog.OnColorChangedListener {

	/**
	 * The committed base image that every preview is computed from. Filters always start from it
	 * rather than from the last preview, so moving a slider twice does not stack the effect. It
	 * only changes on a "Yes" in mConfirmDialog.
	 */
	private Bitmap editableBitmap;

	/**
	 * Which panel is on screen: "effect", "overlay" or "border". mSwitchLayout picks the flip
	 * direction from it, and both confirm dialogs use it to choose which ImageView holds the image
	 * to keep. It must match the child the flipper shows, which starts as effect.
	 */
	private String mCurrentLL = "effect";
	/**
	 * Id of the effect button tapped last. The worker thread and its UI runnable both read it to
	 * pick the filter and the slider setup.
	 */
	private int btnId;
	/**
	 * The progress dialog opened last. Each worker dismisses whatever this refers to when its UI
	 * step runs.
	 */
	private ProgressDialog pd;
	/**
	 * Children are ordered effect, overlay, border. mSwitchLayout relies on this order, and on the
	 * flipper wrapping from the last child to the first.
	 */
	private ViewFlipper view_flip;
	private ImageView ivBorder, ivColorPicker;
	/**
	 * Effect buttons whose images CreateEffects replaces with small previews of their own effect.
	 */
	ImageView btnBlackAndWhiteForEffect,
			btnContrastForEffect, btnEmbrossForEffect, btnGammaForEffect,
			btnSepiaForEffect, btnTintForEffect, btnResetForEffect,
			btnColorBoostForEffect, btnDarkForEffect, btnFleaForEffect,
			btnSnowForEffect;
	/**
	 * sbEffectValue re-runs the current preset with a new strength. sbOpacity re-blends the chosen
	 * overlay. The red, green and blue bars drive the gamma effect.
	 */
	private SeekBar sbEffectValue, sbOpacity, sbBlue, sbGreen, sbRed;
	private LinearLayout llBlue, llGreen, llRed;
	/**
	 * Strength read from sbEffectValue on release. The brightness case negates it in place before
	 * use.
	 */
	int progValue;

	/**
	 * Which filter sbEffectValue re-applies, set by the preset tapped last. The value 0 means the
	 * preset has no adjustable strength, and enableDisableSeekbar then disables the slider.
	 */
	private int tag;
	private SeekBar sbBorderSize;
	/**
	 * Border width in whatever unit Utility.addBorder uses. It is updated live while dragging and
	 * is also used when the colour changes.
	 */
	private int border_size = 5;
	/**
	 * progress_overlay is the opacity last set on sbOpacity. currOverLay is the selected overlay,
	 * 1 to 10, or 0 when none is selected, in which case releasing the opacity bar does nothing.
	 */
	private int progress_overlay, currOverLay;
	/**
	 * Border colour. It starts black through init and is replaced by the picker's choice.
	 */
	private int border_color;
	/**
	 * Preview for the effects panel.
	 */
	private ImageView imViewAndroid;
	/**
	 * Preview for the overlays panel.
	 */
	private ImageView imgMain;
	/**
	 * Result of the most recent preview computation, shared by the effect, overlay and gamma
	 * workers. Each worker writes it before posting the assignment to the view.
	 */
	private Bitmap effectedBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_image);

		// bindView must run before addListner, because the listeners are attached to seek bars
		// that bindView looks up, such as sbGreen and sbEffectValue.
		loadAd();
		bindView();
		init();
		addListner();
	}

	/**
	 * Builds an interstitial for the unit id in R.string.admob_inter and starts loading it with a
	 * default request.
	 */
	public void loadAd() {
		// Create the interstitial.
		InterstitialAd interstitial = new InterstitialAd(
				EditImageAct.this);
		interstitial
				.setAdUnitId(getString(R.string.admob_inter));

		// Create ad request.
		com.google.android.gms.ads.AdRequest adRequest1 = new com.google.android.gms.ads.AdRequest.Builder()
				.build();
		// Begin loading your interstitial.
		interstitial.loadAd(adRequest1);
	}

	/**
	 * Sets the starting border colour and marks no effect preset as chosen, so the effect slider
	 * stays inert.
	 */
	private void init() {
		border_color = getResources().getColor(R.color.Black);
		tag = 0;
	}

	/**
	 * Looks up the panel views and seeds all three previews and editableBitmap from
	 * Utility.tempImage.
	 */
	private void bindView() {
		view_flip = (ViewFlipper) findViewById(R.id.view_flipperForEditImage);
		ivBorder = (ImageView) findViewById(R.id.ivImageForBorder);
		ivColorPicker = (ImageView) findViewById(R.id.ivColorPickerForBorder);
		sbBorderSize = (SeekBar) findViewById(R.id.sbBorderSizeForBorder);
		// If no image was handed over, editableBitmap stays null, no thumbnails are built and the
		// previews get a null bitmap.
		if (Utility.tempImage != null) {
			ivBorder.setImageBitmap(Utility.tempImage);
			editableBitmap = Utility.tempImage;
			// The thumbnail buttons are looked up later, in addListner. This still works because
			// onPostExecute is posted to the main thread and cannot run before onCreate returns.
			new CreateEffects().execute();
		} else {
			Log.v("TAG", "Bitmp Null");
		}

		/******************************** view for overlay **************************/
		try {
			sbOpacity = (SeekBar) findViewById(R.id.sbOpacityForApplyOverlay);
			imgMain = (ImageView) findViewById(R.id.ivPhotoForApplyOverlay);
			imgMain.setImageBitmap(editableBitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
		/******************************** view for effects **************************/
		try {

			sbEffectValue = (SeekBar) findViewById(R.id.sbEffectValueForEffect);
			sbBlue = (SeekBar) findViewById(R.id.sbBluValueForEffect);
			sbGreen = (SeekBar) findViewById(R.id.sbGreenValueForEffect);
			sbRed = (SeekBar) findViewById(R.id.sbRedValueForEffect);
			// Stays disabled until a preset with a nonzero tag turns it on through
			// enableDisableSeekbar.
			sbEffectValue.setEnabled(false);
			llBlue = (LinearLayout) findViewById(R.id.llBluSBForEffect);
			llGreen = (LinearLayout) findViewById(R.id.llGreenSBForEffect);
			llRed = (LinearLayout) findViewById(R.id.llRedSBForEffect);
			imViewAndroid = (ImageView) findViewById(R.id.ivPhotoForApplyEffect);
			imViewAndroid.setImageBitmap(editableBitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**** add lsitener ****/
	private void addListner() {

		// Attaches one shared listener per panel. Each listener switches on the view id, so a new
		// button needs both a listener call here and a case in that switch.
		ivColorPicker.setOnClickListener(mBorderListner);

		((ImageView) findViewById(R.id.btnDoneApplyBorder))
				.setOnClickListener(mBorderListner);

		((ImageView) findViewById(R.id.btnCleanForBorder))
				.setOnClickListener(mBorderListner);

		// The border is redrawn only when the thumb is released. Dragging just records the width
		// in border_size.
		sbBorderSize
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						// Adding a border to a full image is slow, so it runs off the UI thread,
						// and only the view update is posted back.
						new Thread(new Runnable() {

							@Override
							public void run() {

								final Bitmap tempBmp = Utility.addBorder(
										editableBitmap, border_size,
										border_color);
								// Views may only be touched on the main thread, so the new bitmap
								// is handed back through runOnUiThread.
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										ivBorder.setImageBitmap(tempBmp);
									}
								});
							}
						}).start();
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						border_size = progress;

					}
				});
		/**** -------------------OverLay ---------------****/

		((ImageView) findViewById(R.id.btnDoneForOverlay))
				.setOnClickListener(mApplyOverlayListner);
		((ImageView) findViewById(R.id.btnCleanForOverlay))
				.setOnClickListener(mApplyOverlayListner);
		((ImageButton) findViewById(R.id.img1))
				.setOnClickListener(mApplyOverlayListner);
		((ImageButton) findViewById(R.id.img2))
				.setOnClickListener(mApplyOverlayListner);
		((ImageButton) findViewById(R.id.img3))
				.setOnClickListener(mApplyOverlayListner);
		((ImageButton) findViewById(R.id.img4))
				.setOnClickListener(mApplyOverlayListner);
		((ImageButton) findViewById(R.id.img5))
				.setOnClickListener(mApplyOverlayListner);
		((ImageButton) findViewById(R.id.img6))
				.setOnClickListener(mApplyOverlayListner);
		((ImageButton) findViewById(R.id.img7))
				.setOnClickListener(mApplyOverlayListner);
		((ImageButton) findViewById(R.id.img8))
				.setOnClickListener(mApplyOverlayListner);
		((ImageButton) findViewById(R.id.img9))
				.setOnClickListener(mApplyOverlayListner);
		((ImageButton) findViewById(R.id.img10))
				.setOnClickListener(mApplyOverlayListner);

		// Re-blends the selected overlay at the new opacity when the thumb is released. For
		// example, choosing img3 and then dragging to 200 reloads b_overlay3 and blends it with
		// 200.
		sbOpacity
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

						// The ten cases differ only in the drawable they load. Case 0, no overlay
						// selected, falls to default and does nothing.
						switch (currOverLay) {
						case 1:
							pd = ProgressDialog
									.show(EditImageAct.this,
											"",
											"Wait Please,Applying Overlay..",
											true, true);
							new Thread(new Runnable() {

								@Override
								public void run() {
									Bitmap bmpOverlay1 = BitmapFactory
											.decodeResource(getResources(),
													R.drawable.b_overlay1);

									// The overlay is stretched to the exact size of editableBitmap
									// so the two bitmaps line up pixel for pixel. The false flag
									// turns off bilinear filtering for the scale.
									Bitmap temp1 = Bitmap.createScaledBitmap(
											bmpOverlay1,
											editableBitmap.getWidth(),
											editableBitmap.getHeight(), false);
									// Blends onto the committed image, not onto the previous
									// overlay preview, so a new opacity replaces the old one
									// instead of adding to it.
									effectedBitmap = Utility.overlay(
											editableBitmap, temp1,
											progress_overlay);
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											pd.dismiss();
											imgMain.setImageBitmap(effectedBitmap);
										}
									});
								}
							}).start();
							break;
						case 2:
							pd = ProgressDialog
									.show(EditImageAct.this,
											"",
											"Wait Please,Applying Overlay..",
											true, true);
							new Thread(new Runnable() {

								@Override
								public void run() {
									Bitmap bmpOverlay2 = BitmapFactory
											.decodeResource(getResources(),
													R.drawable.b_overlay2);

									Bitmap temp2 = Bitmap.createScaledBitmap(
											bmpOverlay2,
											editableBitmap.getWidth(),
											editableBitmap.getHeight(), false);
									effectedBitmap = Utility.overlay(
											editableBitmap, temp2,
											progress_overlay);
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											pd.dismiss();
											imgMain.setImageBitmap(effectedBitmap);
										}
									});
								}
							}).start();
							break;
						case 3:
							pd = ProgressDialog
									.show(EditImageAct.this,
											"",
											"Wait Please,Applying Overlay..",
											true, true);
							new Thread(new Runnable() {

								@Override
								public void run() {
									Bitmap bmpOverlay3 = BitmapFactory
											.decodeResource(getResources(),
													R.drawable.b_overlay3);

									Bitmap temp3 = Bitmap.createScaledBitmap(
											bmpOverlay3,
											editableBitmap.getWidth(),
											editableBitmap.getHeight(), false);
									effectedBitmap = Utility.overlay(
											editableBitmap, temp3,
											progress_overlay);
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											pd.dismiss();
											imgMain.setImageBitmap(effectedBitmap);
										}
									});
								}
							}).start();
							break;
						case 4:
							pd = ProgressDialog
									.show(EditImageAct.this,
											"",
											"Wait Please,Applying Overlay..",
											true, true);
							new Thread(new Runnable() {

								@Override
								public void run() {
									Bitmap bmpOverlay4 = BitmapFactory
											.decodeResource(getResources(),
													R.drawable.b_overlay4);

									Bitmap temp4 = Bitmap.createScaledBitmap(
											bmpOverlay4,
											editableBitmap.getWidth(),
											editableBitmap.getHeight(), false);
									effectedBitmap = Utility.overlay(
											editableBitmap, temp4,
											progress_overlay);
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											pd.dismiss();
											imgMain.setImageBitmap(effectedBitmap);
										}
									});
								}
							}).start();
							break;
						case 5:
							pd = ProgressDialog
									.show(EditImageAct.this,
											"",
											"Wait Please,Applying Overlay..",
											true, true);
							new Thread(new Runnable() {

								@Override
								public void run() {
									Bitmap bmpOverlay5 = BitmapFactory
											.decodeResource(getResources(),
													R.drawable.b_overlay5);

									Bitmap temp5 = Bitmap.createScaledBitmap(
											bmpOverlay5,
											editableBitmap.getWidth(),
											editableBitmap.getHeight(), false);
									effectedBitmap = Utility.overlay(
											editableBitmap, temp5,
											progress_overlay);
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											pd.dismiss();
											imgMain.setImageBitmap(effectedBitmap);
										}
									});
								}
							}).start();
							break;
						case 6:
							pd = ProgressDialog
									.show(EditImageAct.this,
											"",
											"Wait Please,Applying Overlay..",
											true, true);
							new Thread(new Runnable() {

								@Override
								public void run() {
									Bitmap bmpOverlay6 = BitmapFactory
											.decodeResource(getResources(),
													R.drawable.b_overlay6);

									Bitmap temp6 = Bitmap.createScaledBitmap(
											bmpOverlay6,
											editableBitmap.getWidth(),
											editableBitmap.getHeight(), false);
									effectedBitmap = Utility.overlay(
											editableBitmap, temp6,
											progress_overlay);
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											pd.dismiss();
											imgMain.setImageBitmap(effectedBitmap);
										}
									});
								}
							}).start();
							break;
						case 7:
							pd = ProgressDialog
									.show(EditImageAct.this,
											"",
											"Wait Please,Applying Overlay..",
											true, true);
							new Thread(new Runnable() {

								@Override
								public void run() {
									Bitmap bmpOverlay7 = BitmapFactory
											.decodeResource(getResources(),
													R.drawable.b_overlay7);

									Bitmap temp7 = Bitmap.createScaledBitmap(
											bmpOverlay7,
											editableBitmap.getWidth(),
											editableBitmap.getHeight(), false);
									effectedBitmap = Utility.overlay(
											editableBitmap, temp7,
											progress_overlay);
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											pd.dismiss();
											imgMain.setImageBitmap(effectedBitmap);
										}
									});
								}
							}).start();
							break;
						case 8:
							pd = ProgressDialog
									.show(EditImageAct.this,
											"",
											"Wait Please,Applying Overlay..",
											true, true);
							new Thread(new Runnable() {

								@Override
								public void run() {
									Bitmap bmpOverlay8 = BitmapFactory
											.decodeResource(getResources(),
													R.drawable.b_overlay8);

									Bitmap temp8 = Bitmap.createScaledBitmap(
											bmpOverlay8,
											editableBitmap.getWidth(),
											editableBitmap.getHeight(), false);
									effectedBitmap = Utility.overlay(
											editableBitmap, temp8,
											progress_overlay);
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											pd.dismiss();
											imgMain.setImageBitmap(effectedBitmap);
										}
									});
								}
							}).start();
							break;
						case 9:
							pd = ProgressDialog
									.show(EditImageAct.this,
											"",
											"Wait Please,Applying Overlay..",
											true, true);
							new Thread(new Runnable() {

								@Override
								public void run() {
									Bitmap bmpOverlay9 = BitmapFactory
											.decodeResource(getResources(),
													R.drawable.b_overlay9);

									Bitmap temp9 = Bitmap.createScaledBitmap(
											bmpOverlay9,
											editableBitmap.getWidth(),
											editableBitmap.getHeight(), false);
									effectedBitmap = Utility.overlay(
											editableBitmap, temp9,
											progress_overlay);
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											pd.dismiss();
											imgMain.setImageBitmap(effectedBitmap);
										}
									});
								}
							}).start();
							break;
						case 10:
							pd = ProgressDialog
									.show(EditImageAct.this,
											"",
											"Wait Please,Applying Overlay..",
											true, true);
							new Thread(new Runnable() {

								@Override
								public void run() {
									Bitmap bmpOverlay10 = BitmapFactory
											.decodeResource(getResources(),
													R.drawable.b_overlay10);

									Bitmap temp10 = Bitmap.createScaledBitmap(
											bmpOverlay10,
											editableBitmap.getWidth(),
											editableBitmap.getHeight(), false);
									effectedBitmap = Utility.overlay(
											editableBitmap, temp10,
											progress_overlay);
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											pd.dismiss();
											imgMain.setImageBitmap(effectedBitmap);
										}
									});
								}
							}).start();
							break;

						default:
							break;
						}

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						progress_overlay = progress;

					}
				});

		((Button) findViewById(R.id.btnEffectForEditImage))
				.setOnClickListener(mChangeLayoutListner);
		((Button) findViewById(R.id.btnOverlayForEditImage))
				.setOnClickListener(mChangeLayoutListner);
		((Button) findViewById(R.id.btnBorderForEditImage))
				.setOnClickListener(mChangeLayoutListner);
		((ImageView) findViewById(R.id.btnDoneApplyEffect))
				.setOnClickListener(mApplyEffectListner);
		((ImageView) findViewById(R.id.btnCleanForEffect))
				.setOnClickListener(mApplyEffectListner);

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

		btnColorBoostForEffect.setOnClickListener(mApplyEffectListner);
		btnDarkForEffect.setOnClickListener(mApplyEffectListner);
		btnFleaForEffect.setOnClickListener(mApplyEffectListner);
		btnBlackAndWhiteForEffect.setOnClickListener(mApplyEffectListner);
		btnResetForEffect.setOnClickListener(mApplyEffectListner);
		btnContrastForEffect.setOnClickListener(mApplyEffectListner);
		btnEmbrossForEffect.setOnClickListener(mApplyEffectListner);
		btnGammaForEffect.setOnClickListener(mApplyEffectListner);
		btnSepiaForEffect.setOnClickListener(mApplyEffectListner);
		btnSnowForEffect.setOnClickListener(mApplyEffectListner);
		btnTintForEffect.setOnClickListener(mApplyEffectListner);

		sbGreen.setOnSeekBarChangeListener(EditImageAct.this);
		sbBlue.setOnSeekBarChangeListener(EditImageAct.this);
		sbRed.setOnSeekBarChangeListener(EditImageAct.this);

		// Re-runs the preset recorded in tag with the strength the user releases at. Dragging
		// alone does nothing.
		sbEffectValue
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {

						// The value is captured on the UI thread before the worker starts, and the
						// old result is cleared so a case that computes nothing shows no image.
						progValue = seekBar.getProgress();
						effectedBitmap = null;
						pd = ProgressDialog
								.show(EditImageAct.this,
										"",
										"Wait Please,Applying Effect..",
										true, true);
						new Thread() {
							public void run() {
								// Each tag matches the preset that set it in mApplyEffectListner,
								// and the values mirror that preset's hard-coded argument. Tag 0
								// is not reachable here, because the slider is disabled then.
								switch (tag) {
								case 1:
									effectedBitmap = Utility.takeContrast(
											editableBitmap, progValue);
									break;
								case 2:
									// The slider only gives non-negative values, while the preset
									// passes -80. So for brightness a slider value of 80 becomes
									// -80, reproducing the preset.
									progValue = -progValue;

									effectedBitmap = Utility.SetBrightness(
											editableBitmap, progValue);
									break;

								case 3:
									effectedBitmap = Utility.boostColor(
											editableBitmap, 1, progValue);
									break;
								case 4:
									effectedBitmap = Utility
											.takeColorContrast(editableBitmap,
													progValue);
									break;

								case 5:
									// Integer division: a progress of 15 gives 1 for each channel
									// and 9 gives 0. In practice the gamma preset sets this
									// slider's max to 0 and hides it, and the RGB bars are used
									// instead.
									effectedBitmap = Utility.setGamma(
											editableBitmap, progValue / 10,
											progValue / 10, progValue / 10);
									break;
								case 6:

									effectedBitmap = Utility
											.applyHueFilterEffect(
													editableBitmap, progValue);
									break;
								case 7:
									effectedBitmap = Utility
											.applySaturationFilter(
													editableBitmap, progValue);
									break;
								case 8:
									// Only the first strength argument follows the slider. The
									// three trailing factors stay fixed at the preset's values.
									effectedBitmap = Utility
											.applySepiaToningEffect(
													editableBitmap, progValue,
													2.2, 0, 2.2);
									break;

								case 9:
									effectedBitmap = Utility.applySmoothEffect(
											editableBitmap, progValue);
									break;

								case 10:
									effectedBitmap = Utility.applyTintEffect(
											editableBitmap, progValue);
									break;

								default:
									break;

								}

								// Dismisses the dialog and shows the new preview, or an empty view
								// if the switch left effectedBitmap null.
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										pd.dismiss();
										imViewAndroid
												.setImageBitmap(effectedBitmap);
									}
								});

							};
						}.start();

					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {

					}
				});

	}

	/**
	 * Tapping any of the three panel tabs asks whether to keep the current panel's work before
	 * switching to the tab's panel.
	 */
	OnClickListener mChangeLayoutListner = new OnClickListener() {

		@Override
		public void onClick(View v) {
			mConfirmDialog(v.getId());
		}
	};

	/**
	 * id_ll is the id of the tab tapped. Both answers switch to that panel, and only "Yes"
	 * commits. Tapping the tab of the panel already shown still opens the dialog, and
	 * mSwitchLayout then does nothing.
	 */
	public void mConfirmDialog(final int id_ll) {

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		// set title
		alertDialogBuilder.setTitle("Confirm Dialog");

		// set dialog message
		alertDialogBuilder
				.setMessage("Do you want Apply this Changes?")
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						// Commit reads the bitmap back from the panel's own preview. This works
						// because setImageBitmap stores it as a BitmapDrawable. The result becomes
						// the new shared image, the new base for every later filter, and the
						// starting picture of the other two panels.
						if (mCurrentLL.equals("effect")) {
							Utility.tempImage = ((BitmapDrawable) imViewAndroid
									.getDrawable()).getBitmap();
							imgMain.setImageBitmap(Utility.tempImage);
							ivBorder.setImageBitmap(Utility.tempImage);
							editableBitmap = Utility.tempImage;

							Toast.makeText(getApplicationContext(),
									"Change Apply Successfully", Toast.LENGTH_SHORT).show();
						} else if (mCurrentLL.equals("overlay")) {
							// Clearing the selection stops a later opacity drag from re-blending
							// an overlay onto the already blended image.
							currOverLay = 0;
							Utility.tempImage = ((BitmapDrawable) imgMain
									.getDrawable()).getBitmap();
							imViewAndroid.setImageBitmap(Utility.tempImage);
							ivBorder.setImageBitmap(Utility.tempImage);
							editableBitmap = Utility.tempImage;
							Toast.makeText(getApplicationContext(),
									"Change Apply Successfully", Toast.LENGTH_SHORT).show();
						} else {
							Utility.tempImage = ((BitmapDrawable) ivBorder
									.getDrawable()).getBitmap();
							imViewAndroid.setImageBitmap(Utility.tempImage);
							imgMain.setImageBitmap(Utility.tempImage);
							editableBitmap = Utility.tempImage;

							Toast.makeText(getApplicationContext(),
									"Change Apply Successfully", Toast.LENGTH_SHORT).show();
						}
						// The switch happens after the commit, so the panel that appears already
						// shows the committed image.
						mSwitchLayout(id_ll);

					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {

						// The uncommitted preview is left in the old panel's view. mSwitchLayout
						// clears it only when leaving overlay for effect.
						mSwitchLayout(id_ll);
						dialog.cancel();
					}
				});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();

	}

	/**
	 * Flips forward or backward so the animation matches the effect, overlay, border order. For
	 * example, moving from effect to border goes backward and wraps to the last child, and moving
	 * from border to effect goes forward and wraps to the first.
	 */
	public void mSwitchLayout(int id) {
		switch (id) {

		case R.id.btnEffectForEditImage:
			if (!mCurrentLL.equals("effect")) {

				if (mCurrentLL.equals("overlay")) {
					// The overlay preview is reset to the committed image, so an unapplied overlay
					// is not seen on returning.
					imgMain.setImageBitmap(Utility.tempImage);
					view_flip.setInAnimation(this, R.anim.right_in);
					view_flip.setOutAnimation(this, R.anim.left_out);
					view_flip.showPrevious();
				} else {
					view_flip.setInAnimation(this, R.anim.left_in);
					view_flip.setOutAnimation(this, R.anim.right_out);
					view_flip.showNext();
				}
				mCurrentLL = "effect";
			}
			break;

		case R.id.btnOverlayForEditImage:
			if (!mCurrentLL.equals("overlay")) {

				if (mCurrentLL.equals("border")) {
					view_flip.setInAnimation(this, R.anim.right_in);
					view_flip.setOutAnimation(this, R.anim.left_out);
					view_flip.showPrevious();
				} else {
					view_flip.setInAnimation(this, R.anim.left_in);
					view_flip.setOutAnimation(this, R.anim.right_out);
					view_flip.showNext();
				}
				mCurrentLL = "overlay";
			}
			break;

		case R.id.btnBorderForEditImage:
			if (!mCurrentLL.equals("border")) {

				if (mCurrentLL.equals("effect")) {
					view_flip.setInAnimation(this, R.anim.right_in);
					view_flip.setOutAnimation(this, R.anim.left_out);
					view_flip.showPrevious();
				} else {
					view_flip.setInAnimation(this, R.anim.left_in);
					view_flip.setOutAnimation(this, R.anim.right_out);
					view_flip.showNext();
				}
				mCurrentLL = "border";
			}
			break;
		}
	}

	/**
	 * Handles every effect preset plus the clean, reset and done buttons. It computes the preset
	 * on a worker, then sets up sbEffectValue for that preset and shows the result.
	 */
	OnClickListener mApplyEffectListner = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// The id is kept in a field because the worker and its UI runnable both need it after
			// onClick returns.
			btnId = v.getId();
			effectedBitmap = null;
			pd = ProgressDialog.show(EditImageAct.this, "",
					"Wait Please,Applying Effect..", true, true);
			// Every tap starts from the single-slider layout. Only gamma swaps in the three colour
			// bars afterwards.
			sbEffectValue.setVisibility(View.VISIBLE);
			llBlue.setVisibility(View.GONE);
			llGreen.setVisibility(View.GONE);
			llRed.setVisibility(View.GONE);
			new Thread() {

				public void run() {
					// One worker at a time, so the result shown last is that of the latest tap.
					synchronized (EditImageAct.this) {

						// Clean and reset both restore the last committed image and mark no
						// preset. Done matches none of the branches, so tag is kept and
						// effectedBitmap stays null.
						if (btnId == R.id.btnCleanForEffect) {
							tag = 0;
							effectedBitmap = Utility.tempImage;

						} else if (btnId == R.id.btnResetForEffect) {
							tag = 0;
							effectedBitmap = Utility.tempImage;

						} else if (btnId == R.id.btnBlackAndWhiteForEffect) {
							tag = 1;
							effectedBitmap = Utility.takeContrast(editableBitmap,
									50);

						} else if (btnId == R.id.btnBrigthnessForEffect) {
							tag = 2;
							effectedBitmap = Utility.SetBrightness(editableBitmap,
									-80);

						} else if (btnId == R.id.btnHueForEffect) {
							tag = 6;
							effectedBitmap = Utility
									.applyHueFilterEffect(editableBitmap, 3);

						} else if (btnId == R.id.btnContrastForEffect) {
							tag = 4;
							effectedBitmap = Utility.takeColorContrast(
									editableBitmap, 100);

						} else if (btnId == R.id.btnSepiaForEffect) {
							tag = 8;

							effectedBitmap = Utility.applySepiaToningEffect(
									editableBitmap, 50, 2.2, 0, 2.2);

						}

						else if (btnId == R.id.btnReflecationForEffect) {
							tag = 0;
							effectedBitmap = Utility.getRefelection(editableBitmap);

						}

						else if (btnId == R.id.btnShadowForEffect) {
							tag = 0;
							effectedBitmap = Utility.highlightImage(editableBitmap);

						}

						else if (btnId == R.id.btnGrayForEffect) {
							tag = 0;
							effectedBitmap = Utility.grayScaleImage(editableBitmap);

						} else if (btnId == R.id.btnGammaForEffect) {
							tag = 5;
							effectedBitmap = Utility.setGamma(editableBitmap, 0.8,
									0.8, 0.8);

						}

						else if (btnId == R.id.btnFleaForEffect) {
							tag = 0;
							effectedBitmap = Utility.applyFleaEffect(editableBitmap);

						} else if (btnId == R.id.btnSaturationForEffect) {
							tag = 7;
							effectedBitmap = Utility.applySaturationFilter(
									editableBitmap, 1);

						}

						else if (btnId == R.id.btnTintForEffect) {
							tag = 10;
							effectedBitmap = Utility.applyTintEffect(
									editableBitmap, 80);

						}

						else if (btnId == R.id.btnEmbrossForEffect) {
							tag = 0;
							effectedBitmap = Utility.doEmboss(editableBitmap);

						}

						else if (btnId == R.id.btnEngraveForEffect) {
							tag = 0;
							effectedBitmap = Utility.doEngrave(editableBitmap);

						}

						else if (btnId == R.id.btnDarkForEffect) {
							tag = 0;
							effectedBitmap = Utility.applyDarkFilter(editableBitmap);

						}

						else if (btnId == R.id.btnSnowForEffect) {
							tag = 0;
							effectedBitmap = Utility
									.applySnowFallingEffect(editableBitmap);

						}

						else if (btnId == R.id.btnSmoothForEffect) {
							tag = 9;
							effectedBitmap = Utility.applySmoothEffect(
									editableBitmap, 5);

						}

						else if (btnId == R.id.btnColorBoostForEffect) {
							tag = 3;
							effectedBitmap = Utility.boostColor(editableBitmap, 1,
									90);

						}

						// The slider setup and view update must run on the main thread, so they
						// are posted after the bitmap is ready.
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								pd.dismiss();

								// set up the value seekbar for the chosen effect
								if (btnId == R.id.btnCleanForEffect) {
									// The pairs passed below are the slider max and the starting
									// position, and each start equals the preset's own argument.
									// Brightness, for example, uses (100, 80) for its -80, and
									// contrast uses (110, 100).
									enableDisableSeekbar(tag, 0, 0);
								} else if (btnId == R.id.btnResetForEffect) {
									enableDisableSeekbar(tag, 0, 0);
								} else if (btnId == R.id.btnBlackAndWhiteForEffect) {
									enableDisableSeekbar(tag, 100, 50);
								} else if (btnId == R.id.btnBrigthnessForEffect) {
									enableDisableSeekbar(tag, 100, 80);
								} else if (btnId == R.id.btnHueForEffect) {
									enableDisableSeekbar(tag, 10, 3);
								} else if (btnId == R.id.btnContrastForEffect) {
									enableDisableSeekbar(tag, 110, 100);
								} else if (btnId == R.id.btnSepiaForEffect) {
									enableDisableSeekbar(tag, 100, 50);
								} else if (btnId == R.id.btnReflecationForEffect) {
									enableDisableSeekbar(tag, 0, 0);
								} else if (btnId == R.id.btnShadowForEffect) {
									enableDisableSeekbar(tag, 0, 0);
								} else if (btnId == R.id.btnGrayForEffect) {
									enableDisableSeekbar(tag, 0, 0);
								} else if (btnId == R.id.btnGammaForEffect) {
									// Gamma has one value per channel, so the three colour bars
									// replace the single strength slider. The call below still
									// enables it with max 0, but it stays hidden.
									llBlue.setVisibility(View.VISIBLE);
									llGreen.setVisibility(View.VISIBLE);
									llRed.setVisibility(View.VISIBLE);
									sbEffectValue.setVisibility(View.GONE);
									enableDisableSeekbar(tag, 0, 0);
								} else if (btnId == R.id.btnFleaForEffect) {
									enableDisableSeekbar(tag, 0, 0);
								} else if (btnId == R.id.btnSaturationForEffect) {
									enableDisableSeekbar(tag, 10, 1);
								} else if (btnId == R.id.btnTintForEffect) {
									enableDisableSeekbar(tag, 100, 80);
								} else if (btnId == R.id.btnEmbrossForEffect) {
									enableDisableSeekbar(tag, 0, 0);
								} else if (btnId == R.id.btnEngraveForEffect) {
									enableDisableSeekbar(tag, 0, 0);
								} else if (btnId == R.id.btnDarkForEffect) {
									enableDisableSeekbar(tag, 0, 0);
								} else if (btnId == R.id.btnSnowForEffect) {
									enableDisableSeekbar(tag, 0, 0);
								} else if (btnId == R.id.btnSmoothForEffect) {
									enableDisableSeekbar(tag, 10, 9);
								} else if (btnId == R.id.btnColorBoostForEffect) {
									enableDisableSeekbar(tag, 100, 90);
								}

								// Done shows the finish dialog instead of a preview, because its
								// branch produced no bitmap.
								if (btnId != R.id.btnDoneApplyEffect) {
									imViewAndroid.setImageBitmap(effectedBitmap);
								} else {
									mConfirmApplyFinalChanges();
								}

							}
						});

					}
				}

			}.start();

		}
	};

	/**
	 * Handles the overlay panel: done, clean, and the ten overlay thumbnails.
	 */
	OnClickListener mApplyOverlayListner = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			// Asks whether to keep the overlay, then closes the activity.
			case R.id.btnDoneForOverlay:
				mConfirmApplyFinalChanges();
				break;

			case R.id.btnCleanForOverlay:

				// Drops the selection, so a later opacity drag has nothing to re-blend, and shows
				// the committed image again.
				currOverLay = 0;
				imgMain.setImageBitmap(editableBitmap);
				break;

			case R.id.img1:
				// Each thumbnail resets opacity to 127, about half of a 0–255 alpha, and blends
				// with the same 127, so the bar matches what the preview used. The ten cases
				// differ only in the drawable and in the currOverLay number.
				sbOpacity.setProgress(127);
				currOverLay = 1;
				pd = ProgressDialog.show(EditImageAct.this, "",
						"Wait Please,Applying Overlay..", true, true);
				new Thread(new Runnable() {

					@Override
					public void run() {
						Bitmap bmpOverlay1 = BitmapFactory.decodeResource(
								getResources(), R.drawable.b_overlay1);
						Bitmap temp1 = Bitmap.createScaledBitmap(bmpOverlay1,
								editableBitmap.getWidth(),
								editableBitmap.getHeight(), false);
						effectedBitmap = Utility.overlay(editableBitmap, temp1,
								127);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								pd.dismiss();
								imgMain.setImageBitmap(effectedBitmap);
							}
						});
					}
				}).start();
				break;
			case R.id.img2:
				sbOpacity.setProgress(127);
				currOverLay = 2;
				pd = ProgressDialog.show(EditImageAct.this, "",
						"Wait Please,Applying Overlay..", true, true);
				new Thread(new Runnable() {

					@Override
					public void run() {
						Bitmap bmpOverlay2 = BitmapFactory.decodeResource(
								getResources(), R.drawable.b_overlay2);
						Bitmap temp2 = Bitmap.createScaledBitmap(bmpOverlay2,
								editableBitmap.getWidth(),
								editableBitmap.getHeight(), false);
						effectedBitmap = Utility.overlay(editableBitmap, temp2,
								127);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								pd.dismiss();
								imgMain.setImageBitmap(effectedBitmap);
							}
						});
					}
				}).start();
				break;
			case R.id.img3:
				sbOpacity.setProgress(127);
				currOverLay = 3;
				pd = ProgressDialog.show(EditImageAct.this, "",
						"Wait Please,Applying Overlay..", true, true);
				new Thread(new Runnable() {

					@Override
					public void run() {
						Bitmap bmpOverlay3 = BitmapFactory.decodeResource(
								getResources(), R.drawable.b_overlay3);
						Bitmap temp3 = Bitmap.createScaledBitmap(bmpOverlay3,
								editableBitmap.getWidth(),
								editableBitmap.getHeight(), false);
						effectedBitmap = Utility.overlay(editableBitmap, temp3,
								127);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								pd.dismiss();
								imgMain.setImageBitmap(effectedBitmap);
							}
						});
					}
				}).start();
				break;
			case R.id.img4:
				sbOpacity.setProgress(127);
				currOverLay = 4;
				pd = ProgressDialog.show(EditImageAct.this, "",
						"Wait Please,Applying Overlay..", true, true);
				new Thread(new Runnable() {

					@Override
					public void run() {
						Bitmap bmpOverlay4 = BitmapFactory.decodeResource(
								getResources(), R.drawable.b_overlay4);
						Bitmap temp4 = Bitmap.createScaledBitmap(bmpOverlay4,
								editableBitmap.getWidth(),
								editableBitmap.getHeight(), false);
						effectedBitmap = Utility.overlay(editableBitmap, temp4,
								127);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								pd.dismiss();
								imgMain.setImageBitmap(effectedBitmap);
							}
						});
					}
				}).start();
				break;
			case R.id.img5:
				sbOpacity.setProgress(127);
				currOverLay = 5;
				pd = ProgressDialog.show(EditImageAct.this, "",
						"Wait Please,Applying Overlay..", true, true);
				new Thread(new Runnable() {

					@Override
					public void run() {
						Bitmap bmpOverlay5 = BitmapFactory.decodeResource(
								getResources(), R.drawable.b_overlay5);
						Bitmap temp5 = Bitmap.createScaledBitmap(bmpOverlay5,
								editableBitmap.getWidth(),
								editableBitmap.getHeight(), false);
						effectedBitmap = Utility.overlay(editableBitmap, temp5,
								127);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								pd.dismiss();
								imgMain.setImageBitmap(effectedBitmap);
							}
						});
					}
				}).start();
				break;
			case R.id.img6:
				sbOpacity.setProgress(127);
				currOverLay = 6;
				pd = ProgressDialog.show(EditImageAct.this, "",
						"Wait Please,Applying Overlay..", true, true);
				new Thread(new Runnable() {

					@Override
					public void run() {
						Bitmap bmpOverlay6 = BitmapFactory.decodeResource(
								getResources(), R.drawable.b_overlay6);
						Bitmap temp6 = Bitmap.createScaledBitmap(bmpOverlay6,
								editableBitmap.getWidth(),
								editableBitmap.getHeight(), false);
						effectedBitmap = Utility.overlay(editableBitmap, temp6,
								127);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								pd.dismiss();
								imgMain.setImageBitmap(effectedBitmap);
							}
						});
					}
				}).start();
				break;
			case R.id.img7:
				sbOpacity.setProgress(127);
				currOverLay = 7;
				pd = ProgressDialog.show(EditImageAct.this, "",
						"Wait Please,Applying Overlay..", true, true);
				new Thread(new Runnable() {

					@Override
					public void run() {
						Bitmap bmpOverlay7 = BitmapFactory.decodeResource(
								getResources(), R.drawable.b_overlay7);
						Bitmap temp7 = Bitmap.createScaledBitmap(bmpOverlay7,
								editableBitmap.getWidth(),
								editableBitmap.getHeight(), false);
						effectedBitmap = Utility.overlay(editableBitmap, temp7,
								127);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								pd.dismiss();
								imgMain.setImageBitmap(effectedBitmap);
							}
						});
					}
				}).start();
				break;
			case R.id.img8:
				sbOpacity.setProgress(127);
				currOverLay = 8;
				pd = ProgressDialog.show(EditImageAct.this, "",
						"Wait Please,Applying Overlay..", true, true);
				new Thread(new Runnable() {

					@Override
					public void run() {
						Bitmap bmpOverlay8 = BitmapFactory.decodeResource(
								getResources(), R.drawable.b_overlay8);
						Bitmap temp8 = Bitmap.createScaledBitmap(bmpOverlay8,
								editableBitmap.getWidth(),
								editableBitmap.getHeight(), false);
						effectedBitmap = Utility.overlay(editableBitmap, temp8,
								127);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								pd.dismiss();
								imgMain.setImageBitmap(effectedBitmap);
							}
						});
					}
				}).start();
				break;
			case R.id.img9:
				sbOpacity.setProgress(127);
				currOverLay = 9;
				pd = ProgressDialog.show(EditImageAct.this, "",
						"Wait Please,Applying Overlay..", true, true);
				new Thread(new Runnable() {

					@Override
					public void run() {
						Bitmap bmpOverlay9 = BitmapFactory.decodeResource(
								getResources(), R.drawable.b_overlay9);
						Bitmap temp9 = Bitmap.createScaledBitmap(bmpOverlay9,
								editableBitmap.getWidth(),
								editableBitmap.getHeight(), false);
						effectedBitmap = Utility.overlay(editableBitmap, temp9,
								127);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								pd.dismiss();
								imgMain.setImageBitmap(effectedBitmap);
							}
						});
					}
				}).start();
				break;
			case R.id.img10:
				sbOpacity.setProgress(127);
				currOverLay = 10;
				pd = ProgressDialog.show(EditImageAct.this, "",
						"Wait Please,Applying Overlay..", true, true);
				new Thread(new Runnable() {

					@Override
					public void run() {
						Bitmap bmpOverlay10 = BitmapFactory.decodeResource(
								getResources(), R.drawable.b_overlay10);
						Bitmap temp10 = Bitmap.createScaledBitmap(
								bmpOverlay10, editableBitmap.getWidth(),
								editableBitmap.getHeight(), false);
						effectedBitmap = Utility.overlay(editableBitmap,
								temp10, 127);
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								pd.dismiss();
								imgMain.setImageBitmap(effectedBitmap);
							}
						});
					}
				}).start();
				break;
			}

		}
	};

	/**
	 * Handles the border panel: done finishes, clean shows the committed image without a border,
	 * and the swatch opens the colour picker.
	 */
	OnClickListener mBorderListner = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {

			case R.id.btnDoneApplyBorder:
				mConfirmApplyFinalChanges();
				break;
			case R.id.btnCleanForBorder:

				ivBorder.setImageBitmap(editableBitmap);
				break;
			case R.id.ivColorPickerForBorder:

				// The picker always opens on black rather than the current border_color. The
				// chosen colour comes back through colorChanged.
				new ColorPickerDialog(EditImageAct.this, EditImageAct.this,
						getResources().getColor(R.color.Black)).show();
				break;
			}

		}
	};

	/**
	 * The RGB gamma bars act only on release, in onStopTrackingTouch.
	 */
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	/**
	 * Recomputes gamma from all three bars each time any one is released, so each channel keeps
	 * its own value.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

		new Thread() {
			public void run() {
				super.run();
				// One worker at a time, so the result shown last is that of the bars as they now stand.
				synchronized (EditImageAct.this) {
					// Dividing by 10.0 keeps the fraction: a bar at 8 gives 0.8, the same factor
					// the gamma preset and its thumbnail use.
					effectedBitmap = Utility.setGamma(editableBitmap,
							sbRed.getProgress() / 10.0, sbGreen.getProgress() / 10.0,
							sbBlue.getProgress() / 10.0);
					Log.v("RED", "RED " + sbRed.getProgress() / 10.0);
					Log.v("RED", "GREEN " + sbGreen.getProgress() / 10.0);
					Log.v("RED", "BLUE " + sbBlue.getProgress() / 10.0);
					runOnUiThread(new Runnable() {

						@Override
						public void run() {

							imViewAndroid.setImageBitmap(effectedBitmap);

						}
					});

				}
			};

		}.start();

	}

	/**
	 * Builds the preview images for the effect buttons from editableBitmap. It uses the same
	 * arguments as the matching presets, so each button shows what tapping it will produce.
	 */
	class CreateEffects extends AsyncTask<Void, Void, Void> {

		Bitmap bmpBlackAndWhiteForEffect, bmpContrastForEffect,
				bmpEmbrossForEffect, bmpGammaForEffect, bmpSepiaForEffect,
				bmpTintForEffec, bmpResetForEffect, bmpColorBoostForEffect,
				bmpDarkForEffect, bmpFleaForEffect, bmpSnowForEffect;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = ProgressDialog.show(EditImageAct.this, "", "Wait...", true,
					true);

		}

		@Override
		protected Void doInBackground(Void... params) {

			// Runs off the main thread. The bitmaps are only stored in fields and applied to views
			// in onPostExecute.
			bmpBlackAndWhiteForEffect = Utility.takeContrast(editableBitmap,
					50);
			bmpContrastForEffect = Utility.takeColorContrast(editableBitmap,
					100);
			bmpEmbrossForEffect = Utility.doEmboss(editableBitmap);
			bmpGammaForEffect = Utility.setGamma(editableBitmap, 0.8, 0.8, 0.8);
			bmpSepiaForEffect = Utility.applySepiaToningEffect(editableBitmap,
					50, 2.2, 0, 2.2);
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

			// The reset button shows the unmodified image. The dialog from onPreExecute is
			// dismissed once every button is set.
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
			pd.dismiss();

		}

	}

	/**
	 * Rebuilds the border with the new colour and the current border_size, on a worker, with a
	 * progress dialog.
	 */
	@Override
	public void colorChanged(int color) {
		border_color = color;

		pd = ProgressDialog.show(EditImageAct.this, "",
				"Wait Please,Applying Border..", true, true);
		new Thread(new Runnable() {

			@Override
			public void run() {

				final Bitmap tempBmp = Utility.addBorder(editableBitmap,
						border_size, border_color);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						pd.dismiss();
						ivBorder.setImageBitmap(tempBmp);
					}
				});
			}
		}).start();
	}

	/**
	 * Back goes through the same keep-or-discard dialog as the done buttons. super.onKeyDown is
	 * not called for it, so the activity closes only through that dialog's buttons.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {

		case KeyEvent.KEYCODE_BACK:
			mConfirmApplyFinalChanges();
			return false;

		default:
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Ends the editor. "Yes" stores the current panel's preview in Utility.tempImage and returns
	 * 111 with apply 1. "No" returns 112 with apply 0 and leaves Utility.tempImage as last
	 * committed, which may already include earlier panel changes accepted in mConfirmDialog.
	 */
	public void mConfirmApplyFinalChanges() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

		// set title
		alertDialogBuilder.setTitle("Confirm Dialog");

		// set dialog message
		alertDialogBuilder
				.setMessage("Do you want Apply this Changes?")
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						Log.d("tag", "Yes Button Press");

						// Picks the view to keep the same way mConfirmDialog does, but without
						// updating the other panels, because the activity is about to finish.
						if (mCurrentLL.equals("effect")) {
							Utility.tempImage = ((BitmapDrawable) imViewAndroid
									.getDrawable()).getBitmap();
						} else if (mCurrentLL.equals("overlay")) {
							currOverLay = 0;
							Utility.tempImage = ((BitmapDrawable) imgMain
									.getDrawable()).getBitmap();
						} else {
							Utility.tempImage = ((BitmapDrawable) ivBorder
									.getDrawable()).getBitmap();
						}
						// The result code and the "apply" extra carry the same answer, so the
						// caller can check either one.
						Intent i = new Intent();
						i.putExtra("apply", 1);
						setResult(111, i);
						// Stop the activity
						EditImageAct.this.finish();

					}
				})
				.setNegativeButton("No", new DialogInterface.OnClickListener() {
					// Discards only the edits made since the last commit. The shared image is not
					// restored to what it was when the activity opened.
					public void onClick(DialogInterface dialog, int id) {
						Log.d("tag", "No Button Press");
						Intent i = new Intent();
						i.putExtra("apply", 0);
						setResult(112, i);
						EditImageAct.this.finish();
						dialog.cancel();

					}
				});

		// create alert dialog
		AlertDialog alertDialog = alertDialogBuilder.create();

		// show it
		alertDialog.show();
	}

	/**
	 * Configures sbEffectValue for the chosen preset. A nonzero tag enables it with the given
	 * range and start, and tag 0 disables it at 0.
	 */
	public void enableDisableSeekbar(int tagValue, int maxValue, int progress) {
		if (tagValue != 0) {
			sbEffectValue.setEnabled(true);
			// The max is set before the progress because SeekBar clamps progress to the current
			// max. With an old max of 10, setting 100 first would leave the thumb at 10.
			sbEffectValue.setMax(maxValue);
			sbEffectValue.setProgress(progress);
		} else {
			// Disabled, so the strength listener never runs with tag 0.
			sbEffectValue.setEnabled(false);
			sbEffectValue.setProgress(0);
		}

	}

}
