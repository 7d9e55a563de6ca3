/*
 * Shows a bottom sheet of products for a packet booking and writes the user's choice back into the
 * host activity. The host is reached by casting the constructor's context: location 0 means a
 * bookApacket and any other value a generic_book_a_packet, so the context must be an instance of
 * the matching class. Picking a listed product copies it into the host's static
 * selectedProductModel. Typing an "other" product gives it a random id, appends it to the caller's
 * list and sets selectedProductModel to null. Each selection path sets the host's product text
 * field and its static flags before the sheet dismisses itself.
 */
package com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Adapters.BookPacketProductAdapter;
import com.eldetec.digidukaan.LogistictsManagement.bookApacket;
import com.eldetec.digidukaan.LogistictsManagement.generic_book_a_packet;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.model.CatModel;
import com.eldetec.digidukaan.model.proModelBook;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;
import java.util.Random;

/**
 * Holds the caller's product list by reference, so an "other" entry added here stays in that same
 * list after the sheet closes.
 */
public class productsBottomSheet extends BottomSheetDialogFragment {

    private final Context context;
    private final FirebaseFirestore db;
    private final ArrayList<CatModel> catModelArrayList;
    private ArrayList<String> arrayList;
    private RecyclerView recyclerView;
    private BookPacketProductAdapter adapter;
    /**
     * Handed unchanged to the adapter when it is built.
     */
    String mId;
    TextView tvTop;
    NestedScrollView nestedScrollView;
    RelativeLayout rvOther;
    TextInputEditText tieName;
    Button saveOther;
    proModelBook selectedModel;
    /**
     * Picks the host: 0 for bookApacket, anything else for generic_book_a_packet. Every handler
     * below branches on it.
     */
    int location;
    public productsBottomSheet(Context context, FirebaseFirestore db, ArrayList<CatModel> catModelArrayList, String mId,int location) {
        this.context = context;
        this.db = db;
        this.catModelArrayList = catModelArrayList;
        this.mId = mId;
        this.location=location;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.products_pop_up_dialog, container, false);
        ImageView icClear;
        Button btnAdd;
        icClear = view.findViewById(R.id.ivClear);
        // The local btnAdd is bound to R.id.btnSave and saveOther to R.id.btnAdd. btnAdd opens the
        // entry form and saveOther commits the typed name.
        btnAdd = view.findViewById(R.id.btnSave);
        recyclerView = view.findViewById(R.id.recyclerView);
        rvOther =view.findViewById(R.id.otherRv);
        tieName = view.findViewById(R.id.tieName);
        saveOther = view.findViewById(R.id.btnAdd);
        tvTop=view.findViewById(R.id.tvTop);
        nestedScrollView=view.findViewById(R.id.nrv);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        saveOther.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blank or whitespace-only input is ignored, and the sheet stays open.
                String product=tieName.getText().toString().trim();
                if(product!=null && product.length()>0){
                    // The id is "other" followed by a number in 0..999999999; for example, 42
                    // gives "other42". It is drawn once, so the list entry and the host's
                    // Selected_cat share the same string.
                    int random = new Random().nextInt(1000000000);
                    CatModel myModel = new CatModel();
                    myModel.setUrl("");
                    myModel.setName(product);
                    myModel.setCatId("other"+random);
                    // Appended to the caller's list with an empty url and the typed name.
                    catModelArrayList.add(myModel);
                    if (location==0) {
                        ((bookApacket) context).Selected_cat="other"+random;
                        ((bookApacket) context).textInputEditTextProduct.setText(product);
                        ((bookApacket) context).textInputEditTextProduct.setError(null);
                        // A null selectedProductModel together with isOtherProductSelected true
                        // marks a typed product rather than a catalogue one. The host's open flag
                        // is cleared before dismissing.
                        bookApacket.isOtherProductSelected =true;
                        bookApacket.selectedProductModel =null;
                        bookApacket.isProductSheetOpened = false;
                        dismiss();
                    } else {
                        ((generic_book_a_packet) context).Selected_cat="other"+random;
                        ((generic_book_a_packet) context).textInputEditTextProduct.setText(product);
                        ((generic_book_a_packet) context).textInputEditTextProduct.setError(null);
                        generic_book_a_packet.isOtherProductSelected = true;
                        generic_book_a_packet.selectedProductModel = null;
                        generic_book_a_packet.isProductSheetOpened = false;
                        dismiss();
                    }
                }
            }
        });
        adapter = new BookPacketProductAdapter(context, catModelArrayList, new BookPacketProductAdapter.OnClickRecyclerChild() {
            @Override
            public void myCallback(CatModel catModel) {
                // An item counts as a catalogue product only when it has both a category id and a
                // url. Any other item takes the "other" path, which nulls the selection and runs
                // the host's closeBottomSheetCheck.
                if (catModel.getCategoryId() != null && catModel.getUrl() != null) {
                    if(location==0){
                        ((bookApacket) context).Selected_cat=catModel.getCatId();
                        ((bookApacket) context).textInputEditTextProduct.setText(catModel.getName());
                        ((bookApacket) context).textInputEditTextProduct.setError(null);
                        // The static selectedProductModel is filled in place, so it must already
                        // be non-null when a catalogue item is picked.
                        bookApacket.selectedProductModel.setProduct_id(catModel.getCatId());
                        bookApacket.selectedProductModel.setUrls(catModel.getUrl());
                        bookApacket.selectedProductModel.setCat_id(catModel.getCategoryId());
                        bookApacket.selectedProductModel.setName(catModel.getName());
                        bookApacket.isOtherProductSelected=false;
                    }else {
                        ((generic_book_a_packet) context).Selected_cat=catModel.getCatId();
                        ((generic_book_a_packet) context).textInputEditTextProduct.setText(catModel.getName());
                        ((generic_book_a_packet) context).textInputEditTextProduct.setError(null);
                        generic_book_a_packet.selectedProductModel.setProduct_id(catModel.getCatId());
                        generic_book_a_packet.selectedProductModel.setUrls(catModel.getUrl());
                        generic_book_a_packet.selectedProductModel.setCat_id(catModel.getCategoryId());
                        generic_book_a_packet.selectedProductModel.setName(catModel.getName());
                        generic_book_a_packet.isOtherProductSelected=false;
                    }
                    dismiss();
                } else if (location == 0) {
                    bookApacket.isOtherProductSelected = true;
                    bookApacket.selectedProductModel = null;
                    ((bookApacket) context).closeBottomSheetCheck();
                    bookApacket.isProductSheetOpened = false;
                    dismiss();
                } else {
                    generic_book_a_packet.isOtherProductSelected = true;
                    generic_book_a_packet.selectedProductModel = null;
                    ((generic_book_a_packet) context).closeBottomSheetCheck();
                    generic_book_a_packet.isProductSheetOpened = false;
                    dismiss();
                }
            }

            // Edit requests from the adapter are not handled here; the callback body is empty.
            @Override
            public void edit(CatModel catModel) {

            }
        },mId);
        recyclerView.setAdapter(adapter);
        // When the list is null or empty, the heading switches to the add-product string. The
        // adapter is still given the same list.
        if(catModelArrayList==null||catModelArrayList.size()==0){
            tvTop.setText(getResources().getString(R.string.addproduct));
        }

        // Closing keeps the current selection as it is. It only runs the host's
        // closeBottomSheetCheck and clears the open flag.
        icClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(location==0){
                    ((bookApacket) context).closeBottomSheetCheck();
                    bookApacket.isProductSheetOpened=false;
                    dismiss();
                }else {
                    ((generic_book_a_packet) context).closeBottomSheetCheck();
                    generic_book_a_packet.isProductSheetOpened=false;
                    dismiss();
                }

            }
        });

        // Swaps the product list for the entry form, focuses the name field and forces the
        // keyboard open.
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                nestedScrollView.setVisibility(View.GONE);
                rvOther.setVisibility(View.VISIBLE);
                tieName.requestFocus();
                // Any exception from the input method call is printed, and the form stays shown.
                try {
                    InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        return view;
    }

}
