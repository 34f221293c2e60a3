/*
 * Gson fills the twelve private fields from the keys named in @SerializedName, and keys missing
 * from the JSON stay null. The class has no getters, so other code cannot read the values
 * directly.
 */
package com.velrovio.a.digiteducation.Retrofit;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one entry of list_staff.php's list_staff array.
 */
public class ListStaffItem {

	@SerializedName("id")
	private String id;

	@SerializedName("name")
	private String name;

	@SerializedName("mobile")
	private String mobile;

	@SerializedName("email")
	private String email;

	@SerializedName("address")
	private String address;

	@SerializedName("dob")
	private String dob;

	@SerializedName("subject")
	private String subject;

	@SerializedName("gender")
	private String gender;

	@SerializedName("education")
	private String education;

	@SerializedName("photo")
	private String photo;

	@SerializedName("resume")
	private String resume;

	@SerializedName("adhar")
	private String adhar;
}
