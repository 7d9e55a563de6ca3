package com.eldetec.digidukaan.LogistictsManagement;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.Repository.Models.CityNew;
import com.eldetec.digidukaan.model.CatModel;
import com.eldetec.digidukaan.model.orders;
import com.eldetec.digidukaan.utils.AppSignatureHashHelper;
import com.eldetec.digidukaan.utils.ParentClass;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity that requests carrier load sheets as PDF links, picks a city from a spinner and loads
 * products from Firestore; it also acts as the listener for BulkLabelBottomSheet.
 */
public class generic_book_a_packet extends ParentClass implements AdapterView.OnItemSelectedListener, BulkLabelBottomSheet.BottomSheetListener {
    /**
     * Static, so this flag is shared by every instance of the activity, not kept per screen.
     */
    public static boolean isProductSheetOpened = false;
    ArrayList<String> citiesList, cityId;
    TextInputEditText tieCity;
    String stCity, stCityId;
    boolean isProgressShowing;
    boolean isAlreadyRunning = false;
    ArrayList<CityNew> newCityList;
    String[] items;
    Spinner sp;
    // Firebase
    private FirebaseFirestore db;

    ArrayList<String> idLists, nameList, status, priceList, urlList, InventoryList, MarketList;
    String store_url;

    ArrayList<CatModel> catModelArrayList;
    boolean isProductsLoaded, isOtherAdded;
    ProgressDialog progressDialog;
    RelativeLayout categoryrv;
    ArrayList<orders> orders;
    String urlTemp, urlLabelTemp;
    String number, tracking_number, order_no;
    CatModel catModelTemp;

