/*
 * Collects identity card KYC data and uploads it as one multipart POST. A selfie from the camera
 * intent must pass ML Kit face detection. Front and back card images are shown from the public
 * static bitmapFront and bitmapBack fields whenever the activity resumes. A bottom sheet picks the
 * new or old card layout, and each choice launches NewLiveFeed. Date pickers and the submit
 * handler write public static fields that getParams reads when the request body is built, so
 * onCreate clears them first. A "show" extra switches the screen to read-only mode, which loads
 * stored image URLs and text from SharedPreferenceClass and hides submit.
 */
package com.eldetec.digidukaan.WalletNew.CNIC_Verification;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.provider.MediaStore;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.Urls;
import com.eldetec.digidukaan.WalletNew.VolleyMultipartRequest;
import com.eldetec.digidukaan.WalletNew.bottomsheet.CnicTypeSelectBottomSheet;
import com.eldetec.digidukaan.interfaces.CnicTypeInterface;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.bumptech.glide.Glide;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.ResolvableApiException;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResponse;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.location.SettingsClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.textfield.TextInputEditText;
import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.google.mlkit.vision.face.FaceDetection;
import com.google.mlkit.vision.face.FaceDetector;
import com.google.mlkit.vision.face.FaceDetectorOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The public static fields below outlive any single instance of this activity. onCreate resets the
 * text fields and bitmaps, but it does not reset the isNewSelected and isOldSelected flags, so a
 * card type chosen on an earlier visit still picks the layout in onResume.
 */
public class CnicKyc extends ParentClass {
    private static final Log log = LogFactory.getLog(CnicKyc.class);
    ImageView btnBack;
    /**
     * Shared between the submit handler, the date pickers and sendPostRequest, whose getParams
     * reads them through CnicKyc.name and the other static names. onCreate sets each one to "", so
     * a blank value means nothing was entered during this visit.
     */
    public static String name = "";
    public static String fatherName = "";
    public static String dob = "";
    public static String id = "";
    /**
     * Holds the scaled residence photo when a camera result arrives while isHOme is true.
     */
    Bitmap bitmapHome;
    /**
     * Routes the next camera result. rvResident sets it to true and rvFace sets it to false before
     * the camera starts, and onActivityResult reads it to decide between the home tile and selfie
     * face detection.
     */
    boolean isHOme;
    public static String issueDate = "";
    public static String expiryDate = "";
    public static String addressCnic = "";
    LinearLayout OldRv, newRv;
    RelativeLayout rvFrontCnic, rvFace, rvResident, rvBackCnic, rvFront, rvBack;
    RelativeLayout dateOfIssuenceRv;
    RelativeLayout dateOfbRv;
    ImageView imvFront, imvBack, imvFace, imvHome;
    private int mYear, mMonth, mDay;
    ImageButton ibBack;
    /**
     * Requested together under PERMISSION_ALL. onRequestPermissionsResult checks only CAMERA
     * before it opens the camera, so a denied storage permission does not block a capture.
     */
    private final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    ProgressDialog progressDialog;
    private static final int CAMERA_REQUEST = 1888;
    Bitmap bitmap;
    Button submit;
    private static final int PERMISSION_ALL = 1;
    /**
     * Created on first use in getSurveyDeviceLocation and handed to CardAddressIntentService in
     * fetchAddressFromLatLng, which reports back through it.
     */
    private ResultReceiver resultReceiver;
    double lat, lng;
    /**
     * fatherCnic is read from tieFatherCnicNew on the new-card path and from tieCnicFatherOld on
     * the old-card path. It is sent as the "cnicFather" parameter.
     */
    String city, region, address, country, fatherCnic;
    RelativeLayout dateOfExpiryRv;
    /**
     * Set only inside detectFace's success listener, after exactly one face with a non-null
     * smiling probability is found. The submit handler refuses to send while it is null.
     */
    Bitmap selfi;
    /**
     * At most one of these two flags is true after a bottom-sheet choice, and both are false
     * before the first choice. onResume uses them to pick the layout, and rvBackCnic uses them to
     * skip the sheet.
     */
    public static boolean isNewSelected = false;
    public static boolean isOldSelected = false;
    TextInputEditText tieAddress, tieNameOld, tieCnicNumber, tieDob, tieIssueDate, tieDateOfExpiry, tieFatherName, tieAddressOld, tieFatherNameNew, tieFatherCnicNew, tieCnicFatherOld;
    public static Uri front, back;
    String enteredFatherName;
    /**
     * The card images displayed in onResume and uploaded as PNG parts. onCreate sets both to null,
     * so each visit needs a fresh front and back capture.
     */
    public static Bitmap bitmapFront, bitmapBack;
    RelativeLayout linearlocation;
    boolean isSelfie;
    /**
     * Read-only flag taken from the "show" intent extra. The face, front and back click handlers
     * check it and do nothing while it is true.
     */
    boolean isShow = false;
    /**
     * Maps a display rotation constant to degrees for getRotationCompensation. SparseIntArray.get
     * returns 0 for any key it does not hold.
     */
    private static final SparseIntArray ORIENTATIONS = new SparseIntArray();

    /**
     * Returns a rotated copy and recycles src, so callers must not touch src afterwards. This
     * differs from rotateBitmap, which leaves its source intact. Rotating a 100x50 bitmap by 90
     * gives a 50x100 result.
     */
    private static Bitmap rotateImage(Bitmap src, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap bmp = Bitmap.createBitmap(src, 0, 0, src.getWidth(),
                src.getHeight(), matrix, true);
        src.recycle();
        return bmp;
    }


