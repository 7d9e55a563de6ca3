/*
 * Shows a full-height, searchable bottom sheet of city names and reports the picked city's index
 * to the host. A tapped row is matched by name against citiesList. When location is 0, the index
 * goes to the bookApacket activity's setSelectedCity before the sheet closes. The search field
 * filters the adapter, toggles a clear icon and shows btnNo while the adapter's catCount is not
 * positive. btnAdd stores the typed text as a new category document in Firestore under the phone
 * number's Business record, then updates an AddProducts or Dashboard host.
 */
package com.eldetec.digidukaan.LogistictsManagement.citiesList;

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

import com.eldetec.digidukaan.Adapters.citiesListBookApacketAdapter;
import com.eldetec.digidukaan.AddProducts;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.LogistictsManagement.bookApacket;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.model.CatModel;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.firestore.FirebaseFirestore;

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

public class CitiesListFragment extends BottomSheetDialogFragment {

    /**
     * Assigned in onCreateDialog, which runs before onStart, where it is used to expand the sheet.
     */
    private BottomSheetBehavior mBehavior;
    private Context context;
    private RecyclerView recyclerView;
    private FirebaseFirestore db;
    /**
     * Held by reference; both the adapter and the selection lookup read this same list.
     */
    ArrayList<String> citiesList;
    private ArrayList<CatModel>catModelArrayList;
    int location;
    private citiesListBookApacketAdapter adapter;
    private EditText etSearch;
    private ArrayList<String> arrayList;
    /**
     * Only citiesList and location are kept from the arguments; the list argument is not stored.
     */
    public CitiesListFragment(Context context,ArrayList<String>citiesList , ArrayList<String> list, int location) {
        this.context = context;
        this.db=FirebaseFirestore.getInstance();
        this.citiesList=citiesList;
        this.location=location;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The dialog from the superclass is cast to BottomSheetDialog so that its sheet behaviour
        // can be reached after setContentView.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        final View view = View.inflate(getContext(), R.layout.cat_bottom_sheet, null);
        // The stored phone number becomes the Business document id that btnAdd writes under.
        String number = NewOTPActivity.getPREF_PhoneNumber(context);
        recyclerView=view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        adapter = new citiesListBookApacketAdapter(context, citiesList, new citiesListBookApacketAdapter.OnClickRecyclerChild() {
            @Override
            public void myCallback(CatModel catModel) {
                // The lookup below compares the model's name, not its id, against each entry of
                // citiesList.
                String selectedCity = catModel.getCatId();
                 selectedCity = catModel.getName();
                 // Every index whose entry equals the name is sent. If a name sits at both 2 and
                 // 5, setSelectedCity gets 2 and then 5. With no match, nothing is sent and the
                 // sheet stays open.
                 for(int i=0;i<citiesList.size();i++){
                     if(citiesList.get(i).equals(selectedCity)){
                         String position=String.valueOf(i);
                         // Only location 0 notifies the host, through getActivity() cast to
                         // bookApacket; other values just dismiss. The index goes through a string
                         // and back, so i itself is passed.
                         if(location==0){
                             ((bookApacket)getActivity()).setSelectedCity(Integer.parseInt(position));
                         }
                         dismiss();
                     }
                 }
            }
        });

        recyclerView.setAdapter(adapter);
        // The root is sized to the full display height in pixels, so the expanded sheet covers the
        // screen.
        LinearLayout linearLayout = view.findViewById(R.id.root);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)linearLayout.getLayoutParams();
        layoutParams.height = getScreenHeight();
        linearLayout.setLayoutParams(layoutParams);
        dialog.setContentView(view);

        // The view has a parent only after setContentView, so this call must come after it.
        mBehavior = BottomSheetBehavior.from((View) view.getParent());
        etSearch = view.findViewById(R.id.etSearch);
        ImageView ivClear=view.findViewById(R.id.ivClear);
        Button btnAdd=view.findViewById(R.id.btnAdd);
        Button btnNo=view.findViewById(R.id.btnNo);

