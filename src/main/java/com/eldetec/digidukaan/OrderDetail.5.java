package com.eldetec.digidukaan;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.LogistictsManagement.AddPickupAddress;
import com.eldetec.digidukaan.LogistictsManagement.BlockeBottomSheet;
import com.eldetec.digidukaan.LogistictsManagement.BulkLabelBottomSheet;
import com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment.DigiBotGenerateBottomSheet;
import com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment.DigiBotSelectionBottomSheet;
import com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment.Logistic_company_bottomSheet;
import com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment.OverallPickupBottomsheet;
import com.eldetec.digidukaan.NewLogin.interfaces.WrongOtpCallBacks;
import com.eldetec.digidukaan.OrderConfirmation.bottomsheets.GenericBottomSheet;
import com.eldetec.digidukaan.interfaces.SingleClick;
import com.eldetec.digidukaan.model.OverAllPickupListModel;
import com.eldetec.digidukaan.model.PickupModel;
import com.eldetec.digidukaan.model.VariantsModel;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Source;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Order screen. It updates product stock and the inventory log when the order status changes,
 * picks courier and pickup addresses, handles payment links, and opens chats with the customer or
 * the reseller.
 */
public class OrderDetail extends ParentClass implements BulkLabelBottomSheet.BottomSheetListener {
    String UserPhone;
    TextView expiryDate;
    boolean isPaidOnline;
    boolean isTcs;
    JSONObject jsonObject;
    Logistic_company_bottomSheet logistic_company_bottomSheet;
    ProgressDialog progressdialog;
    String sPhone;
    String selectedPickupId;
    String stCompanyAddres;
    int j = 0;
    ArrayList<String> hasVariantList = new ArrayList<>();


    boolean isResellerNumberClicked = false;

    String stOrigin = "", stDestination = "";
    String stCollection_amount = "";

    boolean askedForShipmentViaDukaan = false;
    /**
     * ids, Inventory and count are read at the same index in updateInventory, so they must stay
     * the same length and order. count drives the loop, so a shorter ids or Inventory list throws
     * IndexOutOfBoundsException.
     */
    ArrayList<String> ids = new ArrayList<>();
    ArrayList<String> Inventory = new ArrayList<>();
    ArrayList<String> count = new ArrayList<>();
    private FirebaseFirestore db = FirebaseFirestore.getInstance();
    ArrayList<String> VariantIdList = new ArrayList<>();

    boolean isLinkGen = false;
    boolean isSpecial = false;
    boolean isPhysical = false;
    boolean isActionEnababled = true;
    String resellerContact = "";

    ArrayList<VariantsModel> VariantList = new ArrayList<>();

    boolean isLep = false;
    boolean isTrx = false;
    boolean isMnp = false;
    boolean isDaewoo = false;
    boolean isDaak = false;

    ArrayList<PickupModel> pickupModelArrayList = new ArrayList<>();

    boolean isListLoaded = false;

    ArrayList<OverAllPickupListModel> overAllPickupListModelArrayList = new ArrayList<>();
    int retry = 0;
    boolean isDataLoaded = false;

    ProgressDialog progressDialog;

