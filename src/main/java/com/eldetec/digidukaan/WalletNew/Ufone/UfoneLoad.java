/*
 * Collects a mobile number and a recharge amount for a Ufone load, checks them and passes them to
 * the host UfoneActivity. onCreateView binds the views, loads the minimum and maximum amount from
 * shared preferences and wires the listeners. Two text watchers keep the Next button enabled only
 * while the number has at least ten characters and an amount is present. The contact icon opens
 * the system contact picker, and onActivityResult writes the picked number into the field. Next
 * runs next(), which checks connectivity, the stored user id, the number format and the amount
 * limits in that order before calling the activity's own next.
 */
package com.eldetec.digidukaan.WalletNew.Ufone;

import static android.app.Activity.RESULT_OK;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.eldetec.digidukaan.Adapters.CommonModel;
import com.eldetec.digidukaan.Adapters.PartySelectionAdapter;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.EasyloadActivity;
import com.eldetec.digidukaan.WalletNew.Zong.AllUserCashAdapter;
import com.eldetec.digidukaan.model.ContactsModel;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.eldetec.digidukaan.wallet.Model.ImageModel;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

/**
 * Fragment whose host must be a ParentClass for the connectivity check and the number clean-up,
 * and a UfoneActivity for the unpaid and Next paths.
 */
public class UfoneLoad extends Fragment {

    View view;
    Button btn_next;
    EditText etnumber,etamount;
    ImageButton btnBack;
    ImageButton ivcontact;
    /**
     * Request code for the contact picker; onActivityResult acts only on results carrying this
     * code.
     */
    private static final int REQUEST_CODE = 200;
    ImageView ivClearAmount, ivClearNum;
    private PartySelectionAdapter partySelectionAdapter;
    private ArrayList<CommonModel> recyclerList;
    private ArrayList<ContactsModel> phoneList,clientsList;
    private ImageView ivDigiKhata, ivFlag, ivClear;
    public Button btn_un_paid, btn_paid;
    LinearLayout linearPaid;
    LinearLayout linearSS;
    String lan;
    TextView txtmin_amount;
    public RelativeLayout linearUsers;
    public TextView UserNAme;
    private ProgressDialog progressDialog;
    private ResultReceiver resultReceiver;
    double latitude = 0.0;
    double longitude = 0.0;
    String city = null;
    String region = null;
    String country = null;
    String adress = null;
    /**
     * Public flag that is cleared before opening the contact picker and before submitting; nothing
     * in this class sets it true.
     */
    public boolean Minimize;

    /**
     * nums and amount are overwritten by both watchers and by next(), so they hold the last text
     * read from the fields.
     */
    String longi, lat, num, maxAmount, minAmount,amount,nums;
    /**
     * Amount limits in rupees, compared against the parsed amount in next(); the defaults are 1000
     * and 60 when no stored value exists.
     */
    int maxAm,minAm;

    private final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private ArrayList<Uri> files = new ArrayList<>();

    private ArrayList<ImageModel> imageList = new ArrayList<>();

    AllUserCashAdapter cashAdapter;
    String amounts="";
    boolean paid=false;
    public boolean unPaid = false;
    private int clientCount = -1;
    private int clientType = 0;
    private boolean isAddNewClicked = false;
    /**
     * The paid and unpaid choice: the paid button sets the first, the unpaid button sets the
     * second, and the clear icon resets both to false, meaning no choice.
     */
    public boolean btnpaid,btnun_paid;

    @SuppressLint("SourceLockedOrientationActivity")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view =  inflater.inflate(R.layout.fragment_ufone_load, container, false);
        btn_next=view.findViewById(R.id.btn_next);
        etnumber=view.findViewById(R.id.etNumber);
        etamount=view.findViewById(R.id.etamount);
        btnBack=view.findViewById(R.id.btnBack);
        ivClearAmount=view.findViewById(R.id.ivClearAmount);
        ivcontact=view.findViewById(R.id.ivcontact);
        btn_un_paid = view.findViewById(R.id.btn_un_paid);
        btn_paid = view.findViewById(R.id.btn_paid);
        linearPaid = view.findViewById(R.id.linearPaid);
        linearUsers = view.findViewById(R.id.linearUsers);
        UserNAme = view.findViewById(R.id.UserNAme);
        ivClear = view.findViewById(R.id.ivClear);
        ivClearNum=view.findViewById(R.id.ivClearNum);
        txtmin_amount=view.findViewById(R.id.txtmin_amount);

