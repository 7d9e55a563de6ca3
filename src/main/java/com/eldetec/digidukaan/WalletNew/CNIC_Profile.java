/*
 * Lets the user take three photos with the camera, the CNIC front, the CNIC back and a profile
 * picture, preview them, and upload all three in one multipart POST. At start the previews are
 * filled from image addresses kept in shared preferences. A tap on a slot opens the camera with
 * request code 0, 1 or 2 once permissions are granted. createImageFile leaves the photo path in
 * MyApplication.cameraPhotoPath, and onActivityResult reads it back into the static bitmap,
 * bitmap2 or bitmap3. The update button fills any empty slot from its preview, asks for
 * confirmation, and then sendcard posts the images; onDestroy cancels the request by its tag.
 */
package com.eldetec.digidukaan.WalletNew;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.eldetec.digidukaan.wallet.Model.ImageModel;
import com.bumptech.glide.Glide;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CNIC_Profile extends ParentClass {

    /**
     * Slot images: bitmap is the front, bitmap2 the back and bitmap3 the profile photo. They are
     * static, so they belong to the class and not to one screen instance, and onCreate never
     * resets them.
     */
    private static Bitmap bitmap, bitmap3, bitmap2;
    ImageView frontpic, backpic, profilepic, btn_back;
    LinearLayout linearfront, linearback, linaerprofile;
    Button btnupdate;
    String atUserId;
    ProgressDialog progressDialog;
    /**
     * Request code for the permission dialog; onRequestPermissionsResult only reacts to this code.
     */
    private static final int PERMISSION_ALL = 1;
    /**
     * Both permissions are asked for together, and a slot tap opens the camera only when every one
     * of them is granted.
     */
    private final String[] PERMISSIONS = {
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    public boolean Minimize = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile2);

        progressDialog = new ProgressDialog(this);
        frontpic = findViewById(R.id.frontpic);
        backpic = findViewById(R.id.backpic);
        profilepic = findViewById(R.id.profilepic);
        btn_back = findViewById(R.id.btn_back);
        linearfront = findViewById(R.id.linearfront);
        linearback = findViewById(R.id.linearback);
        btnupdate = findViewById(R.id.btnupdate);
        linaerprofile = findViewById(R.id.linaerprofile);

        // Stored image addresses. Each preview is loaded only when its value is non-empty and is
        // not the literal text "null"; otherwise the ImageView keeps what the layout gave it.
        String cnic_front = SharedPreferenceClass.getValue("cnic_front", "");
        String cnic_back = SharedPreferenceClass.getValue("cnic_back", "");
        String profile_pic = SharedPreferenceClass.getValue("profile_pic", "");

        if (cnic_front != null && !cnic_front.isEmpty() && !cnic_front.equals("null"))
            Glide.with(CNIC_Profile.this).load(cnic_front).into(frontpic);
        if (cnic_back != null && !cnic_back.isEmpty() && !cnic_back.equals("null"))
            Glide.with(CNIC_Profile.this).load(cnic_back).into(backpic);
        if (profile_pic != null && !profile_pic.isEmpty() && !profile_pic.equals("null"))
            Glide.with(CNIC_Profile.this).load(profile_pic).into(profilepic);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The three slot listeners differ only in the page code they pass: "0" front, "1" back,
        // "2" profile. Without all permissions a tap only asks for them, so after granting the
        // user must tap the slot again to open the camera.
        linearfront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!hasPermissions(CNIC_Profile.this, PERMISSIONS)) {
                    Minimize = false;
                    ActivityCompat.requestPermissions(CNIC_Profile.this, PERMISSIONS, PERMISSION_ALL);
                } else {
                    Minimize = false;
                    dispatchTakePictureIntent(CNIC_Profile.this, "0");
                }
            }
        });
        linearback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!hasPermissions(CNIC_Profile.this, PERMISSIONS)) {
                    Minimize = false;
                    ActivityCompat.requestPermissions(CNIC_Profile.this, PERMISSIONS, PERMISSION_ALL);
                } else {
                    Minimize = false;
                    dispatchTakePictureIntent(CNIC_Profile.this, "1");
                }
            }
        });
        linaerprofile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!hasPermissions(CNIC_Profile.this, PERMISSIONS)) {
                    Minimize = false;
                    ActivityCompat.requestPermissions(CNIC_Profile.this, PERMISSIONS, PERMISSION_ALL);
                } else {
                    Minimize = false;
                    dispatchTakePictureIntent(CNIC_Profile.this, "2");
                }
            }
        });


        btnupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A slot not captured in this session is replaced by an ARGB_8888 copy of the
                // image the ImageView currently shows. That way the upload always carries three
                // parts.
                Drawable drawable1 = frontpic.getDrawable();
                Drawable drawable2 = backpic.getDrawable();
                Drawable drawable3 = profilepic.getDrawable();

                if (bitmap == null)
                    bitmap = drawToBitmap(drawable1);
                if (bitmap2 == null)
                    bitmap2 = drawToBitmap(drawable2);

                if (bitmap3 == null)
                    bitmap3 = drawToBitmap(drawable3);


                if (bitmap != null && bitmap2 != null && bitmap3 != null) {
                    // The upload starts only from the dialog's confirm button. Cancel keeps the
                    // slots as filled above, so a later tap reuses those copies instead of
                    // redrawing them.
                    final Dialog dialog = new Dialog(CNIC_Profile.this);
                    dialog.setContentView(R.layout.dialog_update_confirm);
                    TextView update = dialog.findViewById(R.id.btnupdate);
                    TextView Cancel = dialog.findViewById(R.id.btnClose);
                    update.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            sendcard();
                        }
                    });
                    Cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    Toast.makeText(CNIC_Profile.this, "Select Image", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Opens the system camera so the photo is written into a new app file, and uses the page code
     * as the request code for onActivityResult. Nothing happens when no camera app resolves, when
     * the file cannot be created, or when page is not "0", "1" or "2". Any exception in this path,
     * such as FileProvider rejecting the file, ends in a "Camera Error!" toast.
     */
    private void dispatchTakePictureIntent(Context context, String page) {
        try {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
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
                    Uri photoURI;
                    // The content Uri lets the camera app write into the app-specific file. This
                    // authority string must match the FileProvider the app declares, or
                    // getUriForFile throws.
                    photoURI = FileProvider.getUriForFile(this,
                            "com.eldetec.digidukaan.fileprovider",
                            photoFile);
                    if (page != null && page.equals("0")) {
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        startActivityForResult(takePictureIntent, 0);
                    } else if (page != null && page.equals("1")) {
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        startActivityForResult(takePictureIntent, 1);
                    } else if (page != null && page.equals("2")) {
                        // Front-camera hints for the profile photo. These extras are not platform
                        // constants, so a camera app may ignore them.
                        takePictureIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                        takePictureIntent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
                        takePictureIntent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        startActivityForResult(takePictureIntent, 2);
                    }
                }
            }
        } catch (Exception ex) {
            Toast.makeText(context, "Camera Error!", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Creates an empty .jpg in the app-specific Pictures directory. createTempFile adds a unique
     * part between the "JPEG_<millis>_" prefix and the suffix, so two taps in the same millisecond
     * still get separate files.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String imageFileName = "JPEG_" + System.currentTimeMillis() + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Remember the path so onActivityResult can read the captured photo
        MyApplication.cameraPhotoPath = image.getAbsolutePath();
        return image;
    }

    /**
     * Turns a finished capture into the slot chosen by the request code. Every branch reads the
     * one shared path left by the latest createImageFile call, so the result must come from the
     * most recent launch. A capture whose result is not RESULT_OK leaves the slot and its preview
     * untouched.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Holds the full-size decode for whichever branch runs.
        Bitmap bitmap1 = null;
        if (requestCode == 0) {
            if (resultCode == RESULT_OK) {
                Minimize = false;
                if (MyApplication.cameraPhotoPath != null && !MyApplication.cameraPhotoPath.isEmpty()) {
                    File file = new File(MyApplication.cameraPhotoPath);
                    Uri myUri = Uri.fromFile(file);
                    try {
                        // A failed decode leaves bitmap1 null and skips the branch. If scaleDown
                        // throws, the assignment never happens, so the slot keeps its previous
                        // value and that value is shown again.
                        bitmap1 = MediaStore.Images.Media.getBitmap(this.getContentResolver(), myUri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (bitmap1 != null) {
                        try {
                            bitmap = scaleDown(bitmap1, 800, myUri, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (bitmap != null) {
                            ImageModel model = new ImageModel();
                            model.setBitmap(bitmap);
                            frontpic.setImageBitmap(bitmap);
                        }
                    }
                } else {
                    Toast.makeText(CNIC_Profile.this, "Error!\nSelect image from gallery.", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                Minimize = false;
                if (MyApplication.cameraPhotoPath != null && !MyApplication.cameraPhotoPath.isEmpty()) {
                    File file = new File(MyApplication.cameraPhotoPath);
                    Uri myUri = Uri.fromFile(file);
                    try {
                        bitmap1 = MediaStore.Images.Media.getBitmap(this.getContentResolver(), myUri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (bitmap1 != null) {
                        try {
                            bitmap2 = scaleDown(bitmap1, 800, myUri, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (bitmap2 != null) {
                            ImageModel model = new ImageModel();
                            model.setBitmap(bitmap2);
                            backpic.setImageBitmap(bitmap2);
                        }
                    }
                } else {
                    Toast.makeText(CNIC_Profile.this, "Error!\nSelect image from gallery.", Toast.LENGTH_SHORT).show();
                }
            }
        } else if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                Minimize = false;
                if (MyApplication.cameraPhotoPath != null && !MyApplication.cameraPhotoPath.isEmpty()) {
                    File file = new File(MyApplication.cameraPhotoPath);
                    Uri myUri = Uri.fromFile(file);
                    try {
                        bitmap1 = MediaStore.Images.Media.getBitmap(this.getContentResolver(), myUri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (bitmap1 != null) {
                        try {
                            bitmap3 = scaleDown(bitmap1, 800, myUri, true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        if (bitmap3 != null) {
                            ImageModel model = new ImageModel();
                            model.setBitmap(bitmap3);
                            profilepic.setImageBitmap(bitmap3);
                        }
                    }
                } else {
                    Toast.makeText(CNIC_Profile.this, "Error!\nSelect image from gallery.", Toast.LENGTH_SHORT).show();
                }
            }
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, final @NonNull String[] permissions, @NonNull final int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only re-checks the permissions: a toast when any is still missing, otherwise no capture
        // is started here.
        if (requestCode == PERMISSION_ALL) {
            if (!hasPermissions(CNIC_Profile.this, PERMISSIONS)) {
                Toast.makeText(getApplicationContext(), "You need to allow all permissions", Toast.LENGTH_LONG).show();
            } else {
                Minimize = false;
            }
        }
    }

    /**
     * Posts the three slot bitmaps and fixed form fields as one multipart request, sending the
     * stored token as a Bearer authorization header. The progress dialog shown here is dismissed
     * on success, on a non-200 code, on a body that cannot be parsed and on a network error.
     */
    public void sendcard() {

        atUserId = SharedPreferenceClass.getValue("atUserId", "");
        String atToken = "Bearer " + SharedPreferenceClass.getValue("atToken", "");
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.show();

        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST,
                Urls.urls + "api/updateUserInfo?", new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                try {
                    // The body must be JSON with an int "code" and a string "message". A missing
                    // key throws JSONException, which lands in the catch below. Only code 200
                    // counts as success.
                    JSONObject obj = new JSONObject(new String(response.data));
                    int code = obj.getInt("code");
                    String message = obj.getString("message");
                    if (code == 200) {
                        Toast.makeText(CNIC_Profile.this, "CNIC information successfully updated", Toast.LENGTH_SHORT).show();

                    } else {
                        Toast.makeText(CNIC_Profile.this, "Error" + message, Toast.LENGTH_SHORT).show();
                    }
                    progressDialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(CNIC_Profile.this, "Error" + e.getMessage(), Toast.LENGTH_SHORT).show();
                    progressDialog.dismiss();
                }
            }
        },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        try {
                            Toast.makeText(CNIC_Profile.this, "Volly Server Error", Toast.LENGTH_SHORT).show();
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                headers.put("authorization", atToken);
                return headers;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();

                // The offsets keep the three file names distinct within one millisecond, and each
                // later call reads a clock at least as late, so the names strictly increase. With
                // the clock at 1000 for all three calls, the parts end in _1002, _1004 and _1005.
                long time1 = System.currentTimeMillis() + 2L;
                long time2 = System.currentTimeMillis() + 4L;
                long time3 = System.currentTimeMillis() + 5L;

                // Part keys map the slots to server fields: frontPicUrl gets bitmap, backPicUrl
                // bitmap2 and profilePicUrl bitmap3. Each part is PNG-encoded, and every slot must
                // be non-null at this point.
                params.put("frontPicUrl", new DataPart((MyApplication.phone_without_plus + "_" + time1) + ".png", getFileDataFromDrawable(bitmap)));
                params.put("backPicUrl", new DataPart((MyApplication.phone_without_plus + "_" + time2) + ".png", getFileDataFromDrawable2(bitmap2)));
                params.put("profilePicUrl", new DataPart((MyApplication.phone_without_plus + "_" + time3) + ".png", getFileDataFromDrawable3(bitmap3)));

                return params;
            }

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("userId", atUserId);
                params.put("cnicNumber", "");
                params.put("issueDate", "ref");
                params.put("expiryDate", "");
                params.put("system", "DigiDokaan");
                params.put("source", "android");
                params.put("status", "pending");
                params.put("walletId", "1");
                return params;
            }
        };

        VolleyMultipartRequest multipartRequest = volleyMultipartRequest;
        // The upload goes through the app's one request queue; onDestroy drops its answer.
        multipartRequest.setTag(CNIC_Profile.this);
        MyApplication.getRequestQueue(this).add(multipartRequest);
        // A 150000 ms timeout with zero retries and a backoff multiplier of 1.0, so Volley does
        // not resend a slow three-image upload. The response is not cached.
        multipartRequest.setRetryPolicy(new DefaultRetryPolicy(150000, 0, 1.0f));
        multipartRequest.setShouldCache(false);
    }

    @Override
    public void onDestroy() {
        MyApplication.getRequestQueue(this).cancelAll(this);
        super.onDestroy();
    }

    /**
     * Renders a drawable into a new ARGB_8888 bitmap of its intrinsic size; for example, 300 by
     * 200 gives a 300 by 200 bitmap of 240,000 bytes. The bounds cover the bitmap only while
     * drawing and are then restored, so the ImageView showing the drawable keeps its own bounds.
     */
    private static Bitmap drawToBitmap(Drawable drawable) {
        Bitmap result = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Rect oldBounds = drawable.copyBounds();
        drawable.setBounds(0, 0, result.getWidth(), result.getHeight());
        drawable.draw(new Canvas(result));
        drawable.setBounds(oldBounds);
        return result;
    }

    /**
     * PNG is lossless, so the quality value 80 is ignored. This method and the two that follow
     * give the same bytes for the same bitmap.
     */
    public byte[] getFileDataFromDrawable(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 80, byteArrayOutputStream);

        return byteArrayOutputStream.toByteArray();
    }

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
}
