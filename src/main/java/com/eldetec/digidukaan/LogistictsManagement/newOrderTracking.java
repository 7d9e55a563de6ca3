/*
 * Shows one booked courier order: its tracking timeline, delivery charges, weights and drop-off
 * points, with actions to cancel the booking or open its loadsheet. onCreate reads the launch
 * extras, switches the courier panels by gateway id, and starts two independent requests:
 * newGenericTrackingAPI for the timeline and getDeliveryCharges for type, weight and charge
 * labels. Timeline entries become newTrackingModel rows for NewTrackingAdapter. When the reply has
 * no rows and an origin is known, nearbyList fills a second list with drop-off points. Cancelling
 * posts to a gateway-specific endpoint; on success, changeStatusOnFS clears the booking fields in
 * the order's Firestore document and finishes the screen. The two ProgressDialog fields are shared
 * by these asynchronous callbacks, so the callback that runs last decides when each dialog closes.
 */
package com.eldetec.digidukaan.LogistictsManagement;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.Adapters.NewTrackingAdapter;
import com.eldetec.digidukaan.Adapters.dropOffListAdapter;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.OrderDetail;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.interfaces.oneActionInterFace;
import com.eldetec.digidukaan.model.DropOffModel;
import com.eldetec.digidukaan.model.POAModel;
import com.eldetec.digidukaan.model.newTrackingModel;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.FieldValue;
import com.google.firebase.firestore.FirebaseFirestore;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity behind the order tracking screen. Every request goes through the queue from
 * MyApplication.getRequestQueue. Each reply is written straight into the views and fields declared
 * below, so those fields are the shared state between the request callbacks, the popup menu and
 * the dialogs.
 */
public class newOrderTracking extends ParentClass {
    ImageButton back;
    ImageButton more;
    RecyclerView recyclerView;
    String trackNumber;
    /**
     * progressDialog is the loading dialog opened in onCreate. The tracking, drop-off,
     * cancel-error and delivery-charges paths all close it. progressDialogCancel is created anew
     * by every callCancelOrderAPI and getDeliveryCharges call, so it always points at the newest
     * instance, and a dialog created earlier can no longer be reached through this field.
     */
    ProgressDialog progressDialog,progressDialogCancel;
    NewTrackingAdapter newTrackingAdapter = null;
    ArrayList<newTrackingModel> trackingModelArrayList = new ArrayList<>();
    /**
     * Drop-off points appended by nearbyList and shown through dropOffListAdapter in rcv1. The
     * list is never cleared in this class, so a second nearbyList call appends the same points
     * after the first set. The map callback indexes this list by adapter position, so the adapter
     * must be built over this same list.
     */
    ArrayList<DropOffModel> dropOffModels = new ArrayList<>();
    /**
     * Order id from the id extra. It is shown in txOrderId, sent as order_no to the single-order
     * detail endpoint, and used as the document id under orders when changeStatusOnFS writes to
     * Firestore.
     */
    String id;
    String Api_key;
    String Api_password;
    /**
     * The initial "3" lasts only until onCreate replaces it with the gateway_id extra, which is
     * null when the extra is absent. callCancelOrderAPI and getDeliveryCharges read this field.
     * newGenericTrackingAPI gets its own copy as a parameter, and that parameter shadows this
     * field inside the method.
     */
    String gateway_id="3";
    String status;
    RecyclerView rcv1;
    TextView tvhead,see_list,txOrderId;
    /**
     * Courier panels. onCreate makes the one that matches gateway_id visible and hides some of the
     * others. Each branch names only some panels, so any panel a branch leaves out keeps the
     * visibility set in the layout.
     */
    RelativeLayout rvDaak, rvTcs,rvMnp,rvBluex, rvMovex,rvSwyft,rvLep,rvTrax,rvPost;
    TextView tracking_id,tvStatus,tvlink;
    TextView tvShipmentDate,tvDate;
    /**
     * When a tracking reply has no timeline rows, a non-empty origin makes the loaders call
     * nearbyList, which sends origin as its origin form field.
     */
    String origin, destination;
    /**
     * Adapter for the drop-off list in rcv1. It is rebuilt on every successful nearbyList reply.
     * Before the rebuild, only an adapter left from an earlier call can be non-null.
     */
    dropOffListAdapter adapter;
    RelativeLayout courierTags;
    /**
     * Firestore instance. Only changeStatusOnFS writes through it, to the order document under the
     * Business collection.
     */
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    /**
     * Bound to the tvDropoffRv id. onCreate makes it visible only for gateway "3", but
     * newGenericTrackingAPI hides it again as its first step. So it stays visible only when no
     * tracking request is sent.
     */
    RelativeLayout rvCounter;
    /**
     * Set by the delivery-charges reply. It is true whenever the courier weight string is anything
     * other than "0" (compared ignoring case), and that switches on the conflict rows in the
     * charges dialog.
     */
    boolean isConflictFound = false;
    String stRate,pdf_link;
    ProgressBar pbType,pbDelivery,pbWeightMerchant,pbWeightCourier;
    TextView tvType,tvDelivery,tvWeightMerchant,tvWeightCourier;
    /**
     * Weights from the delivery-charges reply: merchant goes into stEnteredWeight and courier into
     * stActualWeight. They are kept as strings and joined to "kg" without parsing, so whatever
     * text the server sends is shown.
     */
    String stEnteredWeight, stActualWeight,city;
    /**
     * shipment_type from the delivery-charges reply. 1 and 2 each select their own string
     * resource, and any other int selects the overland string.
     */
    int type;
    /**
     * Proof-of-attempt entries built only in the gateway "9" branch of newGenericTrackingAPI and
     * handed whole to ProofOfAttempt. Entries are appended on each call and never cleared.
     */
    ArrayList<POAModel> poaModelsList = new ArrayList<>();
    TextView tvPoa;
    ImageView ivAnimation;
    /**
     * Loaded lazily on the first successful drop-off reply. Later replies reuse the same instance
     * because of the null check there.
     */
    private Animation anim_left_to_right;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView, so anything it changes is already in effect when the layout
        // is inflated below.
        loadLanguage();
        setContentView(R.layout.activity_new_order_tracking);
        back = findViewById(R.id.back1);
        recyclerView = findViewById(R.id.rcv);
        more = findViewById(R.id.more);
        rcv1 = findViewById(R.id.rcv1);
        rvDaak=findViewById(R.id.rvDaak);
        rvPost=findViewById(R.id.rvPost);
        tvPoa=findViewById(R.id.tvPoa);
        tvlink=findViewById(R.id.tvlink);
        rvTcs = findViewById(R.id.rvTcs);
        txOrderId = findViewById(R.id.txOrderId);
        rvMnp=findViewById(R.id.rvMnp);
        tvDate=findViewById(R.id.tvDate);
        tvhead=findViewById(R.id.tvhead);
        tvWeightCourier=findViewById(R.id.tvWeightCourier);
        tvWeightMerchant=findViewById(R.id.tvWeightMerchant);
        pbWeightCourier=findViewById(R.id.pbWeightCourier);
        pbWeightMerchant=findViewById(R.id.pbWeightMerchant);
        rvSwyft=findViewById(R.id.rvSwyft);
        rvBluex = findViewById(R.id.rvBluex);
        rvMovex = findViewById(R.id.rvMovex);
        rvLep = findViewById(R.id.rvLep);
        tvStatus = findViewById(R.id.status);
        rvTrax = findViewById(R.id.rvTrax);
        tvShipmentDate = findViewById(R.id.tvCity);
        tvType = findViewById(R.id.tvType);
        tvDelivery = findViewById(R.id.tvDelivery);
        pbDelivery = findViewById(R.id.pbDelivery);
        pbType = findViewById(R.id.pbType);
        rvCounter = findViewById(R.id.tvDropoffRv);
        ivAnimation = findViewById(R.id.ivAnimation);
        courierTags = findViewById(R.id.courierTags);

        Intent intent = getIntent();
        // A missing extra gives null here. That skips the whole panel switch below, leaving
        // courierTags and every panel as the layout defines them.
        gateway_id = intent.getStringExtra("gateway_id");

        try{
            pdf_link = intent.getStringExtra("pdf_link");
        }catch (Exception e){
            pdf_link = null;
        }

        // tvShipmentDate is bound to the tvCity id, so the city extra is shown in that view.
        // Without the extra, the view keeps its layout text.
        if (intent.hasExtra("city")){
            city = intent.getStringExtra("city");
            tvShipmentDate.setText(city);
        }

        if (intent.hasExtra("status")) {
            status = intent.getStringExtra("status");
            // A null or empty status leaves the layout's default text in tvStatus, so an empty
            // extra never blanks the label.
            if (status != null && status.length() > 0) {
                tvStatus.setText(status);
            }
        }

        // Panel selection. "3" shows rvCounter and rvLep, each other listed id shows its own
        // panel, and any other non-empty id shows rvMovex. Example: "17" shows rvTcs and hides
        // rvCounter, rvLep, rvTrax, rvMovex, rvBluex, rvMnp, rvDaak and rvPost, but does not touch
        // rvSwyft.
        if (gateway_id != null && gateway_id.length() > 0){
            courierTags.setVisibility(View.VISIBLE);

            if (gateway_id.equals("3")){
                rvCounter.setVisibility(View.VISIBLE);
                rvLep.setVisibility(View.VISIBLE);
                rvTrax.setVisibility(View.GONE);
                rvMovex.setVisibility(View.GONE);
                rvMnp.setVisibility(View.GONE);
                rvDaak.setVisibility(View.GONE);
                rvPost.setVisibility(View.GONE);
            } else if (gateway_id.equals("5")){
                rvCounter.setVisibility(View.GONE);
                rvLep.setVisibility(View.GONE);
                rvTrax.setVisibility(View.VISIBLE);
                rvMovex.setVisibility(View.GONE);
                rvDaak.setVisibility(View.GONE);
                rvPost.setVisibility(View.GONE);
                rvMnp.setVisibility(View.GONE);
            } else if (gateway_id.equals("9")){
                rvCounter.setVisibility(View.GONE);
                rvLep.setVisibility(View.GONE);
                rvTrax.setVisibility(View.GONE);
                rvMovex.setVisibility(View.GONE);
                rvSwyft.setVisibility(View.VISIBLE);
                rvDaak.setVisibility(View.GONE);
                rvPost.setVisibility(View.GONE);
                rvMnp.setVisibility(View.GONE);
            } else if(gateway_id.equals("13")){
                rvCounter.setVisibility(View.GONE);
                rvLep.setVisibility(View.GONE);
                rvTrax.setVisibility(View.GONE);
                rvMovex.setVisibility(View.GONE);
                rvBluex.setVisibility(View.VISIBLE);
                rvDaak.setVisibility(View.GONE);
                rvPost.setVisibility(View.GONE);
                rvMnp.setVisibility(View.GONE);
            } else if(gateway_id.equals("15")){
                rvCounter.setVisibility(View.GONE);
                rvLep.setVisibility(View.GONE);
                rvTrax.setVisibility(View.GONE);
                rvMovex.setVisibility(View.GONE);
                rvBluex.setVisibility(View.GONE);
                rvMnp.setVisibility(View.VISIBLE);
                rvDaak.setVisibility(View.GONE);
                rvPost.setVisibility(View.GONE);
            } else if (gateway_id.equals("17")){
                rvCounter.setVisibility(View.GONE);
                rvLep.setVisibility(View.GONE);
                rvTrax.setVisibility(View.GONE);
                rvMovex.setVisibility(View.GONE);
                rvBluex.setVisibility(View.GONE);
                rvMnp.setVisibility(View.GONE);
                rvTcs.setVisibility(View.VISIBLE);
                rvDaak.setVisibility(View.GONE);
                rvPost.setVisibility(View.GONE);
            } else if (gateway_id.equals("19")){
                rvCounter.setVisibility(View.GONE);
                rvLep.setVisibility(View.GONE);
                rvTrax.setVisibility(View.GONE);
                rvMovex.setVisibility(View.GONE);
                rvBluex.setVisibility(View.GONE);
                rvMnp.setVisibility(View.GONE);
                rvTcs.setVisibility(View.GONE);
                rvDaak.setVisibility(View.VISIBLE);
                rvPost.setVisibility(View.GONE);
            } else if (gateway_id.equals("23")){
                rvCounter.setVisibility(View.GONE);
                rvLep.setVisibility(View.GONE);
                rvTrax.setVisibility(View.GONE);
                rvMovex.setVisibility(View.GONE);
                rvBluex.setVisibility(View.GONE);
                rvMnp.setVisibility(View.GONE);
                rvTcs.setVisibility(View.GONE);
                rvDaak.setVisibility(View.GONE);
                rvPost.setVisibility(View.VISIBLE);
            } else {
                rvCounter.setVisibility(View.GONE);
                rvLep.setVisibility(View.GONE);
                rvTrax.setVisibility(View.GONE);
                rvMovex.setVisibility(View.VISIBLE);
                rvDaak.setVisibility(View.GONE);
                rvPost.setVisibility(View.GONE);
            }
        }

