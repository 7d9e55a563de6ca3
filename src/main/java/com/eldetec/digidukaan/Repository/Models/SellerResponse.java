package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model named by ApiService: the seller stores (wholesalers) this shop resells for
 * (reseller/fetch_all_seller_store). The body's own code is 200 when data is present and 404 when
 * there is none.
 */
public class SellerResponse {
    @SerializedName("code")
    private int code;
    @SerializedName("data")
    private List<Seller> data;

    public int getCode() { return code; }
    public List<Seller> getData() { return data; }

    /**
     * One seller store: its business name, store link, number, request id, remarks and status.
     */
    public static class Seller {
        @SerializedName("business_name")
        private String businessName;
        @SerializedName("store_url")
        private String storeUrl;
        @SerializedName("seller_number")
        private String sellerNumber;
        @SerializedName("seller_requested_id")
        private int sellerRequestedId;
        @SerializedName("remarks")
        private String remarks;
        @SerializedName("status")
        private int status;

        public String getBusinessName() { return businessName; }
        public String getStoreUrl() { return storeUrl; }
        public String getSellerNumber() { return sellerNumber; }
        public int getSellerRequestedId() { return sellerRequestedId; }
        public String getRemarks() { return remarks; }
        public int getStatus() { return status; }
    }
}
