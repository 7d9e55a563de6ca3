/*
 * Builds its dialog in onCreateDialog by inflating the city list into a BottomSheetDialog, so the
 * sheet has no onCreateView. The adapter holds the given list, and its filter, driven by the
 * search field, narrows what is shown. The clear icon empties the field, which runs the watcher
 * again with empty text and hides the icon. A tapped city goes to the listener first, then
 * possibly to the opening activity, and the sheet then dismisses itself.
 */
package com.eldetec.digidukaan.LogistictsManagement;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Adapters.newCitiesListAdapter;
import com.eldetec.digidukaan.CreateStoreActivity;
import com.eldetec.digidukaan.InventoryManagement.CreateOrder;
import com.eldetec.digidukaan.MapandLocation;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.interfaces.citiesInterface;
import com.eldetec.digidukaan.model.newCitiesModel;
import com.eldetec.digidukaan.payments.BankDetails;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;

/**
 * Bottom sheet listing the cities passed in, with a search field. A pick goes to the listener,
 * and, when the sheet was opened by an activity (not from inside another sheet), to that
 * activity's setSelectedCity; then the sheet closes. source tells which screen opened it.
 */
public class newCitesFragment extends BottomSheetDialogFragment {

    private Context context;
    private ArrayList<newCitiesModel> cityList;
    private int source;
    /**
     * Called on every pick without a null check, so it must be set.
     */
    private citiesInterface listener;
    private newCitiesListAdapter adapter;

    public newCitesFragment(Context context, ArrayList<newCitiesModel> cityList, int source, citiesInterface listener) {
        this.context = context;
        this.cityList = cityList;
        this.source = source;
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        final View view = View.inflate(getContext(), R.layout.bottom_sheet_cities, null);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new newCitiesListAdapter(context, cityList, new newCitiesListAdapter.OnClickRecyclerChild() {
            @Override
            public void myCallback(newCitiesModel model) {
                listener.setSelection(model);
                // Inside another fragment the pick reaches only the listener; an opening activity
                // also gets setSelectedCity, but only when it is one of the five classes tested.
                if (getParentFragment() == null) {
                    if (context instanceof CreateStoreActivity) {
                        ((CreateStoreActivity) context).setSelectedCity(model);
                    } else if (context instanceof MapandLocation) {
                        ((MapandLocation) context).setSelectedCity(model);
                    } else if (context instanceof CreateOrder) {
                        ((CreateOrder) context).setSelectedCity(model);
                    } else if (context instanceof BankDetails) {
                        ((BankDetails) context).setSelectedCity(model);
                    } else if (context instanceof AddPickupAddress) {
                        ((AddPickupAddress) context).setSelectedCity(model);
                    }
                }
                // The sheet closes after every pick, whether or not an activity was updated.
                dismiss();
            }
        });
        recyclerView.setAdapter(adapter);

        EditText etSearch = view.findViewById(R.id.etSearch);
        ImageView ivClear = view.findViewById(R.id.ivClear);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke refilters through the adapter's Filter, which does its work off
                // the main thread and publishes the result later.
                adapter.getFilter().filter(s);
                // The icon shows only while there is text; INVISIBLE keeps its space so the field
                // does not shift.
                ivClear.setVisibility(s.length() > 0 ? View.VISIBLE : View.INVISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged, which refilters with an empty query and
                // hides this icon.
                etSearch.setText("");
            }
        });
        bottomSheetDialog.setContentView(view);
        return bottomSheetDialog;
    }
}
