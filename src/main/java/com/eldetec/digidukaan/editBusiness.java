/*
 * onCreate binds the views, clears the shared category code and value, wires the back, category,
 * address and save taps, seeds the city from the preferences, and then fetches the stored details.
 * The fetch fills the form first, and showPicked runs afterwards on both success and failure, so
 * values carried in this screen's intent override the server's. The address tap hands the whole
 * form to the map screen and finishes this instance, so form state survives only through intent
 * extras. selectedCat and selectedCategoryValue are static and are shared with the category sheet
 * through setCategory.
 */
package com.eldetec.digidukaan;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.eldetec.digidukaan.Repository.Client.RetrofitClient;
import com.eldetec.digidukaan.Repository.Interface.ApiService;
import com.eldetec.digidukaan.Repository.Models.GetBusinessDetailsApiModel;
import com.eldetec.digidukaan.Repository.Models.UpdateBusinessAPIModel;
import com.eldetec.digidukaan.bottom.CategoriesBottomSheet;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Edits the store's details: name, category, owner, email and address. The details come from
 * get_business_details; the address row opens MapandLocation, which starts this screen again with
 * the picked "address", "lat", "lng", "city" and "cityId" (and the typed "email", name, owner and
 * category, which it hands back). Save sends
 * update_business_detail and keeps the new name, city and address in the preferences.
 */
public class editBusiness extends ParentClass {

    /**
     * The business type and category that ProductCategoriesActivity hands back (it sets these
     * before it finishes). Category codes run "101".."110"; "110" pairs with the typed name.
     */
    public static String selectedCat = "", selectedCategoryValue = "", selectedType = "", selectedValue = "";

