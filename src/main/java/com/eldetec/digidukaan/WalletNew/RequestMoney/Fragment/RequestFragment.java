/*
 * Loads up to 1000 orders with status "0", "1" or "3" from Firestore for the phone number kept by
 * NewOTPActivity, turns each into a row model and lists them with a search box. onCreateView binds
 * the views, installs the search watcher and calls getData. The query callback rebuilds arrayList,
 * creates a new RequestAdapter over it once the last row is built, and shows the no-orders view
 * when the result is empty or the task fails. The search box filters through requestAdapter only
 * once that adapter exists. showBottomSheet takes one row and either opens RequestBottomSheet with
 * its details or, when the phone formats to nothing, opens a dialog asking for a number.
 */
package com.eldetec.digidukaan.WalletNew.RequestMoney.Fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Adapters.CommonModel;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.RequestMoney.RequestBottomSheet;
import com.eldetec.digidukaan.model.OrdersModel;
import com.eldetec.digidukaan.model.PaymentModel;
import com.eldetec.digidukaan.utilis.WrapContentLinearLayoutManager;
import com.eldetec.digidukaan.utils.AppSignatureHashHelper;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Fragment whose list rows and adapter are rebuilt by each getData callback; the views it binds in
 * onCreateView must exist before that callback runs, because the callback writes to recyclerView
 * and linearNO.
 */
public class RequestFragment extends Fragment {
    View view;
    RelativeLayout rlAddContact;
    LinearLayout linearNO;
    TextView tvContacts;
    private EditText etSearch;
    private ImageView ibClear;
    RelativeLayout searchRv;
    RecyclerView recyclerView;
    private RequestAdapter requestAdapter;
    /**
     * Rows handed to RequestAdapter; cleared and refilled on each successful load, so a reload
     * does not duplicate entries.
     */
    private ArrayList<CommonModel> arrayList = new ArrayList<>();
    String lan="";

    Context context;
    /**
     * Set to every document from the 100th onward, so after a result of 150 documents it holds the
     * 150th; with 99 or fewer it keeps its previous value, null at first.
     */
    DocumentSnapshot lastVisible;
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    /**
     * Gets an order only when payment_status is missing or equals "1"; orders with any other
     * payment_status still produce a row in arrayList but are not added here.
     */
    ArrayList<OrdersModel> ordersModelArrayListAll = new ArrayList<>();
  

    /**
     * Stores the given context; the no-argument constructor below leaves this field null, so code
     * reading it cannot rely on it being set.
     */
    public RequestFragment(Context context) {
        this.context = context;
    }

