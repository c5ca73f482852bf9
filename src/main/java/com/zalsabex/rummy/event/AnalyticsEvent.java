package com.zalsabex.rummy.event;

// an analytics event with a category and an action.
public class AnalyticsEvent {

	public String category;
	public String action;

	public AnalyticsEvent(String category, String action) {
		this.category = category;
		this.action = action;
	}
}
