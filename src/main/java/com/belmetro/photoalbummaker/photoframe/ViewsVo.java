package com.belmetro.photoalbummaker.photoframe;

/** Record kept for each sticker or text overlay placed on a collage. */
public class ViewsVo {
	private int viewId;
	private int viewHeight;

	public int getViewId() {
		return viewId;
	}

	public int getViewHeight() {
		return viewHeight;
	}
}