        // Bound here and filled near the end of onCreate with the tracking_no extra. The click
        // handler reads the label text at tap time, so it copies whatever the label holds then.
        tracking_id = findViewById(R.id.tracking_id);
        tracking_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String btn_tv=tracking_id.getText().toString();
                // getText().toString() never returns null, so the length test is the real guard:
                // an empty label copies nothing to the clipboard.
                if (btn_tv != null && btn_tv.length() > 0) {
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // "Copied Text" is only the clip's label. The clip's content is the tracking
                    // number text, which replaces the current primary clip.
                    ClipData clip = ClipData.newPlainText("Copied Text", btn_tv);
                    clipboard.setPrimaryClip(clip);
                }
            }
        });

        tvPoa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // The list is filled only from attempt_status in the gateway "9" branch, so for
               // every other gateway, or before that reply arrives, a tap does nothing.
               if (poaModelsList.size() > 0){
                   Intent intent = new Intent(newOrderTracking.this,ProofOfAttempt.class);
                   // The ArrayList is passed as a Serializable extra, since ArrayList implements
                   // Serializable, so all collected attempts travel together to the next screen.
                   intent.putExtra("POA",poaModelsList);
                   startActivity(intent);
               }
            }
        });

        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is rebuilt on every tap of more, so its listener reads the current
                // pdf_link and gateway_id each time it is opened.
                PopupMenu popupMenu = new PopupMenu(newOrderTracking.this,more);
                popupMenu.inflate(R.menu.order_tracking_menu);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                       switch (item.getItemId()){
                           case R.id.cancel:
                               // Confirmation dialog for cancelling. close only dismisses it.
                               // delete starts the cancel request and then dismisses it, so the
                               // result shows up later through progressDialogCancel, showError or
                               // finish().
                               final Dialog dialog = new Dialog(newOrderTracking.this);
                               dialog.setContentView(R.layout.cancel_order);
                               dialog.setCancelable(true);

                               Button close = dialog.findViewById(R.id.close);
                               Button delete = dialog.findViewById(R.id.delete);

                               close.setOnClickListener(new View.OnClickListener() {
                                   @Override
                                   public void onClick(View v) {
                                       dialog.dismiss();
                                   }
                               });

                               delete.setOnClickListener(new View.OnClickListener() {
                                   @Override
                                   public void onClick(View v) {
                                       // callCancelOrderAPI only queues the request and returns,
                                       // which is why the confirmation dialog can be dismissed
                                       // right after it without waiting for the reply.
                                       callCancelOrderAPI();
                                       dialog.dismiss();
                                   }
                               });

                               dialog.show();

                               return true;
                           case R.id.deliveryCharges:
                               try{
                                   // Runs the delivery-charges request again and refreshes the
                                   // type, weight and charge labels. As a side effect it also
                                   // dismisses progressDialog before queuing.
                                   getDeliveryCharges();
                               }catch (Exception e){
                                   e.printStackTrace();
                               }
                               return true;
                           case R.id.loadsheet:
                               // Loadsheet handling. A null or empty link shows a toast. A link
                               // containing either of the two marker words checked below opens
                               // directly. Any other http or https link is offered to PDF viewers
                               // first. Any other value ends silently with no feedback.
                               if (pdf_link != null && pdf_link.length() > 0) {
                                   String full_link = pdf_link;
                                   // These links go to ACTION_VIEW without a MIME type, so any app
                                   // that can handle the URI may open them, not only PDF viewers.
                                   if (full_link.contains("bluex") || full_link.contains("benefitx")) {
                                       Uri browserUri = Uri.parse(full_link);
                                       Intent intent = new Intent(Intent.ACTION_VIEW, browserUri);
                                       startActivity(intent);
                                   } else {
                                       if (full_link.startsWith("https://")||full_link.startsWith("http://")) {
                                           Uri path = Uri.parse(full_link);
                                           try {
                                               Intent pdfIntent = new Intent(Intent.ACTION_VIEW);
                                               // Giving the intent the application/pdf type limits
                                               // resolution to apps that declare that type.
                                               // FLAG_ACTIVITY_CLEAR_TOP only has an effect if the
                                               // resolved activity is already running in this task.
                                               pdfIntent.setDataAndType(path, "application/pdf");
                                               pdfIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                               startActivity(pdfIntent);
                                           } catch (ActivityNotFoundException e) {
                                               e.printStackTrace();
                                               Intent i = new Intent(Intent.ACTION_VIEW, path);
                                               startActivity(i);
                                           }
                                       }
                                   }

                               } else {
                                   Toast.makeText(newOrderTracking.this, "No loadsheet found", Toast.LENGTH_LONG).show();
                               }
                               return true;
                       }
                       // Any item id other than the three handled ones returns false, leaving the
                       // click unconsumed.
                       return false;
                    }
                });

                popupMenu.show();
            }
        });


        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tvlink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a fixed drop-off cities page in whatever app handles the URI. The broad
                // catch also covers ActivityNotFoundException, so a device with no handler keeps
                // the screen open instead of crashing.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://shop.example/drop-off-cities"));
                    startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

        // getIntent() returns the same launch intent read at the top of onCreate, so these reads
        // see the same extras. A missing tracking_no, origin, destination or id comes back as
        // null.
        Intent intent5 = getIntent();
        trackNumber = intent5.getStringExtra("tracking_no");
        origin = intent5.getStringExtra("origin");
        destination = intent5.getStringExtra("destination");
        id = intent5.getStringExtra("id");
        // The loading dialog is non-cancelable, so only a callback can close it.
        // getDeliveryCharges, called at the end of onCreate, dismisses it synchronously, so in
        // practice it closes as soon as onCreate finishes, before the tracking reply arrives.
        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(getResources().getString(R.string.load));
        progressDialog.setMessage(getString(R.string.fetchingInfo));
        progressDialog.setCancelable(false);
        progressDialog.show();
        // If the id extra is missing, string concatenation puts the word null after the label
        // text.
        txOrderId.setText(getResources().getString(R.string.orderid)+" "+id);
        // Tracking dispatch. Each listed id passes itself to newGenericTrackingAPI, "11" sends no
        // request, and any other value falls back to "3". Example: "7" posts order_no with id and
        // maps order_status rows, while an unlisted value such as "21" is parsed with the field
        // names of "3".
        if (gateway_id != null && gateway_id.equals("5")) {
            newGenericTrackingAPI("5", id);
            // newGenericTrackingAPI also hides rvCounter as its first step, so for every id that
            // sends a request the counter ends up hidden whether or not the branch hides it here.
            rvCounter.setVisibility(View.GONE);
        } else if(gateway_id.equals("7")) {
            newGenericTrackingAPI("7", id);
            rvCounter.setVisibility(View.GONE);
        } else if(gateway_id.equals("9")) {
            newGenericTrackingAPI("9", id);
            rvCounter.setVisibility(View.GONE);
        } else if(gateway_id.equals("11")) {
            rvCounter.setVisibility(View.GONE);
        }else if(gateway_id.equals("13")) {
            newGenericTrackingAPI("13", id);
            rvCounter.setVisibility(View.GONE);
        }else if(gateway_id.equals("15")) {
            rvCounter.setVisibility(View.GONE);
            newGenericTrackingAPI("15", id);
        } else if(gateway_id.equals("17")) {
            newGenericTrackingAPI("17", id);
        } else if (gateway_id.equals("19")){
            newGenericTrackingAPI("19", id);
        } else if (gateway_id.equals("23")){
            newGenericTrackingAPI("23", id);
        }else {
            newGenericTrackingAPI("3", id);
        }
        // Shows the tracking_no extra. TextView shows a null value as empty text. Making the label
        // visible here does not depend on either reply.
        tracking_id.setText(trackNumber);
        tracking_id.setVisibility(View.VISIBLE);


        // Uses the first intent variable. hasExtra plus the null check leave tvDate with its
        // layout text when there is no usable date.
        if (intent.hasExtra("date")){
            String date = intent.getStringExtra("date");
            if (date != null){
                tvDate.setText(date);
            }
        }

        // Second network call started by onCreate. It runs independently of the tracking request
        // and fills the type, weight and charge views whenever its reply arrives.
        try{
            getDeliveryCharges();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Posts trackNumber to the get_tracking_detail endpoint. For each data entry it maps
     * status_message, Reason, status_date with status_time, and Reciever_Name into
     * newTrackingModel rows. The rows are shown in a reversed vertical list. If the reply has no
     * rows, the top-level courier_status fields give one fallback row, and a known origin also
     * triggers nearbyList.
     */
    private void loadDataBluex() {
        // Two colour strings, each listed twice, handed to NewTrackingAdapter together with the
        // rows. The other loaders build the same list.
        ArrayList<String> stringArrayList = new ArrayList<>();
        stringArrayList.add("#ffffff");
        stringArrayList.add("#1AE74425");
        stringArrayList.add("#ffffff");
        stringArrayList.add("#1AE74425");
        ArrayList<newTrackingModel> trackingModelArrayList1 = new ArrayList<>();
        // With reverseLayout true, position 0 is drawn at the bottom and later positions stack
        // above it, so the last entry in the reply appears on top.
        LinearLayoutManager layoutManager = new LinearLayoutManager(newOrderTracking.this, RecyclerView.VERTICAL, true);
        recyclerView.setLayoutManager(layoutManager);
        // POST with tracking_number as a form field. Caching and retry are set just before the
        // request is queued at the end of the method.
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, " https://shop.example/api/courier/get_tracking_detail",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Success means the raw body contains the characters 200 anywhere; no
                        // status field is parsed. Any other body only closes progressDialog and
                        // leaves the list unchanged.
                        if (response.contains("200")) {
                            JSONObject resObj = null;
                            JSONArray dataArray = null;
                            // A parse failure leaves resObj and dataArray null. The code then
                            // takes the no-rows path, and because resObj is null that path adds
                            // nothing, so an empty adapter is set.
                            try {
                                resObj = new JSONObject(response);
                                if (resObj.has("data")) {
                                    dataArray = resObj.getJSONArray("data");
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if (dataArray != null && dataArray.length() > 0) {
                                // Each entry is parsed in its own try, so one malformed entry is
                                // skipped while the loop goes on with the next.
                                for (int i = 0; dataArray.length() > i; i++) {
                                    try {
                                        JSONObject jsonObject = dataArray.getJSONObject(i);
                                        newTrackingModel trackingModel = new newTrackingModel();
                                        if (jsonObject.has("status_message")) {
                                            String info = jsonObject.getString("status_message");
                                            // Only the exact text pickup request sent, ignoring
                                            // case and surrounding spaces, is relabelled. Every
                                            // other status is shown as received.
                                            if (info.toLowerCase().trim().equals("pickup request sent")) {
                                                info = "Order is Booked";
                                            }
                                            trackingModel.setInfo(info);
                                        }

                                        if (jsonObject.has("Reason")) {
                                            String reason = jsonObject.getString("Reason");
                                            trackingModel.setReason(reason);
                                        }



                                        // The date is status_date and status_time joined by one
                                        // space. Example: values D and T give "D T". Without
                                        // status_time the result is "D " with a trailing space.
                                        if (jsonObject.has("status_date")) {
                                            String normalDate = jsonObject.getString("status_date");
                                            String date = "";
                                            if (jsonObject.has("status_time")){
                                                date = jsonObject.getString("status_time");
                                            }
                                            String dateTime = "";

                                            try {
                                                dateTime = normalDate + " " + date;
                                                trackingModel.setDate(String.valueOf(dateTime));
                                            } catch (Exception e) {
                                                if (normalDate.length() > 10) {
                                                    normalDate = normalDate.substring(0, 10);
                                                }
                                                trackingModel.setDate(normalDate);
                                            }
                                        }


                                        if (jsonObject.has("Reciever_Name")) {
                                            String receiver_name = jsonObject.getString("Reciever_Name");

                                            trackingModel.setReceiverName(receiver_name);
                                        }

                                        trackingModelArrayList1.add(trackingModel);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        progressDialog.dismiss();
                                    }

                                    // On the last index progressDialog closes and the adapter is
                                    // built over every row that parsed. The header and list are
                                    // made visible only when more than one row exists, otherwise
                                    // the header is hidden.
                                    if (i == (dataArray.length() - 1)) {
                                        progressDialog.dismiss();

                                        newTrackingAdapter = new NewTrackingAdapter(trackingModelArrayList1, newOrderTracking.this, stringArrayList);
                                        recyclerView.setAdapter(newTrackingAdapter);

                                        if (trackingModelArrayList1.size() > 1) {
                                            tvhead.setVisibility(View.VISIBLE);
                                            recyclerView.setVisibility(View.VISIBLE);
                                        } else {
                                            tvhead.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            } else {
                                // Fallback when data is missing or empty. courier_status and
                                // courier_status_date from the top level of the reply become one
                                // row. If either key is missing, JSONException skips the row and
                                // the nearbyList call.
                                if (resObj != null) {
                                    try {

                                        String courierStatus = resObj.getString("courier_status");
                                        String courierStatusDate = resObj.getString("courier_status_date");

                                        newTrackingModel model = new newTrackingModel();
                                        model.setDate(courierStatusDate);
                                        if (courierStatus.toLowerCase().trim().equals("pickup request sent") || courierStatus.toLowerCase().trim().equals("pickup request not send")) {
                                            courierStatus = "Order is Booked";
                                        }
                                        tvhead.setVisibility(View.GONE);

                                        tvhead.setVisibility(View.GONE);
                                        // A known origin hands progressDialog over to nearbyList,
                                        // which closes it when the drop-off reply arrives.
                                        // Otherwise it closes here.
                                        if (origin != null && origin.length() > 0){
                                            nearbyList();
                                        }else {
                                            progressDialog.dismiss();
                                        }
                                        model.setInfo(courierStatus);
                                        trackingModelArrayList1.add(model);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                            }
                            // Runs after both branches and replaces any adapter set in the loop
                            // with a new one over the same list. In the fallback branch, this is
                            // where the single courier_status row gets shown.
                            newTrackingAdapter = new NewTrackingAdapter(trackingModelArrayList1, newOrderTracking.this,stringArrayList);
                            recyclerView.setAdapter(newTrackingAdapter);
                        } else {
                            progressDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network or HTTP errors only close the dialog. The list keeps whatever adapter it
                // had and no message is shown.
                String err = error.getMessage();
                progressDialog.dismiss();
            }
        }
        ) {

            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the request body, so trackNumber is read
                // when the request is sent, not when it is created.
                Map<String, String> params = new HashMap<String, String>();
                params.put("tracking_number", trackNumber);
                return params;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue(newOrderTracking.this);
        // With caching off, every call goes to the network instead of being answered from Volley's
        // cache.
        stringRequest.setShouldCache(false);
        // 15000 ms timeout, one retry, multiplier 1.0. Volley adds timeout times multiplier before
        // each retry, so the retry waits 30000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        requestQueue.add(stringRequest);

    }

    /**
     * Same request and fallback as loadDataBluex, but each entry maps status, Reason, date and
     * Reciever_Name, and the date goes through a pattern parse. The loop never changes the
     * header's visibility; only the fallback branch hides it.
     */
    private void loadDataCall() {
        ArrayList<String> stringArrayList = new ArrayList<>();
        stringArrayList.add("#ffffff");
        stringArrayList.add("#1AE74425");
        stringArrayList.add("#ffffff");
        stringArrayList.add("#1AE74425");
        ArrayList<newTrackingModel> trackingModelArrayList1 = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(newOrderTracking.this, RecyclerView.VERTICAL, true);
        recyclerView.setLayoutManager(layoutManager);
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, " https://shop.example/api/courier/get_tracking_detail",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response.contains("200")) {
                            JSONObject resObj = null;
                            JSONArray dataArray = null;
                            try {
                                resObj = new JSONObject(response);
                                if (resObj.has("data")) {
                                    dataArray = resObj.getJSONArray("data");
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if (dataArray != null && dataArray.length() > 0) {
                                // Entries are read in reply order. With the reversed layout set
                                // above, the last parsed row ends up on top.
                                for (int i = 0; dataArray.length() > i; i++) {
                                    try {
                                        JSONObject jsonObject = dataArray.getJSONObject(i);
                                        newTrackingModel trackingModel = new newTrackingModel();
                                        if (jsonObject.has("status")) {
                                            String info = jsonObject.getString("status");
                                            if (info.toLowerCase().trim().equals("pickup request sent")) {
                                                info = "Order is Booked";
                                            }
                                            trackingModel.setInfo(info);
                                        }

                                        if (jsonObject.has("Reason")) {
                                            String reason = jsonObject.getString("Reason");
                                            trackingModel.setReason(reason);
                                        }



                                        if (jsonObject.has("date")) {
                                            String normalDate = jsonObject.getString("date");
                                            SimpleDateFormat sdf = null;

                                            try {
                                                // The pattern is yyyy-MM-dd HH:mm:ss in the default
                                                // locale and time zone. A value that starts with the
                                                // full pattern is stored as Date.toString() text
                                                // (weekday, month name, time, zone, year), and any
                                                // characters after the match are ignored.
                                                sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                                trackingModel.setDate(String.valueOf(sdf.parse(normalDate)));
                                            } catch (Exception e) {
                                                // Parse failure keeps the first 10 characters, so a
                                                // 19-character value that fails keeps only its first
                                                // 10. A 10-character date-only value fails the
                                                // pattern and is stored unchanged.
                                                if (normalDate.length() > 10) {
                                                    normalDate = normalDate.substring(0, 10);
                                                }
                                                trackingModel.setDate(normalDate);
                                            }
                                        }


                                        if (jsonObject.has("Reciever_Name")) {
                                            String receiver_name = jsonObject.getString("Reciever_Name");

                                            trackingModel.setReceiverName(receiver_name);
                                        }

                                        trackingModelArrayList1.add(trackingModel);
                                        // progressDialog is dismissed after each row. Dismissing
                                        // an already closed dialog does nothing, so calling it
                                        // repeatedly is harmless.
                                        progressDialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        progressDialog.dismiss();
                                    }

                                    // On the last index the adapter is set. The unconditional
                                    // setAdapter after the branches then replaces it with another
                                    // adapter over the same list.
                                    if (i == (dataArray.length() - 1)) {
                                        newTrackingAdapter = new NewTrackingAdapter(trackingModelArrayList1, newOrderTracking.this,stringArrayList);
                                        recyclerView.setAdapter(newTrackingAdapter);
                                    }
                                }
                            } else {
                                if (resObj != null) {
                                    try {

                                        // Fallback row from the top-level courier_status and
                                        // courier_status_date. It is skipped when either key is
                                        // missing, because getString throws.
                                        String courierStatus = resObj.getString("courier_status");
                                        String courierStatusDate = resObj.getString("courier_status_date");

                                        newTrackingModel model = new newTrackingModel();
                                        model.setDate(courierStatusDate);
                                        if (courierStatus.toLowerCase().trim().equals("pickup request sent") || courierStatus.toLowerCase().trim().equals("pickup request not send")) {
                                            courierStatus = "Order is Booked";
                                        }
                                        tvhead.setVisibility(View.GONE);
                                        tvhead.setVisibility(View.GONE);
                                        if (origin != null && origin.length() > 0){
                                            nearbyList();
                                        }else {
                                            progressDialog.dismiss();
                                        }
                                        model.setInfo(courierStatus);
                                        trackingModelArrayList1.add(model);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                            }
                            newTrackingAdapter = new NewTrackingAdapter(trackingModelArrayList1, newOrderTracking.this,stringArrayList);
                            recyclerView.setAdapter(newTrackingAdapter);
                        } else {
                            progressDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors close only progressDialog. The message is read into a local and not
                // shown.
                String err = error.getMessage();
                progressDialog.dismiss();
            }
        }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("tracking_number", trackNumber);
                return params;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue(newOrderTracking.this);
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        requestQueue.add(stringRequest);

    }

    /**
     * Same mapping as loadDataCall: status, Reason, pattern-parsed date and Reciever_Name, with
     * the same top-level fallback. It also shows the header and list once more than one row
     * exists, both on the last loop index and again after the final adapter is set.
     */
    private void loadDataSwyft() {
        ArrayList<String> stringArrayList = new ArrayList<>();
        stringArrayList.add("#ffffff");
        stringArrayList.add("#1AE74425");
        stringArrayList.add("#ffffff");
        stringArrayList.add("#1AE74425");



        ArrayList<newTrackingModel> trackingModelArrayList1 = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(newOrderTracking.this, RecyclerView.VERTICAL, true);
        recyclerView.setLayoutManager(layoutManager);
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, " https://shop.example/api/courier/get_tracking_detail",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response.contains("200")) {
                            JSONObject resObj = null;
                            JSONArray dataArray = null;
                            try {
                                resObj = new JSONObject(response);
                                if (resObj.has("data")) {
                                    dataArray = resObj.getJSONArray("data");
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                            // An empty or missing data array goes straight to the fallback branch,
                            // which builds at most one row.
                            if (dataArray != null && dataArray.length() > 0) {
                                for (int i = 0; dataArray.length() > i; i++) {
                                    try {
                                        JSONObject jsonObject = dataArray.getJSONObject(i);
                                        newTrackingModel trackingModel = new newTrackingModel();
                                        if (jsonObject.has("status")) {
                                            String info = jsonObject.getString("status");
                                            if (info.toLowerCase().trim().equals("pickup request sent")) {
                                                info = "Order is Booked";
                                            }
                                            trackingModel.setInfo(info);
                                        }

                                        if (jsonObject.has("Reason")) {
                                            String reason = jsonObject.getString("Reason");
                                            trackingModel.setReason(reason);
                                        }



                                        if (jsonObject.has("date")) {
                                            String normalDate = jsonObject.getString("date");
                                            SimpleDateFormat sdf = null;

                                            try {
                                                sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                                // Parsed the same way as loadDataCall: a value that
                                                // starts with the full pattern becomes
                                                // Date.toString() text, otherwise the catch below
                                                // keeps at most 10 characters.
                                                trackingModel.setDate(String.valueOf(sdf.parse(normalDate)));
                                            } catch (Exception e) {
                                                if (normalDate.length() > 10) {
                                                    normalDate = normalDate.substring(0, 10);
                                                }
                                                trackingModel.setDate(normalDate);
                                            }
                                        }


                                        if (jsonObject.has("Reciever_Name")) {
                                            String receiver_name = jsonObject.getString("Reciever_Name");

                                            trackingModel.setReceiverName(receiver_name);
                                        }

                                        trackingModelArrayList1.add(trackingModel);
                                        progressDialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();

                                        progressDialog.dismiss();
                                    }

                                    if (i == (dataArray.length() - 1)) {
                                        newTrackingAdapter = new NewTrackingAdapter(trackingModelArrayList1, newOrderTracking.this,stringArrayList);
                                        recyclerView.setAdapter(newTrackingAdapter);
                                        // Header check on the last index. With a single row the
                                        // header is hidden, so the timeline title appears only
                                        // when there is more than one row.
                                        if (trackingModelArrayList1.size() > 1) {
                                            tvhead.setVisibility(View.VISIBLE);
                                            recyclerView.setVisibility(View.VISIBLE);
                                        } else {
                                            tvhead.setVisibility(View.GONE);
                                        }
                                    }
                                }
                            } else {
                                if (resObj != null) {
                                    try {

                                        String courierStatus = resObj.getString("courier_status");
                                        String courierStatusDate = resObj.getString("courier_status_date");

                                        newTrackingModel model = new newTrackingModel();
                                        model.setDate(courierStatusDate);
                                        if (courierStatus.toLowerCase().trim().equals("pickup request sent") || courierStatus.toLowerCase().trim().equals("pickup request not send")) {
                                            courierStatus = "Order is Booked";
                                        }
                                        tvhead.setVisibility(View.GONE);
                                        if (origin != null && origin.length() > 0){
                                            nearbyList();
                                        }else {
                                            progressDialog.dismiss();
                                        }
                                        model.setInfo(courierStatus);
                                        trackingModelArrayList1.add(model);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                            }
                            newTrackingAdapter = new NewTrackingAdapter(trackingModelArrayList1, newOrderTracking.this,stringArrayList);
                            recyclerView.setAdapter(newTrackingAdapter);
                            // Repeats the header check after the final adapter. In the fallback
                            // path the list size is 1, so tvhead stays hidden as set in the
                            // fallback branch.
                            if (trackingModelArrayList1.size() > 1) {
                                tvhead.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.VISIBLE);
                            }
                        } else {
                            progressDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String err = error.getMessage();
                progressDialog.dismiss();
            }
        }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("tracking_number", trackNumber);
                return params;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue(newOrderTracking.this);
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        requestQueue.add(stringRequest);

    }

    /**
     * Timeline loader that maps Status, Reason, Activity_datetime and Reciever_Name and stores the
     * date text unchanged. It uses a 25000 ms timeout, and unlike most loaders its error listener
     * also shows the Volley message in a toast.
     */
    private void loadDate() {
        ArrayList<String> stringArrayList = new ArrayList<>();
        stringArrayList.add("#ffffff");
        stringArrayList.add("#1AE74425");
        stringArrayList.add("#ffffff");
        stringArrayList.add("#1AE74425");
        ArrayList<newTrackingModel> trackingModelArrayList1 = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(newOrderTracking.this, RecyclerView.VERTICAL, true);
        recyclerView.setLayoutManager(layoutManager);
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, " https://shop.example/api/courier/get_tracking_detail",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response.contains("200")) {
                            JSONObject resObj = null;
                            JSONArray dataArray = null;
                            try {
                                resObj = new JSONObject(response);
                                if (resObj.has("data")) {
                                    dataArray = resObj.getJSONArray("data");
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if (dataArray != null && dataArray.length() > 0) {
                                for (int i = 0; dataArray.length() > i; i++) {
                                    try {
                                        JSONObject jsonObject = dataArray.getJSONObject(i);
                                        newTrackingModel trackingModel = new newTrackingModel();
                                        // Capital-S Status. The lookup is case-sensitive, so a
                                        // lowercase status key would leave info unset for the row.
                                        if (jsonObject.has("Status")) {
                                            String info = jsonObject.getString("Status");
                                            if (info.toLowerCase().trim().equals("pickup request sent")) {
                                                info = "Order is Booked";
                                            }
                                            trackingModel.setInfo(info);
                                        }

                                        if (jsonObject.has("Reason")) {
                                            String reason = jsonObject.getString("Reason");
                                            trackingModel.setReason(reason);
                                        }


                                        if (jsonObject.has("Activity_datetime")) {
                                            String normalDate = jsonObject.getString("Activity_datetime");
                                            // Stored exactly as received, with no parsing or
                                            // truncation, so the server's own format is shown.
                                            trackingModel.setDate(normalDate);
                                        }


                                        if (jsonObject.has("Reciever_Name")) {
                                            String receiver_name = jsonObject.getString("Reciever_Name");

                                            trackingModel.setReceiverName(receiver_name);
                                        }

                                        trackingModelArrayList1.add(trackingModel);
                                        progressDialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        progressDialog.dismiss();
                                    }

                                    if (i == (dataArray.length() - 1)) {
                                        // Both branches set an adapter over the same rows. More
                                        // than one entry additionally hides rvCounter.
                                        if (dataArray.length() > 1) {
                                            rvCounter.setVisibility(View.GONE);
                                            newTrackingAdapter = new NewTrackingAdapter(trackingModelArrayList1, newOrderTracking.this,stringArrayList);
                                            recyclerView.setAdapter(newTrackingAdapter);

                                        } else {
                                            newTrackingAdapter = new NewTrackingAdapter(trackingModelArrayList1, newOrderTracking.this,stringArrayList);
                                            recyclerView.setAdapter(newTrackingAdapter);
                                        }

                                    }
                                }
                            } else {
                                if (resObj != null) {
                                    try {

                                        // Top-level fallback as in the other loaders. If either
                                        // key is missing, no row is added and neither nearbyList
                                        // nor the dismiss below it runs.
                                        String courierStatus = resObj.getString("courier_status");
                                        String courierStatusDate = resObj.getString("courier_status_date");

                                        newTrackingModel model = new newTrackingModel();
                                        model.setDate(courierStatusDate);
                                        if (courierStatus.toLowerCase().trim().equals("pickup request sent") || courierStatus.toLowerCase().trim().equals("pickup request not send")) {
                                            courierStatus = "Order is Booked";
                                        }
                                        tvhead.setVisibility(View.GONE);
                                        if (origin != null && origin.length() > 0){
                                            nearbyList();
                                        }else {
                                            progressDialog.dismiss();
                                        }
                                        model.setInfo(courierStatus);
                                        trackingModelArrayList1.add(model);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                            }

                            newTrackingAdapter = new NewTrackingAdapter(trackingModelArrayList1, newOrderTracking.this,stringArrayList);
                            recyclerView.setAdapter(newTrackingAdapter);
                        } else {
                            progressDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String err = error.getMessage();
                progressDialog.dismiss();
                // The empty-string prefix turns a null message into the text null, so makeText
                // always gets a non-null string.
                Toast.makeText(newOrderTracking.this, "" + error.getMessage(), Toast.LENGTH_LONG).show();

            }
        }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("tracking_number", trackNumber);
                return params;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue(newOrderTracking.this);
        stringRequest.setShouldCache(false);
        // 25000 ms with one retry. With the 1.0 multiplier the retry waits 50000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(25000, 1, 1.0f));
        requestQueue.add(stringRequest);

    }

    /**
     * Loader for entries with Detail, Reason, DateTime, Reciever_Name and Location. It has no 200
     * check and parses every reply body, so a body without data goes straight to the
     * courier_status fallback, and a body that is not JSON ends with an empty adapter.
     */
    private void loadDateMnp() {
        ArrayList<String> stringArrayList = new ArrayList<>();
        stringArrayList.add("#ffffff");
        stringArrayList.add("#1AE74425");
        stringArrayList.add("#ffffff");
        stringArrayList.add("#1AE74425");
        ArrayList<newTrackingModel> trackingModelArrayList1 = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(newOrderTracking.this, RecyclerView.VERTICAL, true);
        recyclerView.setLayoutManager(layoutManager);
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, " https://shop.example/api/courier/get_tracking_detail",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Parsing starts unconditionally, unlike the other loaders, which first
                        // look for the characters 200 in the body.
                        JSONObject resObj = null;
                        JSONArray dataArray = null;
                        try {
                            resObj = new JSONObject(response);
                            if (resObj.has("data")) {
                                dataArray = resObj.getJSONArray("data");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (dataArray != null && dataArray.length() > 0) {
                            for (int i = 0; dataArray.length() > i; i++) {
                                try {
                                    JSONObject jsonObject = dataArray.getJSONObject(i);
                                    newTrackingModel trackingModel = new newTrackingModel();
                                    if (jsonObject.has("Detail")) {
                                        String info = jsonObject.getString("Detail");
                                        if (info.toLowerCase().trim().equals("pickup request sent")) {
                                            info = "Order is Booked";
                                        }
                                        trackingModel.setInfo(info);
                                    }

                                    if (jsonObject.has("Reason")) {
                                        String reason = jsonObject.getString("Reason");
                                        trackingModel.setReason(reason);
                                    }


                                    if (jsonObject.has("DateTime")) {
                                        String normalDate = jsonObject.getString("DateTime");
                                        trackingModel.setDate(normalDate);
                                    }


                                    if (jsonObject.has("Reciever_Name")) {
                                        String receiver_name = jsonObject.getString("Reciever_Name");

                                        trackingModel.setReceiverName(receiver_name);
                                    }

                                    if (jsonObject.has("Location")) {
                                        // Location has its own try, so a bad value only drops the
                                        // location and the row is still added.
                                        try {
                                            String location = jsonObject.getString("Location");
                                            trackingModel.setLocation(location);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    trackingModelArrayList1.add(trackingModel);
                                    progressDialog.dismiss();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    progressDialog.dismiss();
                                }

                                // On the last index both branches set the adapter and make
                                // recyclerView visible. More than one entry also hides rvCounter.
                                if (i == (dataArray.length() - 1)) {
                                    if (dataArray.length() > 1) {
                                        rvCounter.setVisibility(View.GONE);

                                        LinearLayoutManager layoutManager = new LinearLayoutManager(newOrderTracking.this, RecyclerView.VERTICAL, false);
                                        newTrackingAdapter = new NewTrackingAdapter(trackingModelArrayList1, newOrderTracking.this,stringArrayList);
                                        recyclerView.setAdapter(newTrackingAdapter);
                                        recyclerView.setVisibility(View.VISIBLE);

                                    } else {
                                        newTrackingAdapter = new NewTrackingAdapter(trackingModelArrayList1, newOrderTracking.this,stringArrayList);
                                        recyclerView.setAdapter(newTrackingAdapter);
                                        recyclerView.setVisibility(View.VISIBLE);
                                    }

                                }
                            }
                        } else {
                            if (resObj != null) {
                                try {

                                    String courierStatus = resObj.getString("courier_status");
                                    String courierStatusDate = resObj.getString("courier_status_date");

                                    newTrackingModel model = new newTrackingModel();
                                    model.setDate(courierStatusDate);
                                    if (courierStatus.toLowerCase().trim().equals("pickup request sent") || courierStatus.toLowerCase().trim().equals("pickup request not send")) {
                                        courierStatus = "Order is Booked";
                                    }
                                    tvhead.setVisibility(View.GONE);
                                    if (origin != null && origin.length() > 0){
                                        nearbyList();
                                    }else {
                                        progressDialog.dismiss();
                                    }
                                    model.setInfo(courierStatus);
                                    trackingModelArrayList1.add(model);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                        }

                        // Final adapter over the same list, so the fallback row, when added, is
                        // shown through this adapter.
                        newTrackingAdapter = new NewTrackingAdapter(trackingModelArrayList1, newOrderTracking.this,stringArrayList);
                        recyclerView.setAdapter(newTrackingAdapter);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String err = error.getMessage();
                progressDialog.dismiss();
                Toast.makeText(newOrderTracking.this, "" + error.getMessage(), Toast.LENGTH_LONG).show();

            }
        }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("tracking_number", trackNumber);
                return params;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue(newOrderTracking.this);
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        requestQueue.add(stringRequest);

    }

    /**
     * Loader for order_status, Reason, created_datetime and Reciever_Name. rvCounter is hidden
     * before the request is sent. Its fallback branch never calls nearbyList: with no rows,
     * progressDialog closes only when origin is empty.
     */
    private void loadMovexData() {
        rvCounter.setVisibility(View.GONE);
        ArrayList<String> stringArrayList = new ArrayList<>();
        stringArrayList.add("#ffffff");
        stringArrayList.add("#1AE74425");
        stringArrayList.add("#ffffff");
        stringArrayList.add("#1AE74425");
        ArrayList<newTrackingModel> trackingModelArrayList1 = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(newOrderTracking.this, RecyclerView.VERTICAL, true);
        recyclerView.setLayoutManager(layoutManager);
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, " https://shop.example/api/courier/get_tracking_detail",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response.contains("200")) {
                            JSONObject resObj = null;
                            JSONArray dataArray = null;
                            try {
                                resObj = new JSONObject(response);
                                if (resObj.has("data")) {
                                    dataArray = resObj.getJSONArray("data");
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if (dataArray != null && dataArray.length() > 0) {
                                for (int i = 0; dataArray.length() > i; i++) {
                                    try {
                                        JSONObject jsonObject = dataArray.getJSONObject(i);
                                        newTrackingModel trackingModel = new newTrackingModel();
                                        // order_status is the status key for this reply shape. It
                                        // gets the same relabelling of the pickup text as the
                                        // other loaders.
                                        if (jsonObject.has("order_status")) {
                                            String info = jsonObject.getString("order_status");
                                            if (info.toLowerCase().trim().equals("pickup request sent")) {
                                                info = "Order is Booked";
                                            }
                                            trackingModel.setInfo(info);
                                        }

                                        if (jsonObject.has("Reason")) {
                                            String reason = jsonObject.getString("Reason");
                                            trackingModel.setReason(reason);
                                        }


                                        if (jsonObject.has("created_datetime")) {
                                            String normalDate = jsonObject.getString("created_datetime");
                                            trackingModel.setDate(normalDate);
                                        }


                                        if (jsonObject.has("Reciever_Name")) {
                                            String receiver_name = jsonObject.getString("Reciever_Name");

                                            trackingModel.setReceiverName(receiver_name);
                                        }

                                        trackingModelArrayList1.add(trackingModel);
                                        progressDialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        progressDialog.dismiss();
                                    }

                                    // On the last index both branches set an identical adapter, so
                                    // the row count does not change what is shown here.
                                    if (i == (dataArray.length() - 1)) {
                                        if (dataArray.length() > 1) {
                                            newTrackingAdapter = new NewTrackingAdapter(trackingModelArrayList1, newOrderTracking.this,stringArrayList);
                                            recyclerView.setAdapter(newTrackingAdapter);

                                        } else {
                                            newTrackingAdapter = new NewTrackingAdapter(trackingModelArrayList1, newOrderTracking.this,stringArrayList);
                                            recyclerView.setAdapter(newTrackingAdapter);
                                        }

                                    }
                                }
                            } else {
                                if (resObj != null) {
                                    try {

                                        String courierStatus = resObj.getString("courier_status");
                                        String courierStatusDate = resObj.getString("courier_status_date");

                                        newTrackingModel model = new newTrackingModel();
                                        model.setDate(courierStatusDate);
                                        if (courierStatus.toLowerCase().trim().equals("pickup request sent") || courierStatus.toLowerCase().trim().equals("pickup request not send")) {
                                            courierStatus = "Order is Booked";
                                        }
                                        tvhead.setVisibility(View.GONE);

                                        // Only an empty origin closes the dialog here, and no
                                        // drop-off request is made in this loader.
                                        if (origin == null || origin.length() <= 0){
                                            progressDialog.dismiss();
                                        }
                                        model.setInfo(courierStatus);
                                        trackingModelArrayList1.add(model);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                            }

                            // The adapter is refreshed here only for more than one row. With one
                            // row from the loop the loop's adapter stays; with one fallback row no
                            // adapter is set here, and the header is hidden.
                            if (trackingModelArrayList1.size() > 1) {
                                newTrackingAdapter = new NewTrackingAdapter(trackingModelArrayList1, newOrderTracking.this,stringArrayList);
                                recyclerView.setAdapter(newTrackingAdapter);
                            }else {
                                tvhead.setVisibility(View.GONE);
                            }
                        } else {
                            progressDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String err = error.getMessage();
                progressDialog.dismiss();
            }
        }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("tracking_number", trackNumber);
                return params;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue(newOrderTracking.this);
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        requestQueue.add(stringRequest);

    }

    /**
     * Loader for status, Reason, date_time and Reciever_Name that trims a prefix off each status.
     * rvCounter is hidden before sending and again right after queuing. The adapter is set once,
     * after the loop, rather than on the last index.
     */
    private void loadTraxDate() {
        rvCounter.setVisibility(View.GONE);
        ArrayList<String> stringArrayList = new ArrayList<>();
        stringArrayList.add("#ffffff");
        stringArrayList.add("#1AE74425");
        stringArrayList.add("#ffffff");
        stringArrayList.add("#1AE74425");
        ArrayList<newTrackingModel> trackingModelArrayList1 = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(newOrderTracking.this, RecyclerView.VERTICAL, true);
        recyclerView.setLayoutManager(layoutManager);
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, " https://shop.example/api/courier/get_tracking_detail",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response.contains("200")) {
                            JSONObject resObj = null;
                            JSONArray dataArray = null;
                            try {
                                resObj = new JSONObject(response);
                                if (resObj.has("data")) {
                                    dataArray = resObj.getJSONArray("data");
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if (dataArray != null && dataArray.length() > 0) {
                                for (int i = 0; dataArray.length() > i; i++) {
                                    try {
                                        JSONObject jsonObject = dataArray.getJSONObject(i);
                                        newTrackingModel trackingModel = new newTrackingModel();
                                        if (jsonObject.has("status")) {
                                            String info = jsonObject.getString("status");
                                            // Keeps only the text between the first and second
                                            // hyphen, trimmed. Example: "12 - Delivered" splits
                                            // into "12 " and " Delivered", giving "Delivered".
                                            // "A-B-C" gives "B". A status whose only hyphen is at
                                            // the end splits into one part, so parts[1] throws and
                                            // the outer catch drops that row.
                                            if(info.contains("-")){
                                                String[] parts = info.split("-");
                                                String part2 = parts[1];
                                                info = part2.trim();
                                            }

                                            if (info.toLowerCase().trim().equals("pickup request sent")) {
                                                info = "Order is Booked";
                                            }
                                            trackingModel.setInfo(info);
                                        }

                                        if (jsonObject.has("Reason")) {
                                            String reason = jsonObject.getString("Reason");
                                            trackingModel.setReason(reason);
                                        }


                                        if (jsonObject.has("date_time")) {
                                            // date_time is stored as received, without
                                            // reformatting.
                                            String normalDate = jsonObject.getString("date_time");
                                            trackingModel.setDate(normalDate);
                                        }


                                        if (jsonObject.has("Reciever_Name")) {
                                            String receiver_name = jsonObject.getString("Reciever_Name");

                                            trackingModel.setReceiverName(receiver_name);
                                        }

                                        trackingModelArrayList1.add(trackingModel);
                                        progressDialog.dismiss();
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        progressDialog.dismiss();
                                    }

                                }
                            } else {
                                if (resObj != null) {
                                    try {

                                        String courierStatus = resObj.getString("courier_status");
                                        String courierStatusDate = resObj.getString("courier_status_date");

                                        newTrackingModel model = new newTrackingModel();
                                        model.setDate(courierStatusDate);
                                        if (courierStatus.toLowerCase().trim().equals("pickup request sent") || courierStatus.toLowerCase().trim().equals("pickup request not send")) {
                                            courierStatus = "Order is Booked";
                                        }
                                        tvhead.setVisibility(View.GONE);
                                        // Only an empty origin closes the dialog here. This loader
                                        // never calls nearbyList.
                                        if (origin == null || origin.length() <= 0){
                                            progressDialog.dismiss();
                                        }
                                        model.setInfo(courierStatus);
                                        trackingModelArrayList1.add(model);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }

                            }

                            // More than one entry hides rvCounter; otherwise the header is hidden.
                            // A null or one-entry array both take the else path.
                            if (dataArray != null && dataArray.length() > 1) {
                                rvCounter.setVisibility(View.GONE);
                            } else {
                                tvhead.setVisibility(View.GONE);
                            }

                            // The only adapter assignment in this loader, so rows appear only
                            // after the whole loop has finished.
                            newTrackingAdapter = new NewTrackingAdapter(trackingModelArrayList1, newOrderTracking.this,stringArrayList);
                            recyclerView.setAdapter(newTrackingAdapter);
                        } else {
                            progressDialog.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                String err = error.getMessage();
                progressDialog.dismiss();
            }
        }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("tracking_number", trackNumber);
                return params;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue(newOrderTracking.this);
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        requestQueue.add(stringRequest);

        // Runs right after queuing, before any reply, and repeats the hide done at the start of
        // the method.
        rvCounter.setVisibility(View.GONE);


    }

    /**
     * Sends a cancel request for trackNumber to the endpoint chosen by gateway_id. The form fields
     * are phone, tracking_number, gateway_id and source, and a non-cancelable progressDialogCancel
     * shows meanwhile. A body containing 200 records an event and calls changeStatusOnFS, which
     * closes the dialog and finishes the screen. A 409 body that mentions already is handled the
     * same way. Other bodies show an error. Every branch uses 20000 ms and zero retries, so Volley
     * never sends a cancel twice.
     */
    private void callCancelOrderAPI() {
        // Branch choice: "3", "7" and "9" must match exactly. The fourth branch takes any id
        // containing 13, so "130" would go there too. Every other id, "5" included, goes to the
        // last endpoint.
        if (gateway_id.equals("3")) {
            progressDialogCancel = new ProgressDialog(newOrderTracking.this);
            // The phone number is read once per call and captured by getParams. changeStatusOnFS
            // reads it again to build the Firestore path.
            String phoneNumber = NewOTPActivity.getPREF_PhoneNumber(newOrderTracking.this);
            progressDialogCancel.setTitle(getResources().getString(R.string.please_wait));
            progressDialogCancel.setMessage(getString(R.string.cancellingorder));
            progressDialogCancel.setCancelable(false);
            progressDialogCancel.show();

            StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, " https://shop.example/api/leopard_courier/cancel_order",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (response.contains("200")) {
                                Dashboard.dashboardCreateEvent("Leopard order  Canceled", NewOTPActivity.getPREF_PhoneNumber(newOrderTracking.this), newOrderTracking.this);
                                // progressDialogCancel stays open on this path. changeStatusOnFS
                                // dismisses it when the Firestore update succeeds or fails.
                                changeStatusOnFS();
                            } else if (response.contains("409")) {
                                // Case-sensitive here: only the capitalised word matches, while
                                // the "7", "9" and fallback branches lowercase the body first.
                                if (response.contains("Already")) {
                                    changeStatusOnFS();
                                    // Unlike the 200 path, the dialog closes right away, while the
                                    // Firestore update is still running. changeStatusOnFS
                                    // dismisses it again later, which does nothing on a closed
                                    // dialog.
                                    progressDialogCancel.dismiss();
                                    Dashboard.dashboardCreateEvent("Leopard order  Canceled", NewOTPActivity.getPREF_PhoneNumber(newOrderTracking.this), newOrderTracking.this);
                                } else {
                                    progressDialogCancel.dismiss();
                                    showError(response);
                                }
                            } else {
                                // Any body without 200 or 409 counts as a failure: an event is
                                // recorded, the dialog closes, and showError presents the body.
                                Dashboard.dashboardCreateEvent("Leopard order  Canceled failed", NewOTPActivity.getPREF_PhoneNumber(newOrderTracking.this), newOrderTracking.this);
                                progressDialogCancel.dismiss();
                                showError(response);
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        // throws when the error carries no message; the catch below handles it
                        error.getMessage().length();
                        // progressDialog is closed here too, although it belongs to the tracking
                        // load. Both dismiss calls do nothing if that dialog is already closed.
                        progressDialog.dismiss();
                        progressDialogCancel.dismiss();
                    } catch (Exception e) {
                        progressDialog.dismiss();
                        progressDialogCancel.dismiss();
                        e.printStackTrace();
                    }
                }
            }
            ) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("phone", phoneNumber);
                    params.put("tracking_number", trackNumber);
                    params.put("gateway_id", gateway_id);
                    params.put("source", "android new apk");
                    return params;
                }
            };

            RequestQueue requestQueue = MyApplication.getRequestQueue(newOrderTracking.this);
            // A reply slower than 20000 ms goes to the error listener. With zero retries, the
            // request is not sent again.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));
            stringRequest.setShouldCache(false);
            requestQueue.add(stringRequest);
        } else if (gateway_id.equals("7")){
            progressDialogCancel = new ProgressDialog(newOrderTracking.this);
            String phoneNumber = NewOTPActivity.getPREF_PhoneNumber(newOrderTracking.this);
            progressDialogCancel.setTitle(getResources().getString(R.string.please_wait));
            progressDialogCancel.setMessage(getString(R.string.cancellingorder));
            progressDialogCancel.setCancelable(false);
            progressDialogCancel.show();

            StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, " https://shop.example/api/movex/cancel_order",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            // Same success path as the first branch. For 409 the body is
                            // lowercased before the search, so already matches in any
                            // capitalisation.
                            if (response.contains("200")) {
                                Dashboard.dashboardCreateEvent("Movex order  Canceled", NewOTPActivity.getPREF_PhoneNumber(newOrderTracking.this), newOrderTracking.this);
                                changeStatusOnFS();
                            } else if (response.contains("409")) {
                                if (response.toLowerCase().contains("already")) {
                                    changeStatusOnFS();
                                } else if (response.contains("you can")){
                                    showError(response);
                                } else {
                                    showError(response);
                                    Dashboard.dashboardCreateEvent("movex order  Canceled", NewOTPActivity.getPREF_PhoneNumber(newOrderTracking.this), newOrderTracking.this);
                                }
                                // Dismissed for every 409 outcome, including the already case,
                                // where changeStatusOnFS is still waiting for Firestore.
                                progressDialogCancel.dismiss();
                            } else {
                                Dashboard.dashboardCreateEvent("movex order  Canceled failed", NewOTPActivity.getPREF_PhoneNumber(newOrderTracking.this), newOrderTracking.this);
                                // This failure path shows a fixed toast instead of calling
                                // showError, so the server's own message is not displayed.
                                Toast.makeText(newOrderTracking.this,"Movex Cancellation is Failed",Toast.LENGTH_LONG).show();
                                progressDialogCancel.dismiss();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        // throws when the error carries no message; the catch below handles it
                        error.getMessage().length();
                        progressDialog.dismiss();
                        progressDialogCancel.dismiss();
                        // Reached only when the length check above did not throw, so the toast
                        // always gets a non-null message.
                        Toast.makeText(newOrderTracking.this,error.getMessage(),Toast.LENGTH_LONG).show();
                    } catch (Exception e) {
                        progressDialog.dismiss();
                        progressDialogCancel.dismiss();
                        e.printStackTrace();
                    }
                }
            }
            ) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("phone", phoneNumber);
                    params.put("tracking_number", trackNumber);
                    params.put("gateway_id", gateway_id);
                    params.put("source", "android new apk");
                    return params;
                }
            };

            RequestQueue requestQueue = MyApplication.getRequestQueue(newOrderTracking.this);
            stringRequest.setShouldCache(false);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));
            requestQueue.add(stringRequest);
        } else if(gateway_id.equals("9")){
            progressDialogCancel = new ProgressDialog(newOrderTracking.this);
            String phoneNumber = NewOTPActivity.getPREF_PhoneNumber(newOrderTracking.this);
            progressDialogCancel.setTitle(getResources().getString(R.string.please_wait));
            progressDialogCancel.setMessage(getString(R.string.cancellingorder));
            progressDialogCancel.setCancelable(false);
            progressDialogCancel.show();

            StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, " https://shop.example/api/swyft/cancel_order",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (response.contains("200")) {
                                Dashboard.dashboardCreateEvent("Swyft order  Canceled", NewOTPActivity.getPREF_PhoneNumber(newOrderTracking.this), newOrderTracking.this);
                                changeStatusOnFS();
                            } else if (response.contains("409")) {
                                // The dialog closes before the already check, so a 409 without
                                // that word ends with no message and no event.
                                progressDialogCancel.dismiss();
                                if (response.toLowerCase().contains("already")) {
                                    changeStatusOnFS();
                                    Dashboard.dashboardCreateEvent("Swyft order  Canceled", NewOTPActivity.getPREF_PhoneNumber(newOrderTracking.this), newOrderTracking.this);
                                }
                            } else {
                                Dashboard.dashboardCreateEvent("Swyft order  Canceled failed", NewOTPActivity.getPREF_PhoneNumber(newOrderTracking.this), newOrderTracking.this);
                                showError(response);
                                progressDialogCancel.dismiss();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        // throws when the error carries no message; the catch below handles it
                        error.getMessage().length();
                        progressDialog.dismiss();
                        progressDialogCancel.dismiss();
                        showError(error.getMessage());
                    } catch (Exception e) {
                        progressDialog.dismiss();
                        progressDialogCancel.dismiss();
                        e.printStackTrace();
                    }
                }
            }
            ) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("phone", phoneNumber);
                    params.put("tracking_number", trackNumber);
                    params.put("gateway_id", gateway_id);
                    params.put("source", "android new apk");
                    return params;
                }
            };

            RequestQueue requestQueue = MyApplication.getRequestQueue(newOrderTracking.this);
            stringRequest.setShouldCache(false);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));
            requestQueue.add(stringRequest);
        } else if (gateway_id.contains("13")){
            progressDialogCancel = new ProgressDialog(newOrderTracking.this);
            String phoneNumber = NewOTPActivity.getPREF_PhoneNumber(newOrderTracking.this);
            progressDialogCancel.setTitle(getResources().getString(R.string.please_wait));
            progressDialogCancel.setMessage(getString(R.string.cancellingorder));
            progressDialogCancel.setCancelable(false);
            progressDialogCancel.show();

            StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, " https://shop.example/api/bluex/cancel_order",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (response.contains("200")) {
                                Dashboard.dashboardCreateEvent("bluex order  Canceled", NewOTPActivity.getPREF_PhoneNumber(newOrderTracking.this), newOrderTracking.this);
                                changeStatusOnFS();
                            } else if (response.contains("409")) {
                                progressDialogCancel.dismiss();
                                // Matches only the lowercase word, since the body is not
                                // lowercased in this branch.
                                if (response.contains("already")) {
                                    changeStatusOnFS();
                                    Dashboard.dashboardCreateEvent("bluex order  Canceled", NewOTPActivity.getPREF_PhoneNumber(newOrderTracking.this), newOrderTracking.this);
                                }
                            } else {
                                showError(response);
                                Dashboard.dashboardCreateEvent("Swyft order  Canceled failed", NewOTPActivity.getPREF_PhoneNumber(newOrderTracking.this), newOrderTracking.this);
                                progressDialogCancel.dismiss();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        // throws when the error carries no message; the catch below handles it
                        error.getMessage().length();
                        progressDialog.dismiss();
                        progressDialogCancel.dismiss();
                        showError(error.getMessage());
                    } catch (Exception e) {
                        progressDialog.dismiss();
                        progressDialogCancel.dismiss();
                        e.printStackTrace();
                    }
                }
            }
            ) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("phone", phoneNumber);
                    params.put("tracking_number", trackNumber);
                    params.put("gateway_id", gateway_id);
                    // This branch sends source as android; the other branches send android new
                    // apk.
                    params.put("source", "android");
                    return params;
                }
            };

            RequestQueue requestQueue = MyApplication.getRequestQueue(newOrderTracking.this);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));
            stringRequest.setShouldCache(false);
            requestQueue.add(stringRequest);
        } else {
            progressDialogCancel = new ProgressDialog(newOrderTracking.this);
            String phoneNumber = NewOTPActivity.getPREF_PhoneNumber(newOrderTracking.this);
            progressDialogCancel.setTitle(getResources().getString(R.string.please_wait));
            progressDialogCancel.setMessage(getString(R.string.cancellingorder));
            progressDialogCancel.setCancelable(false);
            progressDialogCancel.show();

            StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, " https://shop.example/api/trax/cancel_order",
                    new Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {
                            if (response.contains("200")) {
                                Dashboard.dashboardCreateEvent("Trax order  Canceled", NewOTPActivity.getPREF_PhoneNumber(newOrderTracking.this), newOrderTracking.this);
                                changeStatusOnFS();
                            } else if (response.contains("409")) {
                                // The body is lowercased first, so already matches in any
                                // capitalisation. A 409 without it shows the error.
                                if (response.toLowerCase().contains("already")) {
                                    changeStatusOnFS();
                                } else {
                                    showError(response);
                                }
                                progressDialogCancel.dismiss();
                                // Recorded for every 409 outcome in this branch, whether or not
                                // the body said already.
                                Dashboard.dashboardCreateEvent("Leopard order  Canceled", NewOTPActivity.getPREF_PhoneNumber(newOrderTracking.this), newOrderTracking.this);
                            } else {
                                Dashboard.dashboardCreateEvent("Leopard order  Canceled failed", NewOTPActivity.getPREF_PhoneNumber(newOrderTracking.this), newOrderTracking.this);
                                showError(response);
                                progressDialogCancel.dismiss();
                            }
                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        // throws when the error carries no message; the catch below handles it
                        error.getMessage().length();
                        progressDialog.dismiss();
                        progressDialogCancel.dismiss();
                        showError(error.getMessage());
                    } catch (Exception e) {
                        progressDialog.dismiss();
                        progressDialogCancel.dismiss();
                        e.printStackTrace();
                    }
                }
            }
            ) {

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("phone", phoneNumber);
                    params.put("tracking_number", trackNumber);
                    params.put("gateway_id", gateway_id);
                    params.put("source", "android new apk");
                    return params;
                }
            };

            RequestQueue requestQueue = MyApplication.getRequestQueue(newOrderTracking.this);
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));
            stringRequest.setShouldCache(false);
            requestQueue.add(stringRequest);
        }
    }

    /**
     * Shows a server error in a dialog. The body is parsed as JSON, and a non-empty error value
     * becomes the description text before the dialog is shown. A JSON body with no error key, or
     * with an empty one, shows nothing. A body that is not JSON is shown raw as a short toast.
     */
    private void showError(String response) {
        Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_airtime_error);
        TextView tvHeading = dialog.findViewById(R.id.tverrrorHeading);
        TextView tvDescription = dialog.findViewById(R.id.tverrorDiscription);
        ImageView check = dialog.findViewById(R.id.btncross);

        // The cross button is the only dismiss action wired here; whether touching outside also
        // closes the dialog depends on Dialog's default cancel behaviour.
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        try {
            JSONObject resObj = new JSONObject(response);
            if (resObj.has("error")) {
                String error = resObj.getString("error");

                // The dialog is shown only after the description is set, so an empty error never
                // shows a blank dialog.
                if (error != null && error.length() > 0) {
                    tvDescription.setText(error);
                    dialog.show();
                }
            }
        } catch (Exception e) {
            // Parse failure path: the unparsed body is passed to a short toast exactly as
            // received.
            Toast.makeText(this, response, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Loads drop-off points near origin and shows them in rcv1. The request always sends gateway
     * "3". Each data entry needs ec_name, sub_city, zone and ec_address; the first entry missing
     * one stops parsing, shows the message in a toast, and keeps the points already added. Tapping
     * an entry's edit action opens a Google Maps search for its address and sub-city. Both dialogs
     * are dismissed whatever the outcome.
     */
    private void nearbyList() {
        String phoneNumber = NewOTPActivity.getPREF_PhoneNumber(this);
        // Only retitles progressDialog and does not call show(), so the dialog is visible only if
        // it was still open when the empty tracking reply arrived.
        progressDialog.setTitle(getResources().getString(R.string.please_wait));
        progressDialog.setCancelable(false);
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, " https://shop.example/api/leopard_courier/courier_origin_drop_off",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response.contains("200")) {
                            if (anim_left_to_right == null) {
                                anim_left_to_right = AnimationUtils.loadAnimation(newOrderTracking.this, R.anim.left_to_right);
                            }
                            try {
                                JSONObject resObj = new JSONObject(response);
                                // data must be an array. Any other type throws here and jumps to
                                // the catch before any point is added.
                                JSONArray dataArray = resObj.getJSONArray("data");
                                if (dataArray.length() > 0) {
                                    // Each entry is appended to the field list, so points from
                                    // earlier calls stay ahead of the new ones in the same list.
                                    for (int i = 0; i < dataArray.length(); i++) {
                                        JSONObject object = dataArray.getJSONObject(i);
                                        String ec_name = object.getString("ec_name");
                                        String sub_city = object.getString("sub_city");
                                        String zone = object.getString("zone");
                                        String ec_address = object.getString("ec_address");

                                        DropOffModel dropOffModel = new DropOffModel();
                                        dropOffModel.setEc_address(ec_address);
                                        dropOffModel.setEc_name(ec_name);
                                        dropOffModel.setSub_city(sub_city);
                                        dropOffModel.setZone(zone);
                                        dropOffModels.add(dropOffModel);

                                        // Non-null only when an earlier call already created an
                                        // adapter. That adapter is told about each new entry
                                        // before it is replaced a few lines below.
                                        if (adapter!=null){
                                            adapter.notifyDataSetChanged();
                                        }


                                    }
                                }
                            } catch (Exception e) {
                                // A missing key or a parse error ends the loop. The points parsed
                                // so far are still shown, because the adapter is built after this
                                // try.
                                progressDialog.dismiss();
                                Toast.makeText(newOrderTracking.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                                e.printStackTrace();
                            }

                            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(newOrderTracking.this, RecyclerView.VERTICAL, false);
                            rcv1.setLayoutManager(linearLayoutManager);
                            // Callback given to dropOffListAdapter. edit receives an adapter
                            // position, which indexes dropOffModels directly, so the two must stay
                            // in step. delete does nothing.
                            oneActionInterFace oneActionInterFace = new oneActionInterFace() {
                                @Override
                                public void edit(int pos) {
                                    DropOffModel dropOffModel = dropOffModels.get(pos);
                                    String adress = dropOffModel.getEc_address();
                                    String subCity = dropOffModel.getSub_city();
                                    String name = dropOffModel.getEc_name();
                                    String zone = dropOffModel.getZone();
                                    Intent intent11 = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=an+Leopard " + adress +" "+ subCity ));
                                    // The query is a fixed search word, then ec_address and
                                    // sub_city, joined by spaces. The URL is opened with
                                    // ACTION_VIEW, so any app that handles such links may show it.
                                    String uri = "http://maps.google.co.in/maps?q=" + "Leopards " +adress + " " + subCity ;
                                    Intent intent1 = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                                    startActivity(intent1);
                                }

                                @Override
                                public void delete(int pos) {

                                }
                            };
                            // A new adapter over the same field list replaces the previous one, so
                            // the list shows every point collected so far.
                            adapter = new dropOffListAdapter(dropOffModels, newOrderTracking.this,oneActionInterFace);
                            rcv1.setAdapter(adapter);
                            progressDialog.dismiss();

                            // progressDialogCancel is null only if neither callCancelOrderAPI nor
                            // getDeliveryCharges has run. onCreate calls getDeliveryCharges, so on
                            // this screen it is normally set.
                            if (progressDialogCancel!=null){
                                progressDialogCancel.dismiss();
                            }
                        } else {
                            // A body without 200 is shown raw as a long toast and both dialogs
                            // close. rcv1 keeps its previous adapter.
                            Toast.makeText(newOrderTracking.this, response, Toast.LENGTH_LONG).show();
                            if (progressDialogCancel!=null){
                                progressDialogCancel.dismiss();
                            }

                            progressDialog.dismiss();
                        }

                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Both branches close the same dialogs. The catch is reached only if closing or
                // showing the toast throws.
                try {
                    String err = error.getMessage();
                    progressDialog.dismiss();
                    if (progressDialogCancel!=null){
                        progressDialogCancel.dismiss();
                    }
                    Toast.makeText(newOrderTracking.this, error.getMessage(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    progressDialog.dismiss();
                    if (progressDialogCancel!=null){
                        progressDialogCancel.dismiss();
                    }
                    e.printStackTrace();
                }
            }
        }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // gateway is always "3", whatever gateway_id holds. origin is non-empty here,
                // because every caller checks it before calling.
                params.put("gateway", "3");
                params.put("origin",origin);
                return params;
            }
        };

        RequestQueue requestQueue = MyApplication.getRequestQueue(newOrderTracking.this);
        // 20000 ms with no retry. A slow drop-off reply goes to the error listener after one
        // attempt.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, 1.0f));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);

    }

    /**
     * Returns the order to the not-shipped state in Firestore. status becomes "1", updated_at gets
     * the current time, and every booking field is removed with FieldValue.delete(). A Firestore
     * update fails when the document does not exist; then the failure toast appears and the
     * cancel dialog closes. On success the static refresh flag is set and the activity finishes.
     */
    private void changeStatusOnFS() {
        final Calendar c = Calendar.getInstance();
        Date datetosort = c.getTime();
        // The pattern gives a 19-character local timestamp in the default time zone. It is stored
        // as plain text in updated_at, not as a Firestore timestamp.
        SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formattedDate=sdf.format(datetosort);

        Map<String, Object> data1 = new HashMap<>();

        data1.put("status", "1");
        // FieldValue.delete() removes each listed field from the document instead of setting it to
        // null. update() leaves unlisted fields as they are.
        data1.put("shipped_via_us",FieldValue.delete());
        data1.put("updated_at",formattedDate);
        data1.put("shipped_at",FieldValue.delete());
        data1.put("trackingNumber",FieldValue.delete());
        data1.put("barcode_img",FieldValue.delete());
        data1.put("tracking_status",FieldValue.delete());
        data1.put("gateway_id",FieldValue.delete());
        data1.put("pdf_link",FieldValue.delete());
        data1.put("logistics_booking_time",FieldValue.delete());
        data1.put("load_sheet_id",FieldValue.delete());

        String phoneNumber = NewOTPActivity.getPREF_PhoneNumber(newOrderTracking.this);
        db.document("Business/"+phoneNumber+"/orders/"+id).update(data1)
                .addOnSuccessListener(new OnSuccessListener<Void>() {
                    @Override
                    public void onSuccess(Void aVoid) {
                        // Static flag read by OrderDetail. It is set before finish() so it is
                        // already true by the time this activity is gone.
                        OrderDetail.isRefreshRequired = true;
                        finish();
                        // finish() only schedules the end of the activity, so the dialog is still
                        // attached and can be dismissed normally after it.
                        if (progressDialogCancel!=null){
                            progressDialogCancel.dismiss();
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // On failure the activity stays open, so the user can run the cancel flow again
                // from the menu.
                Toast.makeText(newOrderTracking.this,"Network error please retry after some time",Toast.LENGTH_SHORT).show();
                if (progressDialogCancel!=null){
                    progressDialogCancel.dismiss();
                }
            }
        });
    }

    /**
     * Posts phone, tracking_no and gateway_id to the delivery-charges endpoint and fills the
     * shipment type, both weights and the rounded charge on the main screen from the data object.
     * It also inflates and configures a delivery-charges dialog from the same figures and records
     * an event. Called from onCreate and from the menu, so each call refreshes the labels in
     * place.
     */
    private void getDeliveryCharges() {
        String phone = NewOTPActivity.getPREF_PhoneNumber(newOrderTracking.this);
        // A new progressDialogCancel is created but not shown here. The reply paths only dismiss
        // it, which does nothing while it is hidden.
        progressDialogCancel = new ProgressDialog(this);
        progressDialogCancel.setTitle(getResources().getString(R.string.load));
        progressDialogCancel.setMessage(getString(R.string.fetchingInfo));
        progressDialogCancel.setCancelable(false);

                // Closes progressDialog synchronously. Because onCreate calls this right after
                // starting the tracking request, the loading dialog disappears before the tracking
                // reply arrives.
                if (progressDialog!=null){
                    progressDialog.dismiss();
                }

        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, " https://shop.example/api/leopard_courier/delivery_charges",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (response.contains("200")) {
                            try {
                                JSONObject resObj = new JSONObject(response);
                                // data must be a JSON object. A missing data key or any missing
                                // string key below throws JSONException, which is caught at the
                                // end with a toast, leaving the progress bars visible.
                                JSONObject jsonObject = resObj.getJSONObject("data");

                                String delivery_charges = jsonObject.getString("delivery_charges");
                                stEnteredWeight = jsonObject.getString("merchant");
                                stActualWeight = jsonObject.getString("courier");

                                try {
                                    // get() returns the JSON value as an Object, and the cast
                                    // unboxes it only if it is an Integer. A string such as "1"
                                    // throws ClassCastException, which is caught, leaving pbType
                                    // showing and tvType unchanged. Example: 1 selects overnight,
                                    // 2 detained, and 0 or 3 overland.
                                    type = (int) jsonObject.get("shipment_type");
                                    pbType.setVisibility(View.GONE);
                                    if (type == 1) {
                                        tvType.setText(getResources().getString(R.string.overnight));
                                    } else if (type == 2) {
                                        tvType.setText(getResources().getString(R.string.detained));
                                    } else {
                                        tvType.setText(getResources().getString(R.string.overland));
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }

                                Dashboard.dashboardCreateEvent("Delivery Charges", NewOTPActivity.getPREF_PhoneNumber(newOrderTracking.this), newOrderTracking.this);
                                // Dialog built from the same reply. Its back button dismisses it,
                                // and its conflict views follow isConflictFound below.
                                final Dialog dialog = new Dialog(newOrderTracking.this);
                                dialog.setContentView(R.layout.dialog_delivery_charges);

                                final TextView tvActualWeight = dialog.findViewById(R.id.tvWeight);
                                final TextView tvConflict = dialog.findViewById(R.id.tvConflict);
                                final TextView tvRate = dialog.findViewById(R.id.tvDeliveryRate);
                                final TextView tvCourier = dialog.findViewById(R.id.tvActualWeight);
                                final TextView tvAmount = dialog.findViewById(R.id.tvTotalAmount);
                                final TextView actualWeightTitle = dialog.findViewById(R.id.ActualWeight);
                                ImageButton back = dialog.findViewById(R.id.btnCancel);

                                back.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialog.dismiss();
                                    }
                                });

                                // Conflict rule: a courier weight of "0" means only the merchant
                                // figure exists. Example: merchant "0.5" with courier "0" puts
                                // 0.5kg in both labels. Courier "1.2" puts 0.5kg and 1.2kg in the
                                // two labels and makes the conflict text visible.
                                if (stActualWeight.equalsIgnoreCase("0")) {
                                    isConflictFound = false;
                                } else {
                                    isConflictFound = true;
                                }

                                if (!isConflictFound) {
                                    tvCourier.setVisibility(View.GONE);
                                    actualWeightTitle.setVisibility(View.GONE);
                                    tvWeightMerchant.setText(stEnteredWeight+"kg");
                                    tvWeightCourier.setText(stEnteredWeight+"kg");
                                    tvConflict.setVisibility(View.GONE);
                                } else {
                                    // The courier weight is there so the conflict exist
                                    tvConflict.setVisibility(View.VISIBLE);
                                    actualWeightTitle.setVisibility(View.VISIBLE);
                                    tvCourier.setVisibility(View.VISIBLE);

                                    tvWeightMerchant.setText(stEnteredWeight+"kg");
                                    tvWeightCourier.setText(stActualWeight+"kg");
                                }

                                // The three spinners hide only on a parsed reply. Error and
                                // non-200 paths leave them spinning next to empty labels.
                                pbWeightCourier.setVisibility(View.GONE);
                                pbWeightMerchant.setVisibility(View.GONE);
                                pbDelivery.setVisibility(View.GONE);

                                try{
                                    // Rounded to a whole number and grouped in US format. Example:
                                    // "1234.6" becomes 1235, shown as "Rs.1,235"; "999.4" becomes
                                    // 999, shown as "Rs.999".
                                    tvDelivery.setText("Rs."+ NumberFormat.getNumberInstance(Locale.US).format(Math.round(Float.parseFloat(delivery_charges))));
                                } catch (Exception e){
                                    // Reached only if the float parse or its formatting threw. The
                                    // same text is then parsed as a double.
                                    tvDelivery.setText("Rs."+ NumberFormat.getNumberInstance(Locale.US).format(Math.round(Double.parseDouble(delivery_charges))));
                                }
                            } catch (JSONException e) {
                                Toast.makeText(newOrderTracking.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                                e.printStackTrace();
                            }
                        } else {
                            // Non-200 reply: the body is shown in a toast and progressDialogCancel
                            // is dismissed. The weight, type and charge spinners stay visible.
                            Toast.makeText(newOrderTracking.this, "" + response, Toast.LENGTH_LONG).show();
                            progressDialogCancel.dismiss();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    // Only the hidden progress dialog is dismissed; no message is shown to the
                    // user.
                    progressDialogCancel.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        ) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("phone", phone);
                params.put("tracking_no", trackNumber);
                params.put("gateway_id", gateway_id);
                return params;
            }
        };

        RequestQueue requestQueue = MyApplication.getRequestQueue(newOrderTracking.this);
        // 350000 ms timeout with no retry, far longer than the other requests here.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(350000, 0, 1.0f));
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }


    /**
     * Fetches one order's detail with the stored token and turns data.tracking_response.data into
     * timeline rows, using the field names for the given gateway. When no rows exist, the
     * top-level courier_status and courier_status_date give one fallback row, and for some
     * gateways a known origin starts nearbyList. The "9" branch also collects attempt_status
     * entries for the proof-of-attempt screen. Replies without the characters 200 change nothing.
     */
    private void newGenericTrackingAPI(String gateway_id,String orderId) {

        // Read when the method runs and captured by getHeaders as the authorization header value.
        String token = SharedPreferenceClass.getValue("dokaanToken","");
        // Hidden for every gateway before the request is queued, including "3", which onCreate had
        // just made visible.
        rvCounter.setVisibility(View.GONE);
        ArrayList<String> stringArrayList = new ArrayList<>();
        stringArrayList.add("#ffffff");
        stringArrayList.add("#1AE74425");
        stringArrayList.add("#ffffff");
        stringArrayList.add("#1AE74425");
        ArrayList<newTrackingModel> trackingModelArrayList1 = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(newOrderTracking.this, RecyclerView.VERTICAL, true);
        recyclerView.setLayoutManager(layoutManager);
        StringRequest stringRequest = new StringRequest(com.android.volley.Request.Method.POST, "https://shop.example/api/seller/order/get_single_order_detail",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // A body without the characters 200 does nothing at all here, not even
                        // close progressDialog.
                        if (response.contains("200")) {
                            JSONObject dataObject = null;
                            JSONObject resObj = null;
                            JSONArray dataArray = null;
                            JSONObject tracking_response = null;
                            // Three nested lookups, each able to fail on its own: the data object,
                            // then tracking_response, then its data array. A failure at any level
                            // leaves dataArray null, which sends the gateway branch to its
                            // fallback.
                            try {
                                resObj = new JSONObject(response);
                                if (resObj.has("data")) {
                                    dataObject = resObj.getJSONObject("data");
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            if (dataObject != null && dataObject.has("tracking_response")){
                                try {
                                    tracking_response = dataObject.getJSONObject("tracking_response");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            if (tracking_response != null){
                                if (tracking_response.has("data")){
                                    try {
                                        dataArray = tracking_response.getJSONArray("data");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }


                            // Gateway "3" fields: Status, Reason, Activity_datetime stored as
                            // text, and Reciever_Name.
                            if (gateway_id.equals("3")){
                                if (dataArray != null && dataArray.length() > 0) {
                                    for (int i = 0; dataArray.length() > i; i++) {
                                        try {
                                            JSONObject jsonObject = dataArray.getJSONObject(i);
                                            newTrackingModel trackingModel = new newTrackingModel();
                                            if (jsonObject.has("Status")) {
                                                String info = jsonObject.getString("Status");
                                                if (info.toLowerCase().trim().equals("pickup request sent")) {
                                                    info = "Order is Booked";
                                                }
                                                trackingModel.setInfo(info);
                                            }

                                            if (jsonObject.has("Reason")) {
                                                String reason = jsonObject.getString("Reason");
                                                trackingModel.setReason(reason);
                                            }


                                            if (jsonObject.has("Activity_datetime")) {
                                                String normalDate = jsonObject.getString("Activity_datetime");
                                                trackingModel.setDate(normalDate);
                                            }


                                            if (jsonObject.has("Reciever_Name")) {
                                                String receiver_name = jsonObject.getString("Reciever_Name");

                                                trackingModel.setReceiverName(receiver_name);
                                            }

                                            trackingModelArrayList1.add(trackingModel);
                                            progressDialog.dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            progressDialog.dismiss();
                                        }

                                        // On the last index rvCounter is hidden and the adapter is
                                        // set. The setAdapter after the branch then replaces it
                                        // with another adapter over the same list.
                                        if (i == (dataArray.length() - 1)) {
                                            rvCounter.setVisibility(View.GONE);
                                            newTrackingAdapter = new NewTrackingAdapter(trackingModelArrayList1, newOrderTracking.this,stringArrayList);
                                            recyclerView.setAdapter(newTrackingAdapter);

                                        }
                                    }
                                } else {
                                    if (resObj != null) {
                                        try {

                                            // The fallback reads courier_status and
                                            // courier_status_date from the top level of the reply,
                                            // not from data. If either is missing, JSONException
                                            // skips the row and the nearbyList call.
                                            String courierStatus = resObj.getString("courier_status");
                                            String courierStatusDate = resObj.getString("courier_status_date");

                                            newTrackingModel model = new newTrackingModel();
                                            model.setDate(courierStatusDate);
                                            if (courierStatus.toLowerCase().trim().equals("pickup request sent") || courierStatus.toLowerCase().trim().equals("pickup request not send")) {
                                                courierStatus = "Order is Booked";
                                            }
                                            tvhead.setVisibility(View.GONE);
                                            // A known origin leaves progressDialog open for
                                            // nearbyList to close. An empty origin closes it here.
                                            if (origin != null && origin.length() > 0){
                                                nearbyList();
                                            }else {
                                                progressDialog.dismiss();
                                            }
                                            model.setInfo(courierStatus);
                                            trackingModelArrayList1.add(model);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }

                                newTrackingAdapter = new NewTrackingAdapter(trackingModelArrayList1, newOrderTracking.this,stringArrayList);
                                recyclerView.setAdapter(newTrackingAdapter);
                            } else if (gateway_id.equals("5")) {
                                if (dataArray != null && dataArray.length() > 0) {
                                    for (int i = 0; dataArray.length() > i; i++) {
                                        try {
                                            JSONObject jsonObject = dataArray.getJSONObject(i);
                                            newTrackingModel trackingModel = new newTrackingModel();
                                            if (jsonObject.has("status")) {
                                                String info = jsonObject.getString("status");
                                                // Keeps the second hyphen-separated part, trimmed.
                                                // Example: "3 - Picked" gives "Picked". A status
                                                // whose only hyphen is at the end makes parts[1]
                                                // throw, and that row is dropped.
                                                if(info.contains("-")){
                                                    String[] parts = info.split("-");
                                                    String part2 = parts[1];
                                                    info = part2.trim();
                                                }

                                                if (info.toLowerCase().trim().equals("pickup request sent")) {
                                                    info = "Order is Booked";
                                                }
                                                trackingModel.setInfo(info);
                                            }

                                            if (jsonObject.has("Reason")) {
                                                String reason = jsonObject.getString("Reason");
                                                trackingModel.setReason(reason);
                                            }


                                            if (jsonObject.has("date_time")) {
                                                String normalDate = jsonObject.getString("date_time");
                                                trackingModel.setDate(normalDate);
                                            }


                                            if (jsonObject.has("Reciever_Name")) {
                                                String receiver_name = jsonObject.getString("Reciever_Name");

                                                trackingModel.setReceiverName(receiver_name);
                                            }

                                            trackingModelArrayList1.add(trackingModel);
                                            progressDialog.dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            progressDialog.dismiss();
                                        }

                                    }
                                } else {
                                    if (resObj != null) {
                                        try {

                                            String courierStatus = resObj.getString("courier_status");
                                            String courierStatusDate = resObj.getString("courier_status_date");

                                            newTrackingModel model = new newTrackingModel();
                                            model.setDate(courierStatusDate);
                                            if (courierStatus.toLowerCase().trim().equals("pickup request sent") || courierStatus.toLowerCase().trim().equals("pickup request not send")) {
                                                courierStatus = "Order is Booked";
                                            }
                                            tvhead.setVisibility(View.GONE);
                                            // Only an empty origin closes the dialog. This branch
                                            // never calls nearbyList.
                                            if (origin == null || origin.length() <= 0){
                                                progressDialog.dismiss();
                                            }
                                            model.setInfo(courierStatus);
                                            trackingModelArrayList1.add(model);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }

                                newTrackingAdapter = new NewTrackingAdapter(trackingModelArrayList1, newOrderTracking.this,stringArrayList);
                                recyclerView.setAdapter(newTrackingAdapter);

                            } else if(gateway_id.equals("7")){
                                if (dataArray != null && dataArray.length() > 0) {
                                    for (int i = 0; dataArray.length() > i; i++) {
                                        try {
                                            JSONObject jsonObject = dataArray.getJSONObject(i);
                                            newTrackingModel trackingModel = new newTrackingModel();
                                            if (jsonObject.has("order_status")) {
                                                String info = jsonObject.getString("order_status");
                                                if (info.toLowerCase().trim().equals("pickup request sent")) {
                                                    info = "Order is Booked";
                                                }
                                                trackingModel.setInfo(info);
                                            }

                                            if (jsonObject.has("Reason")) {
                                                String reason = jsonObject.getString("Reason");
                                                trackingModel.setReason(reason);
                                            }


                                            if (jsonObject.has("created_datetime")) {
                                                String normalDate = jsonObject.getString("created_datetime");
                                                trackingModel.setDate(normalDate);
                                            }


                                            if (jsonObject.has("Reciever_Name")) {
                                                String receiver_name = jsonObject.getString("Reciever_Name");

                                                trackingModel.setReceiverName(receiver_name);
                                            }

                                            trackingModelArrayList1.add(trackingModel);
                                            progressDialog.dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            progressDialog.dismiss();
                                        }

                                        if (i == (dataArray.length() - 1)) {
                                            if (dataArray.length() > 1) {
                                                newTrackingAdapter = new NewTrackingAdapter(trackingModelArrayList1, newOrderTracking.this,stringArrayList);
                                                recyclerView.setAdapter(newTrackingAdapter);

                                            } else {
                                                newTrackingAdapter = new NewTrackingAdapter(trackingModelArrayList1, newOrderTracking.this,stringArrayList);
                                                recyclerView.setAdapter(newTrackingAdapter);
                                            }

                                        }
                                    }
                                } else {
                                    if (resObj != null) {
                                        try {

                                            String courierStatus = resObj.getString("courier_status");
                                            String courierStatusDate = resObj.getString("courier_status_date");

                                            newTrackingModel model = new newTrackingModel();
                                            model.setDate(courierStatusDate);
                                            if (courierStatus.toLowerCase().trim().equals("pickup request sent") || courierStatus.toLowerCase().trim().equals("pickup request not send")) {
                                                courierStatus = "Order is Booked";
                                            }
                                            tvhead.setVisibility(View.GONE);
                                            if (origin == null || origin.length() <= 0) {
                                                progressDialog.dismiss();
                                            }
                                            model.setInfo(courierStatus);
                                            trackingModelArrayList1.add(model);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }

                                // Only more than one row refreshes the adapter. One row from the
                                // loop keeps the loop's adapter; one fallback row gets no adapter
                                // here, and the header is hidden.
                                if (trackingModelArrayList1.size() > 1) {
                                    newTrackingAdapter = new NewTrackingAdapter(trackingModelArrayList1, newOrderTracking.this,stringArrayList);
                                    recyclerView.setAdapter(newTrackingAdapter);
                                }else {
                                    tvhead.setVisibility(View.GONE);
                                }

                            } else if (gateway_id.equals("9")){
                                if (dataArray != null && dataArray.length() > 0) {
                                    for (int i = 0; dataArray.length() > i; i++) {
                                        try {
                                            JSONObject jsonObject = dataArray.getJSONObject(i);
                                            newTrackingModel trackingModel = new newTrackingModel();
                                            if (jsonObject.has("status")) {
                                                String info = jsonObject.getString("status");
                                                if (info.toLowerCase().trim().equals("pickup request sent")) {
                                                    info = "Order is Booked";
                                                }
                                                trackingModel.setInfo(info);
                                            }

                                            if (jsonObject.has("Reason")) {
                                                String reason = jsonObject.getString("Reason");
                                                trackingModel.setReason(reason);
                                            }



                                            if (jsonObject.has("date")) {
                                                String normalDate = jsonObject.getString("date");
                                                SimpleDateFormat sdf = null;

                                                try {
                                                    sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                                    // A successful parse stores Date.toString() text. A
                                                    // value that does not start with the full pattern,
                                                    // such as a 10-character date-only value, goes to
                                                    // the catch and is kept unchanged.
                                                    trackingModel.setDate(String.valueOf(sdf.parse(normalDate)));
                                                } catch (Exception e) {
                                                    if (normalDate.length() > 10) {
                                                        normalDate = normalDate.substring(0, 10);
                                                    }
                                                    trackingModel.setDate(normalDate);
                                                }
                                            }


                                            if (jsonObject.has("Reciever_Name")) {
                                                String receiver_name = jsonObject.getString("Reciever_Name");

                                                trackingModel.setReceiverName(receiver_name);
                                            }

                                            trackingModelArrayList1.add(trackingModel);
                                            progressDialog.dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();

                                            progressDialog.dismiss();
                                        }

                                        if (i == (dataArray.length() - 1)) {

                                            newTrackingAdapter = new NewTrackingAdapter(trackingModelArrayList1, newOrderTracking.this,stringArrayList);
                                            recyclerView.setAdapter(newTrackingAdapter);

                                            // The header and list show only for more than one row;
                                            // a single row hides the header.
                                            if (trackingModelArrayList1.size() > 1) {
                                                tvhead.setVisibility(View.VISIBLE);
                                                recyclerView.setVisibility(View.VISIBLE);
                                            } else {
                                                tvhead.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                } else {
                                    if (resObj != null) {
                                        try {

                                            String courierStatus = resObj.getString("courier_status");
                                            String courierStatusDate = resObj.getString("courier_status_date");

                                            newTrackingModel model = new newTrackingModel();
                                            model.setDate(courierStatusDate);
                                            if (courierStatus.toLowerCase().trim().equals("pickup request sent") || courierStatus.toLowerCase().trim().equals("pickup request not send")) {
                                                courierStatus = "Order is Booked";
                                            }
                                            tvhead.setVisibility(View.GONE);

                                            if (origin != null && origin.length() > 0){
                                                nearbyList();
                                            }else {
                                                progressDialog.dismiss();
                                            }
                                            model.setInfo(courierStatus);
                                            trackingModelArrayList1.add(model);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }
                                newTrackingAdapter = new NewTrackingAdapter(trackingModelArrayList1, newOrderTracking.this,stringArrayList);
                                recyclerView.setAdapter(newTrackingAdapter);
                                // Repeats the row-count check after the final adapter, so the
                                // header also reflects a fallback row, which keeps it hidden.
                                if (trackingModelArrayList1.size() > 1) {
                                    tvhead.setVisibility(View.VISIBLE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                }

                                // attempt_status is read from data, not from tracking_response.
                                // Without that key tvPoa is hidden; a present but empty array
                                // leaves tvPoa as it was.
                                if (dataObject != null && dataObject.has("attempt_status")){

                                    JSONArray attempt_status = null;
                                    try {
                                        attempt_status = dataObject.getJSONArray("attempt_status");
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    if (attempt_status != null && attempt_status.length() > 0){
                                        for (int i = 0; i < attempt_status.length(); i++) {

                                            JSONObject object = null;
                                            try {
                                                // An entry that is not an object leaves object null
                                                // and is skipped without affecting the others.
                                                object = attempt_status.getJSONObject(i);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            if (object != null){
                                                String status = "";
                                                try {
                                                    // Each field is read with get() and String.valueOf.
                                                    // A missing key throws and keeps the empty default,
                                                    // and a JSON null becomes the text null.
                                                    status = String.valueOf(object.get("status"));
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                String date = "";
                                                try {
                                                    date = String.valueOf(object.get("statusDate"));
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                String reason = "";
                                                try {
                                                    reason = String.valueOf(object.get("riderReason"));
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                String explanation = "";
                                                try {
                                                    explanation = String.valueOf(object.get("riderEplanation"));
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                String lat = "";
                                                try {
                                                    lat = String.valueOf(object.get("lat"));
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                String lng = "";
                                                try {
                                                    lng = String.valueOf(object.get("lng"));
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                                String imge = "";
                                                try {
                                                    imge = String.valueOf(object.get("image"));
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }

                                                // One POAModel per readable entry, appended to the
                                                // field list. tvPoa becomes visible as soon as the
                                                // first one is added.
                                                POAModel poaModel = new POAModel();
                                                poaModel.setReason(reason);
                                                poaModel.setExplanation(explanation);
                                                poaModel.setImage(imge);
                                                poaModel.setLat(lat);
                                                poaModel.setLng(lng);
                                                poaModel.setDate(date);
                                                poaModel.setStatus(status);
                                                poaModelsList.add(poaModel);

                                                tvPoa.setVisibility(View.VISIBLE);
                                            }
                                        }
                                    }
                                }else {
                                    tvPoa.setVisibility(View.GONE);
                                }
                            } else if (gateway_id.equals("11")){
                                // no tracking details are shown for this gateway
                            } else if (gateway_id.equals("13")){
                                if (dataArray != null && dataArray.length() > 0) {
                                    for (int i = 0; dataArray.length() > i; i++) {
                                        try {
                                            JSONObject jsonObject = dataArray.getJSONObject(i);
                                            newTrackingModel trackingModel = new newTrackingModel();
                                            if (jsonObject.has("status_message")) {
                                                String info = jsonObject.getString("status_message");
                                                if (info.toLowerCase().trim().equals("pickup request sent")) {
                                                    info = "Order is Booked";
                                                }
                                                trackingModel.setInfo(info);
                                            }

                                            if (jsonObject.has("Reason")) {
                                                String reason = jsonObject.getString("Reason");
                                                trackingModel.setReason(reason);
                                            }



                                            if (jsonObject.has("status_date")) {
                                                String normalDate = jsonObject.getString("status_date");
                                                String date = "";
                                                if (jsonObject.has("status_time")){
                                                    date = jsonObject.getString("status_time");
                                                }
                                                String dateTime = "";

                                                try {
                                                    // Example: values D and T give "D T". Without
                                                    // status_time the result is "D " with a trailing
                                                    // space.
                                                    dateTime = normalDate + " " + date;
                                                    trackingModel.setDate(String.valueOf(dateTime));
                                                } catch (Exception e) {
                                                    if (normalDate.length() > 10) {
                                                        normalDate = normalDate.substring(0, 10);
                                                    }
                                                    trackingModel.setDate(normalDate);
                                                }
                                            }


                                            if (jsonObject.has("Reciever_Name")) {
                                                String receiver_name = jsonObject.getString("Reciever_Name");

                                                trackingModel.setReceiverName(receiver_name);
                                            }

                                            trackingModelArrayList1.add(trackingModel);
                                        } catch (Exception e) {
                                            e.printStackTrace();

                                            progressDialog.dismiss();
                                        }

                                        if (i == (dataArray.length() - 1)) {
                                            progressDialog.dismiss();

                                            newTrackingAdapter = new NewTrackingAdapter(trackingModelArrayList1, newOrderTracking.this,stringArrayList);
                                            recyclerView.setAdapter(newTrackingAdapter);

                                            // Header and list show only for more than one row; a
                                            // single row hides the header.
                                            if (trackingModelArrayList1.size() > 1) {
                                                tvhead.setVisibility(View.VISIBLE);
                                                recyclerView.setVisibility(View.VISIBLE);
                                            } else {
                                                tvhead.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                } else {
                                    if (resObj != null) {
                                        try {

                                            String courierStatus = resObj.getString("courier_status");
                                            String courierStatusDate = resObj.getString("courier_status_date");

                                            newTrackingModel model = new newTrackingModel();
                                            model.setDate(courierStatusDate);
                                            if (courierStatus.toLowerCase().trim().equals("pickup request sent") || courierStatus.toLowerCase().trim().equals("pickup request not send")) {
                                                courierStatus = "Order is Booked";
                                            }
                                            tvhead.setVisibility(View.GONE);
                                            tvhead.setVisibility(View.GONE);
                                            // A known origin leaves progressDialog for nearbyList
                                            // to close; otherwise it closes here.
                                            if (origin != null && origin.length() > 0){
                                                nearbyList();
                                            }else {
                                                progressDialog.dismiss();
                                            }
                                            model.setInfo(courierStatus);
                                            trackingModelArrayList1.add(model);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }
                                newTrackingAdapter = new NewTrackingAdapter(trackingModelArrayList1, newOrderTracking.this,stringArrayList);
                                recyclerView.setAdapter(newTrackingAdapter);

                            } else if (gateway_id.equals("15")){
                                if (dataArray != null && dataArray.length() > 0) {
                                    for (int i = 0; dataArray.length() > i; i++) {
                                        try {
                                            JSONObject jsonObject = dataArray.getJSONObject(i);
                                            newTrackingModel trackingModel = new newTrackingModel();
                                            if (jsonObject.has("Detail")) {
                                                String info = jsonObject.getString("Detail");
                                                if (info.toLowerCase().trim().equals("pickup request sent")) {
                                                    info = "Order is Booked";
                                                }
                                                trackingModel.setInfo(info);
                                            }

                                            if (jsonObject.has("Reason")) {
                                                String reason = jsonObject.getString("Reason");
                                                trackingModel.setReason(reason);
                                            }


                                            if (jsonObject.has("DateTime")) {
                                                String normalDate = jsonObject.getString("DateTime");
                                                trackingModel.setDate(normalDate);
                                            }


                                            if (jsonObject.has("Reciever_Name")) {
                                                String receiver_name = jsonObject.getString("Reciever_Name");

                                                trackingModel.setReceiverName(receiver_name);
                                            }

                                            // Location sits in its own try, so a bad value drops
                                            // only the location and the row is still added.
                                            if (jsonObject.has("Location")) {
                                                try {
                                                    String location = jsonObject.getString("Location");
                                                    trackingModel.setLocation(location);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            trackingModelArrayList1.add(trackingModel);
                                            progressDialog.dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            progressDialog.dismiss();
                                        }

                                        // On the last index the list is made visible either way.
                                        // More than one entry also hides rvCounter.
                                        if (i == (dataArray.length() - 1)) {
                                            if (dataArray.length() > 1) {
                                                rvCounter.setVisibility(View.GONE);

                                                LinearLayoutManager layoutManager = new LinearLayoutManager(newOrderTracking.this, RecyclerView.VERTICAL, false);
                                                newTrackingAdapter = new NewTrackingAdapter(trackingModelArrayList1, newOrderTracking.this,stringArrayList);
                                                recyclerView.setAdapter(newTrackingAdapter);
                                                recyclerView.setVisibility(View.VISIBLE);

                                            } else {
                                                newTrackingAdapter = new NewTrackingAdapter(trackingModelArrayList1, newOrderTracking.this,stringArrayList);
                                                recyclerView.setAdapter(newTrackingAdapter);
                                                recyclerView.setVisibility(View.VISIBLE);
                                            }

                                        }
                                    }
                                } else {
                                    if (resObj != null) {
                                        try {

                                            String courierStatus = resObj.getString("courier_status");
                                            String courierStatusDate = resObj.getString("courier_status_date");

                                            newTrackingModel model = new newTrackingModel();
                                            model.setDate(courierStatusDate);
                                            if (courierStatus.toLowerCase().trim().equals("pickup request sent") || courierStatus.toLowerCase().trim().equals("pickup request not send")) {
                                                courierStatus = "Order is Booked";
                                            }
                                            tvhead.setVisibility(View.GONE);
                                            if (origin != null && origin.length() > 0){
                                                nearbyList();
                                            }else {
                                                progressDialog.dismiss();
                                            }
                                            model.setInfo(courierStatus);
                                            trackingModelArrayList1.add(model);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }

                                newTrackingAdapter = new NewTrackingAdapter(trackingModelArrayList1, newOrderTracking.this,stringArrayList);
                                recyclerView.setAdapter(newTrackingAdapter);
                            } else if (gateway_id.equals("17")){
                                    if (dataArray != null && dataArray.length() > 0) {
                                        for (int i = 0; dataArray.length() > i; i++) {
                                            try {
                                                JSONObject jsonObject = dataArray.getJSONObject(i);
                                                newTrackingModel trackingModel = new newTrackingModel();
                                                if (jsonObject.has("status")) {
                                                    String info = jsonObject.getString("status");
                                                    if (info.toLowerCase().trim().equals("pickup request sent")) {
                                                        info = "Order is Booked";
                                                    }
                                                    trackingModel.setInfo(info);
                                                }

                                                if (jsonObject.has("Reason")) {
                                                    String reason = jsonObject.getString("Reason");
                                                    trackingModel.setReason(reason);
                                                }


                                                if (jsonObject.has("dateTime")) {
                                                    String normalDate = jsonObject.getString("dateTime");
                                                    trackingModel.setDate(normalDate);
                                                } else if (jsonObject.has("datetime")) {
                                                    String normalDate = jsonObject.getString("datetime");
                                                    trackingModel.setDate(normalDate);
                                                }


                                                // Receiver key spellings are checked as written,
                                                // camel-case first, and the lowercase form only when
                                                // the first is absent.
                                                if (jsonObject.has("recievedBy")) {
                                                    String receiver_name = jsonObject.getString("recievedBy");

                                                    trackingModel.setReceiverName(receiver_name);
                                                } else if (jsonObject.has("recievedby")) {
                                                    String receiver_name = jsonObject.getString("recievedby");

                                                    trackingModel.setReceiverName(receiver_name);
                                                }

                                                if (jsonObject.has("station")) {
                                                    try {
                                                        String location = jsonObject.getString("station");
                                                        trackingModel.setLocation(location);
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                    }
                                                }

                                                trackingModelArrayList1.add(trackingModel);
                                                progressDialog.dismiss();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                progressDialog.dismiss();
                                            }

                                            if (i == (dataArray.length() - 1)) {
                                                if (dataArray.length() > 1) {
                                                    rvCounter.setVisibility(View.GONE);

                                                    LinearLayoutManager layoutManager = new LinearLayoutManager(newOrderTracking.this, RecyclerView.VERTICAL, false);
                                                    newTrackingAdapter = new NewTrackingAdapter(trackingModelArrayList1, newOrderTracking.this,stringArrayList);
                                                    recyclerView.setAdapter(newTrackingAdapter);
                                                    recyclerView.setVisibility(View.VISIBLE);

                                                } else {
                                                    newTrackingAdapter = new NewTrackingAdapter(trackingModelArrayList1, newOrderTracking.this,stringArrayList);
                                                    recyclerView.setAdapter(newTrackingAdapter);
                                                    recyclerView.setVisibility(View.VISIBLE);
                                                }

                                            }
                                        }
                                    } else {
                                        if (resObj != null) {
                                            try {

                                                String courierStatus = resObj.getString("courier_status");
                                                String courierStatusDate = resObj.getString("courier_status_date");

                                                newTrackingModel model = new newTrackingModel();
                                                model.setDate(courierStatusDate);
                                                if (courierStatus.toLowerCase().trim().equals("pickup request sent") || courierStatus.toLowerCase().trim().equals("pickup request not send")) {
                                                    courierStatus = "Order is Booked";
                                                }
                                                tvhead.setVisibility(View.GONE);
                                                if (origin != null && origin.length() > 0){
                                                    nearbyList();
                                                }else {
                                                    progressDialog.dismiss();
                                                }
                                                model.setInfo(courierStatus);
                                                trackingModelArrayList1.add(model);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }

                                    }

                                    newTrackingAdapter = new NewTrackingAdapter(trackingModelArrayList1, newOrderTracking.this,stringArrayList);
                                    recyclerView.setAdapter(newTrackingAdapter);

                            }  else if (gateway_id.equals("19")){
                                if (dataArray != null && dataArray.length() > 0) {
                                    for (int i = 0; dataArray.length() > i; i++) {
                                        try {
                                            JSONObject jsonObject = dataArray.getJSONObject(i);
                                            newTrackingModel trackingModel = new newTrackingModel();
                                            if (jsonObject.has("status_value")) {
                                                String info = jsonObject.getString("status_value");
                                                if (info.toLowerCase().trim().equals("pickup request sent")) {
                                                    info = "Order is Booked";
                                                }
                                                trackingModel.setInfo(info);
                                            }

                                            if (jsonObject.has("Reason")) {
                                                String reason = jsonObject.getString("Reason");
                                                trackingModel.setReason(reason);
                                            }


                                            // created_at takes precedence. datetime is read only
                                            // when created_at is absent.
                                            if (jsonObject.has("created_at")) {
                                                String normalDate = jsonObject.getString("created_at");
                                                trackingModel.setDate(normalDate);
                                            } else if (jsonObject.has("datetime")) {
                                                String normalDate = jsonObject.getString("datetime");
                                                trackingModel.setDate(normalDate);
                                            }


                                            if (jsonObject.has("recievedBy")) {
                                                String receiver_name = jsonObject.getString("recievedBy");

                                                trackingModel.setReceiverName(receiver_name);
                                            } else if (jsonObject.has("recievedby")) {
                                                String receiver_name = jsonObject.getString("recievedby");

                                                trackingModel.setReceiverName(receiver_name);
                                            }

                                            if (jsonObject.has("station")) {
                                                try {
                                                    String location = jsonObject.getString("station");
                                                    trackingModel.setLocation(location);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            trackingModelArrayList1.add(trackingModel);
                                            progressDialog.dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            progressDialog.dismiss();
                                        }

                                        if (i == (dataArray.length() - 1)) {
                                            if (dataArray.length() > 1) {
                                                rvCounter.setVisibility(View.GONE);

                                                LinearLayoutManager layoutManager = new LinearLayoutManager(newOrderTracking.this, RecyclerView.VERTICAL, false);
                                                newTrackingAdapter = new NewTrackingAdapter(trackingModelArrayList1, newOrderTracking.this,stringArrayList);
                                                recyclerView.setAdapter(newTrackingAdapter);
                                                recyclerView.setVisibility(View.VISIBLE);

                                            } else {
                                                newTrackingAdapter = new NewTrackingAdapter(trackingModelArrayList1, newOrderTracking.this,stringArrayList);
                                                recyclerView.setAdapter(newTrackingAdapter);
                                                recyclerView.setVisibility(View.VISIBLE);
                                            }

                                        }
                                    }
                                } else {
                                    if (resObj != null) {
                                        try {

                                            String courierStatus = resObj.getString("courier_status");
                                            String courierStatusDate = resObj.getString("courier_status_date");

                                            newTrackingModel model = new newTrackingModel();
                                            model.setDate(courierStatusDate);
                                            if (courierStatus.toLowerCase().trim().equals("pickup request sent") || courierStatus.toLowerCase().trim().equals("pickup request not send")) {
                                                courierStatus = "Order is Booked";
                                            }
                                            tvhead.setVisibility(View.GONE);
                                            if (origin != null && origin.length() > 0){
                                                nearbyList();
                                            }else {
                                                progressDialog.dismiss();
                                            }
                                            model.setInfo(courierStatus);
                                            trackingModelArrayList1.add(model);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }
                                newTrackingAdapter = new NewTrackingAdapter(trackingModelArrayList1, newOrderTracking.this,stringArrayList);
                                recyclerView.setAdapter(newTrackingAdapter);
                            } else if (gateway_id.equals("23")){
                                if (dataArray != null && dataArray.length() > 0) {
                                    for (int i = 0; dataArray.length() > i; i++) {
                                        try {
                                            JSONObject jsonObject = dataArray.getJSONObject(i);
                                            newTrackingModel trackingModel = new newTrackingModel();
                                            if (jsonObject.has("Status")) {
                                                String info = jsonObject.getString("Status");
                                                if (info.toLowerCase().trim().equals("pickup request sent")) {
                                                    info = "Order is Booked";
                                                }
                                                trackingModel.setInfo(info);
                                            }

                                            if (jsonObject.has("Status_Reason")) {
                                                String reason = jsonObject.getString("Status_Reason");
                                                trackingModel.setReason(reason);
                                            }


                                            // Date takes precedence. PortalDate is used only when
                                            // Date is absent.
                                            if (jsonObject.has("Date")) {
                                                String normalDate = jsonObject.getString("Date");
                                                trackingModel.setDate(normalDate);
                                            } else if (jsonObject.has("PortalDate")) {
                                                String normalDate = jsonObject.getString("PortalDate");
                                                trackingModel.setDate(normalDate);
                                            }


                                            if (jsonObject.has("Collector_Name")) {
                                                String receiver_name = jsonObject.getString("Collector_Name");

                                                trackingModel.setReceiverName(receiver_name);
                                            } else if (jsonObject.has("Collector_Name")) {
                                                String receiver_name = jsonObject.getString("Collector_Name");

                                                trackingModel.setReceiverName(receiver_name);
                                            }

                                            if (jsonObject.has("TransactionTerminal")) {
                                                try {
                                                    String location = jsonObject.getString("TransactionTerminal");
                                                    trackingModel.setLocation(location);
                                                } catch (JSONException e) {
                                                    e.printStackTrace();
                                                }
                                            }

                                            trackingModelArrayList1.add(trackingModel);
                                            progressDialog.dismiss();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            progressDialog.dismiss();
                                        }

                                        if (i == (dataArray.length() - 1)) {
                                            if (dataArray.length() > 1) {
                                                rvCounter.setVisibility(View.GONE);

                                                LinearLayoutManager layoutManager = new LinearLayoutManager(newOrderTracking.this, RecyclerView.VERTICAL, false);
                                                newTrackingAdapter = new NewTrackingAdapter(trackingModelArrayList1, newOrderTracking.this,stringArrayList);
                                                recyclerView.setAdapter(newTrackingAdapter);
                                                recyclerView.setVisibility(View.VISIBLE);

                                            } else {
                                                newTrackingAdapter = new NewTrackingAdapter(trackingModelArrayList1, newOrderTracking.this,stringArrayList);
                                                recyclerView.setAdapter(newTrackingAdapter);
                                                recyclerView.setVisibility(View.VISIBLE);
                                            }

                                        }
                                    }
                                } else {
                                    if (resObj != null) {
                                        try {

                                            String courierStatus = resObj.getString("courier_status");
                                            String courierStatusDate = resObj.getString("courier_status_date");

                                            newTrackingModel model = new newTrackingModel();
                                            model.setDate(courierStatusDate);
                                            if (courierStatus.toLowerCase().trim().equals("pickup request sent") || courierStatus.toLowerCase().trim().equals("pickup request not send")) {
                                                courierStatus = "Order is Booked";
                                            }
                                            tvhead.setVisibility(View.GONE);
                                            if (origin != null && origin.length() > 0){
                                                nearbyList();
                                            }else {
                                                progressDialog.dismiss();
                                            }
                                            model.setInfo(courierStatus);
                                            trackingModelArrayList1.add(model);
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                }

                                newTrackingAdapter = new NewTrackingAdapter(trackingModelArrayList1, newOrderTracking.this,stringArrayList);
                                recyclerView.setAdapter(newTrackingAdapter);
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The error path closes only progressDialog. The message is read into a local and
                // not shown to the user.
                String err = error.getMessage();
                progressDialog.dismiss();
            }
        }
        ) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("authorization", token);
                return params;
            }
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // This endpoint takes the order number, not the tracking number, to identify the
                // order.
                params.put("order_no", orderId);
                return params;
            }
        };
        RequestQueue requestQueue = MyApplication.getRequestQueue(newOrderTracking.this);
        stringRequest.setShouldCache(false);
        // 15000 ms with one retry. With the 1.0 multiplier the retry waits 30000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000, 1, 1.0f));
        requestQueue.add(stringRequest);

    }



}
