/*
 * Android screen that files a claim or a complaint against an order, attaches up to seven photos,
 * and posts the request to the backend through Retrofit. Each photo button sets one slot flag and
 * opens a camera-or-gallery dialog. onActivityResult then decodes, downscales and saves the chosen
 * image into a fixed slot of imagesModelsHome and calls uploadImage. uploadImage walks the slots
 * from the shared index, uploads each local file to S3 and writes the resulting address back into
 * its slot. The add button checks the form for the selected category and calls callAPI only when
 * each required slot already holds a server address; otherwise it starts uploads, and the user
 * must tap again once they finish. Selected_cat, isClaim, the slot flags, index and
 * imagesModelsHome are shared state that the click listeners, updateUi, onActivityResult and the
 * upload chain read and change in turn.
 */
package com.eldetec.digidukaan.Claims;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferNetworkLossHandler;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Region;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.eldetec.digidukaan.Claims.bottomsheet.ClaimTypeBottomsheet;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Repository.Client.RetrofitClient;
import com.eldetec.digidukaan.Repository.Interface.ApiService;
import com.eldetec.digidukaan.Repository.Models.AddClaimRequestModel;
import com.eldetec.digidukaan.Repository.Models.GeneralRequest;
import com.eldetec.digidukaan.model.CatModel;
import com.eldetec.digidukaan.model.ImagesModel;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The methods rotateImageIfRequired and hasPermissions are inherited and not declared here, and
 * scaleDown overrides an inherited method. The activity is the only owner of the photo slots and
 * the upload cursor, so the dialog, the pickers and the S3 callbacks all work on the same instance
 * fields.
 */
public class AddClaimRequest extends ParentClass {

    ImageButton back;
    /**
     * Claim/complaint radio group; its listener flips isClaim and isComplain and then rebuilds the
     * form through updateUiMain.
     */
    RadioGroup rdTYpe;
    /**
     * Order number field; the add button rejects values of two characters or fewer before any
     * other check.
     */
    EditText orderNumber;
    /**
     * Request code for the gallery picker, matched in onActivityResult; despite the name, the
     * picker is launched with multiple selection turned off, so one image comes back per pick.
     */
    private static final int PICK_IMAGE_MULTIPLE = 100;
    /**
     * Request code for the camera capture, matched in onActivityResult; it must differ from
     * PICK_IMAGE_MULTIPLE (100) so the two results are told apart.
     */
    private  static  final  int CAMERA_IMAGE=0;
    /**
     * Id of the selected category as a string: "1" to "7" are claim types from catModelArrayList,
     * "8" to "19" are complaint types from complainList. updateUi, the add button's validation and
     * the damage button all branch on it, and it is passed to the bottom sheet as the current
     * choice.
     */
    public String Selected_cat = "1";
    TextInputEditText description;
    /**
     * Fixed list of the seven claim categories with ids "1" to "7", filled in onCreate;
     * updateUiMain reads element 0 for the default label.
     */
    ArrayList<CatModel> catModelArrayList = new ArrayList<>();

    /**
     * Fixed list of the twelve complaint categories with ids "8" to "19", filled in onCreate;
     * updateUiMain reads element 0 ("8") when switching to complaints.
     */
    ArrayList<CatModel> complainList = new ArrayList<>();


    /**
     * Product cost input; required for claim categories 1 to 5, ignored for 6 and 7, and hidden
     * for 6 and for complaints.
     */
    TextInputEditText tvCost;
    /**
     * Tappable category row that opens ClaimTypeBottomsheet with the claim or complaint list,
     * depending on isClaim.
     */
    RelativeLayout categoryrv;
    /**
     * Tap targets for the seven photo slots; each one marks its slot flag before opening the photo
     * dialog.
     */
    RelativeLayout btnProductImage, btnInvoice, btnReceiving, btnActual, btnMissing, btnPacking,btnDamage;
    /**
     * Previews for the seven slots, filled with the scaled bitmap after a camera or gallery
     * result.
     */
    ImageView imvProduct, imvInvoice, imvReceiving, imvActual, imvMissing, imvPacking,imvDamage;
    /**
     * Claim section container; it is found here but not changed by the code shown.
     */
    LinearLayout claimRv;

    /**
     * Slot flags that tell onActivityResult where to store the next image: product=0, invoice=1,
     * receiving=2, actual=3, missing=4, packing=5, damage=6. Each photo button sets exactly one of
     * them true, and onActivityResult checks them in that order.
     */
    boolean bProduct, bInvoice, bReceivg, bActual, bMissing, bPacking,bDamage;
    /**
     * rowOne holds the claim photo row that complaints hide; secondRowRv holds the extra photos
     * that only categories "2" and "5" show.
     */
    LinearLayout rowOne,secondRowRv;

    /**
     * Second cost input, required and sent only for categories "2" and "5"; category "2" sends it
     * as the content cost and "5" as the damage cost.
     */
    TextInputEditText missingCost;

    /**
     * Layout wrappers whose visibility updateUi and updateUiMain toggle per category;
     * missingProductTv wraps missingCost and productCost wraps tvCost.
     */
    TextInputLayout missingProductTv,productCost;
    Button add;



    /**
     * Both start true, but only isClaim is read in the code shown; the radio listener keeps the
     * two opposite after the first change.
     */
    boolean isClaim = true, isComplain = true;

    /**
     * Seven photo slots indexed by the slot-flag order. Each entry carries a local URI, a local
     * File and, after upload, a server address; the add button submits only once the needed slots
     * have a non-empty server address.
     */
    ArrayList<ImagesModel> imagesModelsHome = new ArrayList<>();
    /**
     * Cursor of the upload chain; uploadImage starts from its current value, moves it one slot at
     * a time and resets it to 0 at the end, so it persists between chains.
     */
    private int index = 0;

