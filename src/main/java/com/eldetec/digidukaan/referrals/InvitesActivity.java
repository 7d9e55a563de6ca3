/*
 * Loads the phone's contacts once in onCreate, gives each a two-letter initials label, and shows
 * them in a list that the search box narrows through the adapter's filter. The adapter calls
 * sendInvite for a chosen contact. It writes a referral document to Firestore, marks that row as
 * invited, and then hands the invite text to sendSms. The Firestore write is fired and not
 * awaited, so the row changes and the SMS goes out whether or not the write succeeds.
 */
package com.eldetec.digidukaan.referrals;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.model.ContactsModel;
import com.eldetec.digidukaan.referrals.adapter.InviteContactsAdapter;
import com.eldetec.digidukaan.utils.ParentClass;
import com.google.firebase.firestore.FirebaseFirestore;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Lists the phone's contacts to invite, searchable by name or number. An invite is saved as a
 * referral (status "1") under Business/<number>/referrals, and the invite text goes out by SMS.
 */
public class InvitesActivity extends ParentClass {

    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    /**
     * The same list object is given to the adapter, so changes to its items, such as setType in
     * sendInvite, show up once the adapter is notified.
     */
    private ArrayList<ContactsModel> contacts = new ArrayList<>();
    private InviteContactsAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invites);

        ImageButton ibBack = findViewById(R.id.ibBack);
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        contacts = getPhoneContacts(contacts);
        for (ContactsModel contact : contacts) {
            // A null name counts as empty, and the trim drops leading spaces before the initials
            // are cut.
            String name = contact.getName() == null ? "" : contact.getName().trim();
            // The initials are the first two characters of the trimmed name, for example "Asha
            // Rao" gives "As". A one-letter name is used whole, and an empty name gives "".
            contact.setInitials(name.length() > 1 ? name.substring(0, 2) : name);
        }
        RecyclerView rcv = findViewById(R.id.rcv);
        rcv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        adapter = new InviteContactsAdapter(this, contacts);
        rcv.setAdapter(adapter);

        EditText etSearch = findViewById(R.id.etSearch);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every keystroke re-runs the adapter's filter with the whole current text, so
                // deleting characters widens the list again.
                adapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public void sendInvite(String name, String phone, int position, ContactsModel model) {
        // The path is built from the number that NewOTPActivity.getPREF_PhoneNumber returns. If
        // that gives null, the path holds the text "null".
        String number = NewOTPActivity.getPREF_PhoneNumber(this);
        Map<String, Object> referral = new HashMap<>();
        referral.put("name", name);
        // The phone is stored as formatPhone returns it, while the SMS below is sent to the
        // unformatted number.
        referral.put("phone", formatPhone(phone));
        referral.put("status", "1");
        // Stored in the device's local time as text. Locale.US keeps the digits ASCII whatever the
        // phone's language.
        referral.put("created_at", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date()));
        // document() with no id creates a new auto-named document, so inviting the same contact
        // twice stores two referrals.
        db.collection("Business/" + number + "/referrals").document().set(referral);
        // The row is switched to type 1 and redrawn before the write completes.
        model.setType(1);
        adapter.notifyDataSetChanged();
        // Clears the adapter's sending flag once the row is updated.
        adapter.sending = false;
        sendSms(getString(R.string.invite_sms_text), this, phone);
    }
}