    ImageButton back;
    EditText etName, etCat, etOwner, etEmail;
    TextView tvAddress, tvCity;
    Button btnSave;
    CategoriesBottomSheet bottomSheet;
    /**
     * lat, lng, cityId and city can come from the preferences, then the server, then the map's
     * extras, each overriding the one before; storeUrl and storeImage cannot be edited here and
     * are only sent back as loaded.
     */
    String lat = "", lng = "", cityId = "", city = "", storeUrl = "", storeImage = "";
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLanguage();
        setContentView(R.layout.activity_edit_business);
        back = findViewById(R.id.back);
        etName = findViewById(R.id.etName);
        etCat = findViewById(R.id.etCat);
        etOwner = findViewById(R.id.etOwner);
        etEmail = findViewById(R.id.etEmail);
        tvAddress = findViewById(R.id.tvAddress);
        tvCity = findViewById(R.id.tvCity);
        btnSave = findViewById(R.id.btnSave);
        // The category fields are static and outlive earlier instances, so they are cleared before
        // the server or the extras refill them; otherwise an old pick could be sent for this
        // store.
        selectedCat = "";
        selectedCategoryValue = "";

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        etCat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An earlier sheet is dismissed before a new one is made, so repeated taps leave
                // only one open, and setCategory dismisses the one held in bottomSheet.
                if (bottomSheet != null) {
                    bottomSheet.dismiss();
                }
                bottomSheet = new CategoriesBottomSheet(editBusiness.this);
                bottomSheet.show(getSupportFragmentManager(), "CategoriesBottomSheet");
            }
        });
        tvAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dashboard.Minimize = false;
                Intent intent = new Intent(editBusiness.this, MapandLocation.class);
                // The typed name, owner, email, category and category code go along with the
                // current position and city, so that showPicked can restore them when the map
                // screen starts this one again.
                intent.putExtra("from", "editBusiness");
                intent.putExtra("lat", lat);
                intent.putExtra("lng", lng);
                intent.putExtra("city_id", cityId);
                intent.putExtra("city", city);
                intent.putExtra("email", etEmail.getText().toString());
                intent.putExtra("address", tvAddress.getText().toString());
                intent.putExtra("name", etName.getText().toString());
                intent.putExtra("owner", etOwner.getText().toString());
                intent.putExtra("category", etCat.getText().toString());
                intent.putExtra("cat", selectedCat);
                intent.putExtra("catValue", selectedCategoryValue);
                startActivity(intent);
                finish();
            }
        });
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String name = etName.getText().toString().trim();
                // The name is checked first, then the address, so only one error shows per tap;
                // owner, email and category go out unchecked.
                if (name.isEmpty()) {
                    etName.setError(getString(R.string.req));
                } else if (tvAddress.getText().toString().trim().isEmpty()) {
                    tvAddress.setError(getString(R.string.req));
                } else {
                    updateDetails(name);
                }
            }
        });

        // Seeded from the preferences before the fetch; the server may replace cityId but not the
        // shown city name, and the map extras may replace both.
        city = Dashboard.getPREF_City(this);
        cityId = Dashboard.getPREF_CityId(this);
        tvCity.setText(city);
        loadDetails();
    }

    private void loadDetails() {
        progressDialog = progressBarDialog(this, getString(R.string.please_wait), false, true);
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        // The token is read from the preferences under "dokaanToken", with an empty string when
        // none is stored.
        Call<GetBusinessDetailsApiModel> call = apiService.getBusinessDetails(SharedPreferenceClass.getValue("dokaanToken", ""));
        call.enqueue(new Callback<GetBusinessDetailsApiModel>() {
            @Override
            public void onResponse(Call<GetBusinessDetailsApiModel> call, Response<GetBusinessDetailsApiModel> response) {
                progressDialog.dismiss();
                GetBusinessDetailsApiModel model = response.body();
                // All four tests must pass. For example, an HTTP 200 whose body code is 500, or a
                // 200 code with no data, shows the error toast and fills nothing from the server.
                if (response.isSuccessful() && model != null && model.getCode() == 200 && model.getData() != null) {
                    GetBusinessDetailsApiModel.BusinessData data = model.getData();
                    etName.setText(data.getBusinessName());
                    etCat.setText(data.getBusinessCatName());
                    selectedCat = String.valueOf(data.getBusinessCatId());
                    // Code "110" keeps the category name as the value sent with it, so id 110
                    // named "Bakery" gives "Bakery", while id 103 gives an empty value.
                    selectedCategoryValue = selectedCat.equals("110") ? data.getBusinessCatName() : "";
                    etOwner.setText(data.getOwnerName());
                    etEmail.setText(data.getBusinessEmail());
                    tvAddress.setText(data.getBusinessAddress());
                    lat = data.getLat();
                    lng = data.getLng();
                    storeUrl = data.getStoreUrl();
                    storeImage = data.getStoreImage();
                    // Only a non-empty city id replaces the one taken from the preferences.
                    if (data.getCityId() != null && data.getCityId().length() > 0) {
                        cityId = data.getCityId();
                    }
                } else {
                    Toast.makeText(editBusiness.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                }
                // Runs after the server values are in place, so what the intent carries wins; if
                // it ran earlier, the response would overwrite the picked address. The failure
                // path applies the extras too, so a picked address is kept when the fetch fails.
                showPicked();
            }

            @Override
            public void onFailure(Call<GetBusinessDetailsApiModel> call, Throwable t) {
                progressDialog.dismiss();
                showError(editBusiness.this, "");
                showPicked();
            }
        });
    }

    /**
     * What MapandLocation handed back replaces the stored address, position and city, and what was
     * typed or picked before the map replaces the stored name, owner and category.
     */
    private void showPicked() {
        Intent intent = getIntent();
        // The address extra decides whether a map result is present; getStringExtra returns null
        // for absent keys, so lat and lng become null if the address came without them.
        if (intent.getStringExtra("address") != null) {
            tvAddress.setText(intent.getStringExtra("address"));
            lat = intent.getStringExtra("lat");
            lng = intent.getStringExtra("lng");
            // The city and city id are replaced only when present; otherwise the earlier values
            // stay.
            if (intent.getStringExtra("city") != null) {
                city = intent.getStringExtra("city");
                tvCity.setText(city);
            }
            if (intent.getStringExtra("cityId") != null) {
                cityId = intent.getStringExtra("cityId");
            }
        }
        // On a plain open these extras are absent and the server values stay; hasExtra is true
        // even for a null value, which setText shows as empty.
        if (intent.hasExtra("email")) {
            etEmail.setText(intent.getStringExtra("email"));
        }
        // The "cat" extra gates name, owner and category together, since the address tap always
        // sends all of them at once.
        if (intent.hasExtra("cat")) {
            etName.setText(intent.getStringExtra("name"));
            etOwner.setText(intent.getStringExtra("owner"));
            etCat.setText(intent.getStringExtra("category"));
            selectedCat = intent.getStringExtra("cat");
            selectedCategoryValue = intent.getStringExtra("catValue");
        }
    }

    private void updateDetails(String name) {
        progressDialog = progressBarDialog(this, getString(R.string.please_wait), false, true);
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        // The category value is non-empty only for code "110"; address, owner and email are
        // trimmed, and storeUrl and storeImage go back exactly as loadDetails read them.
        Call<UpdateBusinessAPIModel> call = apiService.updateBusinessDetail(SharedPreferenceClass.getValue("dokaanToken", ""),
                selectedCat, selectedCategoryValue, name, cityId, tvAddress.getText().toString().trim(),
                etOwner.getText().toString().trim(), storeUrl, etEmail.getText().toString().trim(), storeImage, lat, lng);
        call.enqueue(new Callback<UpdateBusinessAPIModel>() {
            @Override
            public void onResponse(Call<UpdateBusinessAPIModel> call, Response<UpdateBusinessAPIModel> response) {
                progressDialog.dismiss();
                UpdateBusinessAPIModel model = response.body();
                // The preferences change only after the body code is 200, so a failed save leaves
                // the stored name, city and address as they were, and the screen stays open with
                // the entered values for another try.
                if (response.isSuccessful() && model != null && model.getCode() == 200) {
                    Dashboard.setPREF_NAME(editBusiness.this, name);
                    // The stored city name is the one held in city, which only the preferences or
                    // the map extras set, never the server.
                    Dashboard.setPREF_City(editBusiness.this, city);
                    Dashboard.setPREF_CityId(editBusiness.this, cityId);
                    Dashboard.setPREF_Address(editBusiness.this, tvAddress.getText().toString().trim());
                    Toast.makeText(editBusiness.this, "Business details updated", Toast.LENGTH_LONG).show();
                    finish();
                } else {
                    Toast.makeText(editBusiness.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<UpdateBusinessAPIModel> call, Throwable t) {
                progressDialog.dismiss();
                showError(editBusiness.this, "");
            }
        });
    }

    /**
     * The categories sheet's pick: its name and code. A typed category has code "110" and its text
     * goes as the category name.
     */
    public void setCategory(String data, String value) {
        selectedCat = value;
        selectedCategoryValue = value.equals("110") ? data : "";
        etCat.setText(data);
        etCat.setError(null);
        // Dismisses the sheet that the category tap stored in bottomSheet; this method expects
        // that sheet to exist.
        bottomSheet.dismiss();
    }
}
