/*
 * Turns an accelerometer spike into a timed shake. ShakeSensorListener calls onShake, which stops
 * sensing, starts vibrating, and schedules ShakeCheckRunnable to end the shake. startListening
 * must be called again afterwards to detect the next shake.
 */
package com.lorvetec.pjd.shake;

import android.content.Context;
import android.os.Handler;
import android.os.Vibrator;

public class ShakeDetector implements ShakeListener {
	private Context context;
	private ShakeSensorListener sensorListener;
	Runnable checkRunnable;

	/**
	 * Created with no arguments, so the Handler is bound to the Looper of the thread that
	 * constructs the detector.
	 */
	Handler handler = new Handler();

	int checkIntervalMs = 150;

	int shakeDurationMs = 3000;

	ShakeListener listener;

	boolean shaking = false;

	long shakeStartTime = 0;

	Vibrator vibrator;

	public ShakeDetector(Context context) {
		this.context = context;
		// An activity or other context that implements ShakeListener is used as the listener
		// automatically.
		if (context instanceof ShakeListener) {
			setListener((ShakeListener) context);
		}
		vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		// The detector itself is the sensor's listener. The outside listener is reached through
		// onShake.
		sensorListener = new ShakeSensorListener(this);

		checkRunnable = new ShakeCheckRunnable(this);
	}

	public void startListening() {
		sensorListener.register(context);
	}

	public void setListener(ShakeListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean allowsContinue(long shakeDurationMs) {
		// The checker consults the outside listener's allowsContinue and onShakeEnd, not these
		// methods.
		return false;
	}

	@Override
	public void onShake() {
		// 取消传感器
		sensorListener.unregister();

		// The pattern alternates off and on times, 4200 ms in total; -1 plays it once without
		// repeating.
		vibrator.vibrate(new long[] { 500, 200, 500, 200, 500, 200, 500, 200,
				500, 200, 500, 200 }, -1);

		shaking = true;
		// Marks the shake as started before the first check runs checkIntervalMs later.
		shakeStartTime = System.currentTimeMillis();
		if (listener != null) {
			listener.onShake();
		}
		handler.postDelayed(checkRunnable, checkIntervalMs);
	}

	@Override
	public void onShakeEnd() {
	}

	public void stopListening() {
		sensorListener.unregister();
		if (shaking) {
			synchronized (vibrator) {
				if (shaking) {
					// Removes the pending check, so a stopped shake does not report its end a
					// second time.
					handler.removeCallbacks(checkRunnable);
					shaking = false;
					vibrator.cancel();
					if (listener != null) {
						listener.onShakeEnd();
					}
				}
			}
		}
	}

}