        lan= SharedPreferenceClass.getValue("language","");

        // Next starts disabled and faded until a watcher or the contact picker sees a long enough
        // number.
        btn_next.setEnabled(false);
        progressDialog = new ProgressDialog(requireActivity());
        recyclerList = new ArrayList<>();
        phoneList = new ArrayList<>();
        clientsList = new ArrayList<>();

        // The fallback passed is the field's current value, which is null on first creation; a
        // null or empty result selects the default below.
        maxAmount=SharedPreferenceClass.getValue("ZongMaxAmount", maxAmount);
        minAmount=SharedPreferenceClass.getValue("ZongMinAmount", minAmount);

        if (maxAmount!=null && !maxAmount.isEmpty()){
            maxAm=Integer.parseInt(maxAmount);
        }else{
            maxAm=1000;
        }

        if (minAmount!=null && !minAmount.isEmpty()){
            minAm=Integer.parseInt(minAmount);
        }else{
            minAm=60;
        }

        // With the default minimum the label ends in " Rs. 60".
        txtmin_amount.setText(getString(R.string.minimum_recharge_amount_limit_is_rs_50)+" Rs. "+String.valueOf(minAm));

        // Resize mode makes the window shrink when the keyboard opens, keeping the fields and Next
        // reachable.
        this.getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        ivClearAmount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etamount.setText("");
                ivClearAmount.setVisibility(View.GONE);
            }
        });

        // An alpha of 50 out of 255 marks the disabled state; the watchers restore 255 when input
        // is valid.
        btn_next.getBackground().setAlpha(50);

        ivcontact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Minimize = false;

                etnumber.setError(null);

                // The picker opens only once READ_CONTACTS is held; otherwise the request uses
                // code 202, which onRequestPermissionsResult answers by opening the picker.
                if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                    Uri uri = Uri.parse("content://contacts");
                    Intent intent = new Intent(Intent.ACTION_PICK);
                    intent.setDataAndType(uri, ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                    startActivityForResult(intent, REQUEST_CODE);
                } else {
                    ActivityCompat.requestPermissions(
                            getActivity(),
                            new String[]{Manifest.permission.READ_CONTACTS},
                            202);
                }
            }
        });

        // Selecting paid highlights this button, dims the unpaid one and hides the party row.
        btn_paid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_un_paid.setBackgroundColor(getResources().getColor(R.color.transparent));
                btn_paid.setBackground(getResources().getDrawable(R.drawable.left_orange));
                btn_paid.setTextColor(getResources().getColor(R.color.colorPrimary));
                btn_un_paid.setTextColor(getResources().getColor(R.color.BtnNewOrange));
                linearPaid.setBackground(getResources().getDrawable(R.drawable.bg_orange_border));
                btnpaid = true;
                btnun_paid = false;
                linearUsers.setVisibility(View.INVISIBLE);

            }
        });

        // The flags switch to unpaid before the permission check, so they stay unpaid even if
        // permission is then denied; with permission the activity shows its party dialog.
        btn_un_paid.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_paid.setBackgroundColor(getResources().getColor(R.color.transparent));
                btn_paid.setTextColor(getResources().getColor(R.color.BtnNewOrange));
                linearPaid.setBackground(getResources().getDrawable(R.drawable.bg_orange_border));

                btnpaid = false;
                btnun_paid = true;

                if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_CONTACTS)
                        == PackageManager.PERMISSION_GRANTED) {
                    ((UfoneActivity)requireActivity()).partyDialog();
                } else {
                    ActivityCompat.requestPermissions(
                            getActivity(),
                            new String[]{Manifest.permission.READ_CONTACTS},
                            203);
                }
            }
        });

        ivClearNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ivClearNum.setVisibility(View.GONE);
                etnumber.setText("");
                ivcontact.setVisibility(View.VISIBLE);
            }
        });

        // Tapping the party row re-runs the unpaid click, so another party can be chosen.
        linearUsers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btn_un_paid.performClick();
            }
        });

        // Clears both flags, resets both buttons to transparent orange-text styling and hides the
        // party row.
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnpaid = false;
                btnun_paid = false;
                btn_paid.setBackgroundColor(getResources().getColor(R.color.transparent));
                btn_un_paid.setBackgroundColor(getResources().getColor(R.color.transparent));
                btn_un_paid.setTextColor(getResources().getColor(R.color.BtnNewOrange));
                btn_paid.setTextColor(getResources().getColor(R.color.BtnNewOrange));
                btnun_paid = false;
                btnpaid = false;
                linearUsers.setVisibility(View.INVISIBLE);
            }
        });

        etnumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both fields are read because either one affects whether Next is enabled. The
                // ten-character threshold is looser than next()'s eleven-character check, so a
                // ten-character number enables Next but next() answers it with "Incorrect Number".
                nums=etnumber.getText().toString().trim();
                amount=etamount.getText().toString().trim();
                // With a number present, the clear icon replaces the contact icon; the amount
                // clear icon is hidden either way.
                if (!nums.isEmpty()) {
                    ivClearNum.setVisibility(View.VISIBLE);
                    ivcontact.setVisibility(View.GONE);
                    ivClearAmount.setVisibility(View.GONE);
                } else {
                    ivcontact.setVisibility(View.VISIBLE);
                    ivClearNum.setVisibility(View.GONE);
                    ivClearAmount.setVisibility(View.GONE);
                }
                if (nums.length()
                        >= 10 &&
                        !amount.isEmpty()) {
                    btn_next.setEnabled(true);
                    btn_next.getBackground().setAlpha(255);
                } else {
                    btn_next.setEnabled(false);
                    btn_next.getBackground().setAlpha(50);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        etamount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                nums=etnumber.getText().toString().trim();
                amount=etamount.getText().toString().trim();
                // Any amount text shows its clear icon; the contact icon is shown and the number
                // clear icon hidden whatever the number field holds.
                if (amount != null && !amount.isEmpty()) {
                    ivClearNum.setVisibility(View.GONE);
                    ivcontact.setVisibility(View.VISIBLE);
                    ivClearAmount.setVisibility(View.VISIBLE);
                } else {
                    ivClearNum.setVisibility(View.GONE);
                    ivcontact.setVisibility(View.VISIBLE);
                    ivClearAmount.setVisibility(View.GONE);
                }
                if (nums.length()
                        >= 10 &&
                        !amount.isEmpty()) {
                    btn_next.setEnabled(true);
                    btn_next.getBackground().setAlpha(255);
                } else {
                    btn_next.setEnabled(false);
                    btn_next.getBackground().setAlpha(50);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btn_next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offline presses only show a toast and skip validation; next() repeats this check
                // for other callers.
                if (((ParentClass) requireActivity()).isOnline()) {
                    Minimize=false;

                    // Fresh trimmed texts are read here rather than trusting the fields updated by
                    // the watchers.
                    String nums=etnumber.getText().toString().trim();
                    String amount=etamount.getText().toString().trim();


                    next(nums,amount);

                } else {
                    Toast.makeText(requireActivity(), "Please check " +
                            "internet connection!", Toast.LENGTH_SHORT).show();
                }

            }
        });

        return view;
    }

    /**
     * Validates and submits the entry. Each failing check focuses one field and sets its error,
     * and only the first failing check in the chain is reported. Passing every check hands the
     * number, the amount and both fields to the activity.
     */
    @SuppressLint("ResourceType")
    public void next(String nums,String amount) {

        this.nums=nums;
        this.amount=amount;

        String atUserId = "";

        if (!(((ParentClass) requireActivity()).isOnline())) {
            Toast.makeText(requireActivity(),
                    "No internet connection found!\n" +
                            "Please connect to internet",
                    Toast.LENGTH_SHORT).show();
        } else {

            // A stored atUserId is required; without one the host activity is finished instead of
            // validating.
            atUserId = SharedPreferenceClass.getValue("atUserId", "");

            if (atUserId != null && !atUserId.isEmpty()) {

                // Normalizes the amount by parsing it and formatting it with the US locale, commas
                // then removed. For example "0150" becomes "150", "1500.25" formats to "1,500.25"
                // and ends as "1500.25", and "12.3456" becomes "12.346". Text that does not parse
                // sets the amount error and returns before any number check. Writing the result
                // back fires the amount watcher.
                if (amount.length() > 0) {
                    try {
                        amounts = NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(amount)).replace(",", "");
                    } catch (NumberFormatException e) {
                        etamount.requestFocus();
                        etamount.setError(getString(R.string.e_amount));
                        return;
                    }
                    etamount.setText(String.valueOf(amounts));
                    etamount.setSelection(amounts.length());
                } else {
                    // An empty amount gets its error here and again from the chain below.
                    etamount.requestFocus();
                    etamount.setError("Enter amount");
                }

                // Checks run in order: length, "03" prefix, empty amount, minimum, maximum. An
                // eleven-character number starting with "03" and an amount of 50 fails the minimum
                // of 60. The limits are compared as doubles, so 1000.5 is above a maximum of 1000.
                if(nums.length() < 11){
                    etnumber.requestFocus();
                    etnumber.setError("Incorrect Number");
                }else if(!(nums.startsWith("03"))) {
                    etnumber.requestFocus();
                    etnumber.setError("Number must be start with 03");
                }else if (amount.length() == 0) {
                    etamount.requestFocus();
                    etamount.setError("Enter amount");
                }else if(Double.parseDouble(amounts) < minAm){
                    etamount.requestFocus();
                    etamount.setError("Amount must be greater than or equal to " +minAm);
                }else if(Double.parseDouble(amounts) > maxAm){
                    etamount.requestFocus();
                    etamount.setError("Amount must be less than or equal to " + maxAm);
                }
                else {
                    // On success the activity receives the amount as typed, not the normalized
                    // amounts text, along with both fields so it can report errors on them.
                    if (nums.charAt(0) != '0') {
                        nums = "0" + nums;
                    }

                    ((UfoneActivity)requireActivity()).next(nums,amount,etnumber,etamount);

                }
            }else{
                ((EasyloadActivity)requireActivity()).finish();
            }

        }
    }

    /**
     * Only a successful picker result is handled; a cancelled pick or another request code leaves
     * the fields untouched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if(requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            try {

                if (data!=null) {
                    Uri uri = data.getData();
                    if (uri!=null) {
                        // Reads the number and display name columns of the picked phone entry.
                        String[] projection = new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME};

                        Cursor cursor = getActivity().getContentResolver().query(uri, projection, null, null, null);
                        String phoneNumber = null;

                        if (cursor != null) {
                            // An empty cursor leaves phoneNumber null, and it is still passed to
                            // remove92 below; any exception from that ends in the catch.
                            if (cursor.getCount() > 0) {
                                cursor.moveToFirst();
                                // getColumnIndexOrThrow throws if the column is absent. The
                                // exception lands in the catch below, which shows a message, and
                                // the fields stay unchanged.
                                int numberIndex = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.NUMBER);
                                phoneNumber = cursor.getString(numberIndex);

                                int nameIndex = cursor.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                                cursor.getString(nameIndex);

                            }
                            // The cursor is closed after reading the first row.
                            cursor.close();
                        }

                        // The picked number goes through the host's remove92, and the result is
                        // prefixed with "0".
                        String num="0"+((ParentClass) requireActivity()).remove92(phoneNumber);

                        etnumber.setText(num);
                        etnumber.setSelection(num.length());
                        etamount.requestFocus();

                        // This runs after setText has fired the number watcher, so its result
                        // wins. An eleven-character number enables Next even with an empty amount,
                        // and next() then reports the missing amount.
                        if (num.length() > 10) {
                            btn_next.setEnabled(true);
                            btn_next.getBackground().setAlpha(255);
                        } else {
                            btn_next.setEnabled(false);
                            btn_next.getBackground().setAlpha(50);
                        }
                    } else {
                        Toast.makeText(requireActivity(), "Something wrong!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(requireActivity(), "Something wrong!", Toast.LENGTH_SHORT).show();
                }
            }catch (Exception e){
                // Any exception during the lookup or the field update ends in the generic toast.
                Toast.makeText(requireActivity(), R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Only code 202 is handled here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The contact icon requests READ_CONTACTS with code 202, and a grant here opens the contact
        // picker. The unpaid button's code 203 is answered by UfoneActivity (party dialog).
        if (requestCode== 202) {
            // Permission is re-read with checkSelfPermission rather than from grantResults; when
            // it is not held, only a toast appears.
            if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                Uri uri = Uri.parse("content://contacts");
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(uri, ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(intent, REQUEST_CODE);
            } else {
                Toast.makeText(requireActivity(), "Contact permission required", Toast.LENGTH_SHORT).show();
            }
        }

    }

}
