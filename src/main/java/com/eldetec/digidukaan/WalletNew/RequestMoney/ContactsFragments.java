/*
 * Lists the phone's contacts and opens a request sheet for the one tapped. onCreateView binds the
 * views and builds the rows and adapter through getData, then wires the search box, which passes
 * every change to the adapter's filter. The adapter receives this fragment and calls
 * showBottomSheet on a tap. The host activity must be a ParentClass, since both getData and
 * showBottomSheet cast it.
 */
package com.eldetec.digidukaan.WalletNew.RequestMoney;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Adapters.CommonModel;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.model.ContactsModel;
import com.eldetec.digidukaan.model.PaymentModel;
import com.eldetec.digidukaan.utilis.WrapContentLinearLayoutManager;
import com.eldetec.digidukaan.utils.ParentClass;

import java.util.ArrayList;

/**
 * The contacts tab of the request-money screens: the phone's contacts, searchable by name or
 * number. Tapping one opens the request sheet for it, where the amount is entered.
 */
public class ContactsFragments extends Fragment {
    View view;
    LinearLayout linearNO;
    private EditText etSearch;
    private ImageView ibClear;
    RecyclerView recyclerView;
    private RequestContactAdapter contactAdapter;
    /**
     * Backing list of the adapter; getData clears it before refilling, so a repeated call does not
     * duplicate rows.
     */
    private ArrayList<CommonModel> arrayList = new ArrayList<>();

    public ContactsFragments() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_request, container, false);
        linearNO = view.findViewById(R.id.linearNO);
        etSearch = view.findViewById(R.id.etSearch);
        ibClear = view.findViewById(R.id.ivClear);
        recyclerView = view.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(requireActivity()));

        // Must run before the text watcher is added, because onTextChanged uses contactAdapter,
        // which getData creates.
        getData();

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit refilters through the adapter; the clear icon becomes INVISIBLE,
                // keeping its space, only when the box is empty.
                contactAdapter.getFilter().filter(s);
                ibClear.setVisibility(s.length() == 0 ? View.INVISIBLE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        ibClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text fires onTextChanged, which resets the filter and hides this
                // icon.
                etSearch.setText("");
            }
        });
        return view;
    }

    // The phone's contacts (none without the contacts permission), as rows without a ledger type.
    private void getData() {
        arrayList.clear();
        ParentClass parentClass = (ParentClass) requireActivity();
        for (ContactsModel contact : parentClass.getPhoneContacts(new ArrayList<>())) {
            CommonModel model = new CommonModel();
            // A null name or number becomes an empty string, so the filter and the initial never
            // meet null; e.g. name "bazaar" gives initial "B", and an empty name gives an empty
            // initial.
            String name = contact.getName() == null ? "" : contact.getName();
            // Every phone row gets the same empty id, which showBottomSheet later passes on as
            // cId.
            model.setId("");
            model.setName(name);
            model.setPhone(contact.getNumber() == null ? "" : contact.getNumber());
            model.setFirst(name.isEmpty() ? "" : name.substring(0, 1).toUpperCase());
            model.setType("100");
            arrayList.add(model);
        }
        contactAdapter = new RequestContactAdapter(requireActivity(), arrayList, this);
        recyclerView.setAdapter(contactAdapter);
        // The empty-state view shows only when there are no contacts at all, not when a search
        // matches nothing.
        linearNO.setVisibility(arrayList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    /**
     * A contact was tapped: the request sheet opens for it when its number is valid.
     */
    public void showBottomSheet(CommonModel commonModel) {
        ParentClass parentClass = (ParentClass) requireActivity();
        // The formatted number only decides whether the sheet opens, and a null or empty result
        // shows the toast instead; the model still gets the number as stored in the row.
        String phone = parentClass.formatPhone(commonModel.getPhone());
        if (phone != null && !phone.isEmpty()) {
            PaymentModel model = new PaymentModel();
            model.setcId(commonModel.getId());
            model.setcName(commonModel.getName());
            model.setcPhone(commonModel.getPhone());
            // Shown through the child fragment manager, so the sheet belongs to this fragment.
            RequestBottomSheet bottomSheet = new RequestBottomSheet(requireActivity(), model, false);
            bottomSheet.show(getChildFragmentManager(), "RequestBottomSheet");
        } else {
            Toast.makeText(requireActivity(), "Phone number not valid!", Toast.LENGTH_LONG).show();
        }
    }
}
