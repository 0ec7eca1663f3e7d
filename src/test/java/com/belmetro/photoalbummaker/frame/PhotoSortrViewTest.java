/*
 * Exercises PhotoSortrView on its own, measured and laid out at 400 x 400, with a listener that
 * records every (bitmap, index) pair the view hands out. ev builds multi-pointer MotionEvents with
 * explicit times so gesture timing is under control, and touch and doubleTap are also used by
 * CollageTest against the real screen. Placement is read back as centre x, centre y and scale
 * through place.
 */
package com.belmetro.photoalbummaker.frame;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The canvas rules: which picture a touch hits, what a drag, a pinch and a double tap do. */
@RunWith(RobolectricTestRunner.class)
public class PhotoSortrViewTest {
	PhotoSortrView view;
	/**
	 * Listener calls in order: element 0 is the bitmap, element 1 the index.
	 */
	final ArrayList<Object[]> handed = new ArrayList<Object[]>();
	/**
	 * A square and a 100 x 50 picture, so fitting at scale 2 gives a 200 x 200 and a 200 x 100
	 * rectangle.
	 */
	Bitmap first = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888), second = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888);

	/** A 400x400 canvas with two pictures added as 7 and 8; scaled to fit half the view, staggered from the centre. */
	@Before
	public void setUp() {
		view = new PhotoSortrView(RuntimeEnvironment.getApplication(), (bmp, index) -> handed.add(new Object[] { bmp, index }));
		view.addDarwable(null, new BitmapDrawable(null, first), 7);
		view.addDarwable(null, new BitmapDrawable(null, second), 8);
		view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, 400, 400);
	}

	/** A touch event at time t with one pointer per x,y pair. */
	static MotionEvent ev(long t, int action, float... xy) {
		// An odd trailing value is dropped by the integer division; pointer ids run 0 to n-1 in
		// argument order.
		int n = xy.length / 2;
		MotionEvent.PointerProperties[] p = new MotionEvent.PointerProperties[n];
		MotionEvent.PointerCoords[] c = new MotionEvent.PointerCoords[n];
		for (int i = 0; i < n; i++) {
			p[i] = new MotionEvent.PointerProperties();
			p[i].id = i;
			p[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			c[i] = new MotionEvent.PointerCoords();
			c[i].x = xy[2 * i];
			c[i].y = xy[2 * i + 1];
		}
		// Down time 0 and event time t; these times are what double-tap detection compares.
		return MotionEvent.obtain(0, t, action, n, p, c, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
	}

	static void touch(View v, long t, int action, float... xy) {
		v.dispatchTouchEvent(ev(t, action, xy));
	}

	static void doubleTap(View v, float x, float y) {
		// Two taps 100 ms apart, each lasting 50 ms, well inside the platform's double-tap window.
		touch(v, 0, MotionEvent.ACTION_DOWN, x, y);
		touch(v, 50, MotionEvent.ACTION_UP, x, y);
		touch(v, 150, MotionEvent.ACTION_DOWN, x, y);
		touch(v, 200, MotionEvent.ACTION_UP, x, y);
	}

	static float[] place(PhotoSortrView.Img img) {
		return new float[] { img.cx, img.cy, img.scale };
	}

	@Test
	public void loadPlacesEachPictureToFitAndPausingKeepsThem() {
		PhotoSortrView.Img a = view.images.get(0), b = view.images.get(1);
		assertArrayEquals(new float[] { 200, 200, 2 }, place(a), 0.01f);
		assertArrayEquals(new float[] { 220, 220, 2 }, place(b), 0.01f);
		// A drag started before unloadImages must not move picture 8: the move to (300, 300)
		// arrives while unloaded, and (220, 220) survives the reload while the third picture lands
		// a further 20 px on.
		touch(view, 0, MotionEvent.ACTION_DOWN, 220, 220);
		view.unloadImages();
		touch(view, 10, MotionEvent.ACTION_MOVE, 300, 300);
		view.addDarwable(null, new BitmapDrawable(null, first), 9);
		view.loadImages(null);
		assertArrayEquals(new float[] { 220, 220, 2 }, place(b), 0.01f);
		assertArrayEquals(new float[] { 240, 240, 2 }, place(view.images.get(2)), 0.01f);
	}

	@Test
	public void oneFingerDragsTopmostPictureUnderIt() {
		PhotoSortrView.Img a = view.images.get(0), b = view.images.get(1);
		// a spans 100..300 both ways, b (added last, on top) 120..320 by 170..270.
		assertSame(b, view.imageAt(150, 200));
		assertSame(a, view.imageAt(110, 110));
		assertNull(view.imageAt(390, 390));
		touch(view, 0, MotionEvent.ACTION_DOWN, 150, 200);
		// The moves add up to (+30, -5) from the down point, taking b's centre from (220, 220) to
		// (250, 215) while a stays put.
		touch(view, 10, MotionEvent.ACTION_MOVE, 170, 190);
		touch(view, 20, MotionEvent.ACTION_MOVE, 180, 195);
		touch(view, 30, MotionEvent.ACTION_UP, 180, 195);
		assertArrayEquals(new float[] { 250, 215, 2 }, place(b), 0.01f);
		assertArrayEquals(new float[] { 200, 200, 2 }, place(a), 0.01f);
		// A drag that starts on empty canvas moves nothing.
		touch(view, 40, MotionEvent.ACTION_DOWN, 390, 390);
		touch(view, 50, MotionEvent.ACTION_MOVE, 300, 300);
		assertArrayEquals(new float[] { 250, 215, 2 }, place(b), 0.01f);
		assertArrayEquals(new float[] { 200, 200, 2 }, place(a), 0.01f);
	}

	@Test
	public void twoFingersScaleByTheirSpreadThenTheFingerLeftDragsOn() {
		PhotoSortrView.Img a = view.images.get(0);
		touch(view, 0, MotionEvent.ACTION_DOWN, 110, 110);
		// The second finger goes down at index 1, 100 px below the first; spreading to 150 px
		// scales a from 2 by 150 / 100 to 3.
		touch(view, 10, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 110, 110, 110, 210);
		touch(view, 20, MotionEvent.ACTION_MOVE, 110, 110, 110, 260);
		assertArrayEquals(new float[] { 200, 200, 3 }, place(a), 0.01f);
		// This POINTER_UP carries index 0, so the first finger lifts and the one at (110, 260)
		// stays; its move to (120, 270) drags a by (10, 10).
		touch(view, 30, MotionEvent.ACTION_POINTER_UP, 110, 110, 110, 260);
		touch(view, 40, MotionEvent.ACTION_MOVE, 120, 270);
		assertArrayEquals(new float[] { 210, 210, 3 }, place(a), 0.01f);
	}

	@Test
	public void doubleTapHandsPictureAndIndexOnAndTakesItOff() {
		// A double tap on empty canvas hands nothing out; one at (110, 110), inside picture 7
		// only, hands its bitmap and index 7 and removes it.
		doubleTap(view, 390, 390);
		assertTrue(handed.isEmpty());
		doubleTap(view, 110, 110);
		assertSame(first, handed.get(0)[0]);
		assertEquals(7, handed.get(0)[1]);
		assertEquals(1, view.images.size());
		// trackballClicked then hands over the remaining picture, 8, emptying the list.
		view.trackballClicked();
		assertSame(second, handed.get(1)[0]);
		assertEquals(8, handed.get(1)[1]);
		assertTrue(view.images.isEmpty());
	}
}
