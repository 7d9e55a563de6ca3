/*
 * Screen for requesting money and starting wallet payouts. It pages between a request fragment and
 * a contacts fragment. sendReq and sendReqs POST a request-to-pay to the backend with Volley; on
 * success they save the refreshed token, log an analytics event and hand an SMS payload to
 * SendMsg. Bank bottom sheets call back into OpenBanks, closeShet, BankNext, BankPopUp and
 * deleteBank, which launch payment activities. onResume reads the cached KYC status and timestamp
 * from shared preferences into cnicverification and currentTime, and SendMoney and AddCnic consult
 * both before any payout sheet opens.
 */
package com.eldetec.digidukaan.WalletNew.RequestMoney;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.eldetec.digidukaan.Adapters.CommonModel;
import com.eldetec.digidukaan.Adapters.TrashViewPagerAdapter;
import com.eldetec.digidukaan.Authentications.NewOTPActivity;
import com.eldetec.digidukaan.Dashboard;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.WalletNew.Models.bankModel;
import com.eldetec.digidukaan.WalletNew.MoneyOut.AddAccount;
import com.eldetec.digidukaan.WalletNew.MoneyOut.MoneyOut;
import com.eldetec.digidukaan.WalletNew.PayFast.PayFastTrans;
import com.eldetec.digidukaan.WalletNew.PayFastBankActivity;
import com.eldetec.digidukaan.WalletNew.PaymentDashboardActivity;
import com.eldetec.digidukaan.WalletNew.RequestMoney.Fragment.PayableFragment;
import com.eldetec.digidukaan.WalletNew.RequestMoney.Fragment.RequestFragment;
import com.eldetec.digidukaan.WalletNew.RequestMoney.Fragment.SendedRequests;
import com.eldetec.digidukaan.WalletNew.RequestMoney.Models.PayableModel;
import com.eldetec.digidukaan.WalletNew.Urls;
import com.eldetec.digidukaan.WalletNew.bottomsheet.AddBankAccount;
import com.eldetec.digidukaan.WalletNew.bottomsheet.BanksBottom;
import com.eldetec.digidukaan.WalletNew.bottomsheet.BanksbttomSheet;
import com.eldetec.digidukaan.WalletNew.bottomsheet.GetBanks;
import com.eldetec.digidukaan.WalletNew.bottomsheet.KYCBottomsheet;
import com.eldetec.digidukaan.applock.EnablePassCodeActivty;
import com.eldetec.digidukaan.model.PaymentModel;
import com.eldetec.digidukaan.utils.MyApplication;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.google.android.material.tabs.TabLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class ReqMoneyHome extends ParentClass {
    TextView txtold,txtold2;
    /**
     * OpenBanks stores reqAmount, reqMobile, reqId, UserMobile, cid and req_from_name, and
     * closeShet reads them back, so OpenBanks must run first. reqID is a separate field that
     * Recive fills with the store link. onResume sets atUserId, and SendReq reads it.
     */
    String type,reqAmount,reqMobile,reqId,UserMobile,cid,req_from_name,reqID,lan="",atUserId;
    /**
     * Recipient number normalised by sendReq or sendReqs. The success listeners read this field
     * when the reply arrives instead of keeping a per-call copy, so it holds whatever number the
     * most recent call set.
     */
    String phones;
    RelativeLayout rlOld,rlinfo,rlOld2;
    ImageButton btnBack;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private PayableFragment bundelsActivity;
    private RequestFragment easyLoad;
    ContactsFragments contactsFragments;
    ProgressDialog progressDialog;
    /**
     * OpenBanks builds and shows this sheet; closeShet dismisses it. It is replaced on every
     * OpenBanks call, so only the latest sheet is tracked.
     */
    BanksBottom bankbottomSheet;
    /**
     * Assigned only in SendMoney when the bank list sheet is shown. MoneyOut, BankNext, BankPopUp
     * and deleteBank all call dismiss() on it, so that sheet must have been opened before any of
     * them runs.
     */
    GetBanks getBanks;
    int id;
    /**
     * Whole-number amount from the last request. It is parsed as a double and then truncated, so
     * "-150.75" loses its minus sign and becomes 150. If the amount string is null or empty, the
     * value from the previous call is kept and sent again.
     */
    int amounts=0;
    private TrashViewPagerAdapter viewPagerAdapter;
    SendedRequests sendedRequests;
    /**
     * True when the cached KYC status is "n/a" or "blocked" and the stored time has passed.
     * SendMoney checks it first and routes to AddCnic instead of any payout flow.
     */
    boolean cnicverification=false;
    /**
     * firebaseTime is parsed from the "time" preference in onResume, and currentTime copies it. It
     * stays 0 until that branch runs, and AddCnic compares it with System.currentTimeMillis().
     */
    long firebaseTime,currentTime;

    /**
     * Builds the tabbed pager, wires the back, info and history buttons, and picks the starting
     * page from the "type" extra.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_req_money_home);

        lan = loadLanguage();
        btnBack=findViewById(R.id.btnBack);
        tabLayout=findViewById(R.id.tabLayout);
        rlOld=findViewById(R.id.rlOld);
        rlOld2=findViewById(R.id.rlOld2);
        txtold2=findViewById(R.id.txtold2);
        // The "type" extra picks the starting tab: "1" opens page 1 (contacts) and anything else,
        // null included, opens page 0.
        type=getIntent().getStringExtra("type");
        viewPager= findViewById(R.id.viewPager);
        rlinfo=findViewById(R.id.rlinfo);
        txtold=findViewById(R.id.txtold);
        progressDialog=new ProgressDialog(this);

        // RequestFragment receives this activity so it can call back into methods such as sendReq,
        // SendReq or nextFragment.
        easyLoad=new RequestFragment(this);
        contactsFragments = new ContactsFragments();
        // The adapter receives the tab titles and the fragment list as separate lists; the order
        // of titles must match the order of fragments in actnotes.
        ArrayList<String> title = new ArrayList<>();
        title.add(getString(R.string.orders));
        title.add(getString(R.string.contacts));
        title.add(getString(R.string.send_req));
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ArrayList<Fragment> actnotes = new ArrayList<Fragment>();
        actnotes.add(easyLoad);
        actnotes.add(contactsFragments);
        // The info button inflates a help dialog each time it is clicked; only the OK text is
        // wired, and it just dismisses the dialog.
        rlinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(ReqMoneyHome.this);
                dialog.setContentView(R.layout.dialog_req_money);
                // The window size is set after setContentView, so the dialog spans the full screen
                // width while its height wraps its content.
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                TextView txtok=dialog.findViewById(R.id.txtok);
                TextView tone=dialog.findViewById(R.id.tone);
                TextView ttwo=dialog.findViewById(R.id.ttwo);
                TextView tthree=dialog.findViewById(R.id.tthree);
                TextView tfour=dialog.findViewById(R.id.tfour);
                TextView tfive=dialog.findViewById(R.id.tfive);
                TextView tsix=dialog.findViewById(R.id.tsix);

                txtok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        // Behaviour flag 0 is passed to the fragment pager adapter together with the support
        // fragment manager.
        viewPagerAdapter = new TrashViewPagerAdapter(getSupportFragmentManager(),0,title,actnotes);
        viewPager.setAdapter(viewPagerAdapter);
        // Keeps up to two neighbouring pages alive, so both fragments stay loaded when
        // nextFragment or the tabs switch pages.
        viewPager.setOffscreenPageLimit(2);
        // setupWithViewPager builds the tabs from the adapter's page titles, so this must follow
        // setAdapter.
        tabLayout.setupWithViewPager(viewPager);
        if (type != null && type.equals("1"))
        {
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(0);
        }

        // Opens SendMoneyActivity with type "1"; the second button opens the list of earlier
        // activity.
        rlOld.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReqMoneyHome.this, SendMoneyActivity.class);
                intent.putExtra("type","1");
                startActivity(intent);
            }
        });
        rlOld2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ReqMoneyHome.this, SeeOldActivities.class);
                startActivity(intent);
            }
        });
    }
    /**
     * Sends a request-to-pay for a contact. On success it may share the link over WhatsApp, then
     * posts the SMS payload. The amount's minus sign is removed, the phone is passed through
     * remove92, prefixed with "0" and run through formatPhone, and everything goes out as URL
     * query parameters on a POST.
     */
    public void sendReq(final String amount,final String phone,final String orderId,final String businessName,final String senderId,final String senderName,final String cnic,final String whatsapp,PaymentModel payablemodel) {
        String requestAmount = amount;
        // Requests are always sent as a positive figure. For example, "-500" becomes "500" before
        // parsing, so amounts is 500.
        if (amount!=null && amount.contains("-")){
            requestAmount = amount.replace("-","");
        }
        String num =NewOTPActivity.getPREF_PhoneNumber(ReqMoneyHome.this);
        phones = remove92(phone);
        // The "0" prefix is added only when remove92 returned a non-empty value, so an empty phone
        // stays empty.
        if (phones!=null && !phones.isEmpty()) {
            phones = "0" + phones;
        }

        // The dialog is made non-cancelable and dismissed in the response listener. The error
        // listener dismisses it only if it is still showing.
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();
        String device_id = SharedPreferenceClass.getValue("androidId", "");
        String os=Build.MODEL;
        progressDialog.setCancelable(false);
        String em = SharedPreferenceClass.getValue("atUserId", "");
        // The bearer token is read once here and captured by getHeaders, so a token saved by
        // another request afterwards does not change this request's header.
        String tk ="Bearer "+ SharedPreferenceClass.getValue("atToken", "");
        String ipaddress= MyApplication.ipAddress;

        String fcmToken = SharedPreferenceClass.getValue("fcmToken", null);
        if (MyApplication.ipAddress == null || MyApplication.ipAddress.isEmpty()) {

        }
        if (device_id == null || device_id.isEmpty()) {

        }
        if (os == null || os.isEmpty()) {

        }
        if (requestAmount!=null && !requestAmount.isEmpty()){
            amounts= (int) Double.parseDouble(requestAmount);
        }
        if (cnic!=null && cnic.equals("0")){

        }
        phones = formatPhone(phones);
        // Every value from the user or preferences is Uri.encode'd. client_id is fixed to "0", the
        // amount is the truncated integer, and the sender name defaults to the phone number when
        // no username is stored.
        String Url=Urls.urls+"api/requestToPay?walletId=1&userId="+Uri.encode(em)+"&userMobile="+Uri.encode(num)+"&req_to_userMobile="+Uri.encode(phones)+"&req_to_userName="+Uri.encode(SharedPreferenceClass.getValue("username",num))+"&req_from_userName="+Uri.encode(businessName)+"&client_id="+"0"+"&requestedAmount="+amounts+"&description="+"Name Requested To Pay&system=DigiDokaan&source=android"+"&fcmToken="+Uri.encode(fcmToken) ;
        StringRequest request=new StringRequest(StringRequest.Method.POST, Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    int code = object.getInt("code");
                    String message = object.getString("message");
                    // Only code 200 continues the flow. Code 403 opens the OTP/PIN prompt, and any
                    // other code shows the server message.
                    if (code == 200) {
                        // getJSONObject and getString throw if a key is missing. The outer catch
                        // then skips all later success steps, but the progress dialog is still
                        // dismissed after the catch.
                        JSONObject data = object.getJSONObject("data");
                        String atToken = data.getString("token");
                        String paylinkurl = data.getString("requestToPayUrl");
                        // The server returns a fresh token with each success. A non-empty one
                        // replaces "atToken", so later requests in this class send it.
                        if (atToken != null && atToken.length()>0) {

                            SharedPreferenceClass.setValue("atToken", atToken);

                        }
                        String id = data.getString("requestToPayId");
                        // Analytics logging has its own try so a failure there does not stop the
                        // SMS and notification steps.
                        try {
                            logFirebaseValueEvent("req_money", MyApplication.phone_without_plus,amounts);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The WhatsApp share happens only when the caller passes the literal
                        // "whatsapp", using the pay link from this response.
                        if (whatsapp!=null && whatsapp.equals("whatsapp")){
                            requestMoney(ReqMoneyHome.this,payablemodel,paylinkurl);
                        }
                        String bizz= Dashboard.getPREF_NAME(ReqMoneyHome.this);
                        String storelink= Dashboard.getPREF_Url(ReqMoneyHome.this);

                        // replaceFirst swaps the first "92" anywhere in the sender's number; for
                        // example, "923001234567" becomes "03001234567". This message text is
                        // passed to senred.
                        String d="Dear Sir/Madam,\nThanks for placing your order ("+orderId+") at "+bizz+" ("+storelink+"),\n Ap ke Order ki payment Rs "+String.valueOf(amounts)+" pending hai.\nClick here: "+paylinkurl+"\n" +
                                "Ap ke tawon ka shukriya. "+SharedPreferenceClass.getValue("username","")+"("+num.replaceFirst("92","0")+")\n" +
                                "\n" +
                                "Agr ye link clickable nahi hai tu please iss contact ko save kr ke dobara koshish krein.";
                        // Builds {"data":{url, amount, user_name, user_phone, sentTo, number,
                        // ver}} with phones as longs. If formatPhone returns anything non-numeric,
                        // parseLong throws, the catch leaves object1 without "data", and SendMsg
                        // is still called with it.
                        JSONObject object1=new JSONObject();
                        JSONObject jsonObject=new JSONObject();
                        try {
                            jsonObject.put("url",paylinkurl);
                            jsonObject.put("amount",(double)amounts);
                            jsonObject.put("user_name",SharedPreferenceClass.getValue("username",""));
                            jsonObject.put("user_phone", Long.parseLong(formatPhone(MyApplication.phone_without_plus)));
                            jsonObject.put("sentTo", Long.parseLong(formatPhone(phones)));
                            jsonObject.put("number", Long.parseLong(formatPhone(MyApplication.phone_without_plus)));
                            jsonObject.put("ver","");
                            object1.put("data",jsonObject);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        SendMsg(object1,"sms/req_money");
                        String name=SharedPreferenceClass.getValue("username",MyApplication.phone_without_plus);
                        senred(phones,String.valueOf(amounts),name,d,id);
                        // The success toast is shown only when cnic is "0"; other callers get no
                        // confirmation here.
                        if (cnic!=null && (cnic.equals("0"))){
                            Toast.makeText(ReqMoneyHome.this, "Request Sent Successfully", Toast.LENGTH_SHORT).show();
                        }




                    }else if (code == 403) {
                        // The tag "ReqMoney" tells otppin which flow asked for re-verification.
                        otppin(ReqMoneyHome.this, "ReqMoney");
                        Toast.makeText(ReqMoneyHome.this, ""+message, Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(ReqMoneyHome.this, ""+message, Toast.LENGTH_SHORT).show();
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
                progressDialog.dismiss();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    Toast.makeText(ReqMoneyHome.this, error.toString(), Toast.LENGTH_LONG).show();
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }){
            // Volley calls this when sending; the header carries the token captured at call time.
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("authorization", tk);
                return params;
            }
        };
        // Each call adds to the app's one RequestQueue.
        RequestQueue requestQueue= MyApplication.getRequestQueue(this);
        // Timeout is 150000 ms (150 s) with 0 retries, so the request is sent once and fails after
        // that wait. setShouldCache(false) keeps responses out of Volley's cache.
        int socketTimeOut = 150000;
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeOut, 0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(retryPolicy);
        request.setShouldCache(false);
        requestQueue.add(request);
    }
    public void senred(final String phone,final String amount,final  String username,final String msg,String id){

    }
    /**
     * Variant of sendReq used for payables. It also writes the user's number into the shared
     * MyApplication.phone_without_plus and sends a client_id chosen from cnic. It sends no
     * fcmToken and never opens WhatsApp.
     */
    public void sendReqs(final String amount,final String phone,final String orderId,final String businessName,final String type,final String clientId,final String cnic,final String currentDate,PayableModel payablemodel) {
        String requestAmount = amount;
        if (amount!=null && amount.contains("-")){
            requestAmount = amount.replace("-","");
        }

        phones = remove92(phone);
        if (phones!=null && !phones.isEmpty()) {
            phones = "0" + phones;
        }
        // This replaces a global value that the success listener later reads for analytics, the
        // message text and the payload numbers.
        MyApplication.phone_without_plus =NewOTPActivity.getPREF_PhoneNumber(ReqMoneyHome.this);
        progressDialog.setMessage(getResources().getString(R.string.please_wait));
        progressDialog.show();
        String device_id = SharedPreferenceClass.getValue("androidId", "");
        String os=Build.MODEL;
        progressDialog.setCancelable(false);
        String em = SharedPreferenceClass.getValue("atUserId", "");
        String tk ="Bearer "+ SharedPreferenceClass.getValue("atToken", "");
        String ipaddress= MyApplication.ipAddress;


        if (MyApplication.ipAddress == null || MyApplication.ipAddress.isEmpty()) {

        }
        if (device_id == null || device_id.isEmpty()) {

        }
        if (os == null || os.isEmpty()) {

        }
        if (requestAmount!=null && !requestAmount.isEmpty()){
            amounts= (int) Double.parseDouble(requestAmount);
        }
        // When cnic is "0", client_id is sent as the literal "Empty"; otherwise the caller's
        // clientId is sent.
        String ctype = "";
        if (cnic!=null && cnic.equals("0")){
            ctype = "Empty";
        }else {
            ctype = clientId;
        }

        phones = formatPhone(phones);
        // Built like the URL in sendReq, but with the computed client_id and without the fcmToken
        // parameter.
        String Url=Urls.urls+"api/requestToPay?walletId=1&userId="+Uri.encode(em)+"&userMobile="+Uri.encode(MyApplication.phone_without_plus)+"&req_to_userMobile="+Uri.encode(phones)+"&req_to_userName="+Uri.encode(SharedPreferenceClass.getValue("username", MyApplication.phone_without_plus))+"&req_from_userName="+Uri.encode(businessName)+"&client_id="+Uri.encode(ctype)+"&requestedAmount="+amounts+"&description="+"Name Requested To Pay&system=DigiDokaan&source=android";
        StringRequest request=new StringRequest(StringRequest.Method.POST, Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    int code = object.getInt("code");
                    String message = object.getString("message");
                    if (code == 200) {
                        JSONObject data = object.getJSONObject("data");
                        String atToken = data.getString("token");
                        if (atToken != null && atToken.length()>0) {

                            SharedPreferenceClass.setValue("atToken", atToken);

                        }
                        String id=data.getString("requestToPayId");
                        String paylinkurl = data.getString("requestToPayUrl");

                        try {
                            logFirebaseValueEvent("req_money", MyApplication.phone_without_plus,amounts);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // This message puts the caller's businessName and the request URL Url in
                        // parentheses, instead of the stored store link used in sendReq.
                        String d="Dear Sir/Madam,\nThanks for placing your order ("+orderId+") at "+businessName+" ("+Url+"),\n Ap ke Order ki payment Rs "+String.valueOf(amounts)+" pending hai.\nClick here: "+paylinkurl+"\n" +
                                "Ap ke tawon ka shukriya. "+SharedPreferenceClass.getValue("username","")+"("+MyApplication.phone_without_plus.replaceFirst("92","0")+")\n" +
                                "\n" +
                                "Agr ye link clickable nahi hai tu please iss contact ko save kr ke dobara koshish krein.";
                        JSONObject object1=new JSONObject();
                        JSONObject jsonObject=new JSONObject();
                        try {
                            jsonObject.put("url",paylinkurl);
                            jsonObject.put("amount",(double)amounts);
                            jsonObject.put("user_name",SharedPreferenceClass.getValue("username",""));
                            jsonObject.put("user_phone", Long.parseLong(formatPhone(MyApplication.phone_without_plus)));
                            jsonObject.put("sentTo", Long.parseLong(formatPhone(phones)));
                            jsonObject.put("number", Long.parseLong(formatPhone(MyApplication.phone_without_plus)));
                            jsonObject.put("ver","");
                            object1.put("data",jsonObject);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        SendMsg(object1,"sms/req_money");
                        String name=SharedPreferenceClass.getValue("username",MyApplication.phone_without_plus);
                        senred(phones,String.valueOf(amounts),name,d,id);

                        // The type parameter shadows the field of the same name; the toast is
                        // shown only when the caller passes "0".
                        if (type!=null && (type.equals("0"))){
                            Toast.makeText(ReqMoneyHome.this, "Request Sent Successfully", Toast.LENGTH_SHORT).show();
                        }

                    }else if (code == 403) {
                        // Same 403 handling as sendReq: re-verify with the "ReqMoney" tag, then
                        // show the server message.
                        otppin(ReqMoneyHome.this, "ReqMoney");
                        Toast.makeText(ReqMoneyHome.this, ""+message, Toast.LENGTH_SHORT).show();
                    }
                    else  {
                        Toast.makeText(ReqMoneyHome.this, ""+message, Toast.LENGTH_SHORT).show();
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
                progressDialog.dismiss();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    Toast.makeText(ReqMoneyHome.this, error.toString(), Toast.LENGTH_LONG).show();
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();
                params.put("authorization", tk);
                return params;
            }
        };
        RequestQueue requestQueue= MyApplication.getRequestQueue(this);
        int socketTimeOut = 150000;
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeOut, 0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(retryPolicy);
        request.setShouldCache(false);
        requestQueue.add(request);
    }
    public void OpenDebit(String amount, String sender, String time, String type, int id, String title, String company,String senderId) {

    }
    /**
     * Opens the bank choice sheet for paying a store. The store link is kept in reqID, which is
     * separate from the reqId used by closeShet.
     */
    public void Recive(final String biz_name,final String Username,final int Amount,final String storelink,String biz_icon,String orderid,String senderid) {
        BanksbttomSheet banksbttomSheet =new BanksbttomSheet(this,storelink,Amount,biz_name,Username,biz_icon,orderid,senderid);
        this.reqID=storelink;
        banksbttomSheet.show(getSupportFragmentManager(),"BanksSheet");

    }
    /**
     * Stores the request details in fields and then shows a BanksBottom sheet. When the user picks
     * a bank, the sheet calls closeShet, which reads those fields back. Without a connection
     * nothing is stored and only a toast is shown.
     */
    public void OpenBanks(String products_sales,String reqAmount,String reqMobile,String reqId,int biz_id,String biz_name,String userMobile,String bizz) {
    if (isOnline()){
        this.reqAmount=reqAmount;
        this.reqMobile=reqMobile;
        this.reqId=reqId;
        this.id=biz_id;
        UserMobile=userMobile;
        cid=bizz;
        req_from_name=biz_name;
        // Every branch builds the sheet with products_sales and shows it under the same tag, so
        // the chosen bank always flows into closeShet.
        if (products_sales!=null && !products_sales.isEmpty()){
            if (products_sales.equals("airtime")){
                bankbottomSheet=new BanksBottom(this,products_sales);
                bankbottomSheet.show(getSupportFragmentManager(),"BanksbottomSheets");
            }else {
                bankbottomSheet=new BanksBottom(this,products_sales);
                bankbottomSheet.show(getSupportFragmentManager(),"BanksbottomSheets");
            }
        }else  {
            bankbottomSheet=new BanksBottom(this,products_sales);
            bankbottomSheet.show(getSupportFragmentManager(),"BanksbottomSheets");
        }
    }else {
        Toast.makeText(this, "Please Unable Internet Connection", Toast.LENGTH_SHORT).show();
    }

    }
    /**
     * Callback from the bank sheet. It dismisses the sheet, then forwards the chosen bank and the
     * fields stored by OpenBanks to PayFastTrans with type fixed to "airtime".
     */
    public void closeShet(String banklogo,String bankname,String bankCode,double bankcharges,int bankId){
        // Dismissing is wrapped in a try, so a sheet that was never created does not stop the
        // navigation.
        try {
            bankbottomSheet.dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }
        Intent intent = new Intent(ReqMoneyHome.this, PayFastTrans.class);
        intent.putExtra("banklogo",banklogo);
        intent.putExtra("bankname",bankname);
        intent.putExtra("bankCode",bankCode);
        String type="airtime";
        intent.putExtra("type",type);
        // Missing values get placeholders so the extras always exist: "0" for mobile, amount and
        // id, and the string "null" for names, user mobile and cid.
        if (reqMobile != null && !reqMobile.isEmpty()) {
            intent.putExtra("reqMobileNum",reqMobile);
        }else {
            intent.putExtra("reqMobileNum", "0");
        }
        if (reqAmount != null && !reqAmount.isEmpty()) {
            intent.putExtra("reqAmount",reqAmount);
        }else {
            intent.putExtra("reqAmount", "0");
        }
        if (reqId != null && !reqId.isEmpty()) {
            intent.putExtra("reqId",reqId);
        }else {
            intent.putExtra("reqId", "0");
        }
        if (req_from_name != null && !req_from_name.isEmpty()) {
            intent.putExtra("req_from_name",req_from_name);
        }else {
            intent.putExtra("req_from_name", "null");
        }
        if (UserMobile != null && !UserMobile.isEmpty()){
            intent.putExtra("userMobile",UserMobile);
        }else {
            intent.putExtra("userMobile","null");
        }
        if (cid != null && !cid.isEmpty()) {
            intent.putExtra("cid",cid);
        }else {
            intent.putExtra("cid", "null");
        }
        // id holds the biz_id saved by OpenBanks and is sent as text; before OpenBanks runs it is
        // 0, giving "0".
        intent.putExtra("Id",String.valueOf(id));
        // finish() only schedules this screen's removal, so startActivity still launches
        // PayFastTrans and the user cannot go back here.
        finish();
        startActivity(intent);
    }
    /**
     * Called by a fragment to send a new name to the parent class's contactsUpload with this
     * activity as context.
     */
    public void upload(String newName) {
        contactsUpload(this,newName);

    }
    /**
     * Scrolls the pager to the contacts page (index 1) with animation; offscreen limit 2 keeps
     * that fragment already built.
     */
    public void nextFragment(){
        viewPager.setCurrentItem(1,true);

    }
    /**
     * Refreshes atUserId and recomputes cnicverification each time the screen returns to the
     * foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        boolean firebaseVerfied= SharedPreferenceClass.getBooleanValue("isVerified",false);
        String firebaseCnic=SharedPreferenceClass.getValue("cnic_front","");
        String firebaseCnicBack=SharedPreferenceClass.getValue("cnic_back","");
        String firebasePicture=SharedPreferenceClass.getValue("profile_pic","");
        String firebaseCnictitle=SharedPreferenceClass.getValue("cnic_title","");
        String firebasePrioritys=SharedPreferenceClass.getValue("prioritys","");
        String firebaseDaily_intervals=SharedPreferenceClass.getValue("daily_interval","");
        String firebaseInterval=SharedPreferenceClass.getValue("days_interval","");
        String firebaseCnicStatus=SharedPreferenceClass.getValue("cnic_status","");
        String firebaseTimes=SharedPreferenceClass.getValue("time","");
        atUserId =SharedPreferenceClass.getValue("atUserId", "");
        // Every condition must hold: a signed-in user, a "prioritys" value containing "1", and a
        // status containing both "n/a" and "blocked". Otherwise cnicverification keeps its earlier
        // value, which starts as false.
        if (atUserId!=null && !atUserId.isEmpty()){
            if (firebasePrioritys!=null && firebasePrioritys.contains("1")){
                // verification is re-checked only when the status holds both "n/a" and "blocked"
                if (firebaseCnicStatus.contains("n/a")){
                    if (firebaseCnicStatus.contains("blocked")){
                        // "time" must hold numeric milliseconds here: Long.parseLong throws on
                        // anything else and nothing in this method catches it.
                        firebaseTime=  Long.parseLong(firebaseTimes);
                        currentTime=firebaseTime;
                        String fromkitende = dateFormat_month_eng("yyyy-MM-dd HH:mm:ss", "EEE, dd MMM yy \u2022 hh:mm aa", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date(currentTime)));
                        if (firebaseCnicStatus!=null && (firebaseCnicStatus.contains("n/a") ||firebaseCnicStatus.contains("blocked") )){
                            // A stored time before now sets true. For example, a stored 1000 ms is
                            // below any current clock value, so verification is required.
                            if (currentTime<System.currentTimeMillis()){
                                cnicverification=true;
                            }else {
                                cnicverification=false;
                            }
                        }else {
                            cnicverification=false;
                        }
                    }
                }
            }
        }

    }
    /**
     * Closes the bank list sheet and opens PayFastBankActivity with the cached balance text and
     * the caller's origin tag.
     */
    public void MoneyOut(String from){
        String balance= SharedPreferenceClass.getValue("airtimebalance","");
        try {
            double amount=0.0;
            // The parsed amount is not used further, but a non-numeric balance throws before
            // getBanks.dismiss(), so the sheet then stays open while the next screen starts.
            if (balance!=null && !balance.isEmpty()){
                amount=Double.parseDouble(balance);
            }

            getBanks.dismiss();
        }catch (Exception e){
            e.printStackTrace();
        }

        Intent intent = new Intent(ReqMoneyHome.this, PayFastBankActivity.class);
        intent.putExtra("currentbalance",String.valueOf(balance));
        intent.putExtra("from",from);
        startActivity(intent);

    }
    /**
     * Opens the request sheet for a chosen contact. It requires a connection, a signed-in user
     * (atUserId from onResume) and a phone number on the contact. The contact's id, name, phone
     * and amount are copied into a PaymentModel.
     */
    public void SendReq(CommonModel model)
    {
        if (isOnline()){
            if (atUserId!=null && !atUserId.isEmpty()){
                if (model.getPhone()!=null && !model.getPhone().isEmpty()){
                    PaymentModel payablemodel=new PaymentModel();
                    payablemodel.setcId(model.getId());
                    payablemodel.setcName(model.getName());
                    payablemodel.setcPhone(model.getPhone());
                    payablemodel.setAmount(model.getShowAmount());
                    RequestBottomSheet requestBottomSheet=new RequestBottomSheet(ReqMoneyHome.this,payablemodel,false);
                    requestBottomSheet.show(getSupportFragmentManager(),"RequestBottomSheet");
                }else {
                    // With no phone on the contact, an empty bank list sends the user to the
                    // payment dashboard and closes this screen; otherwise the user is asked to add
                    // a phone number.
                    if (MyApplication.getbanksList.size()==0){
                        Toast.makeText(ReqMoneyHome.this, "Please Add Bank Account First", Toast.LENGTH_SHORT).show();
                        Intent intent=new Intent(ReqMoneyHome.this, PaymentDashboardActivity.class);
                        startActivity(intent);
                        finish();
                    }else {
                        Toast.makeText(this, "Please Add Phone Number", Toast.LENGTH_SHORT).show();
                    }

                }

            }else {
                // With no signed-in user, the user goes to the payment dashboard and this screen
                // closes.
                Intent intent=new Intent(this, PaymentDashboardActivity.class);
                startActivity(intent);
                finish();
            }

        }else {
            Toast.makeText(ReqMoneyHome.this, "Please Connect internet!", Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Callback from the bank list sheet. It forwards the selected account, charges, balance and
     * origin to MoneyOut and closes the sheet.
     */
    public void BankNext(int id,String bankname,String phone,String account_title,String chatsharingstatus,double bankcharges,String account_number,String properties,ImageButton imgbtn,String bankId,double chargescomission,int time,String active,bankModel model,String from){


        String balance= SharedPreferenceClass.getValue("airtimebalance","");
        // The parse result is discarded; it only throws when the cached balance is not numeric,
        // which would stop the navigation.
        if (balance!=null && !balance.isEmpty()){
            Double.parseDouble(balance);
        }
        Intent intent = new Intent(ReqMoneyHome.this, MoneyOut.class);
        intent.putExtra("oId",id);
        intent.putExtra("b_name",bankname);
        intent.putExtra("phone",phone);
        intent.putExtra("bank_a_title",account_title);
        intent.putExtra("bank_bank_charges",bankcharges);
        intent.putExtra("account_number",account_number);
        intent.putExtra("iban_number",properties);
        intent.putExtra("currentbalance",String.valueOf(balance));
        intent.putExtra("charges",chargescomission);
        intent.putExtra("time",time);
        intent.putExtra("icon",model.getIcon());
        intent.putExtra("accountID",model.getAccountID());
        intent.putExtra("bankId",bankId);
        intent.putExtra("from",from);
        // Requires the GetBanks sheet that SendMoney created; it is dismissed before the new
        // screen starts.
        getBanks.dismiss();

        startActivity(intent);

    }
    /**
     * Shows a menu on the account's button. "send" opens AddAccount prefilled from the model and
     * the arguments, and "delete" calls deleteBank. Other items return false so the menu does not
     * treat them as handled.
     */
    public void BankPopUp(int id,String bankname,String phone,String account_title,String chatsharingstatus,double bankcharges,String account_number,String properties,ImageButton imgbtn,String bankId,double chargescomission,int time,bankModel model){

        PopupMenu popupMenu=new PopupMenu(ReqMoneyHome.this,imgbtn);
        popupMenu.inflate(R.menu.product_item_menu);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()){
                    case R.id.send:
                        Intent intent = new Intent(ReqMoneyHome.this, AddAccount.class);
                        intent.putExtra("oId",id);
                        intent.putExtra("b_name",model.getBankName());
                        intent.putExtra("phone",phone);
                        intent.putExtra("bank_a_title",model.getAccount_title());
                        intent.putExtra("bank_bank_charges",bankcharges);
                        intent.putExtra("account_number",account_number);
                        intent.putExtra("iban_number",properties);
                        intent.putExtra("charges",chargescomission);
                        intent.putExtra("time",time);
                        intent.putExtra("bankId",bankId);
                        intent.putExtra("banklogo",model.getIcon());
                        intent.putExtra("requestID",model.getId());
                        getBanks.dismiss();
                        startActivity(intent);
                        return true;
                    case R.id.delete:
                        deleteBank(id,model);
                        return true;

                }
                return false;
            }
        });
        popupMenu.show();
    }
    /**
     * Deletes one registered bank account. It POSTs the model's id, bankId and account number with
     * the stored user id and token. No progress dialog is shown.
     */
    @Override
    public void deleteBank(int banckId,bankModel model){
        String atUserId = SharedPreferenceClass.getValue("atUserId", "");

        String Url= Urls.urls+"api/bankDetails/deleteBankAccount?id="+Uri.encode(String.valueOf(model.getId()))+"&userId="+Uri.encode(atUserId)+"&walletId=1&bankId="+Uri.encode(String.valueOf(model.getBankId()))+"&accountNumber="+Uri.encode(String.valueOf(model.getAccount_number()));
        String tk=  "Bearer "+ SharedPreferenceClass.getValue("atToken", "");

        StringRequest request=new StringRequest(StringRequest.Method.POST, Url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {

                    JSONObject object=new JSONObject(response);
                    int code=object.getInt("code");
                    String message=object.getString("message");
                    // On 200 the parent's getRegisterBanks runs, and then the GetBanks sheet from
                    // SendMoney is dismissed.
                    if (code == 200) {
                        getRegisterBanks();
                        getBanks.dismiss();
                        Toast.makeText(ReqMoneyHome.this, "Success", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(ReqMoneyHome.this, message, Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    // A parse failure shows the exception message; a network failure shows a
                    // generic toast instead.
                    Toast.makeText(ReqMoneyHome.this, ""+e.getMessage().toString(), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                try {
                    Toast.makeText(ReqMoneyHome.this, "Some thing went wrong", Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }){
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<>();

                params.put("authorization", tk);


                return params;
            }
        };
        RequestQueue requestQueue= MyApplication.getRequestQueue(this);
        int socketTimeOut = 150000;
        // Same policy as the request calls: one attempt, a 150 s timeout and no response caching.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeOut, 0,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        request.setRetryPolicy(retryPolicy);
        request.setShouldCache(false);
        requestQueue.add(request);
    }
    /**
     * Opens PayFastBankActivity for adding a bank with the cached balance, origin and type, but
     * only when a user id is stored; otherwise the user is told to sign in.
     */
    public void AddBank(String from,String type){
        String balance= SharedPreferenceClass.getValue("airtimebalance","");
        String userId=SharedPreferenceClass.getValue("atUserId","");
        if (userId!=null && !userId.isEmpty()){
            Intent intent = new Intent(ReqMoneyHome.this, PayFastBankActivity.class);
            intent.putExtra("currentbalance",balance);
            intent.putExtra("from",from);
            intent.putExtra("type",type);
            startActivity(intent);
        }else {
            Toast.makeText(this, "Sign in first", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Decides which payout step to show. It checks in order: connection, cnicverification, then
     * the passcode preference and sign-in state. Only a user with a passcode who is signed in, has
     * banks and has a KYC status that is none of "n/a", "blocked" or "pending" reaches the
     * GetBanks sheet.
     */
    public void SendMoney(CommonModel modell){

        if (isOnline()){
            if (cnicverification){
                AddCnic();
            }else {
                String userpass=EnablePassCodeActivty.getPREF_PassCodeEnabled(this);
                boolean fingerprint= SharedPreferenceClass.getBooleanValue("fingerprint",false);
                String atUserId = SharedPreferenceClass.getValue("atUserId", "");
                String device_count= SharedPreferenceClass.getValue("devices_count","");
                String firebaseCnicStatus=SharedPreferenceClass.getValue("cnic_status","");
                // The passcode setting is stored as text, so "true" is found by contains rather
                // than a boolean check.
                if (userpass.contains("true")){
                    if (atUserId!=null && !atUserId.isEmpty()){
                        // An empty global bank list shows the add-account sheet before any KYC
                        // check.
                        if (MyApplication.getbanksList.size()==0){
                            AddBankAccount bottomSheet=new AddBankAccount();
                            bottomSheet.show(getSupportFragmentManager(),"PayemtLinkBottomSheet");
                        }else {
                            // Status "n/a" or "blocked" opens the KYC sheet, and "pending" only
                            // shows a toast. The GetBanks sheet is created only on the remaining
                            // path, which is what later dismiss calls depend on.
                            if (firebaseCnicStatus!=null && (firebaseCnicStatus.contains("n/a") || firebaseCnicStatus.contains("blocked"))){
                                KYCBottomsheet bottomsheet=new KYCBottomsheet(this);
                                bottomsheet.show(getSupportFragmentManager(),"KYCBottom");
                            }else  if (firebaseCnicStatus!=null && firebaseCnicStatus.contains("pending")){
                                Toast.makeText(this, "Customer Verification in review", Toast.LENGTH_SHORT).show();
                            }else {
                                getBanks=new GetBanks(this,MyApplication.getbanksList);
                                getBanks.show(getSupportFragmentManager(),
                                        "GetBanksbottomSheet");
                            }



                        }

                    }else {

                        Intent intent=new Intent(this, PaymentDashboardActivity.class);
                        startActivity(intent);
                        overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                    }
                }else  if (!userpass.contains("true") && (atUserId==null || atUserId.isEmpty())){
                    Intent intent=new Intent(this, PaymentDashboardActivity.class);
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                } else if ((!userpass.contains("true")) && (atUserId!=null && !atUserId.isEmpty())) {
                    Intent intent=new Intent(this, EnablePassCodeActivty.class);
                    intent.putExtra("pay","pay");
                    startActivity(intent);
                    overridePendingTransition(android.R.anim.fade_in,android.R.anim.fade_out);
                }
            }

        }else {
            Toast.makeText(this, "Please Connect Internet!", Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * Recomputes cnicverification from currentTime when the status is "n/a" or "blocked", then
     * shows the KYC sheet in every case. Because currentTime is 0 until onResume sets it, 0 is not
     * greater than now and the flag becomes true.
     */
    public void AddCnic(){
        String firebaseCnicStatus=SharedPreferenceClass.getValue("cnic_status","");
        if (firebaseCnicStatus!=null && (firebaseCnicStatus.contains("n/a") ||firebaseCnicStatus.contains("blocked") )){
            if (currentTime>System.currentTimeMillis()){
                cnicverification=false;
            }else {
                cnicverification=true;
            }
        }
        KYCBottomsheet bottomsheet=new KYCBottomsheet(this);
        bottomsheet.show(getSupportFragmentManager(),"KYCbottom");

    }



}
