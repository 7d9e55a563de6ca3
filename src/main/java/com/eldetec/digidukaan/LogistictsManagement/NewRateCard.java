/*
 * Shows a merchant's courier rate card. After the views are bound and a modal progress dialog is
 * up, a two-second delay starts one Retrofit call for slab rates, sent with the token stored in
 * shared preferences under "dokaanToken". The callback fills in the fuel and GST percentages, the
 * partial ratio text, payment days, bank details and merchant type. It then gives each courier's
 * RecyclerView a RateCardNewAdapter over that courier's slab list. Every path through the callback
 * ends by dismissing the progress dialog: at once on errors, or two seconds after a body with a
 * result code has been handled.
 */
package com.eldetec.digidukaan.LogistictsManagement;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.eldetec.digidukaan.Adapters.RateCardNewAdapter;
import com.eldetec.digidukaan.R;
import com.eldetec.digidukaan.Repository.Client.RetrofitClient;
import com.eldetec.digidukaan.Repository.Interface.ApiService;
import com.eldetec.digidukaan.Repository.Models.MerchantInfoModel;
import com.eldetec.digidukaan.Repository.Models.SlabRate;
import com.eldetec.digidukaan.Repository.Models.SlabRatesResponse;
import com.eldetec.digidukaan.Repository.Wrapper.ApiResponse;
import com.eldetec.digidukaan.utils.ParentClass;
import com.eldetec.digidukaan.utils.SharedPreferenceClass;
import com.eldetec.digidukaan.utils.ZoomLayout;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewRateCard extends ParentClass {

    TextView accountTitle,accountNumber,bankName,paymentDays;
    RecyclerView rcvDaak,rcvPost;
    RecyclerView rcvMp,rcvLep,rcvTrx,rcvTcs,rcvSwf,rcvBlue;

    ZoomLayout rvZ;
    ProgressDialog progressDialog;
    TextView tvType,rateCardBtn;
    ImageButton back;
    TextView tvRatio,gstPercent ,tvPercent,tvgst;
    String id="";



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_rate_card);
        accountTitle=findViewById(R.id.accountTitle);
        accountNumber=findViewById(R.id.accountNumber);
        bankName=findViewById(R.id.bankName);
        paymentDays=findViewById(R.id.paymentDays);
        rcvDaak=findViewById(R.id.rcvDaak);
        rcvPost=findViewById(R.id.rcvPost);
        rvZ=findViewById(R.id.rvZ);
        // The dialog cannot be cancelled and is shown before any data is requested, so the screen
        // stays covered until one of the callbacks dismisses it.
        progressDialog=new ProgressDialog(this);
        progressDialog.setTitle(getResources().getString(R.string.please_wait));
        progressDialog.setMessage(getResources().getString(R.string.loading));
        progressDialog.setCancelable(false);
        progressDialog.show();
        id=getIntent().getStringExtra("id");
        gstPercent=findViewById(R.id.gstPercent);
        back=findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tvType=findViewById(R.id.tvType);
        tvRatio=findViewById(R.id.tvRatio);
        tvPercent=findViewById(R.id.tvFuel);
        tvgst=findViewById(R.id.tvgst);
        rcvLep=findViewById(R.id.rcvLep);
        rcvTrx=findViewById(R.id.rcvTrx);
        rcvBlue=findViewById(R.id.rcvBlue);
        rcvMp=findViewById(R.id.rcvMp);
        rcvTcs=findViewById(R.id.rcvTcs);
        rcvSwf=findViewById(R.id.rcvSwf);
        // Each RecyclerView gets its own LinearLayoutManager because RecyclerView throws if it is
        // given a layout manager that is already attached to another RecyclerView.
        LinearLayoutManager lMan = new LinearLayoutManager(NewRateCard.this, RecyclerView.VERTICAL, false);
        rcvLep.setLayoutManager(lMan);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(NewRateCard.this, RecyclerView.VERTICAL, false);
        rcvTrx.setLayoutManager(linearLayoutManager);

        LinearLayoutManager linearLayoutManage = new LinearLayoutManager(NewRateCard.this, RecyclerView.VERTICAL, false);
        rcvBlue.setLayoutManager(linearLayoutManage);

        LinearLayoutManager swyftLayoutManager = new LinearLayoutManager(NewRateCard.this,RecyclerView.VERTICAL,false);
        rcvMp.setLayoutManager(swyftLayoutManager);



        LinearLayoutManager swyftLr = new LinearLayoutManager(NewRateCard.this,RecyclerView.VERTICAL,false);
        rcvSwf.setLayoutManager(swyftLr);

        LinearLayoutManager tcslayout = new LinearLayoutManager(NewRateCard.this,RecyclerView.VERTICAL,false);
        rcvTcs.setLayoutManager(tcslayout);

        LinearLayoutManager postex = new LinearLayoutManager(NewRateCard.this,RecyclerView.VERTICAL,false);
        rcvPost.setLayoutManager(postex);

        LinearLayoutManager daak = new LinearLayoutManager(NewRateCard.this,RecyclerView.VERTICAL,false);
        rcvDaak.setLayoutManager(daak);



        // The request starts two seconds after onCreate, and the progress dialog covers that wait.
        // The Handler is created on the main thread, so loadData runs there and only enqueues the
        // call.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData();
            }
        },2000);
    }

    /**
     * Enqueues the slab-rate request. On Android, Retrofit delivers onResponse and onFailure on
     * the main thread, which is why both callbacks touch views directly.
     */
    private void loadData() {
        ApiService apiService =
                RetrofitClient.getClient().create(ApiService.class);
        Call<SlabRatesResponse> call =
                apiService.getSlabRates(SharedPreferenceClass.getValue("dokaanToken",""));
        call.enqueue(new Callback<SlabRatesResponse>() {
            @Override
            public void onResponse(Call<SlabRatesResponse> call, Response<SlabRatesResponse> response) {
                Log.i("API Response", "Response Code: " + response.code());
                Log.i("API Response", "Response Headers: " + response.headers().toString());
                // Three checks must pass before any view is filled: an HTTP success status, the
                // wrapper's isSuccessful, and a code of 200 inside the body.
                if (response.isSuccessful()){
                    ApiResponse<SlabRatesResponse> resp = new ApiResponse<SlabRatesResponse>(response.body());
                    if (resp.isSuccessful())
                    {
                        if (resp.getData().getCode()==200)
                        {
                            MerchantInfoModel data = resp.getData().getData();
                            SlabRatesResponse sdata = resp.getData();
                            String partialradio = sdata.getPartialPercentagetext();
                            // Stays 0 if reading the fuel percentage throws, so the label then
                            // reads "0%".
                            int fuelcharges=0;
                            try {
                                fuelcharges = sdata.getFuelPercentage();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            String gstValue = sdata.getData().getGstPercentage();
                            tvPercent.setText(fuelcharges+"%");
                            tvgst.setText("*All these prices are exclusive of gst & fuel charges.");

                            // A real null and the literal text "null" both fall back to 16, so the
                            // label reads "16%" rather than "null%".
                            if (gstValue==null||gstValue.equals("null"))
                            {
                                gstValue="16";

                            }
                            gstPercent.setText(gstValue+"%");

                            tvRatio.setText(partialradio);

                            // If filling payment days throws, the label shows N/A instead. The
                            // three bank fields below only log their failure and keep the layout's
                            // text.
                            try {
                                paymentDays.setText(sdata.getPaymentDays());
                            }catch (Exception e) {
                                paymentDays.setText("N/A");
                                e.printStackTrace();
                            }
                            try {
                                bankName.setText(sdata.getBankName());
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                accountNumber.setText(sdata.getAccountNumber());
                            }catch (Exception e) {
                                e.printStackTrace();
                            }
                            try {
                                accountTitle.setText(sdata.getAccountTitle());
                            }catch (Exception e) {
                                e.printStackTrace();
                            }

                            int merchanttype=sdata.getData().getMerchantType();
                            tvType.setText(sdata.getMerchantTypeText());
                            // Each courier list is bound inside its own try. A missing or failing
                            // list leaves only that RecyclerView empty, and the remaining lists
                            // are still bound.
                            try {
                                List<SlabRate> slabRateListLep = data.getLeopard();
                                RateCardNewAdapter adapterl = new RateCardNewAdapter(NewRateCard.this, slabRateListLep);
                                rcvLep.setAdapter(adapterl);
                            } catch (Exception e)
                            {
                                e.printStackTrace();
                            }

                            try {

                                List<SlabRate> slabRateListTrax = data.getTrax();
                                RateCardNewAdapter adaptert = new RateCardNewAdapter(NewRateCard.this, slabRateListTrax);

                                rcvTrx.setAdapter(adaptert);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            try {
                                List<SlabRate> slabRateListTcs = data.getTcs();
                                RateCardNewAdapter adaptert = new RateCardNewAdapter(NewRateCard.this, slabRateListTcs);
                                rcvTcs.setAdapter(adaptert);
                            } catch (Exception e ) {
                                e.printStackTrace();
                            }

                            try {
                                List<SlabRate> slabRateListDhaak = data.getDaak();
                                RateCardNewAdapter adaptert = new RateCardNewAdapter(NewRateCard.this, slabRateListDhaak);

                                rcvDaak.setAdapter(adaptert);
                            } catch (Exception e )
                            {
                                e.printStackTrace();
                            }

                            try {
                                List<SlabRate> slabRateListPostex = data.getPostex();
                                RateCardNewAdapter adaptert = new RateCardNewAdapter(NewRateCard.this, slabRateListPostex);

                                rcvPost.setAdapter(adaptert);
                            } catch (Exception e )
                            {
                                e.printStackTrace();
                            }

                            try {
                                List<SlabRate> slabRateListDewalt = data.getmAndP();
                                RateCardNewAdapter adapte = new RateCardNewAdapter(NewRateCard.this, slabRateListDewalt);

                                rcvMp.setAdapter(adapte);
                            } catch (Exception e )
                            {
                                e.printStackTrace();
                            }


                        }
                        else
                        {
                            // Any body code other than 200 shows a generic toast. A 401 also asks
                            // ParentClass to refresh the token, and any exception from that call
                            // is only logged.
                            Toast.makeText(NewRateCard.this, "Something went wrong please try again later", Toast.LENGTH_LONG).show();

                            if (resp.getData().getCode()==401){

                                try {
                                    refreshToken(NewRateCard.this);
                                }catch (Exception e)
                                {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // This runs for both body-code branches, so the zoomable content becomes
                        // visible even after a non-200 code. The dialog stays up two more seconds
                        // before closing.
                        rvZ.setVisibility(View.VISIBLE);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressDialog.dismiss();
                            }
                        },2000);
                    }
                    else {
                        // The wrapper rejected the body, so the dialog closes at once and the
                        // generic error is shown.
                        progressDialog.dismiss();
                        showError(NewRateCard.this,"");
                    }
                }else {
                    // On a non-2xx HTTP status the dismissal is wrapped in a try, so an exception
                    // there still lets the error be shown.
                    try {
                        progressDialog.dismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    showError(NewRateCard.this,"");
                    int statusCode = response.code();
                }
            }

            @Override
            public void onFailure(Call<SlabRatesResponse> call, Throwable t) {
                // On a network or conversion failure nothing is retried: the dialog closes and the
                // generic error appears.
                progressDialog.dismiss();
                showError(NewRateCard.this,"");

            }
        });
    }
}
