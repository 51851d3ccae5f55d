package com.lorvetec.pjd.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Watches the accelerometer and reports one shake per registration: the first reading above 14
 * m/s² on any axis calls the listener's onShake.
 */
public class ShakeSensorListener implements SensorEventListener {

	private boolean triggered = false;
	private SensorManager sensorManager;
	private Sensor accelerometer;
	private ShakeListener listener;

	public ShakeSensorListener(final ShakeListener listener) {
		this.listener = listener;
	}

	public void unregister() {
		sensorManager.unregisterListener(this);
	}

	public void register(Context mContext) {
		// Resetting the flag lets one new shake fire after each registration.
		triggered = false;
		// The service lookup happens only on the first call. Each call registers the listener, so
		// sensor events arrive again after unregister().
		if (sensorManager == null) {
			sensorManager = (SensorManager) mContext
					.getSystemService(Context.SENSOR_SERVICE);
			if (sensorManager != null) {
				accelerometer = sensorManager
						.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
			}
		}
		// Without an accelerometer, nothing is registered and onShake never fires.
		if (accelerometer != null) {
			sensorManager.registerListener(this, accelerometer,
					SensorManager.SENSOR_DELAY_GAME);
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// 14 m/s² lies well above resting gravity, about 9.8 m/s², so a device lying still does
		// not fire.
		if (!triggered
				&& (Math.abs(event.values[0]) > 14
						|| Math.abs(event.values[1]) > 14 || Math
						.abs(event.values[2]) > 14)) {
			// Later spikes are ignored until register is called again.
			triggered = true;
			listener.onShake();
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
