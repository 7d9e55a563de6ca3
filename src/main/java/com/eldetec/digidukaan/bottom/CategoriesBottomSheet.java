/*
 * Loads business categories from the REST API into a bottom sheet and offers a free-text entry for
 * a category not in the list. onCreateView starts the Retrofit call at once. When a 200 response
 * with at least one category arrives, each entry is converted to a NewBusinessCat and the adapter
 * is attached; otherwise the loading layout stays. The Other button swaps the list for a text
 * field, and Save hands the typed name to the host, which must be CreateStoreActivity or
 * editBusiness for anything to happen.
 */
package com.eldetec.digidukaan.bottom;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Adapters.BusinessCategoriesAdapter;
import com.eldetec.digidukaan.CreateStoreActivity;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Repository.Client.RetrofitClient;
import com.eldetec.digidukaan.Repository.Interface.ApiService;
import com.eldetec.digidukaan.Repository.Models.GetBusinessCategoriesApiModel;
import com.eldetec.digidukaan.Repository.Models.NewBusinessCat;
import com.eldetec.digidukaan.Repository.Wrapper.ApiResponse;
import com.eldetec.digidukaan.editBusiness;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CategoriesBottomSheet extends BottomSheetDialogFragment {

    private Context context;
    private String language, selectedCat, selectedCategoryValue;
    ShimmerFrameLayout shimmer_view_container,sshimmer_view_container;
    RelativeLayout rvPass;

    /**
     * Starts both selection strings empty. On the failure path the context is cast to ParentClass,
     * so the host must be one.
     */
    public CategoriesBottomSheet(Context context) {
        this.context = context;
        selectedCat = "";
        selectedCategoryValue = "";
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Resize mode shrinks the sheet when the keyboard opens, which keeps the free-text
        // category field visible.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        View view = inflater.inflate(R.layout.categories_bottom_sheet, container, false);
        RecyclerView recyclerView=view.findViewById(R.id.recyclerView);
        ImageView ivClear = view.findViewById(R.id.ivClear);
        LinearLayout linearEditCat = view.findViewById(R.id.linearEditCat);
        Button btnSave = view.findViewById(R.id.btnSave);
        Button btnOther = view.findViewById(R.id.btnOther);
        EditText etOtherCat = view.findViewById(R.id.etOtherCat);
        rvPass = view.findViewById(R.id.rvPass);
        // Set up progress before call
        ProgressDialog progressDoalog = new ProgressDialog(context);
        progressDoalog.setTitle("Please wait");
        progressDoalog.setMessage("Loading..");

        ArrayList<NewBusinessCat> categoriesList=new ArrayList<>();
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        // Sends the token saved under "dokaanToken" with the request; when none is saved, an empty
        // string is sent.
        Call<GetBusinessCategoriesApiModel> call = apiService.getBusinessCategory(SharedPreferenceClass.getValue("dokaanToken",""));
        call.enqueue(new Callback<GetBusinessCategoriesApiModel>() {
            @Override
            public void onResponse(Call<GetBusinessCategoriesApiModel> call, Response<GetBusinessCategoriesApiModel> response) {
                Log.i("API Response","Response Code: "+response.code());
                Log.i("API Response","Response Headers: "+response.headers().toString());
                if (response.isSuccessful()) {
                    GetBusinessCategoriesApiModel getDeliveryStatus = response.body();
                    ApiResponse<GetBusinessCategoriesApiModel> deliveryStatusResponse = new ApiResponse<>(getDeliveryStatus);
                    GetBusinessCategoriesApiModel deliveryStatusData = deliveryStatusResponse.getData();
                    // Any other code, a null body or an empty list leaves the loading layout
                    // showing with no adapter attached and no message.
                    if(deliveryStatusData!=null && deliveryStatusData.getCode()==200 && deliveryStatusData.getData().size()>0){
                        for(int i=0;i<deliveryStatusData.getData().size();i++){
                            GetBusinessCategoriesApiModel.CategoryData categoryItemData = deliveryStatusData.getData().get(i);
                            NewBusinessCat newBusinessCat=new NewBusinessCat(String.valueOf(categoryItemData.getId()),
                                    categoryItemData.getCategoryName(),
                                    categoryItemData.getCategoryUrl());
                            categoriesList.add(newBusinessCat);
                            // The adapter is built only on the last pass, once the list is full.
                            // With 3 categories this happens at i == 2, after all three have been
                            // added.
                            if(i==deliveryStatusData.getData().size()-1) {
                                // Hides the loading layout and dismisses the progress dialog once
                                // the list is ready.
                                rvPass.setVisibility(View.GONE);
                                progressDoalog.dismiss();
                                recyclerView.setLayoutManager(new LinearLayoutManager(context));
                                recyclerView.setHasFixedSize(true);
                                BusinessCategoriesAdapter customDropDownAdapterCovidStatus = new BusinessCategoriesAdapter(context, categoriesList);
                                recyclerView.setAdapter(customDropDownAdapterCovidStatus);

                            }

                        }
                    }
                } else {
                    // Reached for HTTP error codes such as 401 or 500; the body is not read.
                    Toast.makeText(context, "Something went wrong please try again later", Toast.LENGTH_LONG).show();

                }
            }


            @Override
            public void onFailure(Call<GetBusinessCategoriesApiModel> call, Throwable t) {
                // A network or parsing failure shows a toast and then calls showError on the host,
                // cast to ParentClass.
                Toast.makeText(context, "Something went wrong polease try again later", Toast.LENGTH_LONG).show();
                ((ParentClass) context).showError(context, "");
            }
        });

        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        btnOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replaces the list with the free-text field and hides this button, so the switch
                // can't be undone within the sheet.
                linearEditCat.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                btnOther.setVisibility(View.GONE);
            }
        });


        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed so that "  Bakery " is sent as "Bakery", and a name made only of spaces
                // counts as empty.
                String value = etOtherCat.getText().toString().trim();
                if(value.isEmpty()) {
                    etOtherCat.setError(getString(R.string.req));
                } else {
                    // Passes the name with the fixed code "110". The sheet stays open afterwards,
                    // and a host of any other type gets nothing.
                    if(context instanceof CreateStoreActivity) {
                        ((CreateStoreActivity) context).setCategory(
                                value,
                                "110");

                    }
                    else if(context instanceof editBusiness) {
                        ((editBusiness) context).setCategory(
                                value,
                                "110");
                    }
                }
            }
        });

        return view;
    }


}
