/*
 * Holds one server reply: status, body, the target it answered, reason, and several flags.
 * SurveyManager compares the target with its register path to route handling, and the failed flag
 * sends a reply straight to the failure branch.
 */
package com.pollfish.model;

public class SurveyResponse {	
	private int statusCode;
	private String body;
	private String redirectTarget;
	private boolean cacheable, skippable;
	private String reason;
	private boolean complete = false;
	private boolean failed = false;
	private String contentType;
	private String surveyId;
	
	/**
	 * Arguments are positional and several share a type; the offline path passes a millisecond
	 * timestamp as reason and false for complete, skippable and failed.
	 */
	public SurveyResponse(int statusCode, String body, String redirectTarget, boolean cacheable, String reason, boolean complete, boolean skippable, String contentType, String surveyId, boolean failed) {	    
		this.statusCode = statusCode;
	    this.body = body;
	    this.redirectTarget = redirectTarget;
	    this.cacheable = cacheable;
	    this.reason = reason;
	    this.complete = complete;
	    this.skippable = skippable;
	    this.contentType = contentType;
	    this.surveyId = surveyId;
	    this.failed = failed;
	    
	}

	public int getStatusCode() {
		return statusCode;
	}

	public String getBody() {
		return body;
	}
	
	public String getRedirectTarget() {
		return redirectTarget;
	}

	public String getReason() {
		return reason;
	}

	public boolean isComplete() {
		return complete;
	}
	
	public boolean isSkippable() {
		return skippable;
	}
	
	public String getContentType() {
		return contentType;
	}

	public boolean isFailed() {
		return failed;
	}

	public String getSurveyId() {
		return surveyId;
	}
	
}
