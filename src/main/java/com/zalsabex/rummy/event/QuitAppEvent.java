package com.zalsabex.rummy.event;

// Show quit app dialog.
public class QuitAppEvent {

	public QuitAppEvent() {
	}

}
