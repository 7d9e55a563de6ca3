/*
 * Collects a merchant's bank name, account number, account title and a photo of a cheque, then
 * uploads them in one multipart POST request. The cheque tap checks permissions, starts the camera
 * with a file target, and onActivityResult decodes, scales and rotates that file into bitmapHome.
 * Submit validates the inputs in order and hands off to sendPostRequest, whose overridden request
 * methods read the fields when the body is built. The bank name arrives through the static
 * bankName, which onResume copies into its field. When the intent carries "show" as true, the
 * screen instead fills its fields from SharedPreferenceClass, hides submit and ignores cheque
 * taps.
 */
package com.eldetec.digidukaan.WalletNew.CNIC_Verification;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.PayFastBankActivity;
import com.eldetec.digidukaan.WalletNew.Urls;
import com.eldetec.digidukaan.WalletNew.VolleyMultipartRequest;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.bumptech.glide.Glide;
import com.google.android.material.textfield.TextInputEditText;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Calls hasPermissions, scaleDown and rotateImageIfRequired without defining or importing them, so
 * they are inherited.
 */
public class KycBank extends ParentClass {
    ImageButton ibBack;
    RelativeLayout selectBankRv,rvCheque;
    TextInputEditText tieBankName,tieAccountNumber,tieAccountTitle;
    Button submit;
    private static final int CAMERA_REQUEST = 1888;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    private static final int PERMISSION_ALL = 1;
    /**
     * All three permissions are requested and checked as one array, so hasPermissions must report
     * all granted before the camera opens directly.
     */
    private final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Filled from the text fields only when submit passes validation, and read later by getParams
     * when Volley builds the body.
     */
    String accountNumber="",accountTitle="";
    /**
     * True only after the last capture produced a usable bitmap; onActivityResult uses it to
     * decide whether bitmapHome takes the new image.
     */
    boolean imagePick=false;
    /**
     * Static and public, so it outlives this activity and can be written from outside; this class
     * only reads it, in onResume, in submit validation and in getParams.
     */
    public static String bankName;
    /**
     * bitmap is the working image during capture processing; bitmapHome is the accepted image that
     * submit requires and the upload encodes.
     */
    Bitmap bitmap,bitmapHome;
    ImageView imvBank;
    TextView tvBank;
    boolean isShow,isSelfie;

