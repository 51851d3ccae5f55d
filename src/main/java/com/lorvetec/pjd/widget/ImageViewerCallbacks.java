package com.lorvetec.pjd.widget;

import android.view.View;
import android.widget.ImageView;

/**
 * 图片浏览Activity回调接口
 */
public interface ImageViewerCallbacks {

	/**
	 * 重置
	 */
	public void reset();

	/**
	 * 寻找PagerView中具备指定Tag图片显示控件
	 * 
	 * @param imageUri
	 * @return
	 */
	public ImageView findImageView(String imageUri);
	
	/**
	 * 页面点击事件监听回调
	 * @param listener
	 */
	public void setOnImageClickListener(View.OnClickListener listener);

	/**
	 * 获取Uri地址
	 * 
	 * @return
	 */
	public String[] getImageUris();

	public int indexOf(ImageView imageView);

}