    /**
     * Reads the order_no, tracking_number and number fields, so they must be set before this is
     * called; it posts one order to the Swyft load sheet endpoint.
     */
    private void sendGenerateLoadSheetRequestSwyft() {
        List<String> orderNumber = new ArrayList<>();
        List<String> trackingNumber = new ArrayList<>();

        JSONArray orderNumber_arr = new JSONArray();
        JSONArray tracking_arr = new JSONArray();

        String order_number = order_no;
        String tracking_number_str = tracking_number;


        orderNumber_arr.put(order_number);
        tracking_arr.put(tracking_number_str);

        orderNumber.add(order_number);
        trackingNumber.add(tracking_number_str);

        orders request = new orders();
        request.setOrder_number(order_number);
        request.setTracking_number(tracking_number_str);
        // The shared orders list grows by one entry on every call and is never cleared here.
        orders.add(request);

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                " https://shop-api.example/api/swyft/generate_load_sheet", response -> {

            // Success is decided by the body text containing "200" anywhere; the body is then
            // parsed as a JSON object that must hold a "data" object, or the JSONException path
            // only logs.
            if (response.contains("200")) {
                try {
                    JSONObject object = new JSONObject(response);
                    JSONObject data_obj = object.getJSONObject("data");
                    if (data_obj.has("pdf_link")) {
                        //making pdf link and opening intent

                        String pdf_link = data_obj.getString("pdf_link");

                        // Only http and https links are opened; any other value shows a toast
                        // instead.
                        if (pdf_link.startsWith("https://") || pdf_link.startsWith("http://")) {

                            //converting string to url
                            Uri webpage = Uri.parse(pdf_link);
                            try {
                                // First asks for an app that handles application/pdf; if none
                                // exists, the catch falls back to a plain view of the same URI,
                                // which a browser can take.
                                Intent intent1 = new Intent(Intent.ACTION_VIEW);
                                intent1.setDataAndType(webpage, "application/pdf");
                                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent1);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                                Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                                startActivity(intent);
                            }
                        } else {
                            Toast.makeText(this, "Invalid Url", Toast.LENGTH_SHORT).show();
                        }

                        // Reached only when pdf_link is present, so other success bodies leave the
                        // dialog showing.
                        progressDialog.dismiss();

                    } else {
                        Toast.makeText(this, "Something went wrong please try again later", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                createErrorDialog(response);
            }
        }, volleyError -> {
            try {

                // volleyError.getMessage() may be null; any exception from showing the dialog is
                // caught and only logged.
                createErrorDialog(volleyError.getMessage());

            } catch (Exception e) {

                e.printStackTrace();
            }
        }) {
            // Volley builds the body from getParams when it sends the request, so the fields are
            // read then, not at call time; the [0] keys form single-element form arrays.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("phone", number);
                // Each endpoint is sent its own fixed gateway_id; keep each value paired with its
                // URL.
                params.put("gateway_id", "9");
                params.put("orders[0]", order_no);
                params.put("tracking_numbers[0]", tracking_number);
                params.put("source", "android");
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        // 150 * 1000 = 150000 ms timeout with zero retries, so the POST is sent exactly once and
        // may wait two and a half minutes.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(150 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Same request as the Swyft variant; a non-empty check_for_label switches to the bulk label
     * sheet instead of opening the link.
     */
    private void sendGenerateLoadSheetRequestBluex(String check_for_label) {
        List<String> orderNumber = new ArrayList<>();
        List<String> trackingNumber = new ArrayList<>();

        JSONArray orderNumber_arr = new JSONArray();
        JSONArray tracking_arr = new JSONArray();

        String order_number = order_no;
        String tracking_number_str = tracking_number;


        orderNumber_arr.put(order_number);
        tracking_arr.put(tracking_number_str);

        orderNumber.add(order_number);
        trackingNumber.add(tracking_number_str);

        orders request = new orders();
        request.setOrder_number(order_number);
        request.setTracking_number(tracking_number_str);
        orders.add(request);

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                " https://shop-api.example/api/bluex/generate_load_sheet", response -> {

            if (response.contains("200")) {
                try {
                    JSONObject object = new JSONObject(response);
                    JSONObject data_obj = object.getJSONObject("data");
                    if (data_obj.has("pdf_link")) {

                        String pdf_link = data_obj.getString("pdf_link");

                        // Unlike the other carriers, any non-empty link is opened, with no scheme
                        // check.
                        if (pdf_link != null && pdf_link.length() > 0) {
                            if (check_for_label != null && check_for_label.length() > 0) {

                                // Kept in fields because the sheet is created without arguments;
                                // both must be set before show().
                                urlTemp = pdf_link;
                                urlLabelTemp = check_for_label;

                                BulkLabelBottomSheet bottomSheet = new BulkLabelBottomSheet();
                                // Not cancelable, so the sheet closes only through its own
                                // actions.
                                bottomSheet.setCancelable(false);
                                bottomSheet.show(getSupportFragmentManager(), "BulkLabelBottomSheet");

                            } else {
                                //converting string to url
                                Uri webpage = Uri.parse(pdf_link);
                                Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                                startActivity(intent);
                            }
                        }

                        progressDialog.dismiss();

                    } else
                        Toast.makeText(this, "Something went wrong please try again later", Toast.LENGTH_SHORT).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else
                createErrorDialog(response);
        }, volleyError -> {
            try {

                createErrorDialog(volleyError.getMessage());

            } catch (Exception e) {

                e.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("phone", number);
                params.put("gateway_id", "13");
                params.put("orders[0]", order_no);
                params.put("tracking_numbers[0]", tracking_number);
                params.put("source", "android");
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(150 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Movex variant of the load sheet request; it fails with nothing shown when pdf_link is
     * missing or not http(s).
     */
    private void sendGenerateLoadSheetRequestMovex() {
        List<String> orderNumber = new ArrayList<>();
        List<String> trackingNumber = new ArrayList<>();

        JSONArray orderNumber_arr = new JSONArray();
        JSONArray tracking_arr = new JSONArray();

        String order_number = order_no;
        String tracking_number_str = tracking_number;


        orderNumber_arr.put(order_number);
        tracking_arr.put(tracking_number_str);

        orderNumber.add(order_number);
        trackingNumber.add(tracking_number_str);

        orders request = new orders();
        request.setOrder_number(order_number);
        request.setTracking_number(tracking_number_str);
        orders.add(request);

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                " https://shop-api.example/api/movex/generate_load_sheet", response -> {

            // Dismissed before any branching, so every server response closes the dialog, error
            // bodies included.
            progressDialog.dismiss();

            if (response.contains("200")) {
                try {
                    JSONObject object = new JSONObject(response);
                    JSONObject data_obj = object.getJSONObject("data");
                    if (data_obj.has("pdf_link")) {
                        //making pdf link and opening intent

                        String pdf_link = (String) data_obj.get("pdf_link");

                        // The cast above needs pdf_link to be a JSON string.
                        if (pdf_link.startsWith("https://") || pdf_link.startsWith("http://")) {

                            //converting string to url
                            Uri webpage = Uri.parse(pdf_link);
                            try {
                                Intent intent1 = new Intent(Intent.ACTION_VIEW);
                                intent1.setDataAndType(webpage, "application/pdf");
                                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent1);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                                Toast.makeText(this, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
                                Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
                                startActivity(intent);
                            }
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else
                createErrorDialog(response);


        }, volleyError -> {
            try {

                createErrorDialog(volleyError.getMessage());

            } catch (Exception e) {

                e.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("phone", number);
                params.put("gateway_id", "7");
                params.put("orders[0]", order_no);
                params.put("tracking_numbers[0]", tracking_number);
                params.put("source", "android");
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(150 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    /**
     * Resets the text, the selection and all three city lists before refetching, so entries from
     * an earlier fetch are not mixed with new ones.
     */
    private void loadRequestedCities() {
        tieCity.setText("Select City");
        stCity = null;
        citiesList.clear();
        cityId.clear();
        items = null;
        newCityList.clear();
        fetchNewCities();
    }

    /**
     * Clears the product lists, then loads at most one product: the newest by created_at among
     * those with status "0".
     */
    private void loadProducts() {
        new ProgressDialog(this);
        idLists.clear();
        nameList.clear();
        status.clear();
        priceList.clear();
        urlList.clear();
        InventoryList.clear();
        MarketList.clear();
        store_url = Dashboard.getPREF_Url(this);
        String phoneNumber = NewOTPActivity.getPREF_PhoneNumber(getApplicationContext());
        db.document("Business/" + phoneNumber + "/" + "categories" + "/" + "categoriesDocument");

        Dashboard.getPREF_FirstProduct(getApplicationContext());
        // An equality filter on one field with orderBy on another needs a composite Firestore
        // index.
        Query docRef =
                db.collection("Business/" + phoneNumber + "/" + "products" + "/")
                        .whereEqualTo("status", "0")
                        .orderBy("created_at", Query.Direction.DESCENDING).limit(1);
        docRef.get().addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
            @Override
            public void onComplete(Task<QuerySnapshot> task) {
                if (task.isSuccessful()) {
                    HashMap<String, Object> cat = new HashMap<>();
                    List<HashMap<String, Object>> catarr = new ArrayList<>();
                    List<String> asd = new ArrayList<>();
                    for (QueryDocumentSnapshot document : task.getResult()) {
                        asd.add(document.getId());
                        // idLists and catarr are filled in the same loop, so index i in both
                        // refers to the same document; idLists must be empty beforehand.
                        idLists.add(document.getId());
                        cat = (HashMap<String, Object>) document.getData();
                        catarr.add(cat);
                    }
                    Log.d(AppSignatureHashHelper.TAG, asd.toString());

                    if (catarr.size() >= 1) {
                        int catarrsize = catarr.size();
                        for (int i = 0; i < catarrsize; i++) {
                            String status = (String) catarr.get(i).get("status");
                            String categoryId = (String) catarr.get(i).get("categories");

                            if (status != null) {
                                CatModel catModel = new CatModel();
                                catModel.setCatId(idLists.get(i));
                                catModel.setName(((String) catarr.get(i).get("name")));
                                String text = catarr.get(i).get("urls").toString();
                                if (text != null) {
                                    // first entry of the list's string form, without brackets
                                    String[] parts = text.split(",");
                                    String urls_str = parts[0];

                                    urls_str = urls_str.replace("[", "");
                                    urls_str = urls_str.replace("]", "");

                                    catModel.setUrl(urls_str);
                                }
                                catModel.setCategoryId(categoryId);
                                catModelArrayList.add(catModel);
                                new CatModel();
                            }
                            // Completion runs once, after the last document.
                            if (i == catarrsize - 1) {
                                if (catModelTemp != null && !isOtherAdded) {
                                    isOtherAdded = true;
                                }
                                isProductsLoaded = true;
                                if (isProgressShowing) {
                                    isProgressShowing = false;
                                    progressDialog.dismiss();
                                    // If the user was waiting on the dialog, re-clicking the
                                    // category view continues the action that was held back until
                                    // products loaded.
                                    categoryrv.performClick();
                                }
                            }
                        }
                    } else {
                        // An empty result still marks products as loaded, so a waiting dialog is
                        // not left open.
                        isProductsLoaded = true;
                        if (isProgressShowing) {
                            isProgressShowing = false;
                            progressDialog.dismiss();
                            categoryrv.performClick();
                        }
                    }
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
            }
        });
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is ignored, so its entry is never applied as a choice; items and cityId must
        // stay index-aligned from 0.
        if (position == 0) {
        } else {
            String s = items[position];
            tieCity.setError(null);
            tieCity.setText(s);
            stCityId = cityId.get(position);
            sp.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        sp.setVisibility(View.GONE);
    }
    
    /**
     * Resets both flags so the product sheet can be opened again.
     */
    public void closeBottomSheetCheck() {
        isProductSheetOpened = false;
        isAlreadyRunning = false;
    }
}
