/*
 * Feeds small bitmaps of known colours through Utility's imaging calls and checks pixels against
 * hand-computed values. Most checks run on pair(), a 4 x 2 picture that is half GREY and half RED.
 * on() reduces each result to one pixel from each half, so expectations can be written as pairs.
 * The tests are grouped by kind: colour-matrix changes, neighbourhood filters, size-changing
 * geometry and random specks, after a first check that no call alters or returns its input.
 */
package com.belmetro.photoalbummaker.photoframe;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.UnaryOperator;

/** What each imaging call of Utility does to known pixels. */
@RunWith(RobolectricTestRunner.class)
public class UtilityTest {
	/**
	 * RED's three channels differ, so per-channel effects and clamping become visible.
	 */
	static final int GREY = Color.rgb(100, 100, 100), RED = Color.rgb(200, 50, 30);

	static Bitmap solid(int w, int h, int color) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		return b;
	}

	/** A 4 x 2 picture: grey on the left half, red on the right. */
	static Bitmap pair() {
		Bitmap b = solid(4, 2, GREY);
		// Writes the four red values as a 2 x 2 block from column 2, row 0, with stride 2,
		// covering columns 2 and 3 of both rows.
		b.setPixels(new int[] { RED, RED, RED, RED }, 0, 2, 2, 0, 2, 2);
		return b;
	}

	static int[] pixels(Bitmap b) {
		int[] p = new int[b.getWidth() * b.getHeight()];
		b.getPixels(p, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		return p;
	}

	/** f applied to pair(): its grey and its red pixel. */
	static int[] on(UnaryOperator<Bitmap> f) {
		Bitmap out = f.apply(pair());
		// (0, 0) lies in the grey half, (3, 1) in the red half.
		return new int[] { out.getPixel(0, 0), out.getPixel(3, 1) };
	}

	@Test
	public void everyCallReturnsANewPictureAndLeavesItsSourceUnchanged() {
		Bitmap src = pair(), over = solid(2, 2, Color.BLUE);
		int[] before = pixels(src);
		// Every call gets the same src, so an in-place change by any one of them would show in the
		// final pixel comparison.
		Bitmap[] outs = { Utility.takeContrast(src, 50), Utility.SetBrightness(src, -80), Utility.boostColor(src, 1, 90),
				Utility.takeColorContrast(src, 100), Utility.setGamma(src, 0.8, 0.8, 0.8), Utility.applyHueFilterEffect(src, 3),
				Utility.applySaturationFilter(src, 0), Utility.applySepiaToningEffect(src, 50, 2.2, 0, 2.2),
				Utility.applySmoothEffect(src, 5), Utility.applyTintEffect(src, 80), Utility.getRefelection(src),
				Utility.highlightImage(src), Utility.grayScaleImage(src), Utility.applyFleaEffect(src), Utility.doEmboss(src),
				Utility.doEngrave(src), Utility.applyDarkFilter(src), Utility.applySnowFallingEffect(src),
				Utility.overlay(src, over, 127), Utility.addBorder(src, 3, Color.RED) };
		for (Bitmap out : outs)
			assertNotSame(src, out);
		assertArrayEquals(before, pixels(src));
	}

	@Test
	public void colourMatrixFamily() {
		// The expected 81 for (200, 50, 30) matches weights 0.213, 0.715 and 0.072: 42.6 + 35.75 +
		// 2.16 ≈ 80.5.
		assertArrayEquals(new int[] { GREY, Color.rgb(81, 81, 81) }, on(Utility::grayScaleImage));
		assertArrayEquals(on(Utility::grayScaleImage), on(b -> Utility.applySaturationFilter(b, 0)));
		assertArrayEquals(on(b -> b), on(b -> Utility.applySaturationFilter(b, 1)));
		// black and white: grey at 0, its contrast doubled at 100
		assertArrayEquals(on(Utility::grayScaleImage), on(b -> Utility.takeContrast(b, 0)));
		// Doubling contrast about 128: 128 + 2 × (100 − 128) = 72.
		assertEquals(Color.rgb(72, 72, 72), on(b -> Utility.takeContrast(b, 100))[0]);
		// The colour version works per channel and clamps: 200 gives 272 → 255, 50 gives −28 → 0,
		// 30 gives −68 → 0.
		assertArrayEquals(new int[] { Color.rgb(72, 72, 72), Color.rgb(255, 0, 0) }, on(b -> Utility.takeColorContrast(b, 100)));
		// Brightness adds −80 per channel, clamped at zero: 100 → 20, 200 → 120, 50 and 30 → 0.
		assertArrayEquals(new int[] { Color.rgb(20, 20, 20), Color.rgb(120, 0, 0) }, on(b -> Utility.SetBrightness(b, -80)));
		// Boosting by 50 multiplies one channel by 1.5 and clamps: type 1 acts on red, 100 → 150
		// and 200 → 300 → 255, while type 3 acts on blue.
		assertArrayEquals(new int[] { Color.rgb(150, 100, 100), Color.rgb(255, 50, 30) }, on(b -> Utility.boostColor(b, 1, 50)));
		assertEquals(Color.rgb(100, 100, 150), on(b -> Utility.boostColor(b, 3, 50))[0]);
		// The dark filter halves each channel.
		assertArrayEquals(new int[] { Color.rgb(50, 50, 50), Color.rgb(100, 25, 15) }, on(Utility::applyDarkFilter));
		// Grey 100 plus depth 50 times each channel's factor: 100 + 50 × 2.2 = 210 for red and
		// blue, 100 + 50 × 0 = 100 for green; the gamma check below gives 255 × (100/255)^0.5 ≈
		// 160 and 255 × (100/255)^2 ≈ 39.
		assertEquals(Color.rgb(210, 100, 210), on(b -> Utility.applySepiaToningEffect(b, 50, 2.2, 0, 2.2))[0]);
		// gamma per channel: 255 * (c / 255) ^ (1 / gamma)
		assertEquals(Color.rgb(160, 100, 39), on(b -> Utility.setGamma(b, 2, 1, 0.5))[0]);
		// hue turns keep greys grey, a full turn changes nothing, a third of a turn makes red green
		assertArrayEquals(on(b -> b), on(b -> Utility.applyHueFilterEffect(b, 10)));
		assertEquals(GREY, on(b -> Utility.applyTintEffect(b, 80))[0]);
		// Loose bounds are used instead of an exact colour for red turned green.
		int green = Utility.applyTintEffect(solid(1, 1, Color.RED), 120).getPixel(0, 0);
		assertTrue(Color.green(green) > 100 && Color.red(green) < 10 && Color.blue(green) < 10);
		// alpha is kept
		assertEquals(0x80, Color.alpha(Utility.grayScaleImage(solid(1, 1, 0x80646464)).getPixel(0, 0)));
	}

	@Test
	public void convolutionFamily() {
		// On a flat picture every neighbourhood is uniform, so smoothing keeps the colour, while
		// emboss and engrave give fixed greys of 127 and 95.
		Bitmap flat = solid(3, 3, RED);
		assertEquals(RED, Utility.applySmoothEffect(flat, 5).getPixel(1, 1));
		assertEquals(Color.rgb(127, 127, 127), Utility.doEmboss(flat).getPixel(1, 1));
		assertEquals(Color.rgb(95, 95, 95), Utility.doEngrave(flat).getPixel(1, 1));
		// across the grey | red edge smoothing mixes, emboss and engrave leave mid grey
		int mixed = Utility.applySmoothEffect(pair(), 0).getPixel(1, 0);
		// Pixel (1, 0) borders red column 2; the expectation weighs five grey samples against
		// three red ones: (500 + 600) / 8 = 137.5, within 1.
		assertEquals((5 * 100 + 3 * 200) / 8.0, Color.red(mixed), 1);
		// Next to the edge the results must differ from the flat-picture greys.
		assertTrue(Utility.doEmboss(pair()).getPixel(1, 0) != Color.rgb(127, 127, 127));
		assertTrue(Utility.doEngrave(pair()).getPixel(2, 0) != Color.rgb(95, 95, 95));
	}

	@Test
	public void geometryFamily() {
		Bitmap src = pair();
		// The reflection appends a mirrored copy below, doubling the height from 2 to 4 while
		// keeping width 4.
		Bitmap mirror = Utility.getRefelection(src);
		assertEquals(4, mirror.getWidth());
		assertEquals(4, mirror.getHeight());
		src.setPixel(0, 1, Color.BLUE);
		mirror = Utility.getRefelection(src);
		// With (0, 1) painted blue, row 1 is mirrored into row 2 and row 0 into row 3.
		assertEquals(Color.BLUE, mirror.getPixel(0, 1));
		assertEquals(Color.BLUE, mirror.getPixel(0, 2));
		assertEquals(GREY, mirror.getPixel(0, 3));

		Bitmap glow = Utility.highlightImage(src);
		// A 12 px margin on each side gives 4 + 2 × 12 = 28, so glow pixel (15, 12) is source (3,
		// 0), red; the corner is fully transparent and (11, 12), just outside the picture, is
		// partly opaque.
		assertEquals(28, glow.getWidth());
		assertEquals(RED, glow.getPixel(15, 12));
		assertEquals(0, Color.alpha(glow.getPixel(0, 0)));
		assertTrue(Color.alpha(glow.getPixel(11, 12)) > 200 && Color.alpha(glow.getPixel(11, 12)) < 255);

		Bitmap framed = Utility.addBorder(src, 3, Color.GREEN);
		// Border 3 adds 3 px per side: 4 + 6 = 10 wide, 2 + 6 = 8 high; (3, 3) maps to source (0,
		// 0) and (6, 4) to source (3, 1).
		assertEquals(10, framed.getWidth());
		assertEquals(8, framed.getHeight());
		assertEquals(Color.GREEN, framed.getPixel(0, 0));
		assertEquals(Color.GREEN, framed.getPixel(9, 5));
		assertEquals(GREY, framed.getPixel(3, 3));
		assertEquals(RED, framed.getPixel(6, 4));

		// over (2 x 2) is scaled onto base (4 x 2)
		Bitmap over = solid(2, 2, Color.BLUE);
		over.setPixel(1, 1, Color.WHITE);
		// Alpha 0 leaves the base unchanged; at 255 the stretched overlay covers it, over (0, 0)
		// spanning base columns 0–1 and over (1, 1) columns 2–3 of row 1.
		assertArrayEquals(pixels(src), pixels(Utility.overlay(src, over, 0)));
		Bitmap full = Utility.overlay(src, over, 255);
		assertEquals(Color.BLUE, full.getPixel(1, 0));
		assertEquals(Color.WHITE, full.getPixel(3, 1));
		// Grey's red 100 blends with blue's red 0: 100 × 128 / 255 ≈ 50.
		assertEquals(100 / 2.0, Color.red(Utility.overlay(src, over, 127).getPixel(0, 0)), 1.5);
	}

	@Test
	public void specksAreRandomFewAndOfTheirKind() {
		Bitmap src = solid(100, 100, GREY);
		int snow = 0, flea = 0;
		for (int c : pixels(Utility.applySnowFallingEffect(src)))
			if (c != GREY) {
				// Snow specks must be pure white.
				assertEquals(Color.WHITE, c);
				snow++;
			}
		for (int c : pixels(Utility.applyFleaEffect(src)))
			if (c != GREY) {
				// Flea specks may take any colour but must stay opaque.
				assertEquals(255, Color.alpha(c));
				flea++;
			}
		// Of 10 000 pixels, 100 to 1000 changed means between 1 and 10 percent.
		assertTrue(snow > 100 && snow < 1000);
		assertTrue(flea > 100 && flea < 1000);
		// Two runs on the same source must differ, so flea specks are placed at random.
		assertTrue(!java.util.Arrays.equals(pixels(Utility.applyFleaEffect(src)), pixels(Utility.applyFleaEffect(src))));
	}
}
