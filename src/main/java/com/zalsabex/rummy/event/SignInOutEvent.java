/*
 * Event reporting a sign-in, a sign-out or an unknown sign action.
 */
package com.zalsabex.rummy.event;

public class SignInOutEvent {
	
	public enum SignAction {
		IN,
		OUT,
		UNKNOWN
	}

    public SignAction signAction;

    public SignInOutEvent(SignAction signAction) {
        this.signAction = signAction;
    }

}
