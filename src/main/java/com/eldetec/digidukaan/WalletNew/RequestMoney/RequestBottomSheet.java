/*
 * Shows one contact from a PaymentModel (name, phone with a leading '+', amount and initials),
 * lets the user enter an amount and a comment, and sends a money request by WhatsApp or by SMS.
 * Each send button turns the amount into a whole number, accepts it only when it is at least 100,
 * and rewrites the contact's phone into a 92-prefixed form. It then fills the model with sender,
 * recipient, business number, amount and fixed Easypaisa fields, and passes it to whichever host
 * activity opened the sheet (ReqMoneyHome, Dashboard or SeeOldActivities) before dismissing. The
 * host must be a ParentClass, because the sheet casts its context to that for connectivity checks,
 * phone formatting and the progress dialog.
 */
package com.eldetec.digidukaan.WalletNew.RequestMoney;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.model.PaymentModel;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import org.json.JSONObject;

public class RequestBottomSheet extends BottomSheetDialogFragment {

    /**
     * Host activity. It is cast to ParentClass and tested against activity types to pick the send
     * path. It is null only when the no-argument constructor was used.
     */
    private Context context;
    private PaymentModel model;
    private EditText edAmount, edComment;
    String t;
    private String cnic, bankName, accNumber, bankShortName;
    String lan = "";
    private Dialog progressDialog;
    private LinearLayout linearWhatsApp, linearShare;
    /**
     * The phone field is set only when the contact's phone contains a dash. Both click handlers
     * declare their own local phone instead.
     */
    String phone, sms, phones;
    /**
     * Used only on the SMS path with a SeeOldActivities host, where it is sent as is to
     * "sms/req_money". It stays null when the edit-mode constructor is used.
     */
    JSONObject jsonObject;
    /**
     * When true, the amount field starts locked and the contact id is shown as an order number.
     */
    boolean isEdit;

    /**
     * Constructor for the send flow that carries the SMS payload and phone text. isEdit keeps its
     * default of false.
     */
    public RequestBottomSheet(Context context, PaymentModel model, String phones, String sms, JSONObject jsonObject) {
        this.context = context;
        this.model = model;
        lan = SharedPreferenceClass.getValue("language", "");
        this.sms = sms;
        this.phones = phones;
        this.jsonObject = jsonObject;
    }

    /**
     * Constructor for edit mode. jsonObject, sms and phones stay null, so an SMS send from a
     * SeeOldActivities host passes a null payload.
     */
    public RequestBottomSheet(Context context, PaymentModel model, boolean isEdit) {
        this.context = context;
        this.model = model;
        this.isEdit = isEdit;
        lan = SharedPreferenceClass.getValue("language", "");

    }

    /**
     * Constructor the framework uses when it recreates the fragment. It leaves context null so
     * that onCreate closes the sheet.
     */
    public RequestBottomSheet() {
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

    /**
     * Fills the layout from the model and wires the retry, send and close buttons. It needs model
     * to be non-null and context to be a ParentClass, since both are dereferenced without checks.
     */
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.requests_bottomsheet, container, false);

        Button btnProceed = v.findViewById(R.id.btnProceed);

        edAmount = v.findViewById(R.id.edAmount);
        edComment = v.findViewById(R.id.edComment);

        // The enabled state chosen here is set again further down according to the host type. Only
        // focusability keeps the edit-mode choice.
        if (isEdit) {
            edAmount.setFocusable(false);
            edAmount.setEnabled(false);
        } else {
            edAmount.setFocusable(true);
            edAmount.setEnabled(true);
            edAmount.requestFocus();
        }

        TextView txtId = v.findViewById(R.id.txtId);
        TextView txtUserName = v.findViewById(R.id.txtUserName);
        TextView txtPhone = v.findViewById(R.id.txtPhone);
        TextView txtAmount = v.findViewById(R.id.txtAmount);
        ImageView ivClear = v.findViewById(R.id.ivClear);

        LinearLayout linearWhatsApp = v.findViewById(R.id.linearWhatsApp);
        LinearLayout linearSms = v.findViewById(R.id.linearShare);

        LinearLayout linearNoInternet = v.findViewById(R.id.linearNoInternet);
        TextView tvRetry = v.findViewById(R.id.tvRetry);
        TextView tvInitials = v.findViewById(R.id.tvInitials);
        TextView txtStatus = v.findViewById(R.id.txtStatus);

