/*
 * Declares Retrofit calls: a form-encoded staff list request and two multipart uploads that send
 * files with text fields. Each returns a Call that runs only when executed or enqueued.
 */
package com.velrovio.a.digiteducation.Retrofit;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface retrofitInterface
{


    /**
     * Sends the single form field method.
     */
    @FormUrlEncoded
    @POST("/Panel/api/list_staff.php")
    public Call<StaffListResponse> StaffList(@Field("method") String method);

    /**
     * Paths starting with a slash are resolved from the host root of the base URL, dropping any
     * path it carries. This one points under a different root folder than the other two.
     */
    @Multipart
    @POST("/VelroVio/admin/api/add_staff.php")
    Call<AddStaffApi> uploadFile(@Part MultipartBody.Part photo, @Part MultipartBody.Part adhar, @Part MultipartBody.Part certificate,
                                 @Part("name") RequestBody name, @Part("mobile") RequestBody mobile, @Part("address") RequestBody address, @Part("email") RequestBody email,
                                 @Part("education") RequestBody education, @Part("subject") RequestBody subject, @Part("dob") RequestBody dob, @Part("gender") RequestBody gender,
                                 @Part("salary") RequestBody salary, @Part("working_status") RequestBody working_status, @Part("joining_date") RequestBody joining_date,@Part("operator") RequestBody operator);

    /**
     * The file part's field name comes from how the caller builds the MultipartBody.Part, unlike
     * the text fields named here.
     */
    @Multipart
    @POST("/Panel/api/add_studymaterial.php")
    Call<AddMaterialResponse> uploadSubjectFile(@Part MultipartBody.Part photo, @Part("batch") RequestBody batch,
                                                @Part("subject") RequestBody subject, @Part("date1") RequestBody date1, @Part("course") RequestBody course);
}
