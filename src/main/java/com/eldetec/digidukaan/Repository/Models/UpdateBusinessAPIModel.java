/*
 * Models a business-update reply read by Gson: an error string, an int code, a message and a
 * nested Data record with the business profile. The outer class has getters and setters, while
 * Data is read-only, so its values come only from parsing.
 */
package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

public class UpdateBusinessAPIModel {

    @SerializedName("error")
    private String error;

    /**
     * Code is an int, so a reply without code reads 0.
     */
    @SerializedName("code")
    private int code;
    private String msg;
    private Data data;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }


    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    /**
     * Data is a non-static inner class, so creating one in code needs an enclosing instance, as in
     * outer.new Data().
     */
    public class Data {
        @SerializedName("business_cat_id")
        private String businessCatId;

        @SerializedName("business_cat_name")
        private String businessCatName;

        @SerializedName("business_name")
        private String businessName;

        @SerializedName("city_id")
        private String cityId;

        @SerializedName("business_address")
        private String businessAddress;

        @SerializedName("owner_name")
        private String ownerName;

        @SerializedName("store_url")
        private String storeUrl;

        @SerializedName("email")
        private String email;

        @SerializedName("store_image")
        private String storeImage;

        /**
         * Coordinates are strings and must be parsed to numbers before any numeric use. Each is
         * null when its key is missing.
         */
        @SerializedName("lat")
        private String lat;

        @SerializedName("lng")
        private String lng;

        public String getBusinessCatId() {
            return businessCatId;
        }

        public String getBusinessCatName() {
            return businessCatName;
        }

        public String getBusinessName() {
            return businessName;
        }

        public String getCityId() {
            return cityId;
        }

        public String getBusinessAddress() {
            return businessAddress;
        }

        public String getOwnerName() {
            return ownerName;
        }

        public String getStoreUrl() {
            return storeUrl;
        }

        public String getEmail() {
            return email;
        }

        public String getStoreImage() {
            return storeImage;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }
    }

}