    /**
     * Runs on every return to this screen, including after NewLiveFeed closes, so images and the
     * layout reflect whatever the static fields hold at that moment.
     */
    @Override
    protected void onResume() {
        if (bitmapFront != null) {
            Bitmap bitmap = bitmapFront;
            if (isNewSelected) {
                // The rotation applies only to the displayed copy. rotateBitmap does not recycle
                // its source, so bitmapFront keeps its captured orientation and is uploaded that
                // way. A 1600x1000 front shows as 1000x1600.
                bitmap = rotateBitmap(bitmap, 270);

            }
            imvFront.setImageBitmap(bitmap);
        }
        if (bitmapBack != null) {
            imvBack.setImageBitmap(bitmapBack);
        }


        // When neither flag is set, both layouts keep the visibility they already have.
        if (isNewSelected) {
            newRv.setVisibility(View.VISIBLE);
            OldRv.setVisibility(View.GONE);
        } else if (isOldSelected) {
            newRv.setVisibility(View.GONE);
            OldRv.setVisibility(View.VISIBLE);

        }
        super.onResume();
    }

    /**
     * True only after a camera photo has been decoded and scaled. Every failure branch in
     * onActivityResult sets it back to false.
     */
    boolean imagePick = false;

    /**
     * Wires the views and click handlers, then applies read-only mode if the "show" extra asks for
     * it. The static fields are cleared before anything else so that values from an earlier visit
     * are not uploaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cnic_kyc);
        name = "";
        fatherName = "";
        dob = "";
        id = "";
        issueDate = "";
        expiryDate = "";
        addressCnic = "";
        bitmapFront = null;
        bitmapBack = null;
        OldRv = findViewById(R.id.OldRv);
        newRv = findViewById(R.id.newRv);
        dateOfExpiryRv = findViewById(R.id.dateOfExpiryRv);
        dateOfIssuenceRv = findViewById(R.id.dateOfIssuenceRv);
        dateOfbRv = findViewById(R.id.dateOfbRv);
        tieFatherNameNew = findViewById(R.id.tieFatherNameNew);
        tieFatherCnicNew = findViewById(R.id.tieFatherCnicNew);
        tieCnicFatherOld = findViewById(R.id.tieCnicFatherOld);
        dateOfExpiryRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three date pickers open only on API 24 and above. On older devices a tap on
                // these rows does nothing, so dob, issueDate and expiryDate stay empty.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
                    chooseDateOfExpiry();
            }
        });

        dateOfIssuenceRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
                    chooseDateOfIssue();

            }
        });
        dateOfbRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
                    chooseDateOfBirth();

            }
        });
        btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tieAddress = findViewById(R.id.tieAddress);
        tieNameOld = findViewById(R.id.tieNameOld);
        tieFatherName = findViewById(R.id.tieFatherName);
        tieCnicNumber = findViewById(R.id.tieCnicNumber);
        tieDob = findViewById(R.id.tieDob);
        tieIssueDate = findViewById(R.id.tieIssueDate);
        tieDateOfExpiry = findViewById(R.id.tieDateOfExpiry);
        tieAddressOld = findViewById(R.id.tieAddressOld);

        rvBack = findViewById(R.id.rvBack);
        rvResident = findViewById(R.id.rvResident);
        submit = findViewById(R.id.submit);
        // The checks run in a fixed order: selfie, then front, then back, then the fields of the
        // chosen card type. The first failing check shows a toast and stops, and sendPostRequest
        // runs only when every check passes.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selfi != null) {
                    if (bitmapFront != null) {
                        if (bitmapBack != null) {
                            // The new-card path reads only the address, father name and father
                            // CNIC. name, id, dob and the dates keep their current static values,
                            // which are empty after onCreate unless a picker set them.
                            if (isNewSelected) {
                                addressCnic = tieAddress.getText().toString();
                                // Any non-empty address passes here. The old-card path below
                                // requires more than five characters instead.
                                if (addressCnic == null || addressCnic.length() == 0) {
                                    Toast.makeText(CnicKyc.this, "Please Add CNIC Address", Toast.LENGTH_LONG).show();
                                    return;
                                }
                                try {
                                    enteredFatherName = tieFatherNameNew.getText().toString();

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                                // A father name needs at least three characters: "Al" is rejected
                                // and "Ali" passes.
                                if (enteredFatherName == null || enteredFatherName.length() <= 2) {
                                    Toast.makeText(CnicKyc.this, "Please enter father name", Toast.LENGTH_LONG).show();
                                    return;
                                }

                                try {
                                    fatherCnic = tieFatherCnicNew.getText().toString();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                // The check is on length only, with no digit test. "1234512345671"
                                // (13 characters) passes, and "12345-1234567-1" (15 characters) is
                                // rejected.
                                if (fatherCnic == null || fatherCnic.length() != 13) {
                                    Toast.makeText(CnicKyc.this, "Please enter father cnic", Toast.LENGTH_LONG).show();
                                    return;
                                }

                                sendPostRequest(CnicKyc.this);
                            } else {
                                // The dates keep the yyyy-MM-dd strings that the date pickers
                                // stored in the static fields. The text shown in the fields is
                                // filled through dateFormat_month_eng with the "dd MMM yy"
                                // pattern and is not read here.
                                addressCnic = tieAddressOld.getText().toString();
                                id = tieCnicNumber.getText().toString();

                                fatherName = tieFatherName.getText().toString();
                                fatherCnic = tieCnicFatherOld.getText().toString();
                                // This local name shadows the static CnicKyc.name and is used only
                                // for validation. sendPostRequest fills the static field from
                                // tieNameOld when it is still empty.
                                String name = tieNameOld.getText().toString();
                                if (name == null || name.length() <= 2) {
                                    Toast.makeText(CnicKyc.this, "Please enter Name", Toast.LENGTH_LONG).show();
                                    return;
                                }
                                if (id == null || id.length() != 13) {
                                    Toast.makeText(CnicKyc.this, "Please enter valid CNIC number", Toast.LENGTH_LONG).show();
                                    return;
                                }
                                if (fatherName == null || fatherName.length() <= 2) {
                                    Toast.makeText(CnicKyc.this, "Please enter father name", Toast.LENGTH_LONG).show();
                                    return;
                                }
                                if (fatherCnic == null || fatherCnic.length() != 13) {
                                    Toast.makeText(CnicKyc.this, "Please enter valid father CNIC number", Toast.LENGTH_LONG).show();
                                    return;
                                }
                                // A picked date is always 10 characters, for example "1990-07-04",
                                // so any date chosen in the picker passes and the empty default
                                // fails.
                                if (dob == null || dob.length() <= 5) {
                                    Toast.makeText(CnicKyc.this, "Please add Date of birth", Toast.LENGTH_LONG).show();
                                    return;
                                }
                                if (issueDate == null || issueDate.length() <= 5) {
                                    Toast.makeText(CnicKyc.this, "Please enter CNIC issue date", Toast.LENGTH_LONG).show();
                                    return;
                                }
                                if (expiryDate == null || expiryDate.length() <= 5) {
                                    Toast.makeText(CnicKyc.this, "Please add CNIC expiry date", Toast.LENGTH_LONG).show();
                                    return;
                                }
                                // The address needs more than five characters: "House" (5) is
                                // rejected.
                                if (addressCnic == null || addressCnic.length() <= 5) {
                                    Toast.makeText(CnicKyc.this, "Please enter accurate address", Toast.LENGTH_LONG).show();
                                    return;
                                }
                                sendPostRequest(CnicKyc.this);
                            }
                        } else {
                            Toast.makeText(CnicKyc.this, "CNIC back Image is required", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(CnicKyc.this, "CNIC Front Image is required", Toast.LENGTH_LONG).show();

                    }
                } else {
                    Toast.makeText(CnicKyc.this, "Selfie Image is required", Toast.LENGTH_LONG).show();
                }

            }
        });
        imvFront = findViewById(R.id.imvFront);
        imvBack = findViewById(R.id.imvBack);
        imvHome = findViewById(R.id.imvHome);
        rvFront = findViewById(R.id.rvFront);

        rvFace = findViewById(R.id.rvFace);
        rvFrontCnic = findViewById(R.id.rvFrontCnic);
        rvBackCnic = findViewById(R.id.rvBackCnic);

        // isHOme is set before the permission check, so the photo still goes to the home tile when
        // the camera opens later from onRequestPermissionsResult.
        rvResident.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isHOme = true;
                if (!hasPermissions(CnicKyc.this, PERMISSIONS)) {
                    // The camera starts once the camera permission is granted
                    // (onRequestPermissionsResult).
                    ActivityCompat.requestPermissions(CnicKyc.this, PERMISSIONS, PERMISSION_ALL);
                } else {
                    dispatchTakePictureIntent(CnicKyc.this);
                }
            }
        });

        // Bottom-sheet choice 0 means a new card and any other value means an old card. Each
        // choice sets both flags and switches the layout before NewLiveFeed opens. "isNew" and
        // "isFront" are passed as the strings "true" and "false", not as booleans.
        rvFrontCnic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isShow) {
                    new CnicTypeSelectBottomSheet(CnicKyc.this, new CnicTypeInterface() {
                        @Override
                        public void type(int i) {
                            if (i == 0) {
                                isNewSelected = true;
                                isOldSelected = false;
                                newRv.setVisibility(View.VISIBLE);
                                OldRv.setVisibility(View.GONE);
                                Intent intent = new Intent(CnicKyc.this, NewLiveFeed.class);
                                intent.putExtra("isNew", "true");
                                intent.putExtra("isFront", "true");
                                startActivity(intent);
                            } else {
                                isOldSelected = true;
                                isNewSelected = false;
                                newRv.setVisibility(View.GONE);
                                OldRv.setVisibility(View.VISIBLE);

                                Intent intent = new Intent(CnicKyc.this, NewLiveFeed.class);
                                intent.putExtra("isNew", "false");
                                intent.putExtra("isFront", "true");
                                startActivity(intent);

                            }

                        }
                    }).show(getSupportFragmentManager(), "CnicTypeSelectBottomSheet");

                }
            }
        });
        // The back image can be captured only after a front image exists. Once a card type is
        // chosen, that type is reused without showing the sheet again. The sheet appears here only
        // when neither flag is set.
        rvBackCnic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isShow) {
                    if (bitmapFront != null) {
                        if (isNewSelected || isOldSelected) {
                            if (isNewSelected) {

                                Intent intent = new Intent(CnicKyc.this, NewLiveFeed.class);
                                intent.putExtra("isNew", "true");
                                intent.putExtra("isFront", "false");
                                startActivity(intent);
                            } else {
                                Intent intent = new Intent(CnicKyc.this, NewLiveFeed.class);
                                intent.putExtra("isNew", "false");
                                intent.putExtra("isFront", "false");
                                startActivity(intent);


                            }
                            // Returning here stops the sheet below from opening a second
                            // NewLiveFeed.
                            return;
                        }
                        new CnicTypeSelectBottomSheet(CnicKyc.this, new CnicTypeInterface() {
                            @Override
                            public void type(int i) {
                                if (i == 0) {
                                    isNewSelected = true;
                                    isOldSelected = false;
                                    newRv.setVisibility(View.VISIBLE);
                                    OldRv.setVisibility(View.GONE);
                                    Intent intent = new Intent(CnicKyc.this, NewLiveFeed.class);
                                    intent.putExtra("isNew", "true");
                                    intent.putExtra("isFront", "false");
                                    startActivity(intent);
                                } else {

                                    newRv.setVisibility(View.GONE);
                                    OldRv.setVisibility(View.VISIBLE);
                                    isOldSelected = true;
                                    isNewSelected = false;
                                    Intent intent = new Intent(CnicKyc.this, NewLiveFeed.class);
                                    intent.putExtra("isNew", "false");
                                    intent.putExtra("isFront", "false");
                                    startActivity(intent);
                                }
                            }
                        }).show(getSupportFragmentManager(), "CnicTypeSelectBottomSheet");
                    } else {
                        Toast.makeText(CnicKyc.this, "Please add front image first!", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        imvFace = findViewById(R.id.imvFace);
        // This single dialog is shared by detectFace and AddressResultReceiver. sendPostRequest
        // creates its own local dialog instead.
        progressDialog = new ProgressDialog(this);
        // isHOme is cleared before the isShow check, so even a tap that does nothing in read-only
        // mode marks the next camera result as a selfie.
        rvFace.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isHOme = false;
                if (!isShow) {

                    if (!hasPermissions(CnicKyc.this, PERMISSIONS)) {
                        ActivityCompat.requestPermissions(CnicKyc.this, PERMISSIONS, PERMISSION_ALL);
                    } else {
                        dispatchTakePictureIntent(CnicKyc.this);
                    }
                }
            }

        });
        rvFront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        // A missing "show" extra defaults to false, which means normal capture mode.
        Intent intent = getIntent();
        try {
            isShow = intent.getBooleanExtra("show", false);
            if (isShow) {
                OldRv.setVisibility(View.GONE);
                rvFace.setClickable(false);
                rvFront.setClickable(false);
                rvBackCnic.setClickable(false);
                submit.setVisibility(View.GONE);
                // Each value defaults to "" when it was never saved. Glide shows the load
                // placeholder while fetching and the image icon when loading fails.
                String frontPicUrl = SharedPreferenceClass.getValue("frontPicUrl", "");
                String backPicUrl = SharedPreferenceClass.getValue("backPicUrl", "");
                String profilePicUrl = SharedPreferenceClass.getValue("profilePicUrl", "");
                String cnicFather = SharedPreferenceClass.getValue("cnicFather", "");
                String fatherName = SharedPreferenceClass.getValue("fatherName", "");
                String address = SharedPreferenceClass.getValue("address", "");

                Glide.with(this).load(frontPicUrl).centerCrop().placeholder(R.drawable.load).error(R.drawable.ic_baseline_image_24).into(imvFront);
                Glide.with(this).load(backPicUrl).centerCrop().placeholder(R.drawable.load).error(R.drawable.ic_baseline_image_24).into(imvBack);
                Glide.with(this).load(profilePicUrl).centerCrop().placeholder(R.drawable.load).error(R.drawable.ic_baseline_image_24).into(imvFace);

                // Both the old and new layouts are filled because the card type is not known in
                // read-only mode.
                tieAddressOld.setText(address);
                tieFatherName.setText(fatherName);
                tieCnicFatherOld.setText(cnicFather);

                tieAddress.setText(address);
                tieFatherCnicNew.setText(cnicFather);
                tieFatherNameNew.setText(fatherName);

            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * The timestamp prefix plus createTempFile's own random part gives each capture a new file.
     * The absolute path is stored in MyApplication.cameraPhotoPath because, with EXTRA_OUTPUT set,
     * the camera writes to the file and onActivityResult must find it by that path.
     */
    private File createImageFile() throws IOException {
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File capturedFile = File.createTempFile("JPEG_" + System.currentTimeMillis() + "_", ".jpg", storageDir);
        MyApplication.cameraPhotoPath = capturedFile.getAbsolutePath();
        return capturedFile;
    }

