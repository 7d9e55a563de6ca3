/*
 * Collects a bank deposit claim made of an amount, a transaction ID and a receipt image, and posts
 * it as a multipart request. The screen also lets the user copy account details, share the receipt
 * to a messaging app or place a call. onCreate wires every view listener and reads the stored
 * minimum and maximum amounts, which both the hint texts and the submit check use. The receipt
 * reaches the shared bitmap field through photoDialog and onActivityResult, and the submit button
 * is enabled only once amount, transaction ID and that bitmap are all present. bankPaymentRequest
 * sends the bitmap with the field values and answers the server code with dialogError or otppin,
 * while permission prompts return through onRequestPermissionsResult to photoDialog or call.
 */
package com.eldetec.digidukaan.WalletNew;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.bottom.WhatsAppSelectionBottomSheet;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class BankDepositActivity extends ParentClass {

    /**
     * Minimize is set false around permission prompts, image picks, receipt sharing and calls.
     * onResume reads it only while Lock is true: a resume with Minimize still true clears Lock,
     * otherwise Minimize is reset to true so the following resume is counted.
     */
    private Boolean Minimize = true, Lock = false;
    private TextView tvIban, tvAcc;
    private ImageView ivAccCopy, ivIbanCopy;
    private EditText etTrxId, etAmount;
    private ProgressDialog progressDialog;
    private TextView tvHeading, tvMin, txtAmount;
    private RelativeLayout rlImage;
    private ImageView ivCamera, ivImage;
    private Bitmap bitmap;
    /**
     * Camera and storage are requested and checked as one group under request code PERMISSION_ALL.
     * Denying either one blocks the image dialog.
     */
    private final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private Button btnSubmit;
    private ArrayList<CardsWallaModel> list;
    private static final int PERMISSION_ALL = 1;
    private LinearLayout linearWhatsApp, linearShare;

    /**
     * A value of 0 means no limit. Both must be above 0 for the range text and the range check to
     * apply, while the minimum alone drives the tvMin line.
     */
    private double minAmount = 0, maxAmount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLanguage();
        setContentView(R.layout.activity_bank_deposit);
        // Called before any SharedPreferenceClass.getValue below, which reads the amount limits
        // and later the language, token and device ID.
        SharedPreferenceClass.getInstance(getApplicationContext());

        ImageButton btnBack = findViewById(R.id.btnBack);
        ivAccCopy = findViewById(R.id.ivAccCopy);
        ivIbanCopy = findViewById(R.id.ivIbanCopy);
        tvAcc = findViewById(R.id.tvAcc);
        tvIban = findViewById(R.id.tvIban);
        tvHeading = findViewById(R.id.tvHeading);
        etTrxId = findViewById(R.id.etTrxId);
        etAmount = findViewById(R.id.etAmount);
        rlImage = findViewById(R.id.rlImage);
        ivCamera = findViewById(R.id.ivCamera);
        btnSubmit = findViewById(R.id.btnSubmit);
        ivImage = findViewById(R.id.ivImage);
        linearWhatsApp = findViewById(R.id.linearWhatsApp);
        linearShare = findViewById(R.id.linearShare);
        txtAmount = findViewById(R.id.txtAmount);
        tvMin = findViewById(R.id.tvMin);

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(false);

        list = new ArrayList<>();
        // The button starts disabled with alpha 50 of 255 (about 20% opacity). Only the text
        // watchers and onActivityResult raise it to 255 once all three inputs exist.
        btnSubmit.setEnabled(false);
        btnSubmit.getBackground().setAlpha(50);

        Spannable spannable = new SpannableString("Money in via bank transfer for FREE");
        // Characters 31 to 35 of the heading are exactly "FREE": "Money in via bank transfer for "
        // is 31 characters long, and the end index is exclusive.
        spannable.setSpan(new ForegroundColorSpan(getColor(R.color.colorGreen)), 31, 35, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvHeading.setText(spannable, TextView.BufferType.SPANNABLE);

        try {
            // Limits are stored as strings that default to "0". If either fails to parse, both
            // fall back to 0, which turns off the range text and the range check together.
            minAmount = Double.parseDouble(SharedPreferenceClass.getValue("bank_deposit_minAmt", "0"));
            maxAmount = Double.parseDouble(SharedPreferenceClass.getValue("bank_deposit_maxAmt", "0"));
        } catch (Exception e) {
            minAmount = 0;
            maxAmount = 0;
        }

        if (minAmount > 0 && maxAmount > 0) {
            String minmaxamount = minMaxAmount(minAmount, maxAmount);
            txtAmount.setText(minmaxamount);
            txtAmount.setVisibility(View.VISIBLE);
        } else {
            txtAmount.setVisibility(View.GONE);
        }

        if (minAmount > 0) {
            // Formatting with the US locale uses comma grouping regardless of device locale. A
            // stored minimum of "1500" shows as "Rs 1,500" after the string resource.
            String minamount = getString(R.string.minimum_recharge_amount_limit_is_rs_50) + " Rs " + NumberFormat.getNumberInstance(java.util.Locale.US).format(minAmount);
            tvMin.setText(minamount);
            tvMin.setVisibility(View.VISIBLE);
        } else {
            tvMin.setVisibility(View.GONE);
        }

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rlImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Minimize is cleared on both branches, because either a permission prompt or the
                // picker dialog takes the user away next. A granted prompt ends up in photoDialog
                // through onRequestPermissionsResult.
                if (!hasPermissions(BankDepositActivity.this, PERMISSIONS)) {
                    Minimize = false;
                    ActivityCompat.requestPermissions(BankDepositActivity.this, PERMISSIONS, PERMISSION_ALL);
                } else {
                    Minimize = false;
                    photoDialog(BankDepositActivity.this);
                }
            }
        });

        ivAccCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is trimmed before it goes to the clipboard, so padding in the displayed
                // account number is not copied.
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", tvAcc.getText().toString().trim());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(BankDepositActivity.this, "Account No. copied!", Toast.LENGTH_SHORT).show();
            }
        });

        ivIbanCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("label", tvIban.getText().toString().trim());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(BankDepositActivity.this, "IBAN copied!", Toast.LENGTH_SHORT).show();
            }
        });

        etAmount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The field being edited is tested by raw length, the other field by trimmed
                // length, and the bitmap must already be set. Any miss disables the button again
                // and dims it to alpha 50.
                if (s.length() > 0 && etTrxId.getText().toString().trim().length() > 0 && bitmap != null) {
                    btnSubmit.setEnabled(true);
                    btnSubmit.getBackground().setAlpha(255);
                } else {
                    btnSubmit.setEnabled(false);
                    btnSubmit.getBackground().setAlpha(50);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        etTrxId.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirror of the amount watcher, so editing either field re-evaluates the same
                // three-way condition.
                if (s.length() > 0 && etAmount.getText().toString().trim().length() > 0 && bitmap != null) {
                    btnSubmit.setEnabled(true);
                    btnSubmit.getBackground().setAlpha(255);
                } else {
                    btnSubmit.setEnabled(false);
                    btnSubmit.getBackground().setAlpha(50);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String amount = etAmount.getText().toString().trim();
                String trxId = etTrxId.getText().toString().trim();

                // Validation runs in order: all three present, then amount above 0, then the
                // inclusive min–max range only when both limits are set. Otherwise any positive
                // amount is sent.
                if (!amount.isEmpty() && !trxId.isEmpty() && bitmap != null) {
                    double amount_d = Double.parseDouble(amount);
                    if (amount_d > 0) {
                        if (minAmount > 0 && maxAmount > 0) {
                            // The bounds are inclusive. With min 500 and max 25000, 499 and 25001
                            // get the error while 500 and 25000 submit.
                            if (amount_d < minAmount || amount_d > maxAmount) {
                                etAmount.setError("Enter a valid amount!");
                            } else {
                                bankPaymentRequest();
                            }
                        } else {
                            bankPaymentRequest();
                        }
                    } else {
                        etAmount.setError("Enter a valid amount!");
                    }
                } else {
                    // When inputs are missing, each one is flagged on its own, so several errors
                    // can show from one tap.
                    if (amount.isEmpty()) {
                        etAmount.setError("Enter Amount!");
                    }

                    if (trxId.isEmpty()) {
                        etTrxId.setError("Enter Transaction ID!");
                    }

                    if (bitmap == null) {
                        Toast.makeText(BankDepositActivity.this, "Attach receipt image!", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        linearWhatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a receipt, the image itself is shared. Without one, only a chat to the
                // fixed number is opened through ACTION_SENDTO, trying the three package names in
                // the order main, business, then the third.
                if (bitmap != null) {
                    sendWhatsApp();
                } else {

                    boolean installed = appInstalledOrNot("com.whatsapp");
                    boolean installed_biz = appInstalledOrNot("com.whatsapp.w4b");
                    boolean installed_gb = appInstalledOrNot("com.gbwhatsapp");
                    if (installed && installed_biz) {
                        // When both the main and business packages exist, the bottom sheet lets
                        // the user choose. A null file is passed because there is no image to
                        // attach.
                        new WhatsAppSelectionBottomSheet(BankDepositActivity.this, null, "920000000000", "").show(getSupportFragmentManager(), "WhatsAppSelectionBottomSheet");
                    } else if (installed) {
                        sendToWhatsApp("com.whatsapp");
                    } else if (installed_biz) {
                        sendToWhatsApp("com.whatsapp.w4b");
                    } else if(installed_gb){
                        sendToWhatsApp("com.gbwhatsapp");
                    }else {
                        Toast.makeText(BankDepositActivity.this, "WhatsApp is not installed!", Toast.LENGTH_SHORT).show();
                    }
                }

            }
        });

        linearShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(BankDepositActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    // Direct calls need CALL_PHONE. Request code 2 is answered in
                    // onRequestPermissionsResult, which calls call() once it is granted.
                    ActivityCompat.requestPermissions(BankDepositActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 2);
                } else {
                    call();
                }
            }
        });

    }

    /**
     * Builds the allowed-range hint in the stored language using US number grouping. For min 500
     * and max 25000 the default branch gives "Enter an amount between Rs 500 and Rs 25,000". Any
     * exception leaves the result as an empty string.
     */
    public String minMaxAmount(double minAmount, double maxAmount) {
        String data = "";
        try {
            String language = SharedPreferenceClass.getValue("language", "");
            // Branches test with contains and in a fixed order, so the first code found anywhere
            // in the stored value picks the text. An empty or unknown value falls through to
            // English.
            if (language.contains("as")) {
                data = "Rs " + NumberFormat.getNumberInstance(java.util.Locale.US).format(minAmount) + " se Rs " + NumberFormat.getNumberInstance(java.util.Locale.US).format(maxAmount) + " ke darmeyan raqm darj karein";
            } else if (language.contains("ur")) {
                // In this and the following right-to-left branches, maxAmount is concatenated
                // before minAmount, the reverse of the first and English branches.
                data = " \u06a9\u06d2 \u062f\u0631\u0645\u06cc\u0627\u0646 \u0631\u0642\u0645 \u062f\u0631\u062c \u06a9\u0631\u06cc\u06ba Rs " + NumberFormat.getNumberInstance(java.util.Locale.US).format(maxAmount) + " \u0633\u06d2 Rs " + NumberFormat.getNumberInstance(java.util.Locale.US).format(minAmount);
            } else if (language.contains("sd")) {
                data = " \u062c\u064a \u0648\u0686 \u06fe \u0631\u0642\u0645 \u062f\u0627\u062e\u0644 \u06aa\u0631\u064a\u0648 Rs " + NumberFormat.getNumberInstance(java.util.Locale.US).format(maxAmount) + " \u06fd Rs " + NumberFormat.getNumberInstance(java.util.Locale.US).format(minAmount);
            } else if (language.contains("ps")) {
                data = " \u062a\u0631 \u0645\u06cc\u0646\u0681 \u0645\u0642\u062f\u0627\u0631 \u062f\u0646\u0646\u0647 \u06a9\u0693\u0626 Rs " + NumberFormat.getNumberInstance(java.util.Locale.US).format(maxAmount) + " \u0627\u0648 Rs " + NumberFormat.getNumberInstance(java.util.Locale.US).format(minAmount) + " \u062f";
            } else if (language.contains("fa")) {
                data = " \u0648\u0627\u0631\u062f \u06a9\u0646\u06cc\u062f Rs " + NumberFormat.getNumberInstance(java.util.Locale.US).format(maxAmount) + " \u062a\u0627 Rs " + NumberFormat.getNumberInstance(java.util.Locale.US).format(minAmount) + " \u0645\u0628\u0644\u063a\u06cc \u0628\u06cc\u0646";
            } else if (language.contains("ar")) {
                data = "Rs " + NumberFormat.getNumberInstance(java.util.Locale.US).format(maxAmount) + " \u0648 Rs " + NumberFormat.getNumberInstance(java.util.Locale.US).format(minAmount) + " \u0623\u062f\u062e\u0644 \u0645\u0628\u0644\u063a\u064b\u0627 \u064a\u062a\u0631\u0627\u0648\u062d \u0628\u064a\u0646";
            } else {
                data = "Enter an amount between Rs " + NumberFormat.getNumberInstance(java.util.Locale.US).format(minAmount) + " and Rs " + NumberFormat.getNumberInstance(java.util.Locale.US).format(maxAmount);
            }
        } catch (Exception e) {

        }
        return data;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume bookkeeping only acts while Lock is true. See the Minimize field for how the two
        // flags interact.
        if (Lock) {
            if (Minimize) {
                Lock = false;
            } else {
                Minimize = true;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_ALL) {
            // Success is judged by checking the permissions again rather than by reading
            // grantResults, so partial grants still show the toast.
            if (!hasPermissions(this, PERMISSIONS)) {
                Toast.makeText(getApplicationContext(), "You need to allow all permissions", Toast.LENGTH_LONG).show();
            } else {
                Minimize = false;
                photoDialog(BankDepositActivity.this);
            }
        } else if (requestCode == 2) {
            // The call permission is also checked again on its own instead of through
            // grantResults.
            if (ContextCompat.checkSelfPermission(BankDepositActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(getApplicationContext(), "You need to allow call permissions", Toast.LENGTH_LONG).show();
            } else {
                call();
            }
        }
    }

       /**
        * Shows a two-choice picker. Gallery starts request 1 and camera starts request 0, and both
        * choices dismiss the dialog whether or not an activity was launched.
        */
       public void photoDialog(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(R.layout.dialog_pic);
        LinearLayout linearGallery = dialog.findViewById(R.id.linearGallery);
        LinearLayout linearCamera = dialog.findViewById(R.id.linearCamera);
        linearGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_PICK on the external images collection returns a content Uri in the
                // result data, which case 1 of onActivityResult reads.
                Intent pickPhoto = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pickPhoto, 1);
                dialog.dismiss();
            }
        });

        linearCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the stored cameraError flag is set, the user is asked to pick the receipt
                // from the gallery. Otherwise it goes through the system camera intent (request 0).
                boolean cameraError = SharedPreferenceClass.getBooleanValue("cameraError", false);
                if (cameraError) {
                    Toast.makeText(context, "Error!\nSelect image from gallery.", Toast.LENGTH_SHORT).show();
                } else {
                    dispatchTakePictureIntent(context);
                }
                dialog.dismiss();
            }
        });
        // The transparent window background lets the rounded layout show without the default
        // dialog frame.
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    /**
     * Creates an empty temp JPEG in the app-specific external Pictures folder. createTempFile adds
     * random characters between the "JPEG_<millis>_" prefix and ".jpg", so names do not collide.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = "JPEG_" + System.currentTimeMillis() + "_";
        File storageDir = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(timeStamp, /* prefix */
                ".jpg", /* suffix */
                storageDir      /* directory */
        );
        // The camera result does not return a path, so case 0 of onActivityResult reads it back
        // from this shared static.
        MyApplication.cameraPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Starts the system camera, writing straight into a new temp file. If no camera activity
     * resolves or the file can't be made, nothing is launched and no message is shown.
     */
    private void dispatchTakePictureIntent(Context ctx) {
        try{
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Ensure that there's a camera activity to handle the intent
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                // Create the File where the photo should go
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                } catch (IOException ex) {
                    // Error occurred while creating the File
                    ex.printStackTrace();
                }
                // Continue only if the File was successfully created
                if (photoFile != null) {
                    // getUriForFile throws IllegalArgumentException when the authority or folder
                    // isn't configured for the FileProvider. The outer catch turns that into the
                    // Camera Error toast.
                    Uri photoURI = FileProvider.getUriForFile(this, "com.eldetec.digidukaan.fileprovider", photoFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    // EXTRA_OUTPUT makes the camera save the full-size image at that Uri instead
                    // of returning a thumbnail in the result intent.
                    startActivityForResult(takePictureIntent, 0);
                }
            }
        }catch (Exception e){
            Toast.makeText(ctx, "Camera Error!", Toast.LENGTH_SHORT).show();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes: 0 is the system camera writing to cameraPhotoPath, 1 is the gallery pick,
        // and 2 is a camera screen returning a Uri string, which this screen does not open.
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    // Minimize is cleared because returning from the camera or picker resumes this
                    // activity.
                    Minimize = false;
                    // The capture is read from the path saved in createImageFile, not from the
                    // result intent. If no path was saved, the user is asked to pick from the gallery.
                    if(MyApplication.cameraPhotoPath != null && !MyApplication.cameraPhotoPath.isEmpty()){
                        File attachmentUploadFile = new File(MyApplication.cameraPhotoPath);
                        Uri imageUri = Uri.fromFile(attachmentUploadFile);
                        Bitmap real_bitmap = null;
                        try {
                            // Loads the full-size capture from the file. A load failure leaves
                            // real_bitmap null and the screen unchanged.
                            real_bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (real_bitmap != null) {

                            try {
                                bitmap = scaleDown(real_bitmap, 1024, imageUri, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (bitmap != null) {
                                ivImage.setImageBitmap(bitmap);
                                ivCamera.setVisibility(View.GONE);
                                ivImage.setVisibility(View.VISIBLE);

                                // The bitmap was just set, so only the two text fields still need
                                // checking before the button is enabled.
                                if (etAmount.getText().toString().trim().length() > 0 && etTrxId.getText().toString().trim().length() > 0) {
                                    btnSubmit.setEnabled(true);
                                    btnSubmit.getBackground().setAlpha(255);
                                }
                            }
                        }
                    }else{
                        Toast.makeText(this, "Error!\nSelect image from gallery.", Toast.LENGTH_SHORT).show();
                    }
                }
                break;

            case 1:
                if (resultCode == RESULT_OK) {
                    Minimize = false;
                    // The picked Uri can be null, in which case nothing is loaded and the previous
                    // receipt stays.
                    Uri selectedImage = data.getData();
                    Bitmap real_bitmap = null;
                    if (selectedImage != null) {
                        try {
                            real_bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (real_bitmap != null) {

                        try {
                            // getRealPathFromURI can throw when the provider has no DATA column.
                            // In that case, or with a null path, the picked Uri itself is used.
                            String realPath = null;
                            try {
                                realPath = getRealPathFromURI(selectedImage);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // A failing scaleDown leaves bitmap at its previous value, which may
                            // be an earlier receipt or null.
                            bitmap = scaleDown(real_bitmap, 1024, realPath != null ? Uri.parse(realPath) : selectedImage, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (bitmap != null) {
                            ivImage.setImageBitmap(bitmap);
                            ivCamera.setVisibility(View.GONE);
                            ivImage.setVisibility(View.VISIBLE);

                            if (etAmount.getText().toString().trim().length() > 0 && etTrxId.getText().toString().trim().length() > 0) {
                                btnSubmit.setEnabled(true);
                                btnSubmit.getBackground().setAlpha(255);
                            }
                        }
                    }
                }
                break;

            case 2:
                if(resultCode == RESULT_OK){
                    // The camera screen hands back its image as a Uri string under the extra
                    // "keyName".
                    String uri_s = data.getStringExtra("keyName");
                    Uri imageUri = Uri.parse(uri_s);
                    Minimize = false;
                    Bitmap real_bitmap = null;
                    try {
                        real_bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (real_bitmap != null) {

                        try {
                            // Unlike case 1, the path lookup is not guarded separately here, so
                            // any throw from it or scaleDown keeps the previous bitmap.
                            bitmap = scaleDown(real_bitmap, 1024, Uri.parse(getRealPathFromURI(imageUri)), true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (bitmap != null) {
                            ivImage.setImageBitmap(bitmap);
                            ivCamera.setVisibility(View.GONE);
                            ivImage.setVisibility(View.VISIBLE);

                            if (etAmount.getText().toString().trim().length() > 0 && etTrxId.getText().toString().trim().length() > 0) {
                                btnSubmit.setEnabled(true);
                                btnSubmit.getBackground().setAlpha(255);
                            }
                        }
                    }
                }
                break;
        }
    }


    ///////// Deposit Request Api /////////

    public void bankPaymentRequest() {

        // The check avoids calling show again when a retry after OTP reuses the dialog that is
        // already up.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        String Url = Urls.urls + "api/collections/bankPaymentRequest";
        // Token and device ID are read once per call and captured by the request, so changes made
        // after submit are not picked up.
        String token = "Bearer " + SharedPreferenceClass.getValue("atToken", "");
        String deviceId = SharedPreferenceClass.getValue("androidId", "");
        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, Url,
                response -> {
                    try {
                        progressDialog.dismiss();
                        // The body is parsed as JSON with code and message fields. A JSONException
                        // is only logged, after the progress dialog has already been dismissed.
                        JSONObject jsonObject = new JSONObject(new String(response.data));
                        Log.d("bank_deposit", jsonObject.toString());
                        int code = jsonObject.getInt("code");
                        String message = jsonObject.getString("message");
                        if (code == 200) {
                            // The depositHistory flag is stored before the success dialog, whose
                            // close button then opens BankDepositHistoryActivity.
                            SharedPreferenceClass.setBooleanValue("depositHistory", true);
                            dialogError(message, true);
                        } else if (code == 403) {
                            // Code 403 hands off to otppin with this method's name, rather than
                            // showing the server message.
                            otppin(BankDepositActivity.this, "bankPaymentRequest");
                        } else {
                            dialogError(message, false);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    // Any Volley error, including a timeout, shows the same generic message.
                    progressDialog.dismiss();
                    dialogError("Something went wrong!", false);
                    Log.d("bank_deposit", error.toString());
                }) {

            @Override
            protected Map<String, String> getParams() {
                // Form fields come from the current text of both inputs. accountNumber is always
                // sent as "0".
                Map<String, String> map = new HashMap<>();
                map.put("userMobile", MyApplication.phone_without_plus);
                map.put("device_id", deviceId);
                map.put("accountNumber", "0");
                map.put("transactionID", etTrxId.getText().toString().trim());
                map.put("system", "digikhata");
                map.put("source", "android");
                map.put("transactionDateTime", current_date_time());
                map.put("requestedAmount", etAmount.getText().toString().trim());
                return map;
            }

            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("authorization", token);
                return headers;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                // The receipt goes under the key receiptLink as PNG bytes, named from the phone
                // number and the current millisecond so each upload has its own name.
                params.put("receiptLink", new DataPart(MyApplication.phone_without_plus + "_" + System.currentTimeMillis() + ".png", getFileDataFromDrawable(bitmap)));
                return params;
            }
        };
        RequestQueue queue = MyApplication.getRequestQueue(getApplicationContext());
        // Timeout is 150000 ms (150 s) with a backoff multiplier of 1, which suits a large PNG
        // upload.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(150000, -1, (float) 1));
        // Caching is off so that each submit reaches the server.
        multipartRequest.setShouldCache(false);
        queue.add(multipartRequest);
    }

    /**
     * Encodes the bitmap as PNG. The quality value 100 has no effect for this lossless format.
     */
    private byte[] getFileDataFromDrawable(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }



    //////// WhatsApp Share Image ////////

    private void sendWhatsApp() {

        try {
            // The same cache file name is used on every share, so each share overwrites the
            // previous image.
            File file = new File(getExternalCacheDir(), "logicchip.jpeg");
            FileOutputStream fOut = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            fOut.flush();
            fOut.close();

            Minimize = false;
            boolean installed = appInstalledOrNot("com.whatsapp");
            boolean installed_biz = appInstalledOrNot("com.whatsapp.w4b");
            boolean installed_gb = appInstalledOrNot("com.gbwhatsapp");
            // With both main and business installed the user chooses. Otherwise the order here is
            // main, then the third package, then business, which differs from the no-image branch
            // in onCreate.
            if (installed && installed_biz) {
                new WhatsAppSelectionBottomSheet(BankDepositActivity.this, file, "920000000000", "").show(getSupportFragmentManager(), "WhatsAppSelectionBottomSheet");
            } else if (installed) {
                shareImageToWhatsapp("920000000000", "com.whatsapp", file);
            } else if ( installed_gb){
                shareImageToWhatsapp("920000000000", "com.gbwhatsapp", file);
            }else if (installed_biz) {
                shareImageToWhatsapp("920000000000", "com.whatsapp.w4b", file);
            } else {
                Toast.makeText(BankDepositActivity.this, "WhatsApp is not installed!", Toast.LENGTH_SHORT).show();
            }

        } catch (Exception e) {
            // Failures writing the file or starting the share surface only as the exception
            // message in a toast.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Opens a chat to the fixed number in the given package through an smsto: Uri, with no
     * attachment.
     */
    private void sendToWhatsApp(String ap) {
        Intent sendIntent = new Intent(Intent.ACTION_SENDTO);
        sendIntent.setData(Uri.parse("smsto:" + "920000000000"));
        sendIntent.setPackage(ap);
        startActivity(sendIntent);
    }

    private void shareImageToWhatsapp(String phone,String ap, File ssFile) {
        // The file is exposed through the FileProvider authority so the other app receives a
        // content Uri rather than a file path.
        Uri uri = FileProvider.getUriForFile(BankDepositActivity.this, "com.eldetec.digidukaan.fileprovider", ssFile);
        Intent whatsappIntent = new Intent(Intent.ACTION_MAIN);
        //Target whatsapp:
        whatsappIntent.putExtra("jid", phone + "@s.whatsapp.net");
        //Add text and then Image URI
        whatsappIntent.putExtra(Intent.EXTRA_TEXT, "");
        // The action set here replaces the ACTION_MAIN given to the constructor, so the intent is
        // sent as ACTION_SEND.
        whatsappIntent.setAction(Intent.ACTION_SEND);
        whatsappIntent.putExtra(Intent.EXTRA_STREAM, uri);
        // Grants the receiving app temporary read access to the content Uri. Without it, the
        // receiving app could not open the image.
        whatsappIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        whatsappIntent.setPackage(ap);
        whatsappIntent.setType("image/jpeg");
        startActivity(whatsappIntent);
    }

    /**
     * Shows the result dialog. It uses the error layout by default and swaps in the tick icon and
     * success heading when success is true.
     */
    private void dialogError(String message, boolean success) {
        final Dialog dialogerror = new Dialog(BankDepositActivity.this);
        dialogerror.setContentView(R.layout.dialog_airtime_error);
        dialogerror.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ImageView ivIcon = dialogerror.findViewById(R.id.ivIcon);
        TextView tverrrorHeading = dialogerror.findViewById(R.id.tverrrorHeading);
        // Not cancelable, so the cross button is the only way to close it and to trigger the
        // navigation on success.
        dialogerror.setCancelable(false);
        TextView tverrorDiscription = dialogerror.findViewById(R.id.tverrorDiscription);
        ImageView btncross = dialogerror.findViewById(R.id.btncross);
        dialogerror.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        if (success) {
            ivIcon.setImageResource(R.drawable.ic_tick);
            tverrrorHeading.setText(R.string.success);
        }

        btncross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogerror.dismiss();

                // On success the screen is replaced by the deposit history, so back does not
                // return to a filled form.
                if (success) {
                    Intent intent = new Intent(BankDepositActivity.this, BankDepositHistoryActivity.class);
                    startActivity(intent);
                    finish();
                }
            }
        });
        tverrorDiscription.setText(message);

        try {
            // A failure to show the dialog is logged instead of being thrown.
            dialogerror.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * When both SIMs are ready as reported by TelephonyInfo, ACTION_DIAL opens the dialer so the
     * user picks a SIM. Otherwise ACTION_CALL dials straight away, which needs the CALL_PHONE
     * permission requested earlier.
     */
    private void call() {
        Minimize = false;
        TelephonyInfo telephonyInfo = TelephonyInfo.getInstance(BankDepositActivity.this);
        boolean isSIM1Ready = telephonyInfo.isSIM1Ready();
        boolean isSIM2Ready = telephonyInfo.isSIM2Ready();
        Intent phoneIntent;
        if (isSIM1Ready && isSIM2Ready) {
            phoneIntent = new Intent(Intent.ACTION_DIAL).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        } else {
            phoneIntent = new Intent(Intent.ACTION_CALL);
        }
        String phone = "tel:+920000000000";
        phoneIntent.setData(Uri.parse(phone));
        startActivity(phoneIntent);
    }


    ///// get Real Path from URI /////
    public String getRealPathFromURI(Uri contentUri) {
        // Resolves a Uri to a file path. Without a cursor it falls back to the Uri's own path
        // component, otherwise it reads the DATA column of the first row.
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        String path;
        if (cursor == null) {
            path = contentUri.getPath();
        } else {
            try {
                cursor.moveToFirst();
                // getColumnIndexOrThrow throws when the provider has no DATA column. The finally
                // block still closes the cursor before the exception reaches the caller.
                int idx = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);
                path = cursor.getString(idx);
            } finally {
                cursor.close();
            }
        }

        return path;
    }


}
