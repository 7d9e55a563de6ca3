package com.eldetec.digidukaan.Repository.Models;

import com.eldetec.digidukaan.AccessManagement.RolesNew;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model for the business details response with the same code, msg and data envelope as the
 * other models. Setters let the object be changed in code after parsing.
 */
public class GetBusinessDetailsApiModel {

    @SerializedName("code")
    private int code;

    @SerializedName("msg")
    private String msg;

    @SerializedName("data")
    private BusinessData data;

    /**
     * Gets code.
     *
     * @return the code
     */
    public int getCode() { return code; }

    public void setCode(int code){ this.code = code; }

    /**
     * Gets msg.
     *
     * @return the msg
     */
    public String getMsg() {return msg;}

    public void setMsg(String msg) {this.msg = msg;}

    /**
     * Gets data.
     *
     * @return the data
     */
    public BusinessData getData() { return data; }

    public void setData(BusinessData data)
    {
        this.data = data;
    }


    /**
     * The type Business data.
     */
    public class BusinessData{
        /**
         * Filled from "merchant_deleted_request_at" and kept as raw text; null when the key is
         * absent.
         */
        @SerializedName("merchant_deleted_request_at")
        private String deletedAt;

        /**
         * Gets deleted at.
         *
         * @return the deleted at
         */
        public String getDeletedAt() {
            return deletedAt;
        }

        /**
         * Sets deleted at.
         *
         * @param deletedAt the deleted at
         */
        public void setDeletedAt(String deletedAt) {
            this.deletedAt = deletedAt;
        }

        /**
         * Filled from "total_store_views", so getTotalStoreSale returns a view count despite its
         * name.
         */
        @SerializedName("total_store_views")
        private int totalStoreSale;

        /**
         * The int totals default to 0 when a key is missing, so an omitted total cannot be told
         * apart from a real zero.
         */
        @SerializedName("total_sale")
        private int totalSale;

        @SerializedName("total_orders")
        private int totalOrder;

        /**
         * Gets total order.
         *
         * @return the total order
         */
        public int getTotalOrder() {
            return totalOrder;
        }

        /**
         * Sets total order.
         *
         * @param totalOrder the total order
         */
        public void setTotalOrder(int totalOrder) {
            this.totalOrder = totalOrder;
        }

        /**
         * Gets total sale.
         *
         * @return the total sale
         */
        public int getTotalSale() {
            return totalSale;
        }

        /**
         * Sets total sale.
         *
         * @param totalSale the total sale
         */
        public void setTotalSale(int totalSale) {
            this.totalSale = totalSale;
        }

        /**
         * Gets total store sale.
         *
         * @return the total store sale
         */
        public int getTotalStoreSale() {
            return totalStoreSale;
        }

        /**
         * Sets total store sale.
         *
         * @param totalStoreSale the total store sale
         */
        public void setTotalStoreSale(int totalStoreSale) {
            this.totalStoreSale = totalStoreSale;
        }

        @SerializedName("total_product_views")
        private int totalProductView;

        /**
         * Gets total product view.
         *
         * @return the total product view
         */
        public int getTotalProductView() {
            return totalProductView;
        }

        /**
         * Sets total product view.
         *
         * @param totalProductView the total product view
         */
        public void setTotalProductView(int totalProductView) {
            this.totalProductView = totalProductView;
        }

        @SerializedName("business_cat_name")
        private String businessCatName;

        /**
         * businessCatName and businessCatId come from separate keys, and nothing here keeps them
         * consistent when only one setter is called.
         */
        @SerializedName("business_cat_id")
        private int businessCatId;

        /**
         * Gets business cat id.
         *
         * @return the business cat id
         */
        public int getBusinessCatId() {
            return businessCatId;
        }

        /**
         * Sets business cat id.
         *
         * @param businessCatId the business cat id
         */
        public void setBusinessCatId(int businessCatId) {
            this.businessCatId = businessCatId;
        }

        /**
         * Gets business cat name.
         *
         * @return the business cat name
         */
        public String getBusinessCatName() {
            return businessCatName;
        }

