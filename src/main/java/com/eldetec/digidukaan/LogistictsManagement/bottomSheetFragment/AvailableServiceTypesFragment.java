/*
 * Lets the user pick one shipment service type (overland, overnight or detained) and reports the
 * pick through static fields on logistictsBottomSheet. The field type becomes "3", "1" or "2", and
 * the placeShipmentReq button is enabled. Which tiles show is decided in one of two places: in
 * onCreateView from logistictsBottomSheet.mGateway and shipmentType, or in loadCities from the
 * text of a POST response. Each tile's click handler acts only while its allowed flag is true, so
 * the flags are set before performClick, and the last tile clicked decides type. The stored
 * language preference is applied to the resources before inflating.
 */
package com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment;

import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.LogistictsManagement.logistictsBottomSheet;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link AvailableServiceTypesFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AvailableServiceTypesFragment extends Fragment {

    /**
     * These view references are bound in onCreateView. loadCities uses them when its reply
     * arrives, so it must only run after the view has been created.
     */
    ProgressBar progressBar;
    LinearLayout rvSelection;
    RelativeLayout rvDetained, rvNot, rvOverland, rvOverNight;
    TextView tvLink,tvTitle,tvProgress,tvDetain,tvOverland,tvOvernight;
    CheckBox checkBox;
    /**
     * Each allowed flag gates its tile's click handler. isFirstClick lets one click on a
     * disallowed tile pass without a toast; the handler then clears it, so later such clicks do
     * show the toast.
     */
    boolean isOverlandAllowed,isFirstClick,isOverNightAllowed,isDetainedAllowed;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;


    public AvailableServiceTypesFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AvailableServiceTypesFragment.
     */
    public static AvailableServiceTypesFragment newInstance(String param1, String param2) {
        AvailableServiceTypesFragment fragment = new AvailableServiceTypesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional; without them both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Runs before inflate so the inflated views pick up strings for the stored language.
        loadLanguage();
        View view= inflater.inflate(R.layout.fragment_available_service_types, container, false);
        tvProgress=view.findViewById(R.id.tvProgress);
        progressBar=view.findViewById(R.id.progressBar);
        rvSelection=view.findViewById(R.id.rvSelection);
        rvDetained=view.findViewById(R.id.rvDetained);
        tvTitle=view.findViewById(R.id.tvTitle);
        rvNot=view.findViewById(R.id.rvNot);
        rvOverland=view.findViewById(R.id.rcOverLand);
        tvDetain=view.findViewById(R.id.tvDetain);
        tvOverland=view.findViewById(R.id.tvOverland);
        tvOvernight=view.findViewById(R.id.tvOverNight);
        rvOverNight=view.findViewById(R.id.rvOverNight);
        checkBox=view.findViewById(R.id.chk);
        tvLink=view.findViewById(R.id.tvLink);
        // This runs before the listener below is attached, so it does not write
        // isLoadSheetAllowed. That static keeps its previous value until the user toggles the box.
        checkBox.setChecked(false);
        // Copies the checked state into the static logistictsBottomSheet.isLoadSheetAllowed on
        // every toggle.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                {
                    logistictsBottomSheet.isLoadSheetAllowed=true;
                }else{
                    logistictsBottomSheet.isLoadSheetAllowed=false;
                }
            }
        });
        rvOverland.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When allowed, this marks overland as the pick: type becomes "3" and this tile is
                // filled with white text. The other two tiles revert to outlined with black text,
                // the place-shipment button is enabled at full opacity, and tvLink shows the
                // overland description.
                if (isOverlandAllowed){
                    logistictsBottomSheet.type="3";
                    rvOverland.setBackground(getResources().getDrawable(R.drawable.buttonprofile));
                    rvOverNight.setBackground(getResources().getDrawable(R.drawable.outlined));
                    rvDetained.setBackground(getResources().getDrawable(R.drawable.outlined));
                    // placeShipmentReq is a static on logistictsBottomSheet and must already exist
                    // whenever a tile is clicked, including the performClick calls made during
                    // onCreateView.
                    logistictsBottomSheet.placeShipmentReq.setEnabled(true);
                    logistictsBottomSheet.placeShipmentReq.setAlpha(1f);
                    tvOverland.setTextColor(Color.parseColor("#ffffff"));
                    tvOvernight.setTextColor(Color.parseColor("#000000"));
                    tvDetain.setTextColor(Color.parseColor("#000000"));
                    tvLink.setText(R.string.exString);
                }else {
                    // Disallowed tile: the toast is skipped only while isFirstClick is true, which
                    // loadCities sets before its performClick calls. Either way the flag is
                    // cleared here.
                    if (!isFirstClick) {
                        Toast.makeText(getActivity(), "Not available for this destination", Toast.LENGTH_SHORT).show();
                    }
                    isFirstClick=false;
                }

            }
        });

        rvOverNight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same selection steps as the overland tile, with type "1" and the overnight
                // description.
                if (isOverNightAllowed){
                    logistictsBottomSheet.type="1";
                    rvOverNight.setBackground(getResources().getDrawable(R.drawable.buttonprofile));
                    rvOverland.setBackground(getResources().getDrawable(R.drawable.outlined));
                    rvDetained.setBackground(getResources().getDrawable(R.drawable.outlined));
                    logistictsBottomSheet.placeShipmentReq.setEnabled(true);
                    logistictsBottomSheet.placeShipmentReq.setAlpha(1f);
                    tvLink.setText(R.string.expec_overnight);
                    tvOvernight.setTextColor(Color.parseColor("#ffffff"));
                    tvOverland.setTextColor(Color.parseColor("#000000"));
                    tvDetain.setTextColor(Color.parseColor("#000000"));
                }else {
                    if (!isFirstClick) {
                        Toast.makeText(getActivity(), "Not available for this destination", Toast.LENGTH_SHORT).show();
                    }
                    isFirstClick=false;
                }
            }
        });
        rvDetained.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same selection steps again, with type "2" and the detained description.
                if (isDetainedAllowed){
                    logistictsBottomSheet.type="2";
                    rvDetained.setBackground(getResources().getDrawable(R.drawable.buttonprofile));
                    rvOverNight.setBackground(getResources().getDrawable(R.drawable.outlined));
                    rvOverland.setBackground(getResources().getDrawable(R.drawable.outlined));
                    logistictsBottomSheet.placeShipmentReq.setEnabled(true);
                    logistictsBottomSheet.placeShipmentReq.setAlpha(1f);
                    tvLink.setText(R.string.servuice_detain);
                    tvDetain.setTextColor(Color.parseColor("#ffffff"));
                    tvOverland.setTextColor(Color.parseColor("#000000"));
                    tvOvernight.setTextColor(Color.parseColor("#000000"));
                }else {
                    if (!isFirstClick) {
                        Toast.makeText(getActivity(), "Not available for this destination", Toast.LENGTH_SHORT).show();
                    }
                    isFirstClick=false;
                }
            }
        });


        // Here the options come straight from logistictsBottomSheet, with no network call. The
        // selection area is shown at once, the progress views are hidden and isTypeSeleceted is
        // set.
        logistictsBottomSheet.isTypeSeleceted=true;
        rvSelection.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
        tvProgress.setVisibility(View.GONE);
        tvLink.setVisibility(View.VISIBLE);
        // shipmentType is read once. A null or empty value means every type is offered, which is
        // handled by the last branch.
        String mStr=logistictsBottomSheet.shipmentType;
        // mGateway must be non-null or equals throws. Gateway "19" overrides shipmentType: only
        // the overnight tile is offered, and clicking it sets type to "1".
        if (logistictsBottomSheet.mGateway.equals("19")){
            isOverNightAllowed=true;
            isDetainedAllowed=false;
            isOverlandAllowed=false;
            rvOverland.setAlpha(0.5f);
            rvOverland.setVisibility(View.GONE);

            isDetainedAllowed=false;
            rvDetained.setAlpha(0.5f);
            rvDetained.setVisibility(View.GONE);

            isOverNightAllowed=true;
            rvOverNight.setAlpha(1f);
            rvOverNight.setVisibility(View.VISIBLE);
            rvOverNight.performClick();
        }else if (mStr!=null && mStr.length()>0)
        {
            // Matching uses lowercase substrings. For example, a shipmentType of "OVERNIGHT"
            // passes only the overnight check, so only that tile stays visible; the chain below
            // clicks it and type becomes "1".
            if (mStr.toLowerCase().contains("overland"))
            {
                isOverlandAllowed=true;
                rvOverland.setAlpha(1f);
                rvOverland.setVisibility(View.VISIBLE);
            }else {
                isOverlandAllowed=false;
                rvOverland.setAlpha(0.5f);
                rvOverland.setVisibility(View.GONE);

            }

            if (mStr.toLowerCase().contains("detain"))
            {
                isDetainedAllowed=true;
                rvDetained.setAlpha(1f);
                rvDetained.setVisibility(View.VISIBLE);
            }else {
                isDetainedAllowed=false;
                rvDetained.setAlpha(0.5f);
                rvDetained.setVisibility(View.GONE);

            }
            if (mStr.toLowerCase().contains("overnight"))
            {
                isOverNightAllowed=true;
                rvOverNight.setAlpha(1f);
                rvOverNight.setVisibility(View.VISIBLE);
            }else {
                isOverNightAllowed=false;
                rvOverNight.setAlpha(0.5f);
                rvOverNight.setVisibility(View.GONE);
            }
            // Default pick by priority. All three gives overnight. Overland plus overnight gives
            // overland. Overnight plus detained gives overnight. Detained (with or without
            // overland) gives detained. Overland alone gives overland. Overnight alone gives
            // overnight.
            if (isOverNightAllowed && isOverlandAllowed && isDetainedAllowed) {
                rvOverNight.performClick();
            }else if (isOverlandAllowed && isOverNightAllowed){
                rvOverNight.setVisibility(View.VISIBLE);
                rvOverland.performClick();
            }else if (isOverNightAllowed && isDetainedAllowed){
                rvOverNight.performClick();
            }else if (isDetainedAllowed){
                rvDetained.performClick();

            }else if (isOverlandAllowed){
                rvOverland.performClick();

            }else if (isOverNightAllowed){
                rvOverNight.performClick();
            }

        }else {
            //means nothing selected: all service types are offered
            isOverlandAllowed=true;
            rvOverland.setAlpha(1f);
            rvOverland.setVisibility(View.VISIBLE);

            isOverNightAllowed=true;
            rvOverNight.setAlpha(1f);
            rvOverNight.setVisibility(View.VISIBLE);

            isDetainedAllowed=true;
            rvDetained.setAlpha(1f);
            rvDetained.setVisibility(View.VISIBLE);
            // With all three offered, overnight is the default, as in the all-three case of the
            // priority chain above.
            rvOverNight.performClick();
        }



        return view;
    }

    /**
     * Asks the server which service types are offered for logistictsBottomSheet.destination and
     * the current gateway, then rebuilds the tiles from the reply. Until the reply arrives,
     * placeShipmentReq is disabled at half opacity and isTypeSeleceted is false. After an error or
     * not-found reply they stay that way.
     */
    public void loadCities() {

        logistictsBottomSheet.placeShipmentReq.setEnabled(false);
        logistictsBottomSheet.placeShipmentReq.setAlpha(0.5f);
        logistictsBottomSheet.isTypeSeleceted=false;
        // Read once here, so the request parameters and the gateway checks after the reply both
        // use the value current when loadCities was called.
        String mGateway=logistictsBottomSheet.mGateway;
        StringRequest stringRequest = new StringRequest(Request.Method.POST, " https://shop-api.example/api/leopard_courier/shipment_type", new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                // Any reply whose text contains "200" anywhere counts as found. The service names
                // are then matched by lowercase substring over the whole reply text.
                if (response.contains("200")){
                    logistictsBottomSheet.isTypeSeleceted=true;
                    rvSelection.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                    tvProgress.setVisibility(View.GONE);
                    tvLink.setVisibility(View.VISIBLE);
                    // Allowed types are clicked in the order overland, detained, overnight, so the
                    // last allowed one wins. A reply naming overland and overnight first sets type
                    // "3", then "1".
                    if (response.toLowerCase().contains("overland"))
                    {
                        rvOverland.setAlpha(1f);
                        isOverlandAllowed=true;
                        isFirstClick=true;
                        rvOverland.performClick();
                        logistictsBottomSheet.placeShipmentReq.setEnabled(true);
                        logistictsBottomSheet.placeShipmentReq.setAlpha(1f);
                        rvOverland.setEnabled(true);
                    }else {
                        isOverlandAllowed=false;
                        rvOverland.setAlpha(0.5f);
                        rvOverland.setVisibility(View.GONE);
                    }
                    if (response.toLowerCase().contains("detain"))
                    {
                        isDetainedAllowed=true;
                        rvDetained.setAlpha(1f);
                        rvDetained.setEnabled(true);
                        isFirstClick=true;
                        logistictsBottomSheet.placeShipmentReq.setEnabled(true);
                        logistictsBottomSheet.placeShipmentReq.setAlpha(1f);
                        rvDetained.performClick();
                    }else {
                        isDetainedAllowed=false;
                        rvDetained.setAlpha(0.5f);
                        rvDetained.setVisibility(View.GONE);
                    }

                    if (response.toLowerCase().contains("overnight"))
                    {
                        isOverNightAllowed=true;
                        rvOverNight.setAlpha(1f);
                        rvOverNight.setEnabled(true);
                        isFirstClick=true;
                        rvOverNight.performClick();
                        logistictsBottomSheet.placeShipmentReq.setEnabled(true);
                        logistictsBottomSheet.placeShipmentReq.setAlpha(1f);
                    }else {
                        isOverNightAllowed=false;
                        rvOverNight.setVisibility(View.GONE);
                        rvOverNight.setAlpha(0.5f);
                    }
                    // A found reply that names no known type offers all three tiles and clicks
                    // them in the same order, which leaves overnight selected with type "1".
                    if (!isOverlandAllowed && !isDetainedAllowed && !isOverNightAllowed)
                    {
                        rvOverland.setAlpha(1f);
                        isOverlandAllowed=true;
                        isFirstClick=true;
                        rvOverland.performClick();
                        logistictsBottomSheet.placeShipmentReq.setEnabled(true);
                        logistictsBottomSheet.placeShipmentReq.setAlpha(1f);
                        rvOverland.setEnabled(true);

                        isDetainedAllowed=true;
                        rvDetained.setAlpha(1f);
                        rvDetained.setEnabled(true);
                        isFirstClick=true;
                        logistictsBottomSheet.placeShipmentReq.setEnabled(true);
                        logistictsBottomSheet.placeShipmentReq.setAlpha(1f);
                        rvDetained.performClick();

                        isOverNightAllowed=true;
                        rvOverNight.setAlpha(1f);
                        rvOverNight.setEnabled(true);
                        isFirstClick=true;
                        rvOverNight.performClick();
                        logistictsBottomSheet.placeShipmentReq.setEnabled(true);
                        logistictsBottomSheet.placeShipmentReq.setAlpha(1f);

                        // The tiles are made visible again here because the branches above set
                        // each tile GONE when its name was missing from the reply.
                        rvDetained.setVisibility(View.VISIBLE);
                        rvOverland.setVisibility(View.VISIBLE);
                        rvOverNight.setVisibility(View.VISIBLE);
                    }

                }else{
                    //if not found
                    rvSelection.setVisibility(View.VISIBLE);
                    // Not found: the tiles area stays visible, but the checkbox, progress views
                    // and description are hidden. rvNot is shown, the title switches to the
                    // not-found text, and the place-shipment button stays disabled.
                    checkBox.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    tvProgress.setVisibility(View.GONE);
                    tvLink.setVisibility(View.GONE);
                    rvNot.setVisibility(View.VISIBLE);
                    tvTitle.setText(R.string.notfoundfor);
                }
                // Applied after either branch: gateway "13" hides the detained tile and "15" hides
                // the overland tile. This changes visibility only, not the allowed flags or the
                // type already chosen.
                if (mGateway.equals("13")){
                    rvDetained.setVisibility(View.GONE);
                }else if (mGateway.equals("15")){
                    rvOverland.setVisibility(View.GONE);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The try keeps an exception from building or showing the toast from escaping the
                // callback, for instance when no activity is attached. Nothing else is reset on
                // error.
                try {
                    Toast.makeText(getActivity(), error.getMessage(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        })
        {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("destination", logistictsBottomSheet.destination);
                params.put("gateway_id", mGateway);
                return params;
            }
        };

        // The app's one queue is used. With caching off, every call asks the server again.
        RequestQueue requestQueue = MyApplication.getRequestQueue(getActivity());
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    private void loadLanguage(){
        // Initialises the preference store before reading it. A missing "language" value matches
        // none of the checks in setLocale and falls through to plain English.
        SharedPreferenceClass.getInstance(getActivity().getApplicationContext());
        String language = SharedPreferenceClass.getValue("language","");
        setLocale(language);
    }

    private void setLocale(String lang) {
        // The checks run in this order, so a value containing both "roman" and "ur", such as
        // "roman urdu", gets en-PK rather than ur-PK.
        if (lang.contains("roman"))
        {
            Locale locale = new Locale("en","PK");
            // Locale.setDefault changes the default for the whole process. updateConfiguration
            // replaces these resources' configuration with a fresh one carrying only this locale.
            // The other branches repeat the same steps.
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }else if (lang.contains("ur")){
            Locale locale = new Locale("ur","PK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }else if (lang.contains("sd")){
            Locale locale = new Locale("sd","PK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
        else {
            Locale locale = new Locale("en");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
    }
}
