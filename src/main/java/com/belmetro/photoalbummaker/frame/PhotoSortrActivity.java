/*
 * Builds a collage screen. Photos picked from the gallery or taken with the camera are decoded at
 * reduced size and handed to photoSorter. Stickers and text labels are built as nested
 * AbsoluteLayouts over m_absolutelayout, each with its own delete and resize buttons, and a border
 * frame and a shape mask sit on top. Four parallel lists (alListOfIconInf, alAbsltLayout,
 * alAbsltLayoutMain, alListOfPrevPosition) are indexed by each overlay's view tag, so every new
 * overlay must append to all four in the same order. Saving hides the overlay chrome, snapshots
 * frmMain off the UI thread, writes the file and opens the share screen. The id field chooses
 * which screen opens after an interstitial ad closes.
 */
package com.belmetro.photoalbummaker.frame;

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
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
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
import com.belmetro.photoalbummaker.photoframe.ApplyOverlayAct;
import com.belmetro.photoalbummaker.photoframe.ColorPickerDialog;
import com.belmetro.photoalbummaker.photoframe.ColorPickerDialog.OnColorChangedListener;
import com.belmetro.photoalbummaker.photoframe.Log;
import com.belmetro.photoalbummaker.photoframe.SharePhotoFrame;
import com.belmetro.photoalbummaker.photoframe.Utility;
import com.belmetro.photoalbummaker.photoframe.ViewsVo;
import com.belmetro.photoalbummaker.photoframe.WriteTextAct;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class PhotoSortrActivity extends Activity implements OnClickListener,OnColorChangedListener{
	private HorizontalScrollView hvSmiley;
	private HorizontalScrollView hvBorderFrame;
	/**
	 * index is the next slot passed to photoSorter.addDarwable and grows by one per added image.
	 * mBorderColor and border_corner drive the shape preview drawn by punchAHoleInABitmap.
	 */
	private int index = 0, mBorderColor, border_corner;
	int redValue,blueValue,greenValue, pixel;
	private LinearLayout llDisplayIcon;
	private PhotoSortrView photoSorter;
	private boolean isSmilyLoad;
	/**
	 * Static and shared by several paths: getOutputMediaFile and the gallery branch of
	 * onActivityResult write it, and setImageView reads it. Any call to getOutputMediaFile between
	 * a write and the read changes which file gets decoded.
	 */
	public static String imgPath;
	private LinearLayout llDisplayBorderFrame ;
	private HorizontalScrollView hvMenuContainer;
	private boolean isLoadFrame;
	private ImageView ivborderFrame;
	private ImageView ivShapeRound,ivColorPickerShape,ivSelectedItem;
	private FrameLayout frmMain;
	private LinearLayout llSubMenu, llColorPickerShape, llShapeRoundSize;
	private SeekBar sbShapeSize;
	private ArrayList<ImageView> alLisOfOverlapIV = new ArrayList<ImageView>();
	private ProgressDialog pd;
	String path;
	/**
	 * Routes the next gallery result (request 3). When true, the picked image becomes
	 * photoSorter's background. When false, it is added as a new movable image.
	 */
	private boolean isBgChoose;
	private Bitmap bit,bmpColorPicker;
	private ArrayList<ImageView> alListOfBorder = new ArrayList<ImageView>();
	private boolean isShapeSelected;
	/**
	 * Holds the action to run in onAdClosed: R.id.btnAddText2ForMain, 101 (effect) or 102
	 * (overlay). It is set just before an ad is shown.
	 */
	private int id;
	private InterstitialAd interstitial;
	private SetModifyImage listner;
	private Utility utility;
	/**
	 * Position in alListOfOrgBtm of the image sent to EditImageAct. The cancel path of request 111
	 * re-adds the bitmap at this position.
	 */
	private int editImageIndex;
	/**
	 * Decoded bitmaps in the order they were added. Each append is paired with an addImageOnScreen
	 * call, so the list length tracks index.
	 */
	private ArrayList<Bitmap> alListOfOrgBtm;
	private ArrayList<AbsoluteLayout> alAbsltLayout;
	private ArrayList<AbsoluteLayout> alAbsltLayoutMain;
	/**
	 * One map per overlay holding its "btnDelete" and "btnZoom" buttons. Click handlers hide or
	 * show these by the tag of the tapped view.
	 */
	private ArrayList<HashMap<String, Button>> alListOfIconInf;
	/**
	 * Last dragged top-left position ("prex", "prey") of each overlay's outer layout, at the same
	 * position as the overlay's tag.
	 */
	private ArrayList<HashMap<String,Float>> alListOfPrevPosition = new ArrayList<HashMap<String,Float>>();
	private Context m_context;
	private ImageView m_ivImage;
	private AbsoluteLayout m_absolutelayout;
	private Button m_btnSDeleteImage,m_btnZoom;
	private LinearLayout m_llBottomLayout;
	private int m_viewsAddedHeightEmotions = 0;
	private Bitmap m_bitmap;
	private ArrayList<ViewsVo> m_arrSignObjects;
	/**
	 * Rebuilt by setViewsHeightDynamically or setTextViewsHeightDynamically before each overlay is
	 * created, then applied to that overlay's delete and resize buttons.
	 */
	private AbsoluteLayout.LayoutParams m_layoutparamsDelete, m_layoutParamsEdit,
	m_layoutparams;
	/**
	 * Counts overlays up on first creation and down on each confirmed delete in
	 * ImageDeleteListener.
	 */
	private int m_ImageCount;
	private Dialog m_dialog;
	private int m_DisplayWidth;
	private Display m_screen;
	private float m_dX,m_dY,m_posX,m_posY;
	private AbsoluteLayout m_absTextlayout, m_absZoomlayout;
	private View.OnTouchListener m_touchImagListener;
	int height,width;
	/**
	 * Height of the overlay area. It is filled once by a global layout listener and stays 0 until
	 * that first layout runs, which selects the smallest button tier.
	 */
	private int m_absHeight = 0;
	private int m_AddedViewsHeightText = 0;
	private int m_widthDelete = 0;
	private int m_totalTextViewCount = 0;
	private float m_oldDist = 1f;
	/**
	 * Touch-down coordinates shared by every overlay's drag and resize listeners, so they always
	 * hold the most recent ACTION_DOWN of any overlay.
	 */
	private float m_oldX = 0,m_oldY =0;
	private float m_prevX = 0,m_prevY = 0;
	private float m_newX,m_newY,m_scale;
	private View.OnTouchListener m_strecthArrowListener;
	private ImageView m_ivtmpImage;
	/**
	 * Text size in pixels, shared by all text overlays. The resize listener reloads it from the
	 * touched label on each event before changing it.
	 */
	float textsize = 10.0f;
	/**
	 * Side length in pixels of the square delete and resize buttons (20, 35 or 40), chosen by the
	 * sizing helpers from m_absHeight.
	 */
	private int m_deleteEditHeightwidth;

	ViewTreeObserver m_vtoTree;

	/**
	 * The setup order matters. bindView must run first because iconLayoutset, init and addListner
	 * read the views it looks up, and addListner attaches listeners to views that must already be
	 * initialised.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.instructions);
		utility = new Utility(this);
		
		setContentView(R.layout.one_frame_main);

		// These flags let loadFrame and loadSmily inflate their thumbnail rows only the first time
		// each panel is opened.
		isLoadFrame = true;
		isSmilyLoad = true;		
		bindView();
		
		iconLayoutset();
		init();
		addListner();
	}
	
	
	/**
	 * Creates a fresh interstitial on every resume. After the user dismisses the ad, onAdClosed
	 * runs the action recorded in id, so whichever screen triggered the ad still opens.
	 */
	public void loadAd(){
		interstitial = new InterstitialAd(this);
		interstitial.setAdUnitId(getString(R.string.admob_inter));

		AdRequest adRequest1 = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest1);
		
		interstitial.setAdListener(new AdListener() {
			public void onAdClosed() {
				// The numeric cases 101 and 102 come from chooseEffectOrOverlay. Any other id,
				// including the initial 0, does nothing.
				switch (id) {
				case R.id.btnAddText2ForMain:
					loadWriteTextActvity();
					break;
				case 101:
					loadEditImage();
					break;
				case 102:
					loadApplyOverlay();
					break;
				default:
					break;
				}
			}
		});
	}

	public void bindView(){
		llSubMenu=(LinearLayout)findViewById(R.id.llSubMenuForOneFrameMain);
		llDisplayIcon=(LinearLayout)findViewById(R.id.llDisplayIconForMain);
		llDisplayBorderFrame=(LinearLayout)findViewById(R.id.llBorderFrameForOneFrameMain);
		ivborderFrame=(ImageView)findViewById(R.id.ivBorderFrameForOneFrameMain);
		ivShapeRound=(ImageView)findViewById(R.id.ivShapeRoundForOneFrameMain);
		hvMenuContainer=(HorizontalScrollView)findViewById(R.id.hvMenuContainerForOneFrameMain);
		llColorPickerShape=(LinearLayout)findViewById(R.id.llColorPickerShapeForMain);
		ivColorPickerShape=(ImageView)findViewById(R.id.ivColorPickerShapeForMain);
		ivSelectedItem=(ImageView)findViewById(R.id.ivSelectedItemForMain);
		llShapeRoundSize=(LinearLayout)findViewById(R.id.llShapeRoundSizeForMain);
		hvSmiley=(HorizontalScrollView)findViewById(R.id.hvSmileyForMain);
		hvBorderFrame=(HorizontalScrollView)findViewById(R.id.hvBorderFrameForOneFrameMain);
		sbShapeSize=(SeekBar)findViewById(R.id.sbSizeOfRoundShapeForMain);		
		
		// Callback given to photoSorter. A non-null bitmap is parked in the static
		// Utility.tempImage and its index is remembered. EditImageAct is then started with request
		// 111, which onActivityResult handles.
		listner = new SetModifyImage() {

			public void updateImage(Bitmap bmp ,int indexImage) {
				if (bmp != null) {
					Utility.tempImage=bmp;
					editImageIndex = indexImage;
					Intent i = new Intent(PhotoSortrActivity.this,EditImageAct.class);
					startActivityForResult(i, 111);
					Log.d("tag", "Bitmap Not Null");
				} else {
					Log.d("tag", "Bitmap Null");
				}
			}
		};
		
		// photoSorter is created in code and added to the container here. addImageOnScreen and the
		// background paths later feed images into this same instance.
		photoSorter = new PhotoSortrView(this,listner);
		photoSorter.setBackgroundColor(getResources().getColor(R.color.red));
		frmMain = (FrameLayout) findViewById(R.id.flDisplayImgForMain);
		
		LinearLayout ll = (LinearLayout) findViewById(R.id.llImageContainerForOneFrameMain);
		ll.addView(photoSorter);
	}

	private void iconLayoutset(){
		//get width and height of display
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		width = metrics.widthPixels;
		height = metrics.heightPixels;
		alAbsltLayoutMain = new ArrayList<AbsoluteLayout>();
		alAbsltLayout = new ArrayList<AbsoluteLayout>();
		alListOfIconInf = new ArrayList<HashMap<String,Button>>();
		
		m_context = this;
		m_ivImage = (ImageView) findViewById(R.id.ivCardView);
		m_absolutelayout = (AbsoluteLayout) findViewById(R.id.relative1);
		m_llBottomLayout = (LinearLayout)findViewById(R.id.llBottomLayout);
		
		m_arrSignObjects = new ArrayList<ViewsVo>();

		

		// Stretches the overlay area to fill the space between the title bar and the bottom bar.
		// Overlays are positioned in this layout's coordinates.
		RelativeLayout.LayoutParams rl_pr = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		rl_pr.addRule(RelativeLayout.ABOVE,R.id.llBottomLayout);
		rl_pr.addRule(RelativeLayout.BELOW,R.id.layout_title);

		m_absolutelayout.setLayoutParams(rl_pr);


		m_screen = ((WindowManager) getSystemService(WINDOW_SERVICE))
				.getDefaultDisplay();
		m_DisplayWidth = m_screen.getWidth();

		// Read during onCreate before any layout pass, so the view normally reports height 0 at
		// this point.
		m_AddedViewsHeightText = m_llBottomLayout.getHeight();
		
		// Captures the overlay area's real height after the first layout. The listener removes
		// itself so the value is read only once. The 500 and 900 thresholds in the sizing helpers
		// depend on it.
		m_vtoTree = m_absolutelayout.getViewTreeObserver();
		m_vtoTree.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				m_absHeight = m_absolutelayout.getHeight();
				m_absolutelayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		});

		// The dialog is created with a custom style and made cancelable.
		m_dialog=new Dialog(this,R.style.Dialog);
		m_dialog.setCancelable(true);
	}
	
	/**
	 * Sets the starting shape state (white, corner 100) and syncs the seek bar to it. It also
	 * caches the picker bitmap that the touch listener samples.
	 */
	public void init(){
		mBorderColor = Color.WHITE;
		border_corner=100;
		sbShapeSize.setProgress(border_corner);
		// The cast requires ivColorPickerShape's drawable to be a BitmapDrawable. Any other
		// drawable type throws ClassCastException here, during onCreate.
		BitmapDrawable bitmapDrawable = ((BitmapDrawable)ivColorPickerShape.getDrawable());
		bmpColorPicker = bitmapDrawable.getBitmap();
		alListOfOrgBtm = new ArrayList<Bitmap>();
	}

	public void addListner(){
		
		ivSelectedItem.setOnClickListener(this);
		((ImageView)findViewById(R.id.btnCameraForMain)).setOnClickListener(this);
		((ImageView)findViewById(R.id.btnSaveImgsForMain)).setOnClickListener(this);
		((ImageView)findViewById(R.id.btnGalleryForMain)).setOnClickListener(this);
		((ImageView)findViewById(R.id.btnBgColorForOneFrameMain)).setOnClickListener(this);
		((ImageView)findViewById(R.id.btnBorderFrameForOneFrameMain)).setOnClickListener(this);
		((ImageView)findViewById(R.id.btnBackForOneFrameMain)).setOnClickListener(this);
		((ImageView)findViewById(R.id.btnSmileyForMain)).setOnClickListener(this);
		((ImageView)findViewById(R.id.btnAddText2ForMain)).setOnClickListener(this);
		((ImageView)findViewById(R.id.btnShapeRoundForMain)).setOnClickListener(this);

		// Each progress change stores the new border_corner and redraws the shape preview, so the
		// oval hole follows the slider live.
		sbShapeSize.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {
				Log.d("tag", "Progress : " + progress);
				border_corner = progress;
				Log.d("tag", "Border Width : " + border_corner);

				RectShape rect = new RectShape();
				ShapeDrawable bg = new ShapeDrawable(rect);
				bg.getPaint().setColor(border_corner);
				// drawableToBitmap renders the shape into a 200x200 bitmap. punchAHoleInABitmap
				// then fills it with mBorderColor and clears an oval whose inset depends on
				// border_corner.
				ivShapeRound.setImageBitmap(punchAHoleInABitmap(drawableToBitmap(bg)));
			}
		});

		// Dragging over the color swatch samples the pixel under the finger and redraws the shape
		// preview in that color.
		ivColorPickerShape.setOnTouchListener(new OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE: {
					// Touch coordinates are used directly as bitmap coordinates. The strict bounds
					// check keeps getPixel inside the bitmap, and it also means row 0 and column 0
					// are never sampled.
					if((event.getX() > 0 && event.getY() > 0) && (event.getX() < bmpColorPicker.getWidth() && event.getY() < bmpColorPicker
							.getHeight())) {
						mBorderColor = bmpColorPicker.getPixel((int)event.getX(), (int)event.getY());
		 				redValue = Color.red(mBorderColor);
						blueValue = Color.blue(mBorderColor);
						greenValue = Color.green(mBorderColor);		
						Log.d("tag", "Color Code : " + mBorderColor);
						// Rebuilding with Color.rgb forces full opacity. For example, a sampled
						// 0x80FF0000 becomes 0xFFFF0000.
						mBorderColor = Color.rgb(redValue, greenValue, blueValue);
						RectShape rect = new RectShape();
						ShapeDrawable bg = new ShapeDrawable(rect);
						bg.getPaint().setColor(mBorderColor);
						ivShapeRound.setImageBitmap(punchAHoleInABitmap(drawableToBitmap(bg)));						
					}
					break;
				}
				}
				// Consuming every event, ACTION_DOWN included, keeps the following ACTION_MOVE
				// events coming to this listener.
				return true;
			}
		});
	}
	
	protected void onResume(){
		super.onResume();
		loadAd();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// Asks photoSorter to unload its images whenever the activity leaves the foreground.
		photoSorter.unloadImages();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// D-pad center is forwarded to photoSorter and consumed. All other keys fall through to
		// the default Activity handling.
		if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
			photoSorter.trackballClicked();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Builds frmMain's drawing cache on the UI thread, then reads it on a worker thread. The
	 * result goes to handler as message 1 (bitmap available in bit) or 0 (null cache).
	 */
	public void joinBitmap(){
		frmMain.setDrawingCacheEnabled(true);
		frmMain.buildDrawingCache();
		frmMain.refreshDrawableState();
		new Thread() {
			@Override
			public void run() {
				try{
					// bit is a field because handler reads it later on the main thread, after this
					// thread has finished.
					bit = frmMain.getDrawingCache();
					if(bit != null)
						handler.sendEmptyMessage(1);
					else
						handler.sendEmptyMessage(0);
				}catch(Exception e){
				}
			}
		}.start();
	}

	/**
	 * handler is created on the main thread, so handleMessage runs there and may show UI. For
	 * message 1 it passes the cached snapshot to savePhoto.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if(msg.what == 0){
				Toast.makeText(PhotoSortrActivity.this, "Photo not Edit Successfully!", Toast.LENGTH_SHORT).show();
			}else{
				savePhoto(bit);
			}						
		};
	};
	
	/**
	 * Shows a cancelable progress dialog and writes the bitmap on a worker thread. The file comes
	 * from getOutputMediaFile, which also overwrites imgPath.
	 */
	public void savePhoto(Bitmap bitmap){
		pd = ProgressDialog.show(this, "", "Wait Please,Saving Image..",true, true);
		new Thread(){
			public void run() {
				final File f=getOutputMediaFile(PhotoSortrActivity.this,"image");
				// Stored in the path field because sharePhoto passes it on to the share screen.
				path=f.getAbsolutePath();
				try {
					FileOutputStream out = new FileOutputStream(f);
					// PNG is lossless, so Bitmap.compress ignores the quality value 90. It answers
					// false when the file cannot be written, for example on a full card.
					boolean written = bitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
					out.close();
					if (!written)
						throw new IOException("Image not written");
					// Dismissing the dialog, scanning, the toast and starting the share screen are
					// posted back to the UI thread because they touch views and start an activity.
					runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							refreshGellary(f);
							Toast.makeText(PhotoSortrActivity.this, "Image Saved", Toast.LENGTH_LONG).show();
							sharePhoto();
						}
					});
				} catch (Exception e) {
					runOnUiThread(new Runnable() {
						public void run() {
							pd.dismiss();
							Toast.makeText(PhotoSortrActivity.this, "Image Not Saved", Toast.LENGTH_LONG).show();
						}
					});
				}
			};
		}.start();
	}
	
	/**
	 * On KitKat and later, only the saved file is scanned. Older versions broadcast a
	 * media-mounted intent for the whole output folder instead.
	 */
	private void refreshGellary(File f){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			Intent mediaScanIntent = new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			Uri contentUri = Uri.fromFile(f);
			mediaScanIntent.setData(contentUri);
			sendBroadcast(mediaScanIntent);
		} else {

			sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"+ Environment.getExternalStorageDirectory()+  "/ManSuit")));
		}
	}
	
	public void sharePhoto(){
		Intent i = new Intent(this,SharePhotoFrame.class);
		i.putExtra("path",path);
		startActivity(i);		
	}

	public void onClick(View v) {
		switch(v.getId()){
		// Each tap flips between two panels. With isShapeSelected true, the color picker panel
		// opens and the flag clears. With it false, the size slider opens, the flag is set and the
		// slider is resynced to border_corner.
		case R.id.ivSelectedItemForMain:
			if(isShapeSelected){
				ivSelectedItem.setBackgroundResource(R.drawable.circle_btn);
				ivSelectedItem.setImageResource(R.drawable.shape_color_unpress_new);
				hvMenuContainer.setVisibility(View.GONE);
				hiAlldSubMenuItem();
				ivSelectedItem.setVisibility(View.VISIBLE);
				llSubMenu.setVisibility(View.VISIBLE);
				llColorPickerShape.setVisibility(View.VISIBLE);
				isShapeSelected = false;
			}else{
				ivSelectedItem.setBackgroundResource(R.drawable.circle_btn);
				ivSelectedItem.setImageResource(R.drawable.shape_color_unpress_new);
				isShapeSelected=true;
				hvMenuContainer.setVisibility(View.GONE);
				hiAlldSubMenuItem();
				ivSelectedItem.setVisibility(View.VISIBLE);
				llSubMenu.setVisibility(View.VISIBLE);
				llShapeRoundSize.setVisibility(View.VISIBLE);
				sbShapeSize.setProgress(border_corner);
				isShapeSelected=true;				
			}
			break;
		// Thumbnails are built on the first open only. If loadSmily throws, the flag stays true so
		// the next tap tries again. The panel is shown either way.
		case R.id.btnSmileyForMain:
			if(isSmilyLoad){
				try {
					loadSmily();
					isSmilyLoad = false;
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
			
			hvMenuContainer.setVisibility(View.GONE);
			hiAlldSubMenuItem();
			llSubMenu.setVisibility(View.VISIBLE);
			hvSmiley.setVisibility(View.VISIBLE);
			break;
		case R.id.btnShapeRoundForMain:
			ivSelectedItem.setBackgroundResource(R.drawable.circle_btn);
			ivSelectedItem.setImageResource(R.drawable.shape_color_unpress_new);
			isShapeSelected=true;
			hvMenuContainer.setVisibility(View.GONE);
			hiAlldSubMenuItem();
			ivSelectedItem.setVisibility(View.VISIBLE);
			llSubMenu.setVisibility(View.VISIBLE);
			llShapeRoundSize.setVisibility(View.VISIBLE);
			break;
		// id is recorded before showing the ad so that onAdClosed opens the text screen
		// afterwards. Without a loaded ad, the screen opens directly.
		case R.id.btnAddText2ForMain:
			id = R.id.btnAddText2ForMain;	
			if (interstitial != null && interstitial.isLoaded()) {
				interstitial.show();
			}else{
				loadWriteTextActvity();
			}
			
			break;
		case R.id.btnBackForOneFrameMain:
			hiAlldSubMenuItem();
			hvMenuContainer.setVisibility(View.VISIBLE);
			llSubMenu.setVisibility(View.GONE);
			break;
		// Request code 3 is shared with the background chooser. Setting isBgChoose to false routes
		// the result to a new movable image.
		case R.id.btnGalleryForMain:
			isBgChoose = false;
			Intent iGallery = new Intent(Intent.ACTION_GET_CONTENT);
			iGallery.setType("image/*");
			startActivityForResult(iGallery,3);
			break;
		// getOutputMediaFile sets imgPath to the camera's target file. When request 224 returns,
		// setImageView decodes that same path, so imgPath must not change in between.
		case R.id.btnCameraForMain:
			isBgChoose = false;
			Intent iCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			iCamera.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(getOutputMediaFile(PhotoSortrActivity.this,"image")));
			startActivityForResult(iCamera,224);
			break;
		// Hides every overlay's delete and resize buttons and selection background, and every view
		// in alListOfBorder, before the snapshot so only the content is captured.
		case R.id.btnSaveImgsForMain:
			for(int j=0; j < alListOfIconInf.size(); j++){
				alListOfIconInf.get(j).get("btnDelete").setVisibility(View.GONE);
				alListOfIconInf.get(j).get("btnZoom").setVisibility(View.GONE);
				alAbsltLayout.get(j).setBackgroundDrawable(null);
			}


			for(int a = 0; a < alListOfBorder.size(); a++){
				alListOfBorder.get(a).setVisibility(View.GONE);
			}
			joinBitmap();
			break;
		case R.id.btnBgColorForOneFrameMain:
			chooseBackground();
			break;
		// Frame thumbnails are inflated on the first open only. Later taps just switch panels.
		case R.id.btnBorderFrameForOneFrameMain:
			if(isLoadFrame){
				loadFrame();
				isLoadFrame = false;
			}
			
			hvMenuContainer.setVisibility(View.GONE);
			hiAlldSubMenuItem();
			llSubMenu.setVisibility(View.VISIBLE);
			hvBorderFrame.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * WriteTextAct returns as request 113, carrying "text", "typeface" and "color" extras that
	 * build a text overlay.
	 */
	private void loadWriteTextActvity(){
		Intent ii = new Intent(PhotoSortrActivity.this,WriteTextAct.class);
		startActivityForResult(ii, 113);
	}
	
	/**
	 * Hides every sub-panel so the caller can show exactly one.
	 */
	public void hiAlldSubMenuItem(){
		ivSelectedItem.setVisibility(View.GONE);
		hvBorderFrame.setVisibility(View.GONE);
		hvSmiley.setVisibility(View.GONE);
		llShapeRoundSize.setVisibility(View.GONE);
		llColorPickerShape.setVisibility(View.GONE);
	}
	
	/**
	 * Adds 18 sticker thumbnails, loaded by index-based resource names and sampled near 50x50.
	 * Each thumbnail's tag holds its index, and a tap decodes the full resource and adds it as a
	 * sticker overlay.
	 */
	public void loadSmily(){
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for(int j=0;j<18;j++){
			try {
				final View icon_view = inflater.inflate(R.layout.icon_inflater, null);
				ImageView ivIcon = (ImageView) icon_view.findViewById(R.id.ivIconForIconInflater);
				String uri="drawable/e"+j;
				// getIdentifier returns 0 when no resource has that name. The try block keeps one
				// failing thumbnail from stopping the rest of the loop.
				int icon =this.getResources().getIdentifier(uri,"drawable", this.getPackageName());
				Bitmap bmp=Utility.decodeSampledBitmapFromResource(this.getResources(), icon, 50, 50);
				ivIcon.setImageBitmap(bmp);
				ivIcon.setTag(j);
				ivIcon.setOnClickListener(new OnClickListener() {
					public void onClick(View v) {
						String uri="drawable/e"+Integer.parseInt(v.getTag().toString());
						int icon_sel =getResources().getIdentifier(uri,
								"drawable", getPackageName());

						m_bitmap = BitmapFactory.decodeResource(getResources(),
								icon_sel);
						if (m_bitmap != null) {
							getImageLayout(m_bitmap);
						} else {
							Log.d("tag", "Bitmap Null");
						}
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
	 * Adds 26 frame thumbnails. A tap shows the chosen frame in ivborderFrame above the collage.
	 */
	public void loadFrame(){
		LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		for(int i=0;i<26;i++){
			final View icon_view = inflater.inflate(R.layout.border_frame_inflater, null);
			ImageView ivIcon = (ImageView) icon_view.findViewById(R.id.ivFrameForBorderFrameInflater);
			String uri="drawable/frame"+i;
			int icon =this.getResources().getIdentifier(uri,"drawable", this.getPackageName());
			Bitmap bmp=Utility.decodeSampledBitmapFromResource(this.getResources(), icon, 50, 50);
			ivIcon.setImageBitmap(bmp);
			ivIcon.setTag(i);
			ivIcon.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					// Tag 0 works as "no frame" and clears the border image instead of loading a
					// resource.
					if(Integer.parseInt(v.getTag().toString())!=0){
						String uri="drawable/frame"+Integer.parseInt(v.getTag().toString());
						int icon_sel =getResources().getIdentifier(uri,"drawable", getPackageName());
						ivborderFrame.setImageResource(icon_sel);
					}else{
						ivborderFrame.setImageBitmap(null);
					}
				}
			});
			llDisplayBorderFrame.addView(icon_view);
		}
	}
	/**
	 * "Image" sets isBgChoose and opens the gallery with request 3. "Color" opens
	 * ColorPickerDialog, which reports back through colorChanged.
	 */
	private void chooseBackground() {
		final CharSequence[] items = { "Color","Image" };
		AlertDialog.Builder builder = new AlertDialog.Builder(PhotoSortrActivity.this);
		builder.setTitle("Choose Background Option");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				if (items[item].equals("Image")) {
					isBgChoose = true;
					Intent iGallery = new Intent(Intent.ACTION_GET_CONTENT);
					iGallery.setType("image/*");
					startActivityForResult(iGallery,3);
				} else if (items[item].equals("Color")) {
					ColorPickerDialog colorPickerDialog = new ColorPickerDialog(PhotoSortrActivity.this,PhotoSortrActivity.this,getResources().getColor(R.color.white));
					colorPickerDialog.show();					
				} else if (items[item].equals("Cancel")) {
					dialog.dismiss();
				}
			}
		});
		builder.show();
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// The camera already wrote to imgPath, so the image is decoded from there. Passing false
		// keeps that file.
		if (requestCode == 224 ) {
			if (resultCode == RESULT_OK) {
				try{
					setImageView(false);
				}catch(Exception e){
					Toast.makeText(this, "Image Not Loaded", Toast.LENGTH_LONG).show();
				}
			}
		}else if(resultCode == RESULT_OK && requestCode == 3 && data != null){
			Log.d("tag","Data is" + data.getData());
			Uri selectedImageUri = data.getData();
			// Below API 19, the content URI is resolved to a file path through the MediaStore DATA
			// column, and the file is read in place.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
				File frndPhotoFile = new File(getPath(data.getData(), this));
				try {
					BitmapFactory.Options options = new BitmapFactory.Options();
					// This decode only logs a null result. setImageView decodes the file again
					// with sampling.
					FileInputStream in = new FileInputStream(frndPhotoFile);
					Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
					in.close();
					if(bitmap == null)
						System.out.println("Bitmaqp is Null");
					imgPath = frndPhotoFile.getAbsolutePath();
					setImageView(false);
				} catch (FileNotFoundException e) {
					System.out.println("File Not Found..");
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				
				// On API 19 and later, the image is read through the content resolver and
				// re-encoded as JPEG to tmp.jpg in external storage. Passing true makes
				// setImageView delete that copy once it is decoded.
				try {
					ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(selectedImageUri, "r");
					FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
					Bitmap image = BitmapFactory.decodeFileDescriptor(fileDescriptor);
					parcelFileDescriptor.close();
					OutputStream stream = new FileOutputStream(Environment.getExternalStorageDirectory().getAbsolutePath() + "/tmp.jpg");
					image.compress(Bitmap.CompressFormat.JPEG, 100, stream);
					stream.close();
					imgPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/tmp.jpg";
					setImageView(true);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}	
		}else if(requestCode == 111){
			// A nonzero "apply" extra adds the edited Utility.tempImage. Otherwise the original at
			// editImageIndex is added again. Both paths append a new entry instead of replacing
			// the old one.
			if(data.getIntExtra("apply", 0) != 0){
				Log.d("tag", "Apply Changes");
				alListOfOrgBtm.add(Utility.tempImage);
				addImageOnScreen(utility.convertToDrawable(Utility.tempImage));
			}else{
				Log.d("tag", "Cancel Changes");
				alListOfOrgBtm.add(alListOfOrgBtm.get(editImageIndex));
				addImageOnScreen(utility.convertToDrawable(alListOfOrgBtm.get(editImageIndex)));					
			}
		}else if(requestCode == 113){
			if (data.hasExtra("text")) {
				getTextLayout(data.getStringExtra("text"),
						data.getStringExtra("typeface"), data.getIntExtra("color", 0));
			}
		}
	}
	
	/**
	 * Builds a draggable text overlay. The outer layout holds the delete button as child 0, an
	 * inner layout wrapping the TextView as child 1, and the resize button as child 2. Both touch
	 * listeners reach the label through this exact child order.
	 */
	private void getTextLayout(String text, String typeface, int color) {

		HashMap<String, Button> hmExtraIv=new HashMap<String, Button>();
		if(m_ImageCount < 1)
		{
		m_viewsAddedHeightEmotions+=90;
		m_ImageCount++;
		}
		m_btnSDeleteImage = new Button(m_context);
		m_btnZoom = new Button(m_context);
		TextView tv = new TextView(this);
		// The typeface extra is used as an asset path. Typeface.createFromAsset throws if no such
		// asset exists.
		Typeface type = Typeface.createFromAsset(getAssets(), typeface);
		tv.setTypeface(type);
		tv.setText(text);
		tv.setTextColor(color);
		tv.setTextSize(16f);
		// Must run before the buttons take m_layoutparamsDelete and m_layoutParamsEdit, because it
		// rebuilds those params for the current m_absHeight tier.
		setTextViewsHeightDynamically(tv);
		
		m_btnSDeleteImage.setLayoutParams(m_layoutparamsDelete);
		m_btnSDeleteImage.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.cancle_unpress));
		m_btnSDeleteImage.setId(0);
		m_btnSDeleteImage.setOnClickListener(new ImageDeleteListener());
		m_btnZoom.setLayoutParams(m_layoutParamsEdit);
		m_btnZoom.setBackgroundDrawable(getResources().getDrawable(R.drawable.right_unpress));
		m_btnZoom.setId(0);
		m_btnSDeleteImage.setTag("1");
		m_btnZoom.setTag("2");
		hmExtraIv.put("btnDelete", m_btnSDeleteImage);
		hmExtraIv.put("btnZoom", m_btnZoom);
		// The tag is the list size taken before the add, so it equals this overlay's position in
		// all four parallel lists. For example, with two overlays already added, the tag is 2.
		tv.setTag(alListOfIconInf.size());
		alListOfIconInf.add(hmExtraIv);
		
		// The starting drag position is where the overlay is placed below.
		HashMap<String,Float> hmPrePosition = new HashMap<String,Float>();
		hmPrePosition.put("prex", (float) ((width - 50) / 2));
		hmPrePosition.put("prey", (float) ((height - 50) / 2));
		alListOfPrevPosition.add(hmPrePosition);
		
		// Tapping a label selects it. Its buttons and rectangle background appear, and every other
		// overlay's buttons and background are hidden.
		tv.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				int sel_tag = Integer.parseInt(v.getTag().toString());
				for(int i=0;i<alListOfIconInf.size();i++){
					if(sel_tag != i){
						alListOfIconInf.get(i)
						.get("btnDelete").setVisibility(View.GONE);
						alListOfIconInf.get(i)
						.get("btnZoom").setVisibility(View.GONE);
						alAbsltLayout.get(i)
						.setBackgroundDrawable(null);

					} else {
						alListOfIconInf.get(i).get("btnDelete")
						.setVisibility(View.VISIBLE);
						alListOfIconInf.get(i).get("btnZoom")
						.setVisibility(View.VISIBLE);

						alAbsltLayout.get(i)
						.setBackgroundResource(R.drawable.rect);

					}
				}

			}
		});
		
		m_absTextlayout = new AbsoluteLayout(m_context);
		m_absZoomlayout = new AbsoluteLayout(m_context);

		// Places the overlay near the screen center. On a 1080x1920 display, the position is (515,
		// 935).
		m_absTextlayout.setLayoutParams(new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				(width - 50) / 2,
				(height - 50) / 2)
				);
		
		m_absZoomlayout.setLayoutParams(new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, 0));
		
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
		m_vtoTree.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				m_absTextlayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				Log.d("tag", "onGlobalLayout Call");
			}
		});
		// Each overlay inserts a ViewsVo at the front of m_arrSignObjects. ImageDeleteListener
		// searches this list for a matching view id.
		ViewsVo m_signVo = new ViewsVo();
		m_arrSignObjects.add(0, m_signVo);

		m_absolutelayout.addView(m_absTextlayout);

		// Drag handler. ACTION_DOWN stores the touch point, and ACTION_MOVE adds the offset from
		// it to the stored position and moves the outer layout at its measured size.
		m_touchImagListener = new OnTouchListener() {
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
					// Example: with prex 100 and a touch-down at x 20, a move to x 35 gives dX 15,
					// so the layout is placed at x 115 and 115 becomes the new prex.
					m_posX = alListOfPrevPosition.get(index).get("prex") + m_dX;
					m_posY = alListOfPrevPosition.get(index).get("prey") + m_dY;
					
					Log.d("tag", "Index is : " + index);
					Log.d("tag", "alAbsltLayoutMain : " + alAbsltLayoutMain.size());
					alAbsltLayoutMain.get(index).setLayoutParams(new AbsoluteLayout.LayoutParams(alAbsltLayoutMain.get(index).getMeasuredWidth(),
							alAbsltLayoutMain.get(index).getMeasuredHeight(),
							(int) m_posX, (int) m_posY));
					
					m_prevX = m_posX;
					m_prevY = m_posY;
					alListOfPrevPosition.get(index).put("prex", m_prevX);
					alListOfPrevPosition.get(index).put("prey", m_prevY);
					break;
				}
				// Returning false lets the TextView's own click handling run. Because it has a
				// click listener, the view still consumes ACTION_DOWN, so MOVE events keep
				// arriving here.
				return false;
			}

		};
		
		// Resize handler for labels. Dragging down and right adds 0.2 px of text size per move
		// event. Dragging up and left subtracts 0.2 px. The label, inner layout and buttons are
		// then re-laid out around the new size.
		m_strecthArrowListener = new OnTouchListener() {
			@SuppressWarnings("deprecation")
			public boolean onTouch(View v, MotionEvent event) {


				v.setClickable(true);
				v.setDrawingCacheEnabled(true);

				AbsoluteLayout m_absLayout = (AbsoluteLayout) v.getParent();
				// Reloads the shared textsize from the label under this button, so each label
				// grows from its own current size.
				textsize = ((TextView)((AbsoluteLayout)m_absLayout.getChildAt(1)).getChildAt(0)).getTextSize();

				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					m_oldX = event.getX();
					m_oldY = event.getY();

					break;
				case MotionEvent.ACTION_MOVE:
					m_newX = event.getX();
					m_newY = event.getY();
					float newDist = m_newX - m_oldX;

					if (m_newX > m_oldX && m_newY > m_oldY && newDist > 0) {
						textsize += 0.2;
						Log.d("tag", "TextSize : " + textsize);
						m_scale = 1.0f;
						
						AbsoluteLayout m_absLayout1 = (AbsoluteLayout) v.getParent();
						int m_hightOfImage = getHeight(getApplicationContext(), ((TextView)((AbsoluteLayout)m_absLayout1.getChildAt(1)).getChildAt(0)).getText().toString(), (int)((TextView)((AbsoluteLayout)m_absLayout1.getChildAt(1)).getChildAt(0)).getTextSize(), width) + 5;
						String text = ((TextView)((AbsoluteLayout)m_absLayout1.getChildAt(1)).getChildAt(0)).getText().toString();
						int text_size = (int)((TextView)((AbsoluteLayout)m_absLayout1.getChildAt(1)).getChildAt(0)).getTextSize();
						Typeface face = ((TextView)((AbsoluteLayout)m_absLayout1.getChildAt(1)).getChildAt(0)).getTypeface();
						int m_widthOfImage = getWidth(text, text_size, face) + 5;
						
						((TextView)((AbsoluteLayout)m_absLayout1.getChildAt(1)).getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
						m_widthDelete = ((AbsoluteLayout)m_absLayout1.getChildAt(1)).getWidth();
						Log.d("tag", "m_WidthDelete : " + m_widthOfImage);
						
						Log.d("tag", "m_widthOfImage : " + m_widthOfImage);
						// Growth is applied only while the overlay's bottom stays within m_ivImage
						// and its right edge within the display width. Shrinking has no such
						// check.
						if (m_absLayout1.getBottom() <= m_ivImage.getBottom()
								&& m_absLayout1.getRight() <= m_DisplayWidth) {

							m_layoutparams = new AbsoluteLayout.LayoutParams(
									m_widthOfImage, m_hightOfImage, 0, 0);
							((TextView)((AbsoluteLayout)m_absLayout1.getChildAt(1)).getChildAt(0)).setLayoutParams(m_layoutparams);
							
							m_layoutparams = new AbsoluteLayout.LayoutParams(
									ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.WRAP_CONTENT,
									m_absLayout1.getLeft(),
									m_absLayout1.getTop());
							m_absLayout1.setLayoutParams(m_layoutparams);

							((Button)m_absLayout1.getChildAt(0)).setLayoutParams(new AbsoluteLayout.LayoutParams(
									m_deleteEditHeightwidth,
									m_deleteEditHeightwidth,
									m_widthDelete - 30, 0));

							((Button) m_absLayout1.getChildAt(2))
							.setLayoutParams(new AbsoluteLayout.LayoutParams(
									m_deleteEditHeightwidth,
									m_deleteEditHeightwidth,
									m_widthDelete - 30, (int)((TextView)((AbsoluteLayout)m_absLayout1.getChildAt(1)).getChildAt(0)).getTextSize()));

							
							
							m_hightOfImage = getHeight(getApplicationContext(), ((TextView)((AbsoluteLayout)m_absLayout1.getChildAt(1)).getChildAt(0)).getText().toString(), (int)((TextView)((AbsoluteLayout)m_absLayout1.getChildAt(1)).getChildAt(0)).getTextSize(), width) + 5;
							m_widthOfImage = getWidth(text, text_size, face) + 5;
							
							m_layoutparams = new AbsoluteLayout.LayoutParams(
									m_widthOfImage,
									m_hightOfImage, 
									((AbsoluteLayout)m_absLayout1.getChildAt(1)).getLeft(),
									((AbsoluteLayout)m_absLayout1.getChildAt(1)).getTop());
							((AbsoluteLayout)m_absLayout1.getChildAt(1))
									.setLayoutParams(m_layoutparams);
						}
					}
					if (m_newX < m_oldX && m_newY < m_oldY) {
						textsize -= 0.2;

						// If repeated shrinking takes the size below zero, it jumps back to 10 px.
						if(textsize < 0)
							textsize = 10.0f; 
						
						AbsoluteLayout m_absLayout1 = (AbsoluteLayout) v.getParent();
						int m_hightOfImage = getHeight(getApplicationContext(), ((TextView)((AbsoluteLayout)m_absLayout1.getChildAt(1)).getChildAt(0)).getText().toString(), (int)((TextView)((AbsoluteLayout)m_absLayout1.getChildAt(1)).getChildAt(0)).getTextSize(), width) + 5;
						String text = ((TextView)((AbsoluteLayout)m_absLayout1.getChildAt(1)).getChildAt(0)).getText().toString();
						int text_size = (int)((TextView)((AbsoluteLayout)m_absLayout1.getChildAt(1)).getChildAt(0)).getTextSize();
						Typeface face = ((TextView)((AbsoluteLayout)m_absLayout1.getChildAt(1)).getChildAt(0)).getTypeface();
						int m_widthOfImage = getWidth(text, text_size, face) + 5;
						m_widthDelete = (int) (((AbsoluteLayout)m_absLayout1.getChildAt(1)).getWidth() - m_scale);
						
						
						m_layoutparams = new AbsoluteLayout.LayoutParams(
								m_widthOfImage, m_hightOfImage, 0, 0);
						((TextView)((AbsoluteLayout)m_absLayout1.getChildAt(1)).getChildAt(0))
								.setLayoutParams(m_layoutparams);
						((TextView)((AbsoluteLayout)m_absLayout1.getChildAt(1)).getChildAt(0)).setTextSize(TypedValue.COMPLEX_UNIT_PX, textsize);
					
					
						m_layoutparams = new AbsoluteLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT,
								m_absLayout1.getLeft(),
								m_absLayout1.getTop());
						m_absLayout1.setLayoutParams(m_layoutparams);

						((Button)m_absLayout1.getChildAt(0)).setLayoutParams(new AbsoluteLayout.LayoutParams(
								m_deleteEditHeightwidth,
								m_deleteEditHeightwidth,
								m_widthDelete, 0));

						((Button) m_absLayout1.getChildAt(2))
						.setLayoutParams(new AbsoluteLayout.LayoutParams(
								m_deleteEditHeightwidth,
								m_deleteEditHeightwidth,
								m_widthDelete - 30, (int)((TextView)((AbsoluteLayout)m_absLayout1.getChildAt(1)).getChildAt(0)).getTextSize()));
						
						
						Log.d("text", "Size : " + tv.getWidth());
						
						m_hightOfImage = getHeight(getApplicationContext(), ((TextView)((AbsoluteLayout)m_absLayout1.getChildAt(1)).getChildAt(0)).getText().toString(), (int)((TextView)((AbsoluteLayout)m_absLayout1.getChildAt(1)).getChildAt(0)).getTextSize(), width) + 5;
						m_widthOfImage = getWidth(text, text_size, face) + 5;
						
						m_layoutparams = new AbsoluteLayout.LayoutParams(
								m_widthOfImage,
								m_hightOfImage, 
								((AbsoluteLayout)m_absLayout1.getChildAt(1)).getLeft(),
								((AbsoluteLayout)m_absLayout1.getChildAt(1)).getTop());
						((AbsoluteLayout)m_absLayout1.getChildAt(1))
								.setLayoutParams(m_layoutparams);
					}

					break;
				}
				return false;
			}
		};

		alAbsltLayout.add(m_absZoomlayout);
		alAbsltLayoutMain.add(m_absTextlayout);

		tv.setOnTouchListener(m_touchImagListener);
		m_btnZoom.setOnTouchListener(m_strecthArrowListener);
		
	}

	/**
	 * Decodes imgPath at a power-of-two sample size. It reads the bounds first, then halves the
	 * size while both halves stay at or above 345. For example, 4000x3000 gives scale 8, because
	 * 500x375 cannot be halved again.
	 */
	@SuppressLint("NewApi")
	private void setImageView(boolean deleteAfterLoading){
		try {
			Log.d("tag", "Camera path : " + imgPath);
			File f = new File(imgPath);
			BitmapFactory.Options o = new BitmapFactory.Options();
			o.inJustDecodeBounds = true;
			String file=f.getPath();
			// Drops everything up to the first ':'. A plain path has none, so indexOf returns -1
			// and the substring starts at 0, leaving the path unchanged.
			String file1=file.substring(file.indexOf(":")+1,file.length());
			FileInputStream in = new FileInputStream(file1);
			BitmapFactory.decodeStream(in, null, o);
			in.close();
			int scale = 1;
			while (o.outWidth / 2 >= 345
					&& o.outHeight / 2 >= 345) {
				o.outWidth = o.outWidth / 2;
				o.outHeight = o.outHeight / 2;
				scale *= 2;
			}
			BitmapFactory.Options o2 = new BitmapFactory.Options();
			o2.inSampleSize = scale;
			o2.inPurgeable = true;
			in = new FileInputStream(file1);
			Bitmap bmp=BitmapFactory.decodeStream(in, null, o2);
			in.close();

			if (isBgChoose) {
				// View.setBackground exists only from API 16, so older versions use the deprecated
				// setBackgroundDrawable.
				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN)
					photoSorter.setBackgroundDrawable(utility.convertToDrawable(bmp));
				else
					photoSorter.setBackground(utility.convertToDrawable(bmp));					
				isBgChoose = false;
			} else {
				// The bitmap is appended before addImageOnScreen, keeping alListOfOrgBtm positions
				// aligned with the index values given to photoSorter.
				alListOfOrgBtm.add(bmp);
				
				addImageOnScreen(utility.convertToDrawable(bmp));
			}
			// Only the temporary copy made in onActivityResult is deleted. Camera files are kept.
			if(deleteAfterLoading)
				f.delete();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Returns a new file in an external folder when storage is mounted, otherwise in the app
	 * cache. The name is a yyyyMMdd_HHmmss timestamp, so two calls within the same second return
	 * the same name. It also overwrites the static imgPath.
	 */
	@SuppressLint("SimpleDateFormat")
	public File getOutputMediaFile(Context mContext,String type) {
		File imageFileFolder;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
			imageFileFolder = new File(Environment.getExternalStorageDirectory(), "ManSuit");
		else
			imageFileFolder = mContext.getCacheDir();

		if(!imageFileFolder.exists())
			imageFileFolder.mkdirs();
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String timeStamp = simpleDateFormat.format(new Date());
		File imageFileName;
		if(type.equalsIgnoreCase("image"))
			imageFileName = new File(imageFileFolder,timeStamp + ".jpg");
		else
			imageFileName = new File(imageFileFolder,timeStamp + ".mp4");
		imgPath=imageFileName.getPath();
		return imageFileName;
	}


	/**
	 * Looks up the MediaStore DATA column for the URI and returns the first row's value as a file
	 * path.
	 */
	public String getPath(Uri uri, Activity activity) {
		String[] projection = { MediaStore.MediaColumns.DATA };
		Cursor cursor = activity.managedQuery(uri, projection, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	/**
	 * Passes the drawable with the current index, asks photoSorter to load images, and only then
	 * advances index for the next image.
	 */
	public void addImageOnScreen(Drawable drawable){
		photoSorter.addDarwable(getApplicationContext(),drawable,index);
		photoSorter.loadImages(PhotoSortrActivity.this);
		index++;
	}

	/**
	 * Records 101 or 102 in id before showing the ad, so onAdClosed opens the effect or overlay
	 * screen. Without a loaded ad, the screen opens directly.
	 */
	private void chooseEffectOrOverlay() {
		final CharSequence[] items = { "Apply Effect" ,"Apply Overlay"};
		AlertDialog.Builder builder = new AlertDialog.Builder(PhotoSortrActivity.this);
		builder.setTitle("Choose Option");
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int item) {
				if (items[item].equals("Apply Effect")) {
					id = 101;
					if (interstitial != null && interstitial.isLoaded()) {
						interstitial.show();
					}else{
						loadEditImage();
					}
				} else if (items[item].equals("Apply Overlay")) {
					id = 102;
					if (interstitial != null && interstitial.isLoaded()) {
						interstitial.show();
					}else{
						loadApplyOverlay();
					}
				} else if (items[item].equals("Cancel")) {
					dialog.dismiss();
				}
			}
		});
		builder.show();
	}

	private void loadEditImage(){
		Intent i = new Intent(PhotoSortrActivity.this,EditImageAct.class);
		startActivityForResult(i, 111);
	}
	
	/**
	 * Builds a sticker overlay with the same three-child structure as getTextLayout: delete
	 * button, inner layout holding the image, and resize arrow. It registers the overlay in the
	 * four parallel lists under its tag.
	 */
	@SuppressWarnings("deprecation")
	private void getImageLayout(Bitmap p_bitmap) {


		HashMap<String, Button> hmExtraIv=new HashMap<String, Button>();
		if(m_ImageCount < 1)
		{
		m_viewsAddedHeightEmotions+=90;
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
		m_btnZoom.setBackgroundDrawable(getResources().getDrawable(R.drawable.right_arrow));
		m_btnZoom.setId(0);

		hmExtraIv.put("btnDelete", m_btnSDeleteImage);
		hmExtraIv.put("btnZoom", m_btnZoom);
		m_ivtmpImage.setTag(alListOfIconInf.size());
		alListOfIconInf.add(hmExtraIv);
		
		HashMap<String,Float> hmPrePosition = new HashMap<String,Float>();
		hmPrePosition.put("prex", (float) ((width - 50) / 2));
		hmPrePosition.put("prey", (float) ((height - 50) / 2));
		alListOfPrevPosition.add(hmPrePosition);
		
		m_ivtmpImage.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				int sel_tag = Integer.parseInt(v.getTag().toString());
				for(int i=0;i<alListOfIconInf.size();i++){
					if(sel_tag != i){
						Log.d("tag", "Not Selected");
						alListOfIconInf.get(i)
						.get("btnDelete").setVisibility(View.GONE);
						alListOfIconInf.get(i)
						.get("btnZoom").setVisibility(View.GONE);
						alAbsltLayout.get(i)
						.setBackgroundDrawable(null);

					} else {
						Log.d("tag", "Selected");
						alListOfIconInf.get(i).get("btnDelete")
						.setVisibility(View.VISIBLE);
						alListOfIconInf.get(i).get("btnZoom")
						.setVisibility(View.VISIBLE);

						alAbsltLayout.get(i)
						.setBackgroundResource(R.drawable.dashedbordersmall);

					}
				}

			}
		});

		m_absTextlayout = new AbsoluteLayout(m_context);
		m_absZoomlayout = new AbsoluteLayout(m_context);

		// The sticker is first scaled to a 50x50 bitmap, then shown at 100x100 or 80x80 depending
		// on the overlay area's height.
		m_ivtmpImage.setImageBitmap(Bitmap.createScaledBitmap(p_bitmap, 50, 50, true));
		m_absTextlayout.setLayoutParams(new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				(width - 50) / 2,
				(height - 50) / 2)
				);

		m_absZoomlayout.setLayoutParams(new AbsoluteLayout.LayoutParams(
				AbsoluteLayout.LayoutParams.WRAP_CONTENT,
				AbsoluteLayout.LayoutParams.WRAP_CONTENT, 0, 0));
		// Taller overlay areas (900 px or more) get the larger sticker and a slightly wider top
		// and left padding.
		if(m_absHeight >= 900){
			m_ivtmpImage.setLayoutParams(new FrameLayout.LayoutParams(100, 100));
		}
		else{
			m_ivtmpImage.setLayoutParams(new FrameLayout.LayoutParams(80, 80));
		}

		m_ivtmpImage.setBackgroundColor(Color.TRANSPARENT);
		m_absTextlayout.addView(m_btnSDeleteImage);
		if(m_absHeight >= 900){
			m_absZoomlayout.setPadding(5, 5, 2, 2);
		}
		else{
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
		m_vtoTree.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				m_absTextlayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				Log.d("tag", "onGlobalLayout Call");
			}
		});
		ViewsVo m_signVo = new ViewsVo();
		m_arrSignObjects.add(0, m_signVo);

		m_absolutelayout.addView(m_absTextlayout);

		m_touchImagListener = new OnTouchListener() {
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

					m_posX = alListOfPrevPosition.get(index).get("prex") + m_dX;
					m_posY = alListOfPrevPosition.get(index).get("prey") + m_dY;

					
					Log.d("tag", "Index is : " + index);
					Log.d("tag", "alAbsltLayoutMain : " + alAbsltLayoutMain.size());
					alAbsltLayoutMain.get(index).setLayoutParams(new AbsoluteLayout.LayoutParams(alAbsltLayoutMain.get(index).getMeasuredWidth(),
							alAbsltLayoutMain.get(index).getMeasuredHeight(),
							(int) m_posX, (int) m_posY));
					
					m_prevX = m_posX;
					m_prevY = m_posY;
					alListOfPrevPosition.get(index).put("prex", m_prevX);
					alListOfPrevPosition.get(index).put("prey", m_prevY);
					break;
				}
				return false;
			}

		};
		// Resize handler for stickers. It changes the image and inner layout by m_scale pixels per
		// move event: down and right grows, up and left shrinks.
		m_strecthArrowListener = new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {


				v.setClickable(true);
				v.setDrawingCacheEnabled(true);


				switch (event.getAction() & MotionEvent.ACTION_MASK) {
				case MotionEvent.ACTION_DOWN:
					m_oldX = event.getX();
					m_oldY = event.getY();

					break;
				case MotionEvent.ACTION_MOVE:
					m_newX = event.getX();
					m_newY = event.getY();
					float newDist = m_newX - m_oldX;

					if (m_newX > m_oldX && m_newY > m_oldY && newDist > 0) {


						// m_scale is 0 until some grow branch sets it to 1. Until then, the shrink
						// branch below computes unchanged sizes.
						m_scale = 1;


						AbsoluteLayout m_absLayout = (AbsoluteLayout) v.getParent();
						int m_hightOfImage = (int) (((ImageView)((AbsoluteLayout)m_absLayout.getChildAt(1)).getChildAt(0)).getHeight() + m_scale);
						int m_widthOfImage = (int) (((ImageView)((AbsoluteLayout)m_absLayout.getChildAt(1)).getChildAt(0)).getWidth() + m_scale);
						Log.d("tag", "Scale : " + m_scale);
						Log.d("tag", "layout Width : " + ((ImageView)((AbsoluteLayout)m_absLayout.getChildAt(1)).getChildAt(0)).getWidth());
						m_widthDelete = ((AbsoluteLayout)m_absLayout.getChildAt(1)).getWidth();
						
						
						if (m_absLayout.getBottom() <= m_ivImage.getBottom()
								&& m_absLayout.getRight() <= m_DisplayWidth) {

							m_layoutparams = new AbsoluteLayout.LayoutParams(
									m_widthOfImage, m_hightOfImage, 0, 0);

							((ImageView)((AbsoluteLayout)m_absLayout.getChildAt(1)).getChildAt(0))
							.setLayoutParams(m_layoutparams);

							m_layoutparams = new AbsoluteLayout.LayoutParams(
									ViewGroup.LayoutParams.WRAP_CONTENT,
									ViewGroup.LayoutParams.WRAP_CONTENT,
									m_absLayout.getLeft(),
									m_absLayout.getTop());

							m_absLayout.setLayoutParams(m_layoutparams);

							((Button)m_absLayout.getChildAt(0)).setLayoutParams(new AbsoluteLayout.LayoutParams(
									m_deleteEditHeightwidth,
									m_deleteEditHeightwidth,
									m_widthDelete - 30, 0));

							((Button) m_absLayout.getChildAt(2))
							.setLayoutParams(new AbsoluteLayout.LayoutParams(
									m_deleteEditHeightwidth,
									 m_deleteEditHeightwidth,
									m_widthDelete - 30, m_widthDelete - 30));

							m_hightOfImage = (int) (((AbsoluteLayout)m_absLayout.getChildAt(1)).getHeight() + m_scale);
							m_widthOfImage = (int) (((AbsoluteLayout)m_absLayout.getChildAt(1)).getWidth() + m_scale);
							
							m_layoutparams = new AbsoluteLayout.LayoutParams(
									m_widthOfImage,
									m_hightOfImage, 
									((AbsoluteLayout)m_absLayout.getChildAt(1)).getLeft(),
									((AbsoluteLayout)m_absLayout.getChildAt(1)).getTop());
							((AbsoluteLayout)m_absLayout.getChildAt(1))
							.setLayoutParams(m_layoutparams);
						}
					}
					if (m_newX < m_oldX && m_newY < m_oldY) {

						AbsoluteLayout m_absLayout = (AbsoluteLayout) v.getParent();
						
						int m_hightOfImage = (int) (((ImageView)((AbsoluteLayout)m_absLayout.getChildAt(1)).getChildAt(0)).getHeight() - m_scale);
						int m_widthOfImage = (int) (((ImageView)((AbsoluteLayout)m_absLayout.getChildAt(1)).getChildAt(0)).getWidth() - m_scale);
						m_widthDelete = (int) (((AbsoluteLayout)m_absLayout.getChildAt(1)).getWidth() - m_scale);
						
						m_layoutparams = new AbsoluteLayout.LayoutParams(
								m_widthOfImage, m_hightOfImage, 0, 0);

						((ImageView)((AbsoluteLayout)m_absLayout.getChildAt(1)).getChildAt(0))
						.setLayoutParams(m_layoutparams);
						
						m_layoutparams = new AbsoluteLayout.LayoutParams(
								ViewGroup.LayoutParams.WRAP_CONTENT,
								ViewGroup.LayoutParams.WRAP_CONTENT,
								m_absLayout.getLeft(),
								m_absLayout.getTop());
						m_absLayout.setLayoutParams(m_layoutparams);

						((Button)m_absLayout.getChildAt(0)).setLayoutParams(new AbsoluteLayout.LayoutParams(
								m_deleteEditHeightwidth,
								 m_deleteEditHeightwidth,
								 m_widthDelete - 30, 0));

						((Button) m_absLayout.getChildAt(2))
						.setLayoutParams(new AbsoluteLayout.LayoutParams(
								m_deleteEditHeightwidth,
								 m_deleteEditHeightwidth,
								 m_widthDelete - 30,  m_widthDelete - 30));
						
						 m_hightOfImage = (int) (((AbsoluteLayout)m_absLayout.getChildAt(1)).getHeight() - m_scale);
						 m_widthOfImage = (int) (((AbsoluteLayout)m_absLayout.getChildAt(1)).getWidth() - m_scale);
						 
						m_layoutparams = new AbsoluteLayout.LayoutParams(
								m_widthOfImage,
								m_hightOfImage, 
								((AbsoluteLayout)m_absLayout.getChildAt(1)).getLeft(),
								((AbsoluteLayout)m_absLayout.getChildAt(1)).getTop());
						((AbsoluteLayout)m_absLayout.getChildAt(1))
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
	 * Picks the button size tier from m_absHeight. At 500 or less: 20 px buttons at x 70. At 900
	 * or more: 40 px at x 80. Otherwise: 35 px at x 70. Before the first layout, m_absHeight is 0,
	 * which selects the smallest tier.
	 */
	private void setViewsHeightDynamically() {
		if(m_absHeight <= 500)
		{
			m_layoutparamsDelete = new AbsoluteLayout.LayoutParams(20, 20, 70, 0);
			m_layoutParamsEdit = new AbsoluteLayout.LayoutParams(20, 20, 70, 70);
			m_deleteEditHeightwidth = 20;
		}
		else if(m_absHeight >= 900)
		{
			m_layoutparamsDelete = new AbsoluteLayout.LayoutParams(40, 40, 80, 0);
			m_layoutParamsEdit = new AbsoluteLayout.LayoutParams(40, 40, 80, 80);
			m_deleteEditHeightwidth = 40;
		}
		else
		{
			m_layoutparamsDelete = new AbsoluteLayout.LayoutParams(35, 35, 70, 0);
			m_layoutParamsEdit = new AbsoluteLayout.LayoutParams(35, 35, 70, 70);
			m_deleteEditHeightwidth = 35; 
		}
	}
	/**
	 * Same three tiers as setViewsHeightDynamically, but with the delete button placed further
	 * right (x 120 or 140) to clear a wider label.
	 */
	private void setTextViewsHeightDynamically(TextView tv1) {
		if(m_absHeight <= 500)
		{
			m_layoutparamsDelete = new AbsoluteLayout.LayoutParams(20, 20, 120, 0);
			m_layoutParamsEdit = new AbsoluteLayout.LayoutParams(20, 20, 70, 70);
			m_deleteEditHeightwidth = 20;
		}
		else if(m_absHeight >= 900)
		{
			m_layoutparamsDelete = new AbsoluteLayout.LayoutParams(40, 40, 140, 0);
			m_layoutParamsEdit = new AbsoluteLayout.LayoutParams(40, 40, 80, 80);
			m_deleteEditHeightwidth = 40;
		}
		else
		{
			m_layoutparamsDelete = new AbsoluteLayout.LayoutParams(35, 35, 140, 0);
			m_layoutParamsEdit = new AbsoluteLayout.LayoutParams(35, 35, 70, 70);
			m_deleteEditHeightwidth = 35; 
		}		
	}

	/**
	 * Measures a throwaway TextView, with width capped at deviceWidth and height unconstrained.
	 * Long text therefore wraps, and the returned height grows with the number of lines.
	 */
	public int getHeight(Context context, String text, int textSize, int deviceWidth) {        
		TextView textView = new TextView(context);
		textView.setText(text);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
		int widthMeasureSpec = MeasureSpec.makeMeasureSpec(deviceWidth, MeasureSpec.AT_MOST);
		int heightMeasureSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);

		textView.measure(widthMeasureSpec, heightMeasureSpec);
		return textView.getMeasuredHeight();
	}

	/*
	 * Returns the width of the text drawn in the given typeface at the
	 * current textsize.
	 */
	public int getWidth(String text, int textSize, Typeface type) {
		Paint paint = new Paint();
		paint.setTextSize(textsize);
		paint.setTypeface(type);
		paint.setColor(Color.BLACK);
		Rect result = new Rect();
		// getTextBounds returns the tight bounds of the drawn glyphs, which can be narrower than
		// the text's advance. Callers add 5 px of margin.
		paint.getTextBounds(text, 0, text.length(), result);
		return result.width();
	}

	/**
	 * A BitmapDrawable returns its own bitmap. Any other drawable is rendered into a new 200x200
	 * ARGB_8888 bitmap.
	 */
	public Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap;

		if (drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		} else {
			bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
			final Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
		}
		return bitmap;
	}


	/**
	 * Fills a same-size bitmap with mBorderColor, then clears an oval to full transparency. The
	 * oval is inset by width/4 - border_corner. On a 200x200 input, border_corner 0 gives an oval
	 * from 50 to 150, and 100 gives -50 to 250, which clears nearly everything.
	 */
	private Bitmap punchAHoleInABitmap(Bitmap foreground) {

		Bitmap output = Bitmap.createBitmap(foreground.getWidth(), foreground.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		canvas.drawColor(mBorderColor);

		int left = foreground.getWidth() / 4 - border_corner;
		int top = foreground.getHeight() / 4 - border_corner;

		final Paint paint = new Paint();
		final Rect rect = new Rect(left, top, foreground.getWidth() - left, foreground.getHeight() - top);
		final RectF rectF = new RectF(rect);
		final float roundPx = 0.15f * Math.max(foreground.getWidth(), foreground.getHeight());

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);

		// Under PorterDuff CLEAR, the paint color has no effect; covered pixels become fully
		// transparent.
		paint.setColor(0xff424242);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
		paint.setStrokeWidth(roundPx);
		canvas.drawOval(rectF, paint);

		return output;
	}

	/**
	 * ColorPickerDialog callback. The chosen color becomes photoSorter's background.
	 */
	public void colorChanged(int color) {
		photoSorter.setBackgroundColor(color);		
	}
	
	private void loadApplyOverlay(){
		Intent i = new Intent(PhotoSortrActivity.this,ApplyOverlayAct.class);
		startActivityForResult(i, 112);
	}

	/**
	 * Confirms, then removes the tapped button's parent (the overlay's outer layout) when its id
	 * matches an entry in m_arrSignObjects. The four parallel lists keep their entries, so the
	 * tags of the remaining overlays still point at their original positions.
	 */
	private class ImageDeleteListener implements OnClickListener {

		@Override
		public void onClick(final View v) {

			final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
					m_context);
			alertDialogBuilder.setTitle("Drag & Drop");
			alertDialogBuilder.setMessage("Are you sure you want to delete ?")
			.setCancelable(false)
			.setPositiveButton("Yes",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {

					// The count drops on every confirmation, even if no entry in m_arrSignObjects
					// matches.
					m_ImageCount = m_ImageCount - 1;
					for(int counter = 0; counter < m_arrSignObjects.size(); counter++)
					{
						if(v.getId() == m_arrSignObjects.get(counter).getViewId())
						{
							// While m_totalTextViewCount is zero or less, the removed entry's
							// height is subtracted from m_AddedViewsHeightText. Otherwise only the
							// counter is decremented.
							if(m_totalTextViewCount <= 0)
							{
							m_AddedViewsHeightText = m_AddedViewsHeightText - m_arrSignObjects.get(counter).getViewHeight();
							}
							else
							{
								m_totalTextViewCount = m_totalTextViewCount - 1;
							}
							
							m_absolutelayout.removeView((View) v.getParent());
							m_arrSignObjects.remove(counter);
							// Stops at the first match, so only one entry is removed per
							// confirmation.
							break;
						}
					}												
				}})
			.setNegativeButton("No",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.show();
		}

	}
}
