/*
 * Lets the user create a new category or edit an existing one, with an optional picture taken by
 * the camera or picked from the gallery. onCreate builds the Firestore paths from the stored phone
 * number and switches to edit mode when the launching intent carries a name. Tapping the image
 * checks permissions and opens photoDialog, whose camera or gallery result lands in
 * onActivityResult, which shows a scaled, rotated preview and queues one file in lFile. On save,
 * that file is sent to S3 under a random key, and the category is then either written as a new
 * Firestore document or sent to the update API through updateStatusAPI. The Lock and Minimize
 * flags, shared by onTrimMemory, onResume and every handler that leaves the screen on purpose,
 * decide whether returning to the activity shows the lock screen.
 */
package com.eldetec.digidukaan;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.eldetec.digidukaan.Adapters.CategoriesAdapter;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Repository.Client.RetrofitClient;
import com.eldetec.digidukaan.Repository.Interface.ApiService;
import com.eldetec.digidukaan.applock.EnablePassCodeActivty;
import com.eldetec.digidukaan.applock.LockScreenActivty;
import com.eldetec.digidukaan.aws.UploadListener;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.bumptech.glide.Glide;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps its state in fields, so the picked file, the edit flag and the lock flags live across the
 * permission, picker and save callbacks.
 */
public class AddCategories extends AppCompatActivity {
    /**
     * Started in onCreate so the list area shows a loading shimmer.
     */
    ShimmerFrameLayout shimmer_view_container;
    boolean bImagePick = false;
    /**
     * True when the intent carries a "name" extra, and it makes save call the update API instead
     * of creating a Firestore document.
     */
    boolean bEdit = false;
    /**
     * Id of the category being edited, read from the "id" extra and passed to updateStatusAPI as
     * the category argument.
     */
    String id;
    public void loadLanguage() {

    }

