/*
 * Fragment with a two-thumb range slider whose label reports the chosen span, a radio group that
 * hides or shows a search row, and a city list read from the bundled cities.json asset. onAttach
 * stores the host activity in mActivity, which onCreateView uses for the RecyclerView layout
 * manager, and onDetach clears it. The factory's two string arguments travel in the fragment's
 * arguments Bundle and are copied into mParam1 and mParam2 in onCreate. Every view creation
 * rebuilds arrayList from the asset.
 */
package com.eldetec.digidukaan.facebookads.fragments;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.model.citiesModel;
import com.google.android.material.slider.RangeSlider;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AdsInfo extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    View rootView;
    RadioGroup radioGroup;
    RangeSlider slider;
    TextView tvSliderTv;
    private String mParam1;
    private String mParam2;
    private Activity mActivity;
    /**
     * Holds one citiesModel per city read from the asset. It belongs to the fragment object, so it
     * outlives each view and must be cleared before refilling.
     */
    ArrayList<citiesModel>arrayList =new ArrayList<>();
    RelativeLayout searchRv;
    RecyclerView rcv;

    public AdsInfo() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AdsInfo.
     */
    public static AdsInfo newInstance(String param1, String param2) {
        AdsInfo fragment = new AdsInfo();
        // Arguments go into a Bundle rather than constructor parameters so the system can restore
        // them when it recreates the fragment with the empty constructor.
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    @Override
        public View onCreateView (LayoutInflater inflater, ViewGroup container,
                Bundle savedInstanceState){
            rootView = inflater.inflate(R.layout.fragment_ads_info, container, false);

            radioGroup = rootView.findViewById(R.id.radioGroup);
            searchRv = rootView.findViewById(R.id.searchRv);
            rcv = rootView.findViewById(R.id.rcv);
            slider = rootView.findViewById(R.id.slider);
            // The thumbs start at 10 and 80 with at least 30 between them. tvSliderTv is not set
            // here, so it keeps its layout text until the first touch.
            slider.setValues(10f, 80f);
            slider.setMinSeparation(30);
            tvSliderTv=rootView.findViewById(R.id.tvSliderTv);
            slider.addOnSliderTouchListener(new RangeSlider.OnSliderTouchListener() {
                // The label is updated each time a touch starts. It
                // shows the values read before any change.
                @Override
                public void onStartTrackingTouch(@NonNull RangeSlider slider) {
                    try {
                        int first = Math.round(slider.getValues().get(0));
                        int second = Math.round(slider.getValues().get(1));
                        // When the rounded thumbs coincide, the lower thumb moves down by 10
                        // unless it sits at 10, in which case the upper thumb moves up by 10. For
                        // example, 40/40 becomes 30/40 and 10/10 becomes 10/20. At 100/100 neither
                        // branch applies and nothing changes.
                        if (first == second) {
                            if (second != 100 && first != 10) {
                                slider.setValues((float) (first - 10), (float) second);
                            } else if (first == 10 && second != 100) {
                                slider.setValues((float) first, (float) (second + 10));
                            }
                        }
                        tvSliderTv.setText("from " + first + "+ to " + second);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onStopTrackingTouch(@NonNull RangeSlider slider) {
                    try {
                        int first = Math.round(slider.getValues().get(0));
                        int second = Math.round(slider.getValues().get(1));
                        // keep the two thumbs apart when they meet
                        if(first == second) {
                            if (second != 100 && first != 10) {
                                slider.setValues((float) (first - 10), (float) second);
                            } else if (first == 10 && second != 100) {
                                slider.setValues((float) first, (float) (second + 10));
                            }
                        }
                        // As at touch start, the label uses first and second as read before any
                        // nudge. After 40/40 it reads "from 40+ to 40" while the thumbs now sit at
                        // 30/40.
                        tvSliderTv.setText("from " + first + "+ to " + second);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });


            // onAttach runs before onCreateView, so mActivity is already set when the layout
            // manager is built.
            LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
            rcv.setLayoutManager(layoutManager);

            radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Only radioWhole hides the search row. Any other checked id shows it,
                    // including -1, which the group reports when its selection is cleared.
                    if (checkedId == R.id.radioWhole) {
                        searchRv.setVisibility(View.GONE);
                    } else {
                        searchRv.setVisibility(View.VISIBLE);
                    }
                }
            });

            // Runs on the main thread each time the view is created. arrayList is cleared
            // first, so each run starts from an empty list.
            arrayList.clear();
            loadJSONFromAsset();
            return rootView;
        }




    /**
     * Reads the whole asset at once. available() sizes the buffer, a single read fills it, and the
     * bytes are decoded as UTF-8 and parsed as a JSON array.
     */
    private void loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getResources().getAssets().open("cities.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, StandardCharsets.UTF_8);


            JSONArray m_jArry = new JSONArray(json);
            String cc=  "#989898";
            int cc1 =  Color.parseColor(cc);
            // Each entry must be an object with a city_name key. An entry that is not an object,
            // or lacks the key, throws, and the catch ends the loop. For
            // [{"city_name":"A"},{"x":1}], only A is added.
            for (int i = 0; i < m_jArry.length(); i++) {
                JSONObject jo_inside = m_jArry.optJSONObject(i);


                String cityName= jo_inside.getString("city_name");
                citiesModel citiesModel = new citiesModel();
                citiesModel.setCityName(cityName);
                arrayList.add(citiesModel);
            }

        } catch (Exception e) {
            // Any failure, such as a missing asset or malformed JSON, is only printed. arrayList
            // keeps whatever cities were added before the failure, possibly none.
            e.printStackTrace();
        }

    }
}