    @Override
    protected void onResume() {

        // This runs every time the screen returns to the foreground, including after the bank list
        // opened from selectBankRv. Outside show mode, whatever bankName holds at that moment
        // replaces the field's text.
        if (!isShow && bankName!=null && bankName.length()>0) tieBankName.setText(bankName);
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kyc_bank);
        selectBankRv = findViewById(R.id.selectBankRv);
        tieBankName = findViewById(R.id.tieBankName);
        tieAccountNumber = findViewById(R.id.tieAccountNumber);
        ibBack=findViewById(R.id.ibBack);
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        tieAccountTitle = findViewById(R.id.tieAccountTitle);
        submit = findViewById(R.id.submit);
        imvBank = findViewById(R.id.imvBank);
        tvBank = findViewById(R.id.tvBank);
        rvCheque = findViewById(R.id.rvCheque);
        // In show mode the tap does nothing; otherwise the camera opens at once if every
        // permission is held, or onRequestPermissionsResult continues after the system dialog.
        rvCheque.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isShow){
                    if (hasPermissions(KycBank.this, PERMISSIONS)) {
                        dispatchTakePictureIntent(KycBank.this);
                    } else {
                        ActivityCompat.requestPermissions(KycBank.this, PERMISSIONS, PERMISSION_ALL);
                    }
                }

            }
        });


        selectBankRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Started with startActivity, so no result comes back here; a chosen bank reaches
                // this form only through the static bankName that onResume reads.
                Intent intent=new Intent(KycBank.this, PayFastBankActivity.class);
                intent.putExtra("currentbalance","100");
                intent.putExtra("from","kycBanks");
                intent.putExtra("type"," ");
                startActivity(intent);
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in a fixed order and the first failure shows its toast and stops, so
                // only one message appears per tap.
                if (bankName!=null && bankName.length()>0 ){
                    try {
                        accountNumber=tieAccountNumber.getText().toString();
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                    // Requires at least eight characters, untrimmed: "1234567" is rejected and
                    // "12345678" passes, and spaces count toward the length.
                    if (accountNumber!=null && accountNumber.length()>7 ){
                        try {
                            accountTitle=tieAccountTitle.getText().toString();
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }
                        // Trimming means a title of only spaces is rejected, but the untrimmed
                        // text is what gets sent.
                        if (accountTitle!=null && accountTitle.trim().length()>0 ){
                            // bitmapHome is the last gate, so the upload always has an image to
                            // encode.
                            if (bitmapHome!=null){
                                sendPostRequest(KycBank.this);
                            }else {
                                Toast.makeText(KycBank.this,"Please add cheque image",Toast.LENGTH_LONG).show();
                            }
                        }else {
                            Toast.makeText(KycBank.this,"Please add account title first",Toast.LENGTH_LONG).show();
                        }
                    }else {
                        Toast.makeText(KycBank.this,"Please add correct account number first",Toast.LENGTH_LONG).show();
                    }
                }else {
                    Toast.makeText(KycBank.this,"Please select Bank first",Toast.LENGTH_LONG).show();
                }
            }
        });

        Intent intent=getIntent();

        try{
            // Defaults to false, so an intent without the extra opens the editable submit form.
            isShow=intent.getBooleanExtra("show",false);
        }catch (Exception ex){
            ex.printStackTrace();
        }

        if (isShow){
            submit.setVisibility(View.GONE);
            // These locals shadow the fields of the same names, so show mode leaves the static
            // bankName and the instance accountTitle untouched.
            String chequeImage="";
            String bankName="";
            String acNumber="";
            String accountTitle="";

            try{
                chequeImage=SharedPreferenceClass.getValue("chequeImage","");
                bankName=SharedPreferenceClass.getValue("bankName","");
                acNumber=SharedPreferenceClass.getValue("bankAccount","");
                accountTitle=SharedPreferenceClass.getValue("accountTitle","");
            }catch (Exception ex){
                ex.printStackTrace();
            }

            tieBankName.setText(bankName);
            tieAccountNumber.setText(acNumber);
            tieAccountTitle.setText(accountTitle);


            // An empty saved value skips the load and leaves imvBank as the layout set it;
            // otherwise Glide shows the placeholder while loading and the icon on failure.
            if (chequeImage!=null && chequeImage.length()>0){
                Glide.with(this)
                        .load(chequeImage)
                        .centerCrop()
                        .placeholder(R.drawable.load)
                        .error(R.drawable.ic_baseline_image_24)
                        .into(imvBank);
            }
        }
    }

    /**
     * Ignores every argument and only shows a toast.
     */
    public void closeShet(String one, String type, String accountName, double balance, int bankId, String imei_no) {
        Toast.makeText(this, "Received", Toast.LENGTH_LONG).show();
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String imageFileName = "JPEG_" + System.currentTimeMillis() + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // createTempFile adds its own random part between prefix and suffix, so repeated captures
        // in the same millisecond still get distinct files; a null directory falls back to the
        // default temp directory.
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Kept in an application-wide static because the camera writes to the file given in
        // EXTRA_OUTPUT and returns no image data, so onActivityResult must find the file by this
        // path.
        MyApplication.cameraPhotoPath = image.getAbsolutePath();
        return image;
    }
    private void dispatchTakePictureIntent(Context context) {

        try {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // With no camera app installed the method silently does nothing.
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


                    // getUriForFile throws if the authority has no matching provider declaration;
                    // the outer catch turns that into the "Camera Error!" toast.
                    Uri photoURI = FileProvider.getUriForFile(this,
                            "com.eldetec.digidukaan.fileprovider",
                            photoFile);

                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    // Request code 0 is the value onActivityResult tests for.
                    startActivityForResult(takePictureIntent, 0);
                }
            }

        }catch (Exception e){
            Toast.makeText(context,"Camera Error! "+e, Toast.LENGTH_SHORT).show();
        }

    }



    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera permission is rechecked, so refusing the storage permissions does not
        // stop the camera from opening.
        if (requestCode == PERMISSION_ALL && !isShow
                && ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            dispatchTakePictureIntent(KycBank.this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                // With no recorded path the capture cannot be read and the user sees an error
                // toast.
                if (MyApplication.cameraPhotoPath != null && !MyApplication.cameraPhotoPath.isEmpty()) {
                    Uri selectedImage = Uri.fromFile(new File(MyApplication.cameraPhotoPath));
                    Bitmap imageBitmap = null;
                    try {
                        // A read failure leaves imageBitmap null, which falls into the branch that
                        // clears imagePick.
                        imageBitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), selectedImage);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (imageBitmap != null) {
                        bitmap = scaleDown(imageBitmap, 1024, true);
                        if (bitmap != null) {
                            try {
                                // If rotation throws, the scaled but unrotated bitmap is kept and
                                // still accepted.
                                bitmap = rotateImageIfRequired(bitmap, selectedImage);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // A JPEG copy is written to internal storage under one fixed name,
                            // overwritten on each capture; write failures are only logged and do
                            // not reject the image.
                            File path = getFilesDir();
                            File file = new File(path, "didukaantemp.jpg");
                            try {
                                FileOutputStream stream = new FileOutputStream(file);
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                                stream.flush();
                                stream.close();
                            } catch (Exception e) {
                                Log.e(this.getClass().getSimpleName(), "Error writing bitmap", e);
                            }
                            imagePick=true;

                        } else
                        {
                            imagePick=false;
                        }
                    } else {
                        imagePick=false;
                    }

                    // If decoding or scaling fails, bitmapHome is cleared so no earlier image is
                    // shown or uploaded.
                    bitmapHome=imagePick ? bitmap : null;
                    imvBank.setImageBitmap(bitmapHome);
                }else {
                    imagePick=false;
                    Toast.makeText(this,"Error!\nSelect image from gallery.",Toast.LENGTH_SHORT).show();
                }
            } else {
                // A cancelled capture clears imagePick but leaves bitmapHome as it was, so an
                // earlier accepted image stays shown and will still be uploaded.
                imagePick=false;
            }
        }

    }

    /**
     * Reads the phone number and stored credentials once, so later changes to them do not reach
     * this request.
     */
    public void sendPostRequest(Context context){
        String phone=NewOTPActivity.getPREF_PhoneNumber(this);

        ProgressDialog progressDialog=new ProgressDialog(KycBank.this);
        progressDialog.setMessage("Uploading...");
        progressDialog.setTitle("Please wait");
        // The dialog cannot be dismissed by the user, so each success, error and parse-failure
        // branch dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        String androidId=SharedPreferenceClass.getValue("androidId","");
        String atUserId=SharedPreferenceClass.getValue("atUserId","");
        // The stored token is sent with a "Bearer " prefix in the Authorization header built by
        // getHeaders.
        String atToken="Bearer "+SharedPreferenceClass.getValue("atToken","");

        String url = Urls.urls + "api/updateBankInfo";



        VolleyMultipartRequest postRequest = new VolleyMultipartRequest(Request.Method.POST, url,
                new com.android.volley.Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {

                        // Decodes the body with the platform default charset before parsing it as
                        // JSON.
                        String resultResponse = new String(response.data);
                        // parse success output
                        try {
                            JSONObject jsonObject= new JSONObject(resultResponse);

                            int codeResult=jsonObject.getInt("code");
                            String messageResult = jsonObject.getString("message");

                            // Only code 200 marks the three profile flags as done and closes the
                            // screen; 404 and every other code show the server message and keep
                            // the form open for another try.
                            if (codeResult==200){
                                progressDialog.dismiss();
                                SharedPreferenceClass.setBooleanValue("isPersonalInformationAdded", true);
                                SharedPreferenceClass.setBooleanValue("isBusinessInformationAdded", true);
                                SharedPreferenceClass.setBooleanValue("isBankInformation", true);
                                finish();

                            }else if (codeResult==404){
                                progressDialog.dismiss();
                                Toast.makeText(context,"Error: "+messageResult,Toast.LENGTH_SHORT).show();

                            }else {
                                progressDialog.dismiss();
                                Toast.makeText(context,"Error: "+messageResult,Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                            Toast.makeText(context,"Response parsing error",Toast.LENGTH_SHORT).show();
                            // A body without an integer "code" or a string "message" also ends
                            // here, since getInt and getString throw JSONException.
                            return;
                        }

                    }
                },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        error.printStackTrace();
                        try{
                            progressDialog.dismiss();
                        }catch (Exception ex){
                            ex.printStackTrace();
                        }

                        Toast.makeText(context,"Request error",Toast.LENGTH_SHORT).show();

                    }
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                params.put("userId",atUserId);
                params.put("bankName", bankName);
                params.put("bankAccount", accountNumber);
                params.put("accountTitle", accountTitle);
                params.put("system", "digidokaan");
                params.put("userMobile", phone);
                params.put("source", "android");
                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                // The part is named with a .png extension to match the PNG encoding in
                // getFileDataFromDrawable.
                params.put("chequeImage", new DataPart("file_chequeImage.png",getFileDataFromDrawable(bitmapHome)));
                return params;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("Authorization", atToken);
                return headers;
            }
        };

        RequestQueue mRequestQueue = MyApplication.getRequestQueue(context);
        // A 300000 ms timeout with zero retries gives one attempt of up to five minutes before
        // onErrorResponse runs.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(300000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Caching is off so the response to a previous submission is never reused.
        postRequest.setShouldCache(false);
        mRequestQueue.add(postRequest);
    }

    /**
     * PNG is lossless, so Android ignores the quality value of 50 and the full scaled bitmap is
     * encoded; the result can be much larger than the JPEG copy written in onActivityResult.
     */
    public byte[] getFileDataFromDrawable(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 50, byteArrayOutputStream);
        return byteArrayOutputStream.toByteArray();
    }
}
