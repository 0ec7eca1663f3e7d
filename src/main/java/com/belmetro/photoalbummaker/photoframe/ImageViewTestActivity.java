/*
 * Builds a photo collage editor: an inflated frame layout with up to nine picture slots, each with
 * a coloured overlay whose hole size and colour can be changed, plus background, frame, sticker
 * and text decoration. onResume reads the layout id and slot count from the launching intent and
 * then runs bindView, iconLayoutset and addListner in that order, because the listeners index the
 * lists bindView fills and use the context iconLayoutset stores. Pictures arrive through
 * onActivityResult from the camera, the gallery or the effect, overlay and text screens, and the
 * static selectedMediaBitmapPath carries the chosen file between those calls. Saving captures the
 * drawing frame's cache on a worker thread, passes it to a main-thread Handler, writes a PNG and
 * opens the share screen.
 */
package com.belmetro.photoalbummaker.photoframe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.belmetro.photoalbummaker.R;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Most state lives in mutable fields shared between listeners. Several lists are parallel and are
 * indexed by the same integer tag, so entries must be added and read in matching order.
 */
public class ImageViewTestActivity extends Activity {

	/**
	 * Reused as the loop variable for each slot's round overlay view in bindView's second loop.
	 */
	ImageView iv;

	/**
	 * Inflated as the collage body in bindView; read from the "layout_id" intent extra.
	 */
	int layout_id;
	/**
	 * Slot count from the "image" extra; it must not exceed 9, the length of the three id arrays,
	 * or bindView indexes past their end.
	 */
	int images;
	FrameLayout flDisplayPhoto;
	FrameLayout flDragIcon;

	/**
	 * Holds the last slot view assigned by bindView's first loop; slot 0 is also kept in
	 * mCurrSelectedIV.
	 */
	TouchImageView mImage0;
	Button mButton1;
	Button mButton2;
	int pixel;
	/**
	 * Slot picture views. Position i in idArray, idRoundIV and idBorder belongs to the same slot,
	 * and that slot's views are tagged with i.
	 */
	int[] idArray = { R.id.image0, R.id.image1, R.id.image2, R.id.image3,
			R.id.image4, R.id.image5, R.id.image6, R.id.image7, R.id.image8 };
	int[] idRoundIV = { R.id.iv0, R.id.iv1, R.id.iv2, R.id.iv3, R.id.iv4,
			R.id.iv5, R.id.iv6, R.id.iv7, R.id.iv8 };
	int[] idBorder = { R.id.ivBorder0, R.id.ivBorder1, R.id.ivBorder2,
			R.id.ivBorder3, R.id.ivBorder4, R.id.ivBorder5, R.id.ivBorder6,
			R.id.ivBorder7, R.id.ivBorder8 };

	/**
	 * Shown by joinBitmap and dismissed either by the handler on failure or by savePhoto.
	 */
	private ProgressDialog pd;
	/**
	 * Written by the worker thread in joinBitmap and read by the handler when it receives message
	 * 1.
	 */
	private Bitmap bmpDrawing;
	private FrameLayout flSaveDrawing;
	private ImageView ivBorderFrame;
	private LinearLayout llDisplayIcon;

	private LinearLayout llDisplayBorderFrame;

	/**
	 * Bitmap behind ivColorPicker; both colour pickers sample pixels from it, including the shape
	 * picker whose own image is never read.
	 */
	private Bitmap bmpColorPicker;

	private ImageView ivColorPicker;
	private LinearLayout llColorPicker;
	private ImageView ivSelectedItem;
	private LinearLayout llSubMenuAllItem;
	private HorizontalScrollView hvMenuContainer;
	private HorizontalScrollView hvBGStyle;
	/**
	 * Gates the toggle on ivSelectedItem; only the shape-round button sets it true, while rotate,
	 * change-frame and back set it false.
	 */
	private boolean isClickEnable;
	private ImageView ivColorPickerShape;
	private LinearLayout llColorPickerShape;
	private LinearLayout llShapeRoundSize;
	private TouchImageView mCurrSelectedIV = null;
	private LinearLayout llBGStyle;
	private HorizontalScrollView hvBorderFrame;
	private HorizontalScrollView hvSmiley;
	/**
	 * One-shot flags, set true in onResume, so each icon strip is inflated only on its first
	 * opening.
	 */
	private boolean isFrameLoad;
	private boolean isBgBorderLoad;
	private boolean isSmilyLoad;
	/**
	 * Chooses which panel the next ivSelectedItem tap shows: the shape colour picker when true,
	 * the size seek bar when false.
	 */
	private boolean isShapeSelected = true;
	private boolean isBorderColorChange;
	private LinearLayout llFrameMainBG;
	private SeekBar sbShapeSize;
	private InterstitialAd interstitial;
	private LinearLayout m_llBottomLayout;
	private AbsoluteLayout m_absolutelayout;
	/**
	 * Pending action for the interstitial's close callback: 101 effect, 102 overlay, 103 text.
	 */
	protected int id;
	static int displayTypeCount = 0;
	private Context m_context;
	private AbsoluteLayout.LayoutParams m_layoutparamsDelete;
	private AbsoluteLayout.LayoutParams m_layoutParamsEdit;
	private ImageView m_ivImage;
	private Button m_btnZoom;
	private Button m_btnSDeleteImage;
	private int m_ImageCount;
	private Bitmap m_bitmap;
	private ImageView m_ivtmpImage;
	private AbsoluteLayout.LayoutParams m_layoutparams;
	/**
	 * Side length of the delete and stretch buttons, set by the two sizing helpers and reused when
	 * those buttons are repositioned during a stretch.
	 */
	private int m_deleteEditHeightwidth;
	private OnTouchListener m_touchImagListener;
	private OnTouchListener m_strecthArrowListener;
	private float m_dX;
	private float m_dY;
	private float m_oldX;
	private float m_oldY;
	private float m_prevX;
	private float m_prevY;
	private float m_posX;
	private float m_posY;
	private int m_viewsAddedHeightEmotions = 0;
	ViewTreeObserver m_vtoTree;
	/**
	 * Height of the overlay container, filled by a one-time global layout listener; it is 0 until
	 * that first layout pass, which puts the sizing helpers in their smallest bucket.
	 */
	private int m_absHeight = 0;
	private int m_AddedViewsHeightText = 0;
	private Dialog m_dialog;
	/**
	 * One ViewsVo per added overlay, each inserted at index 0; ImageDeleteListener searches it and
	 * removes the first entry whose view id matches.
	 */
	private ArrayList<ViewsVo> m_arrSignObjects;
	private float m_newX;
	private float m_newY;
	private int m_widthDelete = 0;
	private int m_DisplayWidth;
	private int m_height;
	private Display m_screen;
	private int m_totalTextViewCount = 0;
	private AbsoluteLayout m_absTextlayout;
	private AbsoluteLayout m_absZoomlayout;
	/**
	 * Current text size in pixels, shared by the text stretch handler and getWidth.
	 */
	float textsize = 10;
	int mSelectedTextview = -1;
	/**
	 * Step in pixels for image stretching; it starts at 0 and only a grow step sets it to 1.
	 */
	private float m_scale;
	/**
	 * Inner layout of each overlay, whose background shows the selection outline; indexed by the
	 * overlay's tag.
	 */
	private ArrayList<AbsoluteLayout> alAbsltLayout;
	/**
	 * Outer layout of each overlay, the one moved when dragging; indexed by the overlay's tag.
	 */
	private ArrayList<AbsoluteLayout> alAbsltLayoutMain;
	/**
	 * Last position of each overlay under the keys "prex" and "prey", indexed by the overlay's
	 * tag.
	 */
	private ArrayList<HashMap<String, Float>> alListOfPrevPosition = new ArrayList<HashMap<String, Float>>();
	private float m_oldDist = 1f;
	/**
	 * Delete and stretch buttons of each overlay under "btnDelete" and "btnZoom". Its size just
	 * before an add becomes the new overlay's tag, which ties all four overlay lists to the same
	 * index.
	 */
	private ArrayList<HashMap<String, Button>> alListOfIconInf;
	/**
	 * Round overlay view per slot; its tag holds that slot's border_corner value.
	 */
	private ArrayList<ImageView> alLisOfOverlapIV = new ArrayList<ImageView>();
	/**
	 * Highlight view per slot; its tag holds that slot's border colour as an Integer, so parseInt
	 * of toString round-trips it.
	 */
	private ArrayList<ImageView> alListOfBorder = new ArrayList<ImageView>();
	int mBorderColor;

	/**
	 * Working hole-size value, copied from and written back to the selected slot's overlay tag;
	 * every slot starts at 100.
	 */
	int border_corner = 100;
	/**
	 * Index of the selected slot, equal to that slot's tag.
	 */
	int mSelectedImg = 0;
	int width;
	int height;

