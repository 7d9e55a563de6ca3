/*
 * Activity with two tab pages, a reseller list and a wholesaler list, held in a ViewPager that is
 * kept in step with a TabLayout in both directions. It also holds a loader that fetches the
 * reseller records with the stored token, copies each one into a ResellerModel and attaches a
 * ResellerAdapter. The adapter's callbacks open confirm dialogs for accept and reject, dial a
 * number, open a WhatsApp chat, open a store page or start ResellerOrders. Accept and reject post
 * action "1" or "2" to the same endpoint and count as done only on code 200 with a "Data updated"
 * message. resellerModels is shared by the loader, the adapter and onResume, and resellerNumber
 * passes from the whatsapp callback to sendToWhatsApp.
 */
package com.eldetec.digidukaan.Resellers.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.eldetec.digidukaan.Adapters.WhatsappBottomSheet;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.DoubleFragmentHolder;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Repository.Client.RetrofitClient;
import com.eldetec.digidukaan.Repository.Interface.ApiService;
import com.eldetec.digidukaan.Repository.Models.MyResellerResponse;
import com.eldetec.digidukaan.Repository.Wrapper.ApiResponse;
import com.eldetec.digidukaan.Resellers.ResellerOrders;
import com.eldetec.digidukaan.Resellers.adapter.ResellerAdapter;
import com.eldetec.digidukaan.Resellers.model.ResellerModel;
import com.eldetec.digidukaan.interfaces.ResellerInterface;
import com.eldetec.digidukaan.model.PaymentsOrdersModel;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implementing BottomSheetListener lets a WhatsappBottomSheet call back into onWhatsappClicked and
 * onWhatsapp4bClicked here.
 */
public class ResellerHome extends ParentClass implements WhatsappBottomSheet.BottomSheetListener {

    ShimmerFrameLayout shimmerFrameLayout;
    ProgressBar pbMainWait;
    /**
     * Filled by loadData and handed by reference to the ResellerAdapter. onResume and the start of
     * loadData both clear it, so rows never pile up across loads.
     */
    ArrayList<ResellerModel> resellerModels = new ArrayList<>();
    ResellerAdapter resellerAdapter;
    RecyclerView rcv;
    RelativeLayout noRv;
    EditText search;
    ImageButton info;

