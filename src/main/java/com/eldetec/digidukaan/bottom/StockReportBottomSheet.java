/*
 * Shows a stock summary sheet for the id passed by the caller, with a warehouse filter that starts
 * on the "All" entry. On creation it starts two independent requests: loadWarehouse fills the
 * picker list with an "All" entry plus the server's warehouses, and loadStock fetches the summary
 * counts and writes them into six text views. Tapping the filter row opens
 * AddedWarehouseBottomSheet only once the list has loaded. Choosing an entry stores its id in
 * selectedCat, swaps the content for a spinner and reloads the stock. selectedCat,
 * warehouseItemModelsList and isDataloaded are shared between the click handlers and the Retrofit
 * callbacks.
 */
package com.eldetec.digidukaan.bottom;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import com.eldetec.digidukaan.InventoryManagement.Models.WarehouseItemModel;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Repository.Client.RetrofitClient;
import com.eldetec.digidukaan.Repository.Interface.ApiService;
import com.eldetec.digidukaan.Repository.Models.StockResponse;
import com.eldetec.digidukaan.Repository.Models.WarehouseResponse;
import com.eldetec.digidukaan.Repository.Wrapper.ApiResponse;
import com.eldetec.digidukaan.interfaces.WarehouseSelection;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textfield.TextInputEditText;
import com.jaredrummler.android.colorpicker.ColorPickerDialogListener;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StockReportBottomSheet extends  BottomSheetDialogFragment implements ColorPickerDialogListener {

    String id , warehouse;

    TextInputEditText txInput;
    /**
     * Set by the first successful warehouse response that contains items. Until then, a tap on the
     * filter row refetches the list instead of opening the picker.
     */
    boolean isDataloaded = false;

    TextInputEditText etQty,etSrp,etMrp;
    RelativeLayout categoryrv,loading;
    LinearLayout main;
    TextView tvAvailableStock,tvOpeningStock, tvPurchase, tvRerurns, tvTotalSales, tvNetSale;
   /**
    * Id of the selected warehouse as text. The default matches the id given to the "All" entry in
    * loadWarehouse, and loadStock sends an empty filter for it.
    */
   public String selectedCat = "100000";
    TextView tvAddColor;
    CardView cardViewColor;
    ImageButton btnDelete;
    String mainSrp, mainQty, mainMrp;


    String color;

    private Context context;
    String hexColor;
    ImageView ivClear;

    /**
     * Tints the colour card from a colour string such as "#336699", shows the card and keeps the
     * string in color. Color.parseColor throws IllegalArgumentException for text it cannot parse.
     */
    public void updateColor(String colorz)
    {
        cardViewColor.setCardBackgroundColor(Color.parseColor(colorz));
        cardViewColor.setVisibility(View.VISIBLE);
        color = colorz;
    }
    public StockReportBottomSheet(Context context, String id){
        this.context=context;
        this.id = id;
        this.warehouse = warehouse;
    }

    public StockReportBottomSheet() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A sheet rebuilt by the system has lost what its caller gave it, so it closes itself.
        if (context == null) {
            dismiss();
        }
    }
    /**
     * Picker entries in display order: the "All" entry that loadWarehouse adds first, followed by
     * the server's warehouses.
     */
    ArrayList<WarehouseItemModel> warehouseItemModelsList = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.bottom_sheet_stock,container,false);
        categoryrv=view.findViewById(R.id.categoryrv);
        txInput=view.findViewById(R.id.txInput);

        main=view.findViewById(R.id.main);
        loading=view.findViewById(R.id.loading);
         tvAvailableStock=view.findViewById(R.id.tvAvailableStock);
        tvOpeningStock=view.findViewById(R.id.tvOpeningStock);
        tvPurchase=view.findViewById(R.id.tvPurchase);
        tvRerurns=view.findViewById(R.id.tvRerurns);
        tvTotalSales=view.findViewById(R.id.tvTotalSales);
        tvNetSale=view.findViewById(R.id.tvNetSale);

        ivClear = view.findViewById(R.id.ivClear);
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        // Without a loaded list the picker would offer only "All", so a tap before loading retries
        // loadWarehouse and asks the user to wait.
        categoryrv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(isDataloaded) {
                    // The current selectedCat is handed to the picker, and its callback returns
                    // the chosen id and label.
                    new AddedWarehouseBottomSheet(context, warehouseItemModelsList,selectedCat, new WarehouseSelection() {
                        @Override
                        public void selection(String selectedId, String selectedValue) {
                            selectedCat = selectedId;
                            txInput.setText(selectedValue);


                            // The spinner stays until loadStock's onResponse or onFailure swaps it
                            // back.
                            main.setVisibility(View.GONE);
                            loading.setVisibility(View.VISIBLE);
                            loadStock();
                        }
                    }).show(getChildFragmentManager(),"addedWarehouseBottomSheet");
                }else{
                    loadWarehouse();
                    Toast.makeText(context,"Please wait",Toast.LENGTH_LONG).show();
                }
            }
        });


        // Both requests run at the same time. The first stock load uses the default selectedCat,
        // so it covers all warehouses.
        loadWarehouse();
        loadStock();
        return  view;


    }

    /**
     * Drops the alpha byte and formats the rest as six hex digits. For example, 0xFF336699 becomes
     * "#336699" and 0x80FF0000 becomes "#FF0000".
     */
    @Override
    public void onColorSelected(int dialogId, int color) {
        this.hexColor = String.format("#%06X", 0xFFFFFF & color);
        cardViewColor.setCardBackgroundColor(Color.parseColor(hexColor));
    }

    @Override
    public void onDialogDismissed(int dialogId) {

    }

    /**
     * Rebuilds the picker list from scratch: it clears the list, puts the "All" entry first, then
     * asynchronously appends the server's warehouses. Server items are appended only while
     * isDataloaded is still false, so a later response after the first success adds nothing. An
     * empty list, a non-200 body code, an HTTP error or a network failure leaves only "All" and
     * keeps isDataloaded false.
     */
    private void loadWarehouse(){
        warehouseItemModelsList.clear();
        WarehouseItemModel warehouseItemModelAll = new WarehouseItemModel();
        warehouseItemModelAll.setId(100000);
        warehouseItemModelAll.setName("All");
        warehouseItemModelAll.setLocation("All");
        warehouseItemModelsList.add(warehouseItemModelAll);
        // The request carries the token stored in shared preferences under "dokaanToken".
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        Call<WarehouseResponse> totalRequestsCall = apiService.getWarehouses(SharedPreferenceClass.getValue("dokaanToken", ""));

        totalRequestsCall.enqueue(new Callback<WarehouseResponse>() {
            @Override
            public void onResponse(Call<WarehouseResponse> call, Response<WarehouseResponse> response) {
                // Log the response code and headers for debugging
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());

                if (response.isSuccessful()) {
                    ApiResponse<WarehouseResponse> apiResponse = new ApiResponse<>(response.body());
                    WarehouseResponse data = apiResponse.getData();

                    // Items are taken only when the body's own code is 200, on top of the HTTP
                    // status being successful.
                    if (data.getCode() == 200 && data.getData() != null) {
                        if(data.getData().size()>0 && !isDataloaded) {
                            isDataloaded  = true;
                            for (int i = 0; i < data.getData().size(); i++) {
                                WarehouseItemModel orderItemModel = data.getData().get(i);
                                warehouseItemModelsList.add(orderItemModel);

                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<WarehouseResponse> call, Throwable t) {
            }
        });
    }
    /**
     * Requests the summary for id, filtered by the selected warehouse, and fills the six counters.
     * A non-successful HTTP status leaves the counters unchanged, although the spinner is still
     * removed.
     */
    private void loadStock(){
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        String token = SharedPreferenceClass.getValue("dokaanToken", "");
        String loadCat  = "";
        // The "All" id itself is never sent; an empty filter value goes in its place.
        if(!selectedCat.equals("100000")){
            loadCat = selectedCat;

        }
        Call<StockResponse> stockResponseCall = apiService.getStockSummery(token,"2020-01-01","2030-01-01",id,loadCat);
        stockResponseCall.enqueue(new Callback<StockResponse>() {
            @Override
            public void onResponse(Call<StockResponse> call, Response<StockResponse> response) {
                // Log the response code and headers for debugging
                Log.i("API Response", "Response Code: " + response.code());
                // The spinner is swapped out on any HTTP response, including error codes.
                // onFailure swaps it out as well and shows a message.
                loading.setVisibility(View.GONE);
                main.setVisibility(View.VISIBLE);
                Log.i("API Response", "Response Headers: " + response.headers().toString());

                if (response.isSuccessful()) {
                    ApiResponse<StockResponse> apiResponse = new ApiResponse<>(response.body());
                    StockResponse data = apiResponse.getData();
                    // Parse data
                    try{
                        // Each counter is read in its own try block, so one missing value does not
                        // blank the others. If reading a value throws, for example because the
                        // nested data object is null, that counter shows "0 Units".
                        tvOpeningStock.setText(data.getData().getOpeningStock()+" Units");
                    } catch (Exception e) {
                        tvOpeningStock.setText("0 Units");
                        e.printStackTrace();
                    }
                    try{
                        tvAvailableStock.setText(data.getData().getTotalAvailableStock()+" Units");
                    } catch (Exception e) {
                        tvAvailableStock.setText("0 Units");
                        e.printStackTrace();
                    }

                    try{
                        tvRerurns.setText(data.getData().getTotalReturnStockIn()+" Units");
                    } catch (Exception e) {
                        tvRerurns.setText("0 Units");
                        e.printStackTrace();
                    }  try{
                        tvTotalSales.setText(data.getData().getTotalStockOut()+" Units");
                    } catch (Exception e) {
                        tvTotalSales.setText("0 Units");
                        e.printStackTrace();
                    }  try{
                        tvPurchase.setText(data.getData().getTotalStockIn()+" Units");
                    } catch (Exception e) {
                        tvPurchase.setText("0 Units");
                        e.printStackTrace();
                    }  try{
                        tvNetSale.setText(data.getData().getTotalNetSale()+" Units");
                    } catch (Exception e) {
                        tvNetSale.setText("0 Units");
                        e.printStackTrace();
                    }

                }
            }

            @Override
            public void onFailure(Call<StockResponse> call, Throwable t) {
                // On a network failure the content comes back with its previous values, and the
                // network error message is shown.
                loading.setVisibility(View.GONE);
                main.setVisibility(View.VISIBLE);
                Toast.makeText(context, R.string.netErr, Toast.LENGTH_LONG).show();
            }
        });

    }

}
