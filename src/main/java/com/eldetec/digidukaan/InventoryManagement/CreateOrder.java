/*
 * Builds a seller's order form: the user picks products, a warehouse and a destination city, types
 * buyer details, and submits one order to the backend. Warehouses come from a Retrofit call and
 * cities from a Volley POST, both started in onCreate; each fills a list and sets a loaded flag
 * that the click handlers check before opening a picker sheet. Product picks arrive through the
 * reviewBag callback, which removes repeated products, binds them to the adapter and recomputes
 * the quantity and amount totals. The submit handler checks the fields in a fixed order and stops
 * at the first failure; it only sends the request once every check passes.
 */
package com.eldetec.digidukaan.InventoryManagement;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.InventoryManagement.Models.WarehouseItemModel;
import com.eldetec.digidukaan.LogistictsManagement.newCitesFragment;
import com.eldetec.digidukaan.POS.Adapter.CheckOutProductAdapter;
import com.eldetec.digidukaan.POS.PosItemSelect;
import com.eldetec.digidukaan.POS.model.SelectedItemModel;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Repository.Client.RetrofitClient;
import com.eldetec.digidukaan.Repository.Interface.ApiService;
import com.eldetec.digidukaan.Repository.Models.CartItem;
import com.eldetec.digidukaan.Repository.Models.CreateOrderRequestModel;
import com.eldetec.digidukaan.Repository.Models.ProductItem;
import com.eldetec.digidukaan.Repository.Models.SearchProductResponse;
import com.eldetec.digidukaan.Repository.Models.Variant;
import com.eldetec.digidukaan.Repository.Models.WarehouseResponse;
import com.eldetec.digidukaan.Repository.Wrapper.ApiResponse;
import com.eldetec.digidukaan.bottom.AddedWarehouseBottomSheet;
import com.eldetec.digidukaan.interfaces.WarehouseSelection;
import com.eldetec.digidukaan.interfaces.citiesInterface;
import com.eldetec.digidukaan.model.newCitiesModel;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.material.textfield.TextInputEditText;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The screen's state lives in these fields, which the click handlers and network callbacks read
 * and write, all on the main thread.
 */
