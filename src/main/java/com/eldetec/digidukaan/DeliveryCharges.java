/*
 * Lets the store view and edit its delivery settings. On opening, it fetches the business details
 * with the saved token and fills the four fields from them. Save checks the input and posts it
 * back. Both requests run asynchronously through the Retrofit client and share one progress dialog
 * field. A successful save closes the screen, while a failed save keeps it open.
 */
package com.eldetec.digidukaan;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import com.eldetec.digidukaan.Repository.Client.RetrofitClient;
import com.eldetec.digidukaan.Repository.Interface.ApiService;
import com.eldetec.digidukaan.Repository.Models.GetBusinessDetailsApiModel;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The store's delivery charges: the charge per order, the order amount above which delivery is
 * free, and an extra charge (its name and percentage). The current values come from
 * get_business_details; Save sends add_extra_charges.
 */
public class DeliveryCharges extends ParentClass {

    ImageButton back;
    EditText etDeliveryCharges, etFreeAbove, etExtraName, etExtraPercentage;
    Button btnSave;
    /**
     * Replaced by each request and dismissed in every callback of that request, on success or
     * failure.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLanguage();
        setContentView(R.layout.activity_delivery_charges);
        back = findViewById(R.id.back);
        etDeliveryCharges = findViewById(R.id.etDeliveryCharges);
        etFreeAbove = findViewById(R.id.etFreeAbove);
        etExtraName = findViewById(R.id.etExtraName);
        etExtraPercentage = findViewById(R.id.etExtraPercentage);
        btnSave = findViewById(R.id.btnSave);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the delivery charge is required. An empty free-above amount is sent as "0"
                // and an empty percentage as 0, so entering just 40 sends charges "40", freeAbove
                // "0" and percentage 0.
                String charges = etDeliveryCharges.getText().toString().trim();
                String freeAbove = etFreeAbove.getText().toString().trim();
                String percentage = etExtraPercentage.getText().toString().trim();
                if (charges.isEmpty()) {
                    etDeliveryCharges.setError(getString(R.string.req));
                } else {
                    saveCharges(charges, freeAbove.isEmpty() ? "0" : freeAbove, etExtraName.getText().toString().trim(),
                            percentage.isEmpty() ? 0 : Integer.parseInt(percentage));
                }
            }
        });
        // Fetching starts after the listeners are set, so values typed before the reply arrives
        // may be overwritten by it.
        loadCharges();
    }

    private void loadCharges() {
        progressDialog = progressBarDialog(this, getString(R.string.please_wait), false, true);
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        // Sends the token stored under "dokaanToken", or an empty string if none is stored.
        Call<GetBusinessDetailsApiModel> call = apiService.getBusinessDetails(SharedPreferenceClass.getValue("dokaanToken", ""));
        call.enqueue(new Callback<GetBusinessDetailsApiModel>() {
            @Override
            public void onResponse(Call<GetBusinessDetailsApiModel> call, Response<GetBusinessDetailsApiModel> response) {
                progressDialog.dismiss();
                GetBusinessDetailsApiModel model = response.body();
                // Fields are filled only for a 2xx reply with a body whose code is 200 and whose
                // data is present. Any other reply leaves them unchanged and shows no message.
                if (response.isSuccessful() && model != null && model.getCode() == 200 && model.getData() != null) {
                    etDeliveryCharges.setText(model.getData().getDeliveryCharges());
                    etFreeAbove.setText(model.getData().getFreeDeliveryAbove());
                    etExtraName.setText(model.getData().getExtraChargesName());
                    etExtraPercentage.setText(String.valueOf(model.getData().getExtraChargesPercentage()));
                }
            }

            @Override
            public void onFailure(Call<GetBusinessDetailsApiModel> call, Throwable t) {
                progressDialog.dismiss();
                // A network or parsing failure ends here, with an empty message passed to
                // showError.
                showError(DeliveryCharges.this, "");
            }
        });
    }

    private void saveCharges(String charges, String freeAbove, String extraName, int percentage) {
        progressDialog = progressBarDialog(this, getString(R.string.please_wait), false, true);
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        // freeAbove is passed before charges, so this argument order must match the parameters of
        // addExtraCharges.
        Call<ResponseBody> call = apiService.addExtraCharges(SharedPreferenceClass.getValue("dokaanToken", ""), freeAbove, charges, extraName, percentage);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                progressDialog.dismiss();
                // Any 2xx status counts as saved, and the body is not read. Otherwise the screen
                // stays open with the typed values for another try.
                if (response.isSuccessful()) {
                    Toast.makeText(DeliveryCharges.this, "Delivery charges updated", Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    Toast.makeText(DeliveryCharges.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                progressDialog.dismiss();
                showError(DeliveryCharges.this, "");
            }
        });
    }
}
