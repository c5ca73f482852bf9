/*
 * Event carrying one consent flag, set at construction.
 */
package com.zalsabex.rummy.event;

public class InitAdmostEvent {

	public boolean isUserConsent;

	public InitAdmostEvent(boolean isUserConsent) {
		this.isUserConsent = isUserConsent;
	}

} // class
