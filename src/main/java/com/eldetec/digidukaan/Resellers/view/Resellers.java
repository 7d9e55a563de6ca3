/*
 * Shows the signed-in seller's resellers in a searchable list and lets the user accept or reject a
 * request, dial a reseller, message them on WhatsApp, open their store page or open their orders.
 * On each resume, loadData clears the shared resellerModels list, shows the shimmer placeholder
 * and fetches resellers with the token saved under "dokaanToken". The response is mapped into
 * ResellerModel rows and a new ResellerAdapter, whose callbacks route back into this fragment.
 * Accept and reject each confirm in a dialog, post the decision, and on a confirmed update call
 * onResume again so the list reloads. onCreateView must run before onResume, because loadData and
 * the listeners use the views it binds.
 */
package com.eldetec.digidukaan.Resellers.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Repository.Client.RetrofitClient;
import com.eldetec.digidukaan.Repository.Interface.ApiService;
import com.eldetec.digidukaan.Repository.Models.MyResellerResponse;
import com.eldetec.digidukaan.Repository.Models.ResellerItem;
import com.eldetec.digidukaan.Repository.Wrapper.ApiResponse;
import com.eldetec.digidukaan.Resellers.ResellerOrders;
import com.eldetec.digidukaan.Resellers.adapter.ResellerAdapter;
import com.eldetec.digidukaan.Resellers.model.ResellerModel;
import com.eldetec.digidukaan.interfaces.ResellerInterface;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class Resellers extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    ImageButton back, cancel, info;
    EditText search;
    /**
     * Carries the number from the whatsapp callback to sendToWhatsApp. It is reset to "" after
     * every send attempt, so a send without a freshly set number does nothing.
     */
    String resellerNumber;
    ShimmerFrameLayout shimmerFrameLayout;
    RecyclerView rcv;
    /**
     * Stays null until a load returns at least one row. The search watcher checks for null and
     * shows the empty view instead of filtering.
     */
    ResellerAdapter resellerAdapter;
    /**
     * One list object is reused across reloads: onResume and loadData clear it, the response
     * refills it, and the same object is handed to each new adapter.
     */
    ArrayList<ResellerModel> resellerModels = new ArrayList<>();
    /**
     * Empty-state view. It is shown when the load returns no rows or fails, when search runs with
     * no adapter, or when the adapter asks for it through hideShowNoRv.
     */
    RelativeLayout noRv;
    private String mParam1;
    private String mParam2;

    /**
     * Packs both strings into the arguments bundle, where onCreate reads them back after the
     * fragment is created or recreated.
     */
    public static Resellers newInstance(String param1, String param2) {
        Resellers fragment = new Resellers();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built without newInstance, and then both params
        // stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_resellers, container, false);
        shimmerFrameLayout = view.findViewById(R.id.shimmerFrameLayout);
        // Starts the placeholder animation at once, so something moves on screen before the first
        // load answers.
        shimmerFrameLayout.startShimmer();
        noRv = view.findViewById(R.id.noRv);
        cancel = view.findViewById(R.id.cancel);
        search = view.findViewById(R.id.search);
        info = view.findViewById(R.id.info);
        back = view.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        // Only onTextChanged acts; filtering runs on every keystroke through the adapter's filter.
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {
                // Non-empty text hides the empty view and filters the list. With no adapter yet,
                // meaning nothing has loaded or the load was empty, the empty view is shown
                // instead. The cancel button is visible only while there is text.
                if (s != null && s.length() > 0) {
                    noRv.setVisibility(View.GONE);
                    if (resellerAdapter != null)
                        resellerAdapter.getFilter().filter(s);
                    else
                        noRv.setVisibility(View.VISIBLE);
                    cancel.setVisibility(View.VISIBLE);
                } else {
                    // Cleared text passes "" to the adapter's filter and hides the cancel button.
                    if (resellerAdapter != null)
                        resellerAdapter.getFilter().filter("");
                    else
                        noRv.setVisibility(View.VISIBLE);

                    cancel.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View vie = getActivity().getCurrentFocus();
                // Hide the keyboard only when a view currently has focus
                if (vie != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(vie.getWindowToken(), 0);
                }
                // Clearing the text fires the watcher's empty-text branch, which also calls the
                // filter with "".
                search.clearFocus();
                search.setText("");
                cancel.setVisibility(View.GONE);
            }
        });
        rcv = view.findViewById(R.id.rcvMyCustomer);
        // Vertical, non-reversed list.
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rcv.setLayoutManager(llm);


        return view;
    }

    @Override
    public void onResume() {
        try {
            resellerModels.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Hides the list and shows the shimmer until the response decides what to display.
        rcv.setVisibility(View.GONE);
        shimmerFrameLayout.startShimmer();
        shimmerFrameLayout.setVisibility(View.VISIBLE);

        // The fetch is enqueued and returns at once, and every view update happens later in its
        // callbacks.
        loadData();
        super.onResume();
    }

    private void loadData() {
        resellerModels.clear();

        // The stored token, or "" when none is saved, is sent as it is with the fetch.
        String token = SharedPreferenceClass.getValue("dokaanToken", "");
        ApiService api = RetrofitClient.getClient().create(ApiService.class);
        Call<MyResellerResponse> call = api.fetchResellers(token);

        call.enqueue(new Callback<MyResellerResponse>() {
            @Override
            public void onResponse(Call<MyResellerResponse> call, Response<MyResellerResponse> response) {
                // The fragment may have been detached while the request was in flight. In that
                // case nothing is touched, because every view and dialog below needs the activity.
                if (getActivity() == null) return;
                if (response.isSuccessful()) {
                    MyResellerResponse data1 = response.body();
                    // After the HTTP status check, success is checked again through the
                    // ApiResponse wrapper before the body's own code is read.
                    ApiResponse<MyResellerResponse> responseWrapper = new ApiResponse<>(data1);
                    if (responseWrapper.isSuccessful()) {
                        MyResellerResponse data = responseWrapper.getData();
                        // The body's code picks the outcome: 200 with rows builds the list, 200
                        // with no rows and 404 both show the empty view, and any other code shows
                        // an error.
                        if (data.getCode() == 200) {
                            if (data.getData().size() > 0) {
                                noRv.setVisibility(View.GONE);
                                shimmerFrameLayout.setVisibility(View.GONE);
                                shimmerFrameLayout.stopShimmer();
                                resellerModels.clear();
                                // Maps each ResellerItem to a ResellerModel. resellerNumber
                                // becomes the phone number, resellerRequestedId becomes the id,
                                // and every row is flagged as a reseller.
                                for (int i = 0; i < data.getData().size(); i++) {
                                    ResellerModel resellerModel = new ResellerModel();
                                    resellerModel.setName(data.getData().get(i).getName());
                                    resellerModel.setAddress(data.getData().get(i).getAddress());
                                    resellerModel.setPhonrNumber(data.getData().get(i).getResellerNumber());
                                    resellerModel.setBusinessName(data.getData().get(i).getBusinessName());
                                    resellerModel.setId(data.getData().get(i).getResellerRequestedId());
                                    resellerModel.setRemarks(data.getData().get(i).getRemarks());
                                    resellerModel.setStoreUrl(data.getData().get(i).getStoreUrl());
                                    resellerModel.setStatus(data.getData().get(i).getStatus());
                                    resellerModel.setReseller(true);
                                    resellerModels.add(resellerModel);
                                    // The adapter is built once, after the last row is added. With
                                    // three items, it is created when i is 2. It replaces any
                                    // earlier adapter, so later searches filter the new data.
                                    if (i == data.getData().size() - 1) {
                                        resellerAdapter = new ResellerAdapter(getActivity(), resellerModels, new ResellerInterface() {
                                            @Override
                                            public void accept(String number) {
                                                // Confirmation dialog for accepting. The button with
                                                // id "delete" serves as its confirm button.
                                                final Dialog dialog = new Dialog(getActivity());
                                                dialog.setContentView(R.layout.accept_reseller);
                                                dialog.setCancelable(true);
                                                Button buttonCancel = dialog.findViewById(R.id.close);
                                                Button buttonOk = dialog.findViewById(R.id.delete);

                                                buttonCancel.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                                buttonOk.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // The request runs asynchronously, so the dialog
                                                        // closes straight away while acceptResellerAPI shows
                                                        // its own progress dialog.
                                                        acceptResellerAPI(number);
                                                        dialog.dismiss();
                                                    }
                                                });
                                                dialog.show();

                                            }

                                            @Override
                                            public void reject(String number) {
                                                final Dialog dialog = new Dialog(getActivity());
                                                dialog.setContentView(R.layout.reject_reseller);
                                                dialog.setCancelable(true);
                                                Button buttonCancel = dialog.findViewById(R.id.close);
                                                Button buttonOk = dialog.findViewById(R.id.delete);

                                                buttonCancel.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        dialog.dismiss();
                                                    }
                                                });
                                                buttonOk.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // A reject always sends a remarks string of three
                                                        // spaces.
                                                        rejectResellerAPI(number,"   ");
                                                        dialog.dismiss();
                                                    }
                                                });
                                                dialog.show();

                                            }

                                            @Override
                                            public void call(String number) {
                                                Intent i = new Intent(Intent.ACTION_DIAL);
                                                // A plus is put before the number, so the number is
                                                // expected without one. For example, "15550100"
                                                // becomes "tel:+15550100". ACTION_DIAL only opens
                                                // the dialer and places no call.
                                                String p = "tel:+" + number;
                                                i.setData(Uri.parse(p));
                                                startActivity(i);
                                            }

                                            @Override
                                            public void whatsapp(String url) {
                                                // The url argument is used as the chat number. It
                                                // goes through the field because sendToWhatsApp
                                                // reads it from there.
                                                resellerNumber = url;
                                                Dashboard.Minimize = false;
                                                boolean installed = appInstalledOrNot("com.whatsapp");
                                                boolean installed2 = appInstalledOrNot("com.whatsapp.w4b");
                                                // When both apps are installed, the business app
                                                // (com.whatsapp.w4b) is preferred.
                                                if (installed && installed2) {
                                                    sendToWhatsApp("com.whatsapp.w4b");
                                                } else if (installed) {
                                                    sendToWhatsApp("com.whatsapp");
                                                } else if (installed2) {
                                                    sendToWhatsApp("com.whatsapp.w4b");
                                                } else {
                                                    Toast.makeText(getActivity(), "WhatsApp is not installed!", Toast.LENGTH_SHORT).show();
                                                }
                                            }

                                            @Override
                                            public void visitStore(String storeUrl) {
                                                Intent intent = null;
                                                try {
                                                    // The store path is appended to a fixed base
                                                    // address. If no app can open the link, the
                                                    // exception's message is shown as a toast.
                                                    intent = new Intent(Intent.ACTION_VIEW,
                                                            Uri.parse("https://store.example/" + storeUrl));
                                                    startActivity(intent);
                                                } catch (Exception e) {
                                                    Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                                                }
                                            }

                                            @Override
                                            public void hideShowNoRv(boolean status) {
                                                if (status) {
                                                    noRv.setVisibility(View.VISIBLE);
                                                } else {
                                                    noRv.setVisibility(View.GONE);
                                                }
                                            }

                                            @Override
                                            public void viewOrders(String number, String name) {
                                                // Opens the orders screen, passing the reseller's
                                                // number under "id" and the display name under
                                                // "name".
                                                Intent iii = new Intent(getActivity(), ResellerOrders.class);
                                                iii.putExtra("id", number);
                                                iii.putExtra("name", name);
                                                startActivity(iii);

                                            }
                                        });
                                        rcv.setVisibility(View.VISIBLE);
                                        rcv.setAdapter(resellerAdapter);
                                    }
                                }
                            } else {
                                // With zero rows the shimmer is hidden and the empty view is
                                // shown. No adapter is built, and the list stays hidden from
                                // onResume.
                                shimmerFrameLayout.setVisibility(View.GONE);
                                noRv.setVisibility(View.VISIBLE);
                            }
                        } else if (data.getCode() == 404) {
                            shimmerFrameLayout.setVisibility(View.GONE);
                            noRv.setVisibility(View.VISIBLE);
                        } else {
                            ((ParentClass) getActivity()).showError(getActivity(), "Something went wrong please try again later");
                            // Error path for codes other than 200 and 404. The message is shown by
                            // the host activity, which must be a ParentClass.
                            shimmerFrameLayout.setVisibility(View.GONE);
                        }
                    } else {
                        ((ParentClass) getActivity()).showError(getActivity(), "");
                        shimmerFrameLayout.setVisibility(View.GONE);
                        noRv.setVisibility(View.VISIBLE);
                    }
                } else {
                    ((ParentClass) getActivity()).showError(getActivity(), "");
                    // Non-2xx HTTP responses hide the shimmer and fall back to the empty view.
                    shimmerFrameLayout.setVisibility(View.GONE);
                    noRv.setVisibility(View.VISIBLE);
                    int statusCode = response.code();
                }
            }

            @Override
            public void onFailure(Call<MyResellerResponse> call, Throwable t) {
                // Network or parsing failures end the same way as other errors, but only while the
                // fragment is attached.
                if (getActivity() == null) return;
                ((ParentClass) getActivity()).showError(getActivity(), "");
                shimmerFrameLayout.setVisibility(View.GONE);
                noRv.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * Rejects a reseller request by posting action "2" with the given remarks, behind a modal
     * progress dialog. A reply with code 200 and a msg containing "Data updated" shows a toast and
     * reloads the list. Every other outcome shows an error through the host ParentClass.
     */
    private void rejectResellerAPI(String id, String remarks) {
        final android.app.ProgressDialog progressDialog = new android.app.ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait..");
        progressDialog.setTitle("Updating");
        progressDialog.show();
        String token = SharedPreferenceClass.getValue("dokaanToken", "");
        ApiService api = RetrofitClient.getClient().create(ApiService.class);
        Call<ResponseBody> call = api.resellerActionOne(token, id, "2", remarks);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (getActivity() == null) return;
                // The progress dialog is dismissed before any checks, so each response path below
                // closes it.
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    ResponseBody data1 = response.body();
                    ApiResponse<ResponseBody> responseWrapper = new ApiResponse<>(data1);
                    if (responseWrapper.isSuccessful()) {
                        responseWrapper.toString();
                        ResponseBody myPosApiModel = responseWrapper.getData();
                        try {
                            // The body can be read only once, so it is read into a string here and
                            // that string is parsed as JSON. A missing "code" or "msg" key throws
                            // and lands in the catch below.
                            String res = myPosApiModel.string();
                            JSONObject obj = new JSONObject(res);
                            int code = obj.getInt("code");
                            String msg = obj.getString("msg");
                            JSONObject jsonObject = new JSONObject(res);
                            int code1 = jsonObject.getInt("code");
                            String msg1 = jsonObject.getString("msg");
                            // Both conditions are needed. A reply with code 200 but a different
                            // message counts as a failure.
                            if (code1 == 200 && msg1.toString().contains("Data updated")) {
                                progressDialog.dismiss();
                                Toast.makeText(getActivity(), "Request rejected", Toast.LENGTH_LONG).show();
                                // Calling onResume directly reruns the clear, shimmer and reload
                                // sequence, so the changed status shows up in the list.
                                onResume();
                            } else {
                                ((ParentClass) getActivity()).showError(getActivity(), "Something went wrong please try again later");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ((ParentClass) getActivity()).showError(getActivity(), "");
                        }
                    } else {
                        ((ParentClass) getActivity()).showError(getActivity(), "");
                    }
                } else {
                    ((ParentClass) getActivity()).showError(getActivity(), "");
                    int statusCode = response.code();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (getActivity() == null) return;
                progressDialog.dismiss();
                ((ParentClass) getActivity()).showError(getActivity(), "");
            }
        });
    }

    /**
     * Accepts a reseller request by posting action "1" with the fixed remarks "no remarks". It
     * handles the reply exactly as rejectResellerAPI does, apart from the success toast.
     */
    private void acceptResellerAPI(String resellerID) {
        final android.app.ProgressDialog progressDialog = new android.app.ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait..");
        progressDialog.setTitle("Updating");
        progressDialog.show();
        String token = SharedPreferenceClass.getValue("dokaanToken", "");
        ApiService api = RetrofitClient.getClient().create(ApiService.class);
        Call<ResponseBody> call = api.resellerActionOne(token, resellerID, "1", "no remarks");

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (getActivity() == null) return;
                progressDialog.dismiss();
                if (response.isSuccessful()) {
                    ResponseBody data1 = response.body();
                    ApiResponse<ResponseBody> responseWrapper = new ApiResponse<>(data1);
                    if (responseWrapper.isSuccessful()) {
                        responseWrapper.toString();
                        ResponseBody myPosApiModel = responseWrapper.getData();
                        try {
                            String res = myPosApiModel.string();
                            JSONObject obj = new JSONObject(res);
                            int code = obj.getInt("code");
                            String msg = obj.getString("msg");
                            JSONObject jsonObject = new JSONObject(res);
                            int code1 = jsonObject.getInt("code");
                            String msg1 = jsonObject.getString("msg");
                            // Success again needs code 200 plus "Data updated" in msg before the
                            // list is reloaded.
                            if (code1 == 200 && msg1.toString().contains("Data updated")) {
                                progressDialog.dismiss();
                                Toast.makeText(getActivity(), "Request accepted Successfully", Toast.LENGTH_LONG).show();
                                // Reloads the list the same way a return to the screen does.
                                onResume();
                            } else {
                                ((ParentClass) getActivity()).showError(getActivity(), "Something went wrong please try again later");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ((ParentClass) getActivity()).showError(getActivity(), "");
                        }
                    } else {
                        ((ParentClass) getActivity()).showError(getActivity(), "");
                    }
                } else {
                    ((ParentClass) getActivity()).showError(getActivity(), "");
                    int statusCode = response.code();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if (getActivity() == null) return;
                progressDialog.dismiss();
                ((ParentClass) getActivity()).showError(getActivity(), "");
            }
        });
    }

    /**
     * Treats a package as installed when getPackageInfo finds it, and as absent when it throws
     * NameNotFoundException.
     */
    public boolean appInstalledOrNot(String url) {
        PackageManager packageManager = getActivity().getPackageManager();
        boolean app_installed;
        try {
            packageManager.getPackageInfo(url, PackageManager.GET_ACTIVITIES);
            app_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            app_installed = false;
        }
        return app_installed;
    }

    /**
     * Opens the WhatsApp conversation screen in the given package directly by component name,
     * addressing the chat by a jid extra. It does nothing when no number is set.
     */
    private void sendToWhatsApp(String packageName) {
        if (resellerNumber != null && resellerNumber.length() > 0) {
            Intent i = new Intent(Intent.ACTION_MAIN);
            i.setComponent(new ComponentName(packageName, "com.whatsapp.Conversation"));
            i.putExtra("jid", resellerNumber + "@s.whatsapp.net");
            startActivity(i);
        }
        // Cleared even when no chat was opened, so each send needs a new whatsapp callback to set
        // the number.
        resellerNumber = "";
    }

}
