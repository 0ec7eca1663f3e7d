/*
 * Sends the user on from one screen, either to the frame chooser or to the collage canvas,
 * depending on which of two buttons was tapped; the activity itself is the click listener for
 * both.
 */
package com.belmetro.photoalbummaker.photoframe;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.belmetro.photoalbummaker.R;
import com.belmetro.photoalbummaker.frame.PhotoSortrActivity;

/** Lets the user pick how to make the album: a frame with photo slots, or a free collage. */
public class ChooseOptionAct extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choose_option);
		findViewById(R.id.btnFrameForChooseOption).setOnClickListener(this);
		findViewById(R.id.btnCollageForChooseOption).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the tapped view's id, so an id that matches neither case starts nothing.
		switch (v.getId()) {
		case R.id.btnFrameForChooseOption:
			startActivity(new Intent(this, ChooseFrameAct.class));
			break;
		case R.id.btnCollageForChooseOption:
			startActivity(new Intent(this, PhotoSortrActivity.class));
			break;
		}
	}
}
