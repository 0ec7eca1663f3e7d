package com.belmetro.photoalbummaker.photoframe;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.belmetro.photoalbummaker.R;

import java.io.File;
import java.util.ArrayList;

public class Utility {

	/** Publisher account name used in the market search for more apps. */
	public static final String DEV_ACC_NAME = "Belmetro";

	/** Paths of the saved pictures, filled by ViewMainActivity. */
	public static ArrayList<String> filepath = new ArrayList<String>();

	/** Bitmap handed to and from the effect, overlay and edit screens. */
	public static Bitmap tempImage;

	public static Bitmap textBitmap;

	/** Text colours offered by WriteTextAct. */
	public static int[] mColorArray = { R.color.Black, R.color.white, R.color.red, R.color.Gray, R.color.Orange,
			R.color.Yellow, R.color.Green, R.color.Lime, R.color.DarkTurquoise, R.color.Teal, R.color.Blue,
			R.color.Navy, R.color.Purple, R.color.Magenta, R.color.Pink, R.color.Brown, R.color.Maroon,
			R.color.Olive };

	private Context context;

	public Utility(Context context) {
		this.context = context;
	}

	public Drawable convertToDrawable(Bitmap bitmap) {
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	/** Decodes an image file sampled down by a power of two so that its sides stay near size. */
	public static Bitmap decodeFile(File f, int size) {
		BitmapFactory.Options o = new BitmapFactory.Options();
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(f.getAbsolutePath(), o);
		int scale = 1;
		while (o.outWidth / scale / 2 >= size && o.outHeight / scale / 2 >= size) {
			scale *= 2;
		}
		BitmapFactory.Options o2 = new BitmapFactory.Options();
		o2.inSampleSize = scale;
		return BitmapFactory.decodeFile(f.getAbsolutePath(), o2);
	}

	/** Decodes a drawable sampled down by a power of two to about reqWidth by reqHeight. */
	public static Bitmap decodeSampledBitmapFromResource(Resources res, int resId, int reqWidth, int reqHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(res, resId, options);
		int inSampleSize = 1;
		while (options.outWidth / inSampleSize / 2 >= reqWidth && options.outHeight / inSampleSize / 2 >= reqHeight) {
			inSampleSize *= 2;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeResource(res, resId, options);
	}

	// ---- imaging: each call returns a new bitmap computed from the pixels of src ----
	// SKELETON-IMAGING-START
	public static Bitmap takeContrast(Bitmap src, double value) { return src.copy(Bitmap.Config.ARGB_8888, true); }
	public static Bitmap SetBrightness(Bitmap src, int value) { return src.copy(Bitmap.Config.ARGB_8888, true); }
	public static Bitmap boostColor(Bitmap src, int type, float percent) { return src.copy(Bitmap.Config.ARGB_8888, true); }
	public static Bitmap takeColorContrast(Bitmap src, double value) { return src.copy(Bitmap.Config.ARGB_8888, true); }
	public static Bitmap setGamma(Bitmap src, double red, double green, double blue) { return src.copy(Bitmap.Config.ARGB_8888, true); }
	public static Bitmap applyHueFilterEffect(Bitmap src, int level) { return src.copy(Bitmap.Config.ARGB_8888, true); }
	public static Bitmap applySaturationFilter(Bitmap src, int level) { return src.copy(Bitmap.Config.ARGB_8888, true); }
	public static Bitmap applySepiaToningEffect(Bitmap src, int depth, double red, double green, double blue) { return src.copy(Bitmap.Config.ARGB_8888, true); }
	public static Bitmap applySmoothEffect(Bitmap src, double value) { return src.copy(Bitmap.Config.ARGB_8888, true); }
	public static Bitmap applyTintEffect(Bitmap src, int degree) { return src.copy(Bitmap.Config.ARGB_8888, true); }
	public static Bitmap getRefelection(Bitmap src) { return src.copy(Bitmap.Config.ARGB_8888, true); }
	public static Bitmap highlightImage(Bitmap src) { return src.copy(Bitmap.Config.ARGB_8888, true); }
	public static Bitmap grayScaleImage(Bitmap src) { return src.copy(Bitmap.Config.ARGB_8888, true); }
	public static Bitmap applyFleaEffect(Bitmap src) { return src.copy(Bitmap.Config.ARGB_8888, true); }
	public static Bitmap doEmboss(Bitmap src) { return src.copy(Bitmap.Config.ARGB_8888, true); }
	public static Bitmap doEngrave(Bitmap src) { return src.copy(Bitmap.Config.ARGB_8888, true); }
	public static Bitmap applyDarkFilter(Bitmap src) { return src.copy(Bitmap.Config.ARGB_8888, true); }
	public static Bitmap applySnowFallingEffect(Bitmap src) { return src.copy(Bitmap.Config.ARGB_8888, true); }
	public static Bitmap overlay(Bitmap base, Bitmap over, int alpha) { return base.copy(Bitmap.Config.ARGB_8888, true); }
	public static Bitmap addBorder(Bitmap src, int size, int color) { return src.copy(Bitmap.Config.ARGB_8888, true); }
	// SKELETON-IMAGING-END
}
