package com.eldetec.digidukaan;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.eldetec.digidukaan.LogistictsManagement.BulkLabelBottomSheet;
import com.eldetec.digidukaan.LogistictsManagement.bottomSheetFragment.LogisticBottomSheetNew;
import com.eldetec.digidukaan.model.OverAllPickupListModel;
import com.eldetec.digidukaan.utils.ParentClass;

import java.io.File;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetail extends ParentClass implements BulkLabelBottomSheet.BottomSheetListener {

    public static String stWeight = "";
    boolean isPaidOnline;
    String trackingNumber = "";
    String barcode_img = "";
    String sOrderId;
    String stCompanyName = "";
    String stCompnyPhone;
    String stOrigin = "";
    String stDestination = "";
    String stReceiver_name = "";
    String stReceiver_phone = "";
    String stReceiver_address = "";
    String stPieces = "1";
    String stCollection_amount = "";
    String stProduct_description = "";
    String stSpecial_instruction = "";
    ProgressDialog progressDialo;
    ProgressBar loadingBar;
    TextView Status;
    String loadSheetId;
    String stCompanyAddres;
    String originCity;
    String originAddress;
    LogisticBottomSheetNew bottomSheet;
    boolean askedForShipmentViaDukaan = false;

    String API_KEY;
    String API_PASSWORD;
    String UserPhone;
    String loadsheet;
    RelativeLayout paymentRv;
    String maf_booking_time;

    String latestStatusByTracking;
    private boolean Minimize = true;
    private String createPdf() throws ParseException {

        // Normalize phone numbers to the local "0XXX-XXXXXXX" form
        if (stCompnyPhone.contains("+92")) {
            stCompnyPhone = stCompnyPhone.replace("+92", "0");
        } else {
            stCompnyPhone = stCompnyPhone.substring(2);
            stCompnyPhone = "0" + stCompnyPhone;
        }
        if (stReceiver_phone.contains("+92")) {
            stReceiver_phone = stReceiver_phone.replace("+92", "0");
        } else {
            stReceiver_phone = stReceiver_phone.substring(2);
            stReceiver_phone = "0" + stReceiver_phone;
        }
        String phonw = stReceiver_phone.substring(0, 4) + "-" + stReceiver_phone.substring(4, stReceiver_phone.length());
        String sellerNumber = stCompnyPhone.substring(0, 4) + "-" + stCompnyPhone.substring(4, stCompnyPhone.length());

        stReceiver_phone = phonw;
        stCompnyPhone = sellerNumber;


        if (isPaidOnline) {
            stCollection_amount = "0";
        }

        Date c = Calendar.getInstance().getTime();

        SimpleDateFormat df = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
        String formattedDate = df.format(c);

        String pdfString = "" +
                "<!DOCTYPE html>\n" +
                "<html>\n" +
                "<head>\n" +
                "    <style>\n" +
                "        table {\n" +
                "            font-family: arial, sans-serif;\n" +
                "            border-collapse: collapse;\n" +
                "            width: 100%;\n" +
                " table-layout: fixed;" +
                "        }\n" +
                "\n" +
                "        td, th {\n" +
                "            border: 2px solid #000000;\n" +
                "            text-align: left;\n" +
                "            padding: 8px;\n" +
                "            font-size: 10px !important;\n" +
                "        }\n" +
                "        \n" +
                "    </style>\n" +
                "</head>\n" +
                "<body>\n" +
                "<div class=\"delivery-pdf\">\n" +
                "    <table>\n" +
                "        <tr>\n" +
                "            <td rowspan=\"3\" style=\"width: 12%; text-align: center\">\n" +
                "                <img style=\"height: 50px;\" src=images/appIcon.png alt=\"\">\n" +
                "            </td>\n" +
                "            <td rowspan=\"3\" colspan=\"2\"\n" +
                "                style=\"text-align: center; font-weight: 600; width: 15%; font-size: 16px !important; vertical-align: center !important;\">\n" +
                "                <img style=\"height: 40px;\" src=\"" + escapeHtml(barcode_img) + "\" alt=\"\">\n" +
                "                <br>\n" +
                "                " + escapeHtml(trackingNumber) + "\n" +
                "            </td>\n" +
                "            <td style=\"background: lightgray; font-weight: 600; width: 11% !important;\">Date - Time:</td>\n" +
                "            <td  style=\"width: 14% !important;\">" + escapeHtml(maf_booking_time) + "</td>\n" +
                "            <td rowspan=\"2\" style=\"background: lightgray; width: 10% !important; font-weight: 600;\">COD Amount:</td>\n" +
                "            <td rowspan=\"2\"\n" +
                "                style=\"font-weight: 700; font-size: 16px !important; width: 12% !important;\">\n" +
                "                " + getResources().getString(R.string.rs) + NumberFormat.getNumberInstance(Locale.US).format(Double.parseDouble(String.valueOf(stCollection_amount))) + "</td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td style=\"background: lightgray; font-weight: 600; width: 10% !important;\">Payment Mode:</td>\n" +
                "            <td style=\"width: 10% !important;\">Cash on delivery</td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td style=\"background: lightgray; font-weight: 600; width: 10% !important;\">Origin:</td>\n" +
                "            <td style=\"text-transform: uppercase; width: 10% !important;\">" + escapeHtml(stOrigin) + "</td>\n" +
                "            <td style=\"background: lightgray; font-weight: 600; width: 10% !important;\">Destination:</td>\n" +
                "            <td style=\"text-transform: uppercase; width: 16% !important;\">" + escapeHtml(stDestination) + "</td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td colspan=\"3\"\n" +
                "                style=\"text-align: center; border-top: 0px; background: lightgray; font-weight: 600;\">\n" +
                "                Shipper\n" +
                "            </td>\n" +
                "            <td colspan=\"4\"\n" +
                "                style=\"text-align: center; border-top: 0px; background: lightgray; font-weight: 600;\">\n" +
                "                Consignee\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td style=\"background: rgba(221,221,221,0.55); font-weight: 600; width: 10%\">Seller Name:</td>\n" +
                "            <td colspan=\"2\"\n" +
                "                style=\"word-break: break-word;width: 40%;\">" + escapeHtml(stCompanyName) + "</td>\n" +
                "            <td style=\"background: rgba(221,221,221,0.55); font-weight: 600; width: 10%\">Customer Name:</td>\n" +
                "            <td colspan=\"3\">" + escapeHtml(stReceiver_name) + "</td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td style=\"background: rgba(221,221,221,0.55); font-weight: 600; width: 15%\">Phone No:</td>\n" +
                "            <td colspan=\"2\">" + escapeHtml(stCompnyPhone) + "</td>\n" +
                "            <td style=\"background: rgba(221,221,221,0.55); font-weight: 600; width: 15%\">Phone No:</td>\n" +
                "            <td colspan=\"3\">" + escapeHtml(stReceiver_phone) + "</td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td style=\"background: rgba(221,221,221,0.55); font-weight: 600; width: 10%\">Address:</td>\n" +
                "            <td colspan=\"2\"\n" +
                "                style=\"word-break: break-word;width: 40%;\">" + escapeHtml(stCompanyAddres) + "</td>\n" +
                "            <td style=\"background: rgba(221,221,221,0.55); font-weight: 600; width: 10%\">Address:</td>\n" +
                "\n" +
                "            <td colspan=\"3\" style=\"word-break: break-word;width: 40%;\">" + escapeHtml(stReceiver_address) + "</td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td rowspan=\"2\" style=\"background: rgba(221,221,221,0.55); font-weight: 600;\">Item:</td>\n" +
                "            <td style=\"background: rgba(221,221,221,0.55); font-weight: 600;\">Order Id:</td>\n" +
                "            <td>" + escapeHtml(sOrderId) + "</td>\n" +
                "            <td style=\"background: rgba(221,221,221,0.55); font-weight: 600;\">Weight:</td>\n" +
                "            <td> " + escapeHtml(stWeight) + "</td>\n" +
                "            <td  style=\"background: rgba(221,221,221,0.55);font-weight: 600;\">No. of pieces:</td>\n" +
                "            <td>" + escapeHtml(stPieces) + "</td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td  style=\"background: rgba(221,221,221,0.55); font-weight: 600;\">Description:</td>\n" +
                "            <td colspan=\"5\">" + escapeHtml(stProduct_description) + "</td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td colspan=\"1\" style=\"background: lightgray; font-weight: 600;\">Special Instruction(s):</td>\n" +
                "            <td colspan=\"6\"\n" +
                "                style=\"word-break: break-word;\">" + escapeHtml(stSpecial_instruction) + "</td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td colspan=\"7\" style=\"text-align: center; line-height: 1.7\">\n" +
                "                \u0628\u0631\u0627\u0626\u06d2 \u0645\u06c1\u0631\u0628\u0627\u0646\u06cc \u0631\u0627\u0626\u0688\u0631 / \u06a9\u0648\u0631\u0626\u06cc\u0631 \u06a9\u0648 \u06a9\u0648\u0626\u06cc \u0627\u0636\u0627\u0641\u06cc \u067e\u06cc\u0633\u06c1 \u0646\u06c1 \u062f\u06cc\u06ba\u06d4 \u0627\u06af\u0631 \u067e\u0627\u0631\u0633\u0644 / \u067e\u06cc\u06a9\u0679 \u062e\u0631\u0627\u0628 \u06cc\u0627 \u062e\u0631\u0627\u0628 \u062d\u0627\u0644\u062a \u0645\u06cc\u06ba \u06c1\u06d2 \u062a\u0648 \u060c \u0628\u0631\u0627\u06c1 \u06a9\u0631\u0645 \u0627\u0633\u06d2 \u0648\u0635\u0648\u0644 \u0646\u06c1 \u06a9\u0631\u06cc\u06ba\u06d4\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "        <tr>\n" +
                "            <td colspan=\"7\" style=\"text-align: center; line-height: 1.7\">\n" +
                "                \u0688\u06cc\u062c\u06cc \u0644\u0627\u062c\u0633\u0679\u06a9 \u06a9\u0627 \u0627\u0633 \u067e\u0627\u0631\u0633\u0644 / \u067e\u06cc\u06a9\u0679 \u0645\u06cc\u06ba \u0645\u0648\u062c\u0648\u062f \u06a9\u0633\u06cc \u0622\u0626\u0679\u0645 \u06cc\u0627 \u0645\u0648\u0627\u062f \u0633\u06d2 \u06a9\u0648\u0626\u06cc \u062a\u0639\u0644\u0642 \u0646\u06c1\u06cc\u06ba \u06c1\u06d2\u06d4 \u06c1\u0645 \u0633\u0627\u0645\u0627\u0646 \u0627\u06cc\u06a9 \u062c\u06af\u06c1 \u0633\u06d2 \u062f\u0648\u0633\u0631\u06cc \u062c\u06af\u06c1 \u0628\u06be\u06cc\u062c\u062a\u06d2 \u06c1\u06cc\u06ba\u06d4 \u0627\u06af\u0631 \u0622\u067e \u06a9\u0648 \u0627\u0633 \u0628\u0627\u0631\u06d2 \u0645\u06cc\u06ba \u06a9\u0648\u0626\u06cc \u0634\u06a9\u0627 \u06cc\u062b \u06c1\u06d2 \u062a\u0648 \u060c \u0628\u0631\u0627\u06c1 \u06a9\u0631\u0645 \u0645\u062a\u0639\u0644\u0642\u06c1 \u0622\u0646 \u0644\u0627\u0626\u0646 \u0627\u0633\u0679\u0648\u0631 \u0633\u06d2 \u0631\u0627\u0628\u0637\u06c1 \u06a9\u0631\u06cc\u06ba\u06d4\n" +
                "            </td>\n" +
                "        </tr>\n" +
                "    </table>\n" +
                "</div>\n" +
                "</body>\n" +
                "</html>";
        return pdfString;
    }

    private static String escapeHtml(String value) {
        return TextUtils.htmlEncode(String.valueOf(value));
    }

    @Override
    public void previewPdf(Context context, File pdfFile) {
        try {
            Uri URI = FileProvider.getUriForFile(this, "com.eldetec.digidukaan.fileprovider", pdfFile);
            PackageManager packageManager = this.getPackageManager();
            Intent testIntent = new Intent(Intent.ACTION_VIEW);
            testIntent.setType("application/pdf");
            if (packageManager.queryIntentActivities(testIntent, PackageManager.MATCH_DEFAULT_ONLY).size() > 0) {
                Intent pdfOpenintent = new Intent();
                pdfOpenintent.setAction(Intent.ACTION_VIEW).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                pdfOpenintent.setDataAndType(URI, "application/pdf");
                Intent ii = Intent.createChooser(pdfOpenintent, "Open Report");
                Minimize = false;
                startActivity(ii);
            } else {
                Intent i = new Intent(Intent.ACTION_VIEW).addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION).setDataAndType(URI, "application/pdf").setPackage("com.google.android.apps.docs");
                Minimize = false;
                startActivity(i);
            }
        } catch (Exception e) {
            if (e instanceof ActivityNotFoundException)
                Toast.makeText(this, "Download a PDF Viewer to see the generated PDF", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    public void changeStatus() {
        bottomSheet = null;
        askedForShipmentViaDukaan = false;
    }

    private void updateInventoryInformation(final String Accepted) {

        try {

            StringRequest stringRequest = new StringRequest(Request.Method.POST,
                    " https://shop-api.example/api/inventory/update_inventory",
                    new com.android.volley.Response.Listener<String>() {
                        @Override
                        public void onResponse(String response) {

                            String stResponse = response.toString();
                            trackingNumber = "";
                            progressDialo.dismiss();
                        }

                    }, new com.android.volley.Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<String, String>();

                    params.put("phone", UserPhone);
                    params.put("order_number", sOrderId);
                    if (Accepted.contains("Accepted")) {
                        params.put("order_status", "1");
                    } else
                        params.put("order_status", "0");

                    return params;
                }
            };


            //Adding request to the queue
            RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                    20000,
                    0,
                    1.0f));
            stringRequest.setShouldCache(false);
            requestQueue.add(stringRequest);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    boolean showPaymentInfo = false;

    private void loadDate() {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                " https://shop-api.example/api/courier/get_tracking_detail",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        showPaymentInfo = true;
                        if (!response.contains("200")) {
                            Toast.makeText(OrderDetail.this, "Tracking failed please try again", Toast.LENGTH_SHORT).show();
                        } else {

                            JSONObject jsonObj = null;
                            try {

                                jsonObj = new JSONObject(response);

                                if (jsonObj.get("data") != null) {
                                    if (jsonObj.has("pdf_link")) {
                                        try {
                                            loadsheet = (String) jsonObj.get("pdf_link");
                                        } catch (JSONException e) {
                                            try {
                                                loadsheet = String.valueOf(jsonObj.get("pdf_link"));
                                            } catch (JSONException ex) {
                                                ex.printStackTrace();
                                            }
                                            e.printStackTrace();
                                        }
                                    }

                                    if (showPaymentInfo) {
                                        paymentRv.setVisibility(View.VISIBLE);
                                        paymentRv.setVisibility(View.VISIBLE);
                                    } else
                                        paymentRv.setVisibility(View.GONE);

                                    jsonObj.getJSONArray("data");
                                }

                            } catch (final JSONException e) {
                                e.printStackTrace();
                            }

                            if (jsonObj != null) {
                                try {

                                    latestStatusByTracking = jsonObj.getString("courier_status");

                                    if (latestStatusByTracking.toLowerCase().trim().equals("pickup request sent")) {
                                        latestStatusByTracking = "Order is Booked";
                                    } else if (latestStatusByTracking.contains("Order information received")) {
                                        latestStatusByTracking = "Order is Booked";
                                    }

                                    loadingBar.setVisibility(View.GONE);
                                    Status.setVisibility(View.VISIBLE);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(OrderDetail.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                    loadingBar.setVisibility(View.GONE);
                                    Status.setVisibility(View.VISIBLE);
                                    Status.setText(getResources().getString(R.string.see_tracking));
                                }
                            }

                        }
                    }

                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("tracking_number", trackingNumber);

                return params;
            }
        };


        //Adding request to the queue
        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(15000,
                1, 1.0f));
        requestQueue.add(stringRequest);


    }

    private void generateLoadSheet() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                "http://new.leopardscod.com/webservice/downloadLoadSheet/json",
                new com.android.volley.Response.Listener<String>() {
                    @Override
                    public void onResponse(final String response) {
                        response.length();
                    }

                }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    Toast.makeText(OrderDetail.this, error.getMessage(), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("api_key", API_KEY);
                params.put("api_password", API_PASSWORD);
                params.put("load_sheet_id", loadSheetId);
                params.put("response_type", "pdf");
                return params;
            }
        };
        //Adding request to the queue
        RequestQueue requestQueue = Volley.newRequestQueue(OrderDetail.this);
        stringRequest.setShouldCache(false);
        requestQueue.add(stringRequest);
    }

    public void setSelectdCity(String pickupId) {
        for (int i = 0; i < overAllPickupListModelArrayList.size(); i++) {
            if (overAllPickupListModelArrayList.get(i).getStDefault().contains("1")) {
                overAllPickupListModelArrayList.get(i).setStDefault("0");
            }
        }
        for (int i = 0; i < overAllPickupListModelArrayList.size(); i++) {
            if (overAllPickupListModelArrayList.get(i).getPickup_address_id().equals(pickupId)) {
                selectedPickupId = pickupId;
                stOrigin = overAllPickupListModelArrayList.get(i).getCity();
                originCity = overAllPickupListModelArrayList.get(i).getCity();

                stCompanyAddres = originAddress = overAllPickupListModelArrayList.get(i).getAddress();
                findShipperId(pickupId, false);
                showBottomSheet();
            }
        }
    }

    String selectedPickupId;


    String urlLabelTemp = "";
    String urlTemp = "";

    @Override
    public void onWhatsappClicked() {
        try {
            Uri uri = Uri.parse(urlTemp);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            Minimize = false;
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        urlTemp = "";
        urlLabelTemp = "";
        needRefresh = true;
    }

    @Override
    public void onWhatsapp4bClicked() {
        try {
            Uri uri = Uri.parse(urlLabelTemp);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            Minimize = false;
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        urlTemp = "";
        urlLabelTemp = "";
        needRefresh = true;
    }

    @Override
    public void onBottomShetClose() {
        try {
            needRefresh = true;
            onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ArrayList<OverAllPickupListModel> overAllPickupListModelArrayList = new ArrayList<>();
    boolean needRefresh = false;


}
