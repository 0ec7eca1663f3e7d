/*
 * Adapts a list of file paths to a grid: each cell is an ImageView, either recycled or inflated
 * from the cell layout, and Universal Image Loader loads the picture for that cell's path into it.
 */
package com.belmetro.photoalbummaker.photoframe;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.belmetro.photoalbummaker.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/** Shows each saved picture as a thumbnail cell of ViewMainActivity's grid. */
public class GridViewAdapter extends BaseAdapter {
	private ViewMainActivity activity;
	private ArrayList<String> filepath;

	public GridViewAdapter(ViewMainActivity activity, ArrayList<String> filepath) {
		this.activity = activity;
		this.filepath = filepath;
	}

	@Override
	public int getCount() {
		return filepath.size();
	}

	@Override
	public Object getItem(int position) {
		return filepath.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled cell is reused as is; the cast requires the root of the cell layout to be an
		// ImageView.
		ImageView image = (ImageView) (convertView != null ? convertView
				: activity.getLayoutInflater().inflate(R.layout.grid_cell, parent, false));
		// The file scheme is put in front because the loader takes URIs rather than bare paths.
		ImageLoader.getInstance().displayImage("file://" + filepath.get(position), image);
		return image;
	}
}
