/*
 * error_code is typed String here, unlike the int in AddStaffApi; fields absent from the answer
 * stay null.
 */
package com.velrovio.a.digiteducation.Retrofit;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of list_staff.php's answer.
 */
public class StaffListResponse {

	@SerializedName("error_code")
	private String errorCode;

	@SerializedName("message")
	private String message;

	@SerializedName("list_staff")
	private List<ListStaffItem> listStaff;
}
