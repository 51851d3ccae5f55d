/*
 * Pages through an array of image URIs, inflating one layout per page and handing its ImageView to
 * Universal Image Loader with an ImageLoadListener that drives the page's progress bar. Each
 * page's root view is both added to the container and used as the page key, which destroyItem
 * removes and isViewFromObject compares against. No state is saved or restored across recreation.
 */
package com.lorvetec.pjd.widget;

import android.app.Activity;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.lorvetec.pjd.android.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片显示
 */
public class ImagePagerAdapter extends PagerAdapter {

	/**
	 * Must not be null; its length is the page count.
	 */
	private String[] imageUris;

	private LayoutInflater inflater;

	Activity activity;

	private DisplayImageOptions displayOptions;
	private int layoutResId;

	public ImagePagerAdapter(Activity activity, String[] imageUris,
			int layoutResId) {
		this.imageUris = imageUris;
		this.activity = activity;
		inflater = activity.getLayoutInflater();
		this.layoutResId = layoutResId;
	}

	/**
	 * Made lazily with createSimple when no options are set, so setDisplayOptions(null) brings
	 * back the default on the next use.
	 */
	public DisplayImageOptions getDisplayOptions() {
		if (displayOptions == null) {
			displayOptions = DisplayImageOptions.createSimple();
		}
		return displayOptions;
	}

	public void setDisplayOptions(DisplayImageOptions options) {
		this.displayOptions = options;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getCount() {
		return imageUris.length;
	}

	@Override
	public Object instantiateItem(ViewGroup view, int position) {
		// For the lookups below to find anything, the layout must contain an ImageView with id
		// image and a ProgressBar with id loading.
		View imageLayout = inflater.inflate(layoutResId, view, false);
		assert imageLayout != null;
		ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
		final ProgressBar spinner = (ProgressBar) imageLayout
				.findViewById(R.id.loading);
		ImageLoader.getInstance().displayImage(imageUris[position], imageView,
				getDisplayOptions(), new ImageLoadListener(this, spinner));
		view.addView(imageLayout, 0);
		return imageLayout;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view.equals(object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

}
