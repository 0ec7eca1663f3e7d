package com.belmetro.photoalbummaker.photoframe;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

// SKELETON: drag and pinch-zoom to be written
public class TouchImageView extends ImageView {
	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
