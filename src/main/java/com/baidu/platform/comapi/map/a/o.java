/*
 * Sets up a logo overlay item at a fixed default GeoPoint with j set to 0 and k to 1; b(Bitmap)
 * passes its image to the superclass.
 */
package com.baidu.platform.comapi.map.a;

import android.graphics.Bitmap;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.base.n$a;

public class o extends com.baidu.platform.comapi.map.base.o {

	public o() {
		h_2=n$a.logo;
		g=new GeoPoint(39945000, 116404000);
		j = 0.0f;
		k = 1.0f;
	}

	/**
	 * 设置overlay显示的图片
	 * 
	 * @param bitmap
	 */
	public void b(Bitmap bitmap) {
		super.a(bitmap);
	}
	
	
}
