package com.velrovio.a.digiteducation.Model;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one entry of a batch's list_subject array.
 */
public class ListSubjectItem {

	/**
	 * Gson matches the JSON key in the annotation, not the field name, so only the annotation must
	 * match the server.
	 */
	@SerializedName("subject")
	private String subject;

	public void setSubject(String subject){
		this.subject = subject;
	}

	public String getSubject(){
		return subject;
	}

	@Override
 	public String toString(){
		return 
			"ListSubjectItem{" + 
			"subject = '" + subject + '\'' + 
			"}";
		}
}
