/*
 * Shows one topic image, picked by the intent's "index" extra, and opens TopicActivity for that
 * index when the image is tapped. The index goes from the launching intent into the image view's
 * tag, then back out in the click handler and into a new intent.
 */
package com.belmetro.photoalbummaker.pager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmetro.photoalbummaker.R;

public class GridImageActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demo_pager_grid_item);

		Intent intent = getIntent();
		// With no extra, the screen shows topic 0.
		int index = intent.getIntExtra("index", 0);
		TopicList tlist = TopicList.getInstance();
		int imageId = tlist.getTopicImage(index);

		TextView view = (TextView)findViewById(R.id.title);

		ImageView iv = (ImageView)findViewById(R.id.image);
		if(iv != null){
			// onClickImage reads the index back from this tag, so the tag must stay an Integer.
			iv.setTag(Integer.valueOf(index));
			iv.setBackgroundResource(R.color.background_grid1_cell);
			iv.setImageResource(imageId);
			iv.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					onClickImage(v);
				}
			});
		}
	}

	public void onClickImage(View v){
		Integer index = (Integer)v.getTag();
		showTopic(index);
	}

	/**
	 * The clicked view must carry an Integer tag, since showTopic unboxes it to an int.
	 */
	public void onClickTitle(View v){
		Integer index = (Integer)v.getTag();
		showTopic(index);
	}

	public void showTopic(int index){
		Intent intent = new Intent(getApplicationContext(), TopicActivity.class);
		intent.putExtra("index", index);
		startActivity(intent);
	}
}
