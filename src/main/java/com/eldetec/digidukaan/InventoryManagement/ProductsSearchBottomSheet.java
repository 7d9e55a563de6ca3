/*
 * Runs a full-screen product picker that loads the shop's products through POSViewModel, lists
 * them in a PosHomeProductAdapter, filters them as text is typed, and keeps a running bag of
 * chosen items. The caller hands in its current selection and a PosItemSelect; tapping Review Bag
 * sends the selection back through that callback and closes the picker. The fields productlist,
 * selectedList, selectedCount and adapter are shared by the view setup, review(), openVariants()
 * and the adapters' listeners, and each of these may replace them. When the product data arrives,
 * review() applies the caller's earlier quantities to it. Opening a row's variants goes through
 * VariantBottomSheet, and its answer rebuilds the bag with rebuildBag().
 */
package com.eldetec.digidukaan.InventoryManagement;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.POS.Adapter.PosHomeProductAdapter;
import com.eldetec.digidukaan.POS.BottomSheet.VariantBottomSheet;
import com.eldetec.digidukaan.POS.PosItemSelect;
import com.eldetec.digidukaan.POS.ViewModel.POSViewModel;
import com.eldetec.digidukaan.POS.model.SelectedItemModel;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Repository.Client.RetrofitClient;
import com.eldetec.digidukaan.Repository.Interface.ApiService;
import com.eldetec.digidukaan.Repository.Models.ProductItem;
import com.eldetec.digidukaan.Repository.Models.SearchProductResponse;
import com.eldetec.digidukaan.Repository.Models.Variant;
import com.eldetec.digidukaan.Repository.Wrapper.ApiResponse;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements PosItemSelect only as a type; the work happens in the anonymous listeners given to
 * each adapter and to the variant sheet.
 */
