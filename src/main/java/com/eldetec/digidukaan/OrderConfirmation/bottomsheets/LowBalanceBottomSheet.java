/*
 * Shows a bottom sheet of subscription packages for one category, fetched from the server, along
 * with a stored message count, and lets the user buy the selected package. subId picks the layout
 * and is sent as the category ID once the view exists. On Buy, the selected package's price is
 * checked against the stored airtime balance. If the balance is lower, the callback receives the
 * package and the sheet closes; otherwise an activation POST is sent. Both requests go through the
 * app's shared Volley queue with a bearer token from stored preferences, hand off to the host's
 * otppin on code 403, and show other non-200 codes in an error dialog.
 */
package com.eldetec.digidukaan.OrderConfirmation.bottomsheets;

import static com.eldetec.digidukaan.utils.SharedPreferenceClass.getIntegerValue;
import static com.eldetec.digidukaan.utils.SharedPreferenceClass.getValue;
import static com.eldetec.digidukaan.utils.SharedPreferenceClass.setBooleanValue;
import static com.eldetec.digidukaan.utils.SharedPreferenceClass.setIntegerValue;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.Adapters.CommonModel;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.OrderDetail;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.Adapter.SubscriptionsAdapter;
import com.eldetec.digidukaan.WalletNew.Models.SubscriptionModel;
import com.eldetec.digidukaan.WalletNew.Urls;
import com.eldetec.digidukaan.interfaces.OrderConfirmationPurchaseIN;
import com.eldetec.digidukaan.utilis.WrapContentLinearLayoutManager;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.facebook.FacebookSdk;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LowBalanceBottomSheet extends BottomSheetDialogFragment implements OrderConfirmationPurchaseIN {
    View view;
    /**
     * Receives the selected package when the balance is too short; a null value makes onCreate
     * dismiss the sheet.
     */
    OrderConfirmationPurchaseIN singleAcction;
    private Context context;
    private ArrayList<CommonModel> arrayList;
    private ArrayList<String> selectedIds;
    Button btnBuy;
    /**
     * 8 and 9 choose their own layouts and any other value the default; the same number is sent as
     * categoryID.
     */
    int subId;
    LinearLayout linearProgress;
    RecyclerView recyclerView;
    private ArrayList<CommonModel> recyclerList;
    /**
     * Filled by getSubscriptions with the first item pre-selected, and scanned by the Buy handler.
     */
    private ArrayList <SubscriptionModel> list;
    /**
     * Read once from preferences in onCreateView and compared against package prices on Buy.
     */
    double airtimeBalance;

    /**
     * The body is empty, so calls that reach this sheet through the interface have no effect.
     */
    @Override
    public void showBottomSheet(String name, int id, double price) {

    }

    /**
     * Leaves context, arrayList and selectedIds null; only the callback and category are kept.
     */
    public LowBalanceBottomSheet(OrderConfirmationPurchaseIN singleAcction, int subId){
        this.singleAcction = singleAcction;
        this.subId = subId;
    }

    /**
     * subId stays 0 here, so the default low_sms layout is inflated and categoryID=0 is requested.
     */
    public LowBalanceBottomSheet(Context context, ArrayList<CommonModel> arrayList, ArrayList<String> selectedIds, OrderConfirmationPurchaseIN singleAcction) {
        this.context = context;
        this.arrayList = arrayList;
        this.selectedIds = selectedIds;
        this.singleAcction = singleAcction;
    }

    /**
     * Used when the framework re-creates the sheet; singleAcction stays null, so onCreate
     * dismisses it.
     */
    public LowBalanceBottomSheet() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A sheet rebuilt by the framework has no callback to report to, so it closes itself.
        if(singleAcction==null){
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // For example, 8 gives sms_oc_low, 9 gives low_oc_call, and 0 or any other value gives
        // low_sms.
        if(subId == 8){
            view = inflater.inflate(R.layout.sms_oc_low, container, false);
        }else if(subId == 9){
            view = inflater.inflate(R.layout.low_oc_call,container,false);
        }else{
            view = inflater.inflate(R.layout.low_sms, container, false);
        }
        TextView tvBalance = view.findViewById(R.id.tvBalance);
        btnBuy = view.findViewById(R.id.btnBuy);
        recyclerView = view.findViewById(R.id.recyclerView);
        linearProgress = view.findViewById(R.id.linearProgress);
        // Created before the fetch starts, so a Buy tap before data arrives finds an empty list
        // and does nothing.
        list = new ArrayList<>();
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(requireActivity(), LinearLayoutManager.HORIZONTAL, false));

        // Shows the stored "orderConSms" count, or 0 if none is saved.
        tvBalance.setText(String.valueOf(getIntegerValue("orderConSms", 0)));

        // The balance is stored as text, so "12.5" becomes 12.5, and a value that does not parse
        // falls back to 0.
        try {
            airtimeBalance = Double.parseDouble(getValue("airtimebalance","0"));
        }catch(Exception ignored){
            airtimeBalance=0;
        }


        // Only the first selected item is acted on, and the return stops the scan after it.
        btnBuy.setOnClickListener(v -> {
            if(list.size()>0)
                for (int i=0;i<list.size(); i++){
                    if(list.get(i).isSelected()){
                        // The comparison is strict, so with balance 50 a price of 50 activates
                        // directly, while a price of 60 goes to the callback.
                        if(airtimeBalance<list.get(i).getPrice()) {
                            // Both host types make the same call; under any other activity no
                            // callback is made, but the sheet still dismisses.
                            if(requireActivity() instanceof OrderDetail)
                                singleAcction.showBottomSheet(list.get(i).getName(), list.get(i).getId(),list.get(i).getPrice());
                            else if(requireActivity() instanceof Dashboard)
                                singleAcction.showBottomSheet(list.get(i).getName(), list.get(i).getId(),list.get(i).getPrice());

                            dismiss();
                        }else{
                            activateSubscription(list.get(i).getId());
                        }
                        return;
                    }
                }
        });

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fetching waits until the view exists because the response handlers touch recyclerView
        // and linearProgress.
        getSubscriptions(String.valueOf(subId));
    }

    private void getSubscriptions(String catID) {
        // Cleared first so that a repeated fetch does not append onto earlier items.
        list.clear();
        String id = getValue("androidId", "");
        String atUserId = getValue("atUserId", "");
        // Sent as the authorization header by the getHeaders override below.
        String authToken = "Bearer "+getValue("atToken", "");

        String url = Urls.urls + "api/subscriptions/getSubscriptionsV2?userId="+atUserId+"&walletId=1&device_id="+id+"&categoryID="+catID+"&system=android&source=digidokaan";

        final StringRequest stringRequest = new StringRequest(Request.Method.GET, url, (Response.Listener<String>) response -> {
            Log.d("getSubscriptions", response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                int responseCode = jsonObject.getInt("code");
                String msg = jsonObject.getString("message");
                // The status is the "code" field in the JSON body, not the HTTP status.
                if (responseCode == 200) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // A missing or mistyped field in any item throws into the catch below. The
                    // spinner is then hidden and the error is shown.
                    for(int j=0; j<jsonArray.length(); j++){
                        JSONObject jsonObject1 = jsonArray.getJSONObject(j);

                        int id1 = jsonObject1.getInt("id");
                        String itemQty = jsonObject1.getString("itemQty");
                        String description = jsonObject1.getString("description");
                        String category = jsonObject1.getString("category");
                        double price = jsonObject1.getDouble("price");
                        int expireInDays = jsonObject1.getInt("expireInDays");
                        String qtyType = jsonObject1.getString("qtyType");
                        String activationDate = jsonObject1.getString("activationDate");
                        String subIcon = jsonObject1.getString("subIcon");
                        boolean activateStatus = jsonObject1.getBoolean("activateStatus");
                        int remainingDays = jsonObject1.getInt("remainingDays");

                        SubscriptionModel model = new SubscriptionModel();
                        model.setId(id1);
                        model.setName(itemQty);
                        model.setDescription(description);
                        model.setCategory(category);
                        model.setPrice(price);
                        model.setExpireInDays(expireInDays);
                        model.setQtyType(qtyType);
                        model.setIconPath(subIcon);
                        model.setActivationDate(activationDate);
                        model.setSubscribed(activateStatus);
                        model.setRemainingDays(remainingDays);

                        // Written once per item, so the stored flag and days end up holding the
                        // values of the last item in the array.
                        setBooleanValue("isSubscribed",activateStatus);
                        setIntegerValue("remainingDays",remainingDays);

                        // Pre-selecting the first package gives Buy a target even if the user
                        // never taps one.
                        if(j == 0)
                            model.setSelected(true);

                        list.add(model);
                    }

                    // The adapter is attached only after the whole array parses; on a parse error
                    // the list is never shown.
                    SubscriptionsAdapter subAdapter = new SubscriptionsAdapter(requireActivity(), list);
                    recyclerView.setAdapter(subAdapter);

                    linearProgress.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);

                }else if(responseCode == 403){
                    ((ParentClass)requireActivity()).otppin(requireActivity(), "");
                    // Code 403 has just passed control to the host's otppin, which requires the
                    // activity to be a ParentClass, and the sheet then closes.
                    dismiss();
                }else{
                    linearProgress.setVisibility(View.GONE);
                    // Any other code shows the server's message in a modal dialog.
                    dialogerror(msg);
                }

            } catch (Exception e) {
                e.printStackTrace();
                linearProgress.setVisibility(View.GONE);
                if (getContext() != null)
                    Toast.makeText(getContext(), e.toString(), Toast.LENGTH_SHORT).show();
            }
        }, error -> {
            try {
                linearProgress.setVisibility(View.GONE);
                // requireActivity throws if the sheet is detached; the enclosing try catches that
                // and only logs it.
                Toast.makeText(requireActivity(), error.toString(), Toast.LENGTH_SHORT).show();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("authorization",authToken);
                return params;
            }
        };

        String timeout = "15000";
        // The app's one queue is built on the application context, so it does not hold onto
        // this fragment's activity.
        RequestQueue queue = MyApplication.getRequestQueue(FacebookSdk.getApplicationContext());
        int socketTimeout = Integer.parseInt(timeout);
        // The timeout is 15000 × 10 = 150000 ms, and with -1 retries Volley makes no second
        // attempt after the first one times out.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout * 10, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        // Caching is off, so each opening of the sheet fetches fresh package data.
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);
    }

    private void activateSubscription(int subscriptionID) {
        // Buy is disabled and the list is swapped for the spinner while the request runs. Every
        // outcome except success turns these back.
        btnBuy.setEnabled(false);
        linearProgress.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        String androidId = getValue("androidId", "");
        String userId = getValue("atUserId", "");
        String authToken = "Bearer "+getValue("atToken", "");

        // The type is fixed to sms-subscriptions whatever subId the sheet was opened with.
        String url = Urls.urls+"api/subscriptions/activateSubscriptionUpdate?userId="+userId+"&walletId=1&device_id="+androidId+"&type=sms-subscriptions&subscriptionID="+subscriptionID+"&system=android&source=digidokaan";

        final StringRequest stringRequest = new StringRequest(Request.Method.POST, url, (Response.Listener<String>) response -> {
            Log.d("activateSubscription", response);
            // The spinner is hidden before parsing, so every branch below, including a parse
            // failure, leaves it hidden.
            linearProgress.setVisibility(View.GONE);
            try {
                JSONObject jsonObject = new JSONObject(response);
                int responseCode = jsonObject.getInt("code");
                String msg = jsonObject.getString("message");
                if (responseCode == 200) {
                    JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                    String description = jsonObject1.getString("description");

                    ((ParentClass)requireActivity()).airtimeUseralready(requireActivity());

                    // Set after the host's airtimeUseralready call, so the stored flag reflects
                    // the activation the server just confirmed.
                    setBooleanValue("isSubscribed", true);

                    // The confirmation text comes from data.description, not from the top-level
                    // message.
                    Toast.makeText(requireActivity(), description, Toast.LENGTH_SHORT).show();
                    dismiss();
                }else if(responseCode == 403){
                    btnBuy.setEnabled(true);
                    recyclerView.setVisibility(View.VISIBLE);
                    ((ParentClass)requireActivity()).otppin(requireActivity(), "");
                    dismiss();
                }else{
                    btnBuy.setEnabled(true);
                    recyclerView.setVisibility(View.VISIBLE);
                    dialogerror(msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
                btnBuy.setEnabled(true);
                recyclerView.setVisibility(View.VISIBLE);
                if (getContext() != null)
                    Toast.makeText(getContext(), e.toString(), Toast.LENGTH_SHORT).show();
            }
        }, error -> {
            btnBuy.setEnabled(true);
            linearProgress.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            if (getContext() != null)
                Toast.makeText(getContext(), error.toString(), Toast.LENGTH_SHORT).show();
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("authorization",authToken);
                return params;
            }
        };

        String timeout = "15000";
        RequestQueue queue = MyApplication.getRequestQueue(FacebookSdk.getApplicationContext());
        int socketTimeout = Integer.parseInt(timeout);
        // Same 150000 ms, no-retry policy as the package fetch.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout*10, -1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);
    }

    /**
     * Shows des in a modal dialog that back and outside taps cannot close; only the cross button
     * dismisses it.
     */
    private void dialogerror(String des) {
        final Dialog dialog = new Dialog(requireActivity());
        dialog.setContentView(R.layout.dialog_airtime_error);
        // The window is sized to full width and content height before show, over the transparent
        // background set below.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView tverrorHeading = dialog.findViewById(R.id.tverrrorHeading);
        dialog.setCancelable(false);
        TextView tverrorDiscription = dialog.findViewById(R.id.tverrorDiscription);
        ImageView btncross = dialog.findViewById(R.id.btncross);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        btncross.setOnClickListener(view -> dialog.dismiss());

        tverrorDiscription.setText(des);

        // Any exception from show is logged and the dialog is simply not shown.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
