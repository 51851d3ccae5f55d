/*
 * Converts between stored user-photo names, full URLs and their "_s" thumbnail variants, and
 * resets a member's photo list.
 */
package com.lorvetec.pjd.image;

import com.lorvetec.pjd.model.MemberInfo;

import org.apache.http.util.TextUtils;

public final class PhotoUrlUtil {

	public static String toOriginalPhotoUrl(String thumbUrl) {
		// The suffix is removed before the prefix check, so prefix + "abc_s" becomes "abc".
		if (thumbUrl.endsWith("_s")) {
			thumbUrl = thumbUrl.substring(0, thumbUrl.length() - 2);
		}
		final String prefix = ImageCache.prefixOf(ImageType.UserPhoto);
		if (thumbUrl.startsWith(prefix)) {
			return thumbUrl.substring(prefix.length());
		}
		return thumbUrl;
	}

	public static String toPhotoUrl(String geName, boolean thumb) {
		String result;
		if (TextUtils.isEmpty(geName)) {
			result = null;
		}
		else {
			result = ImageCache.resolveUrl(geName, ImageType.UserPhoto);
			// Only HTTP(S) results get the "_s" thumbnail suffix; other schemes are left as
			// resolved.
			if (thumb && ImageLoaderManager.isHttpUrl(result)) {
				result += "_s";
			}
		}
		return result;
	}

	public static final void clearMemberPhotos(MemberInfo m) {
		// The member's photos become six null entries.
		String[] urls = new String[6];
		for (int i = 0; i < urls.length; ++i) {
			urls[i] = null;
		}
		m.setPhotos(urls);
	}

	public static String stripThumbSuffix(String url) {
		if (TextUtils.isEmpty(url)) {
			url = null;
		}
		else if (ImageLoaderManager.isHttpUrl(url)) {
			if (url.endsWith("_s")) {
				url = url.substring(0, url.length() - 2);
			}
		}

		return url;
	}
}
