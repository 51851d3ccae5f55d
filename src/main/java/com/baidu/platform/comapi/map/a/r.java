package com.baidu.platform.comapi.map.a;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.baidu.platform.comapi.map.base.n$a;

public class r extends com.baidu.platform.comapi.map.base.o {

	int a_4;
	int b;
	int c;
	int d;
	int e;

	
	public r() {
		
		h_2=n$a.popup;
		j=0.5f;
		k=1.0f;
	}

	@Override
	protected Bundle a(Bundle dst) {
		super.a(dst);
		dst.putInt("y_offset", a_4);
		dst.putInt("click_region_count", b);
		dst.putInt("left_click_width", c);
		dst.putInt("middle_click_width", d);
		dst.putInt("right_click_width", e);

		return dst;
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