    /**
     * Android recreates fragments through a public no-argument constructor, which is why this one
     * exists alongside the context one.
     */
    public RequestFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_request, container, false);
        rlAddContact = view.findViewById(R.id.rlAddContact);
        linearNO = view.findViewById(R.id.linearNO);
        tvContacts = view.findViewById(R.id.tvContacts);
        etSearch = view.findViewById(R.id.etSearch);
        ibClear = view.findViewById(R.id.ivClear);
        searchRv = view.findViewById(R.id.searchRv);
        recyclerView = view.findViewById(R.id.recyclerView);

        rlAddContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

         lan = SharedPreferenceClass.getValue("language", "");


        // The layout manager is set before getData so the adapter created in the callback has a
        // manager to lay out with.
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(requireActivity()));
        getData();

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // requestAdapter stays null until a load returns at least one order, so text typed
                // before then filters nothing, and a new adapter starts unfiltered whatever the
                // box holds.
                if (requestAdapter != null) {
                    requestAdapter.getFilter().filter(s);
                }
                if (s.length() == 0) {
                    ibClear.setVisibility(View.INVISIBLE);
                } else {
                    ibClear.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });

        ibClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged, which clears the filter and hides the
                // icon through the watcher as well.
                etSearch.setText("");
                ibClear.setVisibility(View.INVISIBLE);

            }
        });
        return view;
    }

    /**
     * Queries the orders, builds one OrdersModel and one CommonModel per document in result order
     * (newest created_at first), then binds a fresh adapter; all work after the query happens in
     * the completion callback.
     */
    private void getData() {
        // Non-cancelable so the list cannot be used mid-load; the callback dismisses it after the
        // adapter is set, on an empty result, or on failure.
        ProgressDialog progressBar = new ProgressDialog(getActivity());
        progressBar.setMessage("Please wait..");
        progressBar.setTitle("Loading...");
        progressBar.setCancelable(false);
        progressBar.show();
        String mobile = NewOTPActivity.getPREF_PhoneNumber(getActivity());
        // Status values are matched as the strings "0", "1" and "3", so documents storing status
        // as numbers are not returned.
        db.collection("Business/" + mobile + "/orders/")
                .orderBy("created_at", Query.Direction.DESCENDING)
                .whereIn("status",
                        Arrays.asList("0", "1", "3"))
                .limit(1000)
                .get()
                .addOnCompleteListener(new OnCompleteListener<QuerySnapshot>() {
                    @Override
                    public void onComplete(Task<QuerySnapshot> task) {
                        if (task.isSuccessful()) {
                            arrayList.clear();
                            ordersModelArrayListAll.clear();

                            List<String> list = new ArrayList<>();
                            List<HashMap<String, Object>> listMAin = new ArrayList<>();
                            for (QueryDocumentSnapshot document : task.getResult()) {
                                list.add(document.getId());
                                listMAin.add((HashMap<String, Object>) document.getData());

                                if(list.size()>99)
                                    lastVisible = document;
                            }
                            Log.d(AppSignatureHashHelper.TAG, list.toString());
                            if (listMAin.size() > 0) {
                                int listSize = listMAin.size();
                                for (int m = 0; m < listSize; m++) {
                                    OrdersModel ordersModel = new OrdersModel();
                                    // amount is cast to String, so the stored amount must be a
                                    // string for the cast to succeed.
                                    ordersModel.setPriceList((String) listMAin.get(m).get("amount"));
                                    try {
                                        // order_id may be stored as a string or a number; a number
                                        // makes this cast throw, and the catch converts it
                                        // instead, e.g. 1234 becomes "1234".
                                        ordersModel.setOrderNumberList((String) listMAin.get(m).get("order_id"));
                                    } catch (Exception ex) {
                                        ordersModel.setOrderNumberList(String.valueOf((Long) listMAin.get(m).get("order_id")));
                                    }
                                    ordersModel.setDateList((String) listMAin.get(m).get("created_at"));
                                    String status = (String) listMAin.get(m).get("status");
                                    ordersModel.setStatusList((String) listMAin.get(m).get("status"));
                                    // Three cases: payment_status "1" fills name, phone and
                                    // address; a missing payment_status fills name and phone but
                                    // no address; any other value leaves the customer fields
                                    // unset, so that row has an empty phone and a null name.
                                    if (listMAin.get(m).containsKey("payment_status")) {
                                        if (((String) listMAin.get(m).get("payment_status")).equals("1")) {
                                            ordersModel.setPaymentType("COD");
                                            if ((listMAin.get(m).containsKey("name"))) {
                                                ordersModel.setCustomerName((String) listMAin.get(m).get("name"));
                                            }
                                            if ((listMAin.get(m).containsKey("number"))) {
                                                Object customerNumber = listMAin.get(m).get("number");
                                                // String.valueOf accepts a number as well as a
                                                // string, e.g. a stored 12345 becomes "12345"; a
                                                // null value is kept as null and turned into ""
                                                // further down.
                                                ordersModel.setCustomerPhone(customerNumber == null ? null : String.valueOf(customerNumber));
                                            }

                                            if ((listMAin.get(m).containsKey("address"))) {
                                                String cityName = "";
                                                if ((listMAin.get(m).containsKey("city"))) {
                                                    cityName = (String) listMAin.get(m).get("city");
                                                }
                                                // Concatenation gives "Main St " when city is
                                                // absent, and a city key holding null yields "Main
                                                // St null".
                                                ordersModel.setAddress((String) listMAin.get(m).get("address") + " " + cityName);
                                            }


                                            ordersModelArrayListAll.add(ordersModel);
                                        }

                                    } else {
                                        ordersModel.setPaymentType("COD");
                                        if ((listMAin.get(m).containsKey("name"))) {
                                            ordersModel.setCustomerName((String) listMAin.get(m).get("name"));
                                        }
                                        if ((listMAin.get(m).containsKey("number"))) {
                                            Object customerNumber = listMAin.get(m).get("number");
                                            ordersModel.setCustomerPhone(customerNumber == null ? null : String.valueOf(customerNumber));
                                        }

                                        ordersModelArrayListAll.add(ordersModel);
                                    }


                                    CommonModel commonModel = new CommonModel();

                                    String custName = ordersModel.getCustomerName();

                                    String address = ordersModel.getAddress();
                                    String number = ordersModel.getCustomerPhone();

                                    // Address and phone become "" rather than null before reaching
                                    // the row; the customer name is not defaulted, which the
                                    // initials step below relies on catching.
                                    if (address == null) {
                                        address = "";
                                    }
                                    if (number == null) {
                                        number = "";
                                    }

                                    // This id is replaced by the order number a few lines down, so
                                    // rows end up keyed by order number.
                                    commonModel.setId(ordersModel.getIdList());
                                    commonModel.setName(custName);
                                    // Strip dashes and turn the +92 prefix into a leading 0
                                    if (number != null && !number.isEmpty()) {
                                        if (number.contains("-")) {

                                            number = number.replaceAll("-", "");
                                        }
                                        // Dashes go first so a number like "+92-12-345" becomes
                                        // "+9212345" and then "012345".
                                        if (number.contains("+92")) {

                                            number = number.replace("+92", "0");
                                        }
                                    }

                                    commonModel.setPhone(number);
                                    commonModel.setAddress(address);
                                    commonModel.setId(ordersModel.getOrderNumberList());

                                    commonModel.setStatus(getString(R.string.request));
                                    commonModel.setAmountColor(Color.parseColor("#F00000"));
                                    // Both values here are provisional: amount is overwritten with
                                    // "1" below, and showAmount is replaced by the formatted price
                                    // when it parses.
                                    commonModel.setAmount(ordersModel.getPriceList());
                                    commonModel.setShowAmount(ordersModel.getPriceList());


                                    // Builds initials from the first letters of the first and last
                                    // words, e.g. "ali khan" gives "AK" and "ali" gives "A"; a
                                    // null name throws NullPointerException and an empty name
                                    // makes append throw, and either way the initials fall back to
                                    // " ".
                                    try {
                                        String[] parts = custName.split((" "));
                                        StringBuilder letters = new StringBuilder();

                                        if (parts.length > 0) {
                                            try {
                                                letters.append(parts[0], 0, 1);
                                            } catch (Exception ex) {
                                                letters.append(" ");
                                            } // add first letter of first name
                                        }
                                        if (parts.length > 1) {
                                            try {
                                                letters.append(parts[parts.length - 1], 0, 1);
                                            } catch (Exception ex) {
                                                letters.append(" ");
                                            } // add first letter of last name
                                        }
                                        commonModel.setFirst(letters.toString().toUpperCase());
                                    } catch (Exception exx) {
                                        commonModel.setFirst(" ");

                                    }

                                    commonModel.setStatusMoney(1);
                                    commonModel.setIs_eligible(true);

                                    commonModel.setAmount("1");
                                    commonModel.setSubamount(null);

                                    try {
                                        // Both numeric amounts fall back to 0 when the price
                                        // string cannot be parsed, e.g. "1500" gives 1500.0 while
                                        // "abc" gives 0.
                                        commonModel.setLong_balance(Double.parseDouble(ordersModel.getPriceList()));
                                    } catch (NumberFormatException e) {
                                        commonModel.setLong_balance(0);

                                        e.printStackTrace();
                                    }
                                    try {
                                        commonModel.setLong_amount(Double.parseDouble(ordersModel.getPriceList()));

                                    } catch (NumberFormatException e) {
                                        commonModel.setLong_amount(0);
                                        e.printStackTrace();
                                    }

                                    try {
                                        // US grouping with default fraction digits, e.g. "1500"
                                        // shows as "Rs.1,500" and "1500.5" as "Rs.1,500.5"; on a
                                        // parse failure showAmount keeps the raw price.
                                        commonModel.setShowAmount("Rs." + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(ordersModel.getPriceList())));
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }

                                    commonModel.setAmountColor(Color.parseColor("#F00000"));


                                    commonModel.setClientType(0);


                                    arrayList.add(commonModel);

                                    // The adapter is created and bound only after the last row is
                                    // added, so each load binds the list once; this fragment is
                                    // passed to the adapter alongside the rows.
                                    if (m == listSize - 1) {
                                        requestAdapter = new RequestAdapter(requireActivity(), arrayList, RequestFragment.this);
                                        recyclerView.setAdapter(requestAdapter);
                                        progressBar.dismiss();
                                    }
                                }


                            } else {
                                // An empty result shows the no-orders view. A failed task also
                                // shows it, together with an error message.
                                progressBar.dismiss();
                                showNoOrderFound(true);

                            }


                        } else {
                            progressBar.dismiss();
                            // Failure path: logs the task's exception, shows a toast using
                            // linearNO's context, and switches to the no-orders view.
                            Log.e(AppSignatureHashHelper.TAG, "Loading orders failed", task.getException());
                            Toast.makeText(linearNO.getContext(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                            showNoOrderFound(true);
                        }
                    }
                })

        ;


    }


    private void showNoOrderFound(boolean showText) {
        if (showText) {
            linearNO.setVisibility(View.VISIBLE);
        } else {
            linearNO.setVisibility(View.GONE);

        }
    }

    /**
     * Needs the hosting activity to be a ParentClass for phone formatting; only the formatted
     * result decides the branch, while the raw row phone, order-number id, name and the
     * "Rs."-formatted amount go into the PaymentModel.
     */
    public void showBottomSheet(CommonModel commonModel) {
        ParentClass parentClass = (ParentClass) requireActivity();
        String phone = parentClass.formatPhone(commonModel.getPhone());
        if (phone != null && !phone.isEmpty()) {
            PaymentModel model = new PaymentModel();
            model.setcId(commonModel.getId());
            model.setcName(commonModel.getName());
            model.setcPhone(commonModel.getPhone());
            model.setAmount(commonModel.getShowAmount());
            RequestBottomSheet bottomSheet = new RequestBottomSheet(requireActivity(), model, true);
            // Shown through the child fragment manager, so the sheet belongs to this fragment.
            bottomSheet.show(getChildFragmentManager(), "RequestBottomSheet");
        } else {

            // Opened when the row's phone formats to null or empty, letting the user type a number
            // instead.
            final Dialog dialog = new Dialog(getActivity());
            dialog.setContentView(R.layout.dialog_phone);

            TextView txtEnter = dialog.findViewById(R.id.txtEnter);
            TextView tvcode = dialog.findViewById(R.id.tvcode);
            EditText etNumber = dialog.findViewById(R.id.etNumber);
            TextInputLayout layout_etNumber = dialog.findViewById(R.id.layout_etNumber);
            Button btnCancel = dialog.findViewById(R.id.btnCancel);
            Button btnSave = dialog.findViewById(R.id.btnSave);

            try {
                SharedPreferenceClass.getValue("language", "");
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            btnSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String phone = etNumber.getText().toString().trim();
                    String countryCode = tvcode.getText().toString().trim();

                    // By Java precedence this is (non-empty and at least 5 chars) or starts with
                    // "03"; with the inner check, "0312" passes on its prefix, "12345" gets the
                    // must-start-with-03 toast, and "123" gets the Required! error.
                    if (!phone.isEmpty() && phone.length() >= 5 || phone.startsWith("03")) {

                        if (phone.startsWith("03")) {
                            // Drops the leading zero from a number that passed the prefix check,
                            // e.g. "03001" becomes "3001".
                            if (phone.charAt(0) == '0') {
                                phone = phone.substring(1);
                            }
                        } else {
                            Toast.makeText(getActivity(), "Phone number number must be start with 03!", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    } else {
                        layout_etNumber.setError("Required!");
                        return;
                    }
                }
            });

            // A transparent window background lets the dialog layout's own shape show;
            // requireNonNull throws if the dialog has no window.
            Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
        }

    }

}
