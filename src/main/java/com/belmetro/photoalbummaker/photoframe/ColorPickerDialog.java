package com.belmetro.photoalbummaker.photoframe;

import android.app.Dialog;
import android.content.Context;

// SKELETON: the colour picker, to be written
public class ColorPickerDialog extends Dialog {
	public interface OnColorChangedListener {
		void colorChanged(int color);
	}

	public ColorPickerDialog(Context context, OnColorChangedListener listener, int initialColor) {
		super(context);
	}
}
