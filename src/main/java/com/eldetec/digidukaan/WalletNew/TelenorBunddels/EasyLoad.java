/*
 * Runs a mobile top-up entry screen where the user types a number, or picks one from contacts, and
 * enters an amount. A Next button passes both, together with the two input fields, to the hosting
 * EasyloadActivity. Two text watchers enable Next only while the number has at least 10 characters
 * and the amount is not empty. next() then does the full checks, including minimum and maximum
 * limits read from shared preferences. Paid and unpaid toggles set public flags, and the unpaid
 * path asks the activity to open its party dialog. Contact picking needs READ_CONTACTS; when that
 * permission is missing it is requested under code 202, and the picker opens from
 * onRequestPermissionsResult once it is granted.
 */
package com.eldetec.digidukaan.WalletNew.TelenorBunddels;

import static android.app.Activity.RESULT_OK;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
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

public class EasyLoad extends Fragment {
    double latitude = 0;
    double longitude = 0;
    String city = null;
    String region = null;
    String country = null;
    String adress = null;


    public Button btn_next;
    EditText etamount;
    EditText etnumber;
   public Button btn_paid,btn_un_paid;
    LinearLayout linearPaid;
    public RelativeLayout linearUsers;
    public TextView UserNAme;
    ImageButton btnBack;
    ImageButton ivcontact;
    View view;
    /**
     * Tags the contact-picker intent so onActivityResult can recognise its result; 202 and 203 are
     * separate codes used for the permission requests.
     */
    private static final int REQUEST_CODE = 200;
    String nums, amount, amounts = "";
    public boolean btnun_paid, btnpaid;
    boolean paid = false;
    public boolean unPaid = false;
    private ResultReceiver resultReceiver;
    String lat, longi;
    public boolean Minimize;





    private ProgressDialog progressDialog;
    private final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private ArrayList<Uri> files = new ArrayList<>();
    private ArrayList<ImageModel> imageList = new ArrayList<>();
    private ImageView ivDigiKhata;
    private ImageView ivFlag;
    private ImageView ivClear;

    private ArrayList<ContactsModel> phoneList;
    private ArrayList<ContactsModel> clientsList;
    private ArrayList<CommonModel> recyclerList;
    private PartySelectionAdapter partySelectionAdapter;
    private int clientCount = -1;
    private int clientType = 0;
    private boolean isAddNewClicked = false;
    AllUserCashAdapter cashAdapter;
    TextView txtmin_amount;
    /**
     * Amount limits parsed in onCreateView; next() rejects amounts below minAm or above maxAm.
     */
    int  maxAm,minAm;
    String maxAmount,minAmount;
    ImageView ivClearAmount,ivClearNum;
    String lan;

