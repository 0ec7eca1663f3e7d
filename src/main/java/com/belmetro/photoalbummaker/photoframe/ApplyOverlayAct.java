/*
 * Shows a base photo and lets the user blend one of ten bundled overlay drawables onto it, with a
 * slider that changes the blend's opacity. The base photo arrives through the shared static
 * Utility.tempImage, and init copies its reference into editableBitmap. Each overlay button in
 * onClick and each slider move in the listener decodes the chosen drawable, scales it to the base
 * size and passes both to Utility.overlay; only the result is shown. Done writes the shown bitmap
 * back to Utility.tempImage and finishes with result code 111. Clean shows the plain base again.
 */
package com.belmetro.photoalbummaker.photoframe;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.belmetro.photoalbummaker.R;

public class ApplyOverlayAct extends Activity implements AppInterface ,View.OnClickListener
{
	ImageView imgMain;
	SeekBar sbOpacity;
	/**
	 * Overlay currently selected: 0 means none, and 1 to 10 pick b_overlay1 to b_overlay10. The
	 * slider listener reads it to know which drawable to blend again.
	 */
	int currOverLay;
	/**
	 * Base image that every blend starts from. It is never replaced by a blended result, so moving
	 * the slider repeatedly does not stack overlays on top of each other.
	 */
	private Bitmap editableBitmap;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.apply_overly);
		loadAd();
		// bindView must run before init and addListner, because both use imgMain and sbOpacity.
		this.bindView();
		this.init();
		this.addListner();
		 		
	}
	
	@Override
	public void bindView() 
	{
		try
		{
			sbOpacity = (SeekBar)findViewById(R.id.sbOpacityForApplyOverlay);			
			imgMain = (ImageView)findViewById(R.id.ivPhotoForApplyOverlay);
		}catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void init() 
	{
		// This call also runs when tempImage is null and leaves the view with no bitmap.
		// editableBitmap is assigned only in the non-null branch.
		imgMain.setImageBitmap(Utility.tempImage);
		if(Utility.tempImage!=null)
		{
			imgMain.setImageBitmap(Utility.tempImage);
			editableBitmap = Utility.tempImage;
		}
		else 
		{
			Log.v("TAG","Bitmp Null");	
		}
		
	}
	/**
	 * Builds an interstitial for the ad unit id in the string resource and starts loading it.
	 */
	public void loadAd(){

		InterstitialAd interstitial = new InterstitialAd(ApplyOverlayAct.this);
		interstitial.setAdUnitId(getString(R.string.admob_inter));

		AdRequest adRequest1 = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest1);

	}
	@Override
	public void addListner() 
	{
		((ImageView) findViewById(R.id.btnDoneForOverlay)).setOnClickListener(this);
		((ImageView) findViewById(R.id.btnCleanForOverlay)).setOnClickListener(this);
		
		((ImageButton) findViewById(R.id.img1)).setOnClickListener(this);
		((ImageButton) findViewById(R.id.img2)).setOnClickListener(this);
		((ImageButton) findViewById(R.id.img3)).setOnClickListener(this);
		((ImageButton) findViewById(R.id.img4)).setOnClickListener(this);
		((ImageButton) findViewById(R.id.img5)).setOnClickListener(this);
		((ImageButton) findViewById(R.id.img6)).setOnClickListener(this);
		((ImageButton) findViewById(R.id.img7)).setOnClickListener(this);
		((ImageButton) findViewById(R.id.img8)).setOnClickListener(this);
		((ImageButton) findViewById(R.id.img9)).setOnClickListener(this);
		((ImageButton) findViewById(R.id.img10)).setOnClickListener(this);
		
		sbOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() 
		{
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) 
			{
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar)
			{
			}
			
			// Redraws the selected overlay at the new slider value. Each case decodes the drawable
			// again and blends it with editableBitmap, not with the image already on screen. For
			// example, moving from 127 to 200 gives one blend at 200, not a blend at 200 laid over
			// one at 127.
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) 
			{
				Bitmap temp = null;
				Bitmap bmpOverlay =null;
					
				// Re-blend the currently selected overlay with the new opacity
				switch (currOverLay) 
				{
				case 1:
					bmpOverlay = BitmapFactory.decodeResource(getResources(), R.drawable.b_overlay1);
				    // Scaling to the base's exact width and height with filtering off keeps both
				    // bitmaps the same size before they are passed to Utility.overlay.
				    temp = Bitmap.createScaledBitmap(bmpOverlay, editableBitmap.getWidth(), editableBitmap.getHeight(), false);
					imgMain.setImageBitmap(Utility.overlay(editableBitmap, temp, progress));
					break;
				
				case 2:
					bmpOverlay = BitmapFactory.decodeResource(getResources(), R.drawable.b_overlay2);
				    temp = Bitmap.createScaledBitmap(bmpOverlay, editableBitmap.getWidth(), editableBitmap.getHeight(), false);
					imgMain.setImageBitmap(Utility.overlay(editableBitmap, temp, progress));
					break;
					
				case 3:
					bmpOverlay = BitmapFactory.decodeResource(getResources(), R.drawable.b_overlay3);
				    temp = Bitmap.createScaledBitmap(bmpOverlay, editableBitmap.getWidth(), editableBitmap.getHeight(), false);
					imgMain.setImageBitmap(Utility.overlay(editableBitmap, temp, progress));
					break;
					
				case 4:
					bmpOverlay = BitmapFactory.decodeResource(getResources(), R.drawable.b_overlay4);
				    temp = Bitmap.createScaledBitmap(bmpOverlay, editableBitmap.getWidth(), editableBitmap.getHeight(), false);
					imgMain.setImageBitmap(Utility.overlay(editableBitmap, temp, progress));
					break;
					
				case 5:
					bmpOverlay = BitmapFactory.decodeResource(getResources(), R.drawable.b_overlay5);
				    temp = Bitmap.createScaledBitmap(bmpOverlay, editableBitmap.getWidth(), editableBitmap.getHeight(), false);
					imgMain.setImageBitmap(Utility.overlay(editableBitmap, temp, progress));
					break;
					
				case 6:
					bmpOverlay = BitmapFactory.decodeResource(getResources(), R.drawable.b_overlay6);
				    temp = Bitmap.createScaledBitmap(bmpOverlay, editableBitmap.getWidth(), editableBitmap.getHeight(), false);
					imgMain.setImageBitmap(Utility.overlay(editableBitmap, temp, progress));
					break;
					
				case 7:
					bmpOverlay = BitmapFactory.decodeResource(getResources(), R.drawable.b_overlay7);
				    temp = Bitmap.createScaledBitmap(bmpOverlay, editableBitmap.getWidth(), editableBitmap.getHeight(), false);
					imgMain.setImageBitmap(Utility.overlay(editableBitmap, temp, progress));
					break;
					
				case 8:
					bmpOverlay = BitmapFactory.decodeResource(getResources(), R.drawable.b_overlay8);
				    temp = Bitmap.createScaledBitmap(bmpOverlay, editableBitmap.getWidth(), editableBitmap.getHeight(), false);
					imgMain.setImageBitmap(Utility.overlay(editableBitmap, temp, progress));
					break;
					
				case 9:
					bmpOverlay = BitmapFactory.decodeResource(getResources(), R.drawable.b_overlay9);
				    temp = Bitmap.createScaledBitmap(bmpOverlay, editableBitmap.getWidth(), editableBitmap.getHeight(), false);
					imgMain.setImageBitmap(Utility.overlay(editableBitmap, temp, progress));
					break;
					
				case 10:
					bmpOverlay = BitmapFactory.decodeResource(getResources(), R.drawable.b_overlay10);
				    temp = Bitmap.createScaledBitmap(bmpOverlay, editableBitmap.getWidth(), editableBitmap.getHeight(), false);
					imgMain.setImageBitmap(Utility.overlay(editableBitmap, temp, progress));
					break;
					
						
				// Reached when currOverLay is 0, after Clean, after Done or before any overlay is
				// picked, so the slider then changes nothing.
				default:
					break;
				}
			}
		});
		
	}

	@Override
	public void onClick(View v) 
	{
		Bitmap temp;
		switch (v.getId()) 
		{
				
		case R.id.btnDoneForOverlay:
			currOverLay = 0;
			// The view's drawable is a BitmapDrawable because every image in this screen is set
			// with setImageBitmap. Its bitmap is handed to the caller through the shared static
			// field.
			Utility.tempImage = ((BitmapDrawable)imgMain.getDrawable()).getBitmap();
			
			Intent i=new Intent();
			// The caller receives result code 111 with an empty Intent. The image itself travels
			// through Utility.tempImage, not the Intent.
			setResult(111, i);
			finish();
			break;

		case R.id.btnCleanForOverlay:
			currOverLay = 0;
			// Shows the untouched base again. Resetting currOverLay stops later slider moves from
			// reapplying an overlay.
			imgMain.setImageBitmap(editableBitmap);
			
			break;
			
			
		case R.id.img1:
			// setProgress runs before currOverLay changes. If the value moves, the slider listener
			// fires and blends the previous overlay first. The three lines after this one then
			// replace that image with the new overlay at 127.
			sbOpacity.setProgress(127);
			currOverLay = 1;
			// Every overlay button case repeats this sequence with its own drawable: decode, scale
			// to the base size, then blend at the fixed starting value 127.
			Bitmap bmpOverlay = BitmapFactory.decodeResource(getResources(), R.drawable.b_overlay1);
		    temp = Bitmap.createScaledBitmap(bmpOverlay, editableBitmap.getWidth(), editableBitmap.getHeight(), false);
			imgMain.setImageBitmap(Utility.overlay(editableBitmap, temp, 127));
			break;
			
		case R.id.img2:
			sbOpacity.setProgress(127);
			currOverLay = 2;
			bmpOverlay = BitmapFactory.decodeResource(getResources(), R.drawable.b_overlay2);
		    temp = Bitmap.createScaledBitmap(bmpOverlay, editableBitmap.getWidth(), editableBitmap.getHeight(), false);
			imgMain.setImageBitmap(Utility.overlay(editableBitmap, temp, 127));
			break;
			
		case R.id.img3:
			sbOpacity.setProgress(127);
			currOverLay = 3;
			bmpOverlay = BitmapFactory.decodeResource(getResources(), R.drawable.b_overlay3);
		    temp = Bitmap.createScaledBitmap(bmpOverlay, editableBitmap.getWidth(), editableBitmap.getHeight(), false);
			imgMain.setImageBitmap(Utility.overlay(editableBitmap, temp, 127));
			break;
			
		case R.id.img4:
			sbOpacity.setProgress(127);
			currOverLay = 4;
			bmpOverlay = BitmapFactory.decodeResource(getResources(), R.drawable.b_overlay4);
		    temp = Bitmap.createScaledBitmap(bmpOverlay, editableBitmap.getWidth(), editableBitmap.getHeight(), false);
			imgMain.setImageBitmap(Utility.overlay(editableBitmap, temp, 127));
			break;
			
		case R.id.img5:
			sbOpacity.setProgress(127);
			currOverLay = 5;
			bmpOverlay = BitmapFactory.decodeResource(getResources(), R.drawable.b_overlay5);
		    temp = Bitmap.createScaledBitmap(bmpOverlay, editableBitmap.getWidth(), editableBitmap.getHeight(), false);
			imgMain.setImageBitmap(Utility.overlay(editableBitmap, temp, 127));
			break;
			
		case R.id.img6:
			sbOpacity.setProgress(127);
			currOverLay = 6;
			bmpOverlay = BitmapFactory.decodeResource(getResources(), R.drawable.b_overlay6);
		    temp = Bitmap.createScaledBitmap(bmpOverlay, editableBitmap.getWidth(), editableBitmap.getHeight(), false);
			imgMain.setImageBitmap(Utility.overlay(editableBitmap, temp, 127));
			break;
			
		case R.id.img7:
			sbOpacity.setProgress(127);
			currOverLay = 7;
			bmpOverlay = BitmapFactory.decodeResource(getResources(), R.drawable.b_overlay7);
		    temp = Bitmap.createScaledBitmap(bmpOverlay, editableBitmap.getWidth(), editableBitmap.getHeight(), false);
			imgMain.setImageBitmap(Utility.overlay(editableBitmap, temp, 127));
			break;
			
		case R.id.img8:
			sbOpacity.setProgress(127);
			currOverLay = 8;
			bmpOverlay = BitmapFactory.decodeResource(getResources(), R.drawable.b_overlay8);
		    temp = Bitmap.createScaledBitmap(bmpOverlay, editableBitmap.getWidth(), editableBitmap.getHeight(), false);
			imgMain.setImageBitmap(Utility.overlay(editableBitmap, temp, 127));
			break;
			
		case R.id.img9:
			sbOpacity.setProgress(127);
			currOverLay = 9;
			bmpOverlay = BitmapFactory.decodeResource(getResources(), R.drawable.b_overlay9);
		    temp = Bitmap.createScaledBitmap(bmpOverlay, editableBitmap.getWidth(), editableBitmap.getHeight(), false);
			imgMain.setImageBitmap(Utility.overlay(editableBitmap, temp, 127));
			break;
			
		case R.id.img10:
			sbOpacity.setProgress(127);
			currOverLay = 10;
			bmpOverlay = BitmapFactory.decodeResource(getResources(), R.drawable.b_overlay10);
		    temp = Bitmap.createScaledBitmap(bmpOverlay, editableBitmap.getWidth(), editableBitmap.getHeight(), false);
			imgMain.setImageBitmap(Utility.overlay(editableBitmap, temp, 127));
			break;
		}
		
	}
	

}
