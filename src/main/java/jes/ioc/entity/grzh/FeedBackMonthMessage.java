/*
 * Holds one monthly feedback summary as a Serializable bean of seven String properties with
 * unchecked getters and setters. Its row count and two error counts are named like those in
 * FeedBackInfo but are separate values that nothing here keeps in step.
 */
package jes.ioc.entity.grzh;

import java.io.Serializable;

/**
 * With no serialVersionUID declared, any change to the field list changes the serialized form and
 * breaks reading older data.
 */
public class FeedBackMonthMessage implements Serializable{
	
	private String fbmmId              ;
	private String fbmmDataDate        ;
	private String fbmmRowCount        ;
	private String fbmmErrorFCount     ;
	private String fbmmErrorLCount     ;
	private String fbmmFeedbackTime    ;
	private String fbmmFeedbackId      ;
	
	
	public String getFbmmId() {
		return fbmmId;
	}
	public void setFbmmId(String fbmmId) {
		this.fbmmId = fbmmId;
	}
	public String getFbmmDataDate() {
		return fbmmDataDate;
	}
	public void setFbmmDataDate(String fbmmDataDate) {
		this.fbmmDataDate = fbmmDataDate;
	}
	public String getFbmmRowCount() {
		return fbmmRowCount;
	}
	public void setFbmmRowCount(String fbmmRowCount) {
		this.fbmmRowCount = fbmmRowCount;
	}
	public String getFbmmErrorFCount() {
		return fbmmErrorFCount;
	}
	public void setFbmmErrorFCount(String fbmmErrorFCount) {
		this.fbmmErrorFCount = fbmmErrorFCount;
	}
	public String getFbmmErrorLCount() {
		return fbmmErrorLCount;
	}
	public void setFbmmErrorLCount(String fbmmErrorLCount) {
		this.fbmmErrorLCount = fbmmErrorLCount;
	}
	public String getFbmmFeedbackTime() {
		return fbmmFeedbackTime;
	}
	public void setFbmmFeedbackTime(String fbmmFeedbackTime) {
		this.fbmmFeedbackTime = fbmmFeedbackTime;
	}
	public String getFbmmFeedbackId() {
		return fbmmFeedbackId;
	}
	public void setFbmmFeedbackId(String fbmmFeedbackId) {
		this.fbmmFeedbackId = fbmmFeedbackId;
	}



	
}