public class CreateOrder extends ParentClass {
    ImageButton back;
    RecyclerView rcv;
    /**
     * Stays null until the first reviewBag callback, so the submit handler checks for null before
     * reading it.
     */
    List<SelectedItemModel> listN;
    TextInputEditText tvDestination, tieConName, tieConPhone, tieAddress, tieSpecial, txWarehouse;
    TextView tvAdd,totalQtyTv;
    RelativeLayout destinationRv, warehouseRv;
    CheckOutProductAdapter checkOutProductAdapter;
    Button btnCreate;
    /**
     * cityId is sent as buyer_city; city keeps the display name. Both are set only by a
     * city-picker selection.
     */
    String cityId, city;
    TextView tvTotalAmount;
    /**
     * One field reused by the destination picker and by order submission; each of them replaces
     * it, so later dismiss calls act on whichever dialog was assigned last.
     */
    ProgressDialog progressDialog;
    /**
     * Sum of price times quantity over listN, recomputed by both reviewBag paths and sent as the
     * order amount.
     */
    double totalAmount = 0;
    /**
     * "0" means no warehouse chosen; the submit handler opens the warehouse picker instead of
     * submitting while it holds this value.
     */
    public String selectedCat="0";
    ArrayList<newCitiesModel> cityList = new ArrayList<>();
    /**
     * Set when the user taps the destination row before cities have loaded, so the load's response
     * knows to open the picker and dismiss the dialog.
     */
    boolean isClicked = false;
    boolean isCitiesLoaded = false;
    ArrayList<ProductItem> productItemArrayList = new ArrayList<>();
    /**
     * Becomes true only after a warehouse response with code 200 and at least one entry, and is
     * never reset to false.
     */
    boolean isDataloaded = false;
    ArrayList<WarehouseItemModel> warehouseItemModelsList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A failure in loadLanguage is logged and setup continues with the default locale
        // resources.
        try {
            loadLanguage();
        }catch (Exception ex){
            ex.printStackTrace();
        }
        setContentView(R.layout.activity_create_order);
        tieConName = findViewById(R.id.tieConName);
        tieConPhone = findViewById(R.id.tieConPhone);
        tieAddress = findViewById(R.id.tieAddress);
        tieSpecial=findViewById(R.id.tieSpecial);
        tvDestination = findViewById(R.id.tvDestination);
        txWarehouse = findViewById(R.id.txWarehouse);
        rcv=findViewById(R.id.rcv);
        tvAdd=findViewById(R.id.tvAdd);
        totalQtyTv=findViewById(R.id.totalQtyTv);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvTotalAmount = findViewById(R.id.totalAmount);
        warehouseRv=findViewById(R.id.warehouseRv);
        destinationRv=findViewById(R.id.destinationRv);
        btnCreate=findViewById(R.id.btnCreate);
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Passes the current selection (null before the first pick); of the callback's
                // methods only reviewBag does anything, since it is the one that returns the
                // chosen items.
                ProductsSearchBottomSheet productsSearchBottomSheet = new ProductsSearchBottomSheet(CreateOrder.this, listN, new PosItemSelect() {


                    @Override
                    public void selected(int position) {
                    }

                    @Override
                    public void openBottomSheet(ArrayList<SelectedItemModel> listN, int selectPosition, List<ProductItem> productItemArrayList) {

                    }

                    @Override
                    public void reviewVariants(ArrayList<Variant> customers, int mCurrent) {

                    }

                    @Override
                    public void reviewBag(List<SelectedItemModel> listN, List<ProductItem> productItemArrayList) {
                        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CreateOrder.this, LinearLayoutManager.VERTICAL, false);
                        rcv.setLayoutManager(linearLayoutManager);
                        // The field is replaced by the incoming list, and the duplicate removal
                        // below works on that same list object.
                        CreateOrder.this.listN = listN;

                        // Drop repeated products from the selection
                        if (listN.size()>0) {
                            for (int i = 0; i < listN.size(); i++) {
                                String ss = listN.get(i).getProductId();
                                // Always true inside the loop, so the inner scan runs for every i.
                                if (i < listN.size()) {
                                    for (int j = i + 1; j < listN.size(); j++) {
                                        try {
                                            // A null productId throws here and is caught for that
                                            // pair only, so the scan goes on.
                                            if (ss.equals(listN.get(j).getProductId())) {
                                                try {
                                                    listN.remove(j);
                                                    // Steps back after removal because the next element
                                                    // shifts into index j and must be compared as well.
                                                    j--;
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                }
                                            }
                                        }catch (Exception ex){
                                            ex.printStackTrace();
                                        }

                                    }
                                }
                            }
                        }
                        // The adapter's reviewBag fires when the user changes the bound items, so
                        // the totals and the field follow its updated list.
                        checkOutProductAdapter = new CheckOutProductAdapter(listN, CreateOrder.this, new PosItemSelect() {
                            @Override
                            public void selected(int position) {
                            }

                            @Override
                            public void openBottomSheet(ArrayList<SelectedItemModel> listN, int selectPosition, List<ProductItem> productItemArrayList) {


                            }

                            @Override
                            public void reviewVariants(ArrayList<Variant> customers, int mCurrent) {

                            }

                            @Override
                            public void reviewBag(List<SelectedItemModel> updatedList, List<ProductItem> productItemArrayList) {
                                CreateOrder.this.listN = updatedList;
                                // Reset before summing, so the total is rebuilt from scratch on
                                // each change rather than added to.
                                totalAmount = 0.0;
                                if (listN != null && listN.size() > 0) {
                                    int totalQty=0;
                                    for (int i = 0; i < listN.size(); i++) {
                                        // The price string must parse as a double; only reading
                                        // the quantity is guarded by try, and a failed read counts
                                        // as 0.
                                        double p = Double.parseDouble(listN.get(i).getPrice());
                                        int q = 0;
                                        try {
                                            q = listN.get(i).getQuantity();

                                        } catch (Exception ex) {
                                            ex.printStackTrace();
                                        }
                                        totalQty+=q;
                                        // Example: price "150.5" and quantity 2 add 301.0, shown
                                        // as "Rs.301.0" by plain double concatenation.
                                        double pD = q * p;
                                        totalAmount = totalAmount + pD;
                                    }
                                    totalQtyTv.setText(""+totalQty);
                                    tvTotalAmount.setText("Rs." + totalAmount);
                                } else {
                                    // An empty or null list shows zero totals, while the field
                                    // keeps its last value of 0.0.
                                    tvTotalAmount.setText("Rs." + 0);
                                    totalQtyTv.setText("0");
                                }
                                // Redraws the rows so quantity edits and removals show alongside
                                // the new totals.
                                checkOutProductAdapter.notifyDataSetChanged();
                            }
                        }, 0);

                        rcv.setAdapter(checkOutProductAdapter);

                        // Same sum as in the adapter callback, run once here so the totals are
                        // right as soon as the sheet returns items.
                        totalAmount=0;
                        int totalQty=0;
                        for (int i=0;i<listN.size();i++){
                            double p = Double.parseDouble(listN.get(i).getPrice());
                            int q=0;
                            try {
                                q = listN.get(i).getQuantity();

                            }catch (Exception ex){
                                ex.printStackTrace();
                            }
                            totalQty+=q;

                            double pD = q*p;
                            totalAmount=totalAmount+pD;
                        }
                        tvTotalAmount.setText("Rs." + totalAmount);
                        totalQtyTv.setText(""+totalQty);
                    }
                });

                productsSearchBottomSheet.show(getSupportFragmentManager(), "productsSearchBottomSheet");
            }
        });
        btnCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // With no warehouse chosen, a tap opens the picker if warehouses are loaded, or
                // starts another load and asks the user to wait; the order is not submitted on
                // this tap.
                if (selectedCat !=null && selectedCat.equals("0")){
                    Toast.makeText(CreateOrder.this, "Please Select Warehouse", Toast.LENGTH_LONG).show();
                    if (isDataloaded) {

                        AddedWarehouseBottomSheet warehouseBottomSheet = new AddedWarehouseBottomSheet(CreateOrder.this, warehouseItemModelsList, selectedCat, new WarehouseSelection() {
                            @Override
                            public void selection(String warehouse, String wId) {

                                // The first callback argument becomes selectedCat and is later
                                // sent as each cart item's warehouse_id; the second is only
                                // displayed.
                                selectedCat=warehouse;
                                txWarehouse.setText(wId);

                            }
                        });
                        warehouseBottomSheet.show(getSupportFragmentManager(), "addedWarehouseBottomSheet");
                    }else {
                        loadWarehouse();
                        Toast.makeText(CreateOrder.this, "Please wait", Toast.LENGTH_LONG).show();
                    }
                }else {
                    // The checks run in order: products, name, phone, city, address. The first one
                    // that fails shows its error and ends the tap.
                    if (listN != null && listN.size() > 0) {
                        String name = tieConName.getText().toString();
                        if (name != null && name.length() > 0) {
                            String cphone = tieConPhone.getText().toString();
                            // The number needs at least 11 characters and must begin with 03, 92
                            // or +92.
                            if (cphone != null && cphone.length() > 10) {
                                if (cphone.startsWith("03")||cphone.startsWith("92")||cphone.startsWith("+92")) {


                                    // Normalize the number to the +92 form
                                    if (cphone.startsWith("03")){
                                        cphone = cphone.substring(1);
                                        cphone = "+92" + cphone;
                                    }
                                    else if (cphone.startsWith("3")){
                                        cphone = "+92" + cphone;
                                    }
                                    else if (cphone.startsWith("92")){
                                        cphone = "+" + cphone;
                                    }
                                    String special = tieSpecial.getText().toString();
                                    // Empty instructions are sent as an empty string.
                                    if (special != null && special.length() > 0) {

                                    } else {
                                        special = "";
                                    }
                                    String destination = tvDestination.getText().toString();
                                    // "Select City" is the placeholder text, so it counts as no
                                    // destination chosen.
                                    if (destination != null && destination.length() > 0 && !destination.equals("Select City")) {

                                        String address = tieAddress.getText().toString();
                                        if (address != null && address.length() > 0) {
                                            // The dialog cannot be dismissed by the user. It is
                                            // closed when a response arrives or in
                                            // onFailure.
                                            progressDialog = new ProgressDialog(CreateOrder.this);
                                            progressDialog.setCancelable(false);
                                            progressDialog.setTitle("Please wait");
                                            progressDialog.setMessage("Creating order");
                                            progressDialog.setCancelable(false);
                                            progressDialog.show();
                                            // The seller's number comes from the number the app
                                            // saved earlier, not from this form.
                                            String phone = NewOTPActivity.getPREF_PhoneNumber(CreateOrder.this);
                                            CreateOrderRequestModel requestModel = new CreateOrderRequestModel();
                                            requestModel.setSeller_number(phone);
                                            requestModel.setBuyer_name(name);
                                            requestModel.setBuyer_number(cphone);
                                            requestModel.setBuyer_address(address);
                                            requestModel.setBuyer_city(cityId);
                                            // Piece count, OS and source are fixed values; amount
                                            // carries the computed total as a string, and
                                            // total_amount is sent as 0.
                                            requestModel.setPiece("1");
                                            requestModel.setAmount(String.valueOf(totalAmount));
                                            requestModel.setSpecial_instruction(special);
                                            requestModel.setSource("android");
                                            requestModel.setTotal_amount(0);
                                            requestModel.setOs("1");
                                            ArrayList<CartItem> cartItemArrayList = new ArrayList<CartItem>();
                                            // Each selected item becomes one cart entry with fixed
                                            // color, size, variant and unit values; stock is set
                                            // to the ordered quantity.
                                            for (int i = 0; i < listN.size(); i++) {
                                                SelectedItemModel itemModel = listN.get(i);
                                                CartItem cartItem = new CartItem();

                                                cartItem.setColor("digi-color");
                                                cartItem.setMrp(itemModel.getMrp());
                                                cartItem.setPrice(itemModel.getPrice());
                                                cartItem.setWarehouse_id(selectedCat);
                                                cartItem.setSize("digi-std");
                                                cartItem.setName(itemModel.getName());
                                                cartItem.setProduct_id(itemModel.getProductId());
                                                cartItem.setCat_id(itemModel.getCatId());
                                                cartItem.setQuantity(String.valueOf(itemModel.getQuantity()));
                                                cartItem.setStock(String.valueOf(itemModel.getQuantity()));
                                                cartItem.setUnit("1");
                                                cartItem.setUnit_number("1");
                                                cartItem.setVariant_id("digi-id");
                                                cartItem.setImage(itemModel.getImage());
                                                cartItem.setKeep_selling_without_stock("1");
                                                cartItem.setMinimum_limit("1");
                                                cartItem.setReseller_entered_amount("0");
                                                cartItemArrayList.add(cartItem);
                                                CartItem cartItemT = new CartItem();
                                            }
                                            requestModel.setCart(cartItemArrayList);
                                            ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
                                            // The auth token is read from shared preferences under
                                            // "dokaanToken", with an empty string when it is
                                            // absent.
                                            Call<ResponseBody> createOrder = apiService.createOrder(SharedPreferenceClass.getValue("dokaanToken", ""), requestModel);
                                            createOrder.enqueue(new Callback<ResponseBody>() {
                                                @Override
                                                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                                                    if (response.isSuccessful()) {
                                                        try {
                                                            progressDialog.dismiss();
                                                        } catch (Exception ex) {
                                                            ex.printStackTrace();
                                                        }


                                                        // The body is read once as a string and parsed as
                                                        // JSON; the order outcome depends on its "code"
                                                        // field, not on the HTTP status.
                                                        ApiResponse<ResponseBody> bodyApiResponse = new ApiResponse<>(response.body());
                                                        try {

                                                            JSONObject jsonObject = new JSONObject(bodyApiResponse.getData().string());
                                                            int code = jsonObject.getInt("code");
                                                            if (code == 200) {

                                                                String msg2 = null;
                                                                try {
                                                                    msg2 = jsonObject.getString("msg");
                                                                } catch (JSONException e) {
                                                                    e.printStackTrace();
                                                                }

                                                                if (msg2 != null && msg2.length() > 0) {
                                                                    Toast.makeText(CreateOrder.this, "" + msg2, Toast.LENGTH_LONG).show();
                                                                    // Only a message containing "successfully", in any
                                                                    // letter case, counts as a placed order. The screen
                                                                    // then restarts as a new CreateOrder and this one
                                                                    // finishes, which clears the form.
                                                                    if (msg2.toLowerCase().contains("successfully")) {
                                                                        Intent intent = new Intent(CreateOrder.this, CreateOrder.class);
                                                                        startActivity(intent);
                                                                        finish();
                                                                    }
                                                                }

                                                            } else {
                                                                // For a non-200 code the "msg" field is shown, or
                                                                // "error" when "msg" is absent; if neither exists,
                                                                // nothing is shown.
                                                                String msg2 = null;
                                                                try {
                                                                    msg2 = jsonObject.getString("msg");
                                                                } catch (JSONException e) {
                                                                    try {
                                                                        msg2 = jsonObject.getString("error");
                                                                    } catch (JSONException ex) {
                                                                        e.printStackTrace();
                                                                    }
                                                                    e.printStackTrace();
                                                                }
                                                                if (msg2 != null && msg2.length() > 0) {
                                                                    Toast.makeText(CreateOrder.this, msg2, Toast.LENGTH_LONG).show();
                                                                }

                                                            }
                                                        } catch (IOException e) {
                                                            // A failure while reading the body is rethrown
                                                            // unchecked on the main thread, while a JSON parse
                                                            // failure is only logged.
                                                            throw new RuntimeException(e);
                                                        } catch (JSONException e) {
                                                            e.printStackTrace();
                                                        }
                                                    } else {
                                                        try {
                                                            progressDialog.dismiss();
                                                        } catch (Exception ex) {
                                                            ex.printStackTrace();
                                                        }
                                                        // Any non-2xx HTTP status shows the same generic
                                                        // message, whatever the body says.
                                                        Toast.makeText(CreateOrder.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                                                    }

                                                }

                                                @Override
                                                public void onFailure(Call<ResponseBody> call, Throwable t) {
                                                    try {
                                                        progressDialog.dismiss();
                                                    } catch (Exception ex) {
                                                        ex.printStackTrace();
                                                    }
                                                    Toast.makeText(CreateOrder.this, R.string.netErr, Toast.LENGTH_LONG).show();
                                                }
                                            });
                                        } else {
                                            tieAddress.setError("Required");
                                        }
                                    } else {
                                        Toast.makeText(CreateOrder.this, "Destination is required", Toast.LENGTH_LONG).show();
                                        destinationRv.performClick();
                                    }
                                }else {
                                    tieConPhone.setError("Please enter a valid number");
                                }
                            } else {
                                tieConPhone.setError("Required");
                            }

                        } else {
                            tieConName.requestFocus();
                            tieConName.setError("Required");
                        }
                    } else {
                        Toast.makeText(CreateOrder.this, "Please Select Product", Toast.LENGTH_LONG).show();
                        tvAdd.performClick();
                    }
                }

            }
        });
        destinationRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });


        // Opens the warehouse picker when the list is ready; otherwise it starts another load and
        // the user has to tap again once it finishes.
        warehouseRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isDataloaded) {

                    AddedWarehouseBottomSheet warehouseBottomSheet = new AddedWarehouseBottomSheet(CreateOrder.this, warehouseItemModelsList, selectedCat, new WarehouseSelection() {
                        @Override
                        public void selection(String warehouse, String wId) {

                            selectedCat=warehouse;
                            txWarehouse.setText(wId);

                        }
                    });
                    warehouseBottomSheet.show(getSupportFragmentManager(), "addedWarehouseBottomSheet");
                }else {
                    loadWarehouse();
                    Toast.makeText(CreateOrder.this, "Please wait", Toast.LENGTH_LONG).show();
                }

            }
        });

        // This listener replaces any listener set on the row before it. Loaded cities open at
        // once; otherwise a dialog is shown and isClicked asks the load to open the picker when it
        // finishes.
        destinationRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new dialog is built on each tap but shown only on the loading path.
                progressDialog = new ProgressDialog(CreateOrder.this);
                progressDialog.setCancelable(false);
                progressDialog.setMessage("Please wait");
                progressDialog.setTitle("Loading...");
                if (isCitiesLoaded) {
                    // Choosing a city fills the destination text, the name and the id used by the
                    // order request.
                    newCitesFragment citesFragment = new newCitesFragment(CreateOrder.this, cityList, 800, new citiesInterface() {
                        @Override
                        public void setSelection(newCitiesModel citiesModel) {
                            tvDestination.setText(citiesModel.getCity());
                            city = citiesModel.getCity();
                            cityId = citiesModel.getId();
                        }
                    });
                    citesFragment.show(getSupportFragmentManager(), "citiesListFragment");
                } else {
                    // Cities are shown once loading finishes
                    progressDialog.show();
                    isClicked = true;
                    loadRequestedCities();
                }
            }
        });

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );

        // WRAP_CONTENT is -2, so min(min(-2, 10), 300) gives -2 and the list keeps wrap-content
        // height.
        layoutParams.height = Math.min(Math.min(layoutParams.height, 10), 300);

        // Apply the layout parameters to the RecyclerView
        rcv.setLayoutParams(layoutParams);

        // Both loads start with their flags false. isClicked is false here, so the startup city
        // load fills the list without opening the picker.
        loadWarehouse();
        loadRequestedCities();
    }

    /**
     * Fetches the city list with a Volley POST and fills cityList with names and ids. When the
     * user tapped the destination row first, it also opens the picker and closes the wait dialog.
     */
    private void loadRequestedCities() {


        // The list is replaced at once, so a picker opened earlier keeps its old list object.
        cityList = new ArrayList<>();
        String phone = NewOTPActivity.getPREF_PhoneNumber(CreateOrder.this);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, " https://shop.example/api/outlet/get_cities?phone=923000000000",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // This is a substring test on the raw text, so any "200" anywhere in the
                        // body sends it to JSON parsing.
                        if (response.contains("200")) {

                            try {

                                JSONObject jsonObject = new JSONObject(response);


                                JSONArray jsonArray = jsonObject.getJSONArray("data");
                                // Built again from the parsed array, so each successful load
                                // replaces the list instead of adding to it.
                                cityList = new ArrayList<>();
                                if (jsonArray.length() > 0) {
                                    for (int i = 0; i < jsonArray.length(); i++) {
                                        newCitiesModel citiesModel = new newCitiesModel();
                                        JSONObject c = jsonArray.getJSONObject(i);
                                        citiesModel.setCity((String) c.get("city_name"));
                                        // city_id must be a JSON integer. Any other type throws,
                                        // and the catch below shows it as a cities error.
                                        citiesModel.setId(String.valueOf((Integer) c.get("city_id")));
                                        cityList.add(citiesModel);
                                        // Set only when the array has at least one city; an empty
                                        // array leaves the flag false, so the next tap loads
                                        // again.
                                        isCitiesLoaded=true;
                                        if (i == jsonArray.length() - 1) {

                                            // The picker opens only after the last row is added,
                                            // so it shows the full list.
                                            if (isClicked) {
                                                progressDialog.dismiss();
                                                isClicked = false;
                                                newCitesFragment citesFragment = new newCitesFragment(CreateOrder.this, cityList,800, new citiesInterface() {
                                                    @Override
                                                    public void setSelection(newCitiesModel citiesModel) {
                                                        tvDestination.setText(citiesModel.getCity());
                                                        city = citiesModel.getCity();
                                                        cityId = citiesModel.getId();
                                                    }
                                                });
                                                citesFragment.show(getSupportFragmentManager(), "citiesListFragment");
                                            }

                                        }

                                    }
                                }

                            } catch (Exception ex) {
                                ex.printStackTrace();
                                Toast.makeText(CreateOrder.this, "Cities List Error " + ex.getMessage(), Toast.LENGTH_SHORT).show();
                            }

                        } else {
                            Toast.makeText(CreateOrder.this, "No City Found", Toast.LENGTH_SHORT).show();
                        }
                        // Called on every response path. When the picker branch already cleared
                        // isClicked, this only resets the flag.
                        dismissCityDialog();
                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            Toast.makeText(CreateOrder.this, "" + error.toString(), Toast.LENGTH_LONG).show();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                        dismissCityDialog();
                    }
                }) {
            // The request is sent with an empty header map.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> header = new HashMap<String, String>();

                return header;
            }
        };


        RequestQueue requestQueue = MyApplication.getRequestQueue(this);
        // Waits up to 150000 ms with zero retries, and the backoff multiplier of 1.0 has nothing
        // to scale.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(150000, 0, (float) 1.0));
        // Responses are not cached, so each load goes to the server.
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);

    }
    /**
     * Closes the wait dialog only when a tap started the load; a load started by onCreate leaves
     * the dialog alone. The flag is cleared either way.
     */
    private void dismissCityDialog() {
        if (isClicked && progressDialog != null) {
            try {
                progressDialog.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        isClicked = false;
    }
    /**
     * Makes the same three assignments as the inline city-picker callbacks.
     */
    public void setSelectedCity(newCitiesModel citiesModel) {
        tvDestination.setText(citiesModel.getCity());
        city = citiesModel.getCity();
        cityId = citiesModel.getId();
    }
    /**
     * Searches products by the given text and appends any matches to productItemArrayList. Matches
     * are added to what is already there, and a failure does nothing.
     */
    private void loadProducts(String data) {
        ProgressDialog progressDialog = new ProgressDialog(CreateOrder.this);
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        Call<SearchProductResponse> searchProductResponseCall = apiService.searchProduct(SharedPreferenceClass.getValue("dokaanToken", ""), data);
        searchProductResponseCall.enqueue(new Callback<SearchProductResponse>() {
            @Override
            public void onResponse(Call<SearchProductResponse> call, Response<SearchProductResponse> response) {
                if (response.isSuccessful()) {
                    ApiResponse<SearchProductResponse> searchProductResponseApiResponse = new ApiResponse<>(response.body());
                    // Only a body code of 200 with a non-empty product list adds anything.
                    if (searchProductResponseApiResponse.getData().getCode() == 200) {
                        SearchProductResponse searchProductResponse = searchProductResponseApiResponse.getData();
                        if (searchProductResponse.getProductList() != null && searchProductResponse.getProductList().size() > 0) {
                            productItemArrayList.addAll(searchProductResponse.getProductList());
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<SearchProductResponse> call, Throwable t) {

            }
        });
    }

    /**
     * The list is cleared before the request, so it is empty while the call is in flight. If the
     * response has code 200 but no warehouses, isDataloaded stays false and the next tap retries.
     * An HTTP error or a network failure shows a toast.
     */
    private void loadWarehouse() {
        // Cleared at the start so the list never mixes old entries with the next response.
        warehouseItemModelsList.clear();
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        Call<WarehouseResponse> warehouseResponseCall = apiService.getWarehouses(SharedPreferenceClass.getValue("dokaanToken", ""));
        warehouseResponseCall.enqueue(new Callback<WarehouseResponse>() {
            @Override
            public void onResponse(Call<WarehouseResponse> call, Response<WarehouseResponse> response) {

                // Logs the HTTP status and headers for every response before handling it.
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());
                if (response.isSuccessful()) {
                    ApiResponse<WarehouseResponse> warehouseResponse = new ApiResponse<>(response.body());
                    WarehouseResponse response1 = warehouseResponse.getData();
                    int code = response1.getCode();
                    if (code == 200 && response1.getData() != null && response1.getData().size() > 0) {
                        // Cleared again just before filling, so when two loads overlap the last
                        // response to arrive replaces the list instead of doubling it.
                        warehouseItemModelsList.clear();
                        isDataloaded = true;
                        for (int i = 0; i < response1.getData().size(); i++) {
                            WarehouseItemModel itemModel = response1.getData().get(i);
                            warehouseItemModelsList.add(itemModel);
                        }
                    }
                } else {
                    Toast.makeText(CreateOrder.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void onFailure(Call<WarehouseResponse> call, Throwable t) {
                // A network failure leaves isDataloaded unchanged, so a later tap can retry.
                Toast.makeText(CreateOrder.this, R.string.netErr, Toast.LENGTH_LONG).show();
            }
        });

    }

}
