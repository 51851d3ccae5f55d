package com.lorvetec.pjd.shake;

import com.lorvetec.pjd.net.AppLog;

/**
 * Runs on the detector's Handler every checkIntervalMs while a shake is active. It ends the shake
 * once shakeDurationMs has passed since shakeStartTime, stopping vibration and notifying the
 * listener. Otherwise it reposts itself.
 */
class ShakeCheckRunnable implements Runnable {
	final ShakeDetector shaker;

	ShakeCheckRunnable(ShakeDetector shaker) {
		super();
		this.shaker = shaker;
	}

	@Override
	public void run() {
		AppLog.debug("mShaking=" + shaker.shaking);
		if (shaker.shaking) {
			try {
				// guard against a start time that lies in the future
				if (shaker.shakeStartTime > System.currentTimeMillis()) {
					shaker.shakeStartTime = System.currentTimeMillis();
				}
				// Shares the vibrator lock with stopListening, so a stop cannot interleave with
				// this check. shaking is tested again inside the lock.
				synchronized (shaker.vibrator) {
					if (shaker.shaking) {
						long shakingMs = System.currentTimeMillis()
								- shaker.shakeStartTime;
						if (shakingMs < shaker.shakeDurationMs) {
							if (shaker.listener != null && shaker.listener.allowsContinue(shakingMs)) {
								shaker.shakeStartTime = 0;
							}
						}
						// With the defaults, 3000 ms and 150 ms, this takes about twenty runs
						// before the shake ends.
						if (System.currentTimeMillis() - shaker.shakeStartTime >= shaker.shakeDurationMs) {
							shaker.shaking = false;
							shaker.vibrator.cancel();
							if (shaker.listener != null) shaker.listener.onShakeEnd();
						} else {
							shaker.handler.postDelayed(this,
									shaker.checkIntervalMs);
						}
					}
				}
			} catch (Exception e) {
				// Any failure ends the shake the same way a timeout does, so vibration never keeps
				// running after an error.
				shaker.shaking = false;
				shaker.vibrator.cancel();
				if (shaker.listener != null) shaker.listener.onShakeEnd();
				AppLog.error(e);
			}
		}
	}
}
