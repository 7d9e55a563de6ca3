/*
 * Collects payment-gateway onboarding details on one Android screen: text fields for identity and
 * bank data, date pickers for the issue and expiry dates, and four image slots (profile, card
 * front, card back, utility bill). Each slot's click handler sets one of four flags, then
 * photoDialog offers a camera shot or a gallery pick. onActivityResult decodes, scales and rotates
 * the bitmap, shows it in the slot named by the flag, and writes it as a JPEG to a single temp
 * file held in lFile. The two date pickers share startDate and endDate, and each bounds the other.
 * uploadImages sends a file to S3 under a random name and records its URL in the field picked by
 * the same flags, so those flags must still name the right slot when it runs.
 */
package com.eldetec.digidukaan.payments.PaymentGateway;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.bottomsheet.BanksBottom;
import com.eldetec.digidukaan.aws.UploadListener;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public class PaymentGatewayOnBoarding extends ParentClass {
    RelativeLayout profileRv, rvBank, rvIssue, rvExpiry;
    RelativeLayout rvIdCardFront, rvIdCardBack, rvUtilityBill;
    ImageView imvProfile, imvCnicFront, imvCnicBack, imvUtility;
    /**
     * Slot selectors: each image click handler sets exactly one of these to true and the rest to
     * false, and onActivityResult and uploadImages read them to decide which ImageView and which
     * URL field the current image belongs to.
     */
    boolean isProfile, isCnicBack, isCnicFront, isUtility;
    /**
     * Request code passed to requestPermissions for the camera and storage permission pair below.
     */
    private static int PERMISSION_ALL = 1;
    private String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    EditText etName, etFather, etCnic, etIssue, etExpiry;
    EditText etBankName, etAccountNumber, etAccountTitle;
    /**
     * True after a camera or gallery result produced a usable bitmap, false after a cancel or a
     * decode failure; it is set again on every result, so it only describes the latest pick.
     */
    boolean imagePick = false;
    /**
     * Last processed (scaled and possibly rotated) bitmap, shared by both result branches and
     * reused when writing the temp JPEG.
     */
    Bitmap bitmap;
    /**
     * Camera output file from the latest createImageFile call.
     */
    File image;
    /**
     * Holds at most one file: every write clears it before adding the fixed temp JPEG, and
     * createImageFile also empties it.
     */
    List<File> lFile = new ArrayList<>();
    /**
     * Remote URLs, one per slot, filled by uploadImages according to the slot flags.
     */
    String urlFront, urlBack, urlProfile, urlUtility;
    /**
     * Year, month (zero-based, as Calendar gives it) and day used to seed whichever date picker is
     * opening next.
     */
    private int mYear, mMonth, mDay;
    /**
     * Dates as "yyyy-MM-dd" strings, built in the picker callbacks; each picker parses the other
     * one to set its own minimum or maximum.
     */
    String startDate, endDate;
    /**
     * Zero-padded day and month parts shared by both date callbacks while they build a date
     * string.
     */
    private String dayText, monthText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_gateway_on_boarding);

        profileRv = findViewById(R.id.profileRv);
        imvProfile = findViewById(R.id.imvProfile);
        imvCnicFront = findViewById(R.id.imvCnicFront);
        imvCnicBack = findViewById(R.id.imvCnicBack);
        rvBank = findViewById(R.id.rvBank);
        rvIssue = findViewById(R.id.rvIssue);
        rvExpiry = findViewById(R.id.rvExpiry);

        etName = findViewById(R.id.etName);
        etFather = findViewById(R.id.etFather);
        etCnic = findViewById(R.id.etCnic);
        etExpiry = findViewById(R.id.etExpiry);
        etIssue = findViewById(R.id.etIssue);
        etBankName = findViewById(R.id.etBankName);
        etAccountNumber = findViewById(R.id.etAccountNumber);
        etAccountTitle = findViewById(R.id.etAccountTitle);

        // The expiry picker only opens on Android N or later; on older versions the tap does
        // nothing.
        rvExpiry.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    chooseEndDate();
                }
            }
        });

        rvBank.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the BanksBottom sheet, passing this activity and a mode string, under the
                // fragment tag "banksBottom".
                BanksBottom dialog = new BanksBottom(PaymentGatewayOnBoarding.this,"NewOnBoarding");
                dialog.show(getSupportFragmentManager(), "banksBottom");
            }
        });

        rvIssue.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View view) {
                // Same version gate as the expiry field: below Android N the issue-date tap is
                // ignored.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    chooseDateStart();
                }
            }
        });

        imvUtility = findViewById(R.id.imvUtilityBill);

        rvIdCardFront = findViewById(R.id.rvIdCardFront);
        rvIdCardBack = findViewById(R.id.rvIdCardBack);
        rvUtilityBill = findViewById(R.id.rvUtilityBill);

        // The four image-slot handlers below share one pattern: set the flags so that only this
        // slot is selected, then either open the source dialog or ask for permissions first.
        rvIdCardFront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                isProfile = false;
                isCnicBack = false;
                isCnicFront = true;
                isUtility = false;

                // When camera or storage permission is missing, the request is started; above API
                // level 31 the dialog also opens straight away, while at lower levels this tap
                // only triggers the request and the user has to tap again.
                if (!ParentClass.hasPermissions(PaymentGatewayOnBoarding.this, PERMISSIONS)) {
                    ActivityCompat.requestPermissions(PaymentGatewayOnBoarding.this, PERMISSIONS, PERMISSION_ALL);

                    // The dialog opens at once here, without waiting for the permission result.
                    if (Build.VERSION.SDK_INT > 31)
                        photoDialog(PaymentGatewayOnBoarding.this);
                } else
                    photoDialog(PaymentGatewayOnBoarding.this);

            }
        });

        rvIdCardBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Selects the card-back slot so the next image result lands in imvCnicBack and its
                // upload fills urlBack.
                isProfile = false;
                isCnicBack = true;
                isCnicFront = false;
                isUtility = false;

                if (!ParentClass.hasPermissions(PaymentGatewayOnBoarding.this, PERMISSIONS)) {
                    ActivityCompat.requestPermissions(PaymentGatewayOnBoarding.this, PERMISSIONS, PERMISSION_ALL);

                    if (Build.VERSION.SDK_INT > 31)
                        photoDialog(PaymentGatewayOnBoarding.this);
                } else
                    photoDialog(PaymentGatewayOnBoarding.this);

            }
        });

        rvUtilityBill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Selects the utility-bill slot; uploadImages also falls through to urlUtility
                // whenever none of the other three flags is set.
                isProfile = false;
                isCnicBack = false;
                isCnicFront = false;
                isUtility = true;

                if (!ParentClass.hasPermissions(PaymentGatewayOnBoarding.this, PERMISSIONS)) {
                    ActivityCompat.requestPermissions(PaymentGatewayOnBoarding.this, PERMISSIONS, PERMISSION_ALL);

                    if (Build.VERSION.SDK_INT > 31)
                        photoDialog(PaymentGatewayOnBoarding.this);
                } else
                    photoDialog(PaymentGatewayOnBoarding.this);

            }
        });

        profileRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Selects the profile slot for the next image result and upload.
                isProfile = true;
                isCnicBack = false;
                isCnicFront = false;
                isUtility = false;

                if (!ParentClass.hasPermissions(PaymentGatewayOnBoarding.this, PERMISSIONS)) {
                    ActivityCompat.requestPermissions(PaymentGatewayOnBoarding.this, PERMISSIONS, PERMISSION_ALL);

                    if (Build.VERSION.SDK_INT > 31)
                        photoDialog(PaymentGatewayOnBoarding.this);
                } else
                    photoDialog(PaymentGatewayOnBoarding.this);

            }
        });
    }

    public void updateSelectedBank(String s,String s1){

    }

    /**
     * Builds a small dialog with camera, gallery and cancel buttons. The camera path uses request
     * code 0 and the gallery path uses request code 1, and onActivityResult switches on those two
     * codes. Each button dismisses the dialog after starting its action.
     */
    public void photoDialog(Context context) {
        final Dialog dialog = new Dialog(PaymentGatewayOnBoarding.this);

        dialog.setContentView(R.layout.camera_gallery_permission);

        final RelativeLayout rvPhoto, rvCamera;
        rvPhoto = dialog.findViewById(R.id.galleryRv);
        rvCamera = dialog.findViewById(R.id.cameraRv);

        ImageButton cancel_btn = dialog.findViewById(R.id.cancel_btn);
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        rvCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts the capture first and dismisses afterwards; the context is only used for
                // toasts in the capture path.
                dispatchTakePictureIntent(context);
                dialog.dismiss();
            }
        });

        rvPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the system picker over external images; the chosen item comes back as a
                // content Uri in the result Intent.
                Intent pickPhotoIntent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pickPhotoIntent, 1);
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Starts the camera app so that it writes the full-size photo into a file this app created,
     * instead of returning a thumbnail. If no camera app can handle the intent, nothing happens.
     * Any unexpected exception is shown as a toast that includes the exception text.
     */
    private void dispatchTakePictureIntent(Context context) {
        try {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // resolveActivity returns null when no installed app handles image capture, and the
            // capture is then skipped silently.
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                } catch (IOException ex) {
                    // no file could be created; the camera is not started and the user is told
                    Toast.makeText(context, R.string.something_went_wrong, Toast.LENGTH_SHORT).show();
                }
                if (photoFile != null) {
                    // The file has to be exposed through the FileProvider authority so the camera
                    // app can write to it; handing over a raw file Uri fails on newer Android
                    // versions.
                    Uri photoURI = FileProvider.getUriForFile(PaymentGatewayOnBoarding.this,
                            "com.eldetec.digidukaan.fileprovider", photoFile);
                    // EXTRA_OUTPUT tells the camera to store the image in photoFile;
                    // onActivityResult later finds it through MyApplication.cameraPhotoPath, not
                    // through the result Intent.
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(takePictureIntent, 0);
                }
            }
        } catch (Exception e) {
            Toast.makeText(context, "Camera Error! " + e, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Creates an empty, uniquely named .jpg in the app's external Pictures directory. The name
     * starts with "JPEG_" and a yyyyMMdd_HHmmss timestamp, and createTempFile adds a random part,
     * so quick successive shots don't collide. Any earlier selection in lFile is dropped.
     */
    private File createImageFile() throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        image = File.createTempFile(imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                getExternalFilesDir(Environment.DIRECTORY_PICTURES)      /* directory */
        );

        lFile.clear();

        // Stored in a static on MyApplication so the camera branch of onActivityResult can find
        // the output file; an empty or null path there is treated as a failed capture.
        MyApplication.cameraPhotoPath = image.getAbsolutePath();

        return image;
    }

    /**
     * Handles both image sources. Request code 0 (camera) reads the file at the stored path, and
     * request code 1 (gallery) reads the Uri in the result. Both then pass the bitmap through
     * scaleDown with 1024, apply rotateImageIfRequired, show it in the slot chosen by the flags,
     * and write it as a JPEG to the same fixed file. Any other request code is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Bitmap imageBitmap = null;
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    // The camera returns no data Intent when EXTRA_OUTPUT is used, so the image is
                    // located only through this saved path.
                    if (MyApplication.cameraPhotoPath != null && !MyApplication.cameraPhotoPath.isEmpty()) {
                        Uri selectedImageUri = Uri.fromFile(new File(MyApplication.cameraPhotoPath));

                        try {
                            imageBitmap = MediaStore.Images.Media.getBitmap(PaymentGatewayOnBoarding.this.getContentResolver(), selectedImageUri);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        if (imageBitmap == null)
                            imagePick = false;
                        else {
                            // A null result from scaleDown is treated the same way as a decode
                            // failure: imagePick becomes false and no view or file is touched.
                            bitmap = scaleDown(imageBitmap, 1024, true);

                            if (bitmap == null) {
                                imagePick = false;
                            } else {
                                if (selectedImageUri != null) {
                                    try {
                                        // Camera photos are corrected with the two-argument
                                        // overload; if reading the orientation fails, the code
                                        // falls back to a fresh scaleDown of the
                                        // undecoded-orientation bitmap, so the image is shown
                                        // unrotated.
                                        bitmap = rotateImageIfRequired(bitmap, selectedImageUri);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        bitmap = scaleDown(imageBitmap, 1024, true);
                                    }
                                }

                                if (isProfile) {
                                    imvProfile.setImageBitmap(bitmap);
                                } else if (isCnicFront) {
                                    imvCnicFront.setImageBitmap(bitmap);
                                } else if (isCnicBack) {
                                    imvCnicBack.setImageBitmap(bitmap);
                                } else if (isUtility) {
                                    imvUtility.setImageBitmap(bitmap);
                                }

                                // Both sources write to the same name, didukaantemp.jpg, in
                                // internal storage, so each new pick overwrites the previous
                                // slot's file and lFile always points at the latest image only.
                                File outputDir = getFilesDir();
                                File outputFile = new File(outputDir, "didukaantemp.jpg");
                                OutputStream os;
                                try {
                                    os = new FileOutputStream(outputFile);
                                    // Compressed as JPEG at quality 90; if writing throws, the
                                    // error is only logged, lFile stays as it was, and imagePick
                                    // is still set to true below.
                                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
                                    os.flush();
                                    os.close();

                                    lFile.clear();
                                    lFile.add(outputFile);

                                } catch (Exception e) {
                                    Log.e(getClass().getSimpleName(), "Error writing bitmap", e);
                                }

                                imagePick = true;
                            }
                        }
                    } else {
                        imagePick = false;

                        Toast.makeText(PaymentGatewayOnBoarding.this, "Error!\n" +
                                "Select image from gallery.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    imagePick = false;
                }
                break;
            // Gallery result: data.getData() gives the chosen content Uri. Unlike the camera
            // branch, the temp file is written before the slot's ImageView is updated.
            case 1:
                if (resultCode == RESULT_OK) {
                    Uri selectedImage = data.getData();
                    try {
                        imageBitmap = MediaStore.Images.Media.getBitmap(PaymentGatewayOnBoarding.this.getContentResolver(), selectedImage);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (imageBitmap == null)
                        imagePick = false;
                    else {
                        bitmap = scaleDown(imageBitmap, 1024, true);

                        if (bitmap == null) {
                            imagePick = false;
                        } else {
                            if (selectedImage != null) {
                                try {
                                    // Gallery images use the three-argument overload, which
                                    // receives this activity as context; on failure the unrotated
                                    // scaled bitmap is used, as in the camera branch.
                                    bitmap = rotateImageIfRequired(this, bitmap, selectedImage);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    bitmap = scaleDown(imageBitmap, 1024, true);
                                }
                            }

                            File outputDir = getFilesDir();
                            File outputFile = new File(outputDir, "didukaantemp.jpg");
                            OutputStream os;
                            try {
                                os = new FileOutputStream(outputFile);
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, os);
                                os.flush();
                                os.close();

                                lFile.clear();
                                lFile.add(outputFile);
                            } catch (Exception e) {
                                Log.e(getClass().getSimpleName(), "Error writing bitmap", e);
                            }

                            if (isProfile) {
                                imvProfile.setImageBitmap(bitmap);
                            } else if (isCnicFront) {
                                imvCnicFront.setImageBitmap(bitmap);
                            } else if (isCnicBack) {
                                imvCnicBack.setImageBitmap(bitmap);
                            } else if (isUtility) {
                                imvUtility.setImageBitmap(bitmap);
                            }

                            imagePick = true;
                        }
                    }
                } else {
                    imagePick = false;
                }
                break;
        }
    }

    /**
     * Opens a non-cancelable date picker for the issue date. It starts at the current startDate,
     * or today when none is set, and is capped at endDate when that parses. Choosing a date stores
     * it in startDate and shows it in etIssue. The neutral Remove button clears the issue date and
     * resets the expiry date as well.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void chooseDateStart() {
        final Calendar c = Calendar.getInstance();
        Date maxDate = null;

        // A start date equal to this fixed literal is treated as unset, so the picker opens on
        // today instead.
        if (startDate != null && startDate.equals("2020-12-01"))
            startDate = null;

        if (startDate != null && !startDate.isEmpty()) {
            Date date = null;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

            try {
                // A value that fails to parse leaves date null, and the calendar stays on today.
                date = sdf.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (date != null)
                c.setTime(date);
        }

        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // The calendar values read just above seed the picker's first selection.
        DatePickerDialog dialog = new DatePickerDialog(PaymentGatewayOnBoarding.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(final DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Pads to two digits: dayOfMonth 5 becomes "05", while 12 stays "12".
                if (dayOfMonth < 10) {
                    dayText = String.valueOf(dayOfMonth);
                    dayText = "0" + dayText;
                } else {
                    dayText = String.valueOf(dayOfMonth);
                }

                // DatePicker months are zero-based, so 0 becomes 1 and then "01" after padding.
                monthOfYear = (monthOfYear + 1);

                if (monthOfYear < 10) {
                    monthText = String.valueOf(monthOfYear);
                    monthText = "0" + monthText;
                } else {
                    monthText = String.valueOf(monthOfYear);
                }

                // Builds startDate in the yyyy-MM-dd form that the parsers in both pickers expect.
                startDate = String.valueOf(year) + "-" + monthText + "-" + dayText;

                // Shown to the user in "dd MMM yy" form through dateFormat_month_eng, while
                // startDate keeps the yyyy-MM-dd form.
                etIssue.setText(dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", startDate));

                if (startDate != null && startDate.length() > 0 && endDate != null && !endDate.isEmpty()) {

                }
            }
        }, mYear, mMonth, mDay);

        // With an expiry date set, no issue date after it can be chosen.
        if (endDate != null && !endDate.isEmpty()) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

            try {
                maxDate = sdf.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (maxDate != null) {
                dialog.getDatePicker().setMaxDate(maxDate.getTime());

            }
        }

        // Remove clears startDate and sets endDate to today's date in yyyy-MM-dd, so the next
        // issue picker is capped at today. Both text fields go back to their placeholder labels.
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, getString(R.string.remove),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startDate = null;
                        etIssue.setText("Issuance Date");
                        Date date = new Date();
                        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                        String mydate = dateFormat.format(Long.valueOf(date.getTime()));
                        endDate = mydate;

                        etExpiry.setText("Expiry Date");
                    }
                });

        // maxDate is still null when no end date was parsed; the call then throws, the exception
        // is caught and printed, and the picker keeps no upper bound.
        try {
            dialog.getDatePicker().setMaxDate(maxDate.getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }

        dialog.setMessage("Issuance date");
        // Not cancelable: the user must pick a date, press Remove, or use the dialog's own buttons
        // to close it.
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Opens a non-cancelable picker for the expiry date. It starts at the current endDate, or
     * today, and cannot go earlier than startDate when that parses. The chosen date is stored in
     * endDate and shown in etExpiry.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void chooseEndDate() {
        final Calendar c = Calendar.getInstance();

        if (endDate != null && !endDate.isEmpty()) {
            Date date = null;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

            try {
                date = sdf.parse(endDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (date != null)
                c.setTime(date);
        }

        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog dialog = new DatePickerDialog(PaymentGatewayOnBoarding.this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(final DatePicker datepicker, int year, int monthOfYear, int dayOfMonth) {
                // Same zero-padding as the issue picker: day 7 becomes "07", and zero-based month
                // 9 becomes 10, which stays "10".
                if (dayOfMonth < 10) {
                    dayText = String.valueOf(dayOfMonth);
                    dayText = "0" + dayText;
                } else {
                    dayText = String.valueOf(dayOfMonth);
                }

                monthOfYear = (monthOfYear + 1);

                if (monthOfYear < 10) {
                    monthText = String.valueOf(monthOfYear);
                    monthText = "0" + monthText;
                } else {
                    monthText = String.valueOf(monthOfYear);
                }

                // endDate is kept as yyyy-MM-dd so that chooseDateStart can parse it for its
                // maximum.
                endDate = String.valueOf(year) + "-" + monthText + "-" + dayText;

                etExpiry.setText(dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", endDate));

                if (startDate != null && startDate.length() > 0 && endDate != null && !endDate.isEmpty()) {


                }
            }
        }, mYear, mMonth, mDay);

        // An unparsable startDate leaves d1 null, and the picker then has no lower bound.
        if (startDate != null && !startDate.isEmpty()) {
            Date d1 = null;
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

            try {
                d1 = sdf.parse(startDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (d1 != null)
                dialog.getDatePicker().setMinDate(d1.getTime());


        }

        dialog.setMessage("Expiry Date");
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Uploads one file to the S3 bucket through TransferUtility under a random name and records
     * the matching public URL in the field for the selected slot. The URL is stored as soon as the
     * upload is queued, before the transfer finishes. Progress and completion go to an
     * UploadListener bound to this activity.
     */
    private void uploadImages(File file) {
        // Credentials come from a Cognito identity pool through the caching provider, and the S3
        // client below uses them.
        CognitoCachingCredentialsProvider credentialsProvider = new CognitoCachingCredentialsProvider(
                PaymentGatewayOnBoarding.this,
                "YOUR_IDENTITY_POOL_ID",
                Regions.US_WEST_2
        );
        AmazonS3 amazonS3 = new AmazonS3Client(credentialsProvider, Region.getRegion(Regions.AP_SOUTH_1));
        TransferNetworkLossHandler transferNetworkLossHandler = TransferNetworkLossHandler.getInstance(PaymentGatewayOnBoarding.this);
        TransferUtility transferUtility = new TransferUtility(amazonS3, PaymentGatewayOnBoarding.this);

        Random random = new Random();
        // nextInt(999999991) gives 0 to 999999990, and adding 9 makes the range 9 to 999999999;
        // two such numbers make the object key hard to guess and unlikely to repeat.
        int r1 = random.nextInt((999999999 - 9) + 1) + 9;
        int r2 = random.nextInt((999999999 - 9) + 1) + 9;

        ObjectMetadata objectMetadata = new ObjectMetadata();
        objectMetadata.setContentType("image/png");

        // The key is the two numbers written next to each other: for example, r1 = 12 and r2 = 345
        // give "12345.jpg".
        String imgName = String.valueOf(r1) + String.valueOf(r2) + ".jpg";
        // upload queues the transfer and returns at once; the TransferObserver it returns is how
        // progress is tracked.
        TransferObserver transferObserver = transferUtility.upload("example-bucket",
                imgName,
                file);

        // Checked in this order, with the utility field as the fallback, so when no flag is set
        // the URL lands in urlUtility.
        if (isCnicFront) {
            urlFront = "https://example-bucket.example/" + imgName;
        } else if (isCnicBack) {
            urlBack = "https://example-bucket.example/" + imgName;
        } else if (isProfile) {
            urlProfile = "https://example-bucket.example/" + imgName;
        } else {
            urlUtility = "https://example-bucket.example/" + imgName;
        }

        // The listener is attached after the upload has started, through the observer returned
        // above.
        transferObserver.setTransferListener(new UploadListener(PaymentGatewayOnBoarding.this));
        String storedPath = transferObserver.getAbsoluteFilePath();

    }
}
