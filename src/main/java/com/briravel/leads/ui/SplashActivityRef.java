package com.briravel.leads.ui;

/**
 * Holds a reference to a {@link SplashActivity}.
 */
class SplashActivityRef {

	/**
	 * Set once by the constructor and never reassigned.
	 */
	final SplashActivity activity;

	SplashActivityRef(SplashActivity mainActivity) {

		activity = mainActivity;
	}

}
