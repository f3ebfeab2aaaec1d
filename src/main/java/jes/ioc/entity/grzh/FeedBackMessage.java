/*
 * Holds one feedback message record as a Serializable bean of 11 String properties, each with a
 * getter and setter that store and return the value unchanged. An unset property returns null
 * rather than an empty string, so callers must check for null before using any value.
 */
package jes.ioc.entity.grzh;

import java.io.Serializable;

/**
 * The serialized form depends on the implicit serialVersionUID, which changes whenever the field
 * list changes.
 */
public class FeedBackMessage implements Serializable{
	
	private String fbmId                   ;
	private String fbmDataDate             ;
	/**
	 * These three properties share only a suffix with bankId, accountId and accountVariety in
	 * IntegratedData; the fbm prefix means a copy matching names exactly will not pair them.
	 */
	private String fbmBankId               ;
	private String fbmAccountId            ;
	private String fbmAccountVariety       ;
	private String fbmInfoType             ;
	private String fbmFeedbackType         ;
	private String fbmFeedbackCode         ;
	private String fbmFeedbackText         ;
	private String fbmFeedbackTime         ;
	private String fbmFeedbackId           ;
	
	
	public String getFbmId() {
		return fbmId;
	}
	public void setFbmId(String fbmId) {
		this.fbmId = fbmId;
	}
	public String getFbmDataDate() {
		return fbmDataDate;
	}
	public void setFbmDataDate(String fbmDataDate) {
		this.fbmDataDate = fbmDataDate;
	}
	public String getFbmBankId() {
		return fbmBankId;
	}
	public void setFbmBankId(String fbmBankId) {
		this.fbmBankId = fbmBankId;
	}
	public String getFbmAccountId() {
		return fbmAccountId;
	}
	public void setFbmAccountId(String fbmAccountId) {
		this.fbmAccountId = fbmAccountId;
	}
	public String getFbmAccountVariety() {
		return fbmAccountVariety;
	}
	public void setFbmAccountVariety(String fbmAccountVariety) {
		this.fbmAccountVariety = fbmAccountVariety;
	}
	public String getFbmInfoType() {
		return fbmInfoType;
	}
	public void setFbmInfoType(String fbmInfoType) {
		this.fbmInfoType = fbmInfoType;
	}
	public String getFbmFeedbackType() {
		return fbmFeedbackType;
	}
	public void setFbmFeedbackType(String fbmFeedbackType) {
		this.fbmFeedbackType = fbmFeedbackType;
	}
	public String getFbmFeedbackCode() {
		return fbmFeedbackCode;
	}
	public void setFbmFeedbackCode(String fbmFeedbackCode) {
		this.fbmFeedbackCode = fbmFeedbackCode;
	}
	public String getFbmFeedbackText() {
		return fbmFeedbackText;
	}
	public void setFbmFeedbackText(String fbmFeedbackText) {
		this.fbmFeedbackText = fbmFeedbackText;
	}
	public String getFbmFeedbackTime() {
		return fbmFeedbackTime;
	}
	public void setFbmFeedbackTime(String fbmFeedbackTime) {
		this.fbmFeedbackTime = fbmFeedbackTime;
	}
	public String getFbmFeedbackId() {
		return fbmFeedbackId;
	}
	public void setFbmFeedbackId(String fbmFeedbackId) {
		this.fbmFeedbackId = fbmFeedbackId;
	}

	
}