    /**
     * Does nothing when no camera app can handle ACTION_IMAGE_CAPTURE or the file cannot be
     * created. Request code 0 is the one code that onActivityResult handles. Any other exception
     * is swallowed by the outer catch.
     */
    private void dispatchTakePictureIntent(Context context) {
        try {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {

                File photoFile = null;
                try {
                    photoFile = createImageFile();
                } catch (IOException ex) {
                    // Error occurred while creating the File
                    return;
                }
                // Continue only if the File was successfully created
                if (photoFile != null) {
                    // The authority string must match the FileProvider declared for the app. If it
                    // does not, getUriForFile throws and the outer catch ends the call with no
                    // camera shown.
                    Uri photoURI = FileProvider.getUriForFile(this, "com.eldetec.digidukaan.fileprovider", photoFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    startActivityForResult(takePictureIntent, 0);

                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * Opens the camera for whichever tile isHOme currently names.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_ALL
                && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            dispatchTakePictureIntent(CnicKyc.this);
        }
    }

    /**
     * Handles only request code 0 with RESULT_OK. The photo is decoded from cameraPhotoPath,
     * passed through scaleDown, written as a JPEG copy, and then sent either to the home tile or
     * through rotation and face detection.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                if (MyApplication.cameraPhotoPath != null && !MyApplication.cameraPhotoPath.isEmpty()) {
                    File file = new File(MyApplication.cameraPhotoPath);
                    Uri imagepath = null;
                    imagepath = Uri.fromFile(file);
                    Bitmap bitmap = null;
                    try {
                        // If decoding throws, bitmap stays null and the branch below sets
                        // imagePick to false and returns.
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imagepath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (bitmap != null) {
                        // Every later step works on this scaled bitmap, not the full-size decode.
                        this.bitmap = scaleDown(bitmap, 1024, true);
                        if (this.bitmap != null) {

                            // Written at JPEG quality 100 to the same file name in internal
                            // storage, so each capture overwrites the previous copy. A write
                            // failure is only logged and does not stop the flow.
                            File file1 = getFilesDir();
                            File tempfile = new File(file1, "didukaantemp.jpg");
                            try {
                                OutputStream fOut = new FileOutputStream(tempfile);
                                this.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                                fOut.flush();
                                fOut.close();
                            } catch (Exception e) {
                                android.util.Log.e(getClass().getSimpleName(), "Error writing bitmap", e);
                            }

                            imagePick = true;
                        } else {
                            imagePick = false;
                        }
                    } else {
                        imagePick = false;
                        return;
                    }
                    // The home photo is turned only through the view's rotation of 90, leaving the
                    // bitmap itself unrotated. The selfie bitmap is actually rotated from the
                    // file's data before detection.
                    if (isHOme) {
                        bitmapHome = this.bitmap;
                        imvHome.setRotation(90);
                        imvHome.setImageBitmap(this.bitmap);
                    } else {

                        try {
                            // If rotation throws, the unrotated scaled bitmap goes on to face
                            // detection.
                            this.bitmap = rotateImageIfRequired(this.bitmap, imagepath);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }


                        // Nothing is displayed here. detectFace shows the selfie only after it
                        // accepts a face.
                        detectFace(this.bitmap, imagepath);
                    }


                } else {
                    imagePick = false;
                    Toast.makeText(this, "Error!\nSelect image from gallery.", Toast.LENGTH_SHORT).show();
                }


            } else {
                imagePick = false;
            }
        }
    }

    /**
     * The Uri is not used. This wrapper exists so that an exception thrown while starting
     * detection is caught and printed instead of escaping onActivityResult.
     */
    private void detectFace(Bitmap bitmap, Uri imagepath) {
        try {
            detectFace(bitmap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Get the angle by which an image must be rotated given the device's current
     * orientation.
     */
    private int getRotationCompensation(String cameraId, Activity activity, boolean isFrontFacing)
            throws CameraAccessException {
        // Get the device's current rotation relative to its "native" orientation.
        // Then, from the ORIENTATIONS table, look up the angle the image must be
        // rotated to compensate for the device's rotation.
        int deviceRotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int rotationCompensation = ORIENTATIONS.get(deviceRotation);

        // Get the device's sensor orientation.
        CameraManager cameraManager = (CameraManager) activity.getSystemService(CAMERA_SERVICE);
        // Throws CameraAccessException, which detectFace catches, when the camera cannot be
        // queried. The Integer returned by get is unboxed into an int.
        int sensorOrientation = cameraManager
                .getCameraCharacteristics(cameraId)
                .get(CameraCharacteristics.SENSOR_ORIENTATION);
        // With sensorOrientation 270 and a table value of 90, front-facing gives (270 + 90) % 360
        // = 0 and back-facing gives (270 - 90 + 360) % 360 = 180. Adding 360 keeps the value
        // non-negative before the modulo.
        if (isFrontFacing) {
            rotationCompensation = (sensorOrientation + rotationCompensation) % 360;
        } else { // back-facing
            rotationCompensation = (sensorOrientation - rotationCompensation + 360) % 360;
        }
        return rotationCompensation;
    }

    /**
     * Shows a non-cancelable dialog that each success and failure branch dismisses. A single
     * accepted face becomes selfi and is displayed. Every other outcome shows the same "clear
     * Selfie" toast and leaves selfi as it was.
     */
    private void detectFace(Bitmap bitmap) {

        progressDialog.setTitle("Please wait");
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Scanning");
        progressDialog.show();

        try {
            getRotationCompensation("1", CnicKyc.this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Classification mode ALL is required: without it getSmilingProbability returns null, and
        // the acceptance check below would reject every selfie.
        FaceDetectorOptions highAccuracyOpts =
                new FaceDetectorOptions.Builder()
                        .setPerformanceMode(FaceDetectorOptions.PERFORMANCE_MODE_ACCURATE)
                        .setLandmarkMode(FaceDetectorOptions.LANDMARK_MODE_ALL)
                        .setContourMode(FaceDetectorOptions.CONTOUR_MODE_NONE)
                        .setClassificationMode(FaceDetectorOptions.CLASSIFICATION_MODE_ALL)
                        .build();
        // Rotation 0 tells the detector the bitmap is already upright, so any turning must happen
        // before this call, as rotateImageIfRequired does in onActivityResult.
        InputImage image = InputImage.fromBitmap(bitmap, 0);
        FaceDetector detector = FaceDetection.getClient(highAccuracyOpts);
        detector.process(image)
                .addOnSuccessListener(
                        new OnSuccessListener<List<Face>>() {
                            @Override
                            public void onSuccess(List<Face> faces) {
                                // Task completed successfully

                                if (faces.size() == 1) {
                                    Face face = null;
                                    for (final Face face1 : faces) {
                                        face = face1;
                                        // Only the presence of a smiling probability is tested.
                                        // Its value r is not compared with anything, so a score of
                                        // 0.0 is accepted just like 1.0.
                                        if (face.getSmilingProbability() != null) {
                                            float r = 0f;
                                            try {
                                                r = face.getSmilingProbability();
                                                selfi = bitmap;
                                                imvFace.setImageBitmap(selfi);
                                                progressDialog.dismiss();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }

                                        } else {
                                            progressDialog.dismiss();
                                            Toast.makeText(CnicKyc.this, "Please Capture a clear Selfie ", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                } else {
                                    progressDialog.dismiss();
                                    Toast.makeText(CnicKyc.this, "Please Capture a clear Selfie ", Toast.LENGTH_SHORT).show();
                                }
                            }

                        })
                .addOnFailureListener(
                        new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                try {
                                    progressDialog.dismiss();
                                } catch (Exception exception) {
                                    exception.printStackTrace();
                                }
                                Toast.makeText(CnicKyc.this, "Please Capture a clear Selfie ", Toast.LENGTH_SHORT).show();

                                // Task failed with an exception
                            }
                        })
                .addOnCompleteListener(
                        new OnCompleteListener<List<Face>>() {
                            @Override
                            public void onComplete(@NonNull Task<List<Face>> task) {
                                // The detector is closed after either listener has run. A new
                                // client is created for each selfie.
                                detector.close();
                            }
                        });

    }

    /**
     * Unlike rotateImage, this leaves source unrecycled, so the caller can keep using it. onResume
     * relies on this for bitmapFront.
     */
    public static Bitmap rotateBitmap(Bitmap source, int angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }


    /**
     * Fills CnicKyc.name from tieNameOld if it is empty, and saves name, father name and CNIC
     * number to preferences. It then queues one multipart POST carrying the text fields, the three
     * images and a bearer token. Success is decided by the "code" value in the JSON body, not the
     * HTTP status.
     */
    public void sendPostRequest(final Context context) {

        // On the new-card path the static name is still "" after onCreate unless something else
        // set it, so it is read from tieNameOld even though that layout is hidden.
        if (name == null || name.length() == 0)
            try {
                name = tieNameOld.getText().toString();

            } catch (Exception e) {
                e.printStackTrace();
            }

        try {
            SharedPreferenceClass.setValue("nameCnic", name);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestQueue requestQueue = MyApplication.getRequestQueue(context);
        String phone = NewOTPActivity.getPREF_PhoneNumber(this);
        // This local dialog shadows the field of the same name and is the one the response
        // listeners dismiss.
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(false);
        progressDialog.setTitle("Loading....");
        progressDialog.setMessage("Uploading");
        progressDialog.show();
        SharedPreferenceClass.getValue("androidId", "");
        String atUserId = SharedPreferenceClass.getValue("atUserId", "");
        String atToken = SharedPreferenceClass.getValue("atToken", "");

        // The endpoint path is appended directly to the Urls.urls base, so the base must end with
        // a slash.
        String url = Urls.urls + "api/updatePersonalInfo";

        SharedPreferenceClass.setValue("nameCnic", name);
        SharedPreferenceClass.setValue("fatherName", fatherName);
        SharedPreferenceClass.setValue("cnicNumber", id);


        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, url,

                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        progressDialog.dismiss();
                        String resultResponse = new String(response.data);
                        try {
                            JSONObject jsonObject = new JSONObject(resultResponse);
                            // If "code" or "message" is missing, getInt or getString throws a
                            // JSONException, which leads to the parsing-error toast.
                            int resposeCode = jsonObject.getInt("code");
                            String message = jsonObject.getString("message");
                            // On code 200, personal info is marked as added and business info as
                            // not added, and the activity finishes. Any other code keeps the
                            // screen open with the server message.
                            if (resposeCode == 200) {
                                Toast.makeText(context, "" + message, Toast.LENGTH_SHORT).show();
                                SharedPreferenceClass.setBooleanValue("isPersonalInformationAdded", true);
                                SharedPreferenceClass.setBooleanValue("isBusinessInformationAdded", false);
                                finish();
                            } else {
                                Toast.makeText(context, "Error: " + message, Toast.LENGTH_SHORT).show();

                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(context, "Response parsing error", Toast.LENGTH_SHORT).show();


                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        error.printStackTrace();
                        Toast.makeText(context, "Request error", Toast.LENGTH_SHORT).show();
                    }
                }) {
            // Volley calls this when it builds the body, not when sendPostRequest runs, so the
            // static values read here are the ones current at send time.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("userId", atUserId);
                params.put("name", CnicKyc.name);
                params.put("cnicNumber", CnicKyc.id);
                params.put("fatherName", CnicKyc.fatherName);
                params.put("d_o_b", CnicKyc.dob);
                params.put("address", CnicKyc.addressCnic);
                params.put("issueDate", CnicKyc.issueDate);
                params.put("expiryDate", CnicKyc.expiryDate);
                // location is always sent as an empty string, whatever getSurveyDeviceLocation may
                // have stored in lat and lng.
                params.put("location", "");
                params.put("cnicFather", fatherCnic);
                try {
                    // enteredFatherName is assigned only on the new-card path. The old-card path
                    // sends whatever the field holds, which is null if the new path never ran in
                    // this instance.
                    params.put("fatherInput", enteredFatherName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                params.put("userMobile", phone);
                params.put("source", "android");
                params.put("system", "digidokaan");


                return params;
            }

            @Override
            protected Map<String, VolleyMultipartRequest.DataPart> getByteData() {
                Map<String, VolleyMultipartRequest.DataPart> params = new HashMap<>();
                // The submit handler has already checked that selfi, bitmapFront and bitmapBack
                // are non-null before this request is built.
                params.put("profilePicUrl", new VolleyMultipartRequest.DataPart("file_profilePicUrl" + ".png", getFileDataFromDrawable(selfi)));
                params.put("frontPicUrl", new VolleyMultipartRequest.DataPart("file_frontPicUrl" + ".png", getFileDataFromDrawable(
                        bitmapFront)));
                params.put("backPicUrl", new VolleyMultipartRequest.DataPart("file_backPicUrl" + ".png", getFileDataFromDrawable(
                        bitmapBack)));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                // atToken comes from preferences. An empty value still sends the header as "Bearer
                // " followed by nothing.
                params.put("Authorization", "Bearer " + atToken);
                return params;
            }
        };

        // 5 * 60 * 1000 = 300000 ms gives each attempt a five-minute timeout. Zero retries means
        // the upload is sent once, so the backoff multiplier has no effect.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(5 * 60 * 1000, 0,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        multipartRequest.setShouldCache(false);

        requestQueue.add(multipartRequest);
    }

    /**
     * PNG is lossless, so Android ignores the quality value of 50, and the output size depends
     * only on the bitmap's pixels.
     */
    public byte[] getFileDataFromDrawable(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 50, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }


    /**
     * Needs both fine and coarse location permission. When GPS or network location is on, it takes
     * a single fix and turns it into an address. When both are off, it asks Play services to show
     * the location settings dialog.
     */
    private void getSurveyDeviceLocation() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            LocationManager locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
            boolean gps_enabled = false;
            boolean network_enabled = false;
            try {
                gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception ex) {

                ex.printStackTrace();
            }

            try {
                network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            // Either provider being enabled is enough to request updates.
            if(gps_enabled || network_enabled) {
                if (resultReceiver == null)
                    resultReceiver = new AddressResultReceiver(new Handler());
                LocationRequest locationRequest = new LocationRequest();
                locationRequest.setInterval(2000);

                locationRequest.setFastestInterval(1000);

                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                // The callback removes itself after its first result, so each call to this method
                // yields at most one fix.
                LocationServices.getFusedLocationProviderClient(CnicKyc.this).requestLocationUpdates(locationRequest, new LocationCallback() {
                            @Override
                            public void onLocationResult(@NonNull LocationResult locationResult) {
                                super.onLocationResult(locationResult);
                                if (locationResult.getLocations().size() > 0) {
                                    // The last entry in a batched result is the most recent
                                    // location.
                                    int index = locationResult.getLocations().size() - 1;
                                    lat = locationResult.getLocations().get(index).getLatitude();
                                    lng = locationResult.getLocations().get(index).getLongitude();
                                    // A fresh Location carrying only latitude and longitude is
                                    // handed to the address service.
                                    Location location = new Location("providerNA");

                                    location.setLatitude(lat);
                                    location.setLongitude(lng);
                                    fetchAddressFromLatLng(location);

                                }
                                try {
                                    LocationServices.getFusedLocationProviderClient(CnicKyc.this).removeLocationUpdates(this);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        },
                        Looper.getMainLooper());
            }else {
                LocationSettingsRequest.Builder builder = null;
                SettingsClient client = LocationServices.getSettingsClient(this);
                LocationRequest locationRequest = LocationRequest.create();
                locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
                locationRequest.setInterval(10 * 1000);
                locationRequest.setFastestInterval(2 * 1000);
                builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);
                builder.setAlwaysShow(true);
                // setAlwaysShow(true) asks for the enable-location dialog even when the check
                // could otherwise skip it. When resolution is required, the dialog starts with
                // request code 194.
                Task<LocationSettingsResponse> task = client.checkLocationSettings(builder.build());
                task.addOnSuccessListener(this, new OnSuccessListener<LocationSettingsResponse>() {
                    @Override
                    public void onSuccess(LocationSettingsResponse locationSettingsResponse) {
                        Toast.makeText(CnicKyc.this, "is on", Toast.LENGTH_SHORT).show();
                    }
                }).addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        int statusCode = ((ApiException) e).getStatusCode();
                        switch (statusCode) {
                            case CommonStatusCodes.RESOLUTION_REQUIRED:
                                try {
                                    ResolvableApiException resolvable = (ResolvableApiException) e;
                                    resolvable.startResolutionForResult(CnicKyc.this, 194);
                                } catch (IntentSender.SendIntentException ex) {
                                }
                                break;
                            case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
                                Toast.makeText(CnicKyc.this, "Location settings are inadequate, and cannot be " +
                                        "fixed here. Fix in Settings.", Toast.LENGTH_LONG).show();

                        }
                    }
                });
            }
        } else {
            Toast.makeText(this, "Location permission required!", Toast.LENGTH_SHORT).show();
        }
    }

    private void fetchAddressFromLatLng(Location location) {
        Intent intent = new Intent(this, CardAddressIntentService.class);
        // The extra keys carry the "com.eldetec.digikhata" prefix and must match the keys
        // CardAddressIntentService reads. Changing them on only one side breaks the lookup.
        intent.putExtra("com.eldetec.digikhata.RECEIVER", resultReceiver);
        intent.putExtra("com.eldetec.digikhata.LOCATION_DATA_EXTRA", location);
        startService(intent);
    }

    /**
     * Built with a Handler created on the main thread in getSurveyDeviceLocation, so
     * onReceiveResult runs there and can touch views and toasts directly.
     */
    public class AddressResultReceiver extends ResultReceiver {

        AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, Bundle resultData) {
            super.onReceiveResult(resultCode, resultData);

            try {
                // A resultCode of 1 means success. Any other code is treated as an error, and the
                // same key then carries the message shown in the toast.
                if (resultCode == 1) {
                    String address = resultData.getString("com.eldetec.digikhata.RESULT_DATA_KEY");
                    if (address == null || address.isEmpty())
                        return;

                    try {
                        // Fields are separated by ",,". For example, "31.5,74.3,,m,,Town" splits
                        // into "31.5,74.3", "m" and "Town", which become latLng, email and city.
                        String[] addresses = address.split(",,");
                        if (addresses.length <= 0)
                            return;

                        String latLng = addresses[0].trim();
                        String email = addresses[1].trim();
                        // The whole unsplit string is kept in address, not just one part.
                        CnicKyc.this.address = address;
                        if (progressDialog.isShowing())
                            progressDialog.dismiss();

                        try {
                            city = addresses[2].trim();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        try {
                            // A blank third part, or no third part at all (the exception is caught
                            // above), leaves city empty or null, and it then becomes "N/A".
                            if (city == null || city.length() == 0)
                                try {
                                    city = "N/A";
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    Toast.makeText(CnicKyc.this, "Location Error:" + resultData.getString("com.eldetec.digikhata.RESULT_DATA_KEY"), Toast.LENGTH_LONG).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Scratch values shared by all three pickers, holding the zero-padded day and month of the
     * most recent selection.
     */
    private String d1, m1;

    /**
     * Opens a picker set to today's date and stores the chosen date in dob as yyyy-MM-dd. The
     * field shows the same date reformatted as "dd MMM yy".
     */
    private void chooseDateOfBirth() {
        // Get Current Date


        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog picker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month,
                                          int day) {
                        // Pads the day to two digits: day 4 becomes "04", and 15 stays "15".
                        if (day < 10) {
                            d1 = String.valueOf(day);
                            d1 = "0" + d1;
                        } else
                            d1 = String.valueOf(day);
                        // DatePicker months start at 0, so July arrives as 6 and is stored as
                        // "07".
                        month = month + 1;
                        if (month < 10) {
                            m1 = String.valueOf(month);
                            m1 = "0" + m1;
                        } else
                            m1 = String.valueOf(month);
                        // Picking July 4, 1990 yields "1990-07-04", the form that the upload's
                        // d_o_b parameter carries.
                        dob = year + "-" + m1 + "-" + d1;


                        tieDob.setText(dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", dob));


                    }
                }, mYear, mMonth, mDay);
        try {
            // startDate is never set, so the picker is always shown from the catch block
            Date startDate = null;
            picker.getDatePicker().setMaxDate(startDate.getTime());

        } catch (Exception e) {
            e.printStackTrace();
            // The message text comes from the R.string.start resource.
            picker.setMessage(getString(R.string.start));
            picker.show();

            return;
        }

    }

    /**
     * Works like chooseDateOfBirth, but stores the chosen date in issueDate and shows it in
     * tieIssueDate.
     */
    private void chooseDateOfIssue() {
        // Get Current Date


        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog picker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month,
                                          int day) {
                        if (day < 10) {
                            d1 = String.valueOf(day);
                            d1 = "0" + d1;
                        } else
                            d1 = String.valueOf(day);
                        month = month + 1;
                        if (month < 10) {
                            m1 = String.valueOf(month);
                            m1 = "0" + m1;
                        } else
                            m1 = String.valueOf(month);
                        // The yyyy-MM-dd value is what the upload sends as issueDate. The "dd MMM
                        // yy" text in the field is for display only.
                        issueDate = year + "-" + m1 + "-" + d1;
                        tieIssueDate.setText(dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", issueDate));


                    }
                }, mYear, mMonth, mDay);
        try {
            // startDate is never set, so the picker is always shown from the catch block
            Date startDate = null;
            picker.getDatePicker().setMinDate(startDate.getTime());

        } catch (Exception e) {
            e.printStackTrace();

            picker.setMessage("Date of issuence");
            picker.show();

            return;
        }

    }

    /**
     * Works like chooseDateOfIssue, but stores the chosen date in expiryDate and shows it in
     * tieDateOfExpiry.
     */
    private void chooseDateOfExpiry() {
        // Get Current Date


        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog picker = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int month,
                                          int day) {
                        if (day < 10) {
                            d1 = String.valueOf(day);
                            d1 = "0" + d1;
                        } else
                            d1 = String.valueOf(day);
                        month = month + 1;
                        if (month < 10) {
                            m1 = String.valueOf(month);
                            m1 = "0" + m1;
                        } else
                            m1 = String.valueOf(month);
                        // For example, December 31, 2030 becomes "2030-12-31". Two-digit day and
                        // month need no padding.
                        expiryDate = year + "-" + m1 + "-" + d1;
                        tieDateOfExpiry.setText(dateFormat_month_eng("yyyy-MM-dd", "dd MMM yy", expiryDate));


                    }
                }, mYear, mMonth, mDay);
        try {
            // startDate is never set, so the picker is always shown from the catch block
            Date startDate = null;
            picker.getDatePicker().setMinDate(startDate.getTime());

        } catch (Exception e) {
            e.printStackTrace();

            picker.setMessage("Select Expiry Date");
            picker.show();

            return;
        }

    }
}