	ArrayList<HashMap<String, Integer>> alListOfImageviewSize = new ArrayList<HashMap<String, Integer>>();
	ArrayList<Bitmap> alListOfBitmap = new ArrayList<Bitmap>();
	/**
	 * One flag per slot, set true by setImageView once a picture fills that slot; save requires
	 * all true, add-text at least one.
	 */
	Boolean[] alCheckImg;
	/**
	 * Static, so it survives the activity being recreated while the camera or gallery is open.
	 * onResume builds the screen only while it is null, and only change-frame and the back key
	 * reset it.
	 */
	public static String selectedMediaBitmapPath=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature must be requested before setContentView, or the framework throws.
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.main);

		// The interstitial is requested once per creation; the effect, overlay and text buttons
		// show it only if it has finished loading.
		loadAd();

	}

	@Override
	protected void onResume() {
		// onResume also runs after returning from the camera or gallery, or from a cancelled pick.
		// The slots, lists and listeners are built once; afterwards they are left as they are
		// instead of being rebuilt over the chosen picture.
		super.onResume();
		Log.d("tag", "On Resume Call");
		Log.d("tag1", "Selected Medial Path : " + selectedMediaBitmapPath);

		layout_id = getIntent().getIntExtra("layout_id", 0);
		images = getIntent().getIntExtra("image", 0);
		if(selectedMediaBitmapPath==null && alCheckImg==null){

		// Sized from the intent on each rebuild; bindView then sets every entry to false.
		alCheckImg = new Boolean[images];
		isSmilyLoad = true;
		isBgBorderLoad = true;
		isFrameLoad = true;
		bindView();
		iconLayoutset();
		addListner();
		}

	}

	/**
	 * Builds the interstitial and attaches a close listener that starts the pending action named
	 * by id, so the chosen screen opens only after the ad is dismissed.
	 */
	public void loadAd() {

		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.admob_inter));

		AdRequest adRequest1 = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest1);
		interstitial.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				// An id other than 101, 102 or 103 opens nothing when the ad closes.
				switch (id) {
				case 101:
					loadEffect();
					break;
				case 102:
					loadOverlay();
					break;
				case 103:
					loadWriteText();
					break;
				}
			}
		});

	}

	/**
	 * Wires the static views, inflates the chosen collage layout and prepares every slot: an add
	 * icon, a tag equal to its index, the click and long-click handlers, and a round overlay with
	 * a hole. The border lists gain an entry only when the overlay bitmap is non-null, so their
	 * indexes match slot tags only while every overlay bitmap exists.
	 */
	@SuppressLint({ "NewApi", "ResourceAsColor" })
	private void bindView() {

		flSaveDrawing = (FrameLayout) findViewById(R.id.flDrawingFrameForMain);
		mBorderColor = getResources().getColor(R.color.DarkTurquoise);
		flDisplayPhoto = (FrameLayout) findViewById(R.id.flDisplayImgForMain);
		ivBorderFrame = (ImageView) findViewById(R.id.ivBorderFrameForMain);
		hvMenuContainer = (HorizontalScrollView) findViewById(R.id.hvMenuContainerForMain);
		ivColorPicker = (ImageView) findViewById(R.id.ivColorPickerForMain);
		ivColorPickerShape = (ImageView) findViewById(R.id.ivColorPickerShapeForMain);
		ivSelectedItem = (ImageView) findViewById(R.id.ivSelectedItemForMain);
		llColorPicker = (LinearLayout) findViewById(R.id.llColorPickerForMain);
		llColorPickerShape = (LinearLayout) findViewById(R.id.llColorPickerShapeForMain);
		llBGStyle = (LinearLayout) findViewById(R.id.llDisplayBGStyleForMain);
		llSubMenuAllItem = (LinearLayout) findViewById(R.id.llMenuItemForMain);
		hvBGStyle = (HorizontalScrollView) findViewById(R.id.hvBgStyleForMain);
		hvBorderFrame = (HorizontalScrollView) findViewById(R.id.hvBorderFrameForMain);
		llShapeRoundSize = (LinearLayout) findViewById(R.id.llShapeRoundSizeForMain);
		hvSmiley = (HorizontalScrollView) findViewById(R.id.hvSmileyForMain);
		sbShapeSize = (SeekBar) findViewById(R.id.sbSizeOfRoundShapeForMain);

		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Inflated without a parent, then added to flDisplayPhoto at the end of the method, once
		// every slot is set up.
		View cust_view = inflater.inflate(layout_id, null);
		llFrameMainBG = (LinearLayout) cust_view.findViewById(R.id.llMainBG);
		// The picker must hold a BitmapDrawable; any other drawable type makes this cast throw.
		BitmapDrawable bitmapDrawable = ((BitmapDrawable) ivColorPicker
				.getDrawable());
		bmpColorPicker = bitmapDrawable.getBitmap();

		for (int i = 0; i < images; i++) {
			mImage0 = (TouchImageView) cust_view.findViewById(idArray[i]);
			mImage0.setTag(i);
			mImage0.setScaleType(ScaleType.CENTER_INSIDE);
			mImage0.setImageResource(R.drawable.add_icon);
			mImage0.setBackgroundColor(getResources().getColor(R.color.img_bg_color));
			mImage0.setOnClickListener(mChooseImageListner);
			mImage0.setOnLongClickListener(mChooseImageLongClick);
			alCheckImg[i] = false;
			// Slot 0 starts as the selected slot, and only its highlight is shown by the next
			// loop.
			if (i == 0) {
				mCurrSelectedIV = mImage0;
			}

		}
		for (int i = 0; i < images; i++) {

			iv = (ImageView) cust_view.findViewById(idRoundIV[i]);
			ImageView ivBorder = (ImageView) cust_view.findViewById(idBorder[i]);
			// The bg_color drawable is turned into a bitmap that is then punched with the current
			// border_corner, 100 at this point.
			iv.setImageBitmap(drawableToBitmap(getResources().getDrawable(
					R.drawable.bg_color)));
			// Every slot's highlight starts with the default turquoise colour stored in its tag.
			ivBorder.setTag(mBorderColor);
			if (i == 0) {
				ivBorder.setVisibility(View.VISIBLE);
			} else {
				ivBorder.setVisibility(View.GONE);
			}

			BitmapDrawable drawable = (BitmapDrawable) iv.getDrawable();
			Bitmap bitmap = drawable.getBitmap();

			if (bitmap != null) {
				iv.setImageBitmap(punchAHoleInABitmap(bitmap));
				// Each overlay's tag starts at 100, the initial border_corner.
				iv.setTag(border_corner);
				alLisOfOverlapIV.add(iv);
				alListOfBorder.add(ivBorder);
			} else {
				Log.d("tag", "Bitmap Null");
			}
		}

		// The slots are attached only after both loops, so all tags and lists are in place before
		// the layout is shown.
		flDisplayPhoto.addView(cust_view);

		llDisplayIcon = (LinearLayout) findViewById(R.id.llDisplayIconForMain);
		llDisplayBorderFrame = (LinearLayout) findViewById(R.id.llBorderFrameForMain);
	}

	/**
	 * Attaches every touch, click and seek bar handler. It must run after bindView and
	 * iconLayoutset because the handlers index alListOfBorder and alLisOfOverlapIV by mSelectedImg
	 * and use m_context.
	 */
	private void addListner() {

		ivColorPickerShape.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Only ACTION_MOVE samples a colour, so a tap without dragging changes nothing;
				// returning true keeps the move events coming.
				switch (event.getAction()) {

				case MotionEvent.ACTION_MOVE:

					// Touch coordinates are used directly as pixel coordinates in bmpColorPicker,
					// so the picker's drawn size and the bitmap's size are taken to coincide;
					// points on or outside the edges are ignored.
					if (event.getX() > 0 && event.getY() > 0
							&& event.getX() < bmpColorPicker.getWidth()
							&& event.getY() < bmpColorPicker.getHeight()) {

						mBorderColor = bmpColorPicker.getPixel(
								(int) event.getX(), (int) event.getY());
						redValue = Color.red(mBorderColor);
						blueValue = Color.blue(mBorderColor);

						greenValue = Color.green(mBorderColor);

						// Rebuilding from the red, green and blue parts makes the colour fully
						// opaque.
						mBorderColor = Color.rgb(redValue, greenValue,
								blueValue);
						// Stores the colour on the selected slot's highlight and reads it back, so
						// mBorderColor and the tag always agree.
						alListOfBorder.get(mSelectedImg).setTag(mBorderColor);

						mBorderColor = Integer.parseInt(alListOfBorder.get(
								mSelectedImg).getTag().toString());

						border_corner = Integer.parseInt(alLisOfOverlapIV.get(
								mSelectedImg).getTag().toString());
							// Redraws the selected slot's overlay as a plain rectangle in the new
							// colour with the slot's own hole size, then restores that hole size
							// into the tag.
							RectShape rect = new RectShape();
							ShapeDrawable bg = new ShapeDrawable(rect);
							bg.getPaint().setColor(mBorderColor);

							alLisOfOverlapIV.get(mSelectedImg)
									.setImageBitmap(
											punchAHoleInABitmap(drawableToBitmap(bg)));
							alLisOfOverlapIV.get(mSelectedImg).setTag(
									border_corner);

					}

					break;

				}
				return true;
			}
		});

		ivColorPicker.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				switch (event.getAction()) {

				case MotionEvent.ACTION_MOVE:

					// Same bounds rule as the shape picker: only points strictly inside the bitmap
					// are sampled.
					if (event.getX() > 0 && event.getY() > 0
							&& event.getX() < bmpColorPicker.getWidth()
							&& event.getY() < bmpColorPicker.getHeight()) {

						mBorderColor = bmpColorPicker.getPixel(
								(int) event.getX(), (int) event.getY());
						redValue = Color.red(mBorderColor);
						blueValue = Color.blue(mBorderColor);

						greenValue = Color.green(mBorderColor);
						Log.d("tag", "Color Code : " + mBorderColor);
						// This picker colours the whole drawing frame and the preview swatch; it
						// does not touch any slot's stored border colour.
						flSaveDrawing.setBackgroundColor(Color.rgb(redValue,
								greenValue, blueValue));
						ivSelectedItem.setBackgroundColor(Color.rgb(redValue,
								greenValue, blueValue));

						mBorderColor = Color.rgb(redValue, greenValue,
								blueValue);

					}

					break;

				}
				return true;
			}
		});

		ivSelectedItem.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing happens until the shape-round button has enabled the toggle.
				if (isClickEnable) {

					// First tap shows the shape colour picker; the next tap shows the size seek
					// bar synced from the selected slot's tag, and so on alternately.
					if (isShapeSelected) {
						ivSelectedItem
								.setImageResource(R.drawable.shape_round_unpress_new);
						hvMenuContainer.setVisibility(View.GONE);
						hiAlldSubMenuItem();
						llSubMenuAllItem.setVisibility(View.VISIBLE);
						llColorPickerShape.setVisibility(View.VISIBLE);
						isShapeSelected = false;

					} else {
						ivSelectedItem
								.setImageResource(R.drawable.shape_color_unpress_new);
						isClickEnable = true;
						isShapeSelected = true;
						hvMenuContainer.setVisibility(View.GONE);
						hiAlldSubMenuItem();
						llSubMenuAllItem.setVisibility(View.VISIBLE);
						llShapeRoundSize.setVisibility(View.VISIBLE);

						mBorderColor = Integer.parseInt(alListOfBorder.get(
								mSelectedImg).getTag().toString());

						border_corner = Integer.parseInt(alLisOfOverlapIV.get(
								mSelectedImg).getTag().toString());
						// setProgress fires the seek bar listener when the value differs, which
						// redraws the selected slot's overlay.
						sbShapeSize.setProgress(border_corner);
						isShapeSelected = true;

					}
				}

			}
		});

		findViewById(R.id.btnGetImageForMain).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// mCurrSelectedIV is set to slot 0 by bindView, so this check passes
						// whenever at least one slot exists.
						if (mCurrSelectedIV != null) {
							selectImageDilog();
						} else {
							Toast.makeText(m_context, "Please Select Frame !",
									Toast.LENGTH_SHORT).show();
						}

					}
				});
		findViewById(R.id.btnRemoveExtraItemForMain).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						isClickEnable = false;
						// Rotates whatever the selected slot currently shows, even the add icon,
						// by 90 degrees counter-clockwise; the drawable must be a BitmapDrawable
						// for the cast to succeed.
						BitmapDrawable drawable = (BitmapDrawable) mCurrSelectedIV
								.getDrawable();
						Bitmap bitmap = drawable.getBitmap();
						mCurrSelectedIV.setImageBitmap(RotateBitmap(bitmap,
								-90f));

					}
				});
		findViewById(R.id.btnRotateRightForMain).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						isClickEnable = false;
						// Same as the previous button but clockwise; each press creates a new
						// rotated bitmap.
						BitmapDrawable drawable = (BitmapDrawable) mCurrSelectedIV
								.getDrawable();
						Bitmap bitmap = drawable.getBitmap();
						mCurrSelectedIV.setImageBitmap(RotateBitmap(bitmap,
								90f));

					}
				});
		findViewById(R.id.btnChangeFrameForMain).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						isClickEnable = false;
						// Clearing the static path before finishing makes the next launch rebuild
						// all slots in onResume.
						selectedMediaBitmapPath=null;
						finish();

					}
				});
		findViewById(R.id.btnBackForMain).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Returns to the main menu: hides every sub-panel and shows the menu strip
						// again.
						ivSelectedItem
								.setBackgroundColor(getResources().getColor(
										R.color.border_color));
						isClickEnable = false;
						hiAlldSubMenuItem();
						hvMenuContainer.setVisibility(View.VISIBLE);
						llSubMenuAllItem.setVisibility(View.GONE);

					}
				});

		findViewById(R.id.btnBGStyleForMain).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {

						// Icons are inflated only on the first opening; if loading throws, the
						// flag stays true and the next press tries again.
						if (isBgBorderLoad) {
							try {
								loadBgForBorder();
								isBgBorderLoad = false;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						hvMenuContainer.setVisibility(View.GONE);
						hiAlldSubMenuItem();
						llSubMenuAllItem.setVisibility(View.VISIBLE);
						hvBGStyle.setVisibility(View.VISIBLE);
					}

				});
		findViewById(R.id.btnSmileyForMain).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {

						if (isSmilyLoad) {
							try {
								loadSmily();
								isSmilyLoad = false;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						hvMenuContainer.setVisibility(View.GONE);
						hiAlldSubMenuItem();
						llSubMenuAllItem.setVisibility(View.VISIBLE);
						hvSmiley.setVisibility(View.VISIBLE);
					}
				});
		findViewById(R.id.btnShapeRoundForMain).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						ivSelectedItem
								.setBackgroundResource(R.drawable.shape_color_unpress_new);
						// Enabling the toggle here is what lets later taps on ivSelectedItem
						// switch between the colour picker and the size bar.
						isClickEnable = true;
						isShapeSelected = true;
						hvMenuContainer.setVisibility(View.GONE);
						hiAlldSubMenuItem();
						llSubMenuAllItem.setVisibility(View.VISIBLE);
						llShapeRoundSize.setVisibility(View.VISIBLE);

						// Loads the selected slot's stored colour and hole size so the seek bar
						// shows that slot's current value.
						mBorderColor = Integer.parseInt(alListOfBorder.get(
								mSelectedImg).getTag().toString());

						border_corner = Integer.parseInt(alLisOfOverlapIV.get(
								mSelectedImg).getTag().toString());
						sbShapeSize.setProgress(border_corner);

					}
				});
		findViewById(R.id.btnBorderFrameForMain).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (isFrameLoad) {
							try {
								loadFrame();
								isFrameLoad = false;
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						hvMenuContainer.setVisibility(View.GONE);
						hiAlldSubMenuItem();
						llSubMenuAllItem.setVisibility(View.VISIBLE);
						hvBorderFrame.setVisibility(View.VISIBLE);
					}
				});

		findViewById(R.id.btnBGColorForMain).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {

						hvMenuContainer.setVisibility(View.GONE);
						hiAlldSubMenuItem();
						llSubMenuAllItem.setVisibility(View.VISIBLE);
						llColorPicker.setVisibility(View.VISIBLE);
					}

				});
		findViewById(R.id.btnAddText2ForMain).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {

						boolean isSave = false;

						// text can be added once at least one image is set
						for (int i = 0; i < alCheckImg.length; i++) {
							// Any filled slot is enough; the loop stops at the first one.
							if (alCheckImg[i]) {
								Log.d("tag", "Break Fire at Position : " + i);
								isSave = true;
								break;
							}
							Log.d("tag", "Save Value  : " + alCheckImg[i]);
						}

						if (isSave) {
							// The action code is stored before the ad is shown so onAdClosed knows
							// which screen to open; without a loaded ad the screen opens at once.
							id = 103;
							if (interstitial != null && interstitial.isLoaded()) {
								interstitial.show();
							} else {
								loadWriteText();
							}

						} else {
							Toast.makeText(getApplicationContext(),
									"Please Add Image!", Toast.LENGTH_SHORT)
									.show();
						}

					}
				});
		findViewById(R.id.btnEffectForMain).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {

						// This local id shadows the field, which is why the field is written below
						// through the outer class reference.
						int id = Integer.parseInt(mCurrSelectedIV.getTag()
								.toString());

						// The slot's tag is its index into alCheckImg, so only a slot holding a
						// picture can be edited.
						boolean isChecked = alCheckImg[id];

						if (isChecked) {
							BitmapDrawable drawable = (BitmapDrawable) mCurrSelectedIV
									.getDrawable();
							Bitmap bitmap = drawable.getBitmap();
							// The current bitmap is passed to the next screen through
							// Utility.tempImage, and the result comes back the same way under
							// request code 111.
							Utility.tempImage = bitmap;
							ImageViewTestActivity.this.id = 101;

							if (interstitial != null && interstitial.isLoaded()) {
								interstitial.show();
							} else {
								loadEffect();
							}

						} else {
							Toast.makeText(getApplicationContext(),
									"Please Select Image!", Toast.LENGTH_SHORT)
									.show();

						}

					}
				});
		findViewById(R.id.btnApplyOverlayForMain).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {

						int id = Integer.parseInt(mCurrSelectedIV.getTag()
								.toString());

						boolean isChecked = alCheckImg[id];

						if (isChecked) {
							BitmapDrawable drawable = (BitmapDrawable) mCurrSelectedIV
									.getDrawable();
							Bitmap bitmap = drawable.getBitmap();
							Utility.tempImage = bitmap;

							ImageViewTestActivity.this.id = 102;

							if (interstitial != null && interstitial.isLoaded()) {
								interstitial.show();
							} else {
								loadOverlay();
							}

						} else {
							Toast.makeText(getApplicationContext(),
									"Please Select Image!", Toast.LENGTH_SHORT)
									.show();

						}

					}
				});

		findViewById(R.id.btnSaveForMain).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {

						// Saving requires every slot to be filled; the loop stops at the first
						// empty slot.
						boolean isSave = true;

						Log.d("tag", "alChed Image Size  : "
								+ alCheckImg.length);

						for (int i = 0; i < alCheckImg.length; i++) {
							if (!alCheckImg[i]) {
								Log.d("tag", "Break Fire at Position : " + i);
								isSave = false;
								break;
							}
							Log.d("tag", "Save Value  : " + alCheckImg[i]);
						}

						if (isSave) {

							// Hides every overlay's buttons and selection outline and every slot
							// highlight, so none of them appears in the captured drawing.
							for (int i = 0; i < alListOfIconInf.size(); i++) {
								alListOfIconInf.get(i).get("btnDelete")
										.setVisibility(View.GONE);
								alListOfIconInf.get(i).get("btnZoom")
										.setVisibility(View.GONE);
								alAbsltLayout.get(i).setBackgroundDrawable(null);
							}
							for (int i = 0; i < alListOfBorder.size(); i++) {
								alListOfBorder.get(i).setVisibility(View.GONE);
							}

							// These views are not shown again after the capture in this method.
							joinBitmap();

						} else {
							Toast.makeText(getApplicationContext(),
									"Please Select All Image before Save it!",
									Toast.LENGTH_SHORT).show();
						}

					}
				});

		sbShapeSize.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
				
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// The new progress becomes the selected slot's hole size; with a 200 by 200
				// overlay, a progress of 20 puts the oval's edge 30 pixels in from each side.
				border_corner = progress;
				
				mBorderColor = Integer.parseInt(alListOfBorder.get(mSelectedImg).getTag().toString());

					// Redraws the overlay from a plain rectangle with the current hole size and
					// stores that size in the slot's tag for later syncing.
					RectShape rect = new RectShape();
					ShapeDrawable bg = new ShapeDrawable(rect);
					bg.getPaint().setColor(border_corner);

					alLisOfOverlapIV.get(mSelectedImg).setImageBitmap(
							punchAHoleInABitmap(drawableToBitmap(bg)));
					alLisOfOverlapIV.get(mSelectedImg).setTag(border_corner);

				}
			
		});
	}

	/**
	 * Adds 18 sticker thumbnails, drawables e0 to e17, to the icon strip. Tapping one decodes the
	 * full-size resource and passes it to getImageLayout as a new movable overlay.
	 */
	public void loadSmily() {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		// Each icon has its own try block, so a failure on one resource leaves the rest of the
		// strip loaded.
		for (int i = 0; i < 18; i++) {

			try {
				View icon_view = inflater
						.inflate(R.layout.icon_inflater, null);
				ImageView ivIcon = (ImageView) icon_view
						.findViewById(R.id.ivIconForIconInflater);

				// Resources are looked up by name at run time; a missing name gives identifier 0.
				String uri = "drawable/e" + i;
				int icon = getResources().getIdentifier(uri, "drawable",
						getPackageName());
				Bitmap bmp = Utility.decodeSampledBitmapFromResource(
						getResources(), icon, 50, 50);
				ivIcon.setImageBitmap(bmp);

				// The tag carries the index so the click handler can rebuild the resource name.
				ivIcon.setTag(i);

				ivIcon.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						String uri = "drawable/e"
								+ Integer.parseInt(v.getTag().toString());
						int icon_sel = getResources().getIdentifier(uri,
								"drawable", getPackageName());
						ivSelectedItem.setImageResource(icon_sel);
						
						m_bitmap = BitmapFactory.decodeResource(getResources(),
								icon_sel);

						// Only a successful decode creates an overlay.
						if (m_bitmap != null)
							getImageLayout(m_bitmap);

					}
				});
				llDisplayIcon.addView(icon_view);
				System.gc();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Adds 26 frame thumbnails, frame0 to frame25. Tapping one sets it as the full-size frame over
	 * the collage; index 0 removes the frame instead.
	 */
	public void loadFrame() {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		for (int i = 0; i < 26; i++) {

			try {
				View icon_view = inflater.inflate(R.layout.border_frame_inflater,
						null);
				ImageView ivIcon = (ImageView) icon_view
						.findViewById(R.id.ivFrameForBorderFrameInflater);

				String uri = "drawable/frame" + i;
				int icon = getResources().getIdentifier(uri, "drawable",
						getPackageName());
				Bitmap bmp = Utility.decodeSampledBitmapFromResource(
						getResources(), icon, 50, 50);
				ivIcon.setImageBitmap(bmp);

				ivIcon.setTag(i);

				ivIcon.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Index 0 acts as the "no frame" choice: it clears the frame image and
						// leaves the preview swatch unchanged.
						if(Integer.parseInt(v.getTag().toString())!=0){
						String uri = "drawable/frame"
								+ Integer.parseInt(v.getTag().toString());
						int icon_sel = getResources().getIdentifier(uri,
								"drawable", getPackageName());
						ivSelectedItem.setImageResource(icon_sel);
						ivBorderFrame.setImageResource(icon_sel);
						
						}else{
							
							 ivBorderFrame.setImageBitmap(null);
						}

					}
				});
				llDisplayBorderFrame.addView(icon_view);
				System.gc();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Adds background thumbnails bg1 to bg4; the loop starts at 1, so there is no bg0 entry.
	 * Tapping one sets it as the drawing frame's background.
	 */
	public void loadBgForBorder() {
		LayoutInflater inflater = (LayoutInflater) this
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		for (int i = 1; i < 5; i++) {

			try {
				View icon_view = inflater.inflate(R.layout.border_frame_inflater,
						null);
				ImageView ivIcon = (ImageView) icon_view
						.findViewById(R.id.ivFrameForBorderFrameInflater);

				String uri = "drawable/bg" + i;
				int icon = getResources().getIdentifier(uri, "drawable",
						getPackageName());
				Bitmap bmp = Utility.decodeSampledBitmapFromResource(
						getResources(), icon, 50, 50);
				ivIcon.setImageBitmap(bmp);

				ivIcon.setTag(i);

				ivIcon.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						String uri = "drawable/bg"
								+ Integer.parseInt(v.getTag().toString());
						int icon_sel = getResources().getIdentifier(uri,
								"drawable", getPackageName());
						ivSelectedItem.setImageResource(icon_sel);
						// Replaces any solid colour set earlier by the background colour picker.
						flSaveDrawing.setBackgroundResource(icon_sel);

					}
				});
				llBGStyle.addView(icon_view);
				System.gc();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

	/**
	 * Draws the source rotated about its centre onto a same-size bitmap filled with white. With
	 * SRC_IN the source is blended into the white fill, and corners the rotated source leaves
	 * uncovered stay white; for example a 100 by 100 source rotated 45 degrees keeps white
	 * corners.
	 */
	public static Bitmap mRotateBitmap(Bitmap bitmap, int mRotate) {

		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(Color.WHITE);
		canvas.drawRect(rect, paint);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		canvas.rotate(mRotate, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
		canvas.drawBitmap(bitmap, 0, 0, paint);
		canvas.rotate(mRotate, bitmap.getWidth() / 2, bitmap.getHeight() / 2);

		return output;
	}

	/**
	 * Hides every sub-panel and clears the preview image, so each menu button can then show just
	 * its own panel.
	 */
	public void hiAlldSubMenuItem() {
		ivSelectedItem.setImageResource(0);
		llColorPickerShape.setVisibility(View.GONE);
		llColorPicker.setVisibility(View.GONE);
		hvBGStyle.setVisibility(View.GONE);
		hvBorderFrame.setVisibility(View.GONE);
		llShapeRoundSize.setVisibility(View.GONE);
		hvSmiley.setVisibility(View.GONE);

	}

	/**
	 * Scratch colour parts written by both colour picker handlers.
	 */
	int redValue;
	int blueValue;
	int greenValue;

	/**
	 * A long press selects the slot like a click and then opens the system content picker, whose
	 * result returns under request code 3.
	 */
	OnLongClickListener mChooseImageLongClick = new OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View v) {
			mCurrSelectedIV = (TouchImageView) v;
			// Hides the previous slot's highlight before mSelectedImg changes, so only one
			// highlight is visible.
			alListOfBorder.get(mSelectedImg).setVisibility(View.GONE);
			mSelectedImg = Integer.parseInt(v.getTag().toString());
			alListOfBorder.get(mSelectedImg).setVisibility(View.VISIBLE);
			border_corner = Integer.parseInt(alLisOfOverlapIV.get(mSelectedImg)
					.getTag().toString());
			sbShapeSize.setProgress(border_corner);
			Intent i = new Intent(Intent.ACTION_GET_CONTENT);
			i.setType("image/*");

			startActivityForResult(i, 3);
			return true;
		}
	};

	/**
	 * Asks for confirmation and then removes the overlay that owns the tapped delete button. The
	 * outer layout is the button's parent, so removing the parent removes the button, the content
	 * and the stretch handle together.
	 */
	private class ImageDeleteListener implements OnClickListener {

		@Override
		public void onClick(final View v) {

			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					m_context);

			// Setting Dialog Title
			alertDialogBuilder.setTitle("Drag & Drop");

			// Setting Dialog Message
			alertDialogBuilder
					.setMessage("Are you sure you want to delete ?")
					.setCancelable(false)

					.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

									// Decremented on every confirmed delete, whether or not a
									// matching ViewsVo entry is found below.
									m_ImageCount--;
									for (int counter = 0; counter < m_arrSignObjects
											.size(); counter++) {

										// Every overlay view is given id 0, so the first entry
										// whose view id matches is the one removed.
										if (v.getId() == m_arrSignObjects.get(
												counter).getViewId()) {

											// While m_totalTextViewCount is 0 or less the stored
											// view height is taken away from the text height
											// total; otherwise the counter is decremented instead.
											if (m_totalTextViewCount <= 0) {
												m_AddedViewsHeightText = m_AddedViewsHeightText
														- m_arrSignObjects
																.get(counter)
																.getViewHeight();
											} else {
												m_totalTextViewCount = m_totalTextViewCount - 1;
											}

											m_absolutelayout
													.removeView((View) v
															.getParent());
											m_arrSignObjects.remove(counter);
											break;
										}
									}
								}
							})
					.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int id) {

									dialog.cancel();
								}
							});

			// Showing Alert Message
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		}
	}

	/**
	 * Makes the tapped slot current: moves the highlight to it and loads its hole size into the
	 * seek bar, which can redraw its overlay through the seek bar listener.
	 */
	OnClickListener mChooseImageListner = new OnClickListener() {

		@Override
		public void onClick(View v) {
			mCurrSelectedIV = (TouchImageView) v;
			alListOfBorder.get(mSelectedImg).setVisibility(View.GONE);
			mSelectedImg = Integer.parseInt(v.getTag().toString());
			alListOfBorder.get(mSelectedImg).setVisibility(View.VISIBLE);
			border_corner = Integer.parseInt(alLisOfOverlapIV.get(mSelectedImg)
					.getTag().toString());
			sbShapeSize.setProgress(border_corner);
		}
	};

	/**
	 * Created during field initialisation on the main thread, so messages from the save worker are
	 * handled there. Message 0 means the capture was null; any other value starts writing the
	 * file.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				pd.dismiss();
				Toast.makeText(ImageViewTestActivity.this,
						"Photo not Edit Successfully!", Toast.LENGTH_SHORT)
						.show();
			} else {
				savePhoto(bmpDrawing);

			}
		}

	};

	/**
	 * Re-reads the selected slot's colour and hole size, grows the hole by one, redraws the
	 * overlay and stores the new size. For example, a stored 20 becomes 21, moving the oval's edge
	 * one pixel outward on each side.
	 */
	public void changeBorder() {
		mBorderColor = Integer.parseInt(alListOfBorder.get(mSelectedImg)
				.getTag().toString());
		border_corner = Integer.parseInt(alLisOfOverlapIV.get(mSelectedImg)
				.getTag().toString()) + 1;
		RectShape rect = new RectShape();
		ShapeDrawable bg = new ShapeDrawable(rect);
		bg.getPaint().setColor(mBorderColor);

		alLisOfOverlapIV.get(mSelectedImg).setImageBitmap(
				punchAHoleInABitmap(drawableToBitmap(bg)));
		alLisOfOverlapIV.get(mSelectedImg).setTag(border_corner);
	}

	// Fills a bitmap of the same size with the border colour and clears an
	// oval in the middle; a larger border_corner gives a larger hole.
	private Bitmap punchAHoleInABitmap(Bitmap foreground) {

		final Bitmap bmp = Bitmap.createBitmap(foreground.getWidth(),
				foreground.getHeight(), Bitmap.Config.ARGB_8888);
		final Canvas canvas = new Canvas(bmp);

		canvas.drawColor(mBorderColor);

		// The inset is a quarter of the size minus border_corner. For a 200 by 200 source and
		// border_corner 20 the inset is 30, so the oval spans 30 to 170. At the initial 100 the
		// inset is -50 and the oval reaches past every edge.
		int insetX = (foreground.getWidth() / 4) - border_corner;
		int insetY = (foreground.getHeight() / 4) - border_corner;
		Rect rect = new Rect(insetX, insetY,
				foreground.getWidth() - insetX, foreground.getHeight()
						- insetY);
		RectF rectF = new RectF(rect);
		float roundPx = 0.15f * Math.max(foreground.getWidth(),
				foreground.getHeight());

		Paint mPaint = new Paint();
		mPaint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		mPaint.setColor(0xff424242);
		// CLEAR makes every pixel under the oval fully transparent, so the slot picture shows
		// through.
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		mPaint.setStrokeWidth(roundPx);

		canvas.drawOval(rectF, mPaint);

		return bmp;
	}

	/**
	 * Records screen size and the views overlays are placed into, sets up the overlay lists, and
	 * registers a one-shot layout listener that stores the container height once it is known.
	 */
	private void iconLayoutset() {

		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		width = displaymetrics.widthPixels;
		height = displaymetrics.heightPixels;

		alAbsltLayoutMain = new ArrayList<AbsoluteLayout>();
		alAbsltLayout = new ArrayList<AbsoluteLayout>();
		alListOfIconInf = new ArrayList<HashMap<String, Button>>();
		// m_context is set here, so the toasts and dialogs built later depend on this running
		// first.
		m_context = this;
		m_ivImage = (ImageView) findViewById(R.id.ivCardView);
		m_absolutelayout = (AbsoluteLayout) findViewById(R.id.relative1);
		m_llBottomLayout = (LinearLayout) findViewById(R.id.llBottomLayout);
		m_arrSignObjects = new ArrayList<ViewsVo>();
		RelativeLayout.LayoutParams rl_pr = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// The overlay container is placed between the title bar and the bottom bar.
		rl_pr.addRule(RelativeLayout.ABOVE, R.id.llBottomLayout);
		rl_pr.addRule(RelativeLayout.BELOW, R.id.layout_title);
		m_absolutelayout.setLayoutParams(rl_pr);
		m_screen = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay();
		m_DisplayWidth = m_screen.getWidth();
		// This runs before layout, so the height read here is normally 0.
		m_AddedViewsHeightText = m_llBottomLayout.getHeight();
		m_vtoTree = m_absolutelayout.getViewTreeObserver();

		m_vtoTree
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {
						// The height is only known after layout; the listener removes itself so it
						// runs just once.
						m_absHeight = m_absolutelayout.getHeight();
						m_absolutelayout.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
					}
				});

		m_dialog = new Dialog(this, R.style.Dialog);
		m_dialog.setCancelable(true);
	}

	/**
	 * Shows a small chooser dialog. The camera button asks the camera to write into a new
	 * timestamped file (request 224); the gallery button opens the content picker (request 3).
	 */
	public void selectImageDilog() {

		final Dialog builder = new Dialog(this);
		builder.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

		builder.setContentView(R.layout.select_img_dailog);
		builder.show();

		Button btnCamera = (Button) builder.findViewById(R.id.btnCamera);
		Button btnGallary = (Button) builder.findViewById(R.id.btnGallary);

		btnCamera.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				intent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(getOutputMediaFile(
								ImageViewTestActivity.this, "image")));
				startActivityForResult(intent, 224);
				builder.dismiss();
			}
		});
		btnGallary.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(Intent.ACTION_GET_CONTENT);
				i.setType("image/*");

				startActivityForResult(i, 3);
				builder.dismiss();
			}
		});
	}

	/**
	 * List-dialog form of the same camera and gallery choice; the "Cancel" branch cannot match
	 * because the list holds only two items.
	 */
	private void selectImage() {
		final CharSequence[] items = { "Take Photo", "Choose from Gallery" };

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Add Image");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				if (items[item].equals("Take Photo")) {
					Intent intent = new Intent(
							"android.media.action.IMAGE_CAPTURE");
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(getOutputMediaFile(
									ImageViewTestActivity.this, "image")));
					startActivityForResult(intent, 224);
				} else if (items[item].equals("Choose from Gallery")) {
					Intent i = new Intent(Intent.ACTION_GET_CONTENT);
					i.setType("image/*");
					startActivityForResult(i, 3);
				} else if (items[item].equals("Cancel")) {
					dialog.dismiss();
				}
			}
		});
		builder.show();
	}

	/**
	 * Dispatches on request code: 224 camera, 3 gallery, 111 effect or overlay result, 0 an image
	 * added as an overlay, 113 text from the text screen.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 224) {
			if (resultCode == Activity.RESULT_OK) {
				
				try {
					// For the camera the path was stored before launch; a failure while loading
					// leaves the slot as it was and says so.
					setImageView(false);

				} catch (Exception ce) {
					Toast.makeText(this, "Image Not Loaded", Toast.LENGTH_LONG).show();
				}

			}
		} else if (resultCode == Activity.RESULT_OK
				&& requestCode == 3 && data != null) {
			Log.d("tag", "Data is" + data.getData());

			Uri selectedImageUri = data.getData();

			// Below API 19 the content Uri is resolved to a file path through the media store and
			// the original file is used and kept.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				File frndPhotoFile = new File(getPath(data.getData(),
						ImageViewTestActivity.this));
				FileInputStream fis_ProfilePhoto = null;
				Bitmap b;
				try {
					BitmapFactory.Options options = new BitmapFactory.Options();
					fis_ProfilePhoto = new FileInputStream(frndPhotoFile);
					b = BitmapFactory.decodeStream(fis_ProfilePhoto, null,
							options);
					fis_ProfilePhoto.close();
					if (b == null) {
						System.out.println("Bitmaqp is Null");
					}
					// The stored path, not the decoded bitmap, is what setImageView loads.
					selectedMediaBitmapPath=frndPhotoFile.getAbsolutePath();
					setImageView(false);
				} catch (FileNotFoundException e) {
					System.out.println("File Not Found..");
				} catch (IOException e) {
					e.printStackTrace();
				}

			} else {
				ParcelFileDescriptor parcelFileDescriptor;
				try {
					parcelFileDescriptor = getContentResolver()
							.openFileDescriptor(selectedImageUri, "r");
					FileDescriptor fileDescriptor = parcelFileDescriptor
							.getFileDescriptor();
					BitmapFactory.Options options = new BitmapFactory.Options();
					// Decodes at one eighth of each dimension; a 4000 by 3000 photo becomes 500 by
					// 375.
					options.inSampleSize = 8;
					Bitmap image = BitmapFactory.decodeFileDescriptor(
							fileDescriptor, null, options);
					parcelFileDescriptor.close();

					// The reduced image is written as a temporary JPEG so the same file-based
					// loading path can be used; the temporary file is deleted afterwards because
					// setImageView is called with true.
					OutputStream stream = new FileOutputStream(
							Environment.getExternalStorageDirectory()
									.getAbsolutePath() + "/tmp.jpg");

					image.compress(Bitmap.CompressFormat.JPEG, 100, stream);
					stream.close();

					selectedMediaBitmapPath = Environment
							.getExternalStorageDirectory().getAbsolutePath()
							+ "/tmp.jpg";
					// The copy has no EXIF, so from API 24, where ExifInterface reads a stream, the
					// original's orientation tag is carried over for setImageView to turn the
					// picture upright.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
						InputStream original = getContentResolver().openInputStream(selectedImageUri);
						ExifInterface exif = new ExifInterface(selectedMediaBitmapPath);
						exif.setAttribute(ExifInterface.TAG_ORIENTATION, new ExifInterface(original)
								.getAttribute(ExifInterface.TAG_ORIENTATION));
						exif.saveAttributes();
						original.close();
					}

					setImageView(true);

				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}
		else if (requestCode == 111) {
			// Effect and overlay screens return their output in Utility.tempImage; it is applied
			// to the current slot whatever the result code.
			mCurrSelectedIV.setImageBitmap(Utility.tempImage);
		} else if (requestCode == 0 && resultCode == Activity.RESULT_OK &&
		null != data) {
		
		m_bitmap = null;

		// Get the Image from data

		Uri selectedImage = data.getData();
		// Looks up the file path through the media store's data column and decodes it at full size
		// before adding it as a movable overlay.
		String[] filePathColumn = { MediaStore.Images.Media.DATA };

		// Get the cursor
		Cursor cursor = getContentResolver().query(selectedImage,
				filePathColumn, null, null, null);
		// Move to first row
		cursor.moveToFirst();

		int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
		String picturePath = cursor.getString(columnIndex);
		cursor.close();
		System.err.println("Image Path =====>" + picturePath);
		m_bitmap = BitmapFactory.decodeFile(picturePath);

		getImageLayout(m_bitmap);


	} else if (requestCode == 113 && data != null && data.hasExtra("text")) {

		// The text screen returns the text, an asset font path and a colour; a missing colour
		// extra gives 0.
		getTextLayout(data.getStringExtra("text"),
				data.getStringExtra("typeface"), data.getIntExtra("color", 0));

	}
	
	}

	/**
	 * Loads the file named by selectedMediaBitmapPath into the current slot, turns it upright from
	 * its EXIF orientation and marks the slot as filled. With deleteAfterLoading true the file is
	 * removed afterwards.
	 */
	@SuppressLint("NewApi")
	private void setImageView(boolean deleteAfterLoading) {

		// Cropping fills the whole slot, unlike the CENTER_INSIDE used for the add icon.
		mCurrSelectedIV.setScaleType(ScaleType.CENTER_CROP);

		Log.d("tag", "Camera path : " + selectedMediaBitmapPath);

		File f = new File(selectedMediaBitmapPath);

		String file = f.getPath();
		// Drops everything up to the first colon before reading EXIF. A path without a colon gives
		// -1 + 1 = 0, so the whole path is kept.
		String file1 = file.substring(file.indexOf(":") + 1, file.length());

		Bitmap bmp = Utility.decodeFile(f, 345);
		float rotationDegrees = getImageOrientation(file1);
		bmp = RotateBitmap(bmp, rotationDegrees);

		mCurrSelectedIV.setImageBitmap(bmp);
		Log.d("tag","Add Tru : "+mCurrSelectedIV.getTag().toString());
		// The slot's tag is its index into alCheckImg.
		alCheckImg[Integer.parseInt(mCurrSelectedIV.getTag().toString())] = true;
		if (deleteAfterLoading) {
			f.delete();
		}

	}

	/**
	 * Returns the file path stored in the media store's data column for the Uri, read from the
	 * first row.
	 */
	public String getPath(Uri uri, Activity activity) {
		String[] projection = { MediaColumns.DATA };
		Cursor cursor = activity.managedQuery(uri, projection, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaColumns.DATA);
		cursor.moveToFirst();
		Log.d("tag", "Path is : " + cursor.getString(column_index));
		return cursor.getString(column_index);
	}

	/**
	 * Creates the folder if needed and returns a new file named by the current time to the second,
	 * using external storage when mounted and the app cache otherwise. As a side effect it stores
	 * the path in selectedMediaBitmapPath, which the camera result and the save both rely on.
	 */
	@SuppressLint("SimpleDateFormat")
	public File getOutputMediaFile(Context mContext, String type) {
		File imageFileFolder;
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			imageFileFolder = new File(Environment.getExternalStorageDirectory(), "ManSuit");
		} else {
			imageFileFolder = mContext.getCacheDir();
		}
		if (!imageFileFolder.exists()) {
			imageFileFolder.mkdirs();
		}
		// Names are unique only to the second, so two calls within the same second return the same
		// file.
		String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss")
				.format(new Date());
		File imageFileName;

		if (type.equalsIgnoreCase("image"))
			imageFileName = new File(imageFileFolder, timeStamp + ".jpg");
		else
			imageFileName = new File(imageFileFolder, timeStamp + ".mp4");

		selectedMediaBitmapPath = imageFileName.getPath();

		return imageFileName;
	}

	/**
	 * Maps the EXIF orientation tag to degrees: ROTATE_90 gives 90, ROTATE_180 gives 180 and
	 * ROTATE_270 gives 270. Every other value, and any failure to read the file, gives 0, so the
	 * image is left as it is.
	 */
	public float getImageOrientation(String imagePath) {
		try {
			ExifInterface exif = new ExifInterface(imagePath);
			int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);
			Log.d("tag", "Orienatation : " + orientation);
			if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {

				return 90f;

			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
				return 180f;

			} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
				return 270f;

			} else {
				return 0;
			}

		} catch (IOException e) {
			return 0;
		}

	}

	/**
	 * Returns a new bitmap rotated by the angle with filtering; a quarter turn swaps the sides, so
	 * 300 by 200 becomes 200 by 300.
	 */
	public static Bitmap RotateBitmap(Bitmap source, float angle) {
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		return Bitmap.createBitmap(source, 0, 0, source.getWidth(),
				source.getHeight(), matrix, true);
	}

	/**
	 * Adds a text overlay: an outer layout at roughly screen centre holding a delete button, an
	 * inner layout with the TextView, and a stretch handle, added in that order. The stretch
	 * handler relies on that order through child indexes 0, 1 and 2.
	 */
	private void getTextLayout(String text, String typeface, int color) {

		final HashMap<String, Button> hmExtraIv = new HashMap<String, Button>();
		
		// Only the first overlay adds to this height total; m_ImageCount also drops on each
		// delete.
		if (m_ImageCount < 1) {
			m_viewsAddedHeightEmotions = m_viewsAddedHeightEmotions + 90;
			m_ImageCount++;
		}

		m_btnSDeleteImage = new Button(m_context);
		m_btnZoom = new Button(m_context);

		TextView tv = new TextView(this);
	
		// The typeface string is an asset path; a missing asset makes createFromAsset throw.
		Typeface type = Typeface.createFromAsset(getAssets(), typeface);
		tv.setTypeface(type);
		tv.setText(text);
		tv.setTextColor(color);
		tv.setTextSize(16);

		// Chooses button sizes and offsets from the container height before the buttons get their
		// layout params.
		setTextViewsHeightDynamically(tv);
		m_btnSDeleteImage.setLayoutParams(m_layoutparamsDelete);
		m_btnSDeleteImage.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.ic_deletered));
		m_btnSDeleteImage.setId(0);
		m_btnSDeleteImage.setOnClickListener(new ImageDeleteListener());
		
		m_btnZoom.setLayoutParams(m_layoutParamsEdit);
		m_btnZoom.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.right_arrow));
		m_btnZoom.setId(0);

		m_btnSDeleteImage.setTag("1");
		m_btnZoom.setTag("2");

		hmExtraIv.put("btnDelete", m_btnSDeleteImage);
		hmExtraIv.put("btnZoom", m_btnZoom);

		// The overlay's tag is the list size before adding, so the same index addresses all four
		// overlay lists.
		tv.setTag(alListOfIconInf.size());

		alListOfIconInf.add(hmExtraIv);

		HashMap<String, Float> hmPrePosition = new HashMap<String, Float>();
		// The starting drag position is where the overlay is placed below.
		hmPrePosition.put("prex", (float) ((width - 50) / 2));
		hmPrePosition.put("prey", (float) ((height - 50) / 2));

		alListOfPrevPosition.add(hmPrePosition);

		tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping a text overlay shows its delete and stretch buttons and outline and
				// hides those of every other overlay.
				int sel_tag = Integer.parseInt(v.getTag().toString());

				for (int i = 0; i < alListOfIconInf.size(); i++) {

					if (sel_tag != i) {
						alListOfIconInf.get(i).get("btnDelete")
								.setVisibility(View.GONE);
						alListOfIconInf.get(i).get("btnZoom")
								.setVisibility(View.GONE);
						alAbsltLayout.get(i).setBackgroundDrawable(null);
					} else {
						alListOfIconInf.get(i).get("btnDelete")
								.setVisibility(View.VISIBLE);
						alListOfIconInf.get(i).get("btnZoom")
								.setVisibility(View.VISIBLE);
						alAbsltLayout.get(i).setBackgroundResource(
								R.drawable.rect);
					}

				}

			}
		});

		m_absTextlayout = new AbsoluteLayout(m_context);
		m_absZoomlayout = new AbsoluteLayout(m_context);

		// The outer layout is placed at ((width - 50) / 2, (height - 50) / 2); on a 1080 by 1920
		// screen that is (515, 935).
		m_absTextlayout.setLayoutParams(new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				((width - 50) / 2), ((height - 50) / 2)));

		m_absZoomlayout.setLayoutParams(new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 0));

		
		m_absTextlayout.addView(m_btnSDeleteImage);

		 m_absZoomlayout.setBackgroundResource(R.drawable.rect);

		
		m_absZoomlayout.addView(tv);

		m_absTextlayout.addView(m_absZoomlayout);

		m_absTextlayout.addView(m_btnZoom);

		m_absTextlayout.setDrawingCacheEnabled(true);

		m_absTextlayout.setClickable(true);
		m_absTextlayout.setId(0);
		tv.setId(0);
		m_vtoTree = m_absTextlayout.getViewTreeObserver();

		m_vtoTree
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {

						m_absTextlayout.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						Log.d("tag", "onGlobalLayout Call");
					}
				});

		ViewsVo m_signVo = new ViewsVo();
		// The ViewsVo is inserted at the front, so ImageDeleteListener meets the newest entries
		// first.
		m_arrSignObjects.add(0, m_signVo);

		m_absolutelayout.addView(m_absTextlayout);

		// Drags an overlay by the movement since touch-down added to its stored position. For
		// example, with a stored position of (0, 0), touch-down at (10, 10) and a move to (25, 12)
		// give (15, 2), which is saved as the new stored position.
		m_touchImagListener = new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				int index = Integer.parseInt(v.getTag().toString());

				// Masking the action keeps pointer-index bits from blocking the match.
				switch (event.getAction() & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN:

					m_oldX = event.getX();
					m_oldY = event.getY();

					break;

				case MotionEvent.ACTION_MOVE:

					m_dX = event.getX() - m_oldX;
					m_dY = event.getY() - m_oldY;

					m_posX = alListOfPrevPosition.get(index).get("prex")
							+ m_dX;
					m_posY = alListOfPrevPosition.get(index).get("prey")
							+ m_dY;

					// The measured size is kept, so only the position changes.
					alAbsltLayoutMain.get(index).setLayoutParams(
							new AbsoluteLayout.LayoutParams(
									alAbsltLayoutMain.get(index)
											.getMeasuredWidth(),
									alAbsltLayoutMain.get(index)
											.getMeasuredHeight(), (int) m_posX,
									(int) m_posY));

					m_prevX = m_posX;
					m_prevY = m_posY;

					alListOfPrevPosition.get(index).put("prex", m_prevX);
					alListOfPrevPosition.get(index).put("prey", m_prevY);

					break;

				case MotionEvent.ACTION_UP:

					break;

				}

				// Returning false lets the same touch also reach the click listener that shows
				// this overlay's buttons.
				return false;
			}

		};

		// Resizes a text overlay by its handle: each move to the right and down adds 0.2 px to the
		// text size, each move to the left and up takes 0.2 px off. Child 0 of the outer layout is
		// the delete button, child 1 the inner layout holding the TextView, child 2 this handle.
		m_strecthArrowListener = new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				int m_hightOfImage;
				int m_widthOfImage;
				v.setClickable(true);
				v.setDrawingCacheEnabled(true);

				AbsoluteLayout m_absLayout = (AbsoluteLayout) v.getParent();
				// Starts from the TextView's actual size, so the 0.2 px step applies to what is
				// currently shown.
				textsize = ((TextView) ((AbsoluteLayout) m_absLayout
						.getChildAt(1)).getChildAt(0)).getTextSize();
				switch (event.getAction() & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN:

					m_oldX = event.getX();
					m_oldY = event.getY();

					break;

				case MotionEvent.ACTION_MOVE:

					m_newX = event.getX();
					m_newY = event.getY();

					float dist = (m_newX - m_oldX);

					// Both coordinates must grow for a grow step; a purely sideways drag changes
					// nothing. For example, a size of 20.0 becomes 20.2.
					if (m_newX > m_oldX && m_newY > m_oldY && dist > 0) {
						textsize = (float) (textsize + 0.2);
						Log.d("tag", "TextSize : " + textsize);
						m_scale = 1.0f;

						AbsoluteLayout m_absLayout1 = (AbsoluteLayout) v
								.getParent();

						// The height is measured with a throwaway TextView at the current size,
						// capped at the screen width, plus 5 pixels.
						m_hightOfImage = getHeight(
								getApplicationContext(),
								((TextView) ((AbsoluteLayout) m_absLayout1
										.getChildAt(1)).getChildAt(0))
										.getText().toString(),
								((int) ((TextView) ((AbsoluteLayout) m_absLayout1
										.getChildAt(1)).getChildAt(0))
										.getTextSize()), width) + 5;

						String text = ((TextView) ((AbsoluteLayout) m_absLayout1
								.getChildAt(1)).getChildAt(0)).getText()
								.toString();

						int text_size = ((int) ((TextView) ((AbsoluteLayout) m_absLayout1
								.getChildAt(1)).getChildAt(0)).getTextSize());

						Typeface face = ((TextView) ((AbsoluteLayout) m_absLayout1
								.getChildAt(1)).getChildAt(0)).getTypeface();

						m_widthOfImage = getWidth(text, text_size, face) + 5;
						((TextView) ((AbsoluteLayout) m_absLayout1
								.getChildAt(1)).getChildAt(0)).setTextSize(
								TypedValue.COMPLEX_UNIT_PX, textsize);

						m_widthDelete = ((AbsoluteLayout) m_absLayout1
								.getChildAt(1)).getWidth();
						Log.d("tag", "m_WidthDelete : " + m_widthOfImage);
						Log.d("tag", "m_widthOfImage : " + m_widthOfImage);

						// Growing is applied only while the overlay's bottom stays at or above the
						// card image's bottom and its right edge stays within the display width.
						if ((m_absLayout1.getBottom() <= m_ivImage.getBottom())
								&& m_absLayout1.getRight() <= m_DisplayWidth) {
							
							m_layoutparams = new AbsoluteLayout.LayoutParams(
									m_widthOfImage, m_hightOfImage, 0, 0);
							
							((TextView) ((AbsoluteLayout) m_absLayout1
									.getChildAt(1)).getChildAt(0))
									.setLayoutParams(m_layoutparams);

							m_layoutparams = new AbsoluteLayout.LayoutParams(
									LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT,
									m_absLayout1.getLeft(),
									m_absLayout1.getTop());
							m_absLayout1.setLayoutParams(m_layoutparams);

							((Button) m_absLayout1.getChildAt(0))
									.setLayoutParams(new AbsoluteLayout.LayoutParams(
											m_deleteEditHeightwidth,
											m_deleteEditHeightwidth,
											m_widthDelete - 30, 0));

							((Button) m_absLayout1.getChildAt(2))
									.setLayoutParams(new AbsoluteLayout.LayoutParams(
											m_deleteEditHeightwidth,
											m_deleteEditHeightwidth,
											m_widthDelete - 30,
											(int) ((TextView) ((AbsoluteLayout) m_absLayout1
													.getChildAt(1))
													.getChildAt(0))
													.getTextSize()));

							m_hightOfImage = getHeight(
									getApplicationContext(),
									((TextView) ((AbsoluteLayout) m_absLayout1
											.getChildAt(1)).getChildAt(0))
											.getText().toString(),
									((int) ((TextView) ((AbsoluteLayout) m_absLayout1
											.getChildAt(1)).getChildAt(0))
											.getTextSize()), width) + 5;

							m_widthOfImage = getWidth(text, text_size, face) + 5;
							m_layoutparams = new AbsoluteLayout.LayoutParams(
									m_widthOfImage, m_hightOfImage,
									((AbsoluteLayout) m_absLayout1
											.getChildAt(1)).getLeft(),
									((AbsoluteLayout) m_absLayout1
											.getChildAt(1)).getTop());
							((AbsoluteLayout) m_absLayout1.getChildAt(1))
									.setLayoutParams(m_layoutparams);
							
						}

					}

					if (m_newX < m_oldX && m_newY < m_oldY) {

						textsize = (float) (textsize - 0.2);

						// A size that would fall below zero is reset to 10 px.
						if (textsize < 0)
							textsize = 10.0f;

						AbsoluteLayout m_absLayout1 = (AbsoluteLayout) v
								.getParent();

						m_hightOfImage = getHeight(
								getApplicationContext(),
								((TextView) ((AbsoluteLayout) m_absLayout1
										.getChildAt(1)).getChildAt(0))
										.getText().toString(),
								((int) ((TextView) ((AbsoluteLayout) m_absLayout1
										.getChildAt(1)).getChildAt(0))
										.getTextSize()), width) + 5;

						String text = ((TextView) ((AbsoluteLayout) m_absLayout1
								.getChildAt(1)).getChildAt(0)).getText()
								.toString();

						int size = ((int) ((TextView) ((AbsoluteLayout) m_absLayout1
								.getChildAt(1)).getChildAt(0)).getTextSize());

						Typeface face = ((TextView) ((AbsoluteLayout) m_absLayout1
								.getChildAt(1)).getChildAt(0)).getTypeface();

						m_widthOfImage = getWidth(text, size, face) + 5;

						// m_scale is 1 once any grow step has run and 0 before, so here it trims
						// at most one pixel.
						m_widthDelete = (int) (((AbsoluteLayout) m_absLayout1
								.getChildAt(1)).getWidth() - m_scale);

						m_layoutparams = new AbsoluteLayout.LayoutParams(
								m_widthOfImage, m_hightOfImage, 0, 0);
						((TextView) ((AbsoluteLayout) m_absLayout1.getChildAt(1))
								.getChildAt(0)).setLayoutParams(m_layoutparams);
						((TextView) ((AbsoluteLayout) m_absLayout1.getChildAt(1))
								.getChildAt(0)).setTextSize(
								TypedValue.COMPLEX_UNIT_PX, textsize);
						m_layoutparams = new AbsoluteLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT,
								m_absLayout1.getLeft(), m_absLayout1.getTop());
						m_absLayout1.setLayoutParams(m_layoutparams);

						((Button) m_absLayout1.getChildAt(0))
								.setLayoutParams(new AbsoluteLayout.LayoutParams(
										m_deleteEditHeightwidth,
										m_deleteEditHeightwidth, m_widthDelete,
										0));

						((Button) m_absLayout1.getChildAt(2))
								.setLayoutParams(new AbsoluteLayout.LayoutParams(
										m_deleteEditHeightwidth,
										m_deleteEditHeightwidth,
										m_widthDelete - 30,
										(int) ((TextView) ((AbsoluteLayout) m_absLayout1
												.getChildAt(1)).getChildAt(0))
												.getTextSize()));

						Log.d("text", "Size : " + tv.getWidth());
						m_hightOfImage = getHeight(
								getApplicationContext(),
								((TextView) ((AbsoluteLayout) m_absLayout1
										.getChildAt(1)).getChildAt(0))
										.getText().toString(),
								((int) ((TextView) ((AbsoluteLayout) m_absLayout1
										.getChildAt(1)).getChildAt(0))
										.getTextSize()), width) + 5;

						m_widthOfImage = getWidth(text, size, face) + 5;
						m_layoutparams = new AbsoluteLayout.LayoutParams(
								m_widthOfImage, m_hightOfImage,
								((AbsoluteLayout) m_absLayout1.getChildAt(1))
										.getLeft(),
								((AbsoluteLayout) m_absLayout1.getChildAt(1))
										.getTop());
						((AbsoluteLayout) m_absLayout1.getChildAt(1))
								.setLayoutParams(m_layoutparams);

					}

					break;
				}

				return false;
			}

		};

		// The layouts join their lists after the tag was taken from alListOfIconInf, keeping all
		// four lists at the same length.
		alAbsltLayout.add(m_absZoomlayout);

		Log.d("tag","Before Add Layout Add : "+alAbsltLayoutMain.size());
		alAbsltLayoutMain.add(m_absTextlayout);
		Log.d("tag","Layout Add : "+alAbsltLayoutMain.size());

		tv.setOnTouchListener(m_touchImagListener);
		m_btnZoom.setOnTouchListener(m_strecthArrowListener);
	

	}

	/**
	 * Adds a sticker or picture overlay built the same way as a text overlay: outer layout with
	 * delete button, inner layout with the picture, and stretch handle, at child indexes 0, 1 and
	 * 2.
	 */
	private void getImageLayout(Bitmap p_bitmap) {

		final HashMap<String, Button> hmExtraIv = new HashMap<String, Button>();
		
		if (m_ImageCount < 1) {
			m_viewsAddedHeightEmotions = m_viewsAddedHeightEmotions + 90;
			m_ImageCount++;
		}

		m_btnSDeleteImage = new Button(m_context);
		m_btnZoom = new Button(m_context);

		m_ivtmpImage = new ImageView(m_context);

		setViewsHeightDynamically();

		m_btnSDeleteImage.setLayoutParams(m_layoutparamsDelete);
		m_btnSDeleteImage.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.ic_deletered));
		m_btnSDeleteImage.setId(0);
		m_btnSDeleteImage.setOnClickListener(new ImageDeleteListener());
		
		m_btnZoom.setLayoutParams(m_layoutParamsEdit);
		m_btnZoom.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.right_arrow));
		m_btnZoom.setId(0);

		hmExtraIv.put("btnDelete", m_btnSDeleteImage);
		hmExtraIv.put("btnZoom", m_btnZoom);

		// As with text overlays, the tag is the list size before adding, shared by all four
		// overlay lists.
		m_ivtmpImage.setTag(alListOfIconInf.size());

		alListOfIconInf.add(hmExtraIv);

		HashMap<String, Float> hmPrePosition = new HashMap<String, Float>();
		hmPrePosition.put("prex", (float) ((width - 50) / 2));
		hmPrePosition.put("prey", (float) ((height - 50) / 2));

		alListOfPrevPosition.add(hmPrePosition);

		m_ivtmpImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping a picture overlay shows its buttons and a dashed outline and hides those
				// of every other overlay.
				int sel_tag = Integer.parseInt(v.getTag().toString());

				for (int i = 0; i < alListOfIconInf.size(); i++) {

					if (sel_tag != i) {
						Log.d("tag", "Not Selected");
						alListOfIconInf.get(i).get("btnDelete")
								.setVisibility(View.GONE);
						alListOfIconInf.get(i).get("btnZoom")
								.setVisibility(View.GONE);
						alAbsltLayout.get(i).setBackgroundDrawable(null);
					} else {
						Log.d("tag", "Selected");
						alListOfIconInf.get(i).get("btnDelete")
								.setVisibility(View.VISIBLE);
						alListOfIconInf.get(i).get("btnZoom")
								.setVisibility(View.VISIBLE);
						alAbsltLayout.get(i).setBackgroundResource(
								R.drawable.dashedbordersmall);
					}

				}

			}
		});

		m_absTextlayout = new AbsoluteLayout(m_context);
		m_absZoomlayout = new AbsoluteLayout(m_context);

		// The bitmap is first scaled to a 50 by 50 thumbnail, and the view's layout size then
		// stretches it to 100 or 80 pixels.
		m_ivtmpImage.setImageBitmap(Bitmap.createScaledBitmap(p_bitmap, 50, 50,
				true));

		m_absTextlayout.setLayoutParams(new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				((width - 50) / 2), ((height - 50) / 2)));

		m_absZoomlayout.setLayoutParams(new AbsoluteLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 0, 0));

		// Containers at least 900 px tall get the larger 100 px view and padding; smaller ones get
		// 80 px.
		if(m_absHeight>=900)
		{
			m_ivtmpImage
			.setLayoutParams(new FrameLayout.LayoutParams(100, 100));
		}
		else{
			
			m_ivtmpImage
			.setLayoutParams(new FrameLayout.LayoutParams(80, 80));

		}
		m_ivtmpImage.setBackgroundColor(Color.TRANSPARENT);
		m_absTextlayout.addView(m_btnSDeleteImage);
		if (m_absHeight >= 900) {
			m_absZoomlayout.setPadding(5, 5, 2, 2);
		} else {
			m_absZoomlayout.setPadding(2, 2, 2, 2);
		}

		m_absZoomlayout.setBackgroundResource(R.drawable.dashedbordersmall);

		m_absZoomlayout.addView(m_ivtmpImage);

		m_absTextlayout.addView(m_absZoomlayout);

		m_absTextlayout.addView(m_btnZoom);

		m_absTextlayout.setDrawingCacheEnabled(true);

		m_absTextlayout.setClickable(true);
		m_absTextlayout.setId(0);
		m_ivtmpImage.setId(0);
		m_vtoTree = m_absTextlayout.getViewTreeObserver();

		m_vtoTree
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@SuppressWarnings("deprecation")
					@Override
					public void onGlobalLayout() {

						m_absTextlayout.getViewTreeObserver()
								.removeGlobalOnLayoutListener(this);
						Log.d("tag", "onGlobalLayout Call");
					}
				});

		ViewsVo m_signVo = new ViewsVo();
		m_arrSignObjects.add(0, m_signVo);

		m_absolutelayout.addView(m_absTextlayout);

		// Same drag rule as for text overlays: stored position plus movement since touch-down,
		// saved after each move.
		m_touchImagListener = new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				int index = Integer.parseInt(v.getTag().toString());

				switch (event.getAction() & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN:

					m_oldX = event.getX();
					m_oldY = event.getY();

					break;

				case MotionEvent.ACTION_MOVE:

					m_dX = event.getX() - m_oldX;
					m_dY = event.getY() - m_oldY;

					m_posX = alListOfPrevPosition.get(index).get("prex")
							+ m_dX;
					m_posY = alListOfPrevPosition.get(index).get("prey")
							+ m_dY;

					alAbsltLayoutMain.get(index).setLayoutParams(
							new AbsoluteLayout.LayoutParams(
									alAbsltLayoutMain.get(index)
											.getMeasuredWidth(),
									alAbsltLayoutMain.get(index)
											.getMeasuredHeight(), (int) m_posX,
									(int) m_posY));

					m_prevX = m_posX;
					m_prevY = m_posY;

					alListOfPrevPosition.get(index).put("prex", m_prevX);
					alListOfPrevPosition.get(index).put("prey", m_prevY);

					break;

				case MotionEvent.ACTION_UP:

					break;

				}

				return false;
			}

		};

		// Resizes a picture overlay by its handle in steps of m_scale pixels: a move to the right
		// and down grows it by 1; a move to the left and up shrinks it by m_scale. Because m_scale
		// is 0 until the first grow step, shrinking has no effect before then.
		m_strecthArrowListener = new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				int m_hightOfImage;
				int m_widthOfImage;
				v.setClickable(true);
				v.setDrawingCacheEnabled(true);

				AbsoluteLayout m_absLayout = (AbsoluteLayout) v.getParent();

				switch (event.getAction() & MotionEvent.ACTION_MASK) {

				case MotionEvent.ACTION_DOWN:

					m_oldX = event.getX();
					m_oldY = event.getY();

					break;

				case MotionEvent.ACTION_MOVE:

					m_newX = event.getX();
					m_newY = event.getY();

					float dist = (m_newX - m_oldX);

					// For example, a 100 by 100 picture becomes 101 by 101 on one qualifying move.
					if (m_newX > m_oldX && m_newY > m_oldY && dist > 0) {
						m_scale = 1.0f;
						m_hightOfImage = (int) (((ImageView) ((AbsoluteLayout) m_absLayout
								.getChildAt(1)).getChildAt(0)).getHeight() + m_scale);

						m_widthOfImage = (int) (((ImageView) ((AbsoluteLayout) m_absLayout
								.getChildAt(1)).getChildAt(0)).getWidth() + m_scale);

						Log.d("tag", "Scale : " + m_scale);
						Log.d("tag",
								"layout Width : "
										+ ((ImageView) ((AbsoluteLayout) m_absLayout
												.getChildAt(1)).getChildAt(0))
												.getWidth());
						m_widthDelete = ((AbsoluteLayout) m_absLayout
								.getChildAt(1)).getWidth();

						// Growing stops once the overlay's bottom passes the card image's bottom
						// or its right edge passes the display width.
						if ((m_absLayout.getBottom() <= m_ivImage.getBottom())
								&& m_absLayout.getRight() <= m_DisplayWidth) {
							
							m_layoutparams = new AbsoluteLayout.LayoutParams(
									m_widthOfImage, m_hightOfImage, 0, 0);
							
							((ImageView) ((AbsoluteLayout) m_absLayout
									.getChildAt(1)).getChildAt(0))
									.setLayoutParams(m_layoutparams);

							m_layoutparams = new AbsoluteLayout.LayoutParams(
									LayoutParams.WRAP_CONTENT,
									LayoutParams.WRAP_CONTENT,
									m_absLayout.getLeft(),
									m_absLayout.getTop());
							m_absLayout.setLayoutParams(m_layoutparams);

							((Button) m_absLayout.getChildAt(0))
									.setLayoutParams(new AbsoluteLayout.LayoutParams(
											m_deleteEditHeightwidth,
											m_deleteEditHeightwidth,
											m_widthDelete - 30, 0));

							((Button) m_absLayout.getChildAt(2))
									.setLayoutParams(new AbsoluteLayout.LayoutParams(
											m_deleteEditHeightwidth,
											m_deleteEditHeightwidth,
											m_widthDelete - 30,
											m_widthDelete - 30));

							m_hightOfImage = (int) (((AbsoluteLayout) m_absLayout
									.getChildAt(1)).getHeight() + m_scale);

							m_widthOfImage = (int) (((AbsoluteLayout) m_absLayout
									.getChildAt(1)).getWidth() + m_scale);

							m_layoutparams = new AbsoluteLayout.LayoutParams(
									m_widthOfImage, m_hightOfImage,
									((AbsoluteLayout) m_absLayout
											.getChildAt(1)).getLeft(),
									((AbsoluteLayout) m_absLayout
											.getChildAt(1)).getTop());
							((AbsoluteLayout) m_absLayout.getChildAt(1))
									.setLayoutParams(m_layoutparams);
						}

					}

					// Shrinking has no bounds check, so the size can keep dropping while the drag
					// continues.
					if (m_newX < m_oldX && m_newY < m_oldY) {

						m_hightOfImage = (int) (((ImageView) ((AbsoluteLayout) m_absLayout
								.getChildAt(1)).getChildAt(0)).getHeight() - m_scale);

						m_widthOfImage = (int) (((ImageView) ((AbsoluteLayout) m_absLayout
								.getChildAt(1)).getChildAt(0)).getWidth() - m_scale);

						m_widthDelete = (int) (((AbsoluteLayout) m_absLayout
								.getChildAt(1)).getWidth() - m_scale);

						m_layoutparams = new AbsoluteLayout.LayoutParams(
								m_widthOfImage, m_hightOfImage, 0, 0);
						((ImageView) ((AbsoluteLayout) m_absLayout.getChildAt(1))
								.getChildAt(0)).setLayoutParams(m_layoutparams);

						m_layoutparams = new AbsoluteLayout.LayoutParams(
								LayoutParams.WRAP_CONTENT,
								LayoutParams.WRAP_CONTENT,
								m_absLayout.getLeft(), m_absLayout.getTop());
						m_absLayout.setLayoutParams(m_layoutparams);

						((Button) m_absLayout.getChildAt(0))
								.setLayoutParams(new AbsoluteLayout.LayoutParams(
										m_deleteEditHeightwidth,
										m_deleteEditHeightwidth,
										m_widthDelete - 30, 0));

						((Button) m_absLayout.getChildAt(2))
								.setLayoutParams(new AbsoluteLayout.LayoutParams(
										m_deleteEditHeightwidth,
										m_deleteEditHeightwidth,
										m_widthDelete - 30,
										m_widthDelete - 30));

						m_hightOfImage = (int) (((AbsoluteLayout) m_absLayout
								.getChildAt(1)).getHeight() - m_scale);

						m_widthOfImage = (int) (((AbsoluteLayout) m_absLayout
								.getChildAt(1)).getWidth() - m_scale);
						m_layoutparams = new AbsoluteLayout.LayoutParams(
								m_widthOfImage, m_hightOfImage,
								((AbsoluteLayout) m_absLayout.getChildAt(1))
										.getLeft(),
								((AbsoluteLayout) m_absLayout.getChildAt(1))
										.getTop());
						((AbsoluteLayout) m_absLayout.getChildAt(1))
								.setLayoutParams(m_layoutparams);

					}

					break;
				}

				return false;
			}

		};

		alAbsltLayout.add(m_absZoomlayout);
		alAbsltLayoutMain.add(m_absTextlayout);

		m_ivtmpImage.setOnTouchListener(m_touchImagListener);
		m_btnZoom.setOnTouchListener(m_strecthArrowListener);
	

	}

	/**
	 * Chooses delete and stretch button sizes by container height: 20 px at 500 or less, 40 px at
	 * 900 or more, 35 px in between. The delete button's x offset is wider here than for picture
	 * overlays to clear the text.
	 */
	private void setTextViewsHeightDynamically(TextView tv1) {

		if (m_absHeight <= 500) {
			m_layoutparamsDelete = new AbsoluteLayout.LayoutParams(20, 20, 120,
					0);

			m_layoutParamsEdit = new AbsoluteLayout.LayoutParams(20, 20, 70, 70);
			m_deleteEditHeightwidth = 20;
		} else if (m_absHeight >= 900) {
			m_layoutparamsDelete = new AbsoluteLayout.LayoutParams(40, 40, 140,
					0);

			m_layoutParamsEdit = new AbsoluteLayout.LayoutParams(40, 40, 80, 80);
			m_deleteEditHeightwidth = 40;
		} else {
			m_layoutparamsDelete = new AbsoluteLayout.LayoutParams(35, 35, 140,
					0);

			m_layoutParamsEdit = new AbsoluteLayout.LayoutParams(35, 35, 70, 70);
			m_deleteEditHeightwidth = 35;
		}
	}

	/**
	 * Same height buckets as the text version, but the delete button sits at x 70 or 80 to match
	 * the 80 or 100 px picture.
	 */
	private void setViewsHeightDynamically() {

		if (m_absHeight <= 500) {
			m_layoutparamsDelete = new AbsoluteLayout.LayoutParams(20, 20, 70, 0);

			m_layoutParamsEdit = new AbsoluteLayout.LayoutParams(20, 20, 70, 70);
			m_deleteEditHeightwidth = 20;
		} else if (m_absHeight >= 900) {
			m_layoutparamsDelete = new AbsoluteLayout.LayoutParams(40, 40, 80, 0);

			m_layoutParamsEdit = new AbsoluteLayout.LayoutParams(40, 40, 80, 80);
			m_deleteEditHeightwidth = 40;
		} else {
			m_layoutparamsDelete = new AbsoluteLayout.LayoutParams(35, 35, 70, 0);

			m_layoutParamsEdit = new AbsoluteLayout.LayoutParams(35, 35, 70, 70);
			m_deleteEditHeightwidth = 35;
		}
	}

	/**
	 * Measures a throwaway TextView whose width may not exceed deviceWidth and whose height is
	 * unlimited, so long text wraps and the returned height counts every line.
	 */
	public int getHeight(Context context, String text, int textSize,
			int deviceWidth) {
		TextView textView = new TextView(context);
		textView.setText(text);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

		int widthMeasureSpec = MeasureSpec.makeMeasureSpec(deviceWidth,
				MeasureSpec.AT_MOST);
		int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		textView.measure(widthMeasureSpec, heightMeasureSpec);
		return textView.getMeasuredHeight();
	}

	/**
	 * Returns the pixel width of the text's tight bounds. The Paint uses the textsize field rather
	 * than the size argument, so the width follows the size the stretch handler last set.
	 */
	public int getWidth(String counttxt, int size, Typeface face) {
		Paint paint = new Paint();
		paint.setTextSize(textsize);
		paint.setTypeface(face);
		paint.setColor(Color.BLACK);
		Rect result = new Rect();
		paint.getTextBounds(counttxt, 0, counttxt.length(), result);
		return result.width();

	}

	/**
	 * A BitmapDrawable gives back its own bitmap; any other drawable is rendered into a new 200 by
	 * 200 ARGB bitmap, which fixes overlay size at 200 by 200 for shape drawables.
	 */
	public Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap = null;
		if (drawable instanceof BitmapDrawable) {
			BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
			return bitmapDrawable.getBitmap();
		}

		bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
		drawable.draw(canvas);
		return bitmap;
	}

	public void joinBitmap() {
		// Cancelable and indeterminate; it is dismissed by the handler or by savePhoto.
		pd = ProgressDialog.show(this, "", "Wait Please,Saving Image..", true,
				true);
		// The cache is built on the main thread; the worker below only reads the result and
		// reports through the handler.
		flSaveDrawing.setDrawingCacheEnabled(true);
		flSaveDrawing.buildDrawingCache();
		flSaveDrawing.refreshDrawableState();

		new Thread() {
			@Override
			public void run() {
				try {

					bmpDrawing = flSaveDrawing.getDrawingCache();
					if (bmpDrawing != null) {
						// Message 1 means a capture exists and the handler should save it; 0
						// reports failure.
						handler.sendEmptyMessage(1);
					} else {
						handler.sendEmptyMessage(0);
					}
				} catch (Exception e) {
				}

			}
		}.start();

	}

	/**
	 * Path of the last saved file, written by the save worker and read by sharePhoto.
	 */
	private String path = "";

	/**
	 * Writes the bitmap as PNG to a new timestamped file on a worker thread, then on the main
	 * thread dismisses the dialog, asks the media scanner to index the file, shows a toast and
	 * opens the share screen.
	 */
	public void savePhoto(Bitmap bitmap) {
		new Thread() {
			@Override
			public void run() {

				// getOutputMediaFile also replaces selectedMediaBitmapPath with this new file's
				// path.
				final File f = getOutputMediaFile(ImageViewTestActivity.this, "image");
				path = f.getAbsolutePath();

				try {
					FileOutputStream out = new FileOutputStream(f);
					// PNG is lossless, so the quality value does not change the output. compress
					// answers false when the file cannot be written, for example on a full card.
					boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
					out.close();
					if (!written)
						throw new IOException("Image not written");

					// Dialog, toast and the next activity must be handled on the main thread, so
					// they are posted there after the file is closed.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							pd.dismiss();
							refreshGellary(f);
							Toast.makeText(ImageViewTestActivity.this,
									"Image Saved", Toast.LENGTH_LONG)
									.show();
							sharePhoto();
						}
					});
				} catch (Exception e) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							pd.dismiss();
							Toast.makeText(ImageViewTestActivity.this,
									"Image Not Saved", Toast.LENGTH_LONG)
									.show();
						}
					});
				}

			}
		}.start();

	}

	/**
	 * Opens the share screen with the saved file's path; it relies on path having been set by
	 * savePhoto first.
	 */
	public void sharePhoto() {

		Intent i = new Intent(this, SharePhotoFrame.class);
		i.putExtra("path", path);
		startActivity(i);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK)

		{
			// Clearing the static path before finishing makes the next launch rebuild every slot
			// in onResume.
			selectedMediaBitmapPath=null;
			finish();
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	/**
	 * On KitKat and newer a single-file scan request is broadcast; older versions get a
	 * media-mounted broadcast for the whole save folder.
	 */
	private void refreshGellary(File f) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

			Intent mediaScanIntent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri contentUri = Uri.fromFile(f);
			mediaScanIntent.setData(contentUri);
			sendBroadcast(mediaScanIntent);
		} else {
			sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri
					.parse("file://" + Environment.getExternalStorageDirectory()
							+ "/ManSuit")));
		}

	}

	/**
	 * Opens the effect screen, whose result is read from Utility.tempImage under request code 111.
	 */
	private void loadEffect() {
		Intent i = new Intent(this, ApplyEffect.class);
		startActivityForResult(i, 111);
	}

	/**
	 * Opens the overlay screen; it shares request code 111 with the effect screen, so both results
	 * are handled the same way.
	 */
	private void loadOverlay() {
		Intent i = new Intent(this, ApplyOverlayAct.class);
		startActivityForResult(i, 111);
	}

	/**
	 * Opens the text screen; its result arrives under request code 113 and becomes a text overlay.
	 */
	private void loadWriteText() {
		Intent i = new Intent(this, WriteTextAct.class);
		startActivityForResult(i, 113);
	}

}