        /**
         * Sets business cat name.
         *
         * @param businessCatName the business cat name
         */
        public void setBusinessCatName(String businessCatName) {
            this.businessCatName = businessCatName;
        }

        @SerializedName("bdm_name")
        private String bdmName;


        /**
         * The key is "bdm_number" but the field and accessors are spelled bdn; search for both
         * spellings when tracing this value.
         */
        @SerializedName("bdm_number")
        private String bdnNumber;

        /**
         * Gets bdn number.
         *
         * @return the bdn number
         */
        public String getBdnNumber() {
            return bdnNumber;
        }

        /**
         * Sets bdn number.
         *
         * @param bdnNumber the bdn number
         */
        public void setBdnNumber(String bdnNumber) {
            this.bdnNumber = bdnNumber;
        }

        /**
         * Gets cs name.
         *
         * @return the cs name
         */
        public String getCsName() {
            return csName;
        }

        /**
         * Sets cs name.
         *
         * @param csName the cs name
         */
        public void setCsName(String csName) {
            this.csName = csName;
        }

        /**
         * Gets cs number.
         *
         * @return the cs number
         */
        public String getCsNumber() {
            return csNumber;
        }

        /**
         * Sets cs number.
         *
         * @param csNumber the cs number
         */
        public void setCsNumber(String csNumber) {
            this.csNumber = csNumber;
        }

        /**
         * Declared after their accessors; Gson matches by the annotated key, so field order has no
         * effect.
         */
        @SerializedName("cs_name")
        private String csName;

        @SerializedName("cs_number")
        private String csNumber;

        @SerializedName("store_url")
        private String storeUrl;

        @SerializedName("owner_name")
        private String ownerName;

        @SerializedName("business_email")
        private String businessEmail;

        @SerializedName("parent_number")
        private String parentNumber;

        /**
         * Filled from "sub_user". Like parentNumber it is a String, so leading zeros or symbols in
         * the value are kept as sent.
         */
        @SerializedName("sub_user")
        private String subUserNumber;

        public ArrayList<RolesNew> getNewRolelist() {
            return newRolelist;
        }

        public void setNewRolelist(ArrayList<RolesNew> newRolelist) {
            this.newRolelist = newRolelist;
        }

        /**
         * Gson builds an ArrayList of RolesNew from the "roles" array, or leaves null when the key
         * is absent.
         */
        @SerializedName("roles")
        private ArrayList<RolesNew> newRolelist;

        public String getParentNumber() {
            return parentNumber;
        }

        public void setParentNumber(String parentNumber) {
            this.parentNumber = parentNumber;
        }

        public String getSubUserNumber() {
            return subUserNumber;
        }

        public void setSubUserNumber(String subUserNumber) {
            this.subUserNumber = subUserNumber;
        }

        /**
         * A String, unlike int flags such as isShowPayment, so checks on it must compare text
         * rather than numbers.
         */
        @SerializedName("is_email_verified")
        private String isEmailVerified;

        public String getIsEmailVerified() {
            return isEmailVerified;
        }

        public void setIsEmailVerified(String isEmailVerified) {
            this.isEmailVerified = isEmailVerified;
        }

        /**
         * Gets bdm name.
         *
         * @return the bdm name
         */
        public String getBdmName() {
            return bdmName;
        }

        /**
         * Sets bdm name.
         *
         * @param bdmName the bdm name
         */
        public void setBdmName(String bdmName) {
            this.bdmName = bdmName;
        }

        /**
         * The int flags that follow default to 0 when their key is missing.
         */
        @SerializedName("is_show_payment")
        private int isShowPayment;

        /**
         * Gets is show payment.
         *
         * @return the is show payment
         */
        public int getIsShowPayment() {
            return isShowPayment;
        }

        /**
         * Sets is show payment.
         *
         * @param isShowPayment the is show payment
         */
        public void setIsShowPayment(int isShowPayment) {
            this.isShowPayment = isShowPayment;
        }

        @SerializedName("is_online_payment")
        private int isOnlinePayment;

        /**
         * Gets is online payment.
         *
         * @return the is online payment
         */
        public int getIsOnlinePayment() {
            return isOnlinePayment;
        }

