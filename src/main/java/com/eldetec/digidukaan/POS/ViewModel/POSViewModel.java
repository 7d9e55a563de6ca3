/*
 * Loads the shop's product catalogue from the server and publishes it through LiveData for screens
 * to observe. fetchData enqueues an asynchronous Retrofit request that carries the stored
 * dokaanToken. Its callback either posts the response to productList or signals an empty or failed
 * result through isProductFound, toasts, and the ParentClass error and token-refresh hooks. The
 * context passed in is used for the toasts and must be a ParentClass for the error paths to work.
 */
package com.eldetec.digidukaan.POS.ViewModel;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.eldetec.digidukaan.Repository.Client.RetrofitClient;
import com.eldetec.digidukaan.Repository.Interface.ApiService;
import com.eldetec.digidukaan.Repository.Models.ProductData;
import com.eldetec.digidukaan.Repository.Models.SearchProductResponse;
import com.eldetec.digidukaan.Repository.Wrapper.ApiResponse;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class POSViewModel extends ViewModel {



    /**
     * Returns the same LiveData as getProductList, so observers attached through either name see
     * the same values.
     */
    public MutableLiveData<SearchProductResponse> getMyDataList()
    {
        return productList;
    }


    private MutableLiveData<SearchProductResponse> productList = new MutableLiveData<SearchProductResponse>();

    public MutableLiveData<SearchProductResponse> getProductList() {
        return productList;
    }
    private MutableLiveData<Boolean> isProductFound = new MutableLiveData<>();

    public MutableLiveData<Boolean> getIsProductFound() {
        return isProductFound;
    }

    /**
     * Replacing the LiveData object means observers on the old instance get no further updates, so
     * this must happen before anything observes it.
     */
    public void setIsProductFound(MutableLiveData<Boolean> isProductFound) {
        this.isProductFound = isProductFound;
    }

    private MutableLiveData<ArrayList<ProductData>> selectedProductList = new MutableLiveData<ArrayList<ProductData>>();
    public MutableLiveData<ArrayList<ProductData>> getSelectedProductList() {
        return selectedProductList;
    }

    public void setSelectedProductList(MutableLiveData<ArrayList<ProductData>> selectedProductList) {
        this.selectedProductList = selectedProductList;
    }

    int lastPage;
    int currentPage;

    public void fetchData(Context context) {
        // Initialize the Retrofit service
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);

        // Make the API call

        Call<SearchProductResponse> call = apiService.getProductsCsv(SharedPreferenceClass.getValue("dokaanToken",""),true);
        // enqueue returns at once; Retrofit delivers the callbacks on the Android main thread,
        // which the setValue calls below require.
        call.enqueue(new Callback<SearchProductResponse>() {
            @Override
            public void onResponse(Call<SearchProductResponse> call, Response<SearchProductResponse> response) {

                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());

                if (response.isSuccessful()) {
                    SearchProductResponse responseBody = response.body();
                    ApiResponse<SearchProductResponse> apiResponseCat = new ApiResponse<>(responseBody);

                    if (apiResponseCat.isSuccessful()) {
                        SearchProductResponse data = apiResponseCat.getData();
                        // The body carries its own status code, separate from the HTTP status
                        // checked above, so an HTTP 200 can still hold a non-200 code here.
                        if (data.getCode() == 200) {
                            // A 200 with no products leaves productList untouched, so an observer
                            // keeps whatever list it last received.
                            if(data.getProductList().size()>0){
                                productList.setValue(data);
                            } else isProductFound.setValue(false);
                        } else {
                            isProductFound.setValue(false);
                            ArrayList<ProductData> tempList=new ArrayList<>();
                            try {
                                // Observers are notified with a null response here and must handle
                                // that value.
                                productList.setValue(null);
                                Toast.makeText(context, "No Product found ",  Toast.LENGTH_LONG).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    } else {
                        Toast.makeText(context, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                        // A 401 code in the body triggers a token refresh through the hosting
                        // screen.
                        if (apiResponseCat.getData().getCode() == 401) {
                            try {
                                ((ParentClass) context).refreshToken(context);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                } else {
                    // A non-2xx HTTP status leaves productList unchanged and reports the error
                    // through the hosting screen; the cast below sits outside any try, so a
                    // context that is not a ParentClass throws here.
                    isProductFound.setValue(false);
                    ((ParentClass) context).showError(context, "");
                }


            }

            // Network and conversion failures reach this method, and this path does not update
            // isProductFound.
            @Override
            public void onFailure(Call<SearchProductResponse> call, Throwable t) {
                // Handle failure
                try {
                    ((ParentClass) context).showError(context, "");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
