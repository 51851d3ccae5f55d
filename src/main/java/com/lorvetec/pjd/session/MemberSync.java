/*
 * Re-fetches the hot-city list when forced or when at least three whole days have passed since the
 * last stored sync time.
 */
package com.lorvetec.pjd.session;

import com.lorvetec.pjd.android.common.AppPrefs;
import com.lorvetec.pjd.api.MiscApi;

public final class MemberSync {
	/**
	 * 如果强制更新或距离上次同步已满3天，则同步数据
	 */
	public static void syncIfDue(boolean forceUpdate) {
		// Elapsed days use integer division by 86,400,000. For example, 2.9 days gives 2 and no
		// fetch, while a clock moved back three days also triggers one.
		if (forceUpdate
				|| Math.abs((System.currentTimeMillis() - AppPrefs
						.getHotCitySyncTime().getValue()) / 86400000L) >= 3L) {
			MiscApi.getHotCityList(new SyncMembersTask(
					null));
		}
	}

		
}
