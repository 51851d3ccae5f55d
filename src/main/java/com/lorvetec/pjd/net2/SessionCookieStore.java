/*
 * Cookie store that keeps only the session cookie, named jsessionid in any letter case. Every
 * other cookie is logged and then not stored.
 */
package com.lorvetec.pjd.net2;

import android.content.Context;

import com.lorvetec.pjd.net.AppLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;

public class SessionCookieStore implements CookieStore {
	/**
	 * Holds the single session cookie, and a newer one replaces it.
	 */
	private Cookie sessionCookie = null;

	public SessionCookieStore(Context context) {
	}

	@Override
	public void addCookie(Cookie cookie) {
		AppLog.debug("addCookie:" + cookie.getName());

		if ("jsessionid".equals(cookie.getName().toLowerCase(Locale.US))) {
			sessionCookie = cookie;
		}
	}

	@Override
	public void clear() {
		sessionCookie = null;
	}

	@Override
	public boolean clearExpired(Date date) {
		// Returns true only when a session cookie was present and had expired at the given date.
		if (sessionCookie != null && sessionCookie.isExpired(date)) {
			sessionCookie = null;
			return true;
		} else {
			return false;
		}
	}

	@SuppressWarnings("rawtypes")
	@Override
	public List getCookies() {
		if (sessionCookie == null) {
			// With no session cookie, an empty list is returned.
			return new ArrayList<Cookie>();
		}

		return Arrays.asList(sessionCookie);
	}
}
