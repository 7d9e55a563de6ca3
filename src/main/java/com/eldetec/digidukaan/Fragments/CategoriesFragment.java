/*
 * Shows a bottom sheet where a category name is typed. On Save, the name is written to Firestore
 * under Business/<phone>/categories/<id>, where the phone comes from
 * NewOTPActivity.getPREF_PhoneNumber. After the write succeeds, the new id and name are recorded
 * through Dashboard, the caller's callInterface is called with 0, and the sheet closes.
 */
package com.eldetec.digidukaan.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.interfaces.callInterface;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.firebase.firestore.FirebaseFirestore;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * The quick "add category" sheet: a name, saved as a new category document of the store (as the
 * add-category screen saves one without an image). The caller's call() runs once it is saved.
 */
public class CategoriesFragment extends BottomSheetDialogFragment {

    Context context;
    FirebaseFirestore db;
    callInterface anInterface;

    public CategoriesFragment(Context context, FirebaseFirestore db, callInterface anInterface) {
        this.context = context;
        this.db = db;
        this.anInterface = anInterface;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bottom_sheet_add_category, container, false);
        EditText categoryName = view.findViewById(R.id.categoryName);
        Button save = view.findViewById(R.id.save);
        save.setOnClickListener(v -> {
            String name = categoryName.getText().toString().trim();
            // The name is trimmed, so one made only of spaces is refused.
            if (name.length() < 1) {
                categoryName.setError(getString(R.string.req));
                return;
            }
            Random random = new Random();
            // The id joins two random ints in 0–999999999 with no padding, so 12 and 345 give
            // "12345" and its length ranges from 2 to 18 digits.
            String id = random.nextInt(1000000000) + "" + random.nextInt(1000000000);
            Map<String, Object> category = new HashMap<>();
            category.put("name", name);
            // An empty url marks a category without an image.
            category.put("url", "");
            category.put("status", "0");
            category.put("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Calendar.getInstance().getTime()));
            db.document("Business/" + NewOTPActivity.getPREF_PhoneNumber(context)).collection("categories").document(id).set(category)
                    .addOnSuccessListener(aVoid -> {
                        Dashboard.setPREF_newCat(context, id);
                        Dashboard.setPREF_newCatName(context, name);
                        anInterface.call(0);
                        dismiss();
                    });
        });
        return view;
    }
}