    public EasyLoad() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_easy_load, container, false);
        btn_next = view.findViewById(R.id.btn_next);
        etnumber = view.findViewById(R.id.etNumber);
        etamount = view.findViewById(R.id.etamount);
        btnBack = view.findViewById(R.id.btnBack);
        ivcontact = view.findViewById(R.id.ivcontact);
        btn_un_paid = view.findViewById(R.id.btn_un_paid);
        btn_paid = view.findViewById(R.id.btn_paid);
        linearPaid = view.findViewById(R.id.linearPaid);
        linearUsers = view.findViewById(R.id.linearUsers);
        UserNAme = view.findViewById(R.id.UserNAme);
        ivClearAmount = view.findViewById(R.id.ivClearAmount);
        ivClear = view.findViewById(R.id.ivClear);
        ivClearNum = view.findViewById(R.id.ivClearNum);

        txtmin_amount = view.findViewById(R.id.txtmin_amount);
        lan = SharedPreferenceClass.getValue("language", "");

        // Stored limits are strings. An empty or missing value falls back to 1000 and 60, while a
        // non-numeric one makes Integer.parseInt throw NumberFormatException out of onCreateView.
        maxAmount = SharedPreferenceClass.getValue("TelenorMaxAmount","");
        minAmount = SharedPreferenceClass.getValue("TelenorMinAmount","");

        if (maxAmount != null && !maxAmount.isEmpty()){
            maxAm = Integer.parseInt(maxAmount);
        }else {
            maxAm = 1000;
        }

        if (minAmount != null && !minAmount.isEmpty()){
            minAm = Integer.parseInt(minAmount);
        }else {
            minAm = 60;
        }

        txtmin_amount.setText(getString(R.string.minimum_recharge_amount_limit_is_rs_50)
                + " Rs. " + minAm);

        // Next starts disabled and dimmed. Background alpha runs from 0 to 255, so 50 is about a
        // fifth of full opacity and 255 restores it.
        btn_next.setEnabled(false);

        progressDialog = new ProgressDialog(requireActivity());


        recyclerList = new ArrayList<>();
        phoneList = new ArrayList<>();
        clientsList = new ArrayList<>();

        // Resize mode shrinks the layout when the keyboard opens, so the fields and Next stay
        // reachable.
        getActivity().getWindow().setSoftInputMode(WindowManager.
                LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        btn_next.getBackground().setAlpha(50);


        ivcontact.setOnClickListener(view -> {
            Minimize = false;
            etnumber.setError(null);
            // With READ_CONTACTS granted, the phone picker opens at once and its result returns to
            // onActivityResult under REQUEST_CODE. Otherwise the permission is requested with code
            // 202, and the picker is opened from onRequestPermissionsResult.
            if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                Uri uri = Uri.parse("content://contacts");
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(uri, ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(intent, REQUEST_CODE);

            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_CONTACTS}, 202);
            }




        });

        // Emptying the amount also fires the amount watcher, which disables and dims Next.
        ivClearAmount.setOnClickListener(view -> {
            ivClearAmount.setVisibility(View.GONE);
            etamount.setText("");
        });

        // Emptying the number fires the number watcher, which also disables and dims Next.
        ivClearNum.setOnClickListener(view -> {
            ivClearNum.setVisibility(View.GONE);
            etnumber.setText("");
            ivcontact.setVisibility(View.VISIBLE);

        });

        btn_paid.setOnClickListener(view -> {
            btn_un_paid.setBackgroundColor(getResources().getColor(R.color.transparent));
            btn_paid.setBackground(getResources().getDrawable(R.drawable.left_orange));
            btn_paid.setTextColor(getResources().getColor(R.color.colorPrimary));
            btn_un_paid.setTextColor(getResources().getColor(R.color.BtnNewOrange));
            linearPaid.setBackground(getResources().getDrawable(R.drawable.bg_orange_border));
            // Choosing paid clears the unpaid flag and hides the selected-party row, so the two
            // public flags are not both true after this.
            btnpaid = true;
            btnun_paid = false;
            linearUsers.setVisibility(View.INVISIBLE);
        });


        // Both flags change before the permission check, so they stay set even when permission is
        // refused. The answer to code 203 reaches EasyloadActivity, which opens the party dialog.
        btn_un_paid.setOnClickListener(view -> {
            btnpaid = false;
            btnun_paid = true;

            if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                ((EasyloadActivity)requireActivity()).partyDialog();

            } else {
                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_CONTACTS}, 203);

            }


        });

        // Tapping the party row repeats the whole unpaid flow, so a different party can be chosen.
        linearUsers.setOnClickListener(view -> btn_un_paid.performClick());

        ivClear.setOnClickListener(view -> {
            // Returns both toggles to unselected, clearing their backgrounds and hiding the party
            // row; after this neither flag is true.
            btnpaid = false;
            btnun_paid = false;
            btn_paid.setBackgroundColor(getResources().getColor(R.color.transparent));
            btn_un_paid.setBackgroundColor(getResources().getColor(R.color.transparent));
            btn_un_paid.setTextColor(getResources().getColor(R.color.BtnNewOrange));
            btn_paid.setTextColor(getResources().getColor(R.color.BtnNewOrange));
            btnun_paid = false;
            btnpaid = false;
            linearUsers.setVisibility(View.INVISIBLE);

        });


        //This For getting and checking Number Text Change
        etnumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Both fields are read on every change, because either watcher can flip the Next
                // state.
                nums = etnumber.getText().toString().trim();
                amount = etamount.getText().toString().trim();

                // Only the clear icon of the field being edited is shown: typing a number hides
                // the amount clear icon, and the amount watcher does the reverse.
                if (!nums.isEmpty()){
                    ivClearAmount.setVisibility(View.GONE);
                    ivClearNum.setVisibility(View.VISIBLE);
                    ivcontact.setVisibility(View.GONE);
                }else {
                    ivcontact.setVisibility(View.VISIBLE);
                    ivClearNum.setVisibility(View.GONE);
                }
                // Enables Next from 10 characters, one fewer than next() accepts. With 0300123456
                // (10 characters) Next is enabled, but next() then shows Incorrect Number.
                if (nums.length() < 10 || amount.isEmpty()) {
                    btn_next.setEnabled(false);
                    btn_next.getBackground().setAlpha(50);
                } else {
                    btn_next.setEnabled(true);
                    btn_next.getBackground().setAlpha(255);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        //This For getting and checking Amount Text Change
        etamount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                nums = etnumber.getText().toString().trim();
                amount = etamount.getText().toString().trim();
                // A non-empty amount brings back the contact button and hides the number clear
                // icon, leaving only the amount clear icon visible.
                if (!amount.isEmpty()){
                    ivcontact.setVisibility(View.VISIBLE);
                    ivClearNum.setVisibility(View.GONE);
                    ivClearAmount.setVisibility(View.VISIBLE);
                }else {
                    ivClearAmount.setVisibility(View.GONE);
                }

                // Same rule as the number watcher, so both fields give the same Next state
                // whichever one was edited last.
                if (nums.length() < 10 || amount.isEmpty()) {
                    btn_next.setEnabled(false);
                    btn_next.getBackground().setAlpha(50);
                } else {
                    btn_next.setEnabled(true);
                    btn_next.getBackground().setAlpha(255);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });



        //On Next Button Click
        btn_next.setOnClickListener(view -> {
            Minimize = false;
            final String nm = etnumber.getText().toString().trim();
            final String am = etamount.getText().toString().trim();
            next(nm, am);
        });


        return view;
    }

    /**
     * Checks connectivity and the stored user id, then normalises the amount text. It then
     * validates in a fixed order: number length, 03 prefix, empty amount, minimum, maximum. Within
     * that chain only the first failing check sets its error, and only input that passes every
     * check reaches EasyloadActivity.next.
     */
    public void next(String nm,String am){
        nums = nm;
        amount = am;
        //This is rendered to check if device is connected
        if (!((ParentClass) requireActivity()).isOnline()) {
            Toast.makeText(requireActivity(), "No internet " +
                    "connection found!\nPlease connect to internet", Toast.LENGTH_SHORT).show();
        } else {
            //Getting the user id from shared preferences
            final String id = SharedPreferenceClass.getValue("atUserId", "");
            //Without a user id the screen is closed
            if (id == null || id.isEmpty()) {
                ((EasyloadActivity) requireActivity()).finish();
            } else {

                if (amount.length() > 0) {
                    try {
                        // Formats in the US locale and strips the grouping commas, which also caps
                        // the fraction at three digits: 1234.56789 becomes 1,234.568 and then
                        // 1234.568. Text that Double.parseDouble cannot read sets an error and
                        // ends the method here.
                        amounts = NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(amount)).replace(",", "");
                    } catch (NumberFormatException e) {
                        etamount.requestFocus();
                        etamount.setError(getString(R.string.e_amount));
                        return;
                    }
                    // Writing the formatted text back fires the amount watcher; the cursor is then
                    // moved to the end so further typing appends.
                    etamount.setText(amounts);
                    etamount.setSelection(amounts.length());
                } else {
                    // An empty amount gets its error here but does not return. The number checks
                    // below still run and may move focus to the number field.
                    etamount.requestFocus();
                    etamount.setError("Enter amount");
                }


                //Checking if number length is less than 11 then an error is shown
                if (nums.length() < 11) {
                    etnumber.requestFocus();
                    etnumber.setError("Incorrect Number");
                    //Checking if number is not starting with 03 then an error is shown
                }else if (!nums.startsWith("03")) {
                    etnumber.requestFocus();
                    etnumber.setError("Number must be start with 03");
                }
                else if (amount.length() == 0) {
                    etamount.requestFocus();
                    etamount.setError("Enter amount");

                    //Checking if amount is smaller than the minimum then an error is shown. The
                    //limits are checked on am, the amount the activity receives (the watcher has
                    //already set amount to the rounded text written back above)
                } else if (Double.parseDouble(am) < minAm) {
                    etamount.requestFocus();
                    etamount.setError("Amount must be greater than or equal to " + minAm);

                    //Checking if amount is greater than the maximum then an error is shown
                } else if (Double.parseDouble(am) > maxAm) {
                    etamount.requestFocus();
                    etamount.setError("Amount must be less than or equal to " + maxAm);

                } else {
                    //Adding 0 to the start of the number if it does not start with 0
                    if (nums.charAt(0) != '0')
                        nums = "0" + nums;
                    //Next button is disabled to stop multiple clicks
                    btn_next.setEnabled(false);
                    //Passing number, amount and the input fields to the activity
                    ((EasyloadActivity) requireActivity()).next(nm,am,etnumber,etamount);
                }


            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a completed contact pick is handled; other request codes and cancelled picks are
        // ignored.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
            // Any exception in the lookup shows a short message, and field changes made
            // before it stay in place.
            try {
                if (null != data) {
                    Uri contactData = data.getData();

                    if (contactData != null) {

                        // Asks only for the number and display name, and reads just the first row
                        // when the cursor has any.
                        String[] projection = {Phone.NUMBER, Phone.DISPLAY_NAME};
                        Cursor cursor = getActivity().getContentResolver().query(
                                contactData,
                                projection,
                                null,
                                null,
                                null);


                        // Stays null when the cursor is null or empty, and is still passed to
                        // remove92 below.
                        String phoneNumber = null;
                        if (cursor != null) {
                            if (cursor.getCount() > 0) {
                                cursor.moveToFirst();
                                int phoneNumberColumnIndex =
                                        cursor.getColumnIndexOrThrow(Phone.NUMBER);
                                phoneNumber = cursor.getString(phoneNumberColumnIndex);

                                int contactNameColumnIndex =
                                        cursor.getColumnIndexOrThrow(Phone.DISPLAY_NAME);
                                cursor.getString(contactNameColumnIndex);
                            }
                            cursor.close();
                        }
                        // The field gets a leading 0 followed by whatever remove92 returns for the
                        // picked number.
                        final String numb =
                                "0" + ((ParentClass) requireActivity()).remove92(phoneNumber);

                        // setText fires the number watcher first, which decides Next from both
                        // fields. The block below then overrides that decision using the number
                        // length alone.
                        etnumber.setText(numb);
                        etnumber.setSelection(numb.length());
                        etamount.requestFocus();

                        // More than 10 characters enables Next even when the amount is still
                        // empty; for example, 03001234567 has 11 characters and enables it.
                        if (numb.length() > 10){
                            btn_next.setEnabled(true);
                            btn_next.getBackground().setAlpha(255);
                        }else {
                            btn_next.setEnabled(false);
                            btn_next.getBackground().setAlpha(50);
                        }

                    } else {
                        Toast.makeText(requireActivity(), "Something wrong!",
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(requireActivity(), "Something wrong!",
                            Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Toast.makeText(requireActivity(), R.string.something_went_wrong,
                        Toast.LENGTH_SHORT).show();
            }
        }


    }


    @Override
    public void onResume() {
    super.onResume();
        // Re-enables Next on every resume, whatever the fields hold. This undoes the disable done
        // in next() when the screen comes back to the foreground, but leaves the alpha as it was.
        btn_next.setEnabled(true);
    }




    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only code 202 is handled here. The permission is re-checked directly rather than read
        // from grantResults, and on success the same picker as the contact button opens.
        if (requestCode == 202){
            if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                Uri uri = Uri.parse("content://contacts");
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setDataAndType(uri, ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(intent, REQUEST_CODE);

            }else {
                Toast.makeText(requireActivity(), "Contacts permission required", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
