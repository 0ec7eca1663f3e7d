package com.belmetro.photoalbummaker.frame;

import android.graphics.Bitmap;

/** Told by PhotoSortrView which picture the user wants to edit. */
public interface SetModifyImage {
	void updateImage(Bitmap bmp, int indexImage);
}
