package com.velrovio.a.digiteducation.Retrofit;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of add_staff.php's answer; error_code 200 means the upload was stored.
 */
public class AddStaffApi {

	/**
	 * An int here, so Gson fails if the server sends a non-numeric code; StaffListResponse keeps
	 * it as a String.
	 */
	@SerializedName("error_code")
	private int errorCode;

	@SerializedName("message")
	private String message;

	public int getErrorCode(){
		return errorCode;
	}

	public String getMessage(){
		return message;
	}
}
