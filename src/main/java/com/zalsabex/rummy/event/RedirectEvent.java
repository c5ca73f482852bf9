/*
 * Event naming which destination to open, one of four fixed targets.
 */
package com.zalsabex.rummy.event;

// open a link
public class RedirectEvent {

	public enum RedirectTo {
		FACEBOOK_PAGE,
		SNG_PAGE,
		SNG_GAMES,
		PRIVACY_POLICY

	}
	
	public RedirectTo redirectTo;

	public RedirectEvent(RedirectTo redirectTo) {
		this.redirectTo = redirectTo;		
	}

}
