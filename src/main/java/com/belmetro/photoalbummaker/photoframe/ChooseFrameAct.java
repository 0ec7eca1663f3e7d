/*
 * Shows a grid of 36 frame thumbnails and opens ImageViewTestActivity for the frame the user taps.
 * It passes the matching layout resource and the image count taken from two arrays indexed by grid
 * position. A tap stores the position in viewId. If the interstitial has loaded, it is shown and
 * its close callback starts the next screen; otherwise the next screen starts at once.
 * ImageViewTestActivity.selectedMediaBitmapPath is cleared on resume and on back.
 */
package com.belmetro.photoalbummaker.photoframe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.belmetro.photoalbummaker.R;

import java.lang.reflect.Field;

public class ChooseFrameAct extends Activity
{

	
	GridView gvDisplayFrame;
	
	/**
	 * Count passed as "image" for each frame. It is indexed in step with layoutArry, so both
	 * arrays must keep the same order and length (36). For example, position 19 pairs
	 * R.layout.twenty with 7.
	 */
	int[] imageCount={1,2,2,3,3,3,3,4,4,4,4,4,4,4,4,4,4,4,4,7, 5, 6, 6, 6, 5, 6, 6, 3, 5, 5, 6, 6, 6, 6, 9, 3};

	protected  int id;
	private int viewId;
	
	/**
	 * Frame layouts in grid order, and their count sets the grid size in getCount.
	 */
	int[] layoutArry = new int[]{R.layout.one,R.layout.two,R.layout.three,R.layout.four,R.layout.five,R.layout.six,
			                     R.layout.seven,R.layout.eight,R.layout.nine,R.layout.ten,
            					 R.layout.eleven,R.layout.twelve,R.layout.thirteen,R.layout.fourteen,R.layout.fifteen,R.layout.sixteen,
            					 R.layout.seventeen,R.layout.eightteen,R.layout.ninetteen,R.layout.twenty,R.layout.twentyone,R.layout.twentytwo,
            					 R.layout.twentythree,R.layout.twentyfour,R.layout.twentyfive,R.layout.twentysix,
            					 R.layout.twentyseven,R.layout.twentyeight,R.layout.twentynine,R.layout.thirty111,
            					 R.layout.thirtyone,R.layout.thirtytwo,R.layout.thirtythree,R.layout.thirtyfour,
            					 R.layout.thirtyfive,R.layout.thirtysix};
	
	
	/**
	 * Kept as a field so the click listener can check isLoaded and call show.
	 */
	private InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gridview);
		loadAd();
		this.bindView();
		this.init();
		this.addListner();
		 
		
	}
	
	@Override
	protected void onResume() {
		// Clears the static path shared with ImageViewTestActivity each time this screen comes
		// back into view.
		super.onResume();
		ImageViewTestActivity.selectedMediaBitmapPath= null;
		Log.d("tag","Image Path is : "+ImageViewTestActivity.selectedMediaBitmapPath);
	}

	private void  bindView()
	{
		gvDisplayFrame =(GridView) findViewById(R.id.gvDisplayFrameForMain);
		
	}
	
	private void init()
	{
		FillGridAdpter fillAdapter=new FillGridAdpter();
		gvDisplayFrame.setAdapter(fillAdapter);
		
	}
	private void addListner()
	{
		
	}

	private class FillGridAdpter extends BaseAdapter
	{

		@Override
		public int getCount() {
			return layoutArry.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) 
		{
			// Each cell shows the drawable named box plus its 1-based position, so position 0 uses
			// box1 and position 35 uses box36.
			View row=getLayoutInflater().inflate(R.layout.row_grid, parent,false);
			ImageView imageThumbnail=(ImageView)row.findViewById(R.id.ivGridRow);
			
			// Thumbnails are named box1..box36 and looked up by reflection
			Class res = R.drawable.class;
            Field field;
            int drawableId = 0;
            try {
                field = res.getField("box" + (position+1));
                // The R fields are static, so the object passed to getInt is ignored.
                drawableId = field.getInt("id");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            }
			
			// If the lookup failed, drawableId is still 0 here.
			imageThumbnail.setImageResource(drawableId);
			
			// The tag carries the grid position to the shared click listener.
			imageThumbnail.setTag(position);
			imageThumbnail.setOnClickListener(ChooseFramelistner);
			return row;
		}
		
		View.OnClickListener ChooseFramelistner =new View.OnClickListener() {
			
			@Override
			public void onClick(View v) 
			{
				
				viewId=Integer.parseInt(v.getTag().toString());

				// If the ad is shown, navigation waits for onAdClosed below. Otherwise the next
				// screen opens right away.
				if (interstitial != null && interstitial.isLoaded()){
					interstitial.show();
				}
				else
				{
					loadImageViewTest();
				}
				
			}
		};
		
		
		
	}
	
	
	public void loadAd(){
    	
		NativeExpressAdView nAd = (NativeExpressAdView)findViewById(R.id.adViewN);
		AdRequest adRequestN = new AdRequest.Builder().build();
		nAd.loadAd(adRequestN);

		interstitial = new InterstitialAd(ChooseFrameAct.this);
    	interstitial.setAdUnitId(getString(R.string.admob_inter));
		
		AdRequest adRequest1 = new AdRequest.Builder().build();
		interstitial.loadAd(adRequest1);
		
		// The next screen is started only when the user closes the interstitial.
		interstitial.setAdListener(new AdListener() 
        {
        	@Override
        	public void onAdClosed() 
        	{
        		loadImageViewTest();
        	}	
        });
	}
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back clears the shared path, closes this screen and returns true, so the default back
		// handling does not run as well.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			
			ImageViewTestActivity.selectedMediaBitmapPath= null;
			finish();
			return true;
		} 
		else 
		{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	private void loadImageViewTest()
	{
		Intent i=new Intent(ChooseFrameAct.this,ImageViewTestActivity.class);
		// viewId indexes both arrays, so layout and image count always come from the same
		// position.
		i.putExtra("layout_id",	layoutArry[viewId]);
		i.putExtra("image",imageCount[viewId]);
		startActivity(i);
		// Finishing here removes this screen from the back stack, so leaving ImageViewTestActivity
		// does not come back to this grid.
		finish();
	}

}
