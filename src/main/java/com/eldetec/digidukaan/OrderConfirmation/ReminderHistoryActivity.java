/*
 * Shows a paged history of message-balance entries fetched from the subscription history endpoint,
 * with tab filters and a text search over the rows loaded so far. getHistory requests one page at
 * a time, appends the parsed rows to arrayList and then calls loadReminderFiltersData. That method
 * rebuilds the visible list from arrayList for the current filter and reapplies any active search
 * through the adapter's filter. The page, lastPage, isLoading and isLastPage fields are shared by
 * the scroll listener and the request callbacks, so only one page request runs at a time and
 * paging stops after the last page. changeFilterColors runs after each rebuild to highlight the
 * tab matching filter.
 */
package com.eldetec.digidukaan.OrderConfirmation;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.Adapters.CommonModel;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.Urls;
import com.eldetec.digidukaan.utilis.WrapContentLinearLayoutManager;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReminderHistoryActivity extends ParentClass {

    RecyclerView recyclerView;
    ImageButton ibBack;
    ImageView ivSearch,ivClear;
    RelativeLayout rlSearch;
    private EditText etSearch, etHidden;

    private AllRemindersHistoryAdapter adapter;

    private String language="";

    /**
     * arrayList collects every row loaded so far across pages; clientList is the subset matching
     * the current filter; recyclerList is the list handed to the adapter and is refilled from
     * clientList on each rebuild.
     */
    private ArrayList<CommonModel> clientList,arrayList,recyclerList;
    private TextView tvAll,tvPending,tvToday;

    /**
     * Holds one of "all", "Remainder" or "Transactional"; any other value falls to the default
     * branches, which show every row and highlight the All tab.
     */
    private String filter = "all";
    private String sorting = "recent";

    private boolean searchEnabled=false;
    private ProgressDialog progressDialog;

    /**
     * page is the next page to request, starting at 1 and advanced only after a successful
     * response; lastPage comes from the server's last_page and defaults to 1.
     */
    private int page=1;
    private int lastPage=1;

    /**
     * isLoading blocks the scroll listener while a request is in flight; isLastPage stops further
     * requests once page passes lastPage.
     */
    private boolean isLoading=false;
    private boolean isLastPage=false;

    TextView tvB1, balnace;
    int whatsappCount, ConfirmOrderCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        language=loadLanguage();
        setContentView(R.layout.activity_reminder_history);

        etHidden=findViewById(R.id.etHidden);
        ivSearch=findViewById(R.id.ivSearch);
        etSearch=findViewById(R.id.etSearch);
        ivClear=findViewById(R.id.ivClear);
        ibBack=findViewById(R.id.ibBack);
        recyclerView=findViewById(R.id.recyclerView);
        rlSearch=findViewById(R.id.rlSearch);
        tvAll=findViewById(R.id.tvAll);
        tvPending=findViewById(R.id.tvPending);
        tvToday=findViewById(R.id.tvToday);
        tvB1=findViewById(R.id.tvB1);

        // The second argument is the default, and both int fields are still 0 here, so a missing
        // key shows 0.
        whatsappCount = SharedPreferenceClass.getIntegerValue("whatsappCount", whatsappCount);
        ConfirmOrderCount = SharedPreferenceClass.getIntegerValue("orderConSms", ConfirmOrderCount);

        balnace = findViewById(R.id.tvB);
        balnace.setText("" + whatsappCount);
        tvB1.setText("" + ConfirmOrderCount);
        clientList=new ArrayList<>();
        arrayList=new ArrayList<>();
        recyclerList=new ArrayList<>();

        progressDialog=new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);

        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(ReminderHistoryActivity.this,RecyclerView.VERTICAL,false));

        ibBack.setOnClickListener(v -> finish());

        // Focusing the search box marks search as active, so later list rebuilds reapply the typed
        // text instead of clearing it.
        etSearch.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
               searchEnabled=true;
               ivClear.setVisibility(View.VISIBLE);
            }
        });

        // Makes the search box focusable and asks for the soft keyboard; a null input method
        // service makes requireNonNull throw, which is caught and only logged.
        ivSearch.setOnClickListener(v -> {
            etSearch.setFocusable(true);
            etSearch.setFocusableInTouchMode(true);
            try {
                InputMethodManager imgr = (InputMethodManager) ReminderHistoryActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                Objects.requireNonNull(imgr).showSoftInput(etSearch, InputMethodManager.SHOW_IMPLICIT);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        });

        // Turns search off and rebuilds the list for the current filter; with searchEnabled false
        // the rebuild empties the search box, which fires the text watcher with an empty string.
        ivClear.setOnClickListener(v -> {

            searchEnabled=false;
            ivClear.setVisibility(View.GONE);
            loadReminderFiltersData(filter);

        });

        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Filters the adapter's rows on every keystroke; before the first page arrives the
            // adapter is null and typing has no effect.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (adapter != null) {
                    adapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Each tab stores its filter key and rebuilds from rows already loaded, without a new
        // request; the Pending tab maps to "Remainder" and the Today tab to "Transactional".
        tvAll.setOnClickListener(view -> {
            filter = "all";
            loadReminderFiltersData("all");
        });

        tvPending.setOnClickListener(view -> {
            filter = "Remainder";
            loadReminderFiltersData("Remainder");
        });

        tvToday.setOnClickListener(view -> {
            filter = "Transactional";
            loadReminderFiltersData("Transactional");
        });


        recyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {

            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                try {

                    // Skips the check while a page is loading or after the last page, so a burst
                    // of scroll events triggers at most one request.
                    if (!isLoading && !isLastPage) {

                        LinearLayoutManager layoutManager = (LinearLayoutManager)
                                recyclerView.getLayoutManager();

                        // Example: with 10 rows loaded, the first visible row at position 6 and 4
                        // rows on screen, 4 + 6 >= 10 holds and the next page is requested; a
                        // position of -1, meaning no row is laid out, is excluded.
                        int visibleItemCount = layoutManager.getChildCount();
                        int totalItemCount = layoutManager.getItemCount();
                        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

                        // load the next page once the end of the list is visible
                        if ((visibleItemCount + firstVisibleItemPosition) >= totalItemCount
                                && firstVisibleItemPosition >= 0) {

                            getHistory();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Loads page 1 on creation; later pages come only from the scroll listener.
        getHistory();
    }

    /**
     * Requests the page numbered by page and, on success, appends its rows and rebuilds the
     * visible list. isLoading is set here and cleared on every outcome, including parse failures
     * and network errors, so the scroll listener can try again.
     */
    private void getHistory(){

        isLoading=true;
        progressDialog.show();

        String androidId = SharedPreferenceClass.getValue("androidId", "");
        String userId = SharedPreferenceClass.getValue("atUserId", "");
        String auth="Bearer "+SharedPreferenceClass.getValue("atToken", "");

        // The user, device and phone travel as query parameters, with walletId and categoryId
        // fixed at 1 and 7.
        String url=Urls.urls+"api/subscriptions/subscriptionHistory?userId="+userId+"&walletId=1&device_id="+androidId+"&categoryId=7"+
                "&mobile="+MyApplication.phone_without_plus+"&page="+page;

        Log.d("getSubscriptions",url);
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("getSubscriptions",response);
                try {

                    JSONObject object=new JSONObject(response);
                    int code=object.getInt("code");
                    String message=object.getString("message");

                    if(code==200){

                        JSONObject dataobject=object.getJSONObject("data");
                        try {
                            // A missing or non-integer last_page is treated as 1, so paging stops
                            // after this response.
                            lastPage=dataobject.getInt("last_page");
                        }catch (Exception e){
                            lastPage=1;
                        }
                        JSONArray jsonArray=dataobject.getJSONArray("data");
                        // Rows go into this page-local list first and are appended only after the
                        // whole array parses. If any row lacks a required field, the exception
                        // skips both the append and the page increment, so the next scroll asks
                        // for the same page again.
                        ArrayList<CommonModel> pageRows=new ArrayList<>();

                        for(int i=0;i<jsonArray.length();i++){

                            JSONObject object1=jsonArray.getJSONObject(i);
                            String ProductName=object1.getString("name");
                            String sentNumber=object1.getString("sentNumber");
                            int numberOfSms=object1.getInt("numberOfSms");
                            double balance=object1.getDouble("balance");
                            String type=object1.getString("type");
                            String status=object1.getString("status");

                            CommonModel dataModel = new CommonModel();
                            dataModel.setName(ProductName);
                            // The phone shown is "0" followed by remove92's result for sentNumber.
                            dataModel.setPhone("0"+remove92(sentNumber));
                            dataModel.setStatus(status);
                            dataModel.setAddress(object1.optString("address"));

                            // Any type other than "credit" is shown as a debit: for numberOfSms 5,
                            // a credit shows "+5" in green and anything else "-5" in red.
                            if (type.equals("credit")) {
                                dataModel.setShowAmount("+" + numberOfSms);
                                dataModel.setAmountColor(Color.parseColor("#009900"));
                            } else {
                                dataModel.setShowAmount("-" + numberOfSms);
                                dataModel.setAmountColor(Color.parseColor("#F00000"));
                            }
                            dataModel.setLong_balance(balance);
                            // US grouping is used whatever the device locale, so 12345.5 becomes
                            // "Balance: 12,345.5".
                            dataModel.setBankName("Balance: " + NumberFormat.getNumberInstance(Locale.US).format(balance));
                            pageRows.add(dataModel);
                        }

                        arrayList.addAll(pageRows);
                        page=page+1;
                        isLoading=false;

                        // Example: with last_page 3, page becomes 4 after page 3 loads, so
                        // isLastPage is set and scrolling requests nothing more.
                        if(page>lastPage){
                            isLastPage=true;
                        }

                        // An empty first page leaves the list untouched, so no adapter exists
                        // until at least one row has loaded.
                        if(arrayList.size()>0){
                            loadReminderFiltersData(filter);
                        }

                    }else if(code==403){
                        isLoading=false;
                        dialogerror(message);
                    }
                    else {
                        isLoading=false;
                        dialogerror(message);
                    }

                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    isLoading=false;
                    progressDialog.dismiss();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                isLoading=false;
                progressDialog.dismiss();
                // Network or HTTP failures show Volley's error text; page is not advanced, so the
                // next qualifying scroll retries the same page.
                Toast.makeText(ReminderHistoryActivity.this, error.toString(), Toast.LENGTH_SHORT).show();
            }
        }) {
            /**
             * Passing some request headers*
             */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                // The bearer token stored under atToken is sent with every page request.
                headers.put("authorization", auth);
                return headers;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue(this);
        // Sets an initial timeout of 150000 ms; with a maximum retry count of -1, Volley does not
        // retry a timed-out request, and caching is off so each page comes from the server.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(150000, -1, 1.0f));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }


    /**
     * Rebuilds the displayed rows from every loaded row for the given filter key and stores that
     * key in the field. Matching is a case-sensitive substring test on the row name, so
     * "Remainder" selects names containing that exact text. It is called after each page load and
     * on tab or clear clicks; any exception is caught and only logged.
     */
    public void loadReminderFiltersData(String filter) {
        try {
            this.filter = filter;

            if (clientList == null) {
                clientList = new ArrayList<>();
            } else {
                clientList.clear();
            }
            switch (filter) {

                case "Remainder":
                    for(int i=0;i<arrayList.size();i++){
                        if (arrayList.get(i).getName().contains("Remainder")) {
                            clientList.add(arrayList.get(i));
                        }
                    }
                    break;

                case "Transactional":
                    for(int i=0;i<arrayList.size();i++){
                        if (arrayList.get(i).getName().contains("Transactional")) {
                            clientList.add(arrayList.get(i));
                        }
                    }
                    break;

                default:
                    clientList.addAll(arrayList);
                    break;
            }

            // The same recyclerList object passed to the adapter's constructor is cleared and
            // refilled, not replaced, before notifyDataSetChanged is called.
            if (recyclerList == null) {
                recyclerList = new ArrayList<>();
            } else {
                recyclerList.clear();
            }
            recyclerList.addAll(clientList);

            if (adapter == null) {
                adapter = new AllRemindersHistoryAdapter(this, recyclerList);
                recyclerView.setAdapter(adapter);
            } else adapter.notifyDataSetChanged();

            // An active search is reapplied to the refreshed rows; otherwise the box is emptied
            // and loses focus.
            if (searchEnabled) {
                if (adapter!= null) {
                    adapter.getFilter().filter(etSearch.getText().toString().trim());
                }
            } else {
                etSearch.setText("");
                int num = adapter!= null ? adapter.getItemCount() : 0;
                etSearch.clearFocus();
            }

            // Hides the soft keyboard using the window token of etHidden, which sits in the same
            // window as the search box.
            try {
                InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
                Objects.requireNonNull(imm).hideSoftInputFromWindow(etHidden.getWindowToken(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            changeFilterColors();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gives the tab matching filter the graybutton background and orange text, and the other two
     * the rounded gray background and heading color; unknown keys highlight All.
     */
    private void changeFilterColors() {
        switch (filter) {

            case "Remainder":
                tvAll.setBackground(ContextCompat.getDrawable(this, R.drawable.gray_25dp_rounded));
                tvPending.setBackground(ContextCompat.getDrawable(this, R.drawable.graybutton));
                tvToday.setBackground(ContextCompat.getDrawable(this, R.drawable.gray_25dp_rounded));

                tvAll.setTextColor(getColor(R.color.headingTxtColor));
                tvPending.setTextColor(getColor(R.color.BtnNewOrange));
                tvToday.setTextColor(getColor(R.color.headingTxtColor));
                break;
            case "Transactional":
                tvAll.setBackground(ContextCompat.getDrawable(this, R.drawable.gray_25dp_rounded));
                tvPending.setBackground(ContextCompat.getDrawable(this, R.drawable.gray_25dp_rounded));
                tvToday.setBackground(ContextCompat.getDrawable(this, R.drawable.graybutton));

                tvAll.setTextColor(getColor(R.color.headingTxtColor));
                tvPending.setTextColor(getColor(R.color.headingTxtColor));
                tvToday.setTextColor(getColor(R.color.BtnNewOrange));
                break;

            default:
                tvAll.setBackground(ContextCompat.getDrawable(this, R.drawable.graybutton));
                tvPending.setBackground(ContextCompat.getDrawable(this, R.drawable.gray_25dp_rounded));
                tvToday.setBackground(ContextCompat.getDrawable(this, R.drawable.gray_25dp_rounded));

                tvAll.setTextColor(getColor(R.color.BtnNewOrange));
                tvPending.setTextColor(getColor(R.color.headingTxtColor));
                tvToday.setTextColor(getColor(R.color.headingTxtColor));
        }
    }

    /**
     * Shows a non-cancelable error dialog with the server message; the cross button is the only
     * way out, and it dismisses the dialog and finishes the activity. A failing show is caught and
     * logged.
     */
    private void dialogerror(String  message) {
        final Dialog dialogerror = new Dialog(this);
        dialogerror.setContentView(R.layout.dialog_airtime_error);
        dialogerror.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tverrrorHeading = dialogerror.findViewById(R.id.tverrrorHeading);
        dialogerror.setCancelable(false);
        TextView tverrorDiscription = dialogerror.findViewById(R.id.tverrorDiscription);

        ImageView btncross = dialogerror.findViewById(R.id.btncross);
        dialogerror.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        btncross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogerror.dismiss();
                finish();

            }
        });
        tverrorDiscription.setText(message);
        try {
            dialogerror.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
