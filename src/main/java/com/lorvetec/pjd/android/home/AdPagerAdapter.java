/*
 * Ad carousel adapter. It fetches ad entries from `AppPrefs`, and `loadImages` builds one
 * center-cropped `ImageView` per entry, starting its image download through `ImageLoader`. The
 * pager then adds and removes these prebuilt views by position. A click on an image opens the
 * entry's label in a web view.
 */
package com.lorvetec.pjd.android.home;

import android.content.Context;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.lorvetec.pjd.android.common.AppPrefs;
import com.lorvetec.pjd.helper.WebViewLauncher;
import com.lorvetec.pjd.image.ImageCache;
import com.lorvetec.pjd.image.ImageLoaderManager;
import com.lorvetec.pjd.image.ImageType;
import com.lorvetec.pjd.model.LinkItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.util.List;

import org.apache.http.util.TextUtils;

public class AdPagerAdapter extends PagerAdapter implements View.OnClickListener {

	@SuppressWarnings("unchecked")
	private List<LinkItem> items = AppPrefs.getIndexAdImages();
	/**
	 * Sized from the list fetched by the field initializer. `getCount`, `loadImages` and `onClick`
	 * all iterate over this length.
	 */
	private ImageView[] imageViews = new ImageView[items.size()];
	private ImageSize imageSize;

	@SuppressWarnings("unchecked")
	public AdPagerAdapter() {
		items = AppPrefs.getIndexAdImages();
		// Full screen width by 120 dp, converted to pixels, used as the max size of each image.
		imageSize = new ImageSize(ImageLoaderManager.getScreenSize().getWidth(),
				ImageLoaderManager.dpToPx(120));
	}

	/**
	 * Must run before the adapter is set on a pager, since `instantiateItem` hands out
	 * `imageViews[position]` as is.
	 */
	public void loadImages(Context context) {
		for (int i = 0; i < imageViews.length; i++) {
			LinkItem item = items.get(i);

			ImageView imageView = new ImageView(context);
			imageViews[i] = imageView;
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setMaxHeight(imageSize.getHeight());
			imageView.setMaxWidth(imageSize.getWidth());

			String url = ImageCache.resolveUrl(item.getUrl(),
					ImageType.IndexAd);
			// Only entries with a non-empty label become clickable, because the label is the
			// address `onClick` opens.
			if (!TextUtils.isEmpty(item.getLabel())) {
				imageView.setOnClickListener(this);
			}
			
			ImageLoader.getInstance().displayImage(url, imageView);
		}
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		return imageViews.length;
	}

	@Override
	public Object instantiateItem(View container, int position) {
		ViewPager pager = (ViewPager) container;
		// No new view is created here; the prebuilt view for that position is added to the pager
		// and returned as its key.
		View view = imageViews[position];
		pager.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void onClick(View view) {
		// Finds the clicked view's position by reference to pick the matching entry.
		for (int i = 0; i < imageViews.length; i++) {
			if (imageViews[i] == view) {
				LinkItem item = items.get(i);
				String url = item.getLabel();
				WebViewLauncher.openWebView(view.getContext(), url, null);
				break;
			}
		}
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}

}
