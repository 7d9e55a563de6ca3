/*
 * Collects pieces, weight, special instructions, discount and advance for a booking and writes
 * each edit straight into static fields on logistictsBottomSheet, which other screens read as
 * shared state. The discount and advance watchers each check the new amount against the shared
 * CodAmount and against the other's stored value, so the two together never exceed the total. On a
 * rejected entry, the watcher resets its field to "0", and that new text runs back through the
 * same watcher. The saved language is applied to the resources before the layout is inflated, and
 * the weight starts at "1" in both the field and the shared state.
 */
package com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment;

import android.content.res.Configuration;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.eldetec.digidukaan.LogistictsManagement.logistictsBottomSheet;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.util.Locale;

public class WeightAndPieces extends Fragment {


    /**
     * Bundle keys used by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    private String mParam1;
    private String mParam2;

    TextView spec;
    TextInputLayout tilSpecial;
    TextInputEditText piecesTie,weightTie,specialInstructionTie,discount,advance;
    Button nextToCodBtn;


    public WeightAndPieces() {

    }


    /**
     * Stores both values in the arguments bundle so they survive the fragment being recreated,
     * unlike constructor parameters.
     */
    public static WeightAndPieces newInstance(String param1, String param2) {
        WeightAndPieces fragment = new WeightAndPieces();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was built with the no-argument constructor, leaving
        // both params null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Runs before inflate so the layout's strings resolve in the chosen locale.
        loadLanguage();
        View view= inflater.inflate(R.layout.fragment_weight_and_pieces, container, false);

        spec=view.findViewById(R.id.spec);
        tilSpecial=view.findViewById(R.id.specialTIl);
        piecesTie=view.findViewById(R.id.estimatedTie);
        weightTie=view.findViewById(R.id.weightTie);
        weightTie.setText("1");
        // The preset text is applied before the weight watcher is attached, so the shared weight
        // must be set here by hand to match it.
        logistictsBottomSheet.weight="1";
        specialInstructionTie=view.findViewById(R.id.specialInstructionTie);
        discount=view.findViewById(R.id.discount);
        advance=view.findViewById(R.id.advance);


        discount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // toString never returns null, so only the length test matters; clearing the field
                // resets the stored discount to "0.0".
                if (s.toString() != null && s.toString().length() > 0) {
                    double discountAmount;
                    try {
                        discountAmount = Double.parseDouble(s.toString());
                    } catch (NumberFormatException nfe) {
                        // Partial input such as "." returns without touching the previously stored
                        // discount.
                        return;
                    }
                    // Expects the shared advance to hold a number string, which the advance
                    // watcher keeps as "0.0" or a value like "300.0".
                    double advanceAmount = Double.parseDouble(logistictsBottomSheet.advance);
                    double codAmo = 0;
                    try {
                        // An unparsable total leaves codAmo at 0, so any positive discount is
                        // rejected by the first check.
                        codAmo = Double.parseDouble(logistictsBottomSheet.CodAmount);
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    }
                    // With CodAmount "1000" and advance "300.0", available is 700: a discount of
                    // 1200 fails the first check, 800 fails the second, and 500 is stored as
                    // "500.0".
                    double available = codAmo - advanceAmount;

                    if (discountAmount > codAmo)
                    {
                        Toast.makeText(getActivity(), "Discount cannot be greater than total amount", Toast.LENGTH_LONG).show();
                        // Setting "0" fires this watcher again, which parses 0 and goes through
                        // the same checks.
                        discount.setText("0");
                    }else if (discountAmount>available){
                        Toast.makeText(getActivity(), "Advance & Discount Sum cannot be greater than total amount", Toast.LENGTH_LONG).show();
                        discount.setText("0");
                    }else {
                        // String.valueOf on a double always keeps a decimal part, so 50 is stored
                        // as "50.0".
                        logistictsBottomSheet.discount = String.valueOf(discountAmount);
                    }
                } else {
                    logistictsBottomSheet.discount = "0.0";
                }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        advance.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (s.toString() != null && s.toString().length() > 0) {
                    double advanceAmount;
                    try {
                        advanceAmount = Double.parseDouble(s.toString());
                    } catch (NumberFormatException nfe) {
                        return;
                    }
                    // Mirrors the discount watcher: the stored discount is expected to be a number
                    // string.
                    double discountAmount = Double.parseDouble(logistictsBottomSheet.discount);
                    double codAmo = 0;
                    try {
                        codAmo = Double.parseDouble(logistictsBottomSheet.CodAmount);
                    } catch (NumberFormatException nfe) {
                        nfe.printStackTrace();
                    }
                    // With CodAmount "1000" and discount "200.0", available is 800: an advance of
                    // 900 is rejected by the second check and 600 is stored as "600.0".
                    double available = codAmo - discountAmount;

                    if (advanceAmount > codAmo)
                    {
                        Toast.makeText(getActivity(), "Advance cannot be greater than total amount", Toast.LENGTH_LONG).show();
                        advance.setText("0");
                    }else if (advanceAmount>available){
                        Toast.makeText(getActivity(), "Advance & Discount Sum cannot be greater than total amount", Toast.LENGTH_LONG).show();
                        advance.setText("0");
                    }else {
                        logistictsBottomSheet.advance = String.valueOf(advanceAmount);
                    }
                } else {
                    // Empty advance text counts as zero so the discount check keeps working.
                    logistictsBottomSheet.advance = "0.0";
                }
            }

