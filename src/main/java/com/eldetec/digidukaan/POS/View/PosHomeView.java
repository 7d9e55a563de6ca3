/*
 * Shows the point-of-sale product list and keeps a shopping bag built from the products the
 * cashier picks. The activity observes POSViewModel's product LiveData, starts the fetch, and
 * hands the products that arrive to PosHomeProductAdapter, with a shimmer placeholder shown until
 * the first emission. Adapter callbacks record the selected count and the bag, and they open
 * VariantBottomSheet, whose result replaces selectedList and refreshes the badge. Tapping the bag
 * row opens CheckOutProductBottomSheet over that same selectedList, but only when it holds at
 * least one item.
 */
package com.eldetec.digidukaan.POS.View;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.InventoryManagement.ProductsSearchBottomSheet;
import com.eldetec.digidukaan.POS.Adapter.PosHomeProductAdapter;
import com.eldetec.digidukaan.POS.BottomSheet.CheckOutProductBottomSheet;
import com.eldetec.digidukaan.POS.BottomSheet.VariantBottomSheet;
import com.eldetec.digidukaan.POS.PosItemSelect;
import com.eldetec.digidukaan.POS.ViewModel.POSViewModel;
import com.eldetec.digidukaan.POS.model.SelectedItemModel;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Repository.Models.ProductItem;
import com.eldetec.digidukaan.Repository.Models.Variant;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class PosHomeView extends AppCompatActivity {

    ImageButton ibBack;
    RecyclerView rcv;
    private PosHomeProductAdapter adapter;
    POSViewModel viewModel;
    TextView review_bag;
    ShimmerFrameLayout shimmerFrameLayout;
    RelativeLayout reviewBagRv;

    /**
     * Read once, when the adapter is built, so the adapter starts from 0; later values arrive
     * through the selected callback.
     */
    int selectedCount=0;

    double totalAmount=0;
    boolean add=false;

    List<ProductItem>productlist=new ArrayList<>();

    /**
     * Shared bag that the adapter and variant sheet callbacks replace wholesale and the bag row's
     * click handler reads.
     */
    List<SelectedItemModel>selectedList=new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pos_home_view);
        // Scoping the ViewModel to this activity lets it outlive configuration changes, though
        // onCreate still calls fetchData again each time it runs.
        viewModel = new ViewModelProvider(PosHomeView.this).get(POSViewModel.class);
        ibBack = findViewById(R.id.ibBack);
        shimmerFrameLayout = findViewById(R.id.shimmerFrameLayout);

        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
           finish();
            }
        });
        review_bag=findViewById(R.id.review_bag);
        rcv = findViewById(R.id.rcv);
        reviewBagRv=findViewById(R.id.reviewBagRv);

        reviewBagRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty bag opens nothing, whatever count the badge is showing.
                if(selectedList!=null&& selectedList.size()>0){
                    new CheckOutProductBottomSheet(PosHomeView.this, selectedList , new PosItemSelect() {

                        @Override
                        public void selected(int selectedCount) {

                        }

                        @Override
                        public void reviewVariants(ArrayList<Variant> variants, int position1) {

                        }

                        @Override
                        public void openBottomSheet(ArrayList<SelectedItemModel> selectedItems, int position2, List<ProductItem> data) {

                        }

                        @Override
                        public void reviewBag(List<SelectedItemModel> selectedList, List<ProductItem> productList) {
                            if(selectedList!=null&& selectedList.size()>0){
                                // The old list is emptied before the field is pointed at the list
                                // the checkout sheet returned; a null or empty result leaves the
                                // current bag as it was.
                                PosHomeView.this.selectedList.clear();
                                PosHomeView.this.selectedList=selectedList;
                            }
                        }
                    }).show(getSupportFragmentManager(), "CheckOutProductBottomSheet");
                }
            }
        });

        rcv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));

        adapter = new PosHomeProductAdapter(new ArrayList<>(), this, new PosItemSelect() {

            @Override
            public void selected(int selectedCount) {
                // Kept in step with the adapter so that the stored count and the badge agree; a
                // count of 3 makes the badge read 3.
                PosHomeView.this.selectedCount=selectedCount;
                // Clicks are gated by selectedList, not by this count.
                ProductsSearchBottomSheet.showBagCount(reviewBagRv, review_bag, selectedCount);
            }

            @Override
            public void reviewVariants(ArrayList<Variant> variants, int position1) {

            }

            @Override
            public void openBottomSheet(ArrayList<SelectedItemModel> selectedItems, int position2, List<ProductItem> products) {
                // The variant sheet reports back with the product list, where each picked variant
                // is an entry with its count. The bag is rebuilt from every entry whose count is
                // above zero, and the badge shows the units in it.
                new VariantBottomSheet(PosHomeView.this, selectedItems, products, new PosItemSelect() {
                    @Override
                    public void selected(int count) {
                    }

                    @Override
                    public void reviewVariants(ArrayList<Variant> variants, int position) {
                    }

                    @Override
                    public void openBottomSheet(ArrayList<SelectedItemModel> list, int position, List<ProductItem> data) {
                    }

                    @Override
                    public void reviewBag(List<SelectedItemModel> list, List<ProductItem> productItems) {
                        // The sheet's own list is reused as the target, so it is emptied first;
                        // otherwise the rebuilt entries would stack on top of the previous picks.
                        list.clear();
                        int total = ProductsSearchBottomSheet.rebuildBag(productItems, list);
                        PosHomeView.this.selectedList = list;
                        // The adapter gets the new total so that its own count matches the badge
                        // after the variant sheet closes.
                        adapter.setSelectedCount(total);
                        ProductsSearchBottomSheet.showBagCount(reviewBagRv, review_bag, total);
                    }
                }, position2).show(getSupportFragmentManager(), "VariantBottomSheet");
            }

            @Override
            public void reviewBag(List<SelectedItemModel> selectedList, List<ProductItem> productList) {
                // Only the reference is stored, so the checkout sheet later works on this same
                // list object.
                PosHomeView.this.selectedList=selectedList;
            }
        }, selectedCount);
        rcv.setAdapter(adapter);
        // Each emission stops and hides the shimmer and replaces the adapter's list; the observer
        // is tied to this activity's lifecycle, so it runs only while the activity is started.
        viewModel.getMyDataList().observe(this, response -> {
            shimmerFrameLayout.stopShimmer();
            shimmerFrameLayout.setVisibility(View.GONE);
            adapter.setProductList(response.getProductList());
            productlist=response.getProductList();

        });

        // Called after the observer is attached, because the result arrives later through the
        // LiveData and not as a return value.
        viewModel.fetchData(PosHomeView.this);
    }


}
