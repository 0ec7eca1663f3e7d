/*
 * Builds a one-topic screen from the grid item layout: the "index" extra picks the picture from
 * the TopicList singleton and sets a title counted from one.
 */
package com.belmetro.photoalbummaker.pager;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmetro.photoalbummaker.R;

/** Shows one topic of TopicList, chosen by the "index" extra. */
public class TopicActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.demo_pager_grid_item);
		// A missing extra falls back to 0, which shows "Topic 1"; an index of 2 shows "Topic 3".
		int index = getIntent().getIntExtra("index", 0);
		((TextView) findViewById(R.id.title)).setText("Topic " + (index + 1));
		((ImageView) findViewById(R.id.image)).setImageResource(TopicList.getInstance().getTopicImage(index));
	}
}
