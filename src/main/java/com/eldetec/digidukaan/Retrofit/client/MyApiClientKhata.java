/*
 * Builds a Retrofit client on the shared base URL in Urls and offers two asynchronous requests,
 * each reporting through a callback interface supplied by the caller.
 * getCollectionDisbursementUsersDetails posts only the phone to the slab-rate endpoint and
 * delivers a MerchantTypeResponse. loadMerchantData queries the collection and disbursement
 * endpoint and delivers an LmsDashboardModel. Results arrive later through the callbacks rather
 * than as return values.
 */
package com.eldetec.digidukaan.Retrofit.client;

import com.eldetec.digidukaan.Retrofit.Service.MyApiService;
import com.eldetec.digidukaan.Retrofit.model.LmsDashboardModel;
import com.eldetec.digidukaan.Retrofit.model.MerchantTypeResponse;
import com.eldetec.digidukaan.WalletNew.Urls;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class MyApiClientKhata {
    private MyApiService apiService;

    public interface MyApiCallback {
        void onSuccess(MerchantTypeResponse merchantTypeResponse);

        void onError(String error);
    }
    public interface LmsDashboardCallBacks{
        void onSuccess(LmsDashboardModel merchantDetailModel);
        void onError(String error);
    }

    /**
     * Retrofit requires the base URL from Urls.urls to end with a slash, or build throws
     * IllegalArgumentException.
     */
    public MyApiClientKhata() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Urls.urls)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiService = retrofit.create(MyApiService.class);
    }

    public void getCollectionDisbursementUsersDetails(String phone, String deviceId, MyApiCallback callbacks) {
        Call<MerchantTypeResponse> call = apiService.getSlabRate(phone);
        call.enqueue(new Callback<MerchantTypeResponse>() {
            @Override
            public void onResponse(Call<MerchantTypeResponse> call, Response<MerchantTypeResponse> response) {
                // As in MyApiClient.getSlabRate, the body of a 2xx reply is passed on unchecked
                // and may be null.
                if (response.isSuccessful()) {
                    MerchantTypeResponse responseBody = response.body();
                    callbacks.onSuccess(responseBody);
                } else {
                    // The request was not successful
                    callbacks.onError("Request failed. Code: " + response.code());
                }
            }

            @Override
            public void onFailure(Call<MerchantTypeResponse> call, Throwable t) {
                // Handle network or other failures
                callbacks.onError("Request failed. " + t.getMessage());
            }
        });
    }
   /**
    * Arguments map by position to query parameters: number to userMobile, agentID to device_id, c
    * to outletId, compTilEnd to startDate and agent to endDate. The page is fixed at 0.
    */
   public void loadMerchantData(String number, String agentID, int c, String compTilEnd, String agent, LmsDashboardCallBacks lmsDashboardCallBacks) {
        LmsDashboardModel merchantDetailModel=new LmsDashboardModel();
       Call<LmsDashboardModel> call = apiService.getCollectionDisbursementUsersDetails(number,agentID,c,compTilEnd,agent,0);
       call.enqueue(new Callback<LmsDashboardModel>() {
           @Override
           public void onResponse(Call<LmsDashboardModel> call, Response<LmsDashboardModel> response) {
               // Only a 2xx response with a non-null body reaches onSuccess. Any other response
               // reaches onError.
               if (response.isSuccessful() && response.body() != null) {
                   LmsDashboardModel responseBody = response.body();
                   responseBody.getMerchantDetail().getData();
                   lmsDashboardCallBacks.onSuccess(responseBody);

               } else {
                   // This branch also takes a 2xx reply with an empty body, so the message can
                   // carry a success code, as in "Request failed. Code: 204".
                   lmsDashboardCallBacks.onError("Request failed. Code: " + response.code());
               }
           }

           @Override
           public void onFailure(Call<LmsDashboardModel> call, Throwable t) {
               // The Throwable's detail is dropped, and the caller gets only this fixed text.
               lmsDashboardCallBacks.onError("Something went wrong");
           }
       });
   }

}
