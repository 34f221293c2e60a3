/*
 * Gson binding for one batch entry of a server reply: each field is filled from the JSON key named
 * in its annotation, and the subject list is built from a nested array.
 */
package com.velrovio.a.digiteducation.Model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListBatchItem {

	@SerializedName("list_subject")
	private List<ListSubjectItem> listSubject;

	/**
	 * Gson matches keys case-sensitively, so a reply using batch_name instead of Batch_name leaves
	 * this field null.
	 */
	@SerializedName("Batch_name")
	private String batchName;

	@SerializedName("Course_name")
	private String courseName;

	@SerializedName("Batch_id")
	private String batchId;

	public void setListSubject(List<ListSubjectItem> listSubject){
		this.listSubject = listSubject;
	}

	public List<ListSubjectItem> getListSubject(){
		return listSubject;
	}

	public void setBatchName(String batchName){
		this.batchName = batchName;
	}

	public String getBatchName(){
		return batchName;
	}

	public void setCourseName(String courseName){
		this.courseName = courseName;
	}

	public String getCourseName(){
		return courseName;
	}

	public void setBatchId(String batchId){
		this.batchId = batchId;
	}

	public String getBatchId(){
		return batchId;
	}

	@Override
 	public String toString(){
		// Prints lowercase key names that differ from the capitalised JSON keys, so this text
		// suits logging, not sending back.
		return 
			"ListBatchItem{" + 
			"list_subject = '" + listSubject + '\'' + 
			",batch_name = '" + batchName + '\'' + 
			",course_name = '" + courseName + '\'' + 
			",batch_id = '" + batchId + '\'' + 
			"}";
		}
}
