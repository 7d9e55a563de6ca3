package com.eldetec.digidukaan.WalletNew.Interface;

import com.eldetec.digidukaan.WalletNew.items.EasyLoad;
import com.eldetec.digidukaan.WalletNew.items.EasyLoadReqjson;
import com.eldetec.digidukaan.WalletNew.items.PkgResponse;
import com.eldetec.digidukaan.WalletNew.items.SendMsgItem;
import com.eldetec.digidukaan.WalletNew.items.SendSmsresponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * The wallet's JSON endpoints for telco loads and bundles, and the transaction SMS.
 */
public interface DigiCash {

    // A Telenor bundle bought from the wallet.
    @POST("api/telenorBundleApi")
    Call<PkgResponse> createPost(@Body EasyLoad easyLoad);

    // A Zong bundle bought from the wallet.
    @POST("api/zongBundleApi")
    Call<PkgResponse> createZong(@Body EasyLoad easyLoad);

    // A Telenor airtime load.
    @POST("api/telenorEasyLoad")
    Call<PkgResponse> telenorload(@Body EasyLoadReqjson easyLoadReqjson);

    @POST("api/sms/easyload")
    Call<SendSmsresponse> SendSms(@Body SendMsgItem sendMsgItem);
}