        // catCount is checked in all three callbacks, so btnNo follows whatever count the adapter
        // holds around each edit. btnNo is shown only when the count is zero or less.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(adapter!=null){
                    if(adapter.catCount>0){
                        btnNo.setVisibility(View.GONE);
                    }else {
                        btnNo.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                if(adapter!=null){
                    // A filter request is issued on every change, and the count is read straight
                    // after it.
                    adapter.getFilter().filter(charSequence);
                    if(adapter.catCount>0){
                        btnNo.setVisibility(View.GONE);
                    }else {
                        btnNo.setVisibility(View.VISIBLE);
                    }
                }
                // INVISIBLE rather than GONE keeps the icon's space in the layout when the field
                // is empty.
                if(charSequence.length()>0){
                    ivClear.setVisibility(View.VISIBLE);
                }else {
                    ivClear.setVisibility(View.INVISIBLE);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(adapter!=null){
                    if(adapter.catCount>0){
                        btnNo.setVisibility(View.GONE);
                    }else {
                        btnNo.setVisibility(View.VISIBLE);
                    }
                }
            }
        });

        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text runs the watcher again, which hides this icon.
                etSearch.setText("");
            }
        });
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String finalCat =etSearch.getText().toString().trim();
                // Blank input is ignored, and nothing is written.
                if(!finalCat.isEmpty()) {
                    int random = new Random().nextInt(1000000000);
                    int random2 = new Random().nextInt(1000000000);
                    Map<String, String> map = new HashMap<>();
                    map.put("name", finalCat);
                    // New categories are stored with status "0" and an empty url.
                    map.put("status", "0");
                    map.put("url", "");
                    Date c = Calendar.getInstance().getTime();
                    // Locale.US keeps the timestamp digits fixed whatever the app locale is.
                    // created_at and updated_at receive the same value.
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                    String formattedDate = df.format(c);
                    map.put("created_at", formattedDate);
                    map.put("updated_at", formattedDate);
                    // The document id is the two random numbers joined as text, so its length
                    // varies; for example, 123 and 4567 give "1234567".
                    String v = String.valueOf(random) + random2;
                    // Writes to Business/<phone>/categories/<id> with set, which replaces any
                    // document already at that id. The failure listener is empty, so on failure
                    // the sheet simply stays open.
                    db.document("Business/" + number).collection("categories").document(v).set(map).addOnFailureListener(new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {

                        }
                    }).addOnSuccessListener(new OnSuccessListener<Void>() {
                        @Override
                        public void onSuccess(Void aVoid) {
                            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            // The keyboard is hidden before the host is updated and the sheet is
                            // dismissed.
                            imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
                            // An AddProducts host gets the new id and name. A Dashboard context
                            // is notified; any other host is only dismissed.
                            if (context instanceof AddProducts) {
                                ((AddProducts) context).Selected_cat = v;
                                ((AddProducts) context).textInputEditTextCategory.setText(finalCat);
                            } else if (context instanceof Dashboard) {
                                ((Dashboard) context).performclickonCat();
                            }
                            dismiss();
                        }
                    });
                }
            }
        });

        // The keyboard is requested here and again in onStart and onViewCreated. Only this first
        // request is wrapped so that an exception is printed instead of thrown.
        etSearch.requestFocus();
        try {
            InputMethodManager imm = (InputMethodManager) etSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(etSearch, InputMethodManager.SHOW_IMPLICIT);
        } catch (Exception e) {
            e.printStackTrace();
        }


        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Opens the sheet fully expanded instead of at its peek height.
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        InputMethodManager imm = (InputMethodManager) etSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etSearch, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Repeats the keyboard request for the search field.
        InputMethodManager imm = (InputMethodManager) etSearch.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etSearch, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        // Any failure while hiding the keyboard is printed, so dismissal still completes.
        try {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(etSearch.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Uses the system resources, so the result is the whole display height in pixels, independent
     * of this fragment's context.
     */
    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Reads the categories.json asset into one buffer sized by available() and parses its
     * "categories" array. Each name not already in arrayList is appended as a CatModel with a
     * fixed colour. Any error is printed, and entries appended before it are kept.
     */
    private void loadJSONFromAsset() {
        try {
            InputStream inputStream = getResources().getAssets().open("categories.json");
            byte[] buffer = new byte[inputStream.available()];
            inputStream.read(buffer);
            inputStream.close();
            String json = new String(buffer, StandardCharsets.UTF_8);
            JSONArray categories = new JSONObject(json).getJSONArray("categories");
            int color = Color.parseColor("#989898");
            for (int i = 0; i < categories.length(); i++) {
                String name = categories.optJSONObject(i).getString("name");
                if (!arrayList.contains(name)) {
                    CatModel catModel = new CatModel();
                    catModel.setName(name);
                    catModel.setColor(color);
                    catModelArrayList.add(catModel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the "language" preference with an empty default, and an empty value falls through to
     * plain English in setLocale.
     */
    private void loadLanguage() {
        SharedPreferenceClass.getInstance(getActivity().getApplicationContext());
        String locale_new=SharedPreferenceClass.getValue("language","");
        setLocale(locale_new);
    }

    /**
     * The checks are substring tests run in order, so a value containing "roman" gets en-PK before
     * "ur" or "sd" are tried. Each branch sets the JVM default locale and updates this fragment's
     * resources.
     */
    private void setLocale(String locale_new) {
        if(locale_new.contains("roman")) {
            Locale locale;
            locale = new Locale("en","PK");
            Locale.setDefault(locale);
            Configuration configuration = new Configuration();
            configuration.locale = locale;
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        }else if(locale_new.contains("ur")) {
            Locale locale;
            locale = new Locale("ur","PK");
            Locale.setDefault(locale);
            Configuration configuration = new Configuration();
            configuration.locale = locale;
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        }else if(locale_new.contains("sd")) {
            Locale locale;
            locale = new Locale("sd","PK");
            Locale.setDefault(locale);
            Configuration configuration = new Configuration();
            configuration.locale = locale;
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        }else {
            Locale locale;
            locale = new Locale("en");
            Locale.setDefault(locale);
            Configuration configuration = new Configuration();
            configuration.locale = locale;
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        }
    }
}