    /**
     * Serves both as the preview of the chosen picture and as the tap target that opens the
     * picker.
     */
    ImageView imageView;
    // Lock the app once its UI is hidden if a passcode or fingerprint lock is enabled
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        if (level == Application.TRIM_MEMORY_UI_HIDDEN) {
            String mblockPremission = EnablePassCodeActivty.getPREF_PassCodeEnabled(this);
            boolean fingerprint = SharedPreferenceClass.getBooleanValue("fingerprint", false);
            // The passcode preference is kept as the string "true", so it is compared by text,
            // while the fingerprint setting is a real boolean; onResume consumes the flag set
            // here.
            if (mblockPremission.equals("true") || fingerprint) {
                Lock = true;
            }
        }
    }

    RecyclerView recyclerView;
    CategoriesAdapter adapter;
    Button create1;
    ImageButton back;

    Button save;
    public EditText categoryName;
    TextView tvTitle;
    List<String> itemList = new ArrayList<>();

    /**
     * Request code that onRequestPermissionsResult matches to know the photo permissions were
     * asked for here.
     */
    private static final int PERMISSION_ALL = 1;
    /**
     * All three are checked together by AddProducts.hasPermissions, so a single missing one
     * triggers a new request.
     */
    private final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    private final FirebaseFirestore db = FirebaseFirestore.getInstance();
    /**
     * True means the next onResume follows a trip to the background; it is set false before
     * finishing or starting the camera or gallery so that coming back from them does not show the
     * lock screen.
     */
    private boolean Minimize = true;
    /**
     * Set by onTrimMemory when the UI is hidden and a lock is enabled, and cleared by onResume
     * once the lock screen is launched.
     */
    private boolean Lock = false;
    /**
     * File queued for upload; each successful pick clears it first, so it holds zero or one entry.
     */
    List<File> lFile = new ArrayList<File>();
    /**
     * Temp file most recently created by createImageFile for the camera to write into.
     */
    File image;
    /**
     * Scaled and rotated preview bitmap of the last successful pick.
     */
    Bitmap bitmap;
    /**
     * Set true after a successful pick and when save finds a file to upload; a cancelled or failed
     * pick resets it to false.
     */
    boolean imagePick = false;
    /**
     * Business document for the stored phone number; new categories go in its "categories"
     * subcollection.
     */
    DocumentReference reference;
    /**
     * Fixed "categoriesDocument" inside the same business's categories collection.
     */
    DocumentReference reference1;

    @Override
    public void onBackPressed() {
        // Cleared before finishing so that leaving by back is not treated as the app going to the
        // background.
        Minimize = false;
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadLanguage();

        // Every Firestore path below is keyed by this stored phone number, so it must be set
        // before the activity opens.
        String phoneNumber = NewOTPActivity.getPREF_PhoneNumber(this);

        Intent intent = getIntent();

        reference = db.document("Business/" + phoneNumber);
        reference1 = db.document("Business/" + phoneNumber + "/categories/" + "categoriesDocument");

        setContentView(R.layout.activity_add_categories);
        imageView = findViewById(R.id.images);
        recyclerView = findViewById(R.id.recyclerView);
        tvTitle = findViewById(R.id.tvTitle);
        create1 = findViewById(R.id.create1);
        shimmer_view_container = findViewById(R.id.shimmer_view_container);
        shimmer_view_container.startShimmer();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        // Built once and captured by the save listener, which creates the S3 client from it on
        // each upload.
        CognitoCachingCredentialsProvider credProvider = new CognitoCachingCredentialsProvider(this, "YOUR_COGNITO_IDENTITY_POOL_ID", Regions.US_WEST_2);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public void onClick(View v) {
                // When permissions are missing, the dialog is opened later from
                // onRequestPermissionsResult instead of here.
                if (!AddProducts.hasPermissions(AddCategories.this, PERMISSIONS)) {
                    ActivityCompat.requestPermissions(AddCategories.this, PERMISSIONS, PERMISSION_ALL);
                } else {
                    photoDialog(AddCategories.this);
                }
            }
        });

        save = findViewById(R.id.create);
        categoryName = findViewById(R.id.categories);
        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Minimize = false;
                finish();
            }
        });
        // Edit mode is chosen only by the presence of "name"; the screen then prefills the name
        // and retitles both buttons to save.
        if(intent.hasExtra("name")){
            bEdit = true;
            categoryName.setText(intent.getStringExtra("name"));
            save.setText(getResources().getString(R.string.save));
            tvTitle.setText(R.string.category_edit);
            create1.setText(getResources().getString(R.string.save));
            String url = intent.getStringExtra("url");
            // The length guard skips empty or very short values, and brackets are stripped so that
            // a value stored like "[u]" loads as "u".
            if(url!=null&&url.length()>5){
                url = url.replace("[", "");
                url = url.replace("]", "");
                Glide.with(this).load(url).centerCrop().placeholder(R.drawable.load).error(R.drawable.ic_baseline_image_24).into(imageView);
            }

            id = intent.getStringExtra("id");
        }
        // Each keystroke in the name filters the adapter's list; the null check skips filtering
        // while no adapter is attached.
        categoryName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (adapter != null) {
                    adapter.getFilter().filter(s);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        //**Save Button**
        save.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onClick(View v) {
                // Nothing is uploaded or saved offline; only a toast is shown.
                if (isOnline()) {
                    // getCurrentFocus can be null when no view has focus, so the keyboard is
                    // hidden only when there is one.
                    if (getCurrentFocus() != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                    }
                    // Not cancelable, so it stays until a failure callback, the delayed success
                    // handler or the API callback dismisses it.
                    ProgressDialog pd = new ProgressDialog(AddCategories.this);
                    pd.setCancelable(false);
                    pd.setTitle(getString(R.string.adding));
                    // Stays empty when no picture was picked, and that empty string is what gets
                    // saved as the url.
                    String fileNames = "";
                    if (lFile.size() > 0) {

                        imagePick = true;
                        pd.show();
                        AmazonS3 s3 = new AmazonS3Client(credProvider, Region.getRegion(Regions.AP_SOUTH_1));
                        // Only the first file is uploaded. The camera and gallery results clear
                        // lFile before adding, so it holds at most the latest pick.
                        File file = lFile.get(0);
                        // TransferUtility expects this network-loss handler to be initialised
                        // before it is constructed.
                        TransferNetworkLossHandler.getInstance(AddCategories.this);
                        TransferUtility transferUtility = new TransferUtility(s3, AddCategories.this);
                        Random random = new Random();
                        // Each part ranges from 9 to 999999999 (nextInt gives 0 to 999999990, then
                        // 9 is added), and the two are joined as text; for example, 12 and 345
                        // give the key "12345.jpg".
                        int x = random.nextInt(999999991) + 9;
                        int y = random.nextInt(999999991) + 9;
                        ObjectMetadata om = new ObjectMetadata();
                        om.setContentType("image/png");
                        // The upload runs in the background and reports progress to
                        // UploadListener, while the URL on the next line is built at once from the
                        // same key, so the save goes ahead without waiting for the transfer.
                        TransferObserver observer = transferUtility.upload("example-bucket", x + "" + y + ".jpg", file);
                        fileNames = ("https://example-bucket.s3.example/" + x + "" + y + ".jpg");
                        observer.setTransferListener(new UploadListener(AddCategories.this));
                        observer.getAbsoluteFilePath();
                    }

                    // A name that is blank after trimming blocks the save, shows the
                    // required-field error and dismisses the progress dialog.
                    final String cat1 = categoryName.getText().toString().trim();
                    if (cat1.length() < 1) {
                        categoryName.setError(getString(R.string.req));
                        pd.dismiss();
                    } else {
                        // Editing goes through the server API with the stored category id instead
                        // of writing to Firestore directly.
                        if(bEdit){
                            pd.show();
                            Map<String, Object> categories = new HashMap<>();
                            categories.put("name", cat1);
                            if (imagePick) {
                                categories.put("url", fileNames);
                            }
                            Calendar calendar = Calendar.getInstance();
                            Date date = calendar.getTime();
                            String desiredOutputString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);


                            categories.put("status", "0");
                            categories.put("updated_at", desiredOutputString);
                            // Sends status "1" and fileNames, which is empty when no new picture
                            // was picked in this session.
                            updateStatusAPI(id, "1", pd, cat1, fileNames);
                        } else {
                            pd.show();
                            Random random = new Random();
                            // The new document id is two numbers from 0 to 999999999 joined as
                            // text, for example 42 and 7 giving "427".
                            int x = random.nextInt(1000000000);
                            int y = random.nextInt(1000000000);

                            Map<String, Object> categories = new HashMap<>();
                            categories.put("name", cat1);
                            categories.put("url", fileNames);
                            categories.put("status", "0");
                            Calendar calendar = Calendar.getInstance();
                            Date date = calendar.getTime();
                            String desiredOutputString = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
                            categories.put("created_at", desiredOutputString);
                            // Kept in a field so the success callback can store the same id in the
                            // Dashboard preferences.
                            newCategoryId = x + "" + y;
                            // On failure, the Firestore message is shown and the activity stays
                            // open so the user can retry.
                            reference.collection("categories").document(newCategoryId).set(categories).addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    if (pd.isShowing())
                                        pd.dismiss();
                                    Toast.makeText(AddCategories.this, e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
                                }
                            }).addOnSuccessListener(new OnSuccessListener<Void>() {
                                @Override
                                public void onSuccess(Void aVoid) {
                                    Handler handler = new Handler();
                                    // Passes the new category's id and name to Dashboard through
                                    // preferences before this screen closes.
                                    Dashboard.setPREF_newCat(AddCategories.this, newCategoryId);
                                    Dashboard.setPREF_newCatName(AddCategories.this, cat1);
                                    // Closes the progress dialog and the activity one second after
                                    // the write succeeds.
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {

                                            if (pd.isShowing())
                                                pd.dismiss();
                                            finish();

                                        }
                                    }, 1000);
                                }
                            }).addOnCompleteListener(new OnCompleteListener<Void>() {
                                @Override
                                public void onComplete(@NonNull Task<Void> task) {

                                }
                            });
                        }
                    }
                } else {
                    Toast.makeText(AddCategories.this, getResources().getString(R.string.Int), Toast.LENGTH_LONG).show();
                }
            }
        });
    }



    String newCategoryId;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case PERMISSION_ALL:
                // The dialog is opened whether or not the permissions were granted; when they were
                // not, a toast is shown first and any exception from opening the dialog is only
                // logged.
                if (!AddProducts.hasPermissions(this, PERMISSIONS)) {
                    Toast.makeText(getApplicationContext(), "You need to allow all permissions", Toast.LENGTH_LONG).show();
                    try {
                        photoDialog(this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    photoDialog(this);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        // With both Lock and Minimize set, the lock screen is started and both flags are cleared.
        // With Lock set but Minimize false (back from this screen's own camera or gallery), only
        // Minimize is re-armed, leaving Lock set for a later resume. Without Lock, Minimize is
        // simply re-armed.
        if (Lock) {
            if (Minimize) {
                Intent intent = new Intent(this, LockScreenActivty.class);
                Minimize = false;
                startActivity(intent);
                Lock = false;
            } else {
                Minimize = true;
            }

        } else {
            Minimize = true;
        }
        super.onResume();
    }

    /**
     * The context parameter is passed on only to the camera path, where it shows the error toast;
     * the dialog itself is built on this activity.
     */
    public void photoDialog(Context context) {

        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.camera_gallery_permission);
        RelativeLayout rv_gallery = dialog.findViewById(R.id.galleryRv);
        RelativeLayout rv_camera = dialog.findViewById(R.id.cameraRv);
        ImageButton close = dialog.findViewById(R.id.cancel_btn);

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        rv_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dispatchTakePictureIntent(context);
                dialog.dismiss();
            }
        });
        rv_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cleared before leaving for the gallery so that returning with a photo does not
                // trigger the lock screen.
                Minimize = false;
                Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request code 1 routes the result to the gallery branch of onActivityResult.
                startActivityForResult(pickIntent, 1);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Launches the camera with a FileProvider URI for a new temp file, so the full-size photo is
     * written there and not returned in the result intent.
     */
    private void dispatchTakePictureIntent(Context context) {
        Uri photoUri = null;
        File image1 = null;
        try {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

            // When no app can handle image capture, nothing happens and no message is shown.
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                try {
                    image1 = createImageFile();
                } catch (IOException e) {
                    // Error occurred while creating the File
                }
                // Continue only if the File was successfully created
                if (image1 != null) {
                    // The authority string has to match the FileProvider declared for the app,
                    // otherwise getUriForFile throws and the outer catch shows "Camera Error!".
                    photoUri = FileProvider.getUriForFile(AddCategories.this, "com.eldetec.digidukaan.fileprovider", image1);
                    Minimize = false;
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    // Request code 0 routes the result to the camera branch of onActivityResult.
                    startActivityForResult(takePictureIntent, 0);
                }
            }
        } catch (Exception e) {
            Toast.makeText(context, "Camera Error! " + e, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Names the file "JPEG_" plus a yyyyMMdd_HHmmss timestamp, lets createTempFile add a unique
     * suffix and ".jpg", and stores it in the app's external Pictures folder.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        image = File.createTempFile(imageFileName, ".jpg", storageDir);

        // The new file replaces an earlier pick only once the camera returns a photo into it.
        // The path is kept outside the activity because the camera writes to EXTRA_OUTPUT and its
        // result intent may carry no data.
        MyApplication.cameraPhotoPath = image.getAbsolutePath();
        return image;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnedIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnedIntent);
        Bitmap bitmap = null;
        Uri selectedImage;
        switch (requestCode) {
            // Camera result. The original photo is queued in lFile on success. The scaled
            // and rotated bitmap is only shown in the view.
            case 0:
                if (resultCode == RESULT_OK) {
                    // An empty or null path means no temp file was prepared, so the user is
                    // pointed to the gallery.
                    if (MyApplication.cameraPhotoPath != null && !MyApplication.cameraPhotoPath.isEmpty()) {
                        selectedImage = Uri.fromFile(new File(MyApplication.cameraPhotoPath));
                        try {
                            bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImage);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (bitmap != null) {
                            // Limits the preview to 1024 pixels on its longer side before rotating
                            // it to match its orientation.
                            Bitmap scaled = scaleDown(bitmap, 1024, true);
                            this.bitmap = scaled;
                            if (scaled != null) {
                                if (selectedImage != null) {
                                    try {
                                        // When rotation fails, the preview falls back to a
                                        // 768-pixel scaled copy of the unrotated bitmap.
                                        this.bitmap = AddProducts.rotateImageIfRequired(scaled, selectedImage);
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        this.bitmap = scaleDown(bitmap, 768, true);
                                    }
                                }
                                imageView.setImageBitmap(this.bitmap);
                                imagePick = true;
                                lFile.clear();
                                // The camera branch queues the original photo file, unlike the
                                // gallery branch, which re-encodes the processed bitmap.
                                lFile.add(new File(MyApplication.cameraPhotoPath));
                            } else {
                                imagePick = false;
                            }
                        } else {
                            imagePick = false;
                        }
                    } else {
                        imagePick = false;
                        Toast.makeText(this, "Error!\nSelect image from gallery.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    imagePick = false;
                }
                break;

            case 1:
                if (resultCode == RESULT_OK) {
                    // The picked image's content URI, which is used both to decode the bitmap and
                    // to read its orientation.
                    selectedImage = imageReturnedIntent.getData();
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), selectedImage);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (bitmap != null) {
                        Bitmap scaled = scaleDown(bitmap, 1024, true);
                        this.bitmap = scaled;
                        if (scaled != null) {
                            if (selectedImage != null) {
                                try {
                                    // Gallery images are rotated through ParentClass with this
                                    // activity as context, and camera images through AddProducts.
                                    this.bitmap = ParentClass.rotateImageIfRequired(this, scaled, selectedImage);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    this.bitmap = scaleDown(bitmap, 768, true);
                                }
                            }
                            // Every gallery pick overwrites the same file name in internal
                            // storage, re-encoded as JPEG at quality 100.
                            File path = getFilesDir();
                            File file = new File(path, "didukaantemp.jpg");
                            FileOutputStream fOut = null;
                            try {
                                fOut = new FileOutputStream(file);
                                this.bitmap
                                        .compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                                fOut.flush();
                                fOut.close();
                                // lFile is updated only after the file is fully written; if
                                // writing throws, the error is logged and the preview still shows.
                                lFile.clear();
                                lFile.add(file);

                            } catch (Exception e) {
                                Log.e(getClass().getSimpleName(), "Error writing bitmap", e);
                            }
                            imageView.setImageBitmap(this.bitmap);
                            imagePick = true;
                        } else {
                            imagePick = false;
                        }
                    } else {
                        imagePick = false;
                    }
                } else {
                    imagePick = false;
                }
                break;
        }
    }

    // Scale the image down to fit within maxImageSize, keeping its aspect ratio
    public Bitmap scaleDown(Bitmap realImage, float maxImageSize,
                            boolean filter) {
        // The smaller of the two ratios keeps both sides within the limit; for example, 4000x3000
        // with a limit of 1024 gives min(0.256, 0.341) = 0.256, which is 1024x768.
        float ratio = Math.min(
                (float) maxImageSize / realImage.getWidth(),
                (float) maxImageSize / realImage.getHeight());
        // A ratio of 1 or more means the image already fits, and the same bitmap object is
        // returned unscaled.
        if (ratio < 1) {
            int width = Math.round((float) ratio * realImage.getWidth());
            int height = Math.round((float) ratio * realImage.getHeight());
            Bitmap newBitmap = Bitmap.createScaledBitmap(realImage, width,
                    height, filter);
            return newBitmap;
        }
        return realImage;
    }

    /**
     * Reports true only when an active network exists and is connected; with no active network,
     * getActiveNetworkInfo returns null and the result is false.
     */
    protected boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * Checked in order, so a value containing "roman" becomes en-PK even if it also contains "ur";
     * "ur" gives ur-PK, "sd" gives sd-PK, and anything else falls back to plain English.
     */
    private void setLocale(String lang) {
        if (lang.contains("roman")) {
            Locale locale = new Locale("en", "PK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config,
                    getResources().getDisplayMetrics());
        } else if (lang.contains("ur")) {
            Locale locale = new Locale("ur", "PK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config,
                    getResources().getDisplayMetrics());
        } else if (lang.contains("sd")) {
            Locale locale = new Locale("sd", "PK");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config,
                    getResources().getDisplayMetrics());
        } else {
            Locale locale = new Locale("en");
            Locale.setDefault(locale);
            Configuration config = new Configuration();
            config.locale = locale;
            getResources().updateConfiguration(config,
                    getResources().getDisplayMetrics());
        }
    }

    /**
     * Sends the edit to the server with the saved token, the new name, the url (possibly empty),
     * the status and the category id, all in one updateCategory call.
     */
    private void updateStatusAPI(String category, String status, ProgressDialog pd, String name, String url) {

        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);

        // Falls back to an empty token when none is stored, and the request is still sent.
        String authorizationHeader = SharedPreferenceClass.getValue("dokaanToken", "");

        Call<ResponseBody> call = apiService.updateCategory(authorizationHeader, name, url, status, category);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                int statusCode = response.code();
                Log.i("API Response", "Response Code: " + statusCode);
                Log.i("API Response", "Response Headers: " + response.headers().toString());

                // The dialog is closed on any HTTP response, but only a 2xx response finishes the
                // activity; other codes leave the screen open with no message.
                pd.dismiss();

                if(response.isSuccessful()){
                    finish();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // A network failure only closes the dialog, so the user stays on the screen and
                // can save again.
                pd.dismiss();

            }
        });

    }

}
