/*
 * Runnable that starts a non-forced version fetch, which the cache may answer, reporting to the
 * bootstrap's callback.
 */
package com.lorvetec.pjd.bootstrap;

import com.lorvetec.pjd.session.FlaggedCallback;

class StartRunnable implements Runnable {
	final PjdBootstrap bootstrap;
	final FlaggedCallback callback;

	StartRunnable(PjdBootstrap bootstrap, FlaggedCallback callback) {
		this.bootstrap = bootstrap;
		this.callback = callback;
	}

	@Override
	public void run() {
		BootstrapHelper.fetchLatest(callback);
	}
}
