/*
 * Value object for one analytics event, whose constructors fill only the fields of their shape.
 * Resource events set currency, amount and item fields, and design events set one, two or three
 * design strings. Fields a constructor skips keep their defaults.
 */
package com.zalsabex.rummy.event;

public class GameAnalyticsEvent {

	public enum GAEventType {
	    Resource,
	    Progress,
	    Design
	}

	public enum GAEventAction {
		Sink,
        Source,
		
        Start,
        Complete,
		Fail
	}
	
	/**
	 * Left null by the two-argument design constructor.
	 */
	public GAEventType eventType;
	public GAEventAction eventAction;
	
	/**
	 * Strings start empty rather than null, so fields a constructor skips read as empty.
	 */
	public String currency = "";
	public String itemType = "";
	public String itemId = "";
	public float amount = 0;
	
	public String design = "";
	public String design1 = "";
	public String design2 = "";
	public String design3 = "";
	
	//Resource
	public GameAnalyticsEvent(GAEventType eventType, GAEventAction eventAction, String currency, float amount, String itemType, String itemId) {
		// Resource shape: the design strings stay empty.
		this.eventType = eventType;
		this.eventAction = eventAction;

		this.currency = currency;
		this.amount = amount;
		this.itemType = itemType;
		this.itemId = itemId;		
	}

	//Design
	public GameAnalyticsEvent(GAEventType eventType, String design) {
		// The action stays null; only the single design string is set.
		this.eventType = eventType;
		this.design = design;
	}	
	
	//Design
	public GameAnalyticsEvent(GAEventType eventType, GAEventAction eventAction, String design1, String design2) {
		// Two-part design: design3 and design stay empty.
		this.eventType = eventType;
		this.eventAction = eventAction;
		
		this.design1 = design1;
		this.design2 = design2;
	}
	
	//Design
	public GameAnalyticsEvent(GAEventType eventType, GAEventAction eventAction, String design1, String design2, String design3) {
		this.eventType = eventType;
		this.eventAction = eventAction;
		
		this.design1 = design1;
		this.design2 = design2;
		this.design3 = design3;
	}
	
	//Design
	public GameAnalyticsEvent(GAEventType eventType, GAEventAction eventAction, String design) {
		this.eventType = eventType;
		this.eventAction = eventAction;
		
		this.design = design;
	}	


}
