package com.zalsabex.rummy.event;

// show the app rate dialog.
public class AppRateEventIOS {
    public AppRateEventIOS() {
    }
}
