/*
 * Lets the user type a note, preview it live in a chosen font and color, and return the text, the
 * font asset path and the color int to the calling activity. onCreate loads ads, binds the views,
 * builds the color and font pickers and then wires the listeners. The fields typeface and color
 * hold the current choice: the picker listeners update them and backToDrawing reads them into the
 * result intent. A ViewFlipper switches between the font and color panels, and isFont records
 * which one is showing.
 */
package com.belmetro.photoalbummaker.photoframe;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.NativeExpressAdView;
import com.belmetro.photoalbummaker.R;

public class WriteTextAct extends Activity implements OnClickListener {
	private LinearLayout llAreaText;
	private ViewFlipper view_flip;
	/**
	 * True while the font panel is showing; it starts true, so the code treats the flipper's
	 * initial child as the font panel.
	 */
	private boolean isFont = true;
	private TextView tvDisplayText;
	private EditText edtWriteText;
	private LinearLayout llDisplayFont;
	private LinearLayout llDisplayColor;
	private Bitmap mTextBmp = null;
	/**
	 * typeface and color are seeded by init with fonts/1.ttf and the first palette color, so a
	 * result always carries a selection even if the user never taps a picker.
	 */
	private String typeface="";
	private int color;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.write_note);
		loadAd();
		// bindView must run before init and addListner, because both use the fields it fills.
		bindView();
		init();
		addListner();

	}

	private void bindView() {
		llAreaText = (LinearLayout) findViewById(R.id.llDisplayTextForWriteNote);
		view_flip = (ViewFlipper) findViewById(R.id.view_flipper);
		tvDisplayText = (TextView) findViewById(R.id.tvDisplayTextForWriteNote);
		edtWriteText = (EditText) findViewById(R.id.edtNoteforWriteNote);
		llDisplayFont = (LinearLayout) findViewById(R.id.llDisplayFOntForWriteNote);
		llDisplayColor = (LinearLayout) findViewById(R.id.llDisplayColorForWriteNote);

	}

	private void init() {

		// initiate color layout

		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View color_view;
		View cust_view = inflater.inflate(R.layout.color_row_inflater, null);
		LinearLayout llColorRow = (LinearLayout) cust_view.findViewById(R.id.llColorRow);
		// column starts at 1 and a row is attached when it reaches 6, so each row holds five
		// swatches; with 12 colors the rows get 5, 5 and 2, and the last partial row is attached
		// by the i == length - 1 branch.
		int column = 1;
		for (int i = 0; i < Utility.mColorArray.length; i++) {
			color_view = inflater.inflate(R.layout.color_inflater, null);
			ImageView ivColorBox = (ImageView) color_view.findViewById(R.id.ivColorBox);

			ivColorBox.setTag(i);
			ivColorBox.setBackgroundColor(this.getResources().getColor(Utility.mColorArray[i]));
			// This tag replaces the index tag set just above, so mChooseColor reads the resolved
			// color int rather than the position.
			ivColorBox.setTag(this.getResources().getColor(Utility.mColorArray[i]));
			ivColorBox.setOnClickListener(mChooseColor);

			llColorRow.addView(color_view);
			column++;
			if (column == 6) {
				llDisplayColor.addView(cust_view);
				cust_view = inflater.inflate(R.layout.color_row_inflater, null);
				llColorRow = (LinearLayout) cust_view.findViewById(R.id.llColorRow);
				column = 1;

			} else {
				if (i == Utility.mColorArray.length - 1) {
					llDisplayColor.addView(cust_view);
				}
			}

		}
		// The preview starts in the same font and color that are stored as defaults a few lines
		// below.
		Typeface type1 = Typeface.createFromAsset(getAssets(), "fonts/1.ttf");
		tvDisplayText.setTypeface(type1);
		tvDisplayText.setTextColor(this.getResources().getColor(Utility.mColorArray[0]));
		typeface="fonts/1.ttf";
		color=this.getResources().getColor(Utility.mColorArray[0]);
		// initiate font layout

		for (int i = 0; i < 21; i++) {
			cust_view = inflater.inflate(R.layout.font_inflater, null);
			LinearLayout llChooseFont = (LinearLayout) cust_view.findViewById(R.id.llChooseFontForFontInflater);
			TextView tvFont = (TextView) cust_view.findViewById(R.id.tvFontForFontInflater);
			Typeface type = Typeface.createFromAsset(getAssets(), "fonts/" + (i + 1) + ".ttf");

			tvFont.setTypeface(type);
			llChooseFont.setTag("fonts/" + (i + 1) + ".ttf");
			llChooseFont.setOnClickListener(mChooseFont);
			llDisplayFont.addView(cust_view);

		}

	}

	private void addListner() {
		findViewById(R.id.btnColorForWriteNote).setOnClickListener(this);
		findViewById(R.id.btnFontForWriteNote).setOnClickListener(this);
		edtWriteText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every edit is copied into the preview TextView, whose text is what backToDrawing
				// returns.
				tvDisplayText.setText(s);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		((ImageView) findViewById(R.id.btnDoneForWriteText)).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				backToDrawing();

			}
		});
		((ImageView) findViewById(R.id.btnCancelForWriteText)).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				
				// Cancel returns result code 525 with an empty intent, so the caller receives no
				// text, font or color.
				Intent i = new Intent();
				setResult(525, i);
				finish();

			}
		});
		

	}

	OnClickListener mChooseColor = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// The tag's string form parses back to the same int, including negative ARGB values
			// such as opaque colors.
			tvDisplayText.setTextColor(Integer.parseInt(v.getTag().toString()));
			color=Integer.parseInt(v.getTag().toString());

		}
	};

	OnClickListener mChooseFont = new OnClickListener() {

		@Override
		public void onClick(View v) {

			// The typeface is recreated from the asset path on each tap rather than cached.
			Typeface type = Typeface.createFromAsset(getAssets(), v.getTag().toString());
			tvDisplayText.setTypeface(type);
			typeface = v.getTag().toString();
		}
	};

	public void loadAd() {
		NativeExpressAdView nAd = (NativeExpressAdView) findViewById(R.id.adViewN);

		// Request the advertisement.
		nAd.loadAd(new AdRequest.Builder().build());
		// Create the InterstitialAd and set the adUnitId.
		InterstitialAd interstitial = new InterstitialAd(WriteTextAct.this);
		interstitial.setAdUnitId(getString(R.string.admob_inter));

		// Create an ad request.
		AdRequest adRequest1 = new AdRequest.Builder().build();

		// Begin loading your interstitial.
		interstitial.loadAd(adRequest1);
	}

	@Override
	public void onClick(View v) {
		// Each button flips only when the other panel is showing, so repeated taps on the same
		// button do nothing.
		switch (v.getId()) {
		case R.id.btnFontForWriteNote:

			if (!isFont) {
				view_flip.setInAnimation(this, R.anim.left_in);
				view_flip.setOutAnimation(this, R.anim.right_out);
				view_flip.showNext();
				isFont = true;
			}
			break;

		case R.id.btnColorForWriteNote:

			if (isFont) {
				view_flip.setInAnimation(this, R.anim.right_in);
				view_flip.setOutAnimation(this, R.anim.left_out);
				view_flip.showPrevious();
				isFont = false;
			}
			break;
		default:
			break;

		}

	}

	/**
	 * Builds llAreaText's drawing cache on the calling thread, then reads it on a new thread and
	 * posts message 1 or 0 to handler depending on whether a bitmap came back.
	 */
	public void joinBitmap() {
		llAreaText.setDrawingCacheEnabled(true);
		llAreaText.buildDrawingCache();
		llAreaText.refreshDrawableState();

		new Thread() {
			public void run() {
				try {
					mTextBmp = llAreaText.getDrawingCache();
					if (mTextBmp != null) {
						handler.sendEmptyMessage(1);
					} else {
						handler.sendEmptyMessage(0);
					}

				} catch (Exception e) {

				}

			}
		}.start();

	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {

		// msg.what is not read; the branch depends on mTextBmp. Both branches end in
		// backToDrawing, and only a non-null bitmap is stored in Utility.textBitmap.
		public void handleMessage(Message msg) {
			Log.d("tag", "Process Finish");

			if (mTextBmp != null) {
				Utility.textBitmap = mTextBmp;

				backToDrawing();
			} else {

				Log.d("tag", "Bitmap Null");

				backToDrawing();
			}

		}
	};

	/**
	 * Puts the current font asset path, the preview text and the color int into the extras
	 * "typeface", "text" and "color", then finishes with result code 113.
	 */
	public void backToDrawing() {
		
		Intent i = new Intent();
		i.putExtra("typeface", typeface);
		i.putExtra("text", tvDisplayText.getText().toString());
		i.putExtra("color", color);
		setResult(113, i);
		finish();
	}

	public void confirmationDialog() {
		Dialog builder = new Dialog(WriteTextAct.this);
		// requestFeature has to be called before setContentView, because Window rejects feature
		// requests once content is set.
		builder.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		builder.setContentView(R.layout.delete_confirm_dailog);
		builder.show();
		((Button) builder.findViewById(R.id.btnYesForDeleteCofirmDialog)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		((Button) builder.findViewById(R.id.btnNoForDeleteConfirmDailog)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// The back key behaves like Cancel: it sets result 525, finishes and consumes the key
		// without calling super, while other keys get default handling.
		case KeyEvent.KEYCODE_BACK:
			Intent i = new Intent();
			setResult(525, i);
			finish();
			return false;

		}

		return super.onKeyDown(keyCode, event);
	}
}
