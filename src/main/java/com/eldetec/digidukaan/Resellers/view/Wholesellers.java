/*
 * Shows a searchable list of sellers fetched from the server and lets the user accept or reject
 * each request, or call, message or visit the seller's store. onResume clears the shared list,
 * shows a shimmer placeholder and calls loadData. loadData's async callback fills resellerModels,
 * builds a ResellerAdapter with a ResellerInterface handler and attaches it to the RecyclerView.
 * The search watcher filters through that adapter once it exists. Accept and reject confirmations
 * call acceptResellerAPI or rejectResellerAPI, and a confirmed server reply runs onResume again so
 * the list reloads.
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
import com.eldetec.digidukaan.Repository.Models.SellerResponse;
import com.eldetec.digidukaan.Repository.Wrapper.ApiResponse;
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

public class Wholesellers extends Fragment {
    ImageButton back, info;
    EditText search;
    ImageButton cancel;
    RecyclerView rcv;
    /**
     * Shared list of rows: loadData fills it and hands this same instance to the adapter, and
     * onResume and loadData both clear it before each reload.
     */
    ArrayList<ResellerModel> resellerModels = new ArrayList<>();
    /**
     * Stays null until the first response with code 200 and at least one seller, so the search
     * watcher checks for null before filtering.
     */
    ResellerAdapter resellerAdapter;
    /**
     * Placeholder shown when there is nothing to list: an empty result, code 404, a search typed
     * before any adapter exists, or when the adapter reports no data through hideShowNoRv.
     */
    RelativeLayout noRv;
    ShimmerFrameLayout shimmerFrameLayout;
    /**
     * Number passed from the whatsapp callback to sendToWhatsApp through this field;
     * sendToWhatsApp resets it to an empty string after each use.
     */
    String resellerNumber;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    public Wholesellers() {
        // Required empty public constructor
    }

    /**
     * Creates a Resellers fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Resellers.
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
        // Arguments are optional; without a Bundle both fields stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wholesellers, container, false);

        shimmerFrameLayout = view.findViewById(R.id.shimmerFrameLayout);
        // The shimmer starts at once so a placeholder is visible until loadData's callback hides
        // it.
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
            public void onClick(View v) {

            }
        });
        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-empty text hides the placeholder and filters through the adapter; with no
                // adapter yet there is nothing to filter, so the placeholder is shown again
                // instead. The cancel button appears whenever text is present.
                if (s != null && s.length() > 0) {
                    noRv.setVisibility(View.GONE);
                    if (resellerAdapter != null) {
                        resellerAdapter.getFilter().filter(s);
                    } else {
                        noRv.setVisibility(View.VISIBLE);
                    }
                    cancel.setVisibility(View.VISIBLE);
                } else {
                    if (resellerAdapter != null) {
                        // Cleared text passes an empty constraint to the adapter's filter and
                        // hides the cancel button.
                        resellerAdapter.getFilter().filter("");
                    } else {
                        noRv.setVisibility(View.VISIBLE);
                    }
                    cancel.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The focused view's window token is needed to dismiss the soft keyboard; with
                // nothing focused that step is skipped.
                View view = getActivity().getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
                search.clearFocus();
                // Setting empty text fires onTextChanged with an empty sequence, so the watcher's
                // else branch also resets the adapter filter.
                search.setText("");
                cancel.setVisibility(View.GONE);
            }
        });

        rcv = view.findViewById(R.id.rcvMyCustomer);
        LinearLayoutManager LayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        rcv.setLayoutManager(LayoutManager);

        return view;
    }

    @Override
    public void onResume() {
        try {
            resellerModels.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Hides the list and restarts the shimmer before every reload, including the reloads that
        // acceptResellerAPI and rejectResellerAPI start by calling onResume after a successful
        // update.
        rcv.setVisibility(View.GONE);
        shimmerFrameLayout.startShimmer();
        shimmerFrameLayout.setVisibility(View.VISIBLE);
        loadData();
        super.onResume();
    }

    private void loadData() {
        resellerModels.clear();
        // The token comes from shared preferences with an empty-string default and is sent as the
        // only argument to getSellers.
        String authKey = SharedPreferenceClass.getValue("dokaanToken", "");
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);

        // Using .enqueue
        Call<SellerResponse> call = apiService.getSellers(authKey);
        // Retrofit runs the request in the background and delivers these callbacks on the main
        // thread, possibly after the fragment has left its activity.
        call.enqueue(new Callback<SellerResponse>() {
            @Override
            public void onResponse(Call<SellerResponse> call, Response<SellerResponse> response) {
                // A detached fragment has no activity to update or cast to ParentClass, so the
                // callback returns early.
                if (getActivity() == null) return;
                if (response.isSuccessful()) {
                    // The body is wrapped in ApiResponse, and only when its isSuccessful returns
                    // true is the payload cast back to SellerResponse.
                    ApiResponse apiResponse =
                            new ApiResponse(response.body());
                    if (apiResponse.isSuccessful()) {
                        SellerResponse responseData = (SellerResponse)
                                apiResponse.getData();


                        {
                            // Three outcomes from the payload code: 200 builds the list, or shows
                            // the placeholder when it is empty; 404 shows the placeholder; any
                            // other code shows an error dialog. Every path hides the shimmer.
                            if (responseData.getCode() == 200) {
                                if (responseData.getData().size() > 0) {
                                    // Cleared again just before filling so the list holds only
                                    // this response's sellers.
                                    resellerModels.clear();
                                    noRv.setVisibility(View.GONE);
                                    shimmerFrameLayout.setVisibility(View.GONE);
                                    shimmerFrameLayout.stopShimmer();
                                    for (int i = 0; i < responseData.getData().size(); i++) {
                                        ResellerModel resellerModel = new ResellerModel();
                                        resellerModel.setName(responseData.getData().get(i).getBusinessName());
                                        // The address is the store path prefixed with
                                        // "store.example/", so a storeUrl of "abc" shows
                                        // "store.example/abc"; the raw path is also kept through
                                        // setStoreUrl.
                                        resellerModel.setAddress("store.example/" + responseData.getData().get(i).getStoreUrl());
                                        resellerModel.setPhonrNumber(responseData.getData().get(i).getSellerNumber());
                                        resellerModel.setBusinessName(responseData.getData().get(i).getBusinessName());
                                        resellerModel.setId(responseData.getData().get(i).getSellerRequestedId());
                                        resellerModel.setRemarks(responseData.getData().get(i).getRemarks());
                                        resellerModel.setStoreUrl(responseData.getData().get(i).getStoreUrl());
                                        resellerModel.setStatus(responseData.getData().get(i).getStatus());
                                        resellerModel.setReseller(false);
                                        resellerModels.add(resellerModel);
                                        // The adapter is built only on the last pass, after every
                                        // seller is in the list; with three sellers it is created
                                        // when i is 2, and the RecyclerView is shown and bound at
                                        // that point.
                                        if (i == responseData.getData().size() - 1) {
                                            resellerAdapter = new ResellerAdapter(getActivity(), resellerModels, new ResellerInterface() {
                                                @Override
                                                public void accept(String id) {
                                                    final Dialog dialog = new Dialog(getActivity());
                                                    dialog.setContentView(R.layout.accept_reseller);
                                                    dialog.setCancelable(true);

                                                    // In this dialog the button with id close only
                                                    // dismisses, while the one with id delete, held in a
                                                    // local named cancel, confirms and calls
                                                    // acceptResellerAPI with the row id.
                                                    Button ok = dialog.findViewById(R.id.close);
                                                    Button cancel = dialog.findViewById(R.id.delete);

                                                    ok.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            dialog.dismiss();
                                                        }
                                                    });

                                                    cancel.setOnClickListener(new View.OnClickListener() {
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
                                                    final Dialog dialog = new Dialog(getActivity());
                                                    dialog.setContentView(R.layout.reject_reseller);
                                                    dialog.setCancelable(true);

                                                    // Same button roles as the accept dialog: delete
                                                    // confirms and calls rejectResellerAPI with remarks
                                                    // made of three spaces, close only dismisses.
                                                    Button ok = dialog.findViewById(R.id.close);
                                                    Button cancel = dialog.findViewById(R.id.delete);

                                                    ok.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            dialog.dismiss();
                                                        }
                                                    });

                                                    cancel.setOnClickListener(new View.OnClickListener() {
                                                        @Override
                                                        public void onClick(View v) {
                                                            rejectResellerAPI(id, "   ");
                                                            dialog.dismiss();
                                                        }
                                                    });
                                                    dialog.show();

                                                }


                                                @Override
                                                public void whatsapp(String resellerNumber) {

                                                    // The number is stored on the fragment because
                                                    // sendToWhatsApp reads it from the field rather than
                                                    // taking it as an argument.
                                                    Wholesellers.this.resellerNumber = resellerNumber;

                                                    Dashboard.Minimize = false;
                                                    // Both packages are checked; when both are installed
                                                    // "com.whatsapp.w4b" wins, when only one is
                                                    // installed that one is used, and with neither a
                                                    // toast reports it.
                                                    boolean isWhatsAppInstalled = appInstalledOrNot("com.whatsapp");
                                                    boolean isWhatsAppLiteInstalled = appInstalledOrNot("com.whatsapp.w4b");
                                                    if (isWhatsAppInstalled && isWhatsAppLiteInstalled) {
                                                        sendToWhatsApp("com.whatsapp.w4b");
                                                    }  else if (isWhatsAppInstalled) {
                                                        sendToWhatsApp("com.whatsapp");
                                                    }  else if (isWhatsAppLiteInstalled) {
                                                        sendToWhatsApp("com.whatsapp.w4b");
                                                    }  else {
                                                        Toast.makeText(getActivity(), "WhatsApp is not installed!", Toast.LENGTH_SHORT).show();
                                                    }
                                                }

                                                @Override
                                                public void call(String phone) {
                                                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                                                    // ACTION_DIAL only opens the dialer with the number
                                                    // filled in and a plus sign in front, so a phone
                                                    // value of 12345 becomes tel:+12345; the user still
                                                    // places the call.
                                                    callIntent.setData(Uri.parse("tel:+" + phone));
                                                    startActivity(callIntent);
                                                }

                                                @Override
                                                public void viewOrders(String storeUrl, String status) {
                                                }

                                                @Override
                                                public void visitStore(String storeUrl) {
                                                    try {
                                                        // The store path is appended to a fixed https base;
                                                        // if no activity can handle the link, startActivity
                                                        // throws and the caught exception's message is shown
                                                        // as a toast.
                                                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://store.example/" + storeUrl));
                                                        startActivity(intent);
                                                    } catch (Exception e) {
                                                        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_SHORT).show();
                                                    }
                                                }

                                                @Override
                                                public void hideShowNoRv(boolean haventData) {
                                                    // True reveals the placeholder and false hides it,
                                                    // letting the adapter drive the empty state.
                                                    if (haventData) {
                                                        noRv.setVisibility(View.VISIBLE);
                                                    } else {
                                                        noRv.setVisibility(View.GONE);
                                                    }
                                                }
                                            });
                                            rcv.setVisibility(View.VISIBLE);
                                            rcv.setAdapter(resellerAdapter);
                                        }
                                    }

                                } else {
                                    // A 200 reply with no sellers hides the shimmer and shows the
                                    // placeholder, while the list stays hidden from onResume.
                                    shimmerFrameLayout.setVisibility(View.GONE);
                                    noRv.setVisibility(View.VISIBLE);
                                }
                            } else if (responseData.getCode() == 404) {
                                shimmerFrameLayout.setVisibility(View.GONE);
                                noRv.setVisibility(View.VISIBLE);
                            } else {
                                ((ParentClass) getActivity()).showError(getActivity(),
                                        "Something went wrong please try again later");
                                shimmerFrameLayout.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        ((ParentClass) getActivity()).showError(getActivity(), "");
                        shimmerFrameLayout.setVisibility(View.GONE);
                    }

                } else {
                    // A non-2xx HTTP reply shows the generic error with an empty message and hides
                    // the shimmer.
                    int statusCode = response.code();
                    ((ParentClass) getActivity()).showError(getActivity(), "");
                    shimmerFrameLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<SellerResponse> call, Throwable t) {
                // Network or conversion failures show the generic error and hide the shimmer; the
                // list stays hidden.
                if (getActivity() == null) return;
                ((ParentClass) getActivity()).showError(getActivity(), "");
                shimmerFrameLayout.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Marks a request as rejected by sending action "2" plus the remarks through
     * resellerActionOne, with a progress dialog covering the screen until the reply arrives.
     */
    private void rejectResellerAPI(String id, String remarks) {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait..");
        progressDialog.setTitle("Updating");
        progressDialog.show();

        String authKey = SharedPreferenceClass.getValue("dokaanToken", "");
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);

        // Using .enqueue
        Call<ResponseBody> call = apiService.resellerActionOne(authKey, id, "2", remarks);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (getActivity() == null) return;
                // Dismissed before the reply is inspected, so every outcome below runs without the
                // dialog.
                progressDialog.dismiss();
                if (response.isSuccessful()) {

                    ApiResponse apiResponse =
                            new ApiResponse(response.body());
                    if (apiResponse.isSuccessful()) {
                        apiResponse.toString();
                        ResponseBody modelObj = (ResponseBody)
                                apiResponse.getData();

                        try {
                            // ResponseBody.string() consumes the stream and can be read only once,
                            // so the text is kept and both JSON objects are parsed from this
                            // string.
                            String bodyResponse = modelObj.string();
                            JSONObject jsonObject = new JSONObject(bodyResponse);
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");
                            JSONObject responseData = new JSONObject(bodyResponse);
                            int responseCode = responseData.getInt("code");
                            String msgReceived = responseData.getString("msg");

                            // Success needs both code 200 and a msg containing "Data updated"; any
                            // other combination shows the generic error, and a missing key throws
                            // into the catch below.
                            if (responseCode == 200 && msgReceived.toString().contains("Data updated")) {
                                Toast.makeText(getActivity(), "Request rejected", Toast.LENGTH_LONG).show();
                                // Calling onResume runs the reload path again: it clears the list,
                                // shows the shimmer and fetches the sellers again so the changed
                                // status appears.
                                onResume();
                            } else {
                                ((ParentClass) getActivity()).showError(getActivity(),
                                        "Something went wrong please try again later");
                            }

                        } catch (Exception e) {
                            // Catches both the IOException from reading the body and a
                            // JSONException from parsing it, reporting either through the generic
                            // error dialog.
                            e.printStackTrace();
                            ((ParentClass) getActivity()).showError(getActivity(), "");
                        }


                    } else {
                        ((ParentClass) getActivity()).showError(getActivity(), "");
                    }

                } else {
                    int statusCode = response.code();
                    ((ParentClass) getActivity()).showError(getActivity(), "");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A failed request dismisses the progress dialog and shows the generic error; the
                // list is not reloaded.
                if (getActivity() == null) return;
                progressDialog.dismiss();
                ((ParentClass) getActivity()).showError(getActivity(), "");
            }
        });
    }
    /**
     * Same flow as rejectResellerAPI, but it sends action "1" with the remarks "no remarks" and
     * shows an acceptance toast on success.
     */
    private void acceptResellerAPI(String id) {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait..");
        progressDialog.setTitle("Updating");
        progressDialog.show();

        String authKey = SharedPreferenceClass.getValue("dokaanToken", "");
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);

        // Using .enqueue
        Call<ResponseBody> call = apiService.resellerActionOne(authKey, id, "1", "no remarks");
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if (getActivity() == null) return;
                progressDialog.dismiss();
                if (response.isSuccessful()) {

                    ApiResponse apiResponse =
                            new ApiResponse(response.body());
                    if (apiResponse.isSuccessful()) {
                        apiResponse.toString();
                        ResponseBody modelObj = (ResponseBody)
                                apiResponse.getData();

                        try {
                            String bodyResponse = modelObj.string();
                            JSONObject jsonObject = new JSONObject(bodyResponse);
                            int code = jsonObject.getInt("code");
                            String msg = jsonObject.getString("msg");
                            JSONObject responseData = new JSONObject(bodyResponse);
                            int responseCode = responseData.getInt("code");
                            String msgReceived = responseData.getString("msg");

                            if (responseCode == 200 && msgReceived.toString().contains("Data updated")) {
                                Toast.makeText(getActivity(), "Request accepted Successfully", Toast.LENGTH_LONG).show();
                                onResume();
                            } else {
                                ((ParentClass) getActivity()).showError(getActivity(),
                                        "Something went wrong please try again later");
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            ((ParentClass) getActivity()).showError(getActivity(), "");
                        }


                    } else {
                        ((ParentClass) getActivity()).showError(getActivity(), "");
                    }

                } else {
                    int statusCode = response.code();
                    ((ParentClass) getActivity()).showError(getActivity(), "");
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
     * Returns true when the package manager knows the package name passed as uri, and false when
     * getPackageInfo throws NameNotFoundException, after printing its stack trace.
     */
    public boolean appInstalledOrNot(String uri) {
        PackageManager pm = getActivity().getPackageManager();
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

    private void sendToWhatsApp(String whatsapp) {
        // A null or empty number sends nothing.
        if (resellerNumber != null && resellerNumber.length()>0) {
            Intent sendIntent = new Intent(Intent.ACTION_MAIN);
            sendIntent.setComponent(new ComponentName(whatsapp, "com.whatsapp.Conversation"));
            sendIntent.putExtra("jid", resellerNumber + "@s.whatsapp.net");
            startActivity(sendIntent);
        }
        // Reset after every attempt, so each send needs a fresh whatsapp callback to set the
        // number again.
        resellerNumber = "";
    }
}
