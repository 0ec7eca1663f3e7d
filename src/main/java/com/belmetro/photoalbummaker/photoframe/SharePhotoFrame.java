/*
 * Decodes the image file named by the "path" extra into the screen's ImageView and sets up the
 * share button to send that same file through the system chooser.
 */
package com.belmetro.photoalbummaker.photoframe;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.belmetro.photoalbummaker.R;

import java.io.File;

/** Shows a saved collage, named by the "path" extra, and shares it. */
public class SharePhotoFrame extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_photo_frame);
		final String path = getIntent().getStringExtra("path");
		((ImageView) findViewById(R.id.ivPhotoForSharePhotoFrame)).setImageBitmap(BitmapFactory.decodeFile(path));
		findViewById(R.id.btnShareForSharePhotoFrame).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent shareIntent = new Intent(Intent.ACTION_SEND);
				// The stream extra is a file URI built from the same path that the screen decoded,
				// and the MIME type lets apps that handle images offer themselves in the chooser.
				shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
				shareIntent.setType("image/*");
				startActivity(Intent.createChooser(shareIntent, "Share Image"));
			}
		});
	}
}
