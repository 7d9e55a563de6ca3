/*
 * Loads merchant-type slab rates for the phone number stored in preferences and publishes them to
 * observers. createMethod must run first, since it builds the API client that getMerchantTypes
 * uses. On success the full response is kept in merchantTypeResponseMain and its data list is
 * pushed into the LiveData. On failure the error text is shown as a long toast.
 */
package com.eldetec.digidukaan.Lms.viewModel;

import android.content.Context;
import android.widget.Toast;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Retrofit.client.MyApiClient;
import com.eldetec.digidukaan.Retrofit.model.MerchantType;
import com.eldetec.digidukaan.Retrofit.model.MerchantTypeResponse;

import java.util.List;

public class MerchantTypeViewModel extends ViewModel {
    public MerchantTypeResponse merchantTypeResponseMain = new MerchantTypeResponse();
    private MyApiClient merchantTypeManager;
    private MutableLiveData<List<MerchantType>> merchantTypeResponsesLiveData
            = new MutableLiveData<>();


    /**
     * Call this once before observing; calling it again builds a new client and repeats the
     * request.
     */
    public void createMethod(Context context) {

        merchantTypeManager = new MyApiClient();
        getMerchantTypes(context);
    }


    private void getMerchantTypes(Context context) {
        String MobileNumber = NewOTPActivity.getPREF_PhoneNumber(context);

        merchantTypeManager.getSlabRate(MobileNumber, new MyApiClient.MyApiCallback() {
            @Override
            public void onSuccess(MerchantTypeResponse response) {

                merchantTypeResponseMain = response;
                List<MerchantType> merchantTypeListNew = response.getData();
                // setValue must be called on the main thread, so this relies on the client
                // delivering its callback there.
                merchantTypeResponsesLiveData.setValue(merchantTypeListNew);
            }

            @Override
            public void onError(final String errorMessage) {
                Toast.makeText(context, errorMessage, Toast.LENGTH_LONG).show();
            }
        });
    }

    public LiveData<List<MerchantType>> getMerchantTypeResponsesLiveData() {
        return merchantTypeResponsesLiveData;
    }
}
