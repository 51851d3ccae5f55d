/*
 * Describes a colored graphic overlay item: the constructor sets its kind and GeoPoint, and
 * a(Bundle) writes the superclass fields, a nested color bundle and the geometry ordinal under two
 * keys.
 */
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.baidu.platform.comapi.map.base.n;
import com.baidu.platform.comapi.map.base.n$a;

class Graphic$d extends n {
	Geometry$a f;
	Symbol$Color e;

	public Graphic$d(Symbol$Color color, GeoPoint pt) {

		h_2 = n$a.graphic;
		this.e = color;
		this.g = pt;
	}

	@Override
	protected Bundle a(Bundle dst) {
		super.a(dst);
		Bundle bd = new Bundle();
		// A graphic without a color stops serialization here.
		if (null == e)
			throw new IllegalStateException("you must provide the color info for the graphic");
		dst.putBundle("color", e.a(bd));
		dst.putInt("graphic_type", f.ordinal());
		dst.putInt("sub_type", f.ordinal());
		return dst;
	}

	@Override
	protected Bundle b(Bundle bd) {
		return super.b(bd);
	}
}
