/*
 * Shows the chosen items in a bottom sheet with a grand total of price times quantity beneath
 * them. onCreateView inflates the sheet, hides its save button, builds the item adapter with a
 * callback, and sums the starting total. When the adapter reports a changed list through
 * reviewBag, the callback takes the new list and recomputes the total. It closes the sheet if the
 * list is empty, refreshes the adapter and passes the list on to the caller's PosItemSelect.
 */
package com.eldetec.digidukaan.POS.BottomSheet;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.POS.Adapter.CheckOutProductAdapter;
import com.eldetec.digidukaan.POS.PosItemSelect;
import com.eldetec.digidukaan.POS.model.SelectedItemModel;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Repository.Models.ProductItem;
import com.eldetec.digidukaan.Repository.Models.Variant;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class CheckOutProductBottomSheet extends BottomSheetDialogFragment implements PosItemSelect {
    private Context context;
    RecyclerView recyclerView;
    PosItemSelect posItemSelect;
    List<SelectedItemModel> list;
    CheckOutProductAdapter checkOutProductAdapter;
    private String selectedCat, selectedCategoryValue, language;
    ShimmerFrameLayout shimmer_view_container;
    TextView gTotal;
    double totalAmount = 0;

    /**
     * Keeps the caller's list object itself rather than a copy, so the adapter and the starting
     * total read the entries the caller holds; posItemSelect receives the updated list after each
     * change the adapter reports.
     */
    public CheckOutProductBottomSheet(Context context, List<SelectedItemModel> selectedItemModelList, PosItemSelect posItemSelect) {
        this.context = context;
        this.posItemSelect = posItemSelect;
        this.list = selectedItemModelList;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Resizing the window for the soft keyboard keeps the sheet's content above the keyboard
        // instead of under it.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        View view = inflater.inflate(R.layout.check_out_botttom_sheet, container, false);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        ImageView clearButton = view.findViewById(R.id.ivClear);
        gTotal = view.findViewById(R.id.gTotal);
        // With the save button hidden, the sheet only reviews the list; the clear icon is the way
        // to close it.
        view.findViewById(R.id.btnSave).setVisibility(View.GONE);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        checkOutProductAdapter = new CheckOutProductAdapter(list, context, new PosItemSelect() {
            @Override
            public void selected(int i) {

            }

            @Override
            public void openBottomSheet(ArrayList<SelectedItemModel> list, int subCategoriesItem, List<ProductItem> response) {

            }

            @Override
            public void reviewBag(List<SelectedItemModel> list, List<ProductItem> response) {
                // The adapter's list replaces this sheet's list, so the total computed below and
                // the list forwarded at the end both reflect the adapter's change.
                CheckOutProductBottomSheet.this.list = list;
                // Reset before summing so the new total is not added onto the previous one.
                totalAmount = 0;

                if (CheckOutProductBottomSheet.this.list != null && CheckOutProductBottomSheet.this.list.size() > 0) {
                    for (int i = 0; i < CheckOutProductBottomSheet.this.list.size(); i++) {
                        // A price string that is not a number makes parseDouble throw, and this is
                        // not caught; only the quantity read below is guarded.
                        double price = Double.parseDouble(CheckOutProductBottomSheet.this.list.get(i).getPrice());

                        int qty = 0;
                        // If reading the quantity throws, qty stays 0 and that entry adds nothing
                        // to the total.
                        try {
                            qty = CheckOutProductBottomSheet.this.list.get(i).getQuantity();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        double tAmount = price * qty;
                        totalAmount = totalAmount + tAmount;

                    }
                    gTotal.setText("Rs." + totalAmount);
                } else {
                    // A null or empty list closes the sheet, and the last total shown is left as
                    // it was.
                    dismiss();
                }
                checkOutProductAdapter.notifyDataSetChanged();
                // The caller gets null for the products, as this sheet holds no product list to
                // pass.
                posItemSelect.reviewBag(CheckOutProductBottomSheet.this.list, null);
            }

            @Override
            public void reviewVariants(ArrayList<Variant> list, int position) {

            }
        }, 0);
        recyclerView.setAdapter(checkOutProductAdapter);

        // Starting total: for example, items priced "50" x 3 and "20.5" x 2 give 150 + 41 = 191.0,
        // shown as Rs.191.0 because the double is appended in its default text form.
        for (int i = 0; i < list.size(); i++) {
            double price = Double.parseDouble(list.get(i).getPrice());

            int qty = 0;
            try {
                qty = list.get(i).getQuantity();
            } catch (Exception e) {
                e.printStackTrace();
            }

            double tAmount = price * qty;
            totalAmount = totalAmount + tAmount;

        }


        gTotal.setText("Rs." + totalAmount);

        return view;
    }

    /**
     * The sheet's own PosItemSelect methods are empty; only the adapter's callback above acts on
     * changes.
     */
    @Override
    public void selected(int position) {

    }

    @Override
    public void openBottomSheet(ArrayList<SelectedItemModel> list, int subCategoriesItem, List<ProductItem> response) {

    }

    @Override
    public void reviewBag(List<SelectedItemModel> list, List<ProductItem> response) {

    }

    @Override
    public void reviewVariants(ArrayList<Variant> list, int position) {

    }
}