        /**
         * Sets is online payment.
         *
         * @param isOnlinePayment the is online payment
         */
        public void setIsOnlinePayment(int isOnlinePayment) {
            this.isOnlinePayment = isOnlinePayment;
        }

        /**
         * This key is camelCase "isWhatsapp", unlike the snake_case keys around it; the match is
         * case-sensitive.
         */
        @SerializedName("isWhatsapp")
        private int isWhatsapp;

        /**
         * Gets is whatsapp.
         *
         * @return the is whatsapp
         */
        public int getIsWhatsapp() {
            return isWhatsapp;
        }

        /**
         * Sets is whatsapp.
         *
         * @param isWhatsapp the is whatsapp
         */
        public void setIsWhatsapp(int isWhatsapp) {
            this.isWhatsapp = isWhatsapp;
        }

        @SerializedName("merchant_type")
        private int merchantType;

        /**
         * Gets merchant type.
         *
         * @return the merchant type
         */
        public int getMerchantType() {
            return merchantType;
        }

        /**
         * Sets merchant type.
         *
         * @param merchantType the merchant type
         */
        public void setMerchantType(int merchantType) {
            this.merchantType = merchantType;
        }

        @SerializedName("merchant_status")
        private int merchantStatus;

        /**
         * Gets merchant status.
         *
         * @return the merchant status
         */
        public int getMerchantStatus() {
            return merchantStatus;
        }

        /**
         * Sets merchant status.
         *
         * @param merchantStatus the merchant status
         */
        public void setMerchantStatus(int merchantStatus) {
            this.merchantStatus = merchantStatus;
        }

        /**
         * Delivery amounts arrive as strings; callers must parse them and handle null or
         * non-numeric text.
         */
        @SerializedName("delivery_charges")
        private String deliveryCharges;

        /**
         * Gets delivery charges.
         *
         * @return the delivery charges
         */
        public String getDeliveryCharges() {
            return deliveryCharges;
        }

        /**
         * Sets delivery charges.
         *
         * @param deliveryCharges the delivery charges
         */
        public void setDeliveryCharges(String deliveryCharges) {
            this.deliveryCharges = deliveryCharges;
        }

        @SerializedName("free_delivery_above")
        private String freeDeliveryAbove;

        /**
         * Gets free delivery above.
         *
         * @return the free delivery above
         */
        public String getFreeDeliveryAbove() {
            return freeDeliveryAbove;
        }

        /**
         * Sets free delivery above.
         *
         * @param freeDeliveryAbove the free delivery above
         */
        public void setFreeDeliveryAbove(String freeDeliveryAbove) {
            this.freeDeliveryAbove = freeDeliveryAbove;
        }

        @SerializedName("extra_charges_name")
        private String extraChargesName;


        /**
         * Gets extra charges name.
         *
         * @return the extra charges name
         */
        public String getExtraChargesName() {
            return extraChargesName;
        }

        /**
         * Sets extra charges name.
         *
         * @param extraChargesName the extra charges name
         */
        public void setExtraChargesName(String extraChargesName) {
            this.extraChargesName = extraChargesName;
        }

        /**
         * Held as an int, so only whole percentages fit here.
         */
        @SerializedName("extra_charges_percentage")
        private int extraChargesPercentage;

        /**
         * Gets extra charges percentage.
         *
         * @return the extra charges percentage
         */
        public int getExtraChargesPercentage() {
            return extraChargesPercentage;
        }

        /**
         * Sets extra charges percentage.
         *
         * @param extraChargesPercentage the extra charges percentage
         */
        public void setExtraChargesPercentage(int extraChargesPercentage) {
            this.extraChargesPercentage = extraChargesPercentage;
        }

        /**
         * Coordinates are kept as strings and must be converted before any arithmetic.
         */
        @SerializedName("lat")
        private String lat;

        /**
         * Gets lat.
         *
         * @return the lat
         */
        public String getLat() {
            return lat;
        }

        /**
         * Sets lat.
         *
         * @param lat the lat
         */
        public void setLat(String lat) {
            this.lat = lat;
        }

        /**
         * Gets lng.
         *
         * @return the lng
         */
        public String getLng() {
            return lng;
        }

