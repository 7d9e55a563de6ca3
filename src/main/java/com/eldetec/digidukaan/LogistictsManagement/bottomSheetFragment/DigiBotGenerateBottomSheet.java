/*
 * Collects a parcel's pickup address, weight, special instructions, discount and advance for an
 * order, asks a courier search service for a provider, and opens a provisional summary sheet with
 * the answer. When the view is built it loads the user's pickup addresses over Volley, and the row
 * flagged default fills etOrigin and the shared origin and address fields; the picker or
 * setSelectdCity can change them later. The retry button checks that an origin is set and the
 * weight lies in (0, 30], then callApI queries the service through Retrofit. A nonzero courier
 * leads to callProvisionalSummery, which hands dAdvance, dDiscount, origin, address and the weight
 * to DigiBotProvisionalSummery. The discount and advance watchers keep each value, and their sum,
 * at or below the order amount in cod.
 */
package com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.LogistictsManagement.AddPickupAddress;
import com.eldetec.digidukaan.LogistictsManagement.DigiBotProvisionalSummery;
import com.eldetec.digidukaan.NewLogin.interfaces.WrongOtpCallBacks;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Repository.Client.RetrofitClient;
import com.eldetec.digidukaan.Repository.Interface.ApiService;
import com.eldetec.digidukaan.Repository.Models.DigiBotResponse;
import com.eldetec.digidukaan.Repository.Wrapper.ApiResponse;
import com.eldetec.digidukaan.interfaces.SingleClick;
import com.eldetec.digidukaan.model.OverAllPickupListModel;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements WrongOtpCallBacks with empty close and retry, so callbacks sent to this sheet do
 * nothing; its own cancel button reports to the wrongOtpCallBacks it was given instead.
 */
public class DigiBotGenerateBottomSheet extends BottomSheetDialogFragment implements WrongOtpCallBacks {
    /**
     * Set only by the four-argument constructor. The no-argument constructor leaves it null, and
     * onCreate uses that null to close a sheet that lost its arguments. It backs every toast,
     * dialog and intent here.
     */
    private final Context context;
    /**
     * Receives close(0) when the cancel button is pressed, after the sheet has been dismissed.
     */
    private WrongOtpCallBacks wrongOtpCallBacks;
    ImageView animatedImageView;
    RelativeLayout cancel;
    RelativeLayout retry;
    TextInputLayout tilOrigin;
    TextView headingText;
    TextView requestAgain;
    TextView tvTryAgain;
    TextView closeTv;
    EditText etSpecial, etPass, etOrigin;
    /**
     * The retry row is made visible in onCreateView only when this is true; it starts as false.
     */
    boolean showAction = false;
    String destination = "";
    /**
     * Last values parsed from etAdvance and etDiscount. Each watcher reads the other field's value
     * to check the sum, and callProvisionalSummery passes both on as strings, so 150 becomes
     * "150.0".
     */
    double dAdvance = 0;double dDiscount = 0;
    /**
     * Order total as text. Both watchers parse it on every edit, and text that does not parse
     * counts as 0. With cod "abc", for example, any discount above 0 is reset to "0".
     */
    String cod;
    EditText etDiscount;EditText etAdvance;
    /**
     * Passed unchanged to the provisional summary sheet.
     */
    boolean isAlreadyPaid;

    /**
     * City and street address of the selected pickup row. origin is the origin sent to the courier
     * search, and both go to the summary sheet. They stay null until a row is marked default or
     * picked.
     */
    String origin, address;
    ProgressDialog progressDialog;
    RelativeLayout clickRV;
    TextView tvTop;
    /**
     * True once the last row of a non-empty pickup list has been parsed. It is cleared when the
     * user leaves for the add-address screen, so the next tap reloads the list. isClicked, when
     * true, opens the picker as soon as a load completes.
     */
    boolean isListLoaded = false;
    boolean isClicked = false;
    ArrayList<OverAllPickupListModel> overAllPickupListModelArrayList = new ArrayList<>();
    /**
     * Set true right after AddPickupAddress is started, and reset each time the picker is
     * requested.
     */
    boolean isSentToAddScreen;

