/*
 * Pager adapter that shows each path in the shared list as a full-size ImageView decoded straight
 * from disk. setCursor must be called before the pager uses it, because getCount reads the list it
 * assigns.
 */
package com.belmetro.photoalbummaker.photoframe;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

public class ViewPagerAdapter extends PagerAdapter {
    Context context;
    ArrayList<String> imageArray;
    private ImageView view;

    public ViewPagerAdapter(Context mContext) {
        context = mContext;
    }

    @Override
    public int getCount() {
        return imageArray.size();
    }

    private void setItem(ArrayList<String> imageArray2) {
        imageArray = imageArray2;
        notifyDataSetChanged();
    }

    public void setCursor() {
        imageArray = Utility.filepath;
        setItem(imageArray);
    }

    @Override
    public Object instantiateItem(View collection, int position) {

        // Every page the pager asks for gets a new view and a fresh full-resolution decode;
        // destroyItem removes the view again.
        view = new ImageView(context);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        Bitmap bmp = BitmapFactory.decodeFile(imageArray.get(position));
        view.setImageBitmap(bmp);
        ((ViewPager) collection).addView(view, 0);
        return view;
    }

    @Override
    public void destroyItem(View arg0, int arg1, Object arg2) {
        ((ViewPager) arg0).removeView((View) arg2);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // instantiateItem returns the view itself as the page key, so the match is by identity.
        return arg0 == arg1;
    }

    @Override
    public Parcelable saveState() {
        // Returning null means the adapter keeps no state across configuration changes.
        return null;
    }
}
