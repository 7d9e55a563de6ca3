/*
 * Shows the caller's city list in a full-height bottom sheet. A search field filters that list
 * through the adapter. Tapping a city hands it to the hosting generic_book_a_packet activity and
 * closes the sheet. The add button saves the typed text as a new category document in Firestore,
 * under the business document keyed by the stored phone number, then updates the host and closes.
 * onCreateDialog builds the view and sets etSearch and mBehavior, so it must run before onStart,
 * onViewCreated and onDismiss, which all read them. Two private helpers fill catModelArrayList
 * from a bundled JSON asset and apply a locale saved in preferences.
 */
package com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.AddProducts;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.LogistictsManagement.NewCitiesListAdapter;
import com.eldetec.digidukaan.LogistictsManagement.generic_book_a_packet;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Repository.Models.CityNew;
import com.eldetec.digidukaan.model.CatModel;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.firestore.FirebaseFirestore;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewCitiesFragment extends BottomSheetDialogFragment {

    /**
     * Holds the list filter and catCount, the match count the search watcher reads to decide
     * whether btnNo shows.
     */
    private NewCitiesListAdapter adapter;
    private ArrayList<String> arrayList;
    private ArrayList<CatModel> catModelArrayList;
    private EditText etSearch;
    private RecyclerView recyclerView;
    private BottomSheetBehavior mBehavior;
    /**
     * Comes only from the caller. It is null after the no-arg constructor, and onCreate checks for
     * that.
     */
    private Context context;
    private FirebaseFirestore db;
    /**
     * Handed to the adapter as given; this class never changes it.
     */
    ArrayList<CityNew> citiesList;

    int location = 0;

    /**
     * Keeps the caller's context for later casts to the host screen and fetches the Firestore
     * instance once for the add button's save.
     */
    public NewCitiesFragment(Context context, ArrayList<CityNew> citiesList, int location) {

        this.context = context;
        this.db = FirebaseFirestore.getInstance();
        this.citiesList = citiesList;
    }

    /**
     * Leaves context null, so onCreate dismisses a sheet built this way.
     */
    public NewCitiesFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // A sheet rebuilt by the system has lost what its caller gave it, so it closes itself.
        if (context == null) {
            dismiss();
        }

    }


    /**
     * The content is built here rather than in onCreateView, so the fields used by later lifecycle
     * callbacks are set in this method.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        final View view = View.inflate(getContext(), R.layout.cat_bottom_sheet, null);
        // The stored phone number becomes the Business document id in the save path below.
        final String number = NewOTPActivity.getPREF_PhoneNumber(context);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        // The pick callback casts the activity to generic_book_a_packet. A sheet shown from any
        // other activity type throws ClassCastException when a city is tapped.
        adapter = new NewCitiesListAdapter(context, citiesList, new NewCitiesListAdapter.OnClickRecyclerChild() {
            @Override
            public void myCallback(CityNew cn) {
                ((generic_book_a_packet) getActivity()).setSelectedCity(cn);
                dismiss();


            }
        });

        recyclerView.setAdapter(adapter);

        // Setting the root to the full display height in pixels lets the expanded sheet fill the
        // screen.
        LinearLayout rootView = view.findViewById(R.id.root);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rootView.getLayoutParams();
        layoutParams.height = getScreenHeight();
        rootView.setLayoutParams(layoutParams);

        bottomSheetDialog.setContentView(view);
        // The view's parent exists only after setContentView places it in the dialog's sheet
        // container, so this line must follow that call.
        mBehavior = BottomSheetBehavior.from((View) view.getParent());

        etSearch = view.findViewById(R.id.etSearch);
        ImageView ivClear = view.findViewById(R.id.ivClear);
        Button button = view.findViewById(R.id.btnAdd);
        Button btnNo = view.findViewById(R.id.btnNo);

        // In all three callbacks btnNo is shown when catCount is zero and hidden otherwise.
        // Filter.filter delivers its results asynchronously, so the count read here is whatever
        // the adapter last set.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (adapter != null) {
                    if (adapter.catCount > 0) {
                        btnNo.setVisibility(View.GONE);
                    } else {
                        btnNo.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (adapter != null) {
                    adapter.getFilter().filter(s);

                    if (adapter.catCount > 0) {
                        btnNo.setVisibility(View.GONE);
                    } else {
                        btnNo.setVisibility(View.VISIBLE);
                    }
                }
                // INVISIBLE rather than GONE keeps the clear icon's space, so the field does not
                // shift as text appears.
                if (s.length() > 0) {
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.INVISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (adapter != null) {
                    if (adapter.catCount > 0) {
                        btnNo.setVisibility(View.GONE);
                    } else {
                        btnNo.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires the watcher, which resets the filter and hides this
                // icon.
                etSearch.setText("");
            }
        });


        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text is trimmed, so an empty or all-space entry saves nothing and the sheet
                // stays open.
                String finalCat = etSearch.getText().toString().trim();

                if (!finalCat.isEmpty()) {
                    // Each value is in [0, 1000000000). The two are joined as text to form the
                    // document id; for example, 123 and 4567 give "1234567".
                    final int rand = new Random().nextInt(1000000000);
                    final int rand2 = new Random().nextInt(1000000000);

                    Map<String, Object> saving = new HashMap<>();
                    saving.put("name", finalCat);
                    // A new category starts with status "0" and an empty url.
                    saving.put("status", "0");
                    saving.put("url", "");

                    final Date currentTime = Calendar.getInstance().getTime();
                    // Locale.US keeps the digits ASCII even when setLocale has changed the default
                    // locale. The time is the device's local time.
                    final String dateToStored = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(currentTime);
                    saving.put("created_at", dateToStored);
                    saving.put("updated_at", dateToStored);


                    String currentTimePlusRandom = String.valueOf(rand) + rand2;

                    // Writes to Business/<number>/categories/<id>. set replaces any existing
                    // document with that id.
                    db.document("Business/" + number).collection("categories").document(currentTimePlusRandom)
                            .set(saving)
                            .addOnFailureListener(new OnFailureListener() {
                                // On failure nothing happens: the sheet stays open and no message
                                // is shown.
                                @Override
                                public void onFailure(@NonNull Exception e) {

                                }
                            }).addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            // Hides the keyboard before the host is updated and the sheet closes.
                            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                            inputMethodManager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);

                            // An AddProducts host gets the new id and name. A Dashboard context
                            // is notified; any other host is only dismissed.
                            if (context instanceof AddProducts) {
                                ((AddProducts) context).Selected_cat = currentTimePlusRandom;
                                ((AddProducts) context).textInputEditTextCategory.setText(finalCat);
                            } else if (context instanceof Dashboard) {
                                ((Dashboard) context).performclickonCat();
                            }

                            // Runs for every host type once the write has succeeded.
                            dismiss();

                        }
                    });
                }
            }
        });

        // Focus comes first because showSoftInput acts on the focused view. The same request is
        // repeated in onStart and onViewCreated.
        etSearch.requestFocus();
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) etSearch.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(etSearch, InputMethodManager.SHOW_IMPLICIT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return bottomSheetDialog;
    }

    /**
     * Opens the sheet fully expanded rather than peeking. It relies on mBehavior and etSearch
     * being set in onCreateDialog.
     */
    @Override
    public void onStart() {
        super.onStart();
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        InputMethodManager inputMethodManager = (InputMethodManager) etSearch.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(etSearch, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * Reads etSearch, which onCreateDialog has already set, to request the keyboard again.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        InputMethodManager inputMethodManager = (InputMethodManager) etSearch.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(etSearch, InputMethodManager.SHOW_IMPLICIT);
    }

    /**
     * The try also covers a dismiss after a system rebuild, when context and etSearch are still
     * null.
     */
    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the system resources, so the value is the whole display height in pixels, independent
     * of this fragment's window.
     */
    public static int getScreenHeight() {

        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Reads the asset categories.json in full and parses its "categories" array. For each name not
     * already in arrayList it adds a CatModel coloured grey to catModelArrayList.
     */
    private void loadJSONFromAsset() {
        String json = null;
        InputStream is = null;
        try {
            is = getResources().getAssets().open("categories.json");
            // available() is taken as the file length, so the buffer is sized and filled by a
            // single read.
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, StandardCharsets.UTF_8);

            JSONObject obj = new JSONObject(json);

            JSONArray m_jArry = obj.getJSONArray("categories");

            int color = Color.parseColor("#989898");

            for (int i = 0; i < m_jArry.length(); i++) {
                // optJSONObject returns null for a non-object entry. getString then throws, the
                // catch below handles it, and no later entries are read.
                JSONObject jo_inside = m_jArry.optJSONObject(i);
                String catName = jo_inside.getString("name");

                // Skips names already in arrayList. Two equal names in the file both pass this
                // check, since only arrayList is consulted.
                if (!arrayList.contains(catName)) {
                    CatModel catModel = new CatModel();
                    catModel.setName(catName);
                    catModel.setColor(color);
                    catModelArrayList.add(catModel);
                }
            }

        } catch (IOException ex) {
            ex.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Reads the "language" preference, defaulting to "", and applies it through setLocale.
     */
    private void loadLanguage() {

        SharedPreferenceClass.getInstance(getActivity().getApplicationContext());
        String language = SharedPreferenceClass.getValue(
                "language", "");

        setLocale(language);

    }

    /**
     * Matches by substring in this order: roman, ur, sd. For example, "roman_ur" contains "roman"
     * and so gets en-PK. Empty or unmatched text falls through to plain "en". Locale.setDefault
     * changes the default for the whole process, not just this sheet.
     */
    private void setLocale(String lang) {

        if (lang.contains("roman")) {

            Locale locale = new Locale("en", "PK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        } else if (lang.contains("ur")) {
            Locale locale = new Locale("ur", "PK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
        else if (lang.contains("sd")) {
            Locale locale = new Locale("sd","PK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config, getResources().getDisplayMetrics());
        }
        else
        {

            Locale locale=new Locale("en");
            Locale.setDefault(locale);
            Configuration config=new Configuration();
            config.locale=locale;
            getResources().updateConfiguration(config,getResources().getDisplayMetrics());
        }
    }
}