    /**
     * An order status containing "Accepted" subtracts each ordered count from stock. Any other
     * status adds the count back. For example, stock "10" with count "3" writes stock "7" and a
     * log entry with change "-3" and balance 7.0. The writes are started, not awaited, so every
     * item's writes run at the same time.
     */
    public void updateInventory(String status) {
        double oldStock;
        progressdialog.setCancelable(false);
        progressdialog.setMessage(getString(R.string.please_wait));

        // The timestamp is taken once, so all log entries from one call share it. It uses the
        // device's default time zone.
        java.util.Date currentTime = Calendar.getInstance().getTime();
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String insertDate = timeStampFormat.format(currentTime);
        if (status.contains("Accepted")) {
            for (int i = 0; i < count.size(); i++) {
                // Inventory and count entries must parse as numbers. A bad entry throws out of the
                // method after earlier items have already been written.
                oldStock = Double.parseDouble(Inventory.get(i));
                double orders = Double.parseDouble(count.get(i));
                double newStockvalue = oldStock - orders;

                // The local Inventory value changes before the write is confirmed, so a second
                // call starts from the new value even if the write failed.
                Inventory.set(i, String.valueOf(oldStock - orders));
                int deductItem = Integer.parseInt(count.get(i));


                Map<String, Object> data = new HashMap<>();
                // Stock is stored as the string of the rounded value: 7.0 becomes "7", and 2.5
                // rounds half up to "3".
                data.put("stock", String.valueOf(Math.round(newStockvalue)));
                db.document("Business/" + UserPhone + "/products/" + ids.get(i))
                        .update(data)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void unused) {

                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                progressdialog.dismiss();
                                Toast.makeText(OrderDetail.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        });

                Map<String, Object> data2 = new HashMap<>();
                data2.put("product_id", ids.get(i));
                // balance keeps the unrounded double, while change is a rounded string with a
                // minus sign for deductions.
                data2.put("balance", newStockvalue);
                data2.put("change", "-" + String.valueOf(Math.round(orders)));
                data2.put("created_at", insertDate);
                // document() without an id makes a new auto-id entry. Every call appends to the
                // log, so calling twice for one order logs the change twice.
                db.collection("Business/" + UserPhone + "/inventory_log")
                        .document()
                        .set(data2)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void unused) {
                                // The dialog closes as soon as the first log write succeeds, or on
                                // any failure. Later items may still be in flight.
                                progressdialog.dismiss();
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                Toast.makeText(OrderDetail.this, e.getMessage(), Toast.LENGTH_LONG).show();
                                progressdialog.dismiss();
                            }
                        });

            }
        } else {
            // This branch handles every status that does not contain "Accepted", and restores the
            // counts.
            for (int i = 0; i < count.size(); i++) {
                oldStock = Double.parseDouble(Inventory.get(i));
                double orders = Double.parseDouble(count.get(i));

                double newStockvalue = oldStock + orders;

                Inventory.set(i, String.valueOf(oldStock + orders));
                int deductItem = Integer.parseInt(count.get(i));

                Map<String, Object> data = new HashMap<>();
                data.put("stock", String.valueOf(Math.round(newStockvalue)));
                db.document("Business/" + UserPhone + "/products/" + ids.get(i))
                        .update(data)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void unused) {

                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                progressdialog.dismiss();
                                Toast.makeText(OrderDetail.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        });

                Map<String, Object> data2 = new HashMap<>();
                data2.put("product_id", ids.get(i));
                data2.put("balance", newStockvalue);
                // Restock entries carry no sign, for example "3", while deductions carry "-".
                data2.put("change", String.valueOf(Math.round(orders)));
                data2.put("created_at", insertDate);
                db.collection("Business/" + UserPhone + "/inventory_log")
                        .document()
                        .set(data2)
                        .addOnSuccessListener(new OnSuccessListener<Void>() {
                            @Override
                            public void onSuccess(Void unused) {
                                progressdialog.dismiss();
                            }
                        })
                        .addOnFailureListener(new OnFailureListener() {
                            @Override
                            public void onFailure(@NonNull Exception e) {
                                Toast.makeText(OrderDetail.this, e.getMessage(), Toast.LENGTH_LONG).show();
                                progressdialog.dismiss();
                            }
                        });

            }
        }
    }

    /**
     * Runs only for "Accepted". It handles only items whose hasVariantList entry contains "true",
     * and hasVariantList must line up by index with count.
     */
    public void updateVariantInventory(String status) {
        progressdialog.setCancelable(false);
        progressdialog.setMessage(getString(R.string.please_wait));

        java.util.Date currentTime = Calendar.getInstance().getTime();
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String insertDate = timeStampFormat.format(currentTime);
        if (status.contains("Accepted")) {
            for (int i = 0; i < hasVariantList.size(); i++) {
                if (hasVariantList.get(i).contains("true")) {
                    // A copy of i is needed because the anonymous listener can capture only
                    // effectively final locals.
                    int finalI=i;

                    // Source.CACHE reads only the local Firestore cache. When the product is not
                    // cached, the failure listener runs and the error is only printed.
                    db.document("Business/"+UserPhone+"/products/"+ids.get(j))
                                    .get(Source.CACHE)
                                    .addOnSuccessListener(new OnSuccessListener<DocumentSnapshot>() {
                                @Override
                                public void onSuccess(DocumentSnapshot snapshot) {
                                    List<HashMap>products=new ArrayList<>();
                                    products.clear();
                                    products.add((HashMap) snapshot.getData());

                                    if(snapshot.contains("variants")){
                                        List<HashMap> variants=new ArrayList<>();
                                        // This expects "variants" to be an array of maps. Each
                                        // field below is cast to String, so a field stored as a
                                        // number throws ClassCastException inside the listener.
                                        variants=(List<HashMap>) snapshot.get("variants");
                                        if(variants!=null){
                                            for(int i=0;i<variants.size();i++){
                                                VariantsModel variantsModel=new VariantsModel();
                                                if(variants.get(i).containsKey("id")){
                                                    variantsModel.setId((String) variants.get(i).get("id"));
                                                }
                                                if(variants.get(i).containsKey("mrp")){
                                                    variantsModel.setMrp((String) variants.get(i).get("mrp"));
                                                }
                                                if(variants.get(i).containsKey("srp")){
                                                    variantsModel.setSrp((String) variants.get(i).get("srp"));
                                                }
                                                if(variants.get(i).containsKey("color")){
                                                    variantsModel.setColor((String) variants.get(i).get("color"));
                                                }

                                                if(variants.get(i).containsKey("quantity")){
                                                    variantsModel.setQuantity((String) variants.get(i).get("quantity"));
                                                }
                                                if(variants.get(i).containsKey("name")){
                                                    variantsModel.setName((String) variants.get(i).get("name"));
                                                }
                                                // Variants from every product read are appended to
                                                // the same field list.
                                                VariantList.add(variantsModel);
                                            }

                                            if(VariantList.size()>0){
                                                for(int k=0;k<VariantList.size();k++){
                                                    // Variants are matched by position, not by
                                                    // searching. VariantIdList needs at least as many
                                                    // entries as VariantList, or get() throws. getId()
                                                    // is null when the variant map had no "id" key.
                                                    if(VariantList.get(k).getId().equals(VariantIdList.get(k))){
                                                        String Qty=VariantList.get(k).getQuantity();
                                                        try{
                                                            double newQty=Double.valueOf(Qty);
                                                            // Example: quantity "10" with count "2" gives 8.0. A
                                                            // non-numeric quantity is caught and printed.
                                                            double deductQty=Double.valueOf(count.get(finalI));

                                                            double deductedQty=newQty-deductQty;

                                                        }catch (Exception e){
                                                            e.printStackTrace();
                                                        }

                                                    }
                                                }
                                            }

                                        }
                                    }

                                }
                            })
                                    .addOnFailureListener(new OnFailureListener() {
                                @Override
                                public void onFailure(@NonNull Exception e) {
                                    e.printStackTrace();
                                }
                            });
                }
            }
        }
    }

    /**
     * ACTION_SENDTO with an smsto: URI, limited by setPackage to the given app. The reseller's
     * number is used after a reseller-number click, otherwise the customer's.
     */
    private void sendToWhatsApp(String packageToSend) {
        if (isResellerNumberClicked) {
            // "+" is removed from the number. A null contact becomes a single space.
            String phoneNumberWithCountryCode = resellerContact != null ? resellerContact.replace("+", "") : " ";

            Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
            smsIntent.setData(Uri.parse("smsto:" + phoneNumberWithCountryCode));
            smsIntent.setPackage(packageToSend);
            // resolveActivity returns null when the package has no activity for this intent. The
            // toast replaces the ActivityNotFoundException that startActivity would throw.
            if (smsIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(smsIntent);
            } else {
                Toast.makeText(getApplicationContext(), "WhatsApp is not installed", Toast.LENGTH_SHORT).show();
            }
        } else {
            String phoneNumberWithCountryCode = sPhone != null ? sPhone.replace("+", "") : " ";

            Intent smsIntent = new Intent(Intent.ACTION_SENDTO);
            smsIntent.setData(Uri.parse("smsto:" + sPhone));
            smsIntent.setPackage(packageToSend);
            if (smsIntent.resolveActivity(getPackageManager()) != null) {
                startActivity(smsIntent);
            } else {
                Toast.makeText(getApplicationContext(), "WhatsApp is not installed", Toast.LENGTH_SHORT).show();
            }
        }


    }

    /**
     * Of the permission flags read here, only courier access decides the flow. Paid-online orders
     * go straight to bot selection. Unpaid orders with a generated payment link first check
     * whether the link has expired.
     */
    private void showDialog() {
        boolean isDashboardAllowd = SharedPreferenceClass.getBooleanValue("isDashboardAllowed", false);
        boolean isSaleAllowd = SharedPreferenceClass.getBooleanValue("isSaleAllowes", false);
        boolean isStockAllowd = SharedPreferenceClass.getBooleanValue("isStockAllowes", false);
        boolean isCourierAllowd = SharedPreferenceClass.getBooleanValue("isCourierAllowed", false);
        boolean isPaymentsAllowd = SharedPreferenceClass.getBooleanValue("isPaymentsAllowed", false);
        boolean isStoreManagementAllowd = SharedPreferenceClass.getBooleanValue("isStoreManagmentAllowd", false);
        boolean isAccountingAllowd = SharedPreferenceClass.getBooleanValue("isAccountingAllowed", false);

        if (isCourierAllowd) {
            if (isPaidOnline) {
                // close() falls back to the logistics company picker. retry() opens the generator
                // with the collection amount and destination.
                DigiBotSelectionBottomSheet digiBotSelectionBottomSheet=new DigiBotSelectionBottomSheet(OrderDetail.this, new WrongOtpCallBacks() {
                    @Override
                    public void close(int value) {
                        previousShowDialog();
                    }

                    @Override
                    public void retry(int value) {
                        DigiBotGenerateBottomSheet bottomSheet=new DigiBotGenerateBottomSheet(OrderDetail.this, stCollection_amount, stDestination, new WrongOtpCallBacks() {
                            @Override
                            public void close(int value) {

                            }

                            @Override
                            public void retry(int value) {

                            }
                        }, isPaidOnline);
                        bottomSheet.show(getSupportFragmentManager(), "digiBotGenerateBottomSheet");
                    }
                });
                digiBotSelectionBottomSheet.show(getSupportFragmentManager(), "digiBotSelectionBottomSheet");
            } else {
                if (isLinkGen) {
                    String strEXpiry = null;
                    try {
                        strEXpiry = expiryDate.getText().toString();
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    // If the expiry text is empty or could not be read, nothing is shown at all.
                    if (strEXpiry != null && strEXpiry.length() > 0) {
                        // The pattern has a two-digit day, a short month name, a two-digit year, a
                        // bullet, and 12-hour time with AM/PM. Month names and markers are parsed
                        // in the device's default locale.
                        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yy \u2022 hh:mm aa");


                        try {
                            try {
                                // The label prefix must match exactly. Any other prefix makes
                                // parse() throw ParseException, which shows the toast below.
                                strEXpiry = strEXpiry.replace("Expiry date: ", "");
                            } catch (Exception ignored) {
                                ignored.printStackTrace();
                            }
                            Date date1 = sdf.parse(strEXpiry);
                            java.util.Date date2 = new java.util.Date();
                            // An expired link clears isLinkGen and re-enters showDialog. The
                            // second pass takes the no-link branch, so the recursion is one level
                            // deep.
                            if (date1.before(date2)) {
                                isLinkGen = false;
                                showDialog();

                            } else if (date1.after(date2)) {
                                // A future expiry, or one exactly equal to now, shows the same
                                // sheet. Its close callback calls callCancelApi.
                                GenericBottomSheet bottomSheet = new GenericBottomSheet(OrderDetail.this, "Active Payment Link", "You have a active payment link against this order, please wait for your customer to pay or cancel this payment link", "Wait", "Cancel Link", true, new WrongOtpCallBacks() {
                                    @Override
                                    public void close(int value) {
                                        callCancelApi();
                                    }

                                    @Override
                                    public void retry(int value) {

                                    }
                                });
                                bottomSheet.show(getSupportFragmentManager(), "genericBottomSheet");
                            } else {
                                GenericBottomSheet bottomSheet = new GenericBottomSheet(OrderDetail.this, "Active Payment Link", "You have a active payment link against this order, please wait for your customer to pay or cancel this payment link", "Wait", "Cancel Link", true, new WrongOtpCallBacks() {
                                    @Override
                                    public void close(int value) {
                                        callCancelApi();
                                    }

                                    @Override
                                    public void retry(int value) {

                                    }
                                });
                                bottomSheet.show(getSupportFragmentManager(), "genericBottomSheet");
                            }
                        } catch (ParseException e) {
                            Toast.makeText(this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();
                            e.printStackTrace();
                        }
                    }

                } else {
                    DigiBotSelectionBottomSheet digiBotSelectionBottomSheet =new DigiBotSelectionBottomSheet(OrderDetail.this, new WrongOtpCallBacks() {
                        @Override
                        public void close(int value) {
                            previousShowDialog();
                        }

                        @Override
                        public void retry(int value) {
                            DigiBotGenerateBottomSheet bottomSheet=new DigiBotGenerateBottomSheet(OrderDetail.this, stCollection_amount, stDestination, new WrongOtpCallBacks() {
                                @Override
                                public void close(int value) {

                                }

                                @Override
                                public void retry(int value) {

                                }
                            }, isPaidOnline);
                            bottomSheet.show(getSupportFragmentManager(), "digiBotGenerateBottomSheet");
                        }
                    });
                    digiBotSelectionBottomSheet.show(getSupportFragmentManager(), "digiBotSelectionBottomSheet");
                }

            }
        } else {
            GenericBottomSheet bottomSheetFragment = new GenericBottomSheet(OrderDetail.this, "In Sufficient Permission", "Sorry you don't have this module access permission, please ask account owner to provide you permission,Thanks you. ", "", "Close", false, new WrongOtpCallBacks() {
                @Override
                public void close(int value) {
                }

                @Override
                public void retry(int value) {

                }
            });
            bottomSheetFragment.show(getSupportFragmentManager(), "genericBottomSheet");
        }
    }

    /**
     * Resets the Dukaan-shipment flag and opens the courier company sheet once data is loaded.
     * Otherwise it calls loadNewCites with the destination.
     */
    private void previousShowDialog() {
        askedForShipmentViaDukaan = false;
        Dashboard.get_Pref_isMovexLive(OrderDetail.this);

        if (isDataLoaded) {
            // Cleared before the company sheet opens, so an earlier pickup id does not carry over.
            selectedPickupId = null;
            logistic_company_bottomSheet = new Logistic_company_bottomSheet(OrderDetail.this, isLep, isTrx, false, false, false, isDaewoo, isDaak, isTcs, isMnp, false, 0);
            // The sheet was just constructed, so isAdded() and isVisible() are false here and only
            // isActionEnababled gates it.
            if (!logistic_company_bottomSheet.isAdded() && !logistic_company_bottomSheet.isVisible() && isActionEnababled) {
                // A pending account deletion request blocks the sheet and shows two toasts
                // instead.
                if (SharedPreferenceClass.getBooleanValue("accountDeletionRequest", false)) {
                    Toast.makeText(OrderDetail.this, "Account Delete Request in Process", Toast.LENGTH_LONG).show();
                    Toast.makeText(OrderDetail.this, "Your actions are restricted", Toast.LENGTH_LONG).show();
                } else {
                    logistic_company_bottomSheet.show(getSupportFragmentManager(), "Logistic_company_bottomSheet");
                }

            }

        } else {

            loadNewCites(true, stDestination);

        }
    }


    /**
     * POSTs with the phone number and os=1 in the query string. A JSON code of 200 and a "data"
     * array are required, otherwise a toast is shown. Every entry whose "default" contains "1"
     * sets the origin, city and address and calls findShipperId and showBottomSheet. More than one
     * default entry triggers these more than once.
     */
    private void loadPickupAdress() {
        pickupModelArrayList.clear();
        pickupModelArrayList = new ArrayList<>();
        String URL = " https://shop-api.example/api/courier/get-pickup-address?phone=" + NewOTPActivity.getPREF_PhoneNumber(OrderDetail.this) + "&os=1";
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                JSONObject jsonObject;
                JSONObject jsonObject1;
                try {
                    jsonObject = new JSONObject(response);
                    if (jsonObject.getInt("code") == 200) {
                        // This checks the raw response text, so "data" anywhere passes. If the key
                        // is missing, getJSONArray throws and the catch below swallows it.
                        if (response.contains("data")) {
                            overAllPickupListModelArrayList = new ArrayList<>();
                            JSONArray jsonArray = jsonObject.getJSONArray("data");
                            if (jsonArray != null && jsonArray.length() > 0) {
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    OverAllPickupListModel overAllPickupListModel = new OverAllPickupListModel();
                                    jsonObject1 = jsonArray.getJSONObject(i);
                                    // get() throws when a key is missing, which silently ends
                                    // processing of the remaining entries.
                                    overAllPickupListModel.setPickup_address_id(String.valueOf(jsonObject1.get("pickup_address_id")));
                                    overAllPickupListModel.setCity(String.valueOf(jsonObject1.get("city")));
                                    overAllPickupListModel.setAddress(String.valueOf(jsonObject1.get("address")));
                                    overAllPickupListModel.setNumber(String.valueOf(jsonObject1.get("pickup_address")));
                                    // A JSON null becomes "null" and is not a default. The check
                                    // uses contains, so "10" also counts as default.
                                    String valueOfDefault = String.valueOf(jsonObject1.get("default"));
                                    if (valueOfDefault != null && valueOfDefault.contains("1")) {
                                        selectedPickupId = overAllPickupListModel.getPickup_address_id();
                                        stOrigin = overAllPickupListModel.getCity();
                                        stCompanyAddres = overAllPickupListModel.getAddress();
                                        findShipperId(overAllPickupListModel.getPickup_address_id(), false);
                                        showBottomSheet();
                                    }
                                    overAllPickupListModel.setStDefault(valueOfDefault);
                                    overAllPickupListModelArrayList.add(overAllPickupListModel);
                                    overAllPickupListModel = new OverAllPickupListModel();
                                    // Runs only on the last entry. progressDialog is dismissed
                                    // only here, so an empty list, a non-200 code, an error or an
                                    // exception leaves it open.
                                    if (i == jsonArray.length() - 1) {
                                        isListLoaded = true;

                                        boolean isConverted = false;
                                        // Special and physical orders are both passed to the sheet
                                        // as converted.
                                        if (isSpecial || isPhysical) {
                                            isConverted = true;
                                        }
                                        OverallPickupBottomsheet bottomSheet = new OverallPickupBottomsheet(OrderDetail.this, overAllPickupListModelArrayList, 1, new SingleClick() {
                                            @Override
                                            public void action() {
                                                // The flag is cleared before opening
                                                // AddPickupAddress.
                                                isListLoaded = false;
                                                Intent intent = new Intent(OrderDetail.this, AddPickupAddress.class);
                                                startActivity(intent);
                                            }
                                        }, isConverted);
                                        progressDialog.dismiss();

                                    }
                                }

                            } else {
                                Toast.makeText(OrderDetail.this, "Something went wrong please retry later. \n" +
                                        " Pickup Locations error", Toast.LENGTH_LONG).show();
                            }

                        } else {
                            Toast.makeText(OrderDetail.this, "Something went wrong please retry later. \n" +
                                    " Pickup Locations error", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        Toast.makeText(OrderDetail.this, "Something went wrong, Please try again later."
                                + "  \n" + response, Toast.LENGTH_LONG).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                try {
                    Toast.makeText(OrderDetail.this, "Network error!", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // No extra headers are sent.
                Map<String, String> params = new HashMap<String, String>();

                return params;
            }


        };
        // Each call creates its own request queue.
        RequestQueue queue = Volley.newRequestQueue(OrderDetail.this);
        // 150-second timeout, no retries, backoff multiplier 1, so the POST is never resent
        // automatically.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(150000, 0, 1));
        stringRequest.setShouldCache(false);
        queue.add(stringRequest);
    }

    /**
     * Not cancelable, so back and outside taps cannot dismiss it.
     */
    private void showBlockedError() {
        BlockeBottomSheet sheet = new BlockeBottomSheet(OrderDetail.this, 1);
        sheet.setCancelable(false);
        sheet.show(getSupportFragmentManager(), "BlockeBottomSheet");
    }


}
