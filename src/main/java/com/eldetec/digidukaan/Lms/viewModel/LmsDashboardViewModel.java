/*
 * Holds dashboard data for a screen: getLmsInfo asks the client for dashboard figures and, on
 * success, keeps the returned model in lmsDashboardModelMain. Merchant types are exposed only as
 * read-only LiveData. The request is sent with fixed argument values, and the error callback takes
 * no action.
 */
package com.eldetec.digidukaan.Lms.viewModel;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Retrofit.client.MyApiClientKhata;
import com.eldetec.digidukaan.Retrofit.model.LmsDashboardModel;
import com.eldetec.digidukaan.Retrofit.model.MerchantType;

import java.util.List;

public class LmsDashboardViewModel extends ViewModel {

    public LmsDashboardModel merchantTypeResponseMain = new LmsDashboardModel();
    private MyApiClientKhata merchantTypeManager;
    private MutableLiveData<List<MerchantType>> merchantTypeResponsesLiveData = new MutableLiveData<>();
    LmsDashboardModel lmsDashboardModelMain = new LmsDashboardModel();


    private void getLmsInfo(Context context) {
        NewOTPActivity.getPREF_PhoneNumber(context);
        merchantTypeManager.loadMerchantData("920000000000", "ABC0000110011111111"
                , 475, "2022-06-01", "2024-06-16", new MyApiClientKhata.LmsDashboardCallBacks() {
                    @Override
                    public void onSuccess(LmsDashboardModel lmsDashboardModel) {

                        // Replaces the placeholder model created at construction; nothing is
                        // published to observers.
                        lmsDashboardModelMain = lmsDashboardModel;
                    }

                    @Override
                    public void onError(String err) {

                    }
                });
    }

    /**
     * Read-only view of the merchant-type list, so observers can watch it but cannot set it.
     */
    public LiveData<List<MerchantType>> getMerchantTypeResponsesLiveData() {
        return merchantTypeResponsesLiveData;
    }
}
