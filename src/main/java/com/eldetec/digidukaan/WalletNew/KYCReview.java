/*
 * Shows where a submitted identity check stands. On create it reads the card-front, card-back,
 * selfie and overall card statuses from shared preferences, then sets the heading, description,
 * button text and which panel is visible. When the overall status contains "blocked", the done
 * button leads to LiveFeed to start again; otherwise it only closes the screen, and the three step
 * rows forward their clicks to that button. A support row opens a WhatsApp chat, asking through
 * WhatsappBottomSheet which app to use when both are installed. Camera helpers write a temp JPEG
 * whose path is kept in MyApplication.cameraPhotoPath, and onActivityResult reads it back by
 * request code 0, 1 or 2.
 */
package com.eldetec.digidukaan.WalletNew;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.CNIC_Verification.LiveFeed;
import com.eldetec.digidukaan.utilis.WhatsappBottomSheet;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.eldetec.digidukaan.wallet.Model.ImageModel;

import java.io.File;
import java.io.IOException;

public class KYCReview extends ParentClass implements WhatsappBottomSheet.BottomSheetListener {
    /**
     * Request code for the permission prompt; onRequestPermissionsResult only reacts to this
     * value.
     */
    private static final int PERMISSION_ALL = 1;
    /**
     * onRequestPermissionsResult treats the prompt as successful only when every permission in
     * this array is granted.
     */
    private final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Cleared after a successful camera result or once every permission is granted.
     */
    public boolean Minimize = false;
    ImageButton btnBack;
    TextView txtdescription, txtheading;
    LinearLayout linearfront, linearcnic, whatsapp, linearselfie, linearback, linearsteps;
    ProgressDialog progressDialog;
    /**
     * These statuses are plain strings tested with contains, so a value such as "unVerified" or
     * "pending" matches even inside a longer text.
     */
    String atUserId, lan,cnicFrontStatus,cnicBackStatus,profileStatus;
    Button btnupdate, btndone;
    ImageView frontpic, backpic, profilepic;
    TextView tvfrontstatus, tvbackstatus, tvslfiestatus;

    /**
     * The bitmaps are static, so they outlive this activity instance and are shared by all
     * instances: bitmap holds the front capture (request 0), bitmap2 the back (request 1) and
     * bitmap3 the selfie (request 2).
     */
    private static Bitmap bitmap = null;
    private static Bitmap bitmap2 = null;
    private static Bitmap bitmap3 = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lan = loadLanguage();
        setContentView(R.layout.activity_kycreview);
        btnBack = findViewById(R.id.btnBack);
        // Statuses are read once here, so changes saved while the screen is open only show after
        // it is recreated.
        cnicFrontStatus = SharedPreferenceClass.getValue("cnicFrontStatus","");
        profileStatus = SharedPreferenceClass.getValue("profileStatus","");
        cnicBackStatus = SharedPreferenceClass.getValue("cnicBackStatus","");
        // Kept as a local that is never reassigned, which lets the anonymous done-button listener
        // below capture it.
        String cnic_status = SharedPreferenceClass.getValue("cnic_status","");
        txtdescription = findViewById(R.id.txtdescription);
        txtheading = findViewById(R.id.txtheading);
        txtdescription = findViewById(R.id.txtdescription);
        linearfront = findViewById(R.id.linearfront);
        linearselfie = findViewById(R.id.linearselfie);
        whatsapp = findViewById(R.id.whatsapp);
        linearback = findViewById(R.id.linearback);
        linearcnic = findViewById(R.id.linearcnic);
        linearsteps = findViewById(R.id.linearsteps);
        tvfrontstatus = findViewById(R.id.tvfrontstatus);
        tvbackstatus = findViewById(R.id.tvbackstatus);
        tvslfiestatus = findViewById(R.id.tvslfiestatus);
        btndone = findViewById(R.id.btndone);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The same contains("blocked") test is repeated three times; each one must pick the same
        // branch for the heading, button action and visible panel to stay consistent.
        if(cnic_status !=null && cnic_status.contains("blocked")){
            txtheading.setText(getString(R.string.kyc_re));
            txtdescription.setText(getString(R.string.kyc_rev_details));
        }
        else{
            txtheading.setText(getString(R.string.kyc_d_review));
            txtdescription.setText(getString(R.string.we_are_cur));
        }