    /**
     * Set by the adapter's whatsapp callback and read by sendToWhatsApp, which resets it to ""
     * after each use, so a stale number is never reused.
     */
    String resellerNumber;
    Button btnCheque;
    ImageButton back;
    ImageButton bankInfo;
    TabLayout tabLayout;
    ViewPager viewPager;
    /**
     * Both page fragments are built once in onCreate and passed to DoubleFragmentHolder in tab
     * order: this one at position 0.
     */
    Resellers upFrontFragment;
    /**
     * Page at position 1, matching the wholesaler tab added second.
     */
    Wholesellers reservedFragment;
    ImageButton cancel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reseller_home);
        pbMainWait = findViewById(R.id.pbMainWait);
        bankInfo = findViewById(R.id.bankInfo);
        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        // With only two pages, a limit of 2 keeps both fragments alive once built, so switching
        // tabs does not recreate either one.
        viewPager.setOffscreenPageLimit(2);
        btnCheque = findViewById(R.id.btnCheque);
        btnCheque.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The pager stays hidden while pbMainWait shows and is revealed by the posted Runnable
        // below.
        viewPager.setVisibility(View.GONE);

        upFrontFragment = new Resellers();
        reservedFragment = new Wholesellers();

        // Tabs must be added in the same order as the fragments given to DoubleFragmentHolder,
        // because a tab's position is used directly as the pager item index.
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.my_resellers)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.wholesaler)));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // tabLayout.getTabCount() is 2 here, so the adapter's page count matches the tabs added
        // just above.
        final DoubleFragmentHolder adapter = new DoubleFragmentHolder(this, getSupportFragmentManager(),
                tabLayout.getTabCount(), upFrontFragment, reservedFragment);
        viewPager.setAdapter(adapter);

        // The no-argument Handler binds to the looper of the current thread, the main thread in
        // onCreate. A delay of 0 still runs the Runnable on a later loop pass, after onCreate has
        // returned.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Any exception while switching visibility is printed and swallowed, so the screen
                // is left as it was, not crashed.
                try {
                    pbMainWait.setVisibility(View.GONE);
                    viewPager.setVisibility(View.VISIBLE);
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
        }, 0);


        // Swipes in the pager move the tab indicator through this listener, and the tab listener
        // below turns tab taps into pager moves. Together they keep both in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // A tab's position maps one-to-one to a pager item: 0 is the reseller page and 1
                // is the wholesaler page.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ends only this activity and returns to whatever started it.
                finish();
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void onResume() {
        // Runs on every resume and also when accept or reject succeed, because they call onResume
        // directly. Each time, the cached rows are dropped.
        try {
            resellerModels.clear();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onResume();
    }

    /**
     * Fetches the reseller records with the stored token and, on code 200 with data, turns each
     * into a ResellerModel and binds the adapter to the RecyclerView. Code 200 with an empty list,
     * or code 404, shows the empty view instead. Any other outcome reports an error.
     */
    private void loadData() {

        resellerModels.clear();
        // The token comes from shared preferences under "dokaanToken". accept and reject read the
        // same key, so all three calls act for the same account.
        String doc_token = SharedPreferenceClass.getValue("dokaanToken", "");
        ApiService api = RetrofitClient.getClient().create(ApiService.class);
        Call<MyResellerResponse> call = api.fetchResellers(doc_token);
        call.enqueue(new Callback<MyResellerResponse>() {
            @Override
            public void onResponse(Call<MyResellerResponse> call, Response<MyResellerResponse> response) {
                // Three layers are checked in turn: the HTTP status, then the ApiResponse wrapper,
                // then the code field inside the body. Each has its own failure branch.
                if (response.isSuccessful()) {

                    ApiResponse apiResponse = new ApiResponse(response.body());
                    if (apiResponse.isSuccessful()) {
                        MyResellerResponse myResellerResponse = (MyResellerResponse) apiResponse.getData();
                        // Only 200 fills the list. 404 is treated as "no resellers" and any other
                        // code as an error.
                        if (myResellerResponse.getCode() == 200) {
                            if (myResellerResponse.getData().size() > 0) {
                                noRv.setVisibility(View.GONE);
                                shimmerFrameLayout.setVisibility(View.GONE);
                                shimmerFrameLayout.stopShimmer();
                                // Copies each record field by field. getResellerRequestedId
                                // becomes the model id that accept and reject later send, and
                                // getResellerNumber becomes the phone number.
                                for (int i = 0; i < myResellerResponse.getData().size(); i++) {
                                    ResellerModel resellerModel = new ResellerModel();
                                    resellerModel.setName(myResellerResponse.getData().get(i).getName());
                                    resellerModel.setAddress(myResellerResponse.getData().get(i).getAddress());
                                    resellerModel.setPhonrNumber(myResellerResponse.getData().get(i).getResellerNumber());
                                    resellerModel.setBusinessName(myResellerResponse.getData().get(i).getBusinessName());
                                    resellerModel.setId(myResellerResponse.getData().get(i).getResellerRequestedId());
                                    resellerModel.setRemarks(myResellerResponse.getData().get(i).getRemarks());
                                    resellerModel.setStoreUrl(myResellerResponse.getData().get(i).getStoreUrl());
                                    resellerModel.setStatus(myResellerResponse.getData().get(i).getStatus());

                                    resellerModels.add(resellerModel);
                                    // The adapter is built only on the last pass, after every row
                                    // is in resellerModels. With three records it is created when
                                    // i is 2. An empty list never reaches here because the size
                                    // check sends it to the empty-view branch.
                                    if (i == myResellerResponse.getData().size() - 1) {

                                        resellerAdapter = new ResellerAdapter(
                                                ResellerHome.this, resellerModels, new ResellerInterface() {

                                            @Override
                                            public void accept(String id) {
                                                // Confirm dialog for accepting. The button with id
                                                // delete in the accept layout is the one that
                                                // confirms, and it calls acceptResellerAPI with the
                                                // same id before dismissing.
                                                final Dialog dialog = new Dialog(ResellerHome.this);
                                                dialog.setContentView(R.layout.accept_reseller);
                                                dialog.setCancelable(true);
                                                Button close = dialog.findViewById(R.id.close);
                                                Button delete = dialog.findViewById(R.id.delete);
                                                close.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        //dismiss the dialog
                                                        dialog.dismiss();
                                                    }
                                                });
                                                // The request is started first and the dialog closed
                                                // straight after. The result comes back on the
                                                // enqueue callback, not here.
                                                delete.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        acceptResellerAPI(id);
                                                        dialog.dismiss();
                                                    }
                                                });
                                                dialog.show();
                                            }

                                            @Override
                                            public void reject(String id) {
                                                // Same pattern as accept but with the reject layout.
                                                // Confirming sends the request through
                                                // rejectResellerAPI.
                                                final Dialog dialog = new Dialog(ResellerHome.this);
                                                dialog.setContentView(R.layout.reject_reseller);
                                                dialog.setCancelable(true);
                                                Button close = dialog.findViewById(R.id.close);
                                                Button delete = dialog.findViewById(R.id.delete);
                                                close.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        //dismiss the dialog
                                                        dialog.dismiss();
                                                    }
                                                });
                                                delete.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // The remarks sent with a reject are always three
                                                        // spaces. No text is gathered from the user here.
                                                        rejectResellerAPI(id,"   ");
                                                        dialog.dismiss();
                                                    }
                                                });
                                                dialog.show();
                                            }

                                            @Override
                                            public void call(String resellerPhoneNumber) {
                                                Intent tel = new Intent(Intent.ACTION_DIAL);
                                                // A "+" is put in front of the stored number, so a
                                                // number stored as 15550100 dials tel:+15550100.
                                                // ACTION_DIAL only opens the dialer with the number
                                                // filled in and does not place the call.
                                                tel.setData(Uri.parse("tel:+" + resellerPhoneNumber));
                                                startActivity(tel);
                                            }

                                            @Override
                                            public void whatsapp(String id) {
                                                // The number is kept in the field because
                                                // sendToWhatsApp reads it from there, not from a
                                                // parameter.
                                                resellerNumber = id;
                                                Dashboard.Minimize=false;
                                                boolean isWhatsapp = appInstalledOrNot("com.whatsapp");
                                                boolean isWhatsapp4b = appInstalledOrNot("com.whatsapp.w4b");

                                                // When both apps are installed, the business package
                                                // is chosen. Otherwise whichever one is present is
                                                // used, and a toast is shown when neither is
                                                // installed.
                                                if (isWhatsapp && isWhatsapp4b) {
                                                    sendToWhatsApp("com.whatsapp.w4b");
                                                } else if (isWhatsapp) {
                                                    sendToWhatsApp("com.whatsapp");
                                                } else if (isWhatsapp4b) {
                                                    sendToWhatsApp("com.whatsapp.w4b");
                                                } else {
                                                    Toast.makeText(ResellerHome.this, "WhatsApp is not installed!", Toast.LENGTH_SHORT).show();
                                                }


                                            }

                                            @Override
                                            public void visitStore(String resellerStoreId) {
                                                try {
                                                    // The store id is appended to a fixed base URL. If
                                                    // no app can handle the view intent, the exception
                                                    // message is shown as a toast and nothing is thrown.
                                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://store-site.example/" + resellerStoreId));
                                                    startActivity(intent);
                                                } catch (Exception e) {
                                                    Toast.makeText(ResellerHome.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                                }
                                            }

                                            @Override
                                            public void hideShowNoRv(boolean show) {
                                                if (show) {
                                                    noRv.setVisibility(View.VISIBLE);
                                                } else {
                                                    noRv.setVisibility(View.GONE);
                                                }
                                            }

                                            @Override
                                            public void viewOrders(String consumerNumber, String consumerName) {
                                                // ResellerOrders receives the consumer number under
                                                // "id" and the name under "name".
                                                Intent intent = new Intent(ResellerHome.this, ResellerOrders.class);
                                                intent.putExtra("id", consumerNumber);
                                                intent.putExtra("name", consumerName);
                                                startActivity(intent);
                                            }
                                        });
                                        rcv.setVisibility(View.VISIBLE);
                                        rcv.setAdapter(resellerAdapter);

                                    }
                                }

                            } else {

                                // Code 200 with an empty list: the shimmer placeholder is hidden
                                // and the empty view shown.
                                shimmerFrameLayout.setVisibility(View.GONE);
                                noRv.setVisibility(View.VISIBLE);
                            }
                        } else if (myResellerResponse.getCode() == 404) {
                            shimmerFrameLayout.setVisibility(View.GONE);
                            noRv.setVisibility(View.VISIBLE);
                        } else {
                            // Any code other than 200 or 404 hides the shimmer without showing the
                            // empty view.
                            showError(ResellerHome.this, "Something went wrong please try again later");
                            shimmerFrameLayout.setVisibility(View.GONE);
                        }
                    } else {
                        showError(ResellerHome.this, "");
                    }
                } else {
                    showError(ResellerHome.this, "");
                    // The HTTP status is turned into text here. Only the showError call above it
                    // reaches the user.
                    String error = String.valueOf(response.code());
                }
            }


            @Override
            public void onFailure(Call<MyResellerResponse> call, Throwable t) {
                showError(ResellerHome.this, "");
            }

        });
    }

    /**
     * Shows a progress dialog, then posts action "2" with the given remarks for the reseller
     * request id. The outcome is reported from the enqueue callback on the main thread.
     */
    private void rejectResellerAPI(String id, String remarks) {

        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait..");
        progressDialog.setTitle("Updating");
        progressDialog.show();

        String doc_token = SharedPreferenceClass.getValue("dokaanToken", "");
        ApiService api = RetrofitClient.getClient().create(ApiService.class);
        // Reject and accept share this endpoint and differ only in the action value ("2" here, "1"
        // in accept) and the remarks.
        Call<ResponseBody> call = api.resellerActionOne(doc_token, id, "2", remarks);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                if (response.isSuccessful()) {

                    ApiResponse apiResponse = new ApiResponse(response.body());
                    if (apiResponse.isSuccessful()) {

                        String status = apiResponse.toString();
                        // The wrapper's data is cast back to the raw ResponseBody, because the
                        // JSON is parsed by hand below.
                        ResponseBody body = (ResponseBody) apiResponse.getData();
                        try {
                            // ResponseBody.string() consumes the stream and can be read only once,
                            // so the text is kept in m_response and every JSONObject is built from
                            // that string.
                            String m_response = body.string();
                            JSONObject jsonRESULTS = new JSONObject(m_response);

                            int code = jsonRESULTS.getInt("code");
                            String msg = jsonRESULTS.getString("msg");

                            JSONObject jsonObject = new JSONObject(m_response);
                            int resCode = jsonObject.getInt("code");
                            String resMessage = jsonObject.getString("msg");

                            // Success needs both parts. For example, {"code":200,"msg":"Data
                            // updated successfully"} passes, while code 200 with any other message
                            // goes to showError. On success the dialog is dismissed, a toast is
                            // shown and onResume clears resellerModels.
                            if (resCode == 200 && resMessage.toString().contains("Data updated")) {
                                progressDialog.dismiss();
                                Toast.makeText(ResellerHome.this, "Request rejected", Toast.LENGTH_LONG).show();
                                onResume();
                            } else {
                                showError(ResellerHome.this, "Something went wrong please try again later");
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        showError(ResellerHome.this, "");
                    }
                } else {
                    showError(ResellerHome.this, "");
                    String error = String.valueOf(response.code());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                showError(ResellerHome.this, "");
            }
        });
    }

    /**
     * Same flow as rejectResellerAPI but posts action "1" with the fixed remarks "no remarks". It
     * shares the same success rule on code and message.
     */
    private void acceptResellerAPI(String id) {
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Please wait..");
        progressDialog.setTitle("Updating");
        progressDialog.show();

        String doc_token = SharedPreferenceClass.getValue("dokaanToken", "");
        ApiService api = RetrofitClient.getClient().create(ApiService.class);
        // The id is the ResellerModel id, which came from getResellerRequestedId in loadData.
        Call<ResponseBody> call = api.resellerActionOne(doc_token, id, "1", "no remarks");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, retrofit2.Response<ResponseBody> response) {
                if (response.isSuccessful()) {

                    ApiResponse apiResponse = new ApiResponse(response.body());
                    if (apiResponse.isSuccessful()) {

                        String status = apiResponse.toString();
                        ResponseBody body = (ResponseBody) apiResponse.getData();
                        try {
                            String m_response = body.string();
                            JSONObject jsonRESULTS = new JSONObject(m_response);

                            int code = jsonRESULTS.getInt("code");
                            String msg = jsonRESULTS.getString("msg");

                            JSONObject jsonObject = new JSONObject(m_response);
                            int resCode = jsonObject.getInt("code");
                            String resMessage = jsonObject.getString("msg");

                            // A 200 whose message does not contain "Data updated" is treated as a
                            // failure, the same way as in reject.
                            if (resCode == 200 && resMessage.toString().contains("Data updated")) {
                                progressDialog.dismiss();
                                Toast.makeText(ResellerHome.this, "Request accepted Successfully", Toast.LENGTH_LONG).show();
                                onResume();
                            } else {
                                showError(ResellerHome.this, "Something went wrong please try again later");
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    } else {
                        showError(ResellerHome.this, "");
                    }
                } else {
                    showError(ResellerHome.this, "");
                    String error = String.valueOf(response.code());
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                showError(ResellerHome.this, "");
            }
        });

    }

    /**
     * getPackageInfo throws NameNotFoundException when no package has that name, so the result is
     * true exactly when the lookup succeeds. The stack trace is printed on the false path.
     */
    @Override
    public boolean appInstalledOrNot(String uri) {
        PackageManager pm = getPackageManager();
        boolean app_installed;
        try {
            pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            app_installed = false;
        }
        return app_installed;
    }

    private void sendToWhatsApp(String s) {

        if (resellerNumber != null && resellerNumber.length() > 0) {

            Intent intent = new Intent(Intent.ACTION_MAIN);
            // An explicit component is used, so the intent goes only to that package's
            // conversation activity, not to a chooser.
            intent.setComponent(new ComponentName(s, "com.whatsapp.Conversation"));
            intent.putExtra("jid", resellerNumber + "@s.whatsapp.net");
            startActivity(intent);

        }
        // Cleared on every path, so each stored number is used at most once.
        resellerNumber = "";
    }

    @Override
    public void onWhatsappClicked() {
        // Uses the current resellerNumber, which is set only by the adapter's whatsapp callback.
        sendToWhatsApp("com.whatsapp");

    }

    @Override
    public void onWhatsapp4bClicked() {

        // Sends through the com.whatsapp package with the stored resellerNumber, the same as
        // onWhatsappClicked.
        sendToWhatsApp("com.whatsapp");
    }

    public void orderlistUpfront(int orderType, ArrayList<PaymentsOrdersModel> list) {

    }

    public void orderlistReserved(int orderType, ArrayList<PaymentsOrdersModel> reservedOrders) {

    }

    public void showNoRvUpFront(int orderType, boolean hide) {

    }

    public void showNoRvReserved(int orderType, boolean hide) {

    }

}
