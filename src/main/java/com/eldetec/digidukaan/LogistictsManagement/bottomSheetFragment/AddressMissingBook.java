/*
 * Shows a bottom sheet that lists the strings it was given through a citiesAdapter. Tapping a row
 * copies that string into the calling bookApacket screen's textInputEditTextProduct field and
 * closes the sheet. Everything the sheet shows comes from the four-argument constructor, so a
 * sheet made with the empty constructor has nothing to show and closes in onCreate. The btnSave
 * button swaps the list's scroll area for a hidden section that holds a name field.
 */
package com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Adapters.citiesAdapter;
import com.eldetec.digidukaan.LogistictsManagement.bookApacket;
import com.eldetec.digidukaan.R;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;

public class AddressMissingBook extends BottomSheetDialogFragment {

    /**
     * Context does two jobs: it is the layout manager's context and the screen whose field
     * receives the pick, so it must be a bookApacket.
     */
    private final Context context;
    private final FirebaseFirestore db;
    private final ArrayList<String> catModelArrayList;
    private RecyclerView recyclerView;
    private citiesAdapter adapter;
    private ArrayList<String> arrayList;
    /**
     * Handed to citiesAdapter along with the list. The empty constructor leaves it null.
     */
    String mId;
    RelativeLayout rvOther;
    TextInputEditText tieName;
    Button saveOther;
    NestedScrollView nestedScrollView;

    public AddressMissingBook(Context context, FirebaseFirestore db, ArrayList<String> catModelArrayList, String id) {
        this.context = context;
        this.db = db;
        this.catModelArrayList = catModelArrayList;
        this.mId=id;
    }

    public AddressMissingBook() {
        this.context = null;
        this.db = null;
        this.catModelArrayList = null;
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
        View view = inflater.inflate(R.layout.products_pop_up_dialog, container, false);
        ImageView clearIcon = view.findViewById(R.id.ivClear);
        Button button = view.findViewById(R.id.btnSave);
        recyclerView = view.findViewById(R.id.recyclerView);
        rvOther = view.findViewById(R.id.otherRv);
        tieName = view.findViewById(R.id.tieName);
        saveOther = view.findViewById(R.id.btnAdd);
        nestedScrollView = view.findViewById(R.id.nrv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        saveOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        // Each row's myCallback receives the tapped string. The cast below throws
        // ClassCastException unless the sheet was built with a bookApacket as its context.
        adapter = new citiesAdapter(context, catModelArrayList, new citiesAdapter.OnClickRecyclerChild() {
            @Override
            public void myCallback(String mName) {
                ((bookApacket) context).textInputEditTextProduct.setText(mName);
                dismiss();
            }

            @Override
            public void edit(String mId) {
            }
        }, mId);
        recyclerView.setAdapter(adapter);


        clearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Hides the list's scroll area and shows the otherRv section holding tieName and btnAdd.
        // Nothing in this class switches back to the list.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nestedScrollView.setVisibility(View.GONE);
                rvOther.setVisibility(View.VISIBLE);
            }
        });


        return view;
    }
}