        btndone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(cnic_status !=null && cnic_status.contains("blocked")){
                    Intent intent = new Intent(KYCReview.this, LiveFeed.class);
                    // finish runs before startActivity, so this screen leaves the back stack and
                    // pressing back in LiveFeed does not return here. The activity is not torn
                    // down until this handler returns, so the start still goes through.
                    finish();
                    startActivity(intent);
                }
                else{
                    finish();
                }
            }
        });

        // A blocked status shows the linearcnic panel and hides the step rows; any other status
        // does the reverse.
        if(cnic_status !=null && cnic_status.contains("blocked")){
            btndone.setText(getString(R.string.complete_kyc));
            linearcnic.setVisibility(View.VISIBLE);
            linearsteps.setVisibility(View.GONE);
        }
        else{
            btndone.setText(getString(R.string.done));
            linearcnic.setVisibility(View.GONE);
            linearsteps.setVisibility(View.VISIBLE);
        }



        whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both WhatsApp packages are checked by package name so the branches below can
                // cover all four install combinations.
                boolean isWhatsappInstalled = appInstalledOrNot("com.whatsapp");
                boolean isWhatsappBusinessInstalled = appInstalledOrNot("com.whatsapp.w4b");

                // With both installed, the choice is left to the bottom sheet, which calls back
                // into onWhatsappClicked or onWhatsapp4bClicked. With only one installed it is
                // opened directly, and with neither a toast is shown.
                if (isWhatsappInstalled && isWhatsappBusinessInstalled) {
                    WhatsappBottomSheet whatsappBottomSheet = new WhatsappBottomSheet();
                    whatsappBottomSheet.show(getSupportFragmentManager(), "whatsappBottomSheet");
                } else if (isWhatsappInstalled) {
                    sendToWhatsApp("com.whatsapp");
                } else if (isWhatsappBusinessInstalled) {
                    sendToWhatsApp("com.whatsapp.w4b");
                } else {
                    Toast.makeText(KYCReview.this, "WhatsApp is not installed!", Toast.LENGTH_SHORT).show();
                }
            }
        });

        linearfront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The rows reuse the done button's action rather than starting a capture. Only
                // rows enabled further down (status "unVerified") receive clicks, because a
                // disabled view does not dispatch them.
                btndone.performClick();
            }
         });

        linearback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btndone.performClick();
            }
        });

        linearselfie.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btndone.performClick();
            }
        });


        // Three outcomes per step: "unVerified" enables the row and shows a red "rejected".
        // "pending" keeps it disabled with green text. Any other value is shown raw and
        // uncoloured. For example, "pending" gives a disabled row reading the pending string.
        if (cnicFrontStatus != null && cnicFrontStatus.contains("unVerified")) {
            linearfront.setEnabled(true);
            linearfront.setClickable(true);

            tvfrontstatus.setText(getString(R.string.rejected));
            tvfrontstatus.setTextColor(getResources().getColor(R.color.colorRed));
        }

        else {
            linearfront.setEnabled(false);
            linearfront.setClickable(false);

            if (cnicFrontStatus.contains("pending")){
                tvfrontstatus.setText(getString(R.string.pending));
                tvfrontstatus.setTextColor(getResources().getColor(R.color.colorGreen));
            }

            else{
                tvfrontstatus.setText(cnicFrontStatus);
            }
        }

        // Unlike the front check, this one also rejects any value containing "null". A back status
        // of "null" therefore takes the else branch and, having no "pending", is shown as the raw
        // text "null".
        if (cnicBackStatus != null && !cnicBackStatus.contains("null") && cnicBackStatus.contains("unVerified")) {
            linearback.setEnabled(true);
            linearback.setClickable(true);

            tvbackstatus.setText(getString(R.string.rejected));
            tvbackstatus.setTextColor(getResources().getColor(R.color.colorRed));
        }

        else {
            linearback.setEnabled(false);
            linearback.setClickable(false);

            if (cnicBackStatus.contains("pending")){
                tvbackstatus.setText(getString(R.string.pending));
                tvbackstatus.setTextColor(getResources().getColor(R.color.colorGreen));
            }

            else{
                tvbackstatus.setText(cnicBackStatus);
            }
        }

        // Same three-way rule as the back step, applied to the selfie row and its label.
        if (profileStatus != null && !profileStatus.contains("null") && profileStatus.contains("unVerified")) {
            linearselfie.setEnabled(true);
            linearselfie.setClickable(true);

            tvslfiestatus.setText(getString(R.string.rejected));
            tvslfiestatus.setTextColor(getResources().getColor(R.color.colorRed));
        }

        else {
            linearselfie.setEnabled(false);
            linearselfie.setClickable(false);

            if (profileStatus.contains("pending")){
                tvslfiestatus.setText(getString(R.string.pending));
                tvslfiestatus.setTextColor(getResources().getColor(R.color.colorGreen));
            }

            else{
                tvslfiestatus.setText(profileStatus);
            }
        }



    }

    // The choice made in the WhatsApp sheet (both apps installed).
    @Override
    public void onWhatsappClicked() {
        // Called by WhatsappBottomSheet through BottomSheetListener when the user picks regular
        // WhatsApp in the sheet.
        sendToWhatsApp("com.whatsapp");
    }

    @Override
    public void onWhatsapp4bClicked() {
        // Called from the same sheet when the business app is picked.
        sendToWhatsApp("com.whatsapp.w4b");
    }

    /**
     * Builds an explicit intent to the Conversation activity inside the chosen package, with the
     * jid extra naming the chat to open. Any exception, such as that activity being absent, is
     * only printed, so the user sees nothing happen.
     */
    private void sendToWhatsApp(String packageName) {
        try {
            Intent sendIntent = new Intent(Intent.ACTION_MAIN);
            sendIntent.setComponent(new ComponentName(packageName, "com.whatsapp.Conversation"));
            sendIntent.putExtra("jid", "920000000000@s.whatsapp.net");
            startActivity(sendIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * callingfrom selects the capture: "0" is the front, "1" the back, "2" the selfie with
     * front-camera hints added. The request code equals that digit so onActivityResult can tell
     * them apart. Null or any other value, or no camera app, starts nothing. Any exception ends in
     * a "Camera Error!" toast on mcontext.
     */
    private void dispatchTakePictureIntent(Context mcontext, String callingfrom) {
        try {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Ensure that there's a camera activity to handle the intent
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                // Create the File where the photo should go
                File photoFile = null;
                try {
                    // Besides returning the file, this sets MyApplication.cameraPhotoPath before
                    // the camera starts, which the result handler depends on.
                    photoFile = createImageFile();
                } catch (IOException e) {
                    // Error occurred while creating the File
                    e.printStackTrace();
                }
                // Continue only if the File was successfully created
                if (photoFile != null) {
                    // The authority string must match a FileProvider declared in the manifest;
                    // otherwise getUriForFile throws, and the outer catch shows the camera error
                    // toast.
                    Uri photoURI = FileProvider.getUriForFile(this,
                            "com.eldetec.digidukaan.fileprovider",
                            photoFile);
                    if (callingfrom != null && callingfrom.equals("0")) {
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        startActivityForResult(takePictureIntent, 0);
                    } else if (callingfrom != null && callingfrom.equals("1")) {
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        startActivityForResult(takePictureIntent, 1);
                    } else if (callingfrom != null && callingfrom.equals("2")) {
                        // These extras are only hints; a camera app may ignore them and still open
                        // the rear camera.
                        takePictureIntent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                        takePictureIntent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
                        takePictureIntent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                        startActivityForResult(takePictureIntent, 2);
                    }
                }
            }
        } catch (Exception e) {
            Toast.makeText(mcontext, "Camera Error!", Toast.LENGTH_SHORT).show();
        }
    }

    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = String.valueOf(System.currentTimeMillis());
        // The name becomes JPEG_<millis>_ followed by random digits that createTempFile adds, then
        // ".jpg", so two captures in the same millisecond still get distinct files.
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
        // The path is stored globally because, with EXTRA_OUTPUT set, the camera writes to the
        // file rather than returning the image in the intent. Only one path is held, so each new
        // capture replaces the previous one.
        MyApplication.cameraPhotoPath = image.getAbsolutePath();
        return image;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each case decodes the file at cameraPhotoPath, passes it with 800 and its URI to
        // scaleDown, and keeps the result in the matching static bitmap. A cancelled capture
        // (result not OK) changes nothing.
        switch (requestCode) {
            case 0:
                if (resultCode == RESULT_OK) {
                    Minimize = false;
                    // This local shadows the static field; the code refers to the field explicitly
                    // as this.bitmap or KYCReview.this.bitmap, which Java allows for statics.
                    Bitmap bitmap = null;
                    if (MyApplication.cameraPhotoPath != null && !MyApplication.cameraPhotoPath.isEmpty()) {
                        Uri imageUri = Uri.fromFile(new File(MyApplication.cameraPhotoPath));
                        try {
                            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // A failed decode leaves the local null, so the scaled front image stays
                        // as it was.
                        if (bitmap != null) {
                            try {
                               this.bitmap = scaleDown(bitmap, 800, imageUri, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (KYCReview.this.bitmap != null) {
                                ImageModel imageModel = new ImageModel();
                                imageModel.setBitmap(KYCReview.this.bitmap);
                                frontpic.setImageBitmap(this.bitmap);
                            }
                        }
                    } else {
                        // Reached only when no capture path was recorded, such as when
                        // createImageFile never ran in this process.
                        Toast.makeText(this, "Error!\nSelect image from gallery.", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 1:
                if (resultCode == RESULT_OK) {
                    Minimize = false;
                    Bitmap bitmap = null;
                    if (MyApplication.cameraPhotoPath != null && !MyApplication.cameraPhotoPath.isEmpty()) {
                        Uri imageUri = Uri.fromFile(new File(MyApplication.cameraPhotoPath));
                        try {
                            bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (bitmap != null) {
                            try {
                                // The scaled back image is stored in static bitmap2 only; no
                                // preview is set in this case.
                                bitmap2 = scaleDown(bitmap, 800, imageUri, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        Toast.makeText(this, "Error!\nSelect image from gallery.", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case 2:
                if (resultCode == RESULT_OK) {
                    Minimize = false;
                    // This local bitmap2 shadows the static one, so the stored back image is
                    // untouched; the selfie's scaled result goes into static bitmap3.
                    Bitmap bitmap2 = null;
                    if (MyApplication.cameraPhotoPath != null && !MyApplication.cameraPhotoPath.isEmpty()) {
                        Uri imageUri = Uri.fromFile(new File(MyApplication.cameraPhotoPath));
                        try {
                            bitmap2 = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (bitmap2 != null) {
                            try {
                                bitmap3 = scaleDown(bitmap2, 800, imageUri, true);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Only a successful scaleDown updates the selfie preview.
                            if (bitmap3 != null) {
                                ImageModel imageModel = new ImageModel();
                                imageModel.setBitmap(bitmap3);
                                profilepic.setImageBitmap(bitmap3);
                            }
                        }
                    } else {
                        Toast.makeText(this, "Error!\nSelect image from gallery.", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_ALL: {
                // Rechecks with hasPermissions instead of reading grantResults, so the toast
                // appears unless every entry in PERMISSIONS is granted at that moment.
                if (!hasPermissions(this, PERMISSIONS)) {
                    Toast.makeText(getApplicationContext(), "You need to allow all permissions", Toast.LENGTH_LONG).show();
                } else {
                    Minimize = false;
                }
            }
        }
    }

}