            @Override
            public void afterTextChanged(Editable s) { }
        });

        // Tapping the label reveals the instructions input and hides the label; nothing here hides
        // the input again.
        spec.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tilSpecial.setVisibility(View.VISIBLE);
                spec.setVisibility(View.GONE);
            }
        });
        piecesTie.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Empty input only shows an error; the last non-empty count stays in the shared
                // state.
                if(s.length()!=0){
                    logistictsBottomSheet.pieces=s.toString();
                }else {
                    piecesTie.setError("Can't be empty");
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            @Override
            public void afterTextChanged(Editable s) { }
        });

        specialInstructionTie.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stored on every change, including an empty string.
                logistictsBottomSheet.SpecialInstructions=s.toString();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        weightTie.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if(s.length()!=0){
                    // Text that does not parse is not stored.
                    float weight=31;

                    try{
                        weight=Float.parseFloat(s.toString());

                    }catch (Exception ignored){ return; }

                    // Typing "150" stores "100", then setText("1") fires this watcher again, which
                    // stores "1", so the shared weight ends as "1".
                    if (weight>100){
                        logistictsBottomSheet.weight="100";
                        weightTie.setText("1");
                        Toast.makeText(getContext(), "Weight cannot be greater than 100kg", Toast.LENGTH_LONG).show();
                    }else {
                        weightTie.setError(null);
                        // The original text is stored rather than the parsed float, so "2.50"
                        // stays "2.50".
                        logistictsBottomSheet.weight=s.toString();
                    }
                }else {
                    // Clearing the field stores "0" so the shared weight is never left at its
                    // earlier value.
                    logistictsBottomSheet.weight="0";
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        // Puts the cursor after the preset "1", whose length is 1.
        weightTie.setSelection(1);
        return view;
    }

    /**
     * getInstance is called for its setup effect before the static getValue; with no saved
     * language, the default falls through to English.
     */
    private void loadLanguage() {
        SharedPreferenceClass.getInstance(getActivity().getApplicationContext());
        String language = SharedPreferenceClass.getValue("language", "");
        setLocale(language);
    }


    /**
     * Matches by substring and in this order, so a value containing "roman" wins over one
     * containing "ur". Each branch sets both the JVM default locale and this fragment's resource
     * configuration.
     */
    private void setLocale(String language) {
        if (language.contains("roman")) {
            Locale locale = new Locale("en", "PK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());

        } else if (language.contains("ur")) {

            Locale locale = new Locale("ur", "PK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }else if (language.contains("sd")) {
            Locale locale = new Locale("sd", "PK");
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
