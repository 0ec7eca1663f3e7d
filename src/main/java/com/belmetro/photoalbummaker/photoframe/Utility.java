package com.belmetro.photoalbummaker.photoframe;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.belmetro.photoalbummaker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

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
	/** Black and white at a strength: grey, then its contrast raised by value percent. */
	public static Bitmap takeContrast(Bitmap src, double value) {
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0);
		cm.postConcat(contrast(value));
		return filter(src, cm);
	}

	/** Adds value (negative darkens) to each colour channel. */
	public static Bitmap SetBrightness(Bitmap src, int value) {
		return filter(src, new ColorMatrix(new float[] { 1, 0, 0, 0, value, 0, 1, 0, 0, value, 0, 0, 1, 0, value, 0, 0, 0, 1, 0 }));
	}

	/** Raises one channel (type 1 red, 2 green, 3 blue) by percent. */
	public static Bitmap boostColor(Bitmap src, int type, float percent) {
		ColorMatrix cm = new ColorMatrix();
		cm.getArray()[(type - 1) * 6] = 1 + percent / 100f;
		return filter(src, cm);
	}

	/** Raises the contrast of every channel by value percent. */
	public static Bitmap takeColorContrast(Bitmap src, double value) {
		return filter(src, contrast(value));
	}

	/** Gamma per channel: each channel becomes 255 * (c / 255) ^ (1 / gamma). */
	public static Bitmap setGamma(Bitmap src, double red, double green, double blue) {
		int[][] lut = new int[3][256];
		double[] g = { red, green, blue };
		for (int c = 0; c < 3; c++)
			for (int i = 0; i < 256; i++)
				lut[c][i] = Math.min(255, (int) (255 * Math.pow(i / 255.0, 1 / g[c]) + 0.5));
		int[] p = pixels(src);
		for (int i = 0; i < p.length; i++)
			p[i] = (p[i] & 0xFF000000) | lut[0][(p[i] >> 16) & 0xFF] << 16 | lut[1][(p[i] >> 8) & 0xFF] << 8 | lut[2][p[i] & 0xFF];
		return bitmap(p, src.getWidth(), src.getHeight());
	}

	/** Turns the hues by level tenths of the colour wheel. */
	public static Bitmap applyHueFilterEffect(Bitmap src, int level) {
		return filter(src, hue(level * 36));
	}

	/** Saturation scaled by level (0 grey, 1 unchanged). */
	public static Bitmap applySaturationFilter(Bitmap src, int level) {
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(level);
		return filter(src, cm);
	}

	/** Grey toned by adding depth times red, green and blue to the channels. */
	public static Bitmap applySepiaToningEffect(Bitmap src, int depth, double red, double green, double blue) {
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0);
		cm.postConcat(new ColorMatrix(new float[] { 1, 0, 0, 0, (float) (depth * red), 0, 1, 0, 0, (float) (depth * green),
				0, 0, 1, 0, (float) (depth * blue), 0, 0, 0, 1, 0 }));
		return filter(src, cm);
	}

	/** Smooths with a 3x3 mean whose centre weighs value. */
	public static Bitmap applySmoothEffect(Bitmap src, double value) {
		return convolve(src, new double[] { 1, 1, 1, 1, value, 1, 1, 1, 1 }, value + 8, 0);
	}

	/** Turns the hues by degree degrees. */
	public static Bitmap applyTintEffect(Bitmap src, int degree) {
		return filter(src, hue(degree));
	}

	/** The picture with its mirror image below it. */
	public static Bitmap getRefelection(Bitmap src) {
		int w = src.getWidth(), h = src.getHeight();
		int[] p = pixels(src), out = new int[w * h * 2];
		System.arraycopy(p, 0, out, 0, p.length);
		for (int y = 0; y < h; y++)
			System.arraycopy(p, (h - 1 - y) * w, out, (h + y) * w, w);
		return bitmap(out, w, h * 2);
	}

	/** The picture with a blue glow fading out around it. */
	public static Bitmap highlightImage(Bitmap src) {
		int w = src.getWidth(), h = src.getHeight(), m = 12, ow = w + 2 * m, oh = h + 2 * m;
		int[] p = pixels(src), out = new int[ow * oh];
		for (int y = 0; y < oh; y++)
			for (int x = 0; x < ow; x++) {
				int dx = Math.max(0, Math.max(m - x, x - m - w + 1)), dy = Math.max(0, Math.max(m - y, y - m - h + 1));
				double d = Math.sqrt(dx * dx + dy * dy);
				if (d == 0)
					out[y * ow + x] = p[(y - m) * w + x - m];
				else if (d < m)
					out[y * ow + x] = (int) (255 * (1 - d / m)) << 24 | 0x33B5E5;
			}
		return bitmap(out, ow, oh);
	}

	/** Grey picture. */
	public static Bitmap grayScaleImage(Bitmap src) {
		ColorMatrix cm = new ColorMatrix();
		cm.setSaturation(0);
		return filter(src, cm);
	}

	/** Random specks of random colour. */
	public static Bitmap applyFleaEffect(Bitmap src) {
		int[] p = pixels(src);
		Random r = new Random();
		for (int i = 0; i < p.length; i++)
			if (r.nextInt(20) == 0)
				p[i] = 0xFF000000 | r.nextInt(0x1000000);
		return bitmap(p, src.getWidth(), src.getHeight());
	}

	/** Emboss: 3x3 relief kernel around mid grey. */
	public static Bitmap doEmboss(Bitmap src) {
		return convolve(src, new double[] { -1, 0, -1, 0, 4, 0, -1, 0, -1 }, 1, 127);
	}

	/** Engrave: 3x3 diagonal difference kernel around a dark grey. */
	public static Bitmap doEngrave(Bitmap src) {
		return convolve(src, new double[] { -2, 0, 0, 0, 2, 0, 0, 0, 0 }, 1, 95);
	}

	/** Halves every colour channel. */
	public static Bitmap applyDarkFilter(Bitmap src) {
		ColorMatrix cm = new ColorMatrix();
		cm.setScale(0.5f, 0.5f, 0.5f, 1);
		return filter(src, cm);
	}

	/** Random white specks. */
	public static Bitmap applySnowFallingEffect(Bitmap src) {
		int[] p = pixels(src);
		Random r = new Random();
		for (int i = 0; i < p.length; i++)
			if (r.nextInt(30) == 0)
				p[i] = 0xFFFFFFFF;
		return bitmap(p, src.getWidth(), src.getHeight());
	}

	/** over scaled onto base and laid on it at opacity alpha (0 to 255). */
	public static Bitmap overlay(Bitmap base, Bitmap over, int alpha) {
		Bitmap out = base.copy(Bitmap.Config.ARGB_8888, true);
		Paint paint = new Paint();
		paint.setAlpha(alpha);
		new Canvas(out).drawBitmap(over, null, new Rect(0, 0, out.getWidth(), out.getHeight()), paint);
		return out;
	}

	/** The picture inside a border size pixels wide of colour color. */
	public static Bitmap addBorder(Bitmap src, int size, int color) {
		Bitmap out = Bitmap.createBitmap(src.getWidth() + 2 * size, src.getHeight() + 2 * size, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(out);
		canvas.drawColor(color);
		canvas.drawBitmap(src, size, size, null);
		return out;
	}

	private static int[] pixels(Bitmap src) {
		int[] p = new int[src.getWidth() * src.getHeight()];
		src.getPixels(p, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
		return p;
	}

	private static Bitmap bitmap(int[] p, int w, int h) {
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		out.setPixels(p, 0, w, 0, 0, w, h);
		return out;
	}

	private static int clamp(double v) {
		return v < 0 ? 0 : v > 255 ? 255 : (int) (v + 0.5);
	}

	/** Applies a 4x5 colour matrix to every pixel. */
	private static Bitmap filter(Bitmap src, ColorMatrix cm) {
		float[] m = cm.getArray();
		int[] p = pixels(src);
		for (int i = 0; i < p.length; i++) {
			int a = p[i] >>> 24, r = (p[i] >> 16) & 0xFF, g = (p[i] >> 8) & 0xFF, b = p[i] & 0xFF;
			p[i] = clamp(m[15] * r + m[16] * g + m[17] * b + m[18] * a + m[19]) << 24
					| clamp(m[0] * r + m[1] * g + m[2] * b + m[3] * a + m[4]) << 16
					| clamp(m[5] * r + m[6] * g + m[7] * b + m[8] * a + m[9]) << 8
					| clamp(m[10] * r + m[11] * g + m[12] * b + m[13] * a + m[14]);
		}
		return bitmap(p, src.getWidth(), src.getHeight());
	}

	/** Contrast raised by value percent around the middle grey. */
	private static ColorMatrix contrast(double value) {
		float c = (float) (1 + value / 100), t = 128 * (1 - c);
		return new ColorMatrix(new float[] { c, 0, 0, 0, t, 0, c, 0, 0, t, 0, 0, c, 0, t, 0, 0, 0, 1, 0 });
	}

	/** Hue rotation by degrees that keeps luminance. */
	private static ColorMatrix hue(float degrees) {
		double a = Math.toRadians(degrees);
		float c = (float) Math.cos(a), s = (float) Math.sin(a), lr = 0.213f, lg = 0.715f, lb = 0.072f;
		return new ColorMatrix(new float[] {
				lr + c * (1 - lr) - s * lr, lg - c * lg - s * lg, lb - c * lb + s * (1 - lb), 0, 0,
				lr - c * lr + s * 0.143f, lg + c * (1 - lg) + s * 0.140f, lb - c * lb - s * 0.283f, 0, 0,
				lr - c * lr - s * (1 - lr), lg - c * lg + s * lg, lb + c * (1 - lb) + s * lb, 0, 0,
				0, 0, 0, 1, 0 });
	}

	/** 3x3 convolution (edges repeat), divided by div, plus offset; alpha kept. */
	private static Bitmap convolve(Bitmap src, double[] k, double div, int offset) {
		int w = src.getWidth(), h = src.getHeight();
		int[] p = pixels(src), out = new int[p.length];
		for (int y = 0; y < h; y++)
			for (int x = 0; x < w; x++) {
				double r = 0, g = 0, b = 0;
				for (int j = 0; j < 9; j++) {
					int c = p[Math.min(h - 1, Math.max(0, y + j / 3 - 1)) * w + Math.min(w - 1, Math.max(0, x + j % 3 - 1))];
					r += k[j] * ((c >> 16) & 0xFF);
					g += k[j] * ((c >> 8) & 0xFF);
					b += k[j] * (c & 0xFF);
				}
				out[y * w + x] = (p[y * w + x] & 0xFF000000) | clamp(r / div + offset) << 16 | clamp(g / div + offset) << 8 | clamp(b / div + offset);
			}
		return bitmap(out, w, h);
	}
}
