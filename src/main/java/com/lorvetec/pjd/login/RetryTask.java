/*
 * Runs LoginHelper.requestSmsCode with the mobile, user type and listener held by its
 * ResendCallback.
 */
package com.lorvetec.pjd.login;

class RetryTask implements Runnable {
	final ResendCallback owner;

	RetryTask(ResendCallback owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		LoginHelper.requestSmsCode(owner.mobile, owner.userType, owner.callback);
	}
}
