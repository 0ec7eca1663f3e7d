/*
 * Walks the app from the splash screen through the option screen into the collage activity, then
 * drives its buttons, dialogs and touches and checks what lands on the canvas, the overlay layer
 * and the saved file. The @Before method gives each test a fresh activity, building every screen
 * from the intent the previous one started, and the controller, activity and canvas fields are
 * shared by all the helpers. Camera and gallery answers are made by writing a one-colour JPEG and
 * delivering it as an activity result. Colours are compared with a tolerance to allow for JPEG
 * compression.
 */
package com.belmetro.photoalbummaker.frame;

import static com.belmetro.photoalbummaker.frame.PhotoSortrViewTest.doubleTap;
import static com.belmetro.photoalbummaker.frame.PhotoSortrViewTest.touch;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belmetro.photoalbummaker.LaunchApp;
import com.belmetro.photoalbummaker.MediaStand;
import com.belmetro.photoalbummaker.R;
import com.belmetro.photoalbummaker.photoframe.ChooseOptionAct;
import com.belmetro.photoalbummaker.photoframe.ColorPickerDialog;
import com.belmetro.photoalbummaker.photoframe.SharePhotoFrame;
import com.belmetro.photoalbummaker.photoframe.SplashScreenActivity;
import com.belmetro.photoalbummaker.photoframe.Utility;
import com.belmetro.photoalbummaker.photoframe.WriteTextAct;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The collage jobs, from the screen the user reaches through Splash, Start and "Free Collage". */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CollageTest {
	/**
	 * Kept so answer() can pause and resume the activity around each delivered result.
	 */
	ActivityController<PhotoSortrActivity> controller;
	PhotoSortrActivity a;
	PhotoSortrView canvas;

	@Before
	public void start() {
		// MediaStand is registered under the MediaStore authority so media-store calls from the
		// app reach it, and external storage is reported mounted; the save test expects its file
		// under the external storage directory.
		Robolectric.setupContentProvider(MediaStand.class, MediaStore.AUTHORITY);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Each screen is built from the intent its predecessor started, so the collage activity
		// gets whatever extras the real path gives it.
		Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		splash.findViewById(R.id.btnStart).performClick();
		Intent next = shadowOf(splash).getNextStartedActivity();
		Activity choose = Robolectric.buildActivity(ChooseOptionAct.class, next).setup().get();
		choose.findViewById(R.id.btnCollageForChooseOption).performClick();
		controller = Robolectric.buildActivity(PhotoSortrActivity.class, shadowOf(choose).getNextStartedActivity()).setup();
		// Runs work the new activity posted before its views are looked up.
		idle();
		a = controller.get();
		// The tests rely on the PhotoSortrView being the first child of this container.
		canvas = (PhotoSortrView) ((ViewGroup) a.findViewById(R.id.llImageContainerForOneFrameMain)).getChildAt(0);
	}

	static void idle() {
		// Runs every task queued on the main looper so far; helpers call it after each click or
		// result so assertions see the effects.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Writes an 800 x 600 JPEG in one colour at quality 95; the parent folders are made first so
	 * the camera's output path can be written even when its folder is new.
	 */
	static File picture(File f, int color) throws Exception {
		Bitmap b = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
		b.eraseColor(color);
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.JPEG, 95, out);
		}
		return f;
	}

	/** Returns the started request to the activity the way Android does: paused, result, resumed. */
	void answer(IntentForResult request, int resultCode, Intent data) {
		controller.pause();
		shadowOf(a).receiveResult(request.intent, resultCode, data);
		controller.resume();
		// Lets work posted by the result handler finish before the caller asserts.
		idle();
	}

	IntentForResult started(int requestCode) {
		// Each call takes the next queued request, so requests are read in the order they were
		// made; with none queued r is null and the next line throws.
		IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(requestCode, r.requestCode);
		return r;
	}

	void galleryPick(int color) throws Exception {
		// Request code 3 is the gallery pick, which the caller must already have opened; the file
		// name carries the colour so picks of different colours do not overwrite each other.
		IntentForResult r = started(3);
		assertEquals(Intent.ACTION_GET_CONTENT, r.intent.getAction());
		File f = picture(new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick" + color + ".jpg"), color);
		answer(r, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
	}

	void cameraShot(int color) throws Exception {
		click(R.id.btnCameraForMain);
		// Request code 224 is the camera shot.
		IntentForResult r = started(224);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, r.intent.getAction());
		// The camera is answered by writing the picture to the EXTRA_OUTPUT path and returning OK
		// with no data, so the activity has to read back the file it named; that path must equal
		// PhotoSortrActivity.imgPath.
		String out = ((Uri) r.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
		assertEquals(PhotoSortrActivity.imgPath, out);
		picture(new File(out), color);
		answer(r, Activity.RESULT_OK, null);
	}

	static void assertNear(int expected, int actual) {
		// Compares the blue, green, red and alpha bytes (shifts 0, 8, 16, 24) one at a time within
		// 12; for example 0xFF0000FF against 0xFF0207F5 passes, the largest gap being 255 - 245 =
		// 10 on blue.
		for (int shift = 0; shift < 32; shift += 8)
			assertEquals(Integer.toHexString(actual), (expected >>> shift) & 255, (actual >>> shift) & 255, 12);
	}

	static Bitmap draw(View v) {
		// The view must be laid out: a zero width or height makes createBitmap throw.
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}

	void click(int id) {
		a.findViewById(id).performClick();
		idle();
	}

	View thumb(int rowId, int i) {
		// Each strip holds one wrapper per item, whose first child is the clickable image.
		return ((ViewGroup) ((ViewGroup) a.findViewById(rowId)).getChildAt(i)).getChildAt(0);
	}

	void addSticker(int i) {
		click(R.id.btnSmileyForMain);
		thumb(R.id.llDisplayIconForMain, i).performClick();
		idle();
	}

	void addText(String text) {
		click(R.id.btnAddText2ForMain);
		IntentForResult r = started(113);
		assertEquals(WriteTextAct.class.getName(), r.intent.getComponent().getClassName());
		// The result code is 113, the same as the request code, not RESULT_OK; the extras carry
		// the text, a font asset path and the colour.
		answer(r, 113, new Intent().putExtra("text", text).putExtra("typeface", "fonts/1.ttf").putExtra("color", Color.BLACK));
	}

	@Test
	public void galleryAndCameraPicturesAppearOnCanvas() throws Exception {
		click(R.id.btnGalleryForMain);
		galleryPick(Color.BLUE);
		cameraShot(Color.GREEN);
		// The gallery picture is added first and the camera shot second, so the green one lies on
		// top.
		assertEquals(2, canvas.images.size());
		PhotoSortrView.Img first = canvas.images.get(0), second = canvas.images.get(1);
		Bitmap shot = draw(canvas);
		assertNear(Color.GREEN, shot.getPixel((int) second.cx, (int) second.cy));
		// The blue picture is checked 4 px inside its top-left corner, found as centre minus half
		// size, a spot the later picture leaves uncovered.
		assertNear(Color.BLUE, shot.getPixel((int) (first.cx - first.halfW()) + 4, (int) (first.cy - first.halfH()) + 4));
		// A drag on the screen reaches the canvas under the overlays and moves the picture on top.
		View frame = a.findViewById(R.id.flDisplayImgForMain);
		// A finger move of (-100, +50) shifts the top picture's centre by exactly that, with no
		// scaling.
		float x = second.cx, y = second.cy;
		touch(frame, 0, MotionEvent.ACTION_DOWN, x, y);
		touch(frame, 10, MotionEvent.ACTION_MOVE, x - 100, y + 50);
		assertEquals(x - 100, second.cx, 0.01f);
		assertEquals(y + 50, second.cy, 0.01f);
	}

	@Test
	public void backgroundTakesPickedColourOrGalleryPicture() throws Exception {
		// A background picture given up in the gallery leaves the next camera shot a picture on the canvas.
		click(R.id.btnBgColorForOneFrameMain);
		// Item 1 of the background dialog is the gallery and item 0 the colour picker.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		answer(started(3), Activity.RESULT_CANCELED, null);
		cameraShot(Color.GREEN);
		assertEquals(1, canvas.images.size());
		// After the cancel the background is still a red ColorDrawable and the camera shot went
		// onto the canvas as a picture.
		assertEquals(Color.RED, ((ColorDrawable) canvas.getBackground()).getColor());

		click(R.id.btnBgColorForOneFrameMain);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertTrue(ShadowDialog.getLatestDialog() instanceof ColorPickerDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// The colour is fed straight to the activity's colorChanged callback instead of through
		// the picker's touch surface.
		a.colorChanged(Color.YELLOW);
		assertEquals(Color.YELLOW, ((ColorDrawable) canvas.getBackground()).getColor());
		click(R.id.btnBgColorForOneFrameMain);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		galleryPick(Color.MAGENTA);
		// A gallery pick for the background becomes a BitmapDrawable behind the canvas, not a new
		// picture, so the count stays at 1.
		assertNear(Color.MAGENTA, ((BitmapDrawable) canvas.getBackground()).getBitmap().getPixel(5, 5));
		assertEquals(1, canvas.images.size());
	}

	@Test
	public void framesStickersTextAndShape() throws Exception {
		ImageView border = (ImageView) a.findViewById(R.id.ivBorderFrameForOneFrameMain);
		click(R.id.btnBorderFrameForOneFrameMain);
		// 26 border frames are offered, and thumbnail 3 gives the border view a drawable.
		assertEquals(26, ((ViewGroup) a.findViewById(R.id.llBorderFrameForOneFrameMain)).getChildCount());
		thumb(R.id.llBorderFrameForOneFrameMain, 3).performClick();
		assertNotNull(border.getDrawable());

		ViewGroup overlays = (ViewGroup) a.findViewById(R.id.relative1);
		addSticker(5);
		assertEquals(18, ((ViewGroup) a.findViewById(R.id.llDisplayIconForMain)).getChildCount());
		// In the sticker box child 0 opens the remove confirmation, child 1 is a holder with the
		// image and child 2 is the stretch handle.
		ViewGroup sticker = (ViewGroup) overlays.getChildAt(0);
		View image = ((ViewGroup) sticker.getChildAt(1)).getChildAt(0);
		int left = sticker.getLeft(), top = sticker.getTop(), width = image.getWidth();
		// Dragging the image from (10, 10) to (30, 25) moves the whole box by (20, 15).
		touch(image, 0, MotionEvent.ACTION_DOWN, 10, 10);
		touch(image, 10, MotionEvent.ACTION_MOVE, 30, 25);
		idle();
		assertEquals(left + 20, sticker.getLeft());
		assertEquals(top + 15, sticker.getTop());
		View stretch = sticker.getChildAt(2);
		// A 4 px diagonal pull on the handle widens the image by only 1 px.
		touch(stretch, 0, MotionEvent.ACTION_DOWN, 5, 5);
		touch(stretch, 10, MotionEvent.ACTION_MOVE, 9, 9);
		idle();
		assertEquals(width + 1, image.getWidth());
		sticker.getChildAt(0).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(0, overlays.getChildCount());

		addText("Hello");
		// With the sticker gone the text box is overlay child 0; its label sits in the holder at
		// child 1.
		TextView label = (TextView) ((ViewGroup) ((ViewGroup) overlays.getChildAt(0)).getChildAt(1)).getChildAt(0);
		assertEquals("Hello", label.getText().toString());
		View text = overlays.getChildAt(0);
		left = text.getLeft();
		top = text.getTop();
		// The label drag from (10, 10) to (0, 40) moves the box by (-10, +30).
		touch(label, 0, MotionEvent.ACTION_DOWN, 10, 10);
		touch(label, 10, MotionEvent.ACTION_MOVE, 0, 40);
		idle();
		assertEquals(left - 10, text.getLeft());
		assertEquals(top + 30, text.getTop());

		ImageView shape = (ImageView) a.findViewById(R.id.ivShapeRoundForOneFrameMain);
		click(R.id.btnShapeRoundForMain);
		SeekBar size = (SeekBar) a.findViewById(R.id.sbSizeOfRoundShapeForMain);
		assertTrue(size.isShown());
		// Progress 10 builds a mask preview: white at its corner (2, 2) and transparent at (100,
		// 100), inside the hole.
		size.setProgress(10);
		assertTrue(shape.isShown());
		Bitmap preview = ((BitmapDrawable) shape.getDrawable()).getBitmap();
		assertEquals(Color.WHITE, preview.getPixel(2, 2));
		assertEquals(Color.TRANSPARENT, preview.getPixel(100, 100));
		click(R.id.ivSelectedItemForMain);
		View picker = a.findViewById(R.id.ivColorPickerShapeForMain);
		assertTrue(picker.isShown());
		// Touches at x = 20 and then x = 250 on the picker strip recolour the mask red and then
		// blue.
		touch(picker, 0, MotionEvent.ACTION_DOWN, 20, 20);
		touch(picker, 10, MotionEvent.ACTION_MOVE, 20, 20);
		assertEquals(Color.RED, ((BitmapDrawable) shape.getDrawable()).getBitmap().getPixel(2, 2));
		touch(picker, 20, MotionEvent.ACTION_MOVE, 250, 20);
		assertEquals(Color.BLUE, ((BitmapDrawable) shape.getDrawable()).getBitmap().getPixel(2, 2));
		System.out.println("Frame, text and shape: " + LaunchApp.screenshot(a, "collage_shape.png"));
		// After going back, border thumbnail 0 leaves a BitmapDrawable holding no bitmap.
		click(R.id.btnBackForOneFrameMain);
		click(R.id.btnBorderFrameForOneFrameMain);
		thumb(R.id.llBorderFrameForOneFrameMain, 0).performClick();
		assertNull(((BitmapDrawable) border.getDrawable()).getBitmap());
	}

	@Test
	public void doubleTapEditsPictureYesPutsEditedNoPutsOriginalBack() throws Exception {
		click(R.id.btnGalleryForMain);
		galleryPick(Color.BLUE);
		Bitmap original = ((BitmapDrawable) canvas.images.get(0).drawable).getBitmap();
		View frame = a.findViewById(R.id.flDisplayImgForMain);
		doubleTap(frame, canvas.images.get(0).cx, canvas.images.get(0).cy);
		// A double tap on the picture requests code 111 for EditImageAct, hands its bitmap over in
		// Utility.tempImage and takes the picture off the canvas while it is edited.
		IntentForResult r = started(111);
		assertEquals(EditImageAct.class.getName(), r.intent.getComponent().getClassName());
		assertSame(original, Utility.tempImage);
		assertTrue(canvas.images.isEmpty());
		// Answering 112 with apply 0 puts the very same original bitmap back.
		answer(r, 112, new Intent().putExtra("apply", 0));
		assertSame(original, ((BitmapDrawable) canvas.images.get(0).drawable).getBitmap());

		doubleTap(frame, canvas.images.get(0).cx, canvas.images.get(0).cy);
		r = started(111);
		// The edited bitmap returns through Utility.tempImage; code 111 with apply 1 places that
		// object instead.
		Utility.tempImage = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
		answer(r, 111, new Intent().putExtra("apply", 1));
		assertEquals(1, canvas.images.size());
		assertSame(Utility.tempImage, ((BitmapDrawable) canvas.images.get(0).drawable).getBitmap());
	}

	@Test
	public void saveWritesCollagePngAndOpensShare() throws Exception {
		click(R.id.btnGalleryForMain);
		galleryPick(Color.BLUE);
		click(R.id.btnGalleryForMain);
		galleryPick(Color.GREEN);
		addSticker(2);
		View sticker = ((ViewGroup) ((ViewGroup) ((ViewGroup) a.findViewById(R.id.relative1)).getChildAt(0)).getChildAt(1)).getChildAt(0);
		touch(sticker, 0, MotionEvent.ACTION_DOWN, 10, 10);
		// Moves the sticker by (200, 140) from where it was added.
		touch(sticker, 10, MotionEvent.ACTION_MOVE, 210, 150);
		addText("Our trip");
		System.out.println("Collage screenshot: " + LaunchApp.screenshot(a, "collage.png"));
		while (shadowOf(a).getNextStartedActivity() != null);
		// Started activities were drained just before, so the first one seen after this click is
		// the one save starts.
		click(R.id.btnSaveImgsForMain);
		Intent share = null;
		// Polls up to 200 rounds of a 20 ms sleep and an idle, about 4 s; if nothing is started
		// share stays null and the next line throws.
		for (int i = 0; i < 200 && share == null; i++) {
			Thread.sleep(20);
			idle();
			share = shadowOf(a).getNextStartedActivity();
		}
		assertEquals(SharePhotoFrame.class.getName(), share.getComponent().getClassName());
		File saved = new File(share.getStringExtra("path"));
		// The PNG goes into a ManSuit folder under external storage and is as wide as the frame
		// view.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "ManSuit"), saved.getParentFile());
		// A copy is kept under target/screenshots for viewing; REPLACE_EXISTING lets reruns
		// overwrite it.
		java.nio.file.Files.copy(saved.toPath(), new File("target/screenshots/collage_saved.png").toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		Bitmap png = BitmapFactory.decodeFile(saved.getPath());
		View frame = a.findViewById(R.id.flDisplayImgForMain);
		assertEquals(frame.getWidth(), png.getWidth());
		PhotoSortrView.Img top = canvas.images.get(1);
		// Canvas coordinates are used directly on the PNG, so the canvas is taken to start at the
		// frame's top-left; the top picture is the second, green one.
		assertNear(Color.GREEN, png.getPixel((int) top.cx, (int) top.cy));
		// The first broadcast sent must be a media-scanner request for the saved file's URI.
		Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(saved), scan.getData());
	}
}