    /**
     * Bounds for the random numbers used in object keys and gallery file names: nextInt(max - min
     * + 1) + min gives values from 9 to 999999999.
     */
    private final int min = 9;
    private final int max = 999999999;
    /**
     * Slot count captured at the start of each uploadImage call (7 after onCreate); the upload
     * chain stops when index reaches imagesCount - 1.
     */
    private int imagesCount = 0;
    /**
     * Built once in onCreate from the Cognito-backed S3 client; every upload in uploadImage goes
     * through it.
     */
    private TransferUtility transferUtility;
    TextView tvDamage;
    public TextInputEditText textInputEditTextCategory;
    /**
     * Static, so the last scaled bitmap is shared across instances of this activity;
     * onActivityResult overwrites it on every successful decode.
     */
    private static Bitmap bitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Layout inflation must come first, because every findViewById below depends on it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_claim_request);

        categoryrv = findViewById(R.id.categoryrv);
        productCost=findViewById(R.id.productCost);
        rdTYpe = findViewById(R.id.rdTYpe);
        orderNumber = findViewById(R.id.orderNumber);
        description = findViewById(R.id.description);
        imvDamage=findViewById(R.id.imvDamage);
        btnDamage=findViewById(R.id.btnDamage);
        tvDamage=findViewById(R.id.tvDamage);

        rowOne = findViewById(R.id.rowOne);

        back = findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        missingCost = findViewById(R.id.missingCost);
        description = findViewById(R.id.description);

        claimRv = findViewById(R.id.claimRv);
        missingProductTv = findViewById(R.id.missingProductTv);

        tvCost = findViewById(R.id.tvCost);
        btnProductImage = findViewById(R.id.btnProductImage);
        add = findViewById(R.id.add);

        // Checked before the radio listener is attached below, so updateUiMain does not run at
        // start-up; onCreate instead relies on the initial Selected_cat "1" and the updateUi call
        // at its end.
        RadioButton claim = findViewById(R.id.claim);
        claim.setChecked(true);

        // Switching the radio resets the category to the first item of the matching list through
        // updateUiMain, so any earlier category choice is lost on each switch.
        rdTYpe.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkId) {
                switch (checkId) {

                    case R.id.claim:
                        isClaim = true;
                        isComplain = false;
                        updateUiMain();
                        break;
                    case R.id.complain:
                        isClaim = false;
                        isComplain = true;
                        updateUiMain();
                        break;
                }
            }
        });





        // Validates the form for the current type and category and either submits or starts
        // uploads. For claims, each category checks its text fields first, then the photo slots in
        // a fixed order, and stops at the first slot without a server address. That slot either
        // triggers uploadImage, if it has a local URI or file, or shows a "Please add ..."
        // message. Nothing here waits for the upload, so callAPI runs only on a later tap after
        // the uploads have filled the server addresses.
        add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String orderId = orderNumber.getText().toString();
                // Example: an order id of "AB" (length 2) is rejected with the "valid order
                // number" message, while "ABC" passes. The null test is always false, because
                // toString never returns null.
                if (orderId != null && orderId.length() > 2) {
                    // The claim branch branches again on Selected_cat ("1" to "7"); complaints
                    // skip all photo and cost checks and go to the else branch near the end.
                    if (isClaim) {

                        // Category "1" requires product cost and description, then server
                        // addresses in slots 0 (product), 1 (invoice) and 2 (receiving), in that
                        // order.
                        if (Selected_cat.equals("1")) {

                            String pCost = tvCost.getText().toString();
                            if (pCost != null && pCost.length() > 0) {


                                String descr = description.getText().toString();
                                if (descr != null && descr.length() > 0) {

                                    String imgProduct="";


                                    // The slot is read before the null test; slots that were never
                                    // picked still hold the placeholder model from onCreate, so
                                    // this returns whatever that placeholder holds.
                                    imgProduct=imagesModelsHome.get(0).getImageFromServer();



                                    // A non-empty server address means that slot's upload has
                                    // already completed; only then does the check move on to the
                                    // next slot.
                                    if (imgProduct!=null && imgProduct.length() > 0) {






                                        String imgInvoice="";


                                        imgInvoice=imagesModelsHome.get(1).getImageFromServer();

                                        if(imgInvoice!=null && imgInvoice.length()>0)
                                        {


                                            String imgAssigned="";


                                            imgAssigned=imagesModelsHome.get(2).getImageFromServer();

                                            if (imgAssigned!=null && imgAssigned.length() > 0) {





                                                // Reached only when the three required slots all
                                                // have server addresses; the model carries the order
                                                // id twice, once as the detail id and once as the
                                                // request id.
                                                AddClaimRequestModel model = new AddClaimRequestModel();
                                                model.setOrderDetailId(orderId);

                                                model.setClaimProductCost(pCost);
                                                model.setClaimDescription(descr);
                                                model.setProductPicture(imgProduct);
                                                model.setInvoicePicture(imgInvoice);
                                                model.setOrderIdRequest(orderId);
                                                model.setAssignedImage(imgAssigned);



                                                // This check sits inside the isClaim branch, so the
                                                // case type here is always "1"; "2" is set only in
                                                // the complaint branch.
                                                if (isClaim)
                                                    model.setOrderCaseTypeId("1");
                                                else
                                                    model.setOrderCaseTypeId("2");

                                                // The category id goes to the server as the case
                                                // request type; here it is always "1".
                                                model.setCaseRequestTypeId(Selected_cat);


                                                // Every new request is sent with status "0".
                                                model.setStatus("0");


                                                // Submission runs asynchronously; callAPI shows its
                                                // own progress dialog and handles success and
                                                // failure.
                                                callAPI(model);
                                            } else {

                                                // Slot 2 has no server address yet. If it has a
                                                // local URI or file, uploads are started from the
                                                // current index; otherwise the user is asked to add
                                                // the receiving image.
                                                String imgAssignedLock = imagesModelsHome.get(2).getImageFromLockl();
                                                File imgAssignedFile = imagesModelsHome.get(2).getImageFile();

                                                if (imgAssignedLock != null && imgAssignedLock.length() > 0) {
                                                    Toast.makeText(AddClaimRequest.this, "Please wait..", Toast.LENGTH_LONG).show();
                                                    uploadImage();
                                                }
                                                else if (imgAssignedFile != null) {
                                                    Toast.makeText(AddClaimRequest.this, "Please wait..", Toast.LENGTH_LONG).show();
                                                    uploadImage();
                                                }
                                                else
                                                    Toast.makeText(AddClaimRequest.this, "Please add Receiving Image", Toast.LENGTH_LONG).show();

                                            }

                                        }
                                        else
                                        {
                                            // Same fallback as for slot 2, for the invoice slot 1;
                                            // this branch calls uploadImage without the "Please
                                            // wait.." message.
                                            String imgInvoiceLock = imagesModelsHome.get(1).getImageFromLockl();
                                            File imgInvoiceFile = imagesModelsHome.get(1).getImageFile();

                                            if (imgInvoiceLock != null && imgInvoiceLock.length() > 0)
                                                uploadImage();
                                            else if (imgInvoiceFile != null)
                                                uploadImage();
                                            else
                                                Toast.makeText(AddClaimRequest.this, "Please add Invoice Image", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                    else
                                    {

                                        // Same fallback for the product slot 0; it is checked
                                        // first, so a missing product photo is reported before any
                                        // other slot.
                                        String imgProductLock = imagesModelsHome.get(0).getImageFromLockl();
                                        File imgProductFile = imagesModelsHome.get(0).getImageFile();

                                        if (imgProductLock != null && imgProductLock.length() > 0)
                                            uploadImage();
                                        else if (imgProductFile != null)
                                            uploadImage();
                                        else
                                            Toast.makeText(AddClaimRequest.this, "Please add Product Image", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(AddClaimRequest.this, "Description is required", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(AddClaimRequest.this, "Product Cost is required", Toast.LENGTH_LONG).show();
                            }
                        } else if (Selected_cat.equals("2")) {

                            String pCost = tvCost.getText().toString();
                            if (pCost != null && pCost.length() > 0) {


                                // missingCost is required here and, below, is sent as the content
                                // product cost.
                                String missing = missingCost.getText().toString();
                                if (missing != null && missing.length() > 0) {


                                    String descr = description.getText().toString();
                                    if (descr != null && descr.length() > 0) {


                                        String imgProduct="";


                                        imgProduct=imagesModelsHome.get(0).getImageFromServer();



                                        if (imgProduct!=null && imgProduct.length() > 0) {






                                            String imgInvoice="";


                                            imgInvoice=imagesModelsHome.get(1).getImageFromServer();

                                            if(imgInvoice!=null && imgInvoice.length()>0) {


                                                String imgAssigned="";


                                                imgAssigned=imagesModelsHome.get(2).getImageFromServer();

                                                if (imgAssigned!=null && imgAssigned.length() > 0) {



                                                    String imgActual="";


                                                    // Slot 3 is filled by btnActual; it is required only
                                                    // for categories "2" and "5".
                                                    imgActual=imagesModelsHome.get(3).getImageFromServer();

                                                    if (imgActual!=null && imgActual.length() > 0) {


                                                        String imgMissing="";


                                                        // For category "2" the missing-product photo comes
                                                        // from slot 4, which btnMissing fills; the damage
                                                        // button also routes to slot 4 in this category.
                                                        imgMissing=imagesModelsHome.get(4).getImageFromServer();

                                                        if (imgMissing!=null && imgMissing.length() > 0) {


                                                            String imgDamage="";


                                                            // Slot 5 is the packing photo; it is sent as the
                                                            // packaging picture in both categories "2" and "5".
                                                            imgDamage=imagesModelsHome.get(5).getImageFromServer();

                                                            if (imgDamage!=null && imgDamage.length() > 0) {




                                                                // The category "2" model carries all six photo
                                                                // addresses plus both costs; slot 6 is not used by
                                                                // this category.
                                                                AddClaimRequestModel model = new AddClaimRequestModel();
                                                                model.setOrderDetailId(orderId);
                                                                model.setOrderIdRequest(orderId);
                                                                model.setClaimProductCost(pCost);
                                                                model.setClaimDescription(descr);
                                                                model.setProductPicture(imgProduct);
                                                                model.setInvoicePicture(imgInvoice);
                                                                model.setAssignedImage(imgAssigned);
                                                                // The second cost goes to the content-cost field
                                                                // here, while category "5" puts the same input into
                                                                // the damage-cost field.
                                                                model.setClaimContentProductCost(missing);
                                                                model.setProductPackagingPicture(imgDamage);
                                                                model.setMissingProductPicture(imgMissing);
                                                                model.setActualProductPicture(imgActual);




                                                                if (isClaim)
                                                                    model.setOrderCaseTypeId("1");
                                                                else
                                                                    model.setOrderCaseTypeId("2");

                                                                model.setCaseRequestTypeId(Selected_cat);


                                                                model.setStatus("0");


                                                                callAPI(model);

                                                            } else {



                                                                // Slot 5 is checked last, so its "Packing Image"
                                                                // message appears only once slots 0 to 4 all have
                                                                // server addresses.
                                                                String imgDamageLock = imagesModelsHome.get(5).getImageFromLockl();
                                                                File imgDamageFile = imagesModelsHome.get(5).getImageFile();

                                                                if (imgDamageLock != null && imgDamageLock.length() > 0) {
                                                                    Toast.makeText(AddClaimRequest.this, "Please wait..", Toast.LENGTH_LONG).show();
                                                                    uploadImage();
                                                                }
                                                                else if (imgDamageFile != null) {
                                                                    Toast.makeText(AddClaimRequest.this, "Please wait..", Toast.LENGTH_LONG).show();
                                                                    uploadImage();
                                                                }
                                                                else
                                                                    Toast.makeText(AddClaimRequest.this, "Please add Packing Image", Toast.LENGTH_LONG).show();



                                                            }
                                                        }
                                                        else
                                                        {


                                                            // The local names say damage, but this branch reads
                                                            // slot 4, the missing-product slot, and its message
                                                            // asks for the missing image.
                                                            String imgDamageLock = imagesModelsHome.get(4).getImageFromLockl();
                                                            File imgDamageFile = imagesModelsHome.get(4).getImageFile();

                                                            if (imgDamageLock != null && imgDamageLock.length() > 0) {
                                                                Toast.makeText(AddClaimRequest.this, "Please wait..", Toast.LENGTH_LONG).show();
                                                                uploadImage();
                                                            }
                                                            else if (imgDamageFile != null) {
                                                                Toast.makeText(AddClaimRequest.this, "Please wait..", Toast.LENGTH_LONG).show();
                                                                uploadImage();
                                                            }
                                                            else
                                                                Toast.makeText(AddClaimRequest.this, "Please add Missing Image", Toast.LENGTH_LONG).show();



                                                        }
                                                    }
                                                    else
                                                    {
                                                        // Slot 3 fallback: a local URI or file starts
                                                        // uploads with a "Please wait.." message; otherwise
                                                        // the actual-product image is requested.
                                                        String imgActualLock = imagesModelsHome.get(3).getImageFromLockl();
                                                        File imgActualFile = imagesModelsHome.get(3).getImageFile();

                                                        if (imgActualLock != null && imgActualLock.length() > 0) {
                                                            Toast.makeText(AddClaimRequest.this, "Please wait..", Toast.LENGTH_LONG).show();
                                                            uploadImage();
                                                        }
                                                        else if (imgActualFile != null) {
                                                            Toast.makeText(AddClaimRequest.this, "Please wait..", Toast.LENGTH_LONG).show();
                                                            uploadImage();
                                                        }
                                                        else
                                                            Toast.makeText(AddClaimRequest.this, "Please add Actual Image", Toast.LENGTH_LONG).show();


                                                    }
                                                }
                                                else {

                                                    // Receiving slot fallback for category "2"; it calls
                                                    // uploadImage without a waiting message.
                                                    String imgAssignedLock = imagesModelsHome.get(2).getImageFromLockl();
                                                    File imgAssignedFile = imagesModelsHome.get(2).getImageFile();

                                                    if (imgAssignedLock != null && imgAssignedLock.length() > 0)
                                                        uploadImage();
                                                    else if (imgAssignedFile != null)
                                                        uploadImage();
                                                    else
                                                        Toast.makeText(AddClaimRequest.this, "Please add Receiving Image", Toast.LENGTH_LONG).show();

                                                }

                                            }
                                            else
                                            {
                                                // Invoice slot fallback for category "2", reached
                                                // when slot 0 already has a server address.
                                                String imgInvoiceLock = imagesModelsHome.get(1).getImageFromLockl();
                                                File imgInvoiceFile = imagesModelsHome.get(1).getImageFile();

                                                if (imgInvoiceLock != null && imgInvoiceLock.length() > 0)
                                                    uploadImage();
                                                else if (imgInvoiceFile != null)
                                                    uploadImage();
                                                else
                                                    Toast.makeText(AddClaimRequest.this, "Please add Invoice Image", Toast.LENGTH_LONG).show();
                                            }
                                        }
                                        else
                                        {

                                            // Product slot fallback for category "2"; a missing
                                            // product photo is reported before the second cost or
                                            // any other photo.
                                            String imgProductLock = imagesModelsHome.get(0).getImageFromLockl();
                                            File imgProductFile = imagesModelsHome.get(0).getImageFile();

                                            if (imgProductLock != null && imgProductLock.length() > 0)
                                                uploadImage();
                                            else if (imgProductFile != null)
                                                uploadImage();
                                            else
                                                Toast.makeText(AddClaimRequest.this, "Please add Product Image", Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        Toast.makeText(AddClaimRequest.this, "Description is required", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    // Shown when product cost is present but missingCost is empty.
                                    Toast.makeText(AddClaimRequest.this, "Please enter Missing product cost", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(AddClaimRequest.this, "Product Cost is required", Toast.LENGTH_LONG).show();
                            }
                        } else if (Selected_cat.equals("3")) {

                            // Category "3" follows the same rules as "1": cost, description, and
                            // slots 0, 1 and 2.
                            String pCost = tvCost.getText().toString();
                            if (pCost != null && pCost.length() > 0) {


                                String descr = description.getText().toString();
                                if (descr != null && descr.length() > 0) {

                                    String imgProduct="";


                                    imgProduct=imagesModelsHome.get(0).getImageFromServer();



                                    if (imgProduct!=null && imgProduct.length() > 0) {






                                        String imgInvoice="";


                                        imgInvoice=imagesModelsHome.get(1).getImageFromServer();

                                        if(imgInvoice!=null && imgInvoice.length()>0) {


                                            String imgAssigned="";


                                            imgAssigned=imagesModelsHome.get(2).getImageFromServer();

                                            // With all three slots uploaded, the model gets the
                                            // same fields as category "1", differing only in the
                                            // request type.
                                            if (imgAssigned!=null && imgAssigned.length() > 0) {




                                                AddClaimRequestModel model = new AddClaimRequestModel();
                                                model.setOrderDetailId(orderId);
                                                model.setOrderIdRequest(orderId);
                                                model.setClaimProductCost(pCost);
                                                model.setClaimDescription(descr);
                                                model.setProductPicture(imgProduct);
                                                model.setInvoicePicture(imgInvoice);
                                                model.setAssignedImage(imgAssigned);
                                                if (isClaim)
                                                    model.setOrderCaseTypeId("1");
                                                else
                                                    model.setOrderCaseTypeId("2");

                                                model.setCaseRequestTypeId(Selected_cat);


                                                model.setStatus("0");


                                                callAPI(model);
                                            } else {

                                                // Receiving slot fallback; the message differs from
                                                // the upload path only in whether a local image
                                                // exists.
                                                String imgAssignedLock = imagesModelsHome.get(2).getImageFromLockl();
                                                File imgAssignedFile = imagesModelsHome.get(2).getImageFile();

                                                if (imgAssignedLock != null && imgAssignedLock.length() > 0) {
                                                    Toast.makeText(AddClaimRequest.this, "Please wait..", Toast.LENGTH_LONG).show();
                                                    uploadImage();
                                                }
                                                else if (imgAssignedFile != null) {
                                                    Toast.makeText(AddClaimRequest.this, "Please wait..", Toast.LENGTH_LONG).show();
                                                    uploadImage();
                                                }
                                                else
                                                    Toast.makeText(AddClaimRequest.this, "Please add Receiving Image", Toast.LENGTH_LONG).show();

                                            }
                                        }
                                        else {
                                            // Invoice slot fallback for category "3", with a
                                            // waiting message before uploading.
                                            String imgInvoiceLock = imagesModelsHome.get(1).getImageFromLockl();
                                            File imgInvoiceFile = imagesModelsHome.get(1).getImageFile();

                                            if (imgInvoiceLock != null && imgInvoiceLock.length() > 0) {
                                                Toast.makeText(AddClaimRequest.this, "Please wait..", Toast.LENGTH_LONG).show();
                                                uploadImage();
                                            }
                                            else if (imgInvoiceFile != null) {
                                                Toast.makeText(AddClaimRequest.this, "Please wait..", Toast.LENGTH_LONG).show();
                                                uploadImage();
                                            }
                                            else
                                                Toast.makeText(AddClaimRequest.this, "Please add Invoice Image", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                    else
                                    {
                                        // Product slot fallback for category "3".
                                        String imgProductLock = imagesModelsHome.get(0).getImageFromLockl();
                                        File imgProductFile = imagesModelsHome.get(0).getImageFile();

                                        if (imgProductLock != null && imgProductLock.length() > 0) {
                                            Toast.makeText(AddClaimRequest.this, "Please wait..", Toast.LENGTH_LONG).show();
                                            uploadImage();
                                        }
                                        else if (imgProductFile != null) {
                                            Toast.makeText(AddClaimRequest.this, "Please wait..", Toast.LENGTH_LONG).show();
                                            uploadImage();
                                        }
                                        else
                                            Toast.makeText(AddClaimRequest.this, "Please add Product Image", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(AddClaimRequest.this, "Description is required", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(AddClaimRequest.this, "Product Cost is required", Toast.LENGTH_LONG).show();
                            }

                        } else if (Selected_cat.equals("4")) {

                            // Category "4" repeats the category "3" checks and fields exactly;
                            // only the request type id sent differs.
                            String pCost = tvCost.getText().toString();
                            if (pCost != null && pCost.length() > 0) {


                                String descr = description.getText().toString();
                                if (descr != null && descr.length() > 0) {


                                    String imgProduct="";


                                    imgProduct=imagesModelsHome.get(0).getImageFromServer();



                                    if (imgProduct!=null && imgProduct.length() > 0) {






                                        String imgInvoice="";


                                        imgInvoice=imagesModelsHome.get(1).getImageFromServer();

                                        if(imgInvoice!=null && imgInvoice.length()>0) {


                                            String imgAssigned="";


                                            imgAssigned=imagesModelsHome.get(2).getImageFromServer();

                                            if (imgAssigned!=null && imgAssigned.length() > 0) {


                                                // Same payload shape as categories "1" and "3";
                                                // callAPI receives it unchanged.
                                                AddClaimRequestModel model = new AddClaimRequestModel();
                                                model.setOrderDetailId(orderId);
                                                model.setOrderIdRequest(orderId);
                                                model.setClaimProductCost(pCost);
                                                model.setClaimDescription(descr);
                                                model.setProductPicture(imgProduct);
                                                model.setInvoicePicture(imgInvoice);
                                                model.setAssignedImage(imgAssigned);
                                                if (isClaim)
                                                    model.setOrderCaseTypeId("1");
                                                else
                                                    model.setOrderCaseTypeId("2");

                                                model.setCaseRequestTypeId(Selected_cat);


                                                model.setStatus("0");


                                                callAPI(model);
                                            } else {

                                                // Receiving slot fallback for category "4".
                                                String imgAssignedLock = imagesModelsHome.get(2).getImageFromLockl();
                                                File imgAssignedFile = imagesModelsHome.get(2).getImageFile();

                                                if (imgAssignedLock != null && imgAssignedLock.length() > 0) {
                                                    Toast.makeText(AddClaimRequest.this, "Please wait..", Toast.LENGTH_LONG).show();
                                                    uploadImage();
                                                }
                                                else if (imgAssignedFile != null) {
                                                    Toast.makeText(AddClaimRequest.this, "Please wait..", Toast.LENGTH_LONG).show();
                                                    uploadImage();
                                                }
                                                else
                                                    Toast.makeText(AddClaimRequest.this, "Please add Receiving Image", Toast.LENGTH_LONG).show();

                                            }
                                        }
                                        else {
                                            // Invoice slot fallback for category "4".
                                            String imgInvoiceLock = imagesModelsHome.get(1).getImageFromLockl();
                                            File imgInvoiceFile = imagesModelsHome.get(1).getImageFile();

                                            if (imgInvoiceLock != null && imgInvoiceLock.length() > 0) {
                                                Toast.makeText(AddClaimRequest.this, "Please wait..", Toast.LENGTH_LONG).show();
                                                uploadImage();
                                            }
                                            else if (imgInvoiceFile != null) {
                                                Toast.makeText(AddClaimRequest.this, "Please wait..", Toast.LENGTH_LONG).show();
                                                uploadImage();
                                            }
                                            else
                                                Toast.makeText(AddClaimRequest.this, "Please add Invoice Image", Toast.LENGTH_LONG).show();
                                        }
                                    }
                                    else
                                    {
                                        // Product slot fallback for category "4".
                                        String imgProductLock = imagesModelsHome.get(0).getImageFromLockl();
                                        File imgProductFile = imagesModelsHome.get(0).getImageFile();

                                        if (imgProductLock != null && imgProductLock.length() > 0) {
                                            Toast.makeText(AddClaimRequest.this, "Please wait..", Toast.LENGTH_LONG).show();
                                            uploadImage();
                                        }
                                        else if (imgProductFile != null) {
                                            Toast.makeText(AddClaimRequest.this, "Please wait..", Toast.LENGTH_LONG).show();
                                            uploadImage();
                                        }
                                        else
                                            Toast.makeText(AddClaimRequest.this, "Please add Product Image", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(AddClaimRequest.this, "Description is required", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(AddClaimRequest.this, "Product Cost is required", Toast.LENGTH_LONG).show();
                            }

                        } else if (Selected_cat.equals("5")) {

                            // Category "5" needs both costs and slots 0, 1, 2 and 3, then slot 6
                            // (damage) and finally slot 5 (packing).
                            String pCost = tvCost.getText().toString();
                            if (pCost != null && pCost.length() > 0) {


                                // Required here as well; below it is sent through the damage-cost
                                // setter rather than the content-cost setter used by "2".
                                String missing = missingCost.getText().toString();
                                if (missing != null && missing.length() > 0) {


                                    String descr = description.getText().toString();
                                    if (descr != null && descr.length() > 0) {


                                        String imgProduct="";


                                        imgProduct=imagesModelsHome.get(0).getImageFromServer();


                                        if (imgProduct!=null && imgProduct.length() > 0) {






                                            String imgInvoice="";


                                            imgInvoice=imagesModelsHome.get(1).getImageFromServer();

                                            if(imgInvoice!=null && imgInvoice.length()>0) {


                                                String imgAssigned="";


                                                imgAssigned=imagesModelsHome.get(2).getImageFromServer();

                                                if (imgAssigned!=null && imgAssigned.length() > 0) {



                                                    String imgActual="";


                                                    imgActual=imagesModelsHome.get(3).getImageFromServer();

                                                    if (imgActual!=null && imgActual.length() > 0) {


                                                        String imgMissing="";


                                                        // Category "5" reads slot 6, which btnDamage fills
                                                        // when the category is not "2"; updateUi shows
                                                        // btnDamage and hides btnMissing for "5".
                                                        imgMissing=imagesModelsHome.get(6).getImageFromServer();

                                                        if (imgMissing!=null && imgMissing.length() > 0) {


                                                            String imgDamage="";


                                                            // Slot 5, the packing photo, is checked last for
                                                            // category "5", as it is for "2".
                                                            imgDamage=imagesModelsHome.get(5).getImageFromServer();

                                                            if (imgDamage!=null && imgDamage.length() > 0) {




                                                                // The category "5" payload carries slots 0, 1, 2 and
                                                                // 3, slot 6 as the damage picture and slot 5 as the
                                                                // packaging picture.
                                                                AddClaimRequestModel model = new AddClaimRequestModel();
                                                                model.setOrderDetailId(orderId);
                                                                model.setClaimProductCost(pCost);
                                                                model.setClaimDescription(descr);
                                                                model.setProductPicture(imgProduct);
                                                                model.setOrderIdRequest(orderId);
                                                                model.setInvoicePicture(imgInvoice);
                                                                model.setAssignedImage(imgAssigned);
                                                                // Category "5" sends the same missingCost field as
                                                                // category "2", and the damage photo of slot 6,
                                                                // through the damage setters.
                                                                model.setDamageClaimProductCost(missing);
                                                                model.setProductPackagingPicture(imgDamage);
                                                                model.setDamageProductPicture(imgMissing);
                                                                model.setActualProductPicture(imgActual);



                                                                if (isClaim)
                                                                    model.setOrderCaseTypeId("1");
                                                                else
                                                                    model.setOrderCaseTypeId("2");

                                                                model.setCaseRequestTypeId(Selected_cat);


                                                                model.setStatus("0");


                                                                callAPI(model);

                                                            } else {



                                                                // Packing slot fallback for category "5", reached
                                                                // only when slots 0 to 3 and 6 are uploaded.
                                                                String imgDamageLock = imagesModelsHome.get(5).getImageFromLockl();
                                                                File imgDamageFile = imagesModelsHome.get(5).getImageFile();

                                                                if (imgDamageLock != null && imgDamageLock.length() > 0) {
                                                                    Toast.makeText(AddClaimRequest.this, "Please wait..", Toast.LENGTH_LONG).show();
                                                                    uploadImage();
                                                                }
                                                                else if (imgDamageFile != null) {
                                                                    Toast.makeText(AddClaimRequest.this, "Please wait..", Toast.LENGTH_LONG).show();
                                                                    uploadImage();
                                                                }
                                                                else
                                                                    Toast.makeText(AddClaimRequest.this, "Please add Packing Image", Toast.LENGTH_LONG).show();



                                                            }
                                                        }
                                                        else
                                                        {


                                                            // Slot 6 fallback; with no local damage image the
                                                            // user is asked to add one.
                                                            String imgDamageLock = imagesModelsHome.get(6).getImageFromLockl();
                                                            File imgDamageFile = imagesModelsHome.get(6).getImageFile();

                                                            if (imgDamageLock != null && imgDamageLock.length() > 0) {
                                                                Toast.makeText(AddClaimRequest.this, "Please wait..", Toast.LENGTH_LONG).show();
                                                                uploadImage();
                                                            }
                                                            else if (imgDamageFile != null) {
                                                                Toast.makeText(AddClaimRequest.this, "Please wait..", Toast.LENGTH_LONG).show();
                                                                uploadImage();
                                                            }
                                                            else
                                                                Toast.makeText(AddClaimRequest.this, "Please add Damage Image", Toast.LENGTH_LONG).show();



                                                        }
                                                    }
                                                    else
                                                    {
                                                        // Actual-product slot fallback for category "5".
                                                        String imgActualLock = imagesModelsHome.get(3).getImageFromLockl();
                                                        File imgActualFile = imagesModelsHome.get(3).getImageFile();

                                                        if (imgActualLock != null && imgActualLock.length() > 0) {
                                                            Toast.makeText(AddClaimRequest.this, "Please wait..", Toast.LENGTH_LONG).show();
                                                            uploadImage();
                                                        }
                                                        else if (imgActualFile != null) {
                                                            Toast.makeText(AddClaimRequest.this, "Please wait..", Toast.LENGTH_LONG).show();
                                                            uploadImage();
                                                        }
                                                        else
                                                            Toast.makeText(AddClaimRequest.this, "Please add Actual Image", Toast.LENGTH_LONG).show();


                                                    }
                                                }
                                                else {

                                                    // Receiving slot fallback for category "5".
                                                    String imgAssignedLock = imagesModelsHome.get(2).getImageFromLockl();
                                                    File imgAssignedFile = imagesModelsHome.get(2).getImageFile();

                                                    if (imgAssignedLock != null && imgAssignedLock.length() > 0) {
                                                        Toast.makeText(AddClaimRequest.this, "Please wait..", Toast.LENGTH_LONG).show();
                                                        uploadImage();
                                                    }
                                                    else if (imgAssignedFile != null) {
                                                        Toast.makeText(AddClaimRequest.this, "Please wait..", Toast.LENGTH_LONG).show();
                                                        uploadImage();
                                                    }
                                                    else
                                                        Toast.makeText(AddClaimRequest.this, "Please add Receiving Image", Toast.LENGTH_LONG).show();

                                                }

                                            }
                                            else
                                            {
                                                // Invoice slot fallback for category "5".
                                                String imgInvoiceLock = imagesModelsHome.get(1).getImageFromLockl();
                                                File imgInvoiceFile = imagesModelsHome.get(1).getImageFile();

                                                if (imgInvoiceLock != null && imgInvoiceLock.length() > 0) {
                                                    Toast.makeText(AddClaimRequest.this, "Please wait..", Toast.LENGTH_LONG).show();
                                                    uploadImage();
                                                }
                                                else if (imgInvoiceFile != null) {
                                                    Toast.makeText(AddClaimRequest.this, "Please wait..", Toast.LENGTH_LONG).show();
                                                    uploadImage();
                                                }
                                                else
                                                    Toast.makeText(AddClaimRequest.this, "Please add Invoice Image", Toast.LENGTH_LONG).show();
                                            }
                                        }
                                        else
                                        {
                                            // Product slot fallback for category "5".
                                            String imgProductLock = imagesModelsHome.get(0).getImageFromLockl();
                                            File imgProductFile = imagesModelsHome.get(0).getImageFile();

                                            if (imgProductLock != null && imgProductLock.length() > 0) {
                                                Toast.makeText(AddClaimRequest.this, "Please wait..", Toast.LENGTH_LONG).show();
                                                uploadImage();
                                            }
                                            else if (imgProductFile != null) {
                                                Toast.makeText(AddClaimRequest.this, "Please wait..", Toast.LENGTH_LONG).show();
                                                uploadImage();
                                            }
                                            else
                                                Toast.makeText(AddClaimRequest.this, "Please add Product Image", Toast.LENGTH_LONG).show();
                                        }
                                    } else {
                                        Toast.makeText(AddClaimRequest.this, "Description is required", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    // Shown for category "5" when the second cost is empty, using
                                    // the same wording as category "2".
                                    Toast.makeText(AddClaimRequest.this, "Please enter Missing product cost", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(AddClaimRequest.this, "Product Cost is required", Toast.LENGTH_LONG).show();
                            }

                        } else if (Selected_cat.equals("6")) {


                            // Category "6" asks for no cost (updateUi hides the product cost field
                            // for it); it requires only the description and slots 0, 1 and 2.
                            String descr = description.getText().toString();
                            if (descr != null && descr.length() > 0) {


                                String imgProduct="";


                                imgProduct=imagesModelsHome.get(0).getImageFromServer();



                                if (imgProduct!=null && imgProduct.length() > 0) {






                                    String imgInvoice="";


                                    imgInvoice=imagesModelsHome.get(1).getImageFromServer();

                                    if(imgInvoice!=null && imgInvoice.length()>0) {


                                        String imgAssigned="";


                                        imgAssigned=imagesModelsHome.get(2).getImageFromServer();

                                        if (imgAssigned!=null && imgAssigned.length() > 0) {


                                            // The category "6" model has no cost fields set, only
                                            // the description, the ids and the three photo
                                            // addresses.
                                            AddClaimRequestModel model = new AddClaimRequestModel();
                                            model.setOrderDetailId(orderId);
                                            model.setClaimDescription(descr);
                                            model.setProductPicture(imgProduct);
                                            model.setOrderIdRequest(orderId);
                                            model.setInvoicePicture(imgInvoice);
                                            model.setAssignedImage(imgAssigned);
                                            if (isClaim)
                                                model.setOrderCaseTypeId("1");
                                            else
                                                model.setOrderCaseTypeId("2");

                                            model.setCaseRequestTypeId(Selected_cat);


                                            model.setStatus("0");


                                            callAPI(model);
                                        } else {


                                            // Receiving slot fallback for category "6".
                                            String imgAssignedLock = imagesModelsHome.get(2).getImageFromLockl();
                                            File imgAssignedFile = imagesModelsHome.get(2).getImageFile();

                                            if (imgAssignedLock != null && imgAssignedLock.length() > 0) {
                                                Toast.makeText(AddClaimRequest.this, "Please wait..", Toast.LENGTH_LONG).show();
                                                uploadImage();
                                            }
                                            else if (imgAssignedFile != null) {
                                                Toast.makeText(AddClaimRequest.this, "Please wait..", Toast.LENGTH_LONG).show();
                                                uploadImage();
                                            }
                                            else
                                                Toast.makeText(AddClaimRequest.this, "Please add Receiving Image", Toast.LENGTH_LONG).show();

                                        }

                                    }
                                    else
                                    {
                                        // Invoice slot fallback for category "6".
                                        String imgInvoiceLock = imagesModelsHome.get(1).getImageFromLockl();
                                        File imgInvoiceFile = imagesModelsHome.get(1).getImageFile();

                                        if (imgInvoiceLock != null && imgInvoiceLock.length() > 0) {
                                            Toast.makeText(AddClaimRequest.this, "Please wait..", Toast.LENGTH_LONG).show();
                                            uploadImage();
                                        }
                                        else if (imgInvoiceFile != null) {
                                            Toast.makeText(AddClaimRequest.this, "Please wait..", Toast.LENGTH_LONG).show();
                                            uploadImage();
                                        }
                                        else
                                            Toast.makeText(AddClaimRequest.this, "Please add Invoice Image", Toast.LENGTH_LONG).show();
                                    }
                                }
                                else
                                {
                                    // Product slot fallback for category "6".
                                    String imgProductLock = imagesModelsHome.get(0).getImageFromLockl();
                                    File imgProductFile = imagesModelsHome.get(0).getImageFile();

                                    if (imgProductLock != null && imgProductLock.length() > 0) {
                                        Toast.makeText(AddClaimRequest.this, "Please wait..", Toast.LENGTH_LONG).show();
                                        uploadImage();
                                    }
                                    else if (imgProductFile != null) {
                                        Toast.makeText(AddClaimRequest.this, "Please wait..", Toast.LENGTH_LONG).show();
                                        uploadImage();
                                    }
                                    else
                                        Toast.makeText(AddClaimRequest.this, "Please add Product Image", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(AddClaimRequest.this, "Description is required", Toast.LENGTH_LONG).show();
                            }

                        } else if (Selected_cat.equals("7")) {


                            // Category "7" shows the product cost field, but this branch neither
                            // checks nor sends it; only the description and slots 0, 1 and 2 are
                            // required.
                            String descr = description.getText().toString();
                            if (descr != null && descr.length() > 0) {


                                String imgProduct="";


                                imgProduct=imagesModelsHome.get(0).getImageFromServer();


                                if (imgProduct!=null && imgProduct.length() > 0) {






                                    String imgInvoice="";


                                    imgInvoice=imagesModelsHome.get(1).getImageFromServer();

                                    if(imgInvoice!=null && imgInvoice.length()>0) {


                                        String imgAssigned="";


                                        imgAssigned=imagesModelsHome.get(2).getImageFromServer();

                                        if (imgAssigned!=null && imgAssigned.length() > 0) {


                                            // Same payload as category "6": description, ids and
                                            // three photo addresses.
                                            AddClaimRequestModel model = new AddClaimRequestModel();
                                            model.setOrderDetailId(orderId);
                                            model.setClaimDescription(descr);
                                            model.setOrderIdRequest(orderId);
                                            model.setProductPicture(imgProduct);
                                            model.setInvoicePicture(imgInvoice);

                                            model.setAssignedImage(imgAssigned);
                                            if (isClaim)
                                                model.setOrderCaseTypeId("1");
                                            else
                                                model.setOrderCaseTypeId("2");

                                            model.setCaseRequestTypeId(Selected_cat);


                                            model.setStatus("0");


                                            callAPI(model);
                                        } else {



                                            // Receiving slot fallback for category "7"; the
                                            // local-URI path uploads without the waiting message
                                            // and the file path shows it.
                                            String imgAssignedLock = imagesModelsHome.get(2).getImageFromLockl();
                                            File imgAssignedFile = imagesModelsHome.get(2).getImageFile();

                                            if (imgAssignedLock != null && imgAssignedLock.length() > 0)
                                                uploadImage();
                                            else if (imgAssignedFile != null) {
                                                Toast.makeText(AddClaimRequest.this, "Please wait..", Toast.LENGTH_LONG).show();
                                                uploadImage();
                                            }
                                            else
                                                Toast.makeText(AddClaimRequest.this, "Please add Receiving Image", Toast.LENGTH_LONG).show();

                                        }

                                    }
                                    else
                                    {
                                        // Invoice slot fallback for category "7".
                                        String imgInvoiceLock = imagesModelsHome.get(1).getImageFromLockl();
                                        File imgInvoiceFile = imagesModelsHome.get(1).getImageFile();

                                        if (imgInvoiceLock != null && imgInvoiceLock.length() > 0) {
                                            Toast.makeText(AddClaimRequest.this, "Please wait..", Toast.LENGTH_LONG).show();
                                            uploadImage();
                                        }
                                        else if (imgInvoiceFile != null) {
                                            Toast.makeText(AddClaimRequest.this, "Please wait..", Toast.LENGTH_LONG).show();
                                            uploadImage();
                                        }
                                        else
                                            Toast.makeText(AddClaimRequest.this, "Please add Invoice Image", Toast.LENGTH_LONG).show();
                                    }
                                }
                                else
                                {
                                    // Product slot fallback for category "7".
                                    String imgProductLock = imagesModelsHome.get(0).getImageFromLockl();
                                    File imgProductFile = imagesModelsHome.get(0).getImageFile();

                                    if (imgProductLock != null && imgProductLock.length() > 0) {
                                        Toast.makeText(AddClaimRequest.this, "Please wait..", Toast.LENGTH_LONG).show();
                                        uploadImage();
                                    }
                                    else if (imgProductFile != null) {
                                        Toast.makeText(AddClaimRequest.this, "Please wait..", Toast.LENGTH_LONG).show();
                                        uploadImage();
                                    }
                                    else
                                        Toast.makeText(AddClaimRequest.this, "Please add Product Image", Toast.LENGTH_LONG).show();
                                }
                            } else {
                                Toast.makeText(AddClaimRequest.this, "Description is required", Toast.LENGTH_LONG).show();
                            }

                        }


                    } else {


                        // Complaints need only a description beyond the order id; no photos or
                        // costs are checked or sent, whatever the slots contain.
                        String descr = description.getText().toString();
                        if (descr != null && descr.length() > 0) {
                            // Case type "2" is always chosen below, since this branch runs only
                            // when isClaim is false; Selected_cat holds a complaint id from "8" to
                            // "19".
                            AddClaimRequestModel model = new AddClaimRequestModel();
                            model.setOrderDetailId(orderId);
                            model.setClaimDescription(descr);
                            model.setOrderIdRequest(orderId);


                            if (isClaim)
                                model.setOrderCaseTypeId("1");
                            else
                                model.setOrderCaseTypeId("2");

                            model.setCaseRequestTypeId(Selected_cat);


                            model.setStatus("0");


                            callAPI(model);


                        } else {
                            Toast.makeText(AddClaimRequest.this, "Description is required", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    // Shown when the order id is two characters or fewer; no upload or request is
                    // started.
                    Toast.makeText(AddClaimRequest.this, "Please enter valid order number", Toast.LENGTH_LONG).show();
                }


                AddClaimRequest claimRequest = new AddClaimRequest();

            }
        });



        // Obtained before TransferUtility is built, so the transfer service can react to
        // connectivity changes during uploads.
        TransferNetworkLossHandler  networkLossHandler = TransferNetworkLossHandler.getInstance(this);
        // Temporary credentials come from a Cognito identity pool in the US West region and are
        // cached on the device by the provider.
        CognitoCachingCredentialsProvider provider = new CognitoCachingCredentialsProvider(this, "us-west-2:00000000-0000-0000-0000-000000000000", Regions.US_WEST_2);
        // The S3 client uses those credentials but targets the Asia Pacific (Mumbai) region, where
        // the upload bucket is addressed.
        AmazonS3Client client = new AmazonS3Client(provider, Region.getRegion(Regions.AP_SOUTH_1));
        // Every upload in uploadImage runs through this utility, which reports state changes to
        // the listener attached there.
        transferUtility = TransferUtility.builder().context(this).s3Client(client).build();



        // Each photo button sets its own flag true and all the others false before opening the
        // dialog; onActivityResult relies on exactly one flag being set to pick the target slot.
        btnProductImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                bProduct = true;
                bInvoice = false;
                bReceivg = false;
                bActual = false;
                bMissing = false;
                bPacking = false;
                bDamage=false;
                photoDialog(AddClaimRequest.this);
            }
        });

        // Invoice button: targets slot 1.
        btnInvoice = findViewById(R.id.btnInvoice);
        btnInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                bProduct = false;
                bInvoice = true;
                bReceivg = false;
                bActual = false;
                bMissing = false;
                bPacking = false;
                bDamage=false;
                photoDialog(AddClaimRequest.this);
            }
        });

        // Receiving button: targets slot 2.
        btnReceiving = findViewById(R.id.btnReceiving);
        btnReceiving.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                bProduct = false;
                bInvoice = false;
                bReceivg = true;
                bActual = false;
                bMissing = false;
                bPacking = false;
                bDamage=false;
                photoDialog(AddClaimRequest.this);
            }
        });

        // Actual-product button: targets slot 3.
        btnActual = findViewById(R.id.btnActual);
        btnActual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                bProduct = false;
                bInvoice = false;
                bReceivg = false;
                bActual = true;
                bMissing = false;
                bPacking = false;
                bDamage=false;
                photoDialog(AddClaimRequest.this);
            }
        });

        // Missing-product button: targets slot 4. The damage button also reaches it for category
        // "2".
        btnMissing = findViewById(R.id.btnMissing);
        btnMissing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                bProduct = false;
                bInvoice = false;
                bReceivg = false;
                bActual = false;
                bMissing = true;
                bPacking = false;
                bDamage=false;
                photoDialog(AddClaimRequest.this);
            }
        });

        // Packing button: targets slot 5.
        btnPacking = findViewById(R.id.btnPacking);
        btnPacking.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                bProduct = false;
                bInvoice = false;
                bReceivg = false;
                bActual = false;
                bMissing = false;
                bPacking = true;
                bDamage=false;
                photoDialog(AddClaimRequest.this);
            }
        });

        // The damage button has two roles. For category "2" it forwards to btnMissing, so the
        // image lands in slot 4; for every other category it targets slot 6. updateUi relabels
        // tvDamage to match.
        btnDamage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if(Selected_cat.equals("2"))
                {

                    btnMissing.performClick();
                }
                else {
                    bProduct = false;
                    bInvoice = false;
                    bReceivg = false;
                    bActual = false;
                    bMissing = false;
                    bPacking = false;
                    bDamage = true;
                    photoDialog(AddClaimRequest.this);
                }
            }
        });



        // These previews are bound after the listeners are attached; they are used only from
        // onActivityResult, which cannot run before onCreate returns.
        imvProduct = findViewById(R.id.imvProduct);
        imvInvoice = findViewById(R.id.imvInvoice);
        imvReceiving = findViewById(R.id.imvReceiving);
        imvActual = findViewById(R.id.imvActual);
        imvMissing = findViewById(R.id.imvMissing);
        imvPacking = findViewById(R.id.imvPacking);

        secondRowRv=findViewById(R.id.secondRowRv);





        // Claim categories with ids "1" to "7"; the add button and updateUi compare Selected_cat
        // against these exact strings.
        CatModel cm1 = new CatModel();
        cm1.setCatId("1");
        cm1.setName("Tarrif/Rate");

        catModelArrayList.add(cm1);


        CatModel cm2 = new CatModel();
        cm2. setCatId("2");
        cm2.setName("Content Short");

        catModelArrayList.add(cm2);





        CatModel cm3 = new CatModel();
        cm3.setCatId("3");
        cm3.setName("Lost");

        catModelArrayList.add(cm3);

        CatModel cm4 = new CatModel();
        cm4.setCatId("4");
        cm4.setName("Theft & Snatching");

        catModelArrayList.add(cm4);




        CatModel cm5 = new CatModel();
        cm5.setCatId("5");
        cm5.setName("Shipment Damage");

        catModelArrayList.add(cm5);


        CatModel cm6 = new CatModel();
        cm6.setCatId("6");
        cm6.setName("Weight Dispute");

        catModelArrayList.add(cm6);


        CatModel cm7 = new CatModel();
        cm7.setCatId("7");
        cm7.setName("Open Parcel Claim");

        catModelArrayList.add(cm7);




        // Complaint categories start at id "8", which updateUiMain selects by default for
        // complaints.
        CatModel comp8 = new CatModel();
        comp8.setCatId("8");
        comp8.setName("Delay in delivery");

        complainList.add(comp8);

        CatModel comp9 = new CatModel();
        comp9.setCatId("9");
        comp9.setName("Hold shipment");

        complainList.add(comp9);


        CatModel comp10 = new CatModel();
        comp10.setCatId("10");
        comp10.setName("Hold for self collection");

        complainList.add(comp10);

        CatModel comp11 = new CatModel();
        comp11.setCatId("11");
        comp11.setName("Change address/ contact num");

        complainList.add(comp11);


        CatModel comp12 = new CatModel();
        comp12.setCatId("12");
        comp12.setName("Allow to open");

        complainList.add(comp12);

        CatModel comp13 = new CatModel();
        comp13.setCatId("13");
        comp13.setName("Misroute");

        complainList.add(comp13);

        CatModel comp14 = new CatModel();
        comp14.setCatId("14");
        comp14.setName("Fake Reason");

        complainList.add(comp14);


        CatModel comp15 = new CatModel();
        comp15.setCatId("15");
        comp15.setName("Wrong Delivery");

        complainList.add(comp15);

        CatModel comp16 = new CatModel();
        comp16.setCatId("16");
        comp16.setName("Stop Delivery");

        complainList.add(comp16);

        CatModel comp17 = new CatModel();
        comp17.setCatId("17");
        comp17.setName("Delay in return");

        complainList.add(comp17);

        CatModel comp18 = new CatModel();
        comp18.setCatId("18");
        comp18.setName("Delay in payment");

        complainList.add(comp18);

        CatModel comp19 = new CatModel();
        comp19.setCatId("19");
        comp19.setName("other");

        complainList.add(comp19);
        // Chooses the list by isClaim and passes the current Selected_cat, so the sheet receives
        // the activity, the matching list and the current choice.
        categoryrv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (isClaim) {
                    ClaimTypeBottomsheet claimTypeBottomsheet = new ClaimTypeBottomsheet(AddClaimRequest.this, catModelArrayList, Selected_cat);
                    claimTypeBottomsheet.show(getSupportFragmentManager(), "ClaimTypeBottomsheet");
                } else {

                    ClaimTypeBottomsheet claimTypeBottomsheet = new ClaimTypeBottomsheet(AddClaimRequest.this, complainList, Selected_cat);
                    claimTypeBottomsheet.show(getSupportFragmentManager(), "ClaimTypeBottomsheet");

                }
            }
        });

        // Bound here, after the radio listener is attached; updateUiMain writes the default
        // category name into it, so it must be bound before the user changes the radio.
        textInputEditTextCategory = findViewById(R.id.textInputEditTextCategory);

        // All seven slots start as the same placeholder model. Each successful pick replaces its
        // slot with a fresh ImagesModel, and the validation and upload code read the slots by
        // position.
        ImagesModel imagesModel = new ImagesModel();
        imagesModelsHome.add(imagesModel);
        imagesModelsHome.add(imagesModel);
        imagesModelsHome.add(imagesModel);
        imagesModelsHome.add(imagesModel);
        imagesModelsHome.add(imagesModel);
        imagesModelsHome.add(imagesModel);
        imagesModelsHome.add(imagesModel);





        // Lays out the fields for the initial category "1": second photo row and second cost
        // hidden, product cost shown.
        updateUi();


    }

    /**
     * Called only from the radio listener, after onCreate has bound textInputEditTextCategory. For
     * claims it shows the product fields and selects "1". For complaints it hides both image rows,
     * the missing cost and the product cost and selects "8".
     */
    private void updateUiMain() {

        if (isClaim) {
            Selected_cat = "1";
            // rowOne is shown again here because the complaint branch below hides it.
            rowOne.setVisibility(View.VISIBLE);
            productCost.setVisibility(View.VISIBLE);
            textInputEditTextCategory.setText(catModelArrayList.get(0).getName());
            // updateUi sets the remaining visibilities for category "1".
            updateUi();
        } else {
            Selected_cat = "8";
            rowOne.setVisibility(View.GONE);
            // The second photo row and the second cost are hidden here directly, because updateUi
            // has no branch for complaint ids.
            secondRowRv.setVisibility(View.GONE);
            missingProductTv.setVisibility(View.GONE);
            productCost.setVisibility(View.GONE);
            textInputEditTextCategory.setText(complainList.get(0).getName());
        }
    }

    /**
     * Posts the model with a progress dialog. On a body code of 200 it shows the server message
     * and restarts this activity as a fresh form; otherwise it shows the returned error, a generic
     * message for HTTP errors, or a network message on failure. Every path dismisses the dialog.
     */
    private void callAPI(AddClaimRequestModel addClaimRequestModel) {
        ProgressDialog progressDialog = new ProgressDialog(AddClaimRequest.this);
        progressDialog.setMessage("Please wait");
        progressDialog.setTitle("Requesting");
        progressDialog.show();

        // A new ApiService is created for each call from the shared Retrofit client.
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        // The auth token is read from the "dokaanToken" preference on each call, with an empty
        // string as the fallback.
        Call<GeneralRequest> generalRequestCall = apiService.addOrderComplainRequest
                (SharedPreferenceClass.getValue("dokaanToken",""), addClaimRequestModel);
        generalRequestCall.enqueue(new Callback<GeneralRequest>() {
            @Override
            public void onResponse(Call<GeneralRequest> call, Response<GeneralRequest> response) {
                // Log the response code and headers
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());

                // isSuccessful covers HTTP 2xx only; the body's own code is checked separately
                // below.
                if (response.isSuccessful()) {
                    GeneralRequest generalRequest = response.body();
                    // The body code, not the HTTP status, decides success; a 2xx response whose
                    // body code is not 200 takes the error path.
                    if (generalRequest.getCode() == 200) {
                       progressDialog.dismiss();
                       String msg = generalRequest.getMessage();
                       Toast.makeText(AddClaimRequest.this, ""+msg, Toast.LENGTH_LONG).show();
                       // A successful submission opens a fresh instance of this screen and
                       // finishes the current one, which clears the form and all photo slots.
                       Intent intent = new Intent(AddClaimRequest.this, AddClaimRequest.class);
                       startActivity(intent);
                       finish();

                    } else {
                        progressDialog.dismiss();
                        try {
                            progressDialog.dismiss();
                            // The error text is shown only when it is non-empty; otherwise the
                            // dialog just closes with no message, and any exception here is
                            // printed.
                            String error = generalRequest.getError();
                            if (error != null && error.length() > 0) {


                                Toast.makeText(AddClaimRequest.this, ""+error, Toast.LENGTH_LONG).show();
                            }
                            }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                } else {
                    // Non-2xx HTTP responses show the generic string resource and keep the form as
                    // filled.
                    progressDialog.dismiss();
                    Toast.makeText(AddClaimRequest.this, R.string.something_went_wrong, Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailure(Call<GeneralRequest> call, Throwable t) {
                // Network or conversion failures leave the form intact, so the user can tap add
                // again.
                progressDialog.dismiss();
                Toast.makeText(AddClaimRequest.this, R.string.netErr, Toast.LENGTH_LONG).show();
            }
        });

    }

    /**
     * Sets field visibility for claim categories "1" to "7" only; complaint ids match no branch
     * and leave the layout as updateUiMain set it. It is public, so it can be called from outside
     * this activity.
     */
    public void updateUi() {

        if (Selected_cat.equals("1")) {


            secondRowRv.setVisibility(View.GONE);

            missingProductTv.setVisibility(View.GONE);
            productCost.setVisibility(View.VISIBLE);

        } else if (Selected_cat.equals("2")) {


            // Category "2" shows the second row and the second cost, and uses the missing-product
            // button in place of the damage button.
            secondRowRv.setVisibility(View.VISIBLE);

            missingProductTv.setVisibility(View.VISIBLE);
            // The shared label reads as the missing-product image here and as the damage image for
            // "5", while the same damage slot view stays in the layout.
            tvDamage.setText("Missing Product\nImage");
            btnDamage.setVisibility(View.GONE);
            btnMissing.setVisibility(View.VISIBLE);
            productCost.setVisibility(View.VISIBLE);

        } else if (Selected_cat.equals("3")) {

            secondRowRv.setVisibility(View.GONE);

            missingProductTv.setVisibility(View.GONE);
            productCost.setVisibility(View.VISIBLE);

        } else if (Selected_cat.equals("4")) {

            secondRowRv.setVisibility(View.GONE);

            missingProductTv.setVisibility(View.GONE);
            productCost.setVisibility(View.VISIBLE);

        } else if (Selected_cat.equals("5")) {

            // Category "5" mirrors "2" but swaps the buttons: btnDamage is shown and btnMissing is
            // hidden, so the extra photo goes to slot 6.
            secondRowRv.setVisibility(View.VISIBLE);

            missingProductTv.setVisibility(View.VISIBLE);
            tvDamage.setText("Damage Product\nImage");
            productCost.setVisibility(View.VISIBLE);
            btnMissing.setVisibility(View.GONE);
            btnDamage.setVisibility(View.VISIBLE);

        } else if (Selected_cat.equals("6")) {


            // Category "6" hides the product cost, matching the add button, which neither checks
            // nor sends it for this category.
            secondRowRv.setVisibility(View.GONE);
            missingProductTv.setVisibility(View.GONE);
            productCost.setVisibility(View.GONE);

        } else if (Selected_cat.equals("7")) {


            // Category "7" shows the product cost field even though the add button does not read
            // it for this category.
            productCost.setVisibility(View.VISIBLE);
            secondRowRv.setVisibility(View.GONE);
            missingProductTv.setVisibility(View.GONE);

        }
    }


    /**
     * Records whether the last camera result yielded a bitmap; it is set in onActivityResult.
     */
    boolean imagePick;
    /**
     * Permission set checked before launching the camera.
     */
    String[] PERMISSIONSCamera = {Manifest.permission.CAMERA};
    /**
     * Permission set checked before opening the gallery; on API 33 and above
     * onRequestPermissionsResult opens the picker even when it is denied.
     */
    String[] PERMISSIONSGallery = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Request codes for the two permission prompts. Only the camera code is matched exactly, and
     * any other code is handled as the storage prompt.
     */
    int PermissionCamera = 11;
    int PermissionStorage = 10;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap _bitmap = null;

        switch (requestCode) {

            // The camera result carries no data; the photo is in the file that createImageFile
            // made before launch, whose path is kept in MyApplication.cameraPhotoPath.
            case CAMERA_IMAGE:
                if (resultCode == RESULT_OK) {
                    if (bProduct) {
                        // A null or empty path means no capture file was prepared, so the user is
                        // told to use the gallery instead.
                        if (MyApplication.cameraPhotoPath != null && !MyApplication.cameraPhotoPath.isEmpty()) {
                            Uri uri = Uri.fromFile(new File(MyApplication.cameraPhotoPath));
                            try {
                                // A failed decode only prints the exception; _bitmap stays null,
                                // and the branch below treats that as no image.
                                _bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (_bitmap != null) {
                                // Example: a 4000x3000 capture becomes 1024x768, since the ratio
                                // is min(1024/4000, 1024/3000) = 0.256.
                                bitmap = scaleDown(_bitmap, 1024, true);
                                if (bitmap != null) {
                                    if (uri != null) {
                                        try {
                                            // Rotation uses the original file URI, so it is
                                            // applied to the scaled bitmap before that bitmap is
                                            // written out.
                                            bitmap = rotateImageIfRequired(bitmap, uri);
                                            // The re-encoded copy goes to the external cache with
                                            // a millisecond timestamp in its name; each capture
                                            // gets its own file there.
                                            String fileName = "img_" + System.currentTimeMillis() + ".jpg";
                                            File photo = new File(this.getExternalCacheDir(), fileName);
                                            FileOutputStream fileOutputStream = new FileOutputStream(photo);
                                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                                            fileOutputStream.flush();
                                            fileOutputStream.close();
                                            Uri _uri = Uri.fromFile(photo);
                                            ImagesModel imagesModel = new ImagesModel();
                                            imagesModel.setImageFile(photo);
                                            imagesModel.setImageFromLockl(String.valueOf(_uri));
                                            // A fresh model replaces slot 0, so any server address
                                            // from an earlier upload of this slot is dropped and
                                            // the new file gets uploaded.
                                            imagesModelsHome.set(0, imagesModel);

                                            imvProduct.setImageBitmap(bitmap);
                                            imvProduct.setScaleType(ImageView.ScaleType.FIT_XY);
                                            // Uploads start from the current index, not
                                            // necessarily from this slot; the chain walks forward
                                            // and uploads any slot that has a file but no server
                                            // address.
                                            uploadImage();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            // On a write or rotation failure the unrotated scaled
                                            // bitmap is kept, but no slot or preview is updated.
                                            bitmap = scaleDown(_bitmap, 1024, true);
                                        }
                                    }
                                    imagePick = true;
                                } else {
                                    imagePick = false;
                                }
                            } else {
                                imagePick = false;
                            }
                        } else {
                            imagePick = false;
                            // The message points the user to the gallery as the other source.
                            Toast.makeText(AddClaimRequest.this, "Error!\nSelect image from gallery.", Toast.LENGTH_SHORT).show();
                        }
                    } else if (bInvoice) {
                        if (MyApplication.cameraPhotoPath != null && !MyApplication.cameraPhotoPath.isEmpty()) {
                            Uri uri = Uri.fromFile(new File(MyApplication.cameraPhotoPath));
                            try {
                                _bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (_bitmap != null) {
                                bitmap = scaleDown(_bitmap, 1024, true);
                                if (bitmap != null) {
                                    if (uri != null) {
                                        try {
                                            bitmap = rotateImageIfRequired(bitmap, uri);
                                            String fileName = "img_" + System.currentTimeMillis() + ".jpg";
                                            File photo = new File(this.getExternalCacheDir(), fileName);
                                            FileOutputStream fileOutputStream = new FileOutputStream(photo);
                                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                                            fileOutputStream.flush();
                                            fileOutputStream.close();
                                            Uri _uri = Uri.fromFile(photo);
                                            ImagesModel imagesModel = new ImagesModel();
                                            imagesModel.setImageFile(photo);
                                            imagesModel.setImageFromLockl(String.valueOf(_uri));
                                            // Invoice capture stored in slot 1, with the same
                                            // decode, scale, rotate and save steps as the product
                                            // slot.
                                            imagesModelsHome.set(1, imagesModel);

                                            imvInvoice.setImageBitmap(bitmap);
                                            imvInvoice.setScaleType(ImageView.ScaleType.FIT_XY);
                                            uploadImage();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            bitmap = scaleDown(_bitmap, 1024, true);
                                        }
                                    }
                                    imagePick = true;
                                } else {
                                    imagePick = false;
                                }
                            } else {
                                imagePick = false;
                            }
                        } else {
                            imagePick = false;
                            Toast.makeText(AddClaimRequest.this, "Error!\nSelect image from gallery.", Toast.LENGTH_SHORT).show();
                        }
                    } else if (bReceivg) {
                        if (MyApplication.cameraPhotoPath != null && !MyApplication.cameraPhotoPath.isEmpty()) {
                            Uri uri = Uri.fromFile(new File(MyApplication.cameraPhotoPath));
                            try {
                                _bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (_bitmap != null) {
                                bitmap = scaleDown(_bitmap, 1024, true);
                                if (bitmap != null) {
                                    if (uri != null) {
                                        try {
                                            bitmap = rotateImageIfRequired(bitmap, uri);
                                            String fileName = "img_" + System.currentTimeMillis() + ".jpg";
                                            File photo = new File(this.getExternalCacheDir(), fileName);
                                            FileOutputStream fileOutputStream = new FileOutputStream(photo);
                                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                                            fileOutputStream.flush();
                                            fileOutputStream.close();
                                            Uri _uri = Uri.fromFile(photo);
                                            ImagesModel imagesModel = new ImagesModel();
                                            imagesModel.setImageFile(photo);
                                            imagesModel.setImageFromLockl(String.valueOf(_uri));


                                            // Receiving capture stored in slot 2.
                                            imagesModelsHome.set(2, imagesModel);

                                            imvReceiving.setImageBitmap(bitmap);
                                            imvReceiving.setScaleType(ImageView.ScaleType.FIT_XY);
                                            uploadImage();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            bitmap = scaleDown(_bitmap, 1024, true);
                                        }
                                    }
                                    imagePick = true;
                                } else {
                                    imagePick = false;
                                }
                            } else {
                                imagePick = false;
                            }
                        } else {
                            imagePick = false;
                            Toast.makeText(AddClaimRequest.this, "Error!\nSelect image from gallery.", Toast.LENGTH_SHORT).show();
                        }
                    } else if (bActual) {
                        if (MyApplication.cameraPhotoPath != null && !MyApplication.cameraPhotoPath.isEmpty()) {
                            Uri uri = Uri.fromFile(new File(MyApplication.cameraPhotoPath));
                            try {
                                _bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (_bitmap != null) {
                                bitmap = scaleDown(_bitmap, 1024, true);
                                if (bitmap != null) {
                                    if (uri != null) {
                                        try {
                                            bitmap = rotateImageIfRequired(bitmap, uri);
                                            String fileName = "img_" + System.currentTimeMillis() + ".jpg";
                                            File photo = new File(this.getExternalCacheDir(), fileName);
                                            FileOutputStream fileOutputStream = new FileOutputStream(photo);
                                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                                            fileOutputStream.flush();
                                            fileOutputStream.close();
                                            Uri _uri = Uri.fromFile(photo);
                                            ImagesModel imagesModel = new ImagesModel();
                                            imagesModel.setImageFile(photo);
                                            imagesModel.setImageFromLockl(String.valueOf(_uri));
                                            // Actual-product capture stored in slot 3.
                                            imagesModelsHome.set(3, imagesModel);


                                            imvActual.setImageBitmap(bitmap);
                                            imvActual.setScaleType(ImageView.ScaleType.FIT_XY);
                                            uploadImage();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            bitmap = scaleDown(_bitmap, 1024, true);
                                        }
                                    }
                                    imagePick = true;
                                } else {
                                    imagePick = false;
                                }
                            } else {
                                imagePick = false;
                            }
                        } else {
                            imagePick = false;
                            Toast.makeText(AddClaimRequest.this, "Error!\nSelect image from gallery.", Toast.LENGTH_SHORT).show();
                        }
                    } else if (bMissing) {
                        if (MyApplication.cameraPhotoPath != null && !MyApplication.cameraPhotoPath.isEmpty()) {
                            Uri uri = Uri.fromFile(new File(MyApplication.cameraPhotoPath));
                            try {
                                _bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (_bitmap != null) {
                                bitmap = scaleDown(_bitmap, 1024, true);
                                if (bitmap != null) {
                                    if (uri != null) {
                                        try {
                                            bitmap = rotateImageIfRequired(bitmap, uri);
                                            String fileName = "img_" + System.currentTimeMillis() + ".jpg";
                                            File photo = new File(this.getExternalCacheDir(), fileName);
                                            FileOutputStream fileOutputStream = new FileOutputStream(photo);
                                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                                            fileOutputStream.flush();
                                            fileOutputStream.close();
                                            Uri _uri = Uri.fromFile(photo);
                                            ImagesModel imagesModel = new ImagesModel();
                                            imagesModel.setImageFile(photo);
                                            imagesModel.setImageFromLockl(String.valueOf(_uri));
                                            // Missing-product capture stored in slot 4; for
                                            // category "2" it also arrives here through the damage
                                            // button.
                                            imagesModelsHome.set(4, imagesModel);


                                            imvMissing.setImageBitmap(bitmap);
                                            imvMissing.setScaleType(ImageView.ScaleType.FIT_XY);
                                            uploadImage();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            bitmap = scaleDown(_bitmap, 1024, true);
                                        }
                                    }
                                    imagePick = true;
                                } else {
                                    imagePick = false;
                                }
                            } else {
                                imagePick = false;
                            }
                        } else {
                            imagePick = false;
                            Toast.makeText(AddClaimRequest.this, "Error!\nSelect image from gallery.", Toast.LENGTH_SHORT).show();
                        }
                    } else if (bPacking) {
                        if (MyApplication.cameraPhotoPath != null && !MyApplication.cameraPhotoPath.isEmpty()) {
                            Uri uri = Uri.fromFile(new File(MyApplication.cameraPhotoPath));
                            try {
                                _bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (_bitmap != null) {
                                bitmap = scaleDown(_bitmap, 1024, true);
                                if (bitmap != null) {
                                    if (uri != null) {
                                        try {
                                            bitmap = rotateImageIfRequired(bitmap, uri);
                                            String fileName = "img_" + System.currentTimeMillis() + ".jpg";
                                            File photo = new File(this.getExternalCacheDir(), fileName);
                                            FileOutputStream fileOutputStream = new FileOutputStream(photo);
                                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                                            fileOutputStream.flush();
                                            fileOutputStream.close();
                                            Uri _uri = Uri.fromFile(photo);
                                            ImagesModel imagesModel = new ImagesModel();
                                            imagesModel.setImageFile(photo);
                                            imagesModel.setImageFromLockl(String.valueOf(_uri));
                                            // Packing capture stored in slot 5.
                                            imagesModelsHome.set(5, imagesModel);


                                            imvPacking.setImageBitmap(bitmap);
                                            imvPacking.setScaleType(ImageView.ScaleType.FIT_XY);
                                            uploadImage();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            bitmap = scaleDown(_bitmap, 1024, true);
                                        }
                                    }
                                    imagePick = true;
                                } else {
                                    imagePick = false;
                                }
                            } else {
                                imagePick = false;
                            }
                        } else {
                            imagePick = false;
                            Toast.makeText(AddClaimRequest.this, "Error!\nSelect image from gallery.", Toast.LENGTH_SHORT).show();
                        }
                    } else if (bDamage) {
                        if (MyApplication.cameraPhotoPath != null && !MyApplication.cameraPhotoPath.isEmpty()) {
                            Uri uri = Uri.fromFile(new File(MyApplication.cameraPhotoPath));
                            try {
                                _bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            if (_bitmap != null) {
                                bitmap = scaleDown(_bitmap, 1024, true);
                                if (bitmap != null) {
                                    if (uri != null) {
                                        try {
                                            bitmap = rotateImageIfRequired(bitmap, uri);
                                            String fileName = "img_" + System.currentTimeMillis() + ".jpg";
                                            File photo = new File(this.getExternalCacheDir(), fileName);
                                            FileOutputStream fileOutputStream = new FileOutputStream(photo);
                                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                                            fileOutputStream.flush();
                                            fileOutputStream.close();
                                            Uri _uri = Uri.fromFile(photo);
                                            ImagesModel imagesModel = new ImagesModel();
                                            imagesModel.setImageFile(photo);
                                            imagesModel.setImageFromLockl(String.valueOf(_uri));
                                            // Damage capture stored in slot 6, used by category
                                            // "5".
                                            imagesModelsHome.set(6, imagesModel);


                                            imvDamage.setImageBitmap(bitmap);
                                            imvDamage.setScaleType(ImageView.ScaleType.FIT_XY);
                                            uploadImage();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                            bitmap = scaleDown(_bitmap, 1024, true);
                                        }
                                    }
                                    imagePick = true;
                                } else {
                                    imagePick = false;
                                }
                            } else {
                                imagePick = false;
                            }
                        } else {
                            imagePick = false;
                            Toast.makeText(AddClaimRequest.this, "Error!\nSelect image from gallery.", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    imagePick = false;
                }
                break;

            // The gallery result returns one content URI in data; the picker was launched with
            // multiple selection off.
            case PICK_IMAGE_MULTIPLE:
                if (resultCode == RESULT_OK) {
                    Uri imageUri = data.getData();
                    try {
                        // A failed decode leaves _bitmap null, so no file is written and no slot
                        // changes, but uploadImage below still runs.
                        _bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), imageUri);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    if (_bitmap != null) {
                        bitmap = scaleDown(_bitmap, 1024, true);
                        if (bitmap != null) {
                            if (imageUri != null) {
                                try {
                                    // The gallery path uses the rotation overload that also takes
                                    // the activity, passing the picker's URI.
                                    bitmap = rotateImageIfRequired(this, bitmap, imageUri);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    bitmap = scaleDown(_bitmap, 1024, true);
                                }
                            }
                            // Saved in app-private storage under a random number from 9 to
                            // 999999999, so repeated picks rarely overwrite each other.
                            File photo = new File(this.getFilesDir(), "didukaantemp" + (new Random().nextInt(max - min + 1) + min) + ".jpg");
                            try {
                                OutputStream output = new FileOutputStream(photo);
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output);
                                output.flush();
                                output.close();
                                Uri savedUri = Uri.fromFile(photo);
                                ImagesModel imagesModel = new ImagesModel();
                                imagesModel.setImageFile(photo);
                                imagesModel.setImageFromLockl(String.valueOf(savedUri));


                                // The saved file is also recorded in lFile and tempFile, next to
                                // the camera files that createImageFile records.
                                lFile.add(photo);
                                tempFile = photo;

                                // The slot flags choose the target slot in the same order as the
                                // camera branch; if no flag is set, the file is written but no
                                // slot changes.
                                if (bProduct) {
                                    imagesModelsHome.set(0, imagesModel);

                                    imvProduct.setImageBitmap(bitmap);
                                    imvProduct.setScaleType(ImageView.ScaleType.FIT_XY);
                                } else if (bInvoice) {

                                    imagesModelsHome.set(1, imagesModel);
                                    imvInvoice.setImageBitmap(bitmap);
                                    imvInvoice.setScaleType(ImageView.ScaleType.FIT_XY);
                                } else if (bReceivg) {


                                    imvReceiving.setImageBitmap(bitmap);
                                    imvReceiving.setScaleType(ImageView.ScaleType.FIT_XY);
                                    imagesModelsHome.set(2, imagesModel);
                                } else if (bActual) {


                                    imvActual.setImageBitmap(bitmap);
                                    imvActual.setScaleType(ImageView.ScaleType.FIT_XY);
                                    imagesModelsHome.set(3, imagesModel);
                                } else if (bMissing) {


                                    imvMissing.setImageBitmap(bitmap);
                                    imvMissing.setScaleType(ImageView.ScaleType.FIT_XY);
                                    imagesModelsHome.set(4, imagesModel);
                                } else if (bPacking) {

                                    // Only the packing preview assignment is guarded; an exception
                                    // there is printed, and the slot is still updated below.
                                    try
                                    {
                                        imvPacking.setImageBitmap(bitmap);
                                    }
                                    catch (Exception ex)
                                    {
                                        ex.printStackTrace();
                                    }

                                    imvPacking.setScaleType(ImageView.ScaleType.FIT_XY);
                                    imagesModelsHome.set(5, imagesModel);
                                } else if (bDamage) {



                                    imvDamage.setImageBitmap(bitmap);
                                    imvDamage.setScaleType(ImageView.ScaleType.FIT_XY);
                                    imagesModelsHome.set(6, imagesModel);
                                }
                            } catch (Exception e) {
                                Log.e(this.getClass().getSimpleName(), "Error writing bitmap", e);
                            }
                        }
                    }
                    // Runs whenever the picker returns RESULT_OK, so the upload chain starts
                    // whether or not this pick produced a new slot entry.
                    uploadImage();
                }
                break;
        }
    }


    @Override
    public Bitmap scaleDown(Bitmap realImage, float maxImageSize, boolean filter) {
        // The smaller of the two ratios fits both dimensions. Example: 800x600 gives min(1.28,
        // 1.71) = 1.28, which is at least 1, so the bitmap is returned as is.
        float ratio = Math.min(maxImageSize / realImage.getWidth(), maxImageSize / realImage.getHeight());
        if (ratio >= 1)
            return realImage;
        int width = Math.round(ratio * realImage.getWidth());
        int height = Math.round(ratio * realImage.getHeight());
        Bitmap newBitmap = Bitmap.createScaledBitmap(realImage, width, height, filter);
        return newBitmap;
    }


    /**
     * image is the latest camera capture file from createImageFile; tempFile is the latest file
     * from either source.
     */
    File image, tempFile;
    /**
     * Accumulates every capture file and saved gallery copy during this activity's life.
     */
    List<File> lFile = new ArrayList<>();

    /**
     * Uploads one slot per call and chains through the rest from the shared index. Slots with a
     * server address are skipped. Slots with a File start an S3 upload whose completion or error
     * moves to the next slot. Slots without a File are passed over. Example: with files in slots 0
     * to 2, the chain uploads them in order, passes over slots 3 to 6, then fails to read slot 7,
     * and the outer catch resets index to 0.
     */
    private void uploadImage() {
        try {
            // Read on each call; with seven slots, the chain treats index 6 as the last slot.
            imagesCount = imagesModelsHome.size();
            if (imagesCount > 0) {
                // index may already be past 0 from an earlier chain, so slots before it are not
                // visited in this run.
                ImagesModel tempImagesModel = imagesModelsHome.get(index);
                if (tempImagesModel != null) {
                    String ImageFromServer = tempImagesModel.getImageFromServer();
                    String ImageGoogle = tempImagesModel.getGoogleImage();
                    String localUri = tempImagesModel.getImageFromLockl();
                    final File imageLocal = tempImagesModel.getImageFile();

                    // Slots already holding a server address are left alone, so a slot is
                    // re-uploaded only after a new pick has replaced its model.
                    if (ImageFromServer == null || ImageFromServer.isEmpty())
                    {
                        // Only a local File can be uploaded; a slot with just a URI string is
                        // skipped by the else branch.
                        if (imageLocal != null )
                        {
                            // Two independent random numbers from 9 to 999999999 make up the
                            // object key.
                            SecureRandom r = new SecureRandom();
                            int n1 =  r.nextInt(max - min + 1) + min;
                            int n2 =  r.nextInt(max - min + 1) + min;


                            ObjectMetadata myObjectMetadata = new ObjectMetadata();
                            myObjectMetadata.setContentType("image/jpeg");
                            // The key is the two numbers written one after the other. Example: n1
                            // = 123 and n2 = 45 give "12345.jpg".
                            final String mediaUrl = n1 + String.valueOf(n2) + ".jpg";
                            // The slot is copied into a final local so that the listener writes
                            // the result into the slot that was uploaded.
                            final int slot = index;
                            // Starts an asynchronous upload of the local file to the claims bucket
                            // under the random key; the chain continues only from the listener
                            // callbacks.
                            TransferObserver tRequest = transferUtility.upload("claims-media", mediaUrl, imageLocal);
                            tRequest.setTransferListener(new TransferListener() {
                                @Override
                                public void onStateChanged(int id, TransferState state) {
                                    // Only the completed state acts; in-progress and other states
                                    // are ignored here, and errors come through onError.
                                    if (state.toString().toLowerCase().contains("completed"))
                                    {
                                        try {

                                            // The stored server address is a fixed prefix plus the
                                            // object key; this is what the add button later sends
                                            // to the API.
                                            String imageFromServer = "https://claims-media.s3.example/" + mediaUrl;


                                            // The slot's model is updated in place and set back,
                                            // so it keeps its local URI and file and gains the
                                            // server address.
                                            ImagesModel tempImagesModel = imagesModelsHome.get(slot);
                                            tempImagesModel.setImageFromLockl(localUri);
                                            tempImagesModel.setImageFile(imageLocal);
                                            tempImagesModel.setImageFromServer(imageFromServer);
                                            tempImagesModel.setFailed(false);
                                            imagesModelsHome.set(slot, tempImagesModel);
                                            // Chains to the next slot while one remains. Example:
                                            // with imagesCount 7, completing slot 5 moves to 6,
                                            // and completing slot 6 resets index to 0.
                                            if (index < imagesCount - 1) {
                                                index ++;
                                                uploadImage();
                                            } else {
                                                index = 0;
                                            }
                                        }
                                        catch (Exception e1)
                                        {
                                            // If updating the slot throws, the chain still
                                            // advances, so the remaining slots are not held up by
                                            // one slot.
                                            if (index < imagesCount - 1) {
                                                index ++;
                                                uploadImage();
                                            } else {
                                                index = 0;
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onProgressChanged(int id, long current, long total) {
                                }

                                @Override
                                public void onError(int id, Exception ex) {
                                    // The upload error is shown to the user and the chain moves
                                    // on; this slot keeps no server address, so the next add tap
                                    // tries it again.
                                    Toast.makeText(AddClaimRequest.this,ex.getMessage(),Toast.LENGTH_SHORT).show();
                                    if (index < imagesCount - 1) {
                                        index += 1;
                                        uploadImage();
                                    } else {
                                        index = 0;
                                    }
                                }
                            });
                        }
                        else
                        {
                            // A slot without a File advances the cursor without a bounds check. At
                            // the last slot this makes index equal to imagesCount, and the next
                            // call's read throws into the catch below, which resets index to 0.
                            index++;
                            uploadImage();
                        }

                    }
                    else {


                        // A slot that is already uploaded advances the chain, or resets the cursor
                        // to 0 when it is the last slot.
                        if (index < imagesCount - 1) {
                            index += 1;
                            uploadImage();
                        } else {
                            index = 0;
                        }
                    }
                }


                else
                {
                    // A null slot advances the cursor but does not start the next upload.
                    index++;
                }
            }
        }
        catch (Exception e)
        {
            // Any exception, including reading past the last slot, advances the chain or resets
            // the cursor to 0 once the end is reached.
            if (index < imagesCount - 1) {
                index += 1;
                uploadImage();
            } else {
                index = 0;
            }
        }
    }




    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the camera prompt uses code 11; the storage prompt uses 10 and falls to the else
        // branch.
        if (requestCode == PermissionCamera) {

            if (hasPermissions(this, PERMISSIONSCamera)) {
                dispatchTakePictureIntent(AddClaimRequest.this);
            } else {
                Toast.makeText(getApplicationContext(), "You need to allow Camera permission in order to add images", Toast.LENGTH_LONG).show();
            }
        } else {


            // hasPermissions is checked again rather than reading grantResults, so the outcome
            // follows the current permission state.
            if (hasPermissions(this, PERMISSIONSGallery)) {

                pickMultipleImages();
            } else {

                // From API 33 the picker opens even without the storage permission; any exception
                // is printed and nothing else happens.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                {
                    try
                    {
                        pickMultipleImages();
                    }
                    catch (Exception ex)
                    {
                        ex.printStackTrace();
                    }

                }
                else
                Toast.makeText(getApplicationContext(), "You need to allow storage permission in order to add images", Toast.LENGTH_LONG).show();
            }
        }
    }





    /**
     * The current camera-or-gallery dialog; pickMultipleImages closes it when it is still showing.
     */
    Dialog dialog;

    /**
     * Entry point used by every photo button after it sets its slot flag.
     */
    public void photoDialog(final Context context) {
        showPhotoDialogue(context);
    }

    /**
     * Builds a new dialog on each call with cancel, camera and gallery choices. Camera dismisses
     * at once; gallery dismisses only when permission is already held, and otherwise it stays open
     * until pickMultipleImages closes it.
     */
    private void showPhotoDialogue(final Context context) {
        dialog = new Dialog(AddClaimRequest.this);
        dialog.setContentView(R.layout.camera_gallery_permission);
        RelativeLayout galleryRv = dialog
                .findViewById(R.id.galleryRv);
        RelativeLayout cameraRv = dialog
                .findViewById(R.id.cameraRv);
        ImageButton cancel_btn = dialog.findViewById(R.id.cancel_btn);
        cancel_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        // Without camera permission this requests it and the result handler launches the capture;
        // with it, the capture starts at once. Either way the dialog is closed.
        cameraRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                if (!hasPermissions(AddClaimRequest.this, PERMISSIONSCamera)) {
                    ActivityCompat.requestPermissions(AddClaimRequest.this, PERMISSIONSCamera, PermissionCamera);
                } else {
                    dispatchTakePictureIntent(context);
                }
                dialog.dismiss();
            }
        });
        // If storage permission is missing the dialog stays open behind the prompt;
        // pickMultipleImages dismisses it later when the picker opens.
        galleryRv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!hasPermissions(AddClaimRequest.this, PERMISSIONSGallery)) {
                    ActivityCompat.requestPermissions(AddClaimRequest.this, PERMISSIONSGallery, PermissionStorage);
                } else {
                    pickMultipleImages();
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }


    /**
     * Prepares a capture file and launches the camera app to write into it through a FileProvider
     * URI. The camera result handler later reads the same path from MyApplication.cameraPhotoPath.
     * Any exception is shown as a short camera error message.
     */
    private void dispatchTakePictureIntent(final Context context) {
        try {
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // Launches only if some app can handle the capture intent; otherwise nothing happens
            // and no message is shown.
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                File photoFile = null;
                try {
                    // An IOException while creating the file is swallowed, leaving photoFile null,
                    // so the camera is not launched.
                    photoFile = createImageFile();
                } catch (IOException ex) {
                }
                if (photoFile != null) {
                    // The authority string must match the provider declared for the app, or
                    // getUriForFile throws and the catch below reports a camera error.
                    Uri photoURI = FileProvider.getUriForFile(AddClaimRequest.this, "com.eldetec.digidukaan.fileprovider", photoFile);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                    // Uses request code 0 (CAMERA_IMAGE), which onActivityResult matches to read
                    // the capture file.
                    startActivityForResult(takePictureIntent, CAMERA_IMAGE);
                }
            }
        } catch (Exception e) {
            Toast.makeText(context, "Camera Error! " + e, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Closes any open photo dialog and opens a chooser for a single image of any image type; the
     * result returns to onActivityResult under PICK_IMAGE_MULTIPLE.
     */
    private void pickMultipleImages() {

        try
        {
            // Called both from the dialog and after a permission prompt, so the dialog may already
            // be gone; the check and try keep this step from failing.
            if (dialog != null && dialog.isShowing())
            {
                dialog.dismiss();
            }
        }catch (Exception ex)
        {
            ex.printStackTrace();
        }



        Intent intent = new Intent();
        intent.setType("image/*");
        // Multiple selection is turned off, so the result handler reads a single URI with
        // data.getData().
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
        intent.setAction(Intent.ACTION_GET_CONTENT);
        // Request code 100 routes the result to the gallery branch of onActivityResult.
        startActivityForResult(Intent.createChooser(intent, "Select Product Image(s)"), PICK_IMAGE_MULTIPLE);
    }

    /**
     * Creates an empty uniquely named JPEG in the app's external Pictures directory, records it in
     * lFile, tempFile and image, and publishes its path through MyApplication.cameraPhotoPath for
     * the camera result handler.
     */
    private File createImageFile() throws IOException {


        // The prefix uses the yyyyMMdd_HHmmss pattern with the US locale, so the digits stay ASCII
        // whatever the device language.
        String imageFileName = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + "_";
        // The app's external Pictures directory is used; the FileProvider URI built from this file
        // must be covered by the provider's configured paths.
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        // createTempFile appends a random part between prefix and suffix, so two captures within
        // the same second still get different files.
        image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Every prepared capture file is kept in lFile, whether or not the camera later writes to
        // it.
        lFile.add(image);
        tempFile = image;

        // The path is stored in a static field, which the camera result handler needs because the
        // capture intent returns no data.
        MyApplication.cameraPhotoPath = image.getAbsolutePath();

        return image;
    }

}
