/*
 * Collects a shop's business details (name, a duration text, owned or rented, and up to five
 * photos) and uploads them as one multipart POST. Tapping a photo tile sets one of five slot flags
 * and then either asks for permissions or starts the camera, which writes into a temp file whose
 * path is kept in MyApplication.cameraPhotoPath. onActivityResult decodes that file, scales and
 * rotates it, and stores it in the bitmap field of whichever slot is flagged. The submit handler
 * checks the required inputs in a fixed order before submitData sends the text fields, the images
 * and a bearer token through Volley. When started with the "show" extra, the screen instead
 * displays stored values from SharedPreferenceClass, hides submit and ignores tile taps.
 */
package com.eldetec.digidukaan.WalletNew.CNIC_Verification;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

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
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.Urls;
import com.eldetec.digidukaan.WalletNew.VolleyMultipartRequest;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputEditText;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BusinessInformationKyc extends ParentClass {
    /**
     * Request code passed to requestPermissions; onRequestPermissionsResult only reacts to this
     * value.
     */
    private static final int PERMISSION_ALL = 1;
    private static final int CAMERA_REQUEST = 1888;
    /**
     * Asked for as one batch; only the camera grant is checked afterwards before the camera is
     * launched.
     */
    private final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    ImageButton ibBack;
    TextInputEditText tieBusinessName, tieDuration;
    RadioGroup radioGroup;
    /**
     * name is prefilled from Dashboard in onCreate and re-read at submit; shopOwnerShip starts as
     * "owned" so the upload has a value even if the radio group is never touched.
     */
    String name = "", shopOwnerShip = "owned", duration = "";
    Button submit;
    RelativeLayout rvUtility, rvInside, rvOutside, rvVisiting, rvNtn;
    ImageView imvUtility, imvInside, imvOutside, imvVisiting, imvNtn;
    /**
     * Slot flags: each tile handler sets its own flag true and the other four false, so
     * onActivityResult knows which bitmap field and ImageView the next photo belongs to.
     */
    boolean isInside, isOutside, isUtility, isVisiting, isNtn;

    public static Bitmap bitmapBack, bitmapFront;


    /**
     * True in view-only mode; every tile handler tests it at click time, so reading it after the
     * listeners are registered still takes effect.
     */
    boolean isShow = false;
    /**
     * Records whether the last camera result produced a usable bitmap; set on every result branch
     * in onActivityResult.
     */
    boolean imagePick = false;
    /**
     * Working copy of the last captured photo; it is copied into one of the per-slot fields below.
     */
    Bitmap bitmap;

    /**
     * One bitmap per upload part; a null entry means no photo has been taken for that slot, which
     * blocks submit for outside, inside and utility.
     */
    Bitmap bitmapUtility, bitmapInside, bitmapOutside, bitmapVisiting, bitmapNtn;

    /**
     * Builds a new bitmap rotated by degree with filtering on (a 1024x768 image at 90 degrees
     * comes out 768x1024), then recycles the source, so callers must use only the returned bitmap
     * afterwards.
     */
    private static Bitmap rotateImage(Bitmap img, int degree) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        Bitmap rotatedImg = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
        img.recycle();
        return rotatedImg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must provide every id looked up below; findViewById returns null for a
        // missing id and the listener calls would then throw.
        setContentView(R.layout.activity_personal_information_kyc);

        rvOutside = findViewById(R.id.rvOutside);
        rvInside = findViewById(R.id.rvInside);
        rvUtility = findViewById(R.id.rvUtility);
        rvVisiting = findViewById(R.id.rvVisiting);
        imvOutside = findViewById(R.id.imvOutside);
        imvInside = findViewById(R.id.imvInside);
        imvUtility = findViewById(R.id.imvUtility);
        imvVisiting = findViewById(R.id.imvVisiting);
        // Prefills the business name from Dashboard's stored name; the user may overwrite it
        // before submit.
        name = Dashboard.getPREF_NAME(BusinessInformationKyc.this);

        imvNtn = findViewById(R.id.imvNtn);
        rvNtn = findViewById(R.id.rvNtn);

        tieDuration = findViewById(R.id.tieDuration);
        tieBusinessName = findViewById(R.id.tieBusinessName);

        ibBack = findViewById(R.id.ibBack);

        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tieBusinessName.setText(name);

        submit = findViewById(R.id.submit);
        // Validation stops at the first failure and reports only that one: name, then duration,
        // then the outside, inside and utility photos; the NTN and visiting card photos are
        // optional.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    // getText() can be null on an edit text, so the read is guarded; on failure
                    // name keeps its previous value and the length check below decides.
                    name = tieBusinessName.getText().toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (name != null && name.length() > 0) {
                    try {
                        duration = tieDuration.getText().toString();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (duration != null && duration.length() > 0) {
                        if (bitmapOutside != null) {
                            if (bitmapInside != null) {
                                if (bitmapUtility != null) {
                                    submitData();
                                } else {
                                    Toast.makeText(BusinessInformationKyc.this, "Utility Bill is Required", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                Toast.makeText(BusinessInformationKyc.this, "Shop Image Inside is Required", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(BusinessInformationKyc.this, "Shop Image Outside is Required", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        tieDuration.setError("Required");
                    }
                } else {
                    tieBusinessName.setError("Required");
                }
            }
        });
        radioGroup = findViewById(R.id.radioGroup);
        // Any checked id other than rented maps to "owned", so the upload only ever sends one of
        // these two strings.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.rented) {
                    shopOwnerShip = "rented";
                } else {
                    shopOwnerShip = "owned";
                }
            }
        });
        // In view-only mode the tap does nothing; otherwise the flag chosen here persists across
        // the permission dialog, so a later grant still routes the photo to this slot.
        rvNtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isShow) {
                    isNtn = true;
                    isOutside = false;
                    isInside = false;
                    isUtility = false;
                    isVisiting = false;
                    // When permissions are missing, the tap asks for them; the camera starts
                    // once the camera permission is granted (onRequestPermissionsResult).
                    if (!hasPermissions(BusinessInformationKyc.this, PERMISSIONS)) {
                        ActivityCompat.requestPermissions(BusinessInformationKyc.this, PERMISSIONS, PERMISSION_ALL);
                    } else {
                        dispatchTakePictureIntent(BusinessInformationKyc.this);
                    }
                }
            }
        });
        // Same flow as the NTN tile, targeting the outside-shop slot.
        rvOutside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isShow) {
                    isOutside = true;
                    isInside = false;
                    isUtility = false;
                    isVisiting = false;
                    isNtn = false;
                    if (!hasPermissions(BusinessInformationKyc.this, PERMISSIONS)) {
                        ActivityCompat.requestPermissions(BusinessInformationKyc.this, PERMISSIONS, PERMISSION_ALL);
                    } else {
                        dispatchTakePictureIntent(BusinessInformationKyc.this);
                    }
                }
            }
        });
        // Same flow, targeting the inside-shop slot.
        rvInside.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isShow) {
                    isOutside = false;
                    isInside = true;
                    isUtility = false;
                    isVisiting = false;
                    isNtn = false;
                    if (!hasPermissions(BusinessInformationKyc.this, PERMISSIONS)) {
                        ActivityCompat.requestPermissions(BusinessInformationKyc.this, PERMISSIONS, PERMISSION_ALL);
                    } else {
                        dispatchTakePictureIntent(BusinessInformationKyc.this);
                    }
                }
            }
        });
        // Same flow, targeting the utility bill slot.
        rvUtility.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isShow) {
                    isOutside = false;
                    isInside = false;
                    isUtility = true;
                    isVisiting = false;
                    isNtn = false;
                    if (!hasPermissions(BusinessInformationKyc.this, PERMISSIONS)) {
                        ActivityCompat.requestPermissions(BusinessInformationKyc.this, PERMISSIONS, PERMISSION_ALL);
                    } else {
                        dispatchTakePictureIntent(BusinessInformationKyc.this);
                    }
                }
            }
        });
        // Same flow, targeting the visiting card slot.
        rvVisiting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isShow) {
                    isOutside = false;
                    isInside = false;
                    isUtility = false;
                    isVisiting = true;
                    isNtn = false;
                    if (!hasPermissions(BusinessInformationKyc.this, PERMISSIONS)) {
                        ActivityCompat.requestPermissions(BusinessInformationKyc.this, PERMISSIONS, PERMISSION_ALL);
                    } else {
                        dispatchTakePictureIntent(BusinessInformationKyc.this);
                    }
                }
            }
        });


        Intent intent = getIntent();
        try {
            // Defaults to false, so a normal launch without the extra opens the editable form.
            isShow = intent.getBooleanExtra("show", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // View-only mode: hides submit and fills the fields and images from values saved in
        // SharedPreferenceClass, with "" when a key is absent.
        if (isShow) {
            submit.setVisibility(View.GONE);

            String businessName = SharedPreferenceClass.getValue("businessName", "");
            tieBusinessName.setText(businessName);
            String duration = SharedPreferenceClass.getValue("duration", "");
            tieDuration.setText(duration);

            String shopOwnership = SharedPreferenceClass.getValue("shopOwnership", "");
            String businessImageOutside = SharedPreferenceClass.getValue("businessImageOutside", "");
            String businessImageInside = SharedPreferenceClass.getValue("businessImageInside", "");
            String utilityBill = SharedPreferenceClass.getValue("utilityBill", "");
            String visitingCardImage = SharedPreferenceClass.getValue("visitingCardImage", "");
            String ntnImage = SharedPreferenceClass.getValue("ntnImage", "");

            if (shopOwnership != null && shopOwnership.equals("rented")) {

            } else {

            }
            // Each image is loaded only when its stored string is non-empty; Glide shows the load
            // drawable while fetching and the image icon if loading fails.
            if (businessImageOutside != null && businessImageOutside.length() > 0) {
                Glide.with(BusinessInformationKyc.this)
                        .load(businessImageOutside)
                        .centerCrop()
                        .placeholder(R.drawable.load)
                        .error(R.drawable.ic_baseline_image_24)
                        .into(imvOutside);
            }
            if (businessImageInside != null && businessImageInside.length() > 0) {
                Glide.with(BusinessInformationKyc.this)
                        .load(businessImageInside)
                        .centerCrop()
                        .placeholder(R.drawable.load)
                        .error(R.drawable.ic_baseline_image_24)
                        .into(imvInside);
            }
            if (utilityBill != null && utilityBill.length() > 0) {
                Glide.with(BusinessInformationKyc.this)
                        .load(utilityBill)
                        .centerCrop()
                        .placeholder(R.drawable.load)
                        .error(R.drawable.ic_baseline_image_24)
                        .into(imvUtility);
            }
            if (visitingCardImage != null && visitingCardImage.length() > 0) {
                Glide.with(BusinessInformationKyc.this)
                        .load(visitingCardImage)
                        .centerCrop()
                        .placeholder(R.drawable.load)
                        .error(R.drawable.ic_baseline_image_24)
                        .into(imvVisiting);
            }
            if (ntnImage != null && ntnImage.length() > 0) {
                Glide.with(BusinessInformationKyc.this)
                        .load(ntnImage)
                        .centerCrop()
                        .placeholder(R.drawable.load)
                        .error(R.drawable.ic_baseline_image_24)
                        .into(imvNtn);
            }

        }

    }

    private void submitData() {

        // Non-cancelable so the user cannot leave the dialog while the upload runs; both the
        // success and error listeners dismiss it.
        final ProgressDialog progressDialog = new ProgressDialog(BusinessInformationKyc.this);
        progressDialog.setMessage("Uploading...");
        progressDialog.setTitle("Please wait");
        progressDialog.setCancelable(false);
        progressDialog.show();
        final String PREF_PhoneNumber = NewOTPActivity.getPREF_PhoneNumber(BusinessInformationKyc.this);
        String androidId = SharedPreferenceClass.getValue("androidId", "");
        String atUserId = SharedPreferenceClass.getValue("atUserId", "");
        // Produces "Bearer <atToken>"; with no stored token the header is just "Bearer ".
        String Bearer = "Bearer" + " " + SharedPreferenceClass.getValue("atToken", "");

        String URL = Urls.urls + "api/updateBusinessInfo";
        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(Request.Method.POST, URL,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        try {
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The body is read as JSON carrying code, status and, on non-200 codes,
                        // message; a missing key or non-JSON body throws JSONException and shows
                        // the parsing-error toast.
                        String strResponse = new String(response.data);
                        try {
                            // Parse the response JSON string
                            JSONObject jsonResponse = new JSONObject(strResponse);

                            // Get the integer value from the JSON object
                            int statusCode = jsonResponse.getInt("code");
                            String status = jsonResponse.getString("status");

                            // Success needs both code 200 and a status matching "success" in any
                            // case, e.g. {"code":200,"status":"Success"}; then both completion
                            // flags are stored and the screen closes.
                            if (statusCode == 200) {
                                if (status.equalsIgnoreCase("success")) {
                                    Toast.makeText(BusinessInformationKyc.this, "Data Uploaded Successfully", Toast.LENGTH_SHORT).show();
                                    SharedPreferenceClass.setBooleanValue("isPersonalInformationAdded", true);
                                    SharedPreferenceClass.setBooleanValue("isBusinessInformationAdded", true);
                                    finish();
                                } else {
                                    Toast.makeText(BusinessInformationKyc.this, "Some thing went wrong please try again later", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // Non-200 code: the server's message is appended to the toast, and
                                // the form stays open for another try.
                                String message = jsonResponse.getString("message");
                                Toast.makeText(BusinessInformationKyc.this, "Something went wrong please try again later. Error: " + message, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Toast.makeText(BusinessInformationKyc.this, "Response parsing error", Toast.LENGTH_SHORT).show();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Network or HTTP failures come here instead of onResponse; the form stays filled
                // so the user can resubmit.
                Toast.makeText(BusinessInformationKyc.this, "Something went wrong please try again later. Error: " + error.getMessage(), Toast.LENGTH_SHORT).show();
                error.printStackTrace();

            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("userId", atUserId);
                params.put("businessName", name);
                params.put("shopOwnership", shopOwnerShip);
                params.put("duration", duration);
                params.put("system", "digidokaan");
                params.put("source", "android");
                params.put("userMobile", PREF_PhoneNumber);
                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                // A slot whose bitmap is null makes compress throw a NullPointerException, which
                // the catch swallows, so that part is simply left out; the optional NTN and
                // visiting card parts are omitted this way.
                Map<String, DataPart> params = new HashMap<>();
                try {
                    params.put("ntnImage", new DataPart("file_ntnImage.png", getFileDataFromDrawable(bitmapNtn)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    params.put("utilityBill", new DataPart("file_utilityBill.png", getFileDataFromDrawable(bitmapUtility)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    params.put("visitingCardImage", new DataPart("file_visitingCardImage.png", getFileDataFromDrawable(bitmapVisiting)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    params.put("businessImageInside", new DataPart("file_businessImageInside.png", getFileDataFromDrawable(bitmapInside)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    params.put("businessImageOutside", new DataPart("file_businessImageOutside.png", getFileDataFromDrawable(bitmapOutside)));
                } catch (Exception e) {
                    e.printStackTrace();
                }


                return params;
            }


            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Only the Authorization header is set here.
                Map<String, String> params = new HashMap<>();
                params.put("Authorization", Bearer);
                return params;
            }
        };

        RequestQueue queue = MyApplication.getRequestQueue(BusinessInformationKyc.this);
        // 300 * 1000 = 300000 ms, so one attempt with a five-minute timeout and zero retries,
        // which keeps a slow multipart upload from being sent twice.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(300 * 1000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is turned off so the POST is always sent to the server.
        multipartRequest.setShouldCache(false);
        queue.add(multipartRequest);

    }

    /**
     * Sizes the array from File.length(), which is 0 for a missing file, giving an empty array;
     * read errors are printed and the array is returned as it stands.
     */
    private byte[] getFileDataFromDrawable(String path) {
        File imagefile = new File(path);

        byte[] bArray = new byte[(int) imagefile.length()];
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(imagefile);
            fis.read(bArray);
            fis.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return bArray;
    }

    /**
     * Used for every upload part; PNG is lossless, so the quality argument of 50 has no effect on
     * the bytes.
     */
    public byte[] getFileDataFromDrawable(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 50, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Same PNG encoding as above; the 80 is likewise ignored by the PNG encoder.
     */
    public byte[] getFileDataFromDrawable2(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    public byte[] getFileDataFromDrawable3(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Creates a unique file named JPEG_<millis>_<random>.jpg in the app's external Pictures
     * directory for the camera to write into.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String imageFileName = "JPEG_" + System.currentTimeMillis() + "_";
        // getExternalFilesDir is app-specific storage, so no storage permission is needed to write
        // here.
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Remember the path so the camera result can be read back
        MyApplication.cameraPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * The camera app writes the full-size photo into the file behind EXTRA_OUTPUT instead of
     * returning a thumbnail, and onActivityResult reads it back from
     * MyApplication.cameraPhotoPath.
     */
    private void dispatchTakePictureIntent(Context ctx) {
        Intent takePictureIntent;
        try {
            takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // Ensure that there's a camera activity to handle the intent
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                // Create the File where the photo should go
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                } catch (IOException ex) {
                    // Error occurred while creating the File
                }
                // Continue only if the File was successfully created
                if (photoFile != null) {
                    // The authority string must match the FileProvider declared in the app
                    // manifest, or getUriForFile throws and the catch below shows the camera error
                    // toast.
                    Uri photoURI = FileProvider.getUriForFile(this, "com.eldetec.digidukaan.fileprovider", photoFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    // Request code 0 is the value onActivityResult matches on.
                    startActivityForResult(takePictureIntent, 0);
                }
            }
        } catch (Exception e) {
            Toast.makeText(ctx, "Camera Error! " + e, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Launches the camera once the camera permission is granted, even if the storage
        // permissions were refused, and never in view-only mode.
        if (requestCode == PERMISSION_ALL && !isShow
                && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            dispatchTakePictureIntent(BusinessInformationKyc.this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only camera results (request code 0) are handled; a cancelled capture just clears
        // imagePick and keeps any earlier photo.
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                // The path comes from the static field set in createImageFile, so it points at the
                // most recently created capture file.
                if (MyApplication.cameraPhotoPath != null && !MyApplication.cameraPhotoPath.isEmpty()) {
                    Uri selectedImage = Uri.fromFile(new File(MyApplication.cameraPhotoPath));
                    Bitmap bitmap = null;
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    if (bitmap != null) {
                        //resize image
                        this.bitmap = scaleDown(bitmap, 1024, true);

                        // do Rotation
                        try {
                            this.bitmap = rotateImageIfRequired(this.bitmap, selectedImage);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        if (this.bitmap != null) {

                            File file = null;

                            // A JPEG copy at quality 100 is written to a fixed name in internal
                            // storage, overwriting the copy from the previous capture; a write
                            // failure is only logged and the in-memory bitmap is still used.
                            file = new File(getFilesDir(), "didukaantemp.jpg");
                            try {
                                OutputStream fOut = new FileOutputStream(file);
                                this.bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                                fOut.flush();
                                fOut.close();
                            } catch (Exception e) {
                                Log.e(getClass().getSimpleName(), "Error writing bitmap", e);
                            }

                            imagePick = true;
                        } else {
                            imagePick = false;
                        }
                    } else {
                        // A failed decode sets the working bitmap to null, and the slot assignment
                        // below then clears that slot's earlier photo too.
                        this.bitmap = null;
                        imagePick = false;
                    }

                    // The first true flag decides the slot; since each tile handler sets only one,
                    // exactly one branch runs after a tap.
                    if (isOutside) {
                        bitmapOutside = this.bitmap;
                        imvOutside.setScaleType(ImageView.ScaleType.FIT_XY);
                        imvOutside.setImageBitmap(bitmapOutside);
                    } else if (isNtn) {
                        imvNtn.setScaleType(ImageView.ScaleType.FIT_XY);
                        bitmapNtn = this.bitmap;
                        imvNtn.setImageBitmap(bitmapNtn);
                    } else if (isInside) {
                        imvInside.setScaleType(ImageView.ScaleType.FIT_XY);
                        bitmapInside = this.bitmap;
                        imvInside.setImageBitmap(bitmapInside);
                    } else if (isUtility) {
                        imvUtility.setScaleType(ImageView.ScaleType.FIT_XY);
                        bitmapUtility = this.bitmap;
                        imvUtility.setImageBitmap(bitmapUtility);
                    } else if (isVisiting) {
                        imvVisiting.setScaleType(ImageView.ScaleType.FIT_XY);
                        bitmapVisiting = this.bitmap;
                        imvVisiting.setImageBitmap(bitmapVisiting);
                    }

                } else {
                    imagePick = false;
                    // No stored capture path means there is no file to read, so nothing is decoded
                    // and the user is told with a toast.
                    Toast.makeText(this, "Error!\nSelect image from gallery.", Toast.LENGTH_SHORT).show();
                }
            } else {
                imagePick = false;
            }
        }

    }
}
