/*
 * Drives the effect, overlay and edit screens through their views with a made two-colour picture,
 * passed in and read back through the static Utility.tempImage. The new bitmap after a click or
 * slider change may appear later, so click and drag poll until the ImageView shows a different
 * bitmap object and return it, and a wait that runs out fails the test. Finished screens are
 * checked for result code 111 or an "apply" extra, and for the bitmap left in tempImage.
 */
package com.belmetro.photoalbummaker.photoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.ViewFlipper;

import com.belmetro.photoalbummaker.LaunchApp;
import com.belmetro.photoalbummaker.R;
import com.belmetro.photoalbummaker.frame.EditImageAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

/** The three editing screens, driven through their views with a made picture. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditScreensTest {

	/** A 300 x 200 picture: a red left half and a blue right half. */
	static Bitmap photo() {
		// The red half is 0xC8, 0x3C, 0x1E and the blue half 0x3C, 0x78, 0xC8; later checks use
		// these channels.
		Bitmap b = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
		int[] p = new int[300 * 200];
		// With rows 300 wide, i % 300 is the column, so columns 0 to 149 are red.
		for (int i = 0; i < p.length; i++)
			p[i] = i % 300 < 150 ? 0xFFC83C1E : 0xFF3C78C8;
		b.setPixels(p, 0, 300, 0, 0, 300, 200);
		return b;
	}

	static void waitFor(BooleanSupplier ok) throws InterruptedException {
		// Up to 1000 rounds of a 10 ms sleep and an idle, about 10 s; the final assert fails the
		// test if the condition never held.
		for (int i = 0; i < 1000 && !ok.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(ok.getAsBoolean());
	}

	static Bitmap shown(ImageView iv) {
		// null when nothing is shown; any other drawable must be a BitmapDrawable.
		return iv.getDrawable() == null ? null : ((BitmapDrawable) iv.getDrawable()).getBitmap();
	}

	/** Clicks v and waits until iv shows another bitmap. */
	static Bitmap click(View v, ImageView iv) throws InterruptedException {
		Bitmap before = shown(iv);
		v.performClick();
		// Compares object identity, so re-showing the same bitmap does not end the wait, while a
		// new object with equal pixels does.
		waitFor(() -> shown(iv) != before);
		return shown(iv);
	}

	/** Touches the bar where progress lies and lets go; waits until iv shows another bitmap. */
	static Bitmap drag(SeekBar sb, int progress, ImageView iv) throws InterruptedException {
		Bitmap before = shown(iv);
		// Touch x for a progress along the padded track; for example width 300, padding 20 each
		// side, max 100 and progress 20 give 20 + 260 * 20 / 100 = 72.
		float x = sb.getPaddingLeft() + (sb.getWidth() - sb.getPaddingLeft() - sb.getPaddingRight()) * progress / (float) sb.getMax();
		long t = SystemClock.uptimeMillis();
		sb.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, sb.getHeight() / 2f, 0));
		// Down and up at one spot with no move; the assert checks the tap landed exactly on the
		// wanted progress.
		sb.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, sb.getHeight() / 2f, 0));
		assertEquals(progress, sb.getProgress());
		waitFor(() -> shown(iv) != before);
		return shown(iv);
	}

	/** Answers the confirm dialog shown last. */
	static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static boolean grey(int c) {
		return Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c);
	}

	@Test
	public void applyEffect() throws Exception {
		Bitmap photo = photo();
		Utility.tempImage = photo;
		ApplyEffect a = Robolectric.buildActivity(ApplyEffect.class).setup().get();
		ImageView iv = a.findViewById(R.id.ivPhotoForApplyEffect);
		ImageView bw = a.findViewById(R.id.btnBlackAndWhiteForEffect);
		// Thumbnails appear after setup, so the test waits for one.
		waitFor(() -> bw.getDrawable() != null);
		assertTrue(grey(shown(bw).getPixel(10, 10)));
		// The dark thumbnail halves each channel of the red half: 0xC8 / 2 = 0x64, 0x3C / 2 =
		// 0x1E, 0x1E / 2 = 0x0F.
		assertEquals(0xFF641E0F, shown((ImageView) a.findViewById(R.id.btnDarkForEffect)).getPixel(10, 10));

		SeekBar value = a.findViewById(R.id.sbEffectValueForEffect);
		Bitmap strong = click(bw, iv);
		assertTrue(grey(strong.getPixel(10, 10)) && value.isEnabled());
		// Black and white enables the value slider at 50; at 0 the grey lies nearer mid grey 128
		// than the stronger one.
		assertEquals(50, value.getProgress());
		Bitmap plain = drag(value, 0, iv);
		assertTrue(grey(plain.getPixel(10, 10)));
		assertTrue(Math.abs(Color.red(strong.getPixel(10, 10)) - 128) > Math.abs(Color.red(plain.getPixel(10, 10)) - 128));

		click(a.findViewById(R.id.btnGammaForEffect), iv);
		// Gamma hides the single value slider and shows the per-channel sliders.
		assertEquals(View.GONE, value.getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.llRedSBForEffect).getVisibility());
		shadowOf(Looper.getMainLooper()).idle();
		Bitmap gamma = drag((SeekBar) a.findViewById(R.id.sbRedValueForEffect), 20, iv);
		// Red slider 20 must give a brighter red than Utility.setGamma with 0.8 on every channel.
		assertTrue(Color.red(gamma.getPixel(10, 10)) > Color.red(Utility.setGamma(photo, 0.8, 0.8, 0.8).getPixel(10, 10)));
		LaunchApp.screenshot(a, "apply_effect.png");

		// Clean shows the original object itself.
		assertSame(photo, click(a.findViewById(R.id.btnCleanForEffect), iv));
		Bitmap dark = click(a.findViewById(R.id.btnDarkForEffect), iv);
		a.findViewById(R.id.btnDoneApplyEffect).performClick();
		// The screen may finish later; then the result is 111 and tempImage holds the last shown
		// bitmap.
		waitFor(a::isFinishing);
		assertEquals(111, shadowOf(a).getResultCode());
		assertSame(dark, Utility.tempImage);
	}

	@Test
	public void applyOverlay() throws Exception {
		Bitmap photo = photo();
		Utility.tempImage = photo;
		ApplyOverlayAct a = Robolectric.buildActivity(ApplyOverlayAct.class).setup().get();
		ImageView iv = a.findViewById(R.id.ivPhotoForApplyOverlay);
		// Top-left pixel of the overlay art that img3 lays on.
		int art = BitmapFactory.decodeResource(a.getResources(), R.drawable.b_overlay3).getPixel(0, 0);

		int half = click(a.findViewById(R.id.img3), iv).getPixel(10, 10);
		assertEquals(127, ((SeekBar) a.findViewById(R.id.sbOpacityForApplyOverlay)).getProgress());
		// Opacity starts at 127 of 255, about half, so red lands near the mean of the art's red
		// and the photo's 0xC8, within 1.5; at 255 the art pixel wins outright.
		assertEquals((Color.red(art) + 0xC8) / 2.0, Color.red(half), 1.5);
		assertEquals(art, drag((SeekBar) a.findViewById(R.id.sbOpacityForApplyOverlay), 255, iv).getPixel(10, 10));
		LaunchApp.screenshot(a, "apply_overlay.png");

		assertSame(photo, click(a.findViewById(R.id.btnCleanForOverlay), iv));
		Bitmap laid = click(a.findViewById(R.id.img1), iv);
		a.findViewById(R.id.btnDoneForOverlay).performClick();
		// Here the result and tempImage are checked straight after the click, with no wait.
		assertEquals(111, shadowOf(a).getResultCode());
		assertSame(laid, Utility.tempImage);
	}

	@Test
	public void editImage() throws Exception {
		Utility.tempImage = photo();
		EditImageAct a = Robolectric.buildActivity(EditImageAct.class).setup().get();
		ViewFlipper flip = a.findViewById(R.id.view_flipperForEditImage);
		ImageView effect = a.findViewById(R.id.ivPhotoForApplyEffect), border = a.findViewById(R.id.ivImageForBorder);
		// Waits for the effect thumbnails inside the edit screen.
		waitFor(() -> ((ImageView) a.findViewById(R.id.btnDarkForEffect)).getDrawable() != null);
		Bitmap dark = click(a.findViewById(R.id.btnDarkForEffect), effect);
		LaunchApp.screenshot(a, "edit_image_effect.png");

		a.findViewById(R.id.btnBorderForEditImage).performClick();
		// Switching tools asks whether to keep the change; yes moves the flipper to child 2, shows
		// the toast and starts the border tool from the darkened bitmap.
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(2, flip.getDisplayedChild());
		assertEquals("Change Apply Successfully", ShadowToast.getTextOfLatestToast());
		assertSame(dark, shown(border));

		a.findViewById(R.id.ivColorPickerForBorder).performClick();
		Dialog picker = ShadowDialog.getLatestDialog();
		// The first colour cell of the picker, reached through the dialog's content view; choosing
		// it closes the dialog.
		View red = ((ViewGroup) ((ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(1)).getChildAt(0);
		Bitmap framed = click(red, border);
		assertTrue(!picker.isShowing());
		// Red adds a 5 px border on each side, width + 10; slider value 20 makes it 20 px a side,
		// width + 40, with (19, 19) the last border pixel.
		assertEquals(dark.getWidth() + 10, framed.getWidth());
		assertEquals(Color.RED, framed.getPixel(0, 0));
		shadowOf(Looper.getMainLooper()).idle();
		framed = drag((SeekBar) a.findViewById(R.id.sbBorderSizeForBorder), 20, border);
		assertEquals(dark.getWidth() + 40, framed.getWidth());
		assertEquals(Color.RED, framed.getPixel(19, 19));
		LaunchApp.screenshot(a, "edit_image_border.png");

		a.findViewById(R.id.btnOverlayForEditImage).performClick();
		// Answering no still switches the flipper, to child 1.
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(1, flip.getDisplayedChild());
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Back then yes returns apply 1 and leaves the darkened bitmap in tempImage.
		answer(AlertDialog.BUTTON_POSITIVE);
		assertEquals(1, shadowOf(a).getResultIntent().getIntExtra("apply", -1));
		assertSame(dark, Utility.tempImage);

		// A second screen, built while tempImage still holds the darkened bitmap; back then no
		// finishes it with apply 0.
		Activity b = Robolectric.buildActivity(EditImageAct.class).setup().get();
		b.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		answer(AlertDialog.BUTTON_NEGATIVE);
		assertTrue(b.isFinishing());
		assertEquals(0, shadowOf(b).getResultIntent().getIntExtra("apply", -1));
	}
}