        /**
         * Sets lng.
         *
         * @param lng the lng
         */
        public void setLng(String lng) {
            this.lng = lng;
        }

        @SerializedName("lng")
        private String lng;

        @SerializedName("is_deleted")
        private int isDeleted;

        /**
         * Gets is deleted.
         *
         * @return the is deleted
         */
        public int getIsDeleted() {
            return isDeleted;
        }

        /**
         * Sets is deleted.
         *
         * @param isDeleted the is deleted
         */
        public void setIsDeleted(int isDeleted) {
            this.isDeleted = isDeleted;
        }

        @SerializedName("store_image")
        private String storeImage;


        /**
         * Filled from "isPassword"; it is a String holding whatever text the server sends under
         * that key, not an int flag like its neighbours.
         */
        @SerializedName("isPassword")
        private String password;

        /**
         * online is an int flag and onlineAfter raw text; nothing here ties the two values
         * together.
         */
        @SerializedName("online")
        private int online;

        @SerializedName("online_after")
        private String onlineAfter;

        /**
         * Gets online.
         *
         * @return the online
         */
        public int getOnline() {
            return online;
        }

        /**
         * Sets online.
         *
         * @param online the online
         */
        public void setOnline(int online) {
            this.online = online;
        }

        /**
         * Gets online after.
         *
         * @return the online after
         */
        public String getOnlineAfter() {
            return onlineAfter;
        }

        /**
         * Sets online after.
         *
         * @param onlineAfter the online after
         */
        public void setOnlineAfter(String onlineAfter) {
            this.onlineAfter = onlineAfter;
        }

        /**
         * Gets password.
         *
         * @return the password
         */
        public String getPassword() {
            return password;
        }

        /**
         * Sets password.
         *
         * @param password the password
         */
        public void setPassword(String password) {
            this.password = password;
        }

        @SerializedName("business_address")
        private String businessAddress;

        /**
         * Unlike the int ids elsewhere in this model, cityId is a String.
         */
        @SerializedName("city_id")
        private String cityId;

        @SerializedName("business_name")
        private String businessName;

        /**
         * Gets store image.
         *
         * @return the store image
         */
        public String getStoreImage() {
            return storeImage;
        }

        /**
         * Sets store image.
         *
         * @param storeImage the store image
         */
        public void setStoreImage(String storeImage) {
            this.storeImage = storeImage;
        }

        /**
         * Gets store url.
         *
         * @return the store url
         */
        public String getStoreUrl() {
            return storeUrl;
        }

        /**
         * Sets store url.
         *
         * @param storeUrl the store url
         */
        public void setStoreUrl(String storeUrl) {
            this.storeUrl = storeUrl;
        }

        /**
         * Gets owner name.
         *
         * @return the owner name
         */
        public String getOwnerName() {
            return ownerName;
        }

        /**
         * Sets owner name.
         *
         * @param ownerName the owner name
         */
        public void setOwnerName(String ownerName) {
            this.ownerName = ownerName;
        }

        /**
         * Gets business email.
         *
         * @return the business email
         */
        public String getBusinessEmail() {
            return businessEmail;
        }

        /**
         * Sets business email.
         *
         * @param businessEmail the business email
         */
        public void setBusinessEmail(String businessEmail) {
            this.businessEmail = businessEmail;
        }

        /**
         * Gets business address.
         *
         * @return the business address
         */
        public String getBusinessAddress() {
            return businessAddress;
        }

        /**
         * Sets business address.
         *
         * @param businessAddress the business address
         */
        public void setBusinessAddress(String businessAddress) {
            this.businessAddress = businessAddress;
        }

        /**
         * Gets city id.
         *
         * @return the city id
         */
        public String getCityId() {
            return cityId;
        }

        /**
         * Sets city id.
         *
         * @param cityId the city id
         */
        public void setCityId(String cityId) {
            this.cityId = cityId;
        }

        /**
         * Gets business name.
         *
         * @return the business name
         */
        public String getBusinessName() {
            return businessName;
        }

        /**
         * Sets business name.
         *
         * @param businessName the business name
         */
        public void setBusinessName(String businessName) {
            this.businessName = businessName;
        }
    }
}
