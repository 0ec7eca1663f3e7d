/*
 * Drives the My Creations screens end to end under Robolectric. Each test writes solid-colour PNGs
 * into the ManSuit folder on emulated external storage and reaches the grid through the splash
 * screen. Where needed, it taps a cell and builds ViewImage from the intent the grid started. The
 * helpers share state through the dir and grid fields, so mount runs first, and openGrid (directly
 * or through open) must run before anything reads grid. Results are checked through files on disk,
 * Utility.filepath, started intents and the colour actually drawn on screen, and some steps save
 * screenshots.
 */
package com.belmetro.photoalbummaker.photoframe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.belmetro.photoalbummaker.LaunchApp;
import com.belmetro.photoalbummaker.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** My creations: the grid of pictures in ManSuit and ViewImage's pager, Delete, Share and Like. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyCreationsTest {
	/**
	 * The ManSuit folder under the shadow external storage; mount creates it before each test and
	 * pictures writes into it.
	 */
	private File dir;
	/**
	 * Controller of the grid activity most recently built by openGrid, kept so a test can still
	 * reach, pause or resume the grid after ViewImage has been opened from it.
	 */
	private ActivityController<ViewMainActivity> grid;

	/**
	 * Storage is marked mounted before the folder is resolved, so each test starts with an
	 * existing ManSuit folder; a test may switch the state afterwards, as
	 * withoutStorageTheGridOpensAndSaysSo does.
	 */
	@Before
	public void mount() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		dir = new File(Environment.getExternalStorageDirectory(), "ManSuit");
		dir.mkdirs();
	}

	/** Saves one solid picture per colour, the later ones newer; names run against that order. */
	private void pictures(int... colors) throws Exception {
		// Colour i becomes ('z' - i).png, stamped i minutes after a fixed base time: RED, GREEN,
		// BLUE give z.png (oldest, red), y.png (green) and x.png (newest, blue), so newest first
		// reads x, y, z; up to 26 colours keep single-letter names.
		for (int i = 0; i < colors.length; i++) {
			Bitmap b = Bitmap.createBitmap(200, 300, Bitmap.Config.ARGB_8888);
			b.eraseColor(colors[i]);
			File f = new File(dir, (char) ('z' - i) + ".png");
			try (FileOutputStream out = new FileOutputStream(f)) {
				b.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			f.setLastModified(1700000000000L + i * 60000);
		}
	}

	/** Splash → My Creations → the grid. */
	private ViewMainActivity openGrid() {
		// The grid is reached as a user would: the intent started by the splash button's click is
		// the one the grid activity is built from.
		SplashScreenActivity s = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
		s.findViewById(R.id.btnView).performClick();
		// Storing the controller in grid is a side effect later code relies on.
		grid = Robolectric.buildActivity(ViewMainActivity.class, shadowOf(s).getNextStartedActivity()).setup();
		return grid.get();
	}

	/** Taps grid cell pos and opens the ViewImage it asks for. */
	private ViewImage open(int pos) {
		ViewMainActivity a = openGrid();
		GridView g = a.findViewById(R.id.gridview);
		// The same number is passed as both position and row id.
		g.performItemClick(g.getChildAt(pos), pos, pos);
		Intent i = shadowOf(a).getNextStartedActivity();
		// Fails if the tap started anything other than ViewImage, then builds ViewImage from
		// exactly that intent.
		assertEquals(ViewImage.class.getName(), i.getComponent().getClassName());
		return Robolectric.buildActivity(ViewImage.class, i).setup().get();
	}

	/** The colour in the middle of the picture the screen shows, after the pager has settled. */
	private static int shown(Activity a) {
		// Runs queued main-looper work for a simulated second before drawing, so the pixel read
		// belongs to the settled page.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		View d = a.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888);
		d.draw(new Canvas(b));
		// Integer division rounds both coordinates down.
		return b.getPixel(d.getWidth() / 2, d.getHeight() / 3);
	}

	/**
	 * Clicks btnDetele and returns the newest dialog, failing if it is not showing.
	 */
	private static Dialog askDelete(ViewImage v) {
		v.findViewById(R.id.btnDetele).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		return d;
	}

	@Test
	public void gridShowsEveryPictureNewestFirstAsThumbnails() throws Exception {
		// Expected grid order is x (blue), y (green), z (red).
		pictures(Color.RED, Color.GREEN, Color.BLUE);
		ViewMainActivity a = openGrid();
		assertEquals(Arrays.asList(new File(dir, "x.png").getPath(), new File(dir, "y.png").getPath(),
				new File(dir, "z.png").getPath()), Utility.filepath);
		GridView g = a.findViewById(R.id.gridview);
		assertEquals(3, g.getChildCount());
		int[] want = { Color.BLUE, Color.GREEN, Color.RED };
		for (int i = 0; i < 3; i++) {
			// Each cell is polled at most 100 times, 50 ms apart (about 5 s), stopping as soon as
			// it has a drawable; pixel (5, 5) must then match that cell's colour.
			ImageView cell = (ImageView) g.getChildAt(i);
			// Universal Image Loader decodes on its own threads and posts the bitmap to the main looper
			for (int t = 0; t < 100 && cell.getDrawable() == null; t++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertEquals(want[i], ((BitmapDrawable) cell.getDrawable()).getBitmap().getPixel(5, 5));
		}
		LaunchApp.screenshot(a, "my_creations.png");
	}

	@Test
	public void tapOpensThatPictureAndSwipePages() throws Exception {
		pictures(Color.RED, Color.GREEN, Color.BLUE);
		// Cell 1 is y.png, green, and the pager must open on the same index.
		ViewImage v = open(1);
		ViewPager pager = v.findViewById(R.id.full_image_view);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(Color.GREEN, shown(v));
		LaunchApp.screenshot(v, "view_image.png");

		// Drags left from 20 px inside the right edge in four steps of w / 5 over 100 ms; with w =
		// 720 the x values run 700, 556, 412, 268, 124, moving the pager from index 1 to index 2,
		// z.png in red.
		long t = SystemClock.uptimeMillis();
		int y = pager.getHeight() / 2, w = pager.getWidth();
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w - 20, y, 0));
		for (int k = 1; k <= 4; k++) {
			pager.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 20, MotionEvent.ACTION_MOVE, w - 20 - k * w / 5, y, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, w - 20 - 4 * w / 5, y, 0));
		assertEquals(2, pager.getCurrentItem());
		assertEquals(Color.RED, shown(v));
	}

	@Test
	public void deleteAsksThenRemovesFileAndShowsNext() throws Exception {
		pictures(Color.RED, Color.GREEN, Color.BLUE);
		// Index 1 is y.png; once it is deleted z.png (red) takes index 1 and the screen stays
		// open.
		ViewImage v = open(1);
		Dialog d = askDelete(v);
		// Runs pending layout so the buttons have measured text before their line counts are read.
		shadowOf(Looper.getMainLooper()).idle();
		// both words read whole on a 360dp phone
		assertEquals(1, ((Button) d.findViewById(R.id.btnDelete)).getLineCount());
		assertEquals(1, ((Button) d.findViewById(R.id.btnCancle)).getLineCount());
		LaunchApp.screenshot(d.getWindow(), "delete_dialog.png");
		d.findViewById(R.id.btnDelete).performClick();
		assertFalse(new File(dir, "y.png").exists());
		assertEquals(2, Utility.filepath.size());
		assertEquals(Color.RED, shown(v));
		assertFalse(v.isFinishing());
	}

	/** Cancel keeps the picture; deleting the pager's last page shows the one before; deleting the only one closes the screen and empties the grid. */
	@Test
	public void deleteBranches() throws Exception {
		// Two files: y.png green and newest, z.png red and oldest, so cell 1 is the pager's last
		// page.
		pictures(Color.RED, Color.GREEN);
		ViewImage v = open(1);
		Dialog d = askDelete(v);
		d.findViewById(R.id.btnCancle).performClick();
		assertFalse(d.isShowing());
		assertTrue(new File(dir, "z.png").exists());

		// Deleting the last page falls back to the page before it, y.png in green.
		askDelete(v).findViewById(R.id.btnDelete).performClick();
		assertFalse(new File(dir, "z.png").exists());
		assertEquals(Color.GREEN, shown(v));
		assertFalse(v.isFinishing());

		// Now the only picture: deleting it finishes ViewImage and leaves the folder empty.
		askDelete(v).findViewById(R.id.btnDelete).performClick();
		assertTrue(v.isFinishing());
		assertEquals(0, dir.list().length);
		// The grid is expected to list nothing once it has been paused and resumed.
		grid.pause().resume();
		assertEquals(0, ((GridView) grid.get().findViewById(R.id.gridview)).getCount());
	}

	@Test
	public void withoutStorageTheGridOpensAndSaysSo() throws Exception {
		// Overrides the mounted state set by mount, before the grid opens.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		ViewMainActivity a = openGrid();
		assertEquals("Error! No SDCARD Found!", ShadowToast.getTextOfLatestToast());
		assertTrue(a.findViewById(R.id.gridview).isShown());
		LaunchApp.screenshot(a, "no_storage.png");
	}

	@Test
	public void shareWritesPngIntoDownloadsAndOpensChooser() throws Exception {
		// Cell 1 is z.png, so the shared copy must decode to red.
		pictures(Color.RED, Color.GREEN);
		ViewImage v = open(1);
		v.findViewById(R.id.btnShare).performClick();
		Intent chooser = shadowOf(v).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/*", send.getType());
		// The stream URI's path must name a file directly inside the public Downloads folder; the
		// decode options then report the file's real format.
		File png = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), png.getParentFile());
		BitmapFactory.Options o = new BitmapFactory.Options();
		Bitmap copy = BitmapFactory.decodeFile(png.getPath(), o);
		assertEquals("image/png", o.outMimeType);
		assertEquals(Color.RED, copy.getPixel(10, 10));
	}

	@Test
	public void likeAndGetMoreOpenTheMarket() throws Exception {
		pictures(Color.RED);
		// With one picture, cell 0 is the only cell.
		ViewImage v = open(0);
		v.findViewById(R.id.btnLike).performClick();
		assertEquals(Uri.parse("market://details?id=com.belmetro.photoalbummaker"), shadowOf(v).getNextStartedActivity().getData());
		// The grid activity is still held by the controller that open built, so its button can be
		// clicked after ViewImage was opened.
		grid.get().findViewById(R.id.imgGetMore).performClick();
		Intent more = shadowOf(grid.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, more.getAction());
		assertEquals(Uri.parse("market://search?q=pub:" + Utility.DEV_ACC_NAME), more.getData());
	}
}
