package com.belmetro.photoalbummaker.frame;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

/**
 * The collage canvas. It draws the pictures handed to it, the last added on top. One finger drags
 * the picture under it, two fingers scale it, and a double tap hands it to SetModifyImage and takes
 * it off the canvas.
 */
public class PhotoSortrView extends View {

	/** One picture: its drawable, the index it was added with, its centre and scale. */
	static class Img {
		Drawable drawable;
		int index;
		float cx, cy, scale;
		boolean placed;

		float halfW() {
			return drawable.getIntrinsicWidth() * scale / 2;
		}

		float halfH() {
			return drawable.getIntrinsicHeight() * scale / 2;
		}

		boolean contains(float x, float y) {
			return Math.abs(x - cx) <= halfW() && Math.abs(y - cy) <= halfH();
		}
	}

	/** Pictures in drawing order; the last one is on top. */
	final ArrayList<Img> images = new ArrayList<Img>();
	private final SetModifyImage listener;
	private final GestureDetector gestureDetector;
	/** The picture being dragged or pinched, with the last touch point and the pinch start. */
	private Img touched;
	private float lastX, lastY, startDist, startScale;

	public PhotoSortrView(Context context, SetModifyImage listener) {
		super(context);
		this.listener = listener;
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				Img img = imageAt(e.getX(), e.getY());
				if (img != null)
					modify(img);
				return img != null;
			}
		});
	}

	public void addDarwable(Context context, Drawable drawable, int index) {
		Img img = new Img();
		img.drawable = drawable;
		img.index = index;
		images.add(img);
	}

	/** Places the pictures not yet on screen; those already there keep their places. */
	public void loadImages(Context context) {
		int w = getWidth(), h = getHeight();
		if (w == 0 || h == 0)
			return;
		for (int i = 0; i < images.size(); i++) {
			Img img = images.get(i);
			if (img.placed)
				continue;
			// Half the view at most; the first centred, each next one a twentieth of the view
			// further down and right.
			img.scale = Math.min(w / 2f / img.drawable.getIntrinsicWidth(), h / 2f / img.drawable.getIntrinsicHeight());
			float step = Math.min(w, h) / 20f * (i % 5);
			img.cx = w / 2f + step;
			img.cy = h / 2f + step;
			img.placed = true;
		}
		invalidate();
	}

	/** Ends any touch in progress; the pictures stay where they are. */
	public void unloadImages() {
		touched = null;
	}

	/** Hands the picture on top to SetModifyImage, as a double tap on it would. */
	public void trackballClicked() {
		if (!images.isEmpty())
			modify(images.get(images.size() - 1));
	}

	private void modify(Img img) {
		images.remove(img);
		touched = null;
		invalidate();
		listener.updateImage(((BitmapDrawable) img.drawable).getBitmap(), img.index);
	}

	/** The topmost picture under the point, or null. */
	Img imageAt(float x, float y) {
		for (int i = images.size() - 1; i >= 0; i--)
			if (images.get(i).placed && images.get(i).contains(x, y))
				return images.get(i);
		return null;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		loadImages(getContext());
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Img img : images) {
			if (!img.placed)
				continue;
			img.drawable.setBounds((int) (img.cx - img.halfW()), (int) (img.cy - img.halfH()),
					(int) (img.cx + img.halfW()), (int) (img.cy + img.halfH()));
			img.drawable.draw(canvas);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (gestureDetector.onTouchEvent(event))
			return true;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			touched = imageAt(event.getX(), event.getY());
			break;
		case MotionEvent.ACTION_MOVE:
			if (touched == null)
				break;
			if (event.getPointerCount() == 1) {
				touched.cx += event.getX() - lastX;
				touched.cy += event.getY() - lastY;
			} else if (startDist > 0) {
				touched.scale = Math.max(0.1f, startScale * distance(event) / startDist);
			}
			invalidate();
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			startDist = distance(event);
			if (touched != null)
				startScale = touched.scale;
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// The finger that stays goes on dragging from where it is; a new second finger starts a new pinch.
			int stay = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(stay);
			lastY = event.getY(stay);
			startDist = 0;
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			touched = null;
			break;
		}
		lastX = event.getX();
		lastY = event.getY();
		return true;
	}

	private static float distance(MotionEvent event) {
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}
}