    /**
     * The caller supplies the order amount as text, the destination, a listener for cancel, and
     * whether the order is already paid. All of these survive only as long as this instance does.
     */
    public DigiBotGenerateBottomSheet(Context context, String cod, String destination, WrongOtpCallBacks wrongOtpCallBacks, boolean isAlreadyPaid) {
        this.context = context;
        this.wrongOtpCallBacks = wrongOtpCallBacks;
        this.isAlreadyPaid = isAlreadyPaid;
        this.destination = destination;
        this.cod = cod;
    }

    /**
     * Used when the system re-creates the fragment. Every argument field stays at its default, and
     * onCreate dismisses the sheet because context is null.
     */
    public DigiBotGenerateBottomSheet() {
        this.context = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A sheet rebuilt by the system has lost what its caller gave it, so it closes itself.
        if (context == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.digibot_generate, container, false);
        tvTop = view.findViewById(R.id.txteasyload);
        headingText = view.findViewById(R.id.headingText);
        cancel = view.findViewById(R.id.close);
        retry = view.findViewById(R.id.retry);
        requestAgain = view.findViewById(R.id.requestAgain);
        tvTryAgain = view.findViewById(R.id.txteasyload1);
        closeTv = view.findViewById(R.id.closeTv);
        etSpecial = view.findViewById(R.id.etSpecial);
        etPass = view.findViewById(R.id.etPass);
        animatedImageView = view.findViewById(R.id.animatedImageView);
        tilOrigin = view.findViewById(R.id.tilOrigin);
        // Warns about the weight while it is typed but blocks nothing; the retry button runs the
        // real check. Text that does not parse, such as "" or ".", counts as 1, so clearing the
        // field shows no toast. "0" warns about 0kg, "31" warns about the 30Kg limit, and "0.5"
        // passes silently.
        etPass.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String text = charSequence.toString();
                double digiPickupListModel;
                try {
                    digiPickupListModel = Double.parseDouble(text);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    digiPickupListModel = 1;
                }
                if (digiPickupListModel == 0) {
                    Toast.makeText(context, "Weight Cannot be 0kg", Toast.LENGTH_LONG).show();
                } else if (digiPickupListModel > 30) {
                    Toast.makeText(context, "Weight Cannot be greater than 30Kg", Toast.LENGTH_LONG).show();

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        etOrigin = view.findViewById(R.id.etOrigin);
        clickRV = view.findViewById(R.id.clickRV);
        // Tapping either the row or the input layout opens the pickup picker, or starts a reload
        // if the list is not ready.
        clickRV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOverAllPickupList();
            }
        });
        tilOrigin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showOverAllPickupList();
            }
        });

        // Starts the pickup load as soon as the views exist, so a default address can fill
        // etOrigin before the user acts. A failure while starting is only logged, so the view is
        // still returned.
        try {
            loadPickupsData();
        } catch (Exception e) {
            e.printStackTrace();
        }

        etDiscount=view.findViewById(R.id.etDiscount);
        etAdvance=view.findViewById(R.id.etAdvance);
        // Keeps dDiscount in step with the field. A non-numeric entry leaves dDiscount at its
        // previous value.
        etDiscount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String text= charSequence.toString();
                // Clearing the field resets dDiscount to 0.
                if (text.length()==0){
                    dDiscount=0;
                }
                if (text!=null&&text.length()>0){
                    try {
                        dDiscount=Double.parseDouble(text);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    double cod_amount1= 0;
                    try {
                        cod_amount1 = Double.parseDouble(cod);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    // The single-value limit is checked before the sum. For example, with cod
                    // "500" and an advance of 200, typing 350 passes the first test, but 550 > 500
                    // resets the field. setText("0") fires this watcher again, and that pass
                    // stores 0 in dDiscount.
                    if (dDiscount>cod_amount1){
                        etDiscount.setText("0");
                        Toast.makeText(context, "Discount cannot be greater than total order amount", Toast.LENGTH_LONG).show();
                    }else if ((dAdvance+dDiscount)>cod_amount1){
                        etDiscount.setText("0");
                        Toast.makeText(context, "Sum of discount & advance cannot be greater than total order amount", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // Mirrors the discount watcher: it updates dAdvance and checks it against cod and against
        // the sum with dDiscount.
        etAdvance.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                String text= charSequence.toString();
                // Clearing the field resets dAdvance to 0.
                if (text.length()==0){
                    dAdvance=0;
                }
                if (text!=null&&text.length()>0){
                    try {
                        dAdvance=Double.parseDouble(text);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    double cod_amount1= 0;
                    try {
                        cod_amount1 = Double.parseDouble(cod);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    // Writing "0" re-enters this watcher and sets dAdvance to 0, so the stored
                    // value and the field agree after a reset.
                    if (dAdvance>cod_amount1){
                        etAdvance.setText("0");
                        Toast.makeText(context, "Advance cannot be greater than total order amount", Toast.LENGTH_LONG).show();
                    }else if ((dAdvance+dDiscount)>cod_amount1){
                        etAdvance.setText("0");
                        Toast.makeText(context, "Sum of discount &; advance cannot be greater than total order amount", Toast.LENGTH_LONG).show();
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        AnimationUtils.loadAnimation(context, R.anim.image_slide_animation);
        // dismiss runs inside a try, so the caller's close(0) is still delivered even if
        // dismissing throws.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                wrongOtpCallBacks.close(0);
            }
        });
        // Validation runs in order: origin present, weight present, weight numeric and within (0,
        // 30]. Only when all of them pass does callApI run.
        retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String text = etOrigin.getText().toString();
                // origin and address are set only when a loaded pickup row is marked default or
                // picked, which also fills etOrigin. An empty etOrigin therefore means no default pickup
                // address has been loaded yet.
                if (text != null && text.length() > 0) {
                    // An empty weight field gets an inline "Required" error and no request is
                    // sent.
                    if (etPass.getText().toString() != null && etPass.length() > 0) {
                        String specialInstructions = "";
                        specialInstructions = etPass.getText().toString();
                        double digiPickupListModel;
                        // Text that does not parse counts as 0, so "abc" gets the "cannot be 0"
                        // toast. "30" passes, and "30.5" gets the 30Kg toast.
                        try {
                            digiPickupListModel = Double.parseDouble(specialInstructions);
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                            digiPickupListModel = 0;
                        }
                        if (digiPickupListModel > 0 && digiPickupListModel <= 30) {
                            DigiBotGenerateBottomSheet.this.callApI();
                        } else {
                            if (digiPickupListModel > 30) {
                                Toast.makeText(context, "Weight Cannot be greater than 30Kg", Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(context, "Weight Cannot be " + "0", Toast.LENGTH_LONG).show();
                            }
                        }
                    } else {
                        etPass.setError("Required");
                    }
                } else {
                    Toast.makeText(context, "Something went wrong please try again later,", Toast.LENGTH_LONG).show();
                }

            }
        });


        // Runs only when the view is built, so changing showAction afterwards has no effect on a
        // view that already exists.
        if (showAction) {
            retry.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Sends the selected origin city, the destination, the fixed mode "overnight" and the raw
     * weight text to searchDigiBot, using the stored token with "" as its default. The reply runs
     * through several layers of checks before any summary opens.
     */
    private void callApI() {
        // The dialog cannot be cancelled, so the user cannot submit again while the search is
        // running. Every failure path below dismisses it, and the success path dismisses it in
        // callProvisionalSummery.
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setTitle("Please wait");
        progressDialog.setMessage("Finding Best Service for you");
        progressDialog.show();
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        String token = SharedPreferenceClass.getValue("dokaanToken", "");
        Call<DigiBotResponse> call = apiService.searchDigiBot(token, origin, destination,"overnight", etPass.getText().toString());
        call.enqueue(new Callback<DigiBotResponse>() {
            @Override
            public void onResponse(Call<DigiBotResponse> call, Response<DigiBotResponse> response) {
                // The HTTP status is checked first, then the ApiResponse wrapper, then the code
                // field in the body. Each failure shows a toast and dismisses the dialog.
                if (response.isSuccessful()) {

                    String error = "";
                    DigiBotResponse responseBody = (DigiBotResponse) response.body();
                    ApiResponse<DigiBotResponse> apiResponse = new ApiResponse<>(responseBody);

                    if (apiResponse.isSuccessful()) {
                        DigiBotResponse digiBotResponse = (DigiBotResponse) apiResponse.getData();
                        // This code comes from the response body and is separate from the HTTP
                        // status already checked.
                        if (digiBotResponse.getCode() == 200) {

                            int courier = digiBotResponse.getDigibot().getCourier();
                            // A courier of 0 means no provider was found. In that case the body's
                            // error text is shown and nothing opens.
                            if (courier != 0) {
                                String minimum_delivery_days = null;
                                String return_ratio = null;
                                // Delivery days and return ratio are each read in their own try,
                                // so if either read throws, null is passed on for it and the
                                // summary still opens.
                                try {
                                    minimum_delivery_days = digiBotResponse.getDigibot().getMinimum_delivery_days();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                try {
                                    return_ratio = digiBotResponse.getDigibot().getReturn_ratio();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // On this path the courier id travels to the summary as text, and
                                // the dialog is dismissed there rather than here.
                                callProvisionalSummery(String.valueOf(courier), minimum_delivery_days, return_ratio);
                            } else {
                                try {
                                    error = digiBotResponse.getError();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (error != null) {
                                    try {
                                        progressDialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    Toast.makeText(context, "Something went wrong \n" + error, Toast.LENGTH_LONG).show();
                                    return;
                                } else {
                                    try {
                                        error = digiBotResponse.getError();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        progressDialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    Toast.makeText(context, "Something went wrong \n" + error, Toast.LENGTH_LONG).show();
                                }
                            }

                        } else {
                            Toast.makeText(context, "Something went wrong ", Toast.LENGTH_LONG).show();
                            try {
                                progressDialog.dismiss();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        Toast.makeText(context, "Something went wrong ", Toast.LENGTH_LONG).show();
                        try {
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    Toast.makeText(context, "Something went wrong", Toast.LENGTH_LONG).show();
                    response.code();
                    try {
                        progressDialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }

            @Override
            public void onFailure(Call<DigiBotResponse> call, Throwable t) {
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_LONG).show();
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Builds the summary from the fields gathered here and the service result. The return ratio
     * gets "%" appended and the duration gets " Day". The sheet is shown in this fragment's child
     * manager.
     */
    private void callProvisionalSummery(String provider, String duration, String returnRatio) {
        try {
            // The dialog is dismissed before the summary sheet opens.
            progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The phone number is read from the stored login preferences, not from any field on this
        // sheet.
        String phone = NewOTPActivity.getPREF_PhoneNumber(context);
        String specialInstructions = "Handle with care";
        // "Handle with care" is kept only if reading etSpecial throws. An empty field passes an
        // empty string.
        try {
            specialInstructions = etSpecial.getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        DigiBotProvisionalSummery digiBotProvisionalSummery = new DigiBotProvisionalSummery(String.valueOf(dAdvance), String.valueOf(dDiscount), specialInstructions, address, returnRatio + "%", duration + " Day", provider, context, cod, isAlreadyPaid, destination, 0, origin, "", "overnight", phone, "", etPass.getText().toString(), 111, false);
        digiBotProvisionalSummery.show(getChildFragmentManager(), "BottomSheetForBookPacket");
    }

    /**
     * Chains four moves on animatedImageView, where each animation's end starts the next one. The
     * fourth listener starts nothing, so the sequence plays once and stops.
     */
    private void startAnimationSequence() {
        // Create animations
        Animation moveLeftToRightTop = AnimationUtils.loadAnimation(context, R.anim.move_left_to_right_top);
        Animation moveRightTopToRightBottom = AnimationUtils.loadAnimation(context, R.anim.move_right_top_to_right_bottom);
        Animation moveRightBottomToLeftBottom = AnimationUtils.loadAnimation(context, R.anim.move_right_bottom_to_left_bottom);
        Animation moveLeftBottomToRightTop = AnimationUtils.loadAnimation(context, R.anim.move_left_bottom_to_right_top);

        // Set animations and start the sequence
        moveLeftToRightTop.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animatedImageView.startAnimation(moveRightTopToRightBottom);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        moveRightTopToRightBottom.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animatedImageView.startAnimation(moveRightBottomToLeftBottom);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        moveRightBottomToLeftBottom.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                animatedImageView.startAnimation(moveLeftBottomToRightTop);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        moveLeftBottomToRightTop.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        // Start the first animation
        animatedImageView.startAnimation(moveLeftToRightTop);
    }

    /**
     * Loops forever, because the end of the zoom-in starts the zoom-out and the end of the
     * zoom-out starts the zoom-in. It stops only when the view's animation is cleared or replaced.
     */
    private void startZoomAnimation() {
        // Load zoom-in animation
        Animation zoomIn = AnimationUtils.loadAnimation(context, R.anim.zoom_in);

        // Load zoom-out animation
        Animation zoomOut = AnimationUtils.loadAnimation(context, R.anim.zoom_out);

        // Set animation listener to repeat after completion
        zoomIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Start zoom-out animation after the zoom-in completes
                animatedImageView.startAnimation(zoomOut);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // Not used
            }
        });

        zoomOut.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Start zoom-in animation after the zoom-out completes
                animatedImageView.startAnimation(zoomIn);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                // Not used
            }
        });

        // Start zoom-in animation
        animatedImageView.startAnimation(zoomIn);
    }

    /**
     * Empty, so a close event sent to this sheet is ignored.
     */
    @Override
    public void close(int i) {

    }

    /**
     * Empty, so a retry event sent to this sheet is ignored.
     */
    @Override
    public void retry(int i) {

    }

    /**
     * The pickup address picked in the picker is marked default and fills etOrigin, origin and
     * address, as the default row does when the list loads. An id not in the list changes nothing.
     */
    public void setSelectdCity(String pickup_address_id) {
        // Every row is scanned, and a match first clears the default on all rows. If two rows
        // share an id, the later one ends up default and fills the fields.
        for (int i = 0; i < overAllPickupListModelArrayList.size(); i++) {
            OverAllPickupListModel model = overAllPickupListModelArrayList.get(i);
            if (model.getPickup_address_id().equals(pickup_address_id)) {
                for (int j = 0; j < overAllPickupListModelArrayList.size(); j++) {
                    overAllPickupListModelArrayList.get(j).setStDefault("0");
                }
                model.setStDefault("1");
                etOrigin.setError(null);
                etOrigin.setText(model.getCity() + " - " + model.getAddress());
                origin = model.getCity();
                address = model.getAddress();
            }
        }
    }

    /**
     * Opens the picker only when a list is loaded. Otherwise it starts a reload, and after that
     * reload the picker opens by itself only if isClicked is true.
     */
    private void showOverAllPickupList() {
        isSentToAddScreen = false;
        if (isListLoaded) {
            OverallPickupBottomsheet overallPickupBottomsheet = new OverallPickupBottomsheet(context, overAllPickupListModelArrayList, 0, new SingleClick() {
                @Override
                public void action() {
                    // Clearing the flag forces the next tap to reload, so an address added on the
                    // next screen shows up in the list.
                    isListLoaded = false;
                    Intent i = new Intent(context, AddPickupAddress.class);
                    startActivity(i);
                    isSentToAddScreen = true;
                }
            }, false);
            overallPickupBottomsheet.show(getChildFragmentManager(), "pickupCityBottomSheet");
        } else {
            loadPickupsData();
        }
    }

    /**
     * Replaces the list with a fresh one and fetches the user's pickup addresses. The dialog here
     * is a local variable that shadows the field, so callApI's dialog is not touched.
     */
    private void loadPickupsData() {
        overAllPickupListModelArrayList.clear();
        overAllPickupListModelArrayList = new ArrayList<>();
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setTitle(getString(R.string.pleasewait));
        progressDialog.setMessage(getString(R.string.loading));
        progressDialog.setCancelable(false);
        progressDialog.show();
        // The phone number comes from the stored login preferences, and os is fixed at 1.
        String url = " https://api.example/api/courier/get-pickup-address?phone=" + NewOTPActivity.getPREF_PhoneNumber(context) + "&os=" + 1;
        StringRequest request = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    // A body that is not JSON, or that has no integer "code", falls into the outer
                    // catch, which dismisses the dialog and logs.
                    int code = object.getInt("code");
                    if (code == 200) {
                        // This is a substring test on the raw text, so "data" appearing anywhere
                        // in the body passes it. A body without a "data" array then throws and is
                        // caught below.
                        if (response.contains("data")) {
                            try {
                                overAllPickupListModelArrayList = new ArrayList<>();
                                JSONArray array = object.getJSONArray("data");
                                // An empty array shows an error toast and leaves isListLoaded
                                // false, so the next tap reloads.
                                if (array != null && array.length() > 0) {
                                    for (int i = 0; i < array.length(); i++) {
                                        OverAllPickupListModel overAllPickupListModel = new OverAllPickupListModel();
                                        JSONObject jsonObject = array.getJSONObject(i);
                                        // If pickup_address_id, city, address or default is
                                        // missing, get throws. The outer catch then ends parsing,
                                        // keeps only the rows already added, and leaves
                                        // isListLoaded false.
                                        overAllPickupListModel.setPickup_address_id(String.valueOf(jsonObject.get("pickup_address_id")));
                                        overAllPickupListModel.setCity(String.valueOf(jsonObject.get("city")));
                                        overAllPickupListModel.setAddress(String.valueOf(jsonObject.get("address")));
                                        try {
                                            // Only a missing pickup_address is tolerated here; the
                                            // row then gets "" as its number.
                                            overAllPickupListModel.setNumber(String.valueOf(jsonObject.get("pickup_address")));

                                        } catch (JSONException e) {
                                            overAllPickupListModel.setNumber("");
                                            e.printStackTrace();
                                        }

                                        String stDefault = String.valueOf(jsonObject.get("default"));
                                        // Any default text containing "1" counts, for example "1"
                                        // or "10". When several rows qualify, the last one parsed
                                        // fills etOrigin, origin and address.
                                        if (stDefault != null && stDefault.contains("1")) {
                                            etOrigin.setError(null);
                                            overAllPickupListModel.getPickup_address_id();
                                            String city = overAllPickupListModel.getCity();
                                            String add = overAllPickupListModel.getAddress();
                                            etOrigin.setText(city + " - " + add);
                                            origin = city;
                                            try {
                                                address = add;
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        overAllPickupListModel.setStDefault(stDefault);
                                        overAllPickupListModelArrayList.add(overAllPickupListModel);
                                        new OverAllPickupListModel();

                                        // The flag is set only when the last row is reached, so a
                                        // parse error partway through leaves the list marked as
                                        // not loaded.
                                        if (i == (array.length() - 1)) {
                                            isListLoaded = true;
                                            if (isClicked) {
                                                OverallPickupBottomsheet overallPickupBottomsheet = new OverallPickupBottomsheet(context, overAllPickupListModelArrayList, 0, new SingleClick() {
                                                    @Override
                                                    public void action() {
                                                        isListLoaded = false;
                                                        Intent i = new Intent(context, AddPickupAddress.class);
                                                        startActivity(i);
                                                        isSentToAddScreen = true;
                                                    }
                                                }, false);
                                                overallPickupBottomsheet.show(getChildFragmentManager(), "pickupCityBottomSheet");
                                            }

                                        }
                                    }
                                } else {
                                    Toast.makeText(context, "Something went wrong please retry later. \n Pickup Locations error", Toast.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                try {
                                    progressDialog.dismiss();
                                } catch (Exception exception) {
                                    e.printStackTrace();
                                }
                                e.printStackTrace();
                            }
                        } else {
                            Toast.makeText(context, "Something went wrong please retry later. \n Pickup Locations error", Toast.LENGTH_LONG).show();

                        }

                    } else {
                        progressDialog.dismiss();
                        Toast.makeText(context, "Something went wrong, Please try again later.  \n" + response, Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    try {
                        progressDialog.dismiss();
                    } catch (Exception exception) {
                        e.printStackTrace();
                    }
                    e.printStackTrace();
                }
                // Runs after every path in this handler, including those that have already
                // dismissed the dialog.
                progressDialog.dismiss();

            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    Toast.makeText(context, "Network error!", Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {

            // Returns an empty map, so no extra headers are sent; the phone number travels only in
            // the URL.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                return params;
            }
        };
        // The app's one shared request queue.
        RequestQueue queue = MyApplication.getRequestQueue(context);
        // A 150000 ms timeout, 0 retries and a backoff multiplier of 1 mean one attempt that may
        // wait up to 150 seconds before the error listener runs.
        request.setRetryPolicy(new DefaultRetryPolicy(150000, 0, 1f));
        // Caching is off, so each load fetches the current list from the server.
        request.setShouldCache(false);
        queue.add(request);

    }
}
