package com.belmetro.photoalbummaker.frame;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;

// SKELETON: the collage canvas, to be written
public class PhotoSortrView extends View {
	public PhotoSortrView(Context context, SetModifyImage listener) {
		super(context);
	}

	public void addDarwable(Context context, Drawable drawable, int index) {
	}

	public void loadImages(Context context) {
	}

	public void unloadImages() {
	}

	public void trackballClicked() {
	}
}