        // While offline, both send buttons are disabled and a banner with a retry link is shown.
        // Retry repeats this same check but does not rebuild anything else.
        if (!((ParentClass) context).isOnline()) {
            linearWhatsApp.setEnabled(false);
            linearSms.setEnabled(false);
            linearNoInternet.setVisibility(View.VISIBLE);
        } else {
            linearWhatsApp.setEnabled(true);
            linearSms.setEnabled(true);
            linearNoInternet.setVisibility(View.GONE);

        }

        tvRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!((ParentClass) context).isOnline()) {
                    linearWhatsApp.setEnabled(false);
                    linearSms.setEnabled(false);
                    linearNoInternet.setVisibility(View.VISIBLE);
                } else {
                    linearWhatsApp.setEnabled(true);
                    linearSms.setEnabled(true);
                    linearNoInternet.setVisibility(View.GONE);
                }

            }
        });

        txtUserName.setText(model.getcName());
        if (model.getcPhone().contains("-")) {
            phone = model.getcPhone().replace("-", "");
        }
        // Whatever formatPhone returns is shown with a '+' added unless it already starts with
        // one. For example, "923001234567" is displayed as "+923001234567".
        String number = model.getcPhone();
        number = ((ParentClass) context).formatPhone(number);
        if (number != null && !number.isEmpty() && number.charAt(0) == '+') {
            // If the number starts with '+', leave it as is
        } else if (!number.isEmpty()) {
            number = "+" + number;
        }

        txtPhone.setText(number);

        // The label shows the model's amount text unchanged. The edit field gets that text with
        // "Rs." or "Rs" removed, and commas are removed only when one of those prefixes was found.
        // For example, "Rs.1,500" becomes "1500", but "1,500" stays "1,500". Any exception here is
        // printed and the rest of the amount setup is skipped.
        try {
            if (model.getAmount() != null && !model.getAmount().isEmpty()) {
                String amountText = model.getAmount().trim();

                if (!amountText.isEmpty()) {
                    if (amountText.contains("Rs.")) {
                        amountText = amountText.replace("Rs.", "");
                        if (amountText.contains(",")) {
                            amountText = amountText.replaceAll(",", "");
                        }
                    } else if (amountText.contains("Rs")) {
                        amountText = amountText.replace("Rs", "");
                        if (amountText.contains(",")) {
                            amountText = amountText.replaceAll(",", "");
                        }
                    }
                }
                txtAmount.setText(model.getAmount());
                edAmount.setText(amountText);
                // Only an amount that reads exactly "0", once the currency symbol and commas are
                // removed, hides the status and uses the heading colour. Every other amount is
                // drawn in red.
                if (model.getAmount().replace(MyApplication.currencySymbol, "").replace(",", "").equals("0")) {
                    txtStatus.setVisibility(View.INVISIBLE);
                    txtAmount.setTextColor(context.getResources().getColor(R.color.headingTxtColor));
                } else {
                    txtAmount.setTextColor(Color.parseColor("#F00000"));
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Builds initials from the first letter of the first word and the first letter of the last
        // word, upper-cased. For example, "ali raza khan" gives "AK". An empty word, such as the
        // one produced by a leading space, adds a space instead. This text is replaced again near
        // the end of the method.
        try {

            String[] splitValues = model.getcName().split(" ");
            StringBuilder output = new StringBuilder();
            if (splitValues.length > 0) {
                try {
                    output.append(splitValues[0], 0, 1);
                } catch (Exception e) {
                    output.append(" ");
                }
            }
            if (splitValues.length > 1) {
                try {
                    output.append(splitValues[splitValues.length - 1], 0, 1);
                } catch (Exception e) {
                    output.append(" ");
                }
            }
            tvInitials.setText(output.toString().toUpperCase());
        } catch (Exception e) {
            tvInitials.setText("");
        }


        progressDialog = ((ParentClass) context).progressBarDialog(context, "Please wait", false, false);
        // This overrides the isEdit choice above. With a SeeOldActivities host the amount field is
        // disabled; with any other host it is enabled, even in edit mode.
        if (context instanceof SeeOldActivities) {
            edAmount.setEnabled(false);
        } else {
            edAmount.setEnabled(true);
        }
        linearWhatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Thousands commas are dropped first, so "1,500" goes as 1500. The amount is
                // truncated to an int before the check, so 99.9 becomes 99 and is rejected, while
                // 100.5 becomes 100 and passes.
                String fullAmount = edAmount.getText().toString().trim().replaceAll(",", "");
                int admt = 0;
                if (!fullAmount.isEmpty()) {
                    // parseDouble throws on text that is not a number, such as "12a". This handler
                    // does not catch that exception, unlike the SMS handler.
                    admt = (int) Double.parseDouble(fullAmount);

                }
                // Comparing with 99 makes 100 the smallest amount accepted. An empty field is
                // rejected with the same message.
                if (admt <= Integer.parseInt("99") || fullAmount.isEmpty()) {
                    Toast.makeText(context, "Amount must be greater than or equal to 100", Toast.LENGTH_SHORT).show();

                } else {
                    if (edAmount.getText().toString().trim().isEmpty()) {
                        edAmount.setError("Required!");
                    } else {

                        String phone = model.getcPhone();

                        // The WhatsApp path accepts any phone longer than 4 characters. The SMS
                        // path requires more than 9.
                        if (phone != null && !phone.isEmpty() && phone.length() > 4) {
                            // Keeps only the digits, then rewrites known local forms.
                            // "03001234567" becomes "923001234567", "00923001234567" becomes
                            // "923001234567", and "3001234567" becomes "923001234567". Any other
                            // number, such as "923001234567", is left unchanged.
                            String cleanPhoneNumber = phone.trim().replaceAll("[^0-9]", "");
                            String firstChar = cleanPhoneNumber.substring(0, 1);
                            String first3Char = cleanPhoneNumber.substring(0, 3);
                            String first2Char = cleanPhoneNumber.substring(0, 2);
                            if (first2Char.equals("03")) {
                                cleanPhoneNumber = "92" + cleanPhoneNumber.substring(1);
                            } else if (first2Char.equals("00")) {
                                cleanPhoneNumber = cleanPhoneNumber.substring(2);
                            } else if (firstChar.equals("3")) {
                                cleanPhoneNumber = "92" + cleanPhoneNumber;
                            } else if (first3Char.equals("+92")) {
                                cleanPhoneNumber = cleanPhoneNumber.substring(1);
                            }

                            phone = cleanPhoneNumber;

                            // The business number is the number stored at login, or empty when
                            // none is stored, passed through the host's formatPhone.
                            String businessNumber = NewOTPActivity.getPREF_PhoneNumber(context);
                            if (businessNumber == null) {
                                businessNumber = "";
                            }
                            businessNumber = ((ParentClass) context).formatPhone(businessNumber);

                            // The sender is the stored username, falling back to
                            // MyApplication.phone_without_plus when none is stored.
                            model.setSender(SharedPreferenceClass.getValue("username", MyApplication.phone_without_plus));
                            model.setTo(phone);
                            model.setFrom(MyApplication.phone_without_plus);
                            model.setBusNumber(businessNumber);
                            // The WhatsApp path stores the trimmed text without its commas. The
                            // SMS path stores only its digits and dots.
                            model.setAmount(fullAmount);
                            model.setComment(edComment.getText().toString().trim());
                            // Both send paths fill the same fixed account values ("0", Easypaisa,
                            // EP). Only the payment type differs between them.
                            model.setAccountNUmber("0");
                            model.setBankName("Easypaisa");
                            model.setBankShortName("EP");
                            model.setPaymentType("whatsapp");

                            // Dispatches by host type. ReqMoneyHome and Dashboard receive the
                            // amount, the receiver phone without dashes, the contact id (passed
                            // twice), the name, the channel and the filled model. SeeOldActivities
                            // receives the model and its request-pay URL. With any other host
                            // nothing is sent, but the sheet still closes.
                            if (context instanceof ReqMoneyHome) {
                                String receiverPhone = model.getcPhone().trim();
                                if (receiverPhone.contains("-")) {
                                    receiverPhone = receiverPhone.replace("-", "");
                                }
                                ((ReqMoneyHome) context).sendReq(String.valueOf(fullAmount), receiverPhone, model.getcId(), model.getcName(), "", model.getcId(), "0", "whatsapp", model);

                            } else if (context instanceof Dashboard) {
                                String receiverPhone = model.getcPhone().trim();
                                if (receiverPhone.contains("-")) {
                                    receiverPhone = receiverPhone.replace("-", "");
                                }
                                ((Dashboard) context).sendReqs(String.valueOf(fullAmount), receiverPhone, model.getcId(), model.getcName(), "", model.getcId(), "0", "whatsapp", model);
                            } else if (context instanceof SeeOldActivities) {
                                ((SeeOldActivities) context).requestMoney(getActivity(), model, model.getReqPAyUrl());
                            }
                            // The sheet closes right after the hand-off, so any later result is
                            // handled by the host.
                            dismiss();
                        } else {
                            Toast.makeText(context, "Phone number not valid!", Toast.LENGTH_LONG).show();
                        }

                    }
                }
            }
        });

        linearSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Keeps only digits and dots, so "1,500.75" becomes "1500.75" and is truncated to
                // 1500. If parsing fails, for example on "1.2.3", the exception is printed, admt
                // stays 0, and the request is rejected with the amount message.
                String fullAmount = edAmount.getText().toString().trim();
                fullAmount = fullAmount.replaceAll("[^0-9.]", "");
                int admt = 0;
                if (!fullAmount.isEmpty()) {
                    try {

                        admt = (int) Double.parseDouble(fullAmount);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                // Uses the same threshold as the WhatsApp path, so 100 is the smallest amount
                // accepted.
                if (admt > Integer.parseInt("99")) {
                    if (edAmount.getText().toString().trim().isEmpty()) {
                        edAmount.setError("Required!");
                    } else {

                        String phone = model.getcPhone();

                        // The phone is rewritten exactly as on the WhatsApp path, but here it must
                        // be longer than 9 characters first.
                        if (phone != null && !phone.isEmpty() && phone.length() > 9) {
                            String cleanPhoneNumber = phone.trim().replaceAll("[^0-9]", "");
                            String firstChar = cleanPhoneNumber.substring(0, 1);
                            String first3Char = cleanPhoneNumber.substring(0, 3);
                            String first2Char = cleanPhoneNumber.substring(0, 2);
                            if (first2Char.equals("03")) {
                                cleanPhoneNumber = "92" + cleanPhoneNumber.substring(1);
                            } else if (first2Char.equals("00")) {
                                cleanPhoneNumber = cleanPhoneNumber.substring(2);
                            } else if (firstChar.equals("3")) {
                                cleanPhoneNumber = "92" + cleanPhoneNumber;
                            } else if (first3Char.equals("+92")) {
                                cleanPhoneNumber = cleanPhoneNumber.substring(1);
                            }

                            phone = cleanPhoneNumber;

                            String businessNumber = NewOTPActivity.getPREF_PhoneNumber(context);
                            if (businessNumber == null) {
                                businessNumber = "";
                            }
                            businessNumber = ((ParentClass) context).formatPhone(businessNumber);

                            model.setSender(SharedPreferenceClass.getValue("username", MyApplication.phone_without_plus));
                            model.setTo(phone);
                            model.setFrom(MyApplication.phone_without_plus);
                            model.setBusNumber(businessNumber);
                            model.setAmount(fullAmount);
                            model.setComment(edComment.getText().toString().trim().trim());
                            model.setAccountNUmber("0");
                            model.setBankName("Easypaisa");
                            model.setBankShortName("EP");
                            model.setPaymentType("sms");
                            // The ReqMoneyHome host gets the trimmed phone with its dashes kept,
                            // while Dashboard gets it without dashes. A SeeOldActivities host does
                            // not receive the model at all; it sends the constructor's jsonObject
                            // to "sms/req_money".
                            if (context instanceof ReqMoneyHome) {
                                String receiverPhone = model.getcPhone().trim();
                                ((ReqMoneyHome) context).sendReq(fullAmount, receiverPhone, model.getcId(), model.getcName(), "", model.getcId(), "0", "sms", model);

                            } else if (context instanceof SeeOldActivities) {
                                ((ParentClass) context).SendMsg(jsonObject, "sms/req_money");

                            } else if (context instanceof Dashboard) {
                                String receiverPhone = model.getcPhone().trim();
                                if (receiverPhone.contains("-")) {
                                    receiverPhone = receiverPhone.replace("-", "");
                                }
                                ((Dashboard) context).sendReqs(String.valueOf(fullAmount), receiverPhone, model.getcId(), model.getcName(), "", model.getcId(), "0", "sms", model);
                            }
                            dismiss();
                        } else {
                            Toast.makeText(context, "Phone number not valid!", Toast.LENGTH_LONG).show();
                        }

                    }
                } else {
                    Toast.makeText(context, "Amount must be greater than or equal to 100", Toast.LENGTH_SHORT).show();

                }
            }
        });

        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // In edit mode the contact id is shown as "Order#" followed by the id.
        if (isEdit) {
            txtId.setVisibility(View.VISIBLE);
            txtId.setText("Order#" + model.getcId());
        }

        // This replaces the two-letter initials set earlier with only the name's first character,
        // not upper-cased, so "ali raza" shows "a". An empty name shows empty text, and a null
        // name leaves the earlier value in place.
        String diminutive = model.getcName();
        if (diminutive != null && diminutive.length() > 0) {
            tvInitials.setVisibility(View.VISIBLE);
            try {
                tvInitials.setText(String.valueOf(diminutive.charAt(0)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (diminutive != null) {
            tvInitials.setVisibility(View.VISIBLE);
            try {
                tvInitials.setText(diminutive);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return v;
    }
}
