package com.lorvetec.pjd.shake;

/**
 * Callbacks ShakeDetector raises when a shake starts, while it runs, and when it ends.
 */
public interface ShakeListener {

	/**
	 * @return false to stop shaking after 3 seconds
	 */
	boolean allowsContinue(long shakeDurationMs);

	void onShake();

	/**
	 * Called once, when the window ends or stopListening cuts it short.
	 */
	void onShakeEnd();
}
