package com.eldetec.digidukaan.facebookads.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Adapters.MarketingProductSelectionAdapter;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.utils.AppSignatureHashHelper;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AdsType extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    RadioButton checkBoxStore, checkBoxProduct;
    TextInputEditText searchBar;
    LinearLayout searcRv;
    TextView storeUrl;
    MarketingProductSelectionAdapter adapter1;
    RecyclerView rcv;
    /**
     * Per-product lists filled by loadProducts. SearchAction reads them by index: for a name at
     * position i, it takes position i of each other list.
     */
    ArrayList<String> nameList = new ArrayList<>();
    ArrayList<String> InventoryList = new ArrayList<>();
    ArrayList<String> detailsList = new ArrayList<>();
    List<String> ColorList = new ArrayList<>();

    ArrayList<String> urlList = new ArrayList<>();
    ArrayList<String> itemList1 = new ArrayList<>();
    ArrayList<String> idLists = new ArrayList<>();
    ArrayList<String> status = new ArrayList<>();
    ArrayList<String> priceList = new ArrayList<>();
    ArrayList<String> MarketList = new ArrayList<>();
    List<String> arr = new ArrayList<>();
    TextView productName;
    ImageView close;
    ImageView imageViewProduct,imageViewStore;
    private String mParam1;
    private String mParam2;
    private Activity mActivity;
    /**
     * The Firestore instance is obtained when the fragment object is constructed, before any
     * lifecycle callback runs.
     */
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    RelativeLayout rvProduct,rvStore;


    public AdsType() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment AdsType.
     */
    public static AdsType newInstance(String param1, String param2) {
        AdsType fragment = new AdsType();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_ads_type, container, false);

        rvProduct = view.findViewById(R.id.rvProduct);
        productName = view.findViewById(R.id.productName);
        rvStore = view.findViewById(R.id.rvStore);
        close = view.findViewById(R.id.close);
        // Tapping the close icon reloads the product lists from Firestore. The search text is left
        // as it is.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                loadProducts();

            }
        });
        imageViewProduct = view.findViewById(R.id.img1);
        imageViewStore = view.findViewById(R.id.img);
        searcRv = view.findViewById(R.id.searcRv);

         storeUrl = view.findViewById(R.id.storeUrl);
        searchBar = view.findViewById(R.id.searchBar);
        checkBoxStore = view.findViewById(R.id.checkBoxStore);
        checkBoxProduct = view.findViewById(R.id.checkBoxProduct);
        rcv = view.findViewById(R.id.rcv);

        String url = Dashboard.getPREF_Url(mActivity);
        url = url.replace("https://", "");
        storeUrl.setText(url);

        storeUrl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        // The two radio buttons are kept exclusive by hand: checking one unchecks the other. Only
        // the product option loads products and shows the search row. The callback that fires with
        // isChecked false on unchecking is ignored.
        checkBoxProduct.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked == true) {
                    checkBoxStore.setChecked(false);
                    loadProducts();
                    searcRv.setVisibility(View.VISIBLE);
                }
            }
        });


        checkBoxStore.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked == true) {
                    searcRv.setVisibility(View.GONE);
                    checkBoxProduct.setChecked(false);
                }
            }
        });

        searchBar.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (charSequence.toString().length() > 0) {
                    close.setVisibility(View.VISIBLE);
                    SearchAction(charSequence.toString());
                } else {
                    close.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mActivity = null;
    }

    /**
     * Starts an asynchronous Firestore query and returns at once. The lists are cleared first, so
     * until the callback fills them, SearchAction has no names to match.
     */
    private void loadProducts() {

        final ProgressDialog pd = new ProgressDialog(getActivity());

        idLists.clear();
        nameList.clear();
        status.clear();
        priceList.clear();
        urlList.clear();
        detailsList.clear();
        InventoryList.clear();
        MarketList.clear();

        // The phone number saved at sign-in forms the collection path Business/<phone>/products/.
        String phone = NewOTPActivity.getPREF_PhoneNumber(mActivity.getApplicationContext());
        DocumentReference documentReference = db.document("Business/" + phone + "/categories/categoriesDocument");
        String FirstProduct = Dashboard.getPREF_FirstProduct(mActivity.getApplicationContext());

        // Only documents whose status string sorts before "2" are returned. The comparison is on
        // strings, so "0", "1" and "10" match while "2" and "3" do not. Firestore requires the
        // first orderBy to be on the inequality field, so status comes before created_at. Within
        // each status, the newest products come first.
        db.collection("Business/" + phone + "/products/")
                .whereLessThan("status", "2")
                .orderBy("status")
                .orderBy("created_at", Query.Direction.DESCENDING)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(@NonNull Task<QuerySnapshot> task) {

                        if (task.isSuccessful()) {
                            List<String> newArr = new ArrayList<>();
                            HashMap<String, String> temp = new HashMap<>();
                            List<HashMap<String, Object>> counter = new ArrayList<>();

                            // Document ids go into idLists in result order, and each document's
                            // data map is kept in counter for the second pass below.
                            for (QueryDocumentSnapshot document : task.getResult()) {

                                newArr.add(document.getId());

                                idLists.add(document.getId());


                                counter.add((HashMap<String, Object>) document.getData());

                            }

                            Log.d(AppSignatureHashHelper.TAG, newArr.toString());

                             int size = counter.size();


                            // An empty result leaves the cleared lists empty and changes nothing
                            // on screen.
                            if (counter.size() > 0) {

                                for (int i = 0; i < size; i++) {

                                    String status = (String) counter.get(i).get("status");


                                    // The query's inequality on status already excludes documents
                                    // without that field, so every returned product reaches this
                                    // block.
                                    if (status != null) {

                                        MarketList.add((String) counter.get(i).get("mrp"));

                                        nameList.add((String) counter.get(i).get("name"));
                                        detailsList.add((String) counter.get(i).get("details"));

                                        // A product with no stock field is listed with a stock of
                                        // "100".
                                        if (counter.get(i).containsKey("stock")) {
                                            String inStock = (String) counter.get(i).get("stock");
                                            InventoryList.add(inStock);
                                        } else {
                                            InventoryList.add("100");
                                        }

                                        AdsType.this.status.add(status);

                                        // keep only the first entry of the stored URL list
                                        String url = counter.get(i).get("urls") != null ? counter.get(i).get("urls").toString() : null;
                                        if (url != null) {
                                            // The urls value's toString has the form [a, b].
                                            // Splitting on commas gives "[a" and " b", and
                                            // removing the brackets leaves "a". A single entry [a]
                                            // likewise becomes "a". A product without urls adds
                                            // nothing to urlList.
                                            String[] bits = url.split(",");
                                            String firstone = bits[0];
                                            firstone = firstone.replace("[", "");
                                            firstone = firstone.replace("]", "");
                                            urlList.add(firstone);

                                        }


                                        priceList.add((String) counter.get(i).get("srp"));

                                    }

                                }

                                LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

                                rcv.setLayoutManager(layoutManager);


                                // The layout manager is set on every successful load. The
                                // FirstProduct preference is set to "false", and the list is
                                // shown, only while the fragment is still attached.
                                if (mActivity != null) {

                                    Dashboard.setPREF_FirstProduct(mActivity.getApplicationContext(), "false");

                                    rcv.setVisibility(View.VISIBLE);

                                    rcv.setAdapter(adapter1);

                                }

                            }


                        } else {
                            // A failed query reaches both this branch and the failure listener
                            // below. While attached, the user can therefore see a "Cache failed!"
                            // toast and a second toast with the exception text.
                            Log.d(AppSignatureHashHelper.TAG, "Error getting documents: ", task.getException());
                            pd.dismiss();
                            if (mActivity != null) {
                                Toast.makeText(mActivity, "Cache failed!", Toast.LENGTH_SHORT).show();
                            }
                        }


                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.d(AppSignatureHashHelper.TAG, "On Failiure " + '\n' + e.toString());
                        // Nothing is shown once the fragment is no longer attached.
                        if (mActivity != null) {
                            Toast.makeText(mActivity, e.toString(), Toast.LENGTH_LONG).show();
                        }
                    }
                });

    }

    /**
     * Filters by case-insensitive substring of the product name: the query "tea" matches "Green
     * Tea" and "TEAPOT". For each match at index i, entry i of every per-product list is copied
     * into the matching new list, so results keep the loaded order. Filtering runs only once
     * adapter1 is set. A null or empty query takes the else branch, which hides the close icon and
     * shows the list again.
     */
    private void SearchAction(String query) {
        try {

            if (query != null && query.length() > 0) {
                if (adapter1 != null) {


                    close.setVisibility(View.VISIBLE);
                    ArrayList<String> nameList1 = new ArrayList<>();
                    ArrayList<String> detailsList1 = new ArrayList<>();
                    ArrayList<String> InventoryList1 = new ArrayList<>();
                    ArrayList<String> status1 = new ArrayList<>();

                    ArrayList<String> urlList1 = new ArrayList<>();
                    ArrayList<String> idLists1 = new ArrayList<>();
                    ArrayList<String> priceList1 = new ArrayList<>();
                    ArrayList<String> MarketList1 = new ArrayList<>();
                    nameList1.clear();
                    for (int i = 0; i < nameList.size(); i++) {
                        if (nameList.get(i).toLowerCase().contains(query.toString().toLowerCase())
                        ) {
                            nameList1.add(nameList.get(i));
                            detailsList1.add(detailsList.get(i));
                            InventoryList1.add(InventoryList.get(i));
                            status1.add(status.get(i));
                            urlList1.add(urlList.get(i));
                            priceList1.add(priceList.get(i));
                            idLists1.add(idLists.get(i));
                            MarketList1.add(MarketList.get(i));

                        }

                    }

                    String phone = NewOTPActivity.getPREF_PhoneNumber(getActivity());

                    int OrderCount = nameList1.size();

                    rcv.setVisibility(View.VISIBLE);


                    rcv.setAdapter(adapter1);

                }
            } else {
                close.setVisibility(View.GONE);
                String phone = NewOTPActivity.getPREF_PhoneNumber(getActivity());

                rcv.setVisibility(View.VISIBLE);

                rcv.setAdapter(adapter1);
                int OrderCount = nameList.size();

            }
        } catch (Exception e) {
            e.printStackTrace();

        }


    }
}
