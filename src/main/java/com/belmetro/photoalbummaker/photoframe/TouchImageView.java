package com.belmetro.photoalbummaker.photoframe;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.ImageView;

/**
 * A slot's picture: one finger drags it, two fingers pinch-zoom it, and it is kept inside its
 * slot. The scale type the code sets holds until the first drag, which takes over its matrix;
 * a new picture gets that scale type back. Taps and long presses still reach the listeners.
 */
public class TouchImageView extends ImageView {
	private final Matrix matrix = new Matrix();
	private final int slop;
	private ScaleType fitType;
	private float baseScale;
	private float lastX, lastY, lastDist;
	private boolean moved;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		slop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		if (fitType != null && getScaleType() == ScaleType.MATRIX) {
			setScaleType(fitType);
		}
		fitType = null;
		super.setImageDrawable(drawable);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			moved = false;
			break;
		case MotionEvent.ACTION_POINTER_DOWN:
			lastDist = spacing(event);
			startMoving();
			break;
		case MotionEvent.ACTION_POINTER_UP:
			// the finger that stays goes on dragging from where it is
			int stay = event.getActionIndex() == 0 ? 1 : 0;
			lastX = event.getX(stay);
			lastY = event.getY(stay);
			break;
		case MotionEvent.ACTION_MOVE:
			if (!moved && Math.hypot(event.getX() - lastX, event.getY() - lastY) < slop) {
				break;
			}
			startMoving();
			if (event.getPointerCount() > 1 && lastDist > 0) {
				float dist = spacing(event);
				float scale = values()[Matrix.MSCALE_X];
				float f = Math.max(baseScale, Math.min(4 * baseScale, scale * dist / lastDist)) / scale;
				matrix.postScale(f, f, (event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
				lastDist = dist;
			} else {
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				lastX = event.getX();
				lastY = event.getY();
			}
			keepInside();
			setImageMatrix(matrix);
			break;
		}
		return super.onTouchEvent(event);
	}

	/** A drag or pinch is no long press; the first one takes over the current picture matrix. */
	private void startMoving() {
		moved = true;
		cancelLongPress();
		if (getScaleType() != ScaleType.MATRIX) {
			matrix.set(getImageMatrix());
			fitType = getScaleType();
			baseScale = values()[Matrix.MSCALE_X];
			setScaleType(ScaleType.MATRIX);
		}
	}

	/** A picture larger than the slot covers it; a smaller one stays inside it. */
	private void keepInside() {
		RectF r = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
		matrix.mapRect(r);
		matrix.postTranslate(shift(r.left, r.right, getWidth()), shift(r.top, r.bottom, getHeight()));
	}

	private static float shift(float start, float end, float size) {
		if (end - start <= size) {
			return start < 0 ? -start : end > size ? size - end : 0;
		}
		return start > 0 ? -start : end < size ? size - end : 0;
	}

	private float[] values() {
		float[] v = new float[9];
		matrix.getValues(v);
		return v;
	}

	private static float spacing(MotionEvent event) {
		return (float) Math.hypot(event.getX(0) - event.getX(1), event.getY(0) - event.getY(1));
	}
}