public class ProductsSearchBottomSheet extends BottomSheetDialogFragment implements PosItemSelect {
    ImageButton ibBack,close;
    TextView searchButton,review_bag;
    private BottomSheetBehavior mBehavior;
    EditText search;
    /**
     * Total item count in the bag. It is passed to each new adapter as its starting count and
     * updated by the row and variant callbacks.
     */
    int selectedCount=0;
    double totalAmount=0;
    boolean add=false;
    RelativeLayout main,reviewBagRv,noRv;
    ShimmerFrameLayout shimmerFrameLayout;
    private PosHomeProductAdapter adapter;
    RecyclerView rcv;
    POSViewModel viewModel;
    /**
     * Latest product list. It comes from the view model, and review() or the variant sheet's
     * answer can replace it.
     */
    List<ProductItem> productlist = new ArrayList<>();
    /**
     * Starts as a copy of the caller's entries. Listeners may later swap it for the adapter's
     * list, append to it, or clear and refill it.
     */
    List<SelectedItemModel> selectedList = new ArrayList<>();
    ArrayList<ProductItem> listTemp = new ArrayList<>();
    Context context;
    PosItemSelect posItemSelect;
    /**
     * The entries of selList are copied into this sheet's own list, so a later clear() here does
     * not empty the caller's list; a null selList throws inside addAll and leaves the list empty.
     */
    public ProductsSearchBottomSheet(Context context, List<SelectedItemModel> selList, PosItemSelect posItemSelect){
        this.context=context;
        this.posItemSelect=posItemSelect;
        try {
            selectedList.addAll(selList);
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * Used when the system recreates the fragment. It leaves context null, which makes onCreate
     * close the sheet.
     */
    public ProductsSearchBottomSheet() {
        this.context = null;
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
    public void onStart() {
        super.onStart();

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Returning a plain Dialog with a full-screen theme replaces the default sheet dialog, so
        // the content fills the whole screen.
        Dialog dialog = new Dialog(requireContext(),android.R.style.Theme_Light_NoTitleBar_Fullscreen);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return dialog;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With resize mode, the window shrinks when the keyboard opens, so the list and the bag
        // bar stay above the keyboard.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        View view= inflater.inflate(R.layout.activity_pos_home_view, container, false);
        // The view model is scoped to this fragment, so it lives as long as the sheet does.
        viewModel = new ViewModelProvider(this).get(POSViewModel.class);

        ibBack=view.findViewById(R.id.ibBack);
        shimmerFrameLayout=view.findViewById(R.id.shimmerFrameLayout);
        noRv=view.findViewById(R.id.noRv);
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        search=view.findViewById(R.id.search);
        close=view.findViewById(R.id.cancel);
        searchButton=view.findViewById(R.id.searchButton);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a non-empty query is sent to the server search.
                String query=search.getText().toString();
                if(query!=null && query.length()>0) {
                    loadProducts(query);
                }
            }
        });

        search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Typing filters the rows already loaded, without a new request. Empty text hides
                // the clear button and resets the filter so every row shows again.
                String text = charSequence.toString();
                if(text!=null && text.length()>0){
                    close.setVisibility(View.VISIBLE);
                    if (adapter != null) {
                        adapter.getFilter().filter(text);

                    }

                }else{
                    close.setVisibility(View.GONE);
                    adapter.getFilter().filter("");


                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the field fires onTextChanged with empty text, which removes the
                // filter.
                close.setVisibility(View.GONE);
                search.setText("");
            }
        });

        review_bag=view.findViewById(R.id.review_bag);


        rcv=view.findViewById(R.id.rcv);

        reviewBagRv=view.findViewById(R.id.reviewBagRv);

        reviewBagRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty bag does nothing. A non-empty one goes to the caller with a null
                // product list, and then the sheet closes.
                if(selectedList!=null && selectedList.size()>0){
                    posItemSelect.reviewBag(selectedList,null);
                    dismiss();
                }

            }
        });
        rcv.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        // The adapter starts with no rows; the data observer below fills it. Row count changes
        // update the badge, a row's bag list replaces selectedList, and a row's variant request
        // opens the variant sheet.
        adapter = new PosHomeProductAdapter(new ArrayList<>(), context, new PosItemSelect() {
            @Override
            public void selected(int count) {
                selectedCount=count;
                showBagCount(reviewBagRv, review_bag, count);

            }

            @Override
            public void reviewBag(List<SelectedItemModel> list,List<ProductItem> productlist) {

                selectedList=list;

            }

            @Override
            public void openBottomSheet(ArrayList<SelectedItemModel> list, int selected, List<ProductItem> productItems) {
                openVariants(list, selected, productItems);
            }

            @Override
            public void reviewVariants(ArrayList<Variant> variantArrayList, int selected) {

            }
        },selectedCount);


        rcv.setAdapter(adapter);



            // On each data delivery the shimmer placeholder stops and the rows appear. If the
            // caller passed items in, review() then marks their quantities on the new list and
            // swaps in a fresh adapter.
            viewModel.getMyDataList().observe(this, response -> {
                    shimmerFrameLayout.stopShimmer();
                    shimmerFrameLayout.setVisibility(View.GONE);
                    adapter.setProductList(response.getProductList());

                    productlist=response.getProductList();

                    try {
                        int selectedListSize=selectedList.size();
                        if(selectedListSize>0){
                            review(selectedList,productlist);

                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }


            });
        // The load starts here. Its result reaches the getMyDataList observer above, which was
        // registered first and so catches the delivery.
        viewModel.fetchData(context);

            // Only a "not found" result is handled: the placeholder hides, the empty view shows
            // and the rows are cleared. A true value changes nothing here.
            viewModel.getIsProductFound().observe(this, new androidx.lifecycle.Observer<Boolean>() {
                @Override
                public void onChanged(Boolean isProductFound) {
                    if (!isProductFound) {
                        shimmerFrameLayout.setVisibility(View.GONE);
                        noRv.setVisibility(View.VISIBLE);
                        Toast.makeText(context, "No Product Found", Toast.LENGTH_LONG).show();
                        adapter.setProductList(null);
                    }
                }
            });


        return view;
    }

    // Applies the already selected quantities to the loaded products and rebuilds the adapter
    private void review(List<SelectedItemModel> list,List<ProductItem> productList) {
        this.productlist = productList;
        if(list!=null && list.size()>0){
            SelectedItemModel list1;
            int total=0;
            // Each entry's quantity is set as the count of every product whose id, as text,
            // matches its product id, and that product's stock is lowered by the same amount. For
            // example, stock "10" with quantity 3 becomes "7". Stock that is not a number stays as
            // it was.
            for(int i=0;i< list.size();i++){

                 list1=list.get(i);
                 String id=list1.getProductId();
                int increase=list1.getQuantity();
                for(int j=0;j<productlist.size();j++){

                    if(String.valueOf(productlist.get(j).getProductId()).equals(id)){
                        productlist.get(j).setCount(increase);
                        String stock;
                        try {

                            stock = productlist.get(j).getStock();

                            if (stock != null && stock.length() > 0) {

                                try {

                                    int stockint = Integer.parseInt(stock);
                                    int finalStock = stockint - increase;
                                    productlist.get(j).setStock(String.valueOf(finalStock));


                                } catch (NumberFormatException e) {

                                    e.printStackTrace();
                                }
                            }


                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }


                }
                // The sum adds every entry's quantity, matched or not. For example, quantities 2
                // and 3 show "Review Bag (5)".
                total+=increase;

            }
            reviewBagRv.setAlpha(1);
            review_bag.setText("Review Bag ("+String.valueOf(total)+")");
            selectedCount=total;
            adapter.notifyDataSetChanged();
            // The new adapter starts from the computed total and gets the marked list, so the rows
            // show their preset counts.
            adapter = new PosHomeProductAdapter(new ArrayList<>(), context, new PosItemSelect() {
                @Override
                public void selected(int count) {
                    selectedCount=count;
                    showBagCount(reviewBagRv, review_bag, count);

                }

                @Override
                public void reviewBag(List<SelectedItemModel> list,List<ProductItem> productlist) {

                    // The incoming entries are appended. The loop then drops duplicate product
                    // ids: when a later entry shares an id, the earlier one is removed and the
                    // same index is checked again, so the last entry for each id remains. For
                    // example, ids A, B, A become B, A.
                    selectedList.addAll(list);

                    if(selectedList!=null){
                        for(int i=0;i<selectedList.size();i++){
                            String s1=selectedList.get(i).getProductId();
                            if(selectedList.size()>i){
                                for(int j=i+1;j<selectedList.size();j++){
                                    String s2=selectedList.get(j).getProductId();
                                    if(s2.equals(s1)){
                                        selectedList.remove(i);
                                        i--;
                                        break;
                                    }
                                }
                            }
                        }
                    }

                }

                @Override
                public void openBottomSheet(ArrayList<SelectedItemModel> list, int selected, List<ProductItem> productItems) {
                    openVariants(list, selected, productItems);
                }

                @Override
                public void reviewVariants(ArrayList<Variant> variantArrayList, int selected) {

                }
            }, selectedCount);
            adapter.setProductList(productlist);
            rcv.setAdapter(adapter);
        }
    }

    private void loadProducts(String search) {
        ProgressDialog progressDialog=new ProgressDialog(context);
        ApiService service= RetrofitClient.getClient().create(ApiService.class);
        // The request carries the stored "dokaanToken" value and the query. A network failure
        // shows the netErr text as a toast.
        Call<SearchProductResponse> call=service.searchProduct(SharedPreferenceClass.getValue("dokaanToken",""),search);
        call.enqueue(new Callback<SearchProductResponse>() {
            @Override
            public void onResponse(Call<SearchProductResponse> call, Response<SearchProductResponse> response) {

                if(response.isSuccessful()){
                    response.body();
                    ApiResponse<SearchProductResponse> apiResponse = new ApiResponse<SearchProductResponse>(response.body());
                    if(apiResponse.getData().getCode() == 200)
                    {
                        SearchProductResponse orderResponse=apiResponse.getData();
                        if(orderResponse.getProductList()!=null) {
                            int size = orderResponse.getProductList().size();

                        }



                    }
                }
            }

            @Override
            public void onFailure(Call<SearchProductResponse> call, Throwable t) {
                Toast.makeText(context, R.string.netErr, Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Row events do not arrive here; they reach the listeners passed to each adapter and to the
     * variant sheet.
     */
    @Override
    public void selected(int count) {

    }

    @Override
    public void reviewBag(List<SelectedItemModel> list,List<ProductItem> productItems) {

    }
    @Override
    public void openBottomSheet(ArrayList<SelectedItemModel> list, int selected, List<ProductItem> productItems) {

    }

    @Override
    public void reviewVariants(ArrayList<Variant> variantArrayList, int selected) {

    }

    // Opens the variant sheet for a row (both row adapters' callbacks). The sheet reports back with the
    // full product list. The selection is then rebuilt from every product whose count is above zero.
    private void openVariants(ArrayList<SelectedItemModel> list, int selected, List<ProductItem> productItems) {
        // The index of the row that was tapped is passed as the last argument, so the variant
        // sheet knows which product it is editing.
        VariantBottomSheet variantBottomSheet=new VariantBottomSheet(context,list, productItems, new PosItemSelect() {
            @Override
            public void selected(int count) {
            }

            @Override
            public void reviewBag(List<SelectedItemModel> list, List<ProductItem> productItems) {

                // The sheet's product list becomes the source of truth. The bag is emptied and
                // refilled from the counts on that list, so entries that dropped to zero
                // disappear.
                productlist=productItems;
                selectedList.clear();
                int total=rebuildBag(productlist,selectedList);
                // The badge is set once total is complete. An empty product list leaves
                // the badge as it was.
                if(productlist.size()>0){
                    showBagCount(reviewBagRv, review_bag, total);
                    selectedCount=total;
                    adapter.setSelectedCount(total);
                }

                // The rows are refreshed even when the list is empty, which then shows no rows.
                adapter.setProductList(productlist);
                adapter.notifyDataSetChanged();

            }

            @Override
            public void openBottomSheet(ArrayList<SelectedItemModel> selectedlist, int selected, List<ProductItem> productItems) {

            }

            @Override
            public void reviewVariants(ArrayList<Variant> variantArrayList, int selected) {

            }
        },selected);
        variantBottomSheet.show(getChildFragmentManager(), "VariantBottomSheet");

    }

    /**
     * A count above zero shows the bag at full opacity with the count, e.g. "Review Bag (3)". Zero
     * dims it to half, as a disabled look, and drops the number.
     */
    public static void showBagCount(View reviewBagRv, TextView review_bag, int count){
        // Negative counts take the zero branch as well.
        if(count>0){
            reviewBagRv.setAlpha(1);
            review_bag.setText("Review Bag ("+String.valueOf(count)+")");
        }else{
            reviewBagRv.setAlpha(0.5F);
            review_bag.setText("Review Bag");
        }
    }

    /**
     * Adds to the bag an entry for every product whose count is above zero, and returns the sum of
     * every count, e.g. counts 2, 0, 3 give 5.
     */
    public static int rebuildBag(List<ProductItem> productlist, List<SelectedItemModel> selectedList){
        int total=0;
        for(ProductItem item:productlist){
            // Counts are added before the check, so a negative count lowers the total but adds no
            // entry.
            total+=item.getCount();
            if(item.getCount()>0){
                SelectedItemModel model=new SelectedItemModel();
                model.setQuantity(item.getCount());
                model.setVariantId(item.getVariantId());
                model.setVariantName(item.getVariantName());
                model.setPrice(String.valueOf(item.getSrp()));
                // Stock that is not a number leaves the entry's total stock unset, and the entry
                // is still added.
                try {
                    model.setTotalStock(Integer.parseInt(item.getStock()));
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }
                model.setName(item.getProductName());
                model.setVariantcolor(String.valueOf(item.getColor()));
                // The product id is stored as text, the same form that review() compares against.
                model.setProductId(String.valueOf(item.getProductId()));
                // The first URL, when there is one, becomes the item
                // image.
                model.setImage(item.getUrls()!=null && !item.getUrls().isEmpty() ? item.getUrls().get(0) : null);
                model.setCatId(String.valueOf(item.getCatId()));
                model.setMrp(String.valueOf(item.getMrp()));
                selectedList.add(model);
            }
        }
        return total;
    }
}
