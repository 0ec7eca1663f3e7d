/*
 * Tests the frame album from ChooseFrameAct, which starts ImageViewTestActivity with a layout id
 * and slot count, through the editor's tools to the saved PNG and SharePhotoFrame. Each test opens
 * an editor with open, or choose and start, which sets edc and ed, and every helper then acts on
 * that editor. Camera and gallery requests are answered by writing a JPEG with a red left half,
 * another colour on the right and optionally an EXIF orientation, then delivering it between pause
 * and resume. Colours are checked per channel within 40 to allow for JPEG and scaling; the first
 * group of tests follows user jobs, the second the rules they rest on.
 */
package com.belmetro.photoalbummaker.photoframe;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belmetro.photoalbummaker.LaunchApp;
import com.belmetro.photoalbummaker.MediaStand;
import com.belmetro.photoalbummaker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The frame album, from ChooseFrameAct through the editor to the share screen. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FrameAlbumTest {
	/**
	 * Ids of the first four slots, the count frame 7 has; index s also picks the photo colour in
	 * fill.
	 */
	private static final int[] SLOT = { R.id.image0, R.id.image1, R.id.image2, R.id.image3 };
	/**
	 * Replaced by each start, so a test that opens a second editor works on the newer one.
	 */
	private ActivityController<ImageViewTestActivity> edc;
	private ImageViewTestActivity ed;
	/**
	 * Counts files written by photo so each gets its own name.
	 */
	private int photos;

	@Before
	public void mount() {
		// Runs before each test: external storage is reported mounted so save can write, and
		// MediaStand answers the MediaStore authority.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaStand.class, MediaStore.AUTHORITY);
	}

	// ---- the jobs ----

	@Test
	public void choosingAFrameOpensItsSlotsEmptyWithSlotZeroHighlighted() throws Exception {
		Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		splash.findViewById(R.id.btnStart).performClick();
		Activity option = Robolectric.buildActivity(ChooseOptionAct.class, shadowOf(splash).getNextStartedActivity()).setup().get();
		option.findViewById(R.id.btnFrameForChooseOption).performClick();
		assertEquals(ChooseFrameAct.class.getName(), shadowOf(option).getNextStartedActivity().getComponent().getClassName());
		// Thumbnail 7 starts the editor with layout eight and 4 slots.
		Intent i = choose(7);
		assertEquals(R.layout.eight, i.getIntExtra("layout_id", 0));
		assertEquals(4, i.getIntExtra("image", 0));
		start(i);
		LaunchApp.screenshot(ed, "frame_editor.png");
		for (int s = 0; s < 4; s++) {
			// getCreatedFromResId names the resource a drawable came from: every slot shows the
			// add icon, and only slot 0's highlight border is visible.
			assertEquals(R.drawable.add_icon, shadowOf(((ImageView) v(SLOT[s])).getDrawable()).getCreatedFromResId());
			assertEquals(s == 0 ? View.VISIBLE : View.GONE, v(border(s)).getVisibility());
		}
	}

	@Test
	public void aSlotFillsFromTheCameraUprightAndFromTheGallery() throws Exception {
		open(7);
		// Get image -> Camera on the selected slot 0: a 300 x 200 picture taken sideways
		camera(ExifInterface.ORIENTATION_ROTATE_90);
		Bitmap b = shown(R.id.image0);
		// 300 x 200 turned a quarter becomes 200 x 300.
		assertEquals(200, b.getWidth());
		assertEquals(300, b.getHeight());
		// turned a quarter clockwise: the red left half is now on top
		assertColor(Color.RED, b.getPixel(100, 50));
		assertColor(Color.BLUE, b.getPixel(100, 250));
		// a long press on slot 1 opens the gallery; the picked 400 x 240 sideways picture arrives sampled, upright
		longPress(v(R.id.image1));
		gallery(write(new File(ed.getCacheDir(), "side.jpg"), 400, 240, ExifInterface.ORIENTATION_ROTATE_90, 0));
		b = shown(R.id.image1);
		// The 400 x 240 picture turned upright is 240 x 400, shown at one eighth each way as 30 x
		// 50.
		assertEquals(30, b.getWidth());
		assertEquals(50, b.getHeight());
		assertColor(Color.RED, b.getPixel(15, 5));
		assertColor(Color.BLUE, b.getPixel(15, 45));
	}

	@Test
	public void aTapSelectsASlotAndItsPictureRotatesBothWays() throws Exception {
		open(7);
		// A tap moves the highlight from slot 0 to slot 2, and Get image then fills slot 2.
		tap(v(R.id.image2));
		assertEquals(View.VISIBLE, v(R.id.ivBorder2).getVisibility());
		assertEquals(View.GONE, v(R.id.ivBorder0).getVisibility());
		click(R.id.btnGetImageForMain);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnGallary).performClick();
		gallery(photo(480, 320, 0));
		click(R.id.btnRotateRightForMain);
		Bitmap b = shown(R.id.image2);
		// 480 x 320 arrives as 60 x 40 and turned right is 40 wide, with the red left half on top.
		assertEquals(40, b.getWidth());
		assertColor(Color.RED, b.getPixel(20, 10));
		click(R.id.btnRemoveExtraItemForMain);
		// Two presses of this button end a quarter turn the other side of upright: red at the
		// bottom, blue at the top.
		click(R.id.btnRemoveExtraItemForMain);
		b = shown(R.id.image2);
		assertColor(Color.RED, b.getPixel(20, 50));
		assertColor(Color.BLUE, b.getPixel(20, 5));
	}

	@Test
	public void theShapeBarSizesTheSlotHoleAndThePickersColourShapeAndBackgroundApart() throws Exception {
		open(7);
		click(R.id.btnShapeRoundForMain);
		assertEquals(View.VISIBLE, v(R.id.llShapeRoundSizeForMain).getVisibility());
		((android.widget.SeekBar) v(R.id.sbSizeOfRoundShapeForMain)).setProgress(20);
		// Progress 20 redraws the mask for slot 0: turquoise at x = 20 and fully transparent by x
		// = 40, inside the hole.
		Bitmap o = shown(R.id.iv0);
		int turquoise = ed.getResources().getColor(R.color.DarkTurquoise);
		assertEquals(turquoise, o.getPixel(20, 100));
		assertEquals(0, Color.alpha(o.getPixel(40, 100)));
		click(R.id.ivSelectedItemForMain);
		assertEquals(View.VISIBLE, v(R.id.llColorPickerShapeForMain).getVisibility());
		// Dragging the shape picker to x = 10 colours the mask with the strip's pixel there, as
		// pickerColour reads it.
		drag(v(R.id.ivColorPickerShapeForMain), 5, 5, 10, 10);
		o = shown(R.id.iv0);
		assertEquals(pickerColour(10), o.getPixel(20, 100));
		assertEquals(0, Color.alpha(o.getPixel(40, 100)));
		// another place on the strip gives the background another colour
		click(R.id.btnBGColorForMain);
		// pickerColour reads the background strip, so both checks take the two strips to hold the
		// same colours at the same x; the shape keeps its own colour.
		drag(v(R.id.ivColorPickerForMain), 5, 5, 250, 10);
		int background = ((ColorDrawable) v(R.id.flDrawingFrameForMain).getBackground()).getColor();
		assertEquals(pickerColour(250), background);
		assertNotEquals(background, shown(R.id.iv0).getPixel(20, 100));
		LaunchApp.screenshot(ed, "frame_shape.png");
	}

	@Test
	public void theBackgroundTakesAStyleAndABorderFrameLiesOver() throws Exception {
		open(7);
		View drawing = v(R.id.flDrawingFrameForMain);
		click(R.id.btnBGStyleForMain);
		ViewGroup styles = (ViewGroup) v(R.id.llDisplayBGStyleForMain);
		// Four background styles; style 2 comes from bg3.
		assertEquals(4, styles.getChildCount());
		icon(styles, 2).performClick();
		assertEquals(R.drawable.bg3, shadowOf(drawing.getBackground()).getCreatedFromResId());
		click(R.id.btnBorderFrameForMain);
		ViewGroup frames = (ViewGroup) v(R.id.llBorderFrameForMain);
		// 26 border frames; frame 25 draws frame25 and frame 0 leaves a BitmapDrawable with no
		// bitmap.
		assertEquals(26, frames.getChildCount());
		icon(frames, 25).performClick();
		ImageView border = (ImageView) v(R.id.ivBorderFrameForMain);
		assertEquals(R.drawable.frame25, shadowOf(border.getDrawable()).getCreatedFromResId());
		icon(frames, 0).performClick();
		assertNull(((BitmapDrawable) border.getDrawable()).getBitmap());
	}

	@Test
	public void aStickerDragsStretchesAndGoesAfterConfirmation() throws Exception {
		open(7);
		click(R.id.btnSmileyForMain);
		ViewGroup icons = (ViewGroup) v(R.id.llDisplayIconForMain);
		// 18 stickers; the last one is added as the only overlay.
		assertEquals(18, icons.getChildCount());
		icon(icons, 17).performClick();
		idle();
		ViewGroup overlays = (ViewGroup) v(R.id.relative1);
		assertEquals(1, overlays.getChildCount());
		ViewGroup sticker = (ViewGroup) overlays.getChildAt(0);
		View picture = ((ViewGroup) sticker.getChildAt(1)).getChildAt(0);
		int left = sticker.getLeft(), top = sticker.getTop(), w = picture.getWidth();
		// A drag by (30, 20) moves the whole sticker box by the same, and a (5, 5) pull on handle
		// child 2 widens the picture by 1 px.
		drag(picture, 10, 10, 40, 30);
		assertEquals(left + 30, sticker.getLeft());
		assertEquals(top + 20, sticker.getTop());
		drag(sticker.getChildAt(2), 0, 0, 5, 5);
		LaunchApp.screenshot(ed, "frame_sticker.png");
		assertEquals(w + 1, picture.getWidth());
		sticker.getChildAt(0).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// The sticker stays until the confirmation's yes button is pressed.
		assertEquals(1, overlays.getChildCount());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(0, overlays.getChildCount());
	}

	@Test
	public void addTextNeedsAPictureAndItsResultBecomesAMovableText() throws Exception {
		open(7);
		click(R.id.btnAddText2ForMain);
		// With no picture the text button only shows a toast and starts nothing.
		assertEquals("Please Add Image!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(ed).getNextStartedActivity());
		fill(0);
		TextView text = addText("Hello");
		// The box holding the text is two levels above the TextView.
		int left = ((View) text.getParent().getParent()).getLeft();
		drag(text, 10, 10, 30, 10);
		assertEquals(left + 20, ((View) text.getParent().getParent()).getLeft());
		float size = text.getTextSize();
		drag(((ViewGroup) text.getParent().getParent()).getChildAt(2), 0, 0, 5, 5);
		// A (5, 5) pull on the box's handle grows the text size by 0.2.
		assertEquals(size + 0.2f, text.getTextSize(), 0.01f);
	}

	@Test
	public void effectAndOverlayEditTheSelectedPicture() throws Exception {
		open(7);
		click(R.id.btnEffectForMain);
		// Both tools refuse with a toast while no slot has a picture.
		assertEquals("Please Select Image!", ShadowToast.getTextOfLatestToast());
		click(R.id.btnApplyOverlayForMain);
		assertEquals("Please Select Image!", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(ed).getNextStartedActivity());
		fill(0);
		for (int button : new int[] { R.id.btnEffectForMain, R.id.btnApplyOverlayForMain }) {
			click(button);
			IntentForResult r = shadowOf(ed).getNextStartedActivityForResult();
			assertEquals(button == R.id.btnEffectForMain ? ApplyEffect.class.getName() : ApplyOverlayAct.class.getName(),
					r.intent.getComponent().getClassName());
			assertEquals(111, r.requestCode);
			// The slot's bitmap goes out through Utility.tempImage under request 111, and the
			// bitmap found there when result 111 comes back replaces it; here the result is
			// delivered without pause and resume.
			assertSame(shown(R.id.image0), Utility.tempImage);
			Utility.tempImage = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
			shadowOf(ed).receiveResult(r.intent, 111, new Intent());
			assertSame(Utility.tempImage, shown(R.id.image0));
		}
	}

	@Test
	public void saveWritesTheCollageAndTheShareScreenSendsIt() throws Exception {
		open(7);
		for (int s = 0; s < 3; s++) {
			fill(s);
		}
		click(R.id.btnSaveForMain);
		// Three of four slots are not enough to save.
		assertEquals("Please Select All Image before Save it!", ShadowToast.getTextOfLatestToast());
		fill(3);
		click(R.id.btnSmileyForMain);
		icon((ViewGroup) v(R.id.llDisplayIconForMain), 4).performClick();
		idle();
		View sticker = ((ViewGroup) ((ViewGroup) ((ViewGroup) v(R.id.relative1)).getChildAt(0)).getChildAt(1)).getChildAt(0);
		// Sticker e4, icon 4, dragged by (-200, -300).
		drag(sticker, 50, 50, -150, -250);
		addText("Holiday");
		click(R.id.btnBorderFrameForMain);
		icon((ViewGroup) v(R.id.llBorderFrameForMain), 3).performClick();
		// Clears queued intents so the first one seen after save is the share screen's.
		shadowOf(ed).clearNextStartedActivities();
		click(R.id.btnSaveForMain);
		Intent share = null;
		// Polls up to 3000 rounds of a 20 ms sleep and an idle, about 60 s; if nothing is started
		// share stays null and the next line throws.
		for (int t = 0; t < 3000 && share == null; t++) {
			Thread.sleep(20);
			idle();
			share = shadowOf(ed).getNextStartedActivity();
		}
		String path = share.getStringExtra("path");
		File saved = new File(path);
		assertEquals(new File(Environment.getExternalStorageDirectory(), "ManSuit"), saved.getParentFile());
		Bitmap png = BitmapFactory.decodeFile(path);
		View drawing = v(R.id.flDrawingFrameForMain);
		assertEquals(drawing.getWidth(), png.getWidth());
		// The PNG has the drawing frame's exact size, so view coordinates inside that frame are
		// PNG coordinates.
		assertEquals(drawing.getHeight(), png.getHeight());
		// the border frame at the edge, a picture in slot 0, the sticker where it was dragged
		assertColor(shown(R.id.ivBorderFrameForMain).getPixel(0, 0), png.getPixel(5, 5));
		// A quarter of slot 0's width across and a quarter of the frame's height down is expected
		// to fall in slot 0's red half.
		assertColor(Color.RED, png.getPixel(v(R.id.image0).getWidth() / 4, drawing.getHeight() / 4));
		int[] at = new int[2], origin = new int[2];
		// Sticker centre in PNG coordinates is its window position minus the frame's plus half its
		// size; the expected colour is the centre (32, 32) of the 64 px e4 icon.
		sticker.getLocationInWindow(at);
		drawing.getLocationInWindow(origin);
		assertColor(((BitmapDrawable) ed.getResources().getDrawable(R.drawable.e4)).getBitmap().getPixel(32, 32),
				png.getPixel(at[0] - origin[0] + sticker.getWidth() / 2, at[1] - origin[1] + sticker.getHeight() / 2));
		// The first broadcast is the media-scanner request for the saved file.
		Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(saved), scan.getData());
		System.out.println("Screenshot: " + LaunchApp.screenshot(ed, "frame_saved.png"));
		SharePhotoFrame sp = Robolectric.buildActivity(SharePhotoFrame.class, share).setup().get();
		// The share screen shows a bitmap as wide as the PNG; its share button opens a chooser
		// wrapping ACTION_SEND with the file URI as EXTRA_STREAM.
		assertEquals(png.getWidth(), ((BitmapDrawable) ((ImageView) sp.findViewById(R.id.ivPhotoForSharePhotoFrame)).getDrawable()).getBitmap().getWidth());
		LaunchApp.screenshot(sp, "frame_share.png");
		sp.findViewById(R.id.btnShareForSharePhotoFrame).performClick();
		Intent chooser = shadowOf(sp).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	@Test
	public void changeFrameAndBackLeaveTheEditorAndTheNextFrameStartsAfresh() throws Exception {
		open(7);
		fill(0);
		// Change frame finishes the editor; the next frame opened starts with an empty slot 0 and
		// refuses to save.
		click(R.id.btnChangeFrameForMain);
		assertTrue(ed.isFinishing());
		open(0);
		assertEquals(R.drawable.add_icon, shadowOf(((ImageView) v(R.id.image0)).getDrawable()).getCreatedFromResId());
		click(R.id.btnSaveForMain);
		assertEquals("Please Select All Image before Save it!", ShadowToast.getTextOfLatestToast());
		fill(0);
		// Back finishes the editor and leaves the static selectedMediaBitmapPath null.
		ed.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(ed.isFinishing());
		assertNull(ImageViewTestActivity.selectedMediaBitmapPath);
	}

	// ---- the rules the jobs rest on ----

	@Test
	public void saveNeedsEverySlotFilledAndTextAnyOne() throws Exception {
		open(7);
		// Only slot 3 filled: save still refuses, while text, which needs any one picture, opens
		// the text screen under 113.
		fill(3);
		click(R.id.btnSaveForMain);
		assertEquals("Please Select All Image before Save it!", ShadowToast.getTextOfLatestToast());
		click(R.id.btnAddText2ForMain);
		assertEquals(113, shadowOf(ed).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void everyFrameLayoutHoldsItsSlotCount() {
		ChooseFrameAct frames = Robolectric.buildActivity(ChooseFrameAct.class).setup().get();
		// Checks all 36 layouts: for i from 0 to 9, image{i} must be a TouchImageView and iv{i}
		// and ivBorder{i} must exist exactly when i is below the layout's imageCount entry; frame
		// 7, with 4, has ids 0 to 3 and none from 4 to 9.
		for (int n = 0; n < 36; n++) {
			View frame = frames.getLayoutInflater().inflate(frames.layoutArry[n], null);
			int k = frames.imageCount[n];
			for (int i = 0; i < 10; i++) {
				for (String view : new String[] { "image", "iv", "ivBorder" }) {
					View found = frame.findViewById(frames.getResources().getIdentifier(view + i, "id", frames.getPackageName()));
					assertEquals("frame " + n + " " + view + i, i < k, view.equals("image") ? found instanceof TouchImageView : found != null);
				}
			}
		}
	}

	@Test
	public void theCameraPictureIsTurnedByItsExifOrientation() throws Exception {
		open(0);
		// A 180 degree tag keeps 300 x 200 and swaps the halves, blue left and red right; exif 0
		// writes no tag and leaves red on the left.
		camera(ExifInterface.ORIENTATION_ROTATE_180);
		Bitmap b = shown(R.id.image0);
		assertEquals(300, b.getWidth());
		assertColor(Color.BLUE, b.getPixel(50, 100));
		assertColor(Color.RED, b.getPixel(250, 100));
		camera(0);
		b = shown(R.id.image0);
		assertEquals(300, b.getWidth());
		assertColor(Color.RED, b.getPixel(50, 100));
		// A path with no file reads as orientation 0.
		assertEquals(0f, ed.getImageOrientation("/no/such.jpg"), 0f);
	}

	@Test
	@Config(qualifiers = "mdpi")
	public void decodesAreSampledDownByPowersOfTwoTowardsTheAskedSize() throws Exception {
		// Run at mdpi so resource bitmaps keep their stored size. The sample size doubles while
		// the result stays at least 345: 2000 / 4 = 500 while 2000 / 8 = 250 is too small, 700 / 2
		// = 350, and 600 / 2 = 300 is too small so 600 is kept.
		Bitmap b = Utility.decodeFile(photo(2000, 1500, 0), 345);
		assertEquals(500, b.getWidth());
		assertEquals(375, b.getHeight());
		assertEquals(350, Utility.decodeFile(photo(700, 700, 0), 345).getWidth());
		assertEquals(600, Utility.decodeFile(photo(600, 400, 0), 345).getWidth());
		// frame1 is 120 px, e0 64 px, at mdpi unscaled
		android.content.res.Resources res = RuntimeEnvironment.getApplication().getResources();
		// The same rule for resources: the 120 px frame1 asked at 50 halves to 60, while the 64 px
		// e0 is below 100 and stays whole.
		assertEquals(60, Utility.decodeSampledBitmapFromResource(res, R.drawable.frame1, 50, 50).getHeight());
		assertEquals(64, Utility.decodeSampledBitmapFromResource(res, R.drawable.e0, 100, 100).getWidth());
	}

	@Test
	public void aCancelledPickLeavesTheEditorAsItWas() throws Exception {
		open(7);
		longPress(v(R.id.image1));
		IntentForResult pick = shadowOf(ed).getNextStartedActivityForResult();
		// A cancelled pick is delivered between pause and resume like a real one.
		edc.pause();
		shadowOf(ed).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		edc.resume();
		idle();
		ViewGroup shown = (ViewGroup) v(R.id.flDisplayImgForMain);
		// Afterwards the display holds one frame, its last child, and a tap on slot 2 highlights
		// it and not slot 1.
		View frame = shown.getChildAt(shown.getChildCount() - 1);
		tap(frame.findViewById(R.id.image2));
		assertEquals(View.VISIBLE, frame.findViewById(R.id.ivBorder2).getVisibility());
		assertEquals(View.GONE, frame.findViewById(R.id.ivBorder1).getVisibility());
		assertEquals(1, shown.getChildCount());
	}

	@Test
	public void aSlotPictureDragsAndPinchesWithinItsSlotWithoutALongPress() throws Exception {
		open(0);
		fill(0);
		shadowOf(ed).clearNextStartedActivities();
		TouchImageView slot = (TouchImageView) v(R.id.image0);
		View cell = (View) slot.getParent();
		float scale = values(slot)[Matrix.MSCALE_X], x = values(slot)[Matrix.MTRANS_X];
		// After filling, the picture is wider than the slot and shifted more than 100 px left.
		assertTrue(x < -100);
		touch(cell, MotionEvent.ACTION_DOWN, 300, 500);
		touch(cell, MotionEvent.ACTION_MOVE, 360, 500);
		// A second of looper time passes with the finger down; the final check that no gallery
		// request appeared shows the drag kept the long press from firing.
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		assertEquals(x + 60, values(slot)[Matrix.MTRANS_X], 0.5f);
		// the picture's left edge stops at the slot's
		touch(cell, MotionEvent.ACTION_MOVE, 600, 500);
		// Dragging further right stops with the picture's left edge at translation 0.
		assertEquals(0, values(slot)[Matrix.MTRANS_X], 0.5f);
		pinch(cell, MotionEvent.ACTION_POINTER_DOWN, 100);
		// Spreading from 100 to 300 px triples the scale.
		pinch(cell, MotionEvent.ACTION_MOVE, 300);
		assertEquals(3 * scale, values(slot)[Matrix.MSCALE_X], 0.01f);
		// 900 px would be nine times, but the scale stops at four times the start.
		pinch(cell, MotionEvent.ACTION_MOVE, 900);
		assertEquals(4 * scale, values(slot)[Matrix.MSCALE_X], 0.01f);
		pinch(cell, MotionEvent.ACTION_POINTER_UP, 900);
		touch(cell, MotionEvent.ACTION_UP, 300, 500);
		assertNull(shadowOf(ed).getNextStartedActivityForResult());
		// a new picture in the slot fills it afresh
		click(R.id.btnRotateRightForMain);
		// Rotating puts a new picture in the slot and resets it to CENTER_CROP.
		assertEquals(ImageView.ScaleType.CENTER_CROP, slot.getScaleType());
	}

	// ---- helpers ----

	/** Opens ChooseFrameAct, taps thumbnail n (one on screen) and returns the intent it starts. */
	private Intent choose(int n) throws Exception {
		ChooseFrameAct frames = Robolectric.buildActivity(ChooseFrameAct.class).setup().get();
		LaunchApp.screenshot(frames, "frame_choose.png");
		GridView grid = frames.findViewById(R.id.gvDisplayFrameForMain);
		// Grid child n is only there while laid out on screen; the chooser finishes after the tap.
		grid.getChildAt(n).performClick();
		assertTrue(frames.isFinishing());
		return shadowOf(frames).getNextStartedActivity();
	}

	private void start(Intent i) {
		// edc and ed now refer to this editor; intents queued during startup are cleared so later
		// checks see only new ones.
		edc = Robolectric.buildActivity(ImageViewTestActivity.class, i).setup();
		ed = edc.get();
		idle();
		shadowOf(ed).clearNextStartedActivities();
	}

	private void open(int n) throws Exception {
		start(choose(n));
	}

	private View v(int id) {
		return ed.findViewById(id);
	}

	private int border(int s) {
		// Highlight ids for slots 0 to 3; any other value throws.
		return new int[] { R.id.ivBorder0, R.id.ivBorder1, R.id.ivBorder2, R.id.ivBorder3 }[s];
	}

	private void click(int id) {
		v(id).performClick();
		idle();
	}

	private static View icon(ViewGroup strip, int i) {
		return ((ViewGroup) strip.getChildAt(i)).getChildAt(0);
	}

	private Bitmap shown(int id) {
		// Assumes a BitmapDrawable in that view.
		return ((BitmapDrawable) ((ImageView) v(id)).getDrawable()).getBitmap();
	}

	private int pickerColour(int x) {
		// Reads row 10 of the background strip's bitmap at the same x the drags touch, so bitmap
		// and view pixels are taken to match.
		return ((BitmapDrawable) ((ImageView) v(R.id.ivColorPickerForMain)).getDrawable()).getBitmap().getPixel(x, 10);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Fills slot s from the gallery through a long press. */
	private void fill(int s) throws Exception {
		longPress(v(SLOT[s]));
		// Photo k = s, so each slot gets a different right half; s above 3 throws on SLOT.
		gallery(photo(320, 320, s));
	}

	/** Get image -> Camera; the camera writes a 300 x 200 photo with that EXIF orientation where the intent says. */
	private void camera(int exif) throws Exception {
		click(R.id.btnGetImageForMain);
		ShadowDialog.getLatestDialog().findViewById(R.id.btnCamera).performClick();
		IntentForResult cam = shadowOf(ed).getNextStartedActivityForResult();
		assertEquals(224, cam.requestCode);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, cam.intent.getAction());
		Uri out = cam.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The picture goes where EXTRA_OUTPUT points, before the OK result with no data.
		write(new File(out.getPath()), 300, 200, exif, 0);
		edc.pause();
		shadowOf(ed).receiveResult(cam.intent, Activity.RESULT_OK, null);
		edc.resume();
		idle();
	}

	/** Answers the gallery request the editor just made with the picture's file. */
	private void gallery(File picture) {
		IntentForResult pick = shadowOf(ed).getNextStartedActivityForResult();
		assertEquals(3, pick.requestCode);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		edc.pause();
		shadowOf(ed).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		edc.resume();
		idle();
	}

	/** A new JPEG; in photo k the right half is blue, green, yellow or grey and the left half red. */
	private File photo(int w, int h, int k) throws Exception {
		return write(new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + photos++ + ".jpg"), w, h, 0, k);
	}

	private static File write(File f, int w, int h, int exif, int k) throws Exception {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		// The whole canvas is painted colour k first, then clipped to the left half and filled
		// red; k outside 0 to 3 throws.
		c.drawColor(new int[] { Color.BLUE, Color.GREEN, Color.YELLOW, Color.GRAY }[k]);
		c.clipRect(0, 0, w / 2, h);
		c.drawColor(Color.RED);
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		// The orientation tag is added to the written JPEG only for a non-zero exif.
		if (exif != 0) {
			ExifInterface e = new ExifInterface(f.getPath());
			e.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(exif));
			e.saveAttributes();
		}
		return f;
	}

	private static void assertColor(int expected, int actual) {
		// Red, green and blue each within 40; alpha is not compared.
		assertTrue(Integer.toHexString(actual), Math.abs(Color.red(expected) - Color.red(actual)) < 40
				&& Math.abs(Color.green(expected) - Color.green(actual)) < 40
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) < 40);
	}

	private static void touch(View view, int action, float x, float y) {
		// A one-pointer event at time 0, recycled after dispatch and followed by an idle so posted
		// work runs.
		MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
		idle();
	}

	private static void drag(View view, float x0, float y0, float x1, float y1) {
		touch(view, MotionEvent.ACTION_DOWN, x0, y0);
		touch(view, MotionEvent.ACTION_MOVE, x1, y1);
		touch(view, MotionEvent.ACTION_UP, x1, y1);
	}

	private static float[] values(ImageView view) {
		float[] v = new float[9];
		view.getImageMatrix().getValues(v);
		return v;
	}

	/** Two fingers on a line, d apart. */
	private static void pinch(View view, int action, float d) {
		MotionEvent.PointerProperties[] pp = { new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties() };
		pp[0].id = 0;
		pp[1].id = 1;
		MotionEvent.PointerCoords[] pc = { new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords() };
		pc[0].x = 300;
		pc[0].y = pc[1].y = 500;
		pc[1].x = 300 + d;
		// DOWN and UP carry pointer index 1 so the second finger is the one that changes; MOVE is
		// sent as is.
		int a = action == MotionEvent.ACTION_MOVE ? action : action | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		// Source 0: no input source is named.
		MotionEvent e = MotionEvent.obtain(0, 0, a, 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
		idle();
	}

	/** Taps a slot where the user would: on its cell, through the overlay and highlight above it. */
	private static void tap(View slot) {
		touch((View) slot.getParent(), MotionEvent.ACTION_DOWN, 10, 10);
		touch((View) slot.getParent(), MotionEvent.ACTION_UP, 10, 10);
	}

	private static void longPress(View slot) {
		touch((View) slot.getParent(), MotionEvent.ACTION_DOWN, 10, 10);
		// Holds the finger down for one second of looper time, long enough for a long press.
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
		touch((View) slot.getParent(), MotionEvent.ACTION_UP, 10, 10);
	}

	/** Text button -> WriteTextAct, answered with its result; returns the text overlay. */
	private TextView addText(String words) {
		click(R.id.btnAddText2ForMain);
		IntentForResult r = shadowOf(ed).getNextStartedActivityForResult();
		assertEquals(WriteTextAct.class.getName(), r.intent.getComponent().getClassName());
		assertEquals(113, r.requestCode);
		shadowOf(ed).receiveResult(r.intent, 113, new Intent().putExtra("text", words)
				.putExtra("typeface", "fonts/1.ttf").putExtra("color", Color.MAGENTA));
		idle();
		ViewGroup overlays = (ViewGroup) v(R.id.relative1);
		// The newest overlay is the last child; its text sits in the holder at child 1.
		TextView tv = (TextView) ((ViewGroup) ((ViewGroup) overlays.getChildAt(overlays.getChildCount() - 1)).getChildAt(1)).getChildAt(0);
		assertEquals(words, tv.getText().toString());
		return tv;
	}
}

