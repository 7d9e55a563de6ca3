/*
 * Declares the two HTTP endpoints that Retrofit turns into callable methods. One is a form-encoded
 * POST that sends a phone field and yields a MerchantTypeResponse. The other is a paged GET that
 * yields an LmsDashboardModel.
 */
package com.eldetec.digidukaan.Retrofit.Service;

import com.eldetec.digidukaan.Retrofit.model.LmsDashboardModel;
import com.eldetec.digidukaan.Retrofit.model.MerchantTypeResponse;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MyApiService {

    @FormUrlEncoded
    @POST("api/leopard_courier/get_slab_rate")
    Call<MerchantTypeResponse> getSlabRate(@Field("phone") String phone);

    /**
     * Each argument is sent as the query parameter named in its annotation, and the int values go
     * as decimal text.
     */
    @GET("api/loan/getCollectionDisbursementUsersDetails")
    Call<LmsDashboardModel>  getCollectionDisbursementUsersDetails(
            @Query("userMobile") String userMobile,
            @Query("device_id") String device_id,
            @Query("outletId") int outletId,
            @Query("startDate") String startDate,
            @Query("endDate") String endDate,
            @Query("page") int page
    );

}
