/*
 * Holds one order row as it arrives in the data list of a return-order search reply, with a getter
 * and setter per field and no other logic. The fields carry no @SerializedName, so under Gson's
 * default naming each JSON key must equal its field name exactly, underscores included. Money,
 * weight and date values stay as text, so callers must parse them and handle null before doing any
 * arithmetic or date comparison.
 */
package com.eldetec.digidukaan.Repository.Models;

public class OrdersReturn {
    /**
     * order_id is a String while order_detail_id further down is an int, so the two identifiers
     * cannot be compared or swapped without converting one of them.
     */
    private String order_id;
    private String order_type;
    private String order_source;
    private String order_source_name;
    private String other_store_business_name;
    private String other_store_url;
    private String reseller_name;
    private String reseller_phone;
    /**
     * Both flags are ints, so a key missing from the JSON leaves 0, which cannot be told apart
     * from an explicit 0.
     */
    private int  is_request;
    private int is_return_received;
    private String shipper_name;

    public String getOrder_source_name() {
        return order_source_name;
    }

    public void setOrder_source_name(String order_source_name) {
        this.order_source_name = order_source_name;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getOrder_source() {
        return order_source;
    }

    public void setOrder_source(String order_source) {
        this.order_source = order_source;
    }

    public String getReseller_outlet_id() {
        return reseller_outlet_id;
    }

    public void setReseller_outlet_id(String reseller_outlet_id) {
        this.reseller_outlet_id = reseller_outlet_id;
    }

    /**
     * This field is declared below its accessors, and Java field order makes no difference to Gson
     * or to the accessors, so it may be moved freely.
     */
    private String reseller_outlet_id;


    public int getOrder_detail_id() {
        return order_detail_id;
    }

    public void setOrder_detail_id(int order_detail_id) {
        this.order_detail_id = order_detail_id;
    }

    /**
     * This is an int, unlike the String order_id, so the JSON value must be numeric. If the key is
     * absent the field stays 0.
     */
    private int order_detail_id;


    public String getGateway_id() {
        return gateway_id;
    }

    public void setGateway_id(String gateway_id) {
        this.gateway_id = gateway_id;
    }

    private String gateway_id;



    /**
     * Returns the raw text, for example "499.00", which a caller must turn into a number with
     * Double.parseDouble. It is null when the key was absent.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getTracking_no() {
        return tracking_no;
    }

    public void setTracking_no(String tracking_no) {
        this.tracking_no = tracking_no;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getPayment_mode() {
        return payment_mode;
    }

    public void setPayment_mode(String payment_mode) {
        this.payment_mode = payment_mode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * status_id and the status text are stored separately, and nothing here keeps the two
     * consistent.
     */
    public int getStatus_id() {
        return status_id;
    }

    public void setStatus_id(int status_id) {
        this.status_id = status_id;
    }

    /**
     * These text fields stay null when their keys are absent, and no format is checked on the way
     * in.
     */
    private String tracking_no;
    private String created_at;
    private String price;
    private String payment_mode;
    private String status;

    public String getBuyer_name() {
        return buyer_name;
    }

    public void setBuyer_name(String buyer_name) {
        this.buyer_name = buyer_name;
    }

    public String getBuyer_number() {
        return buyer_number;
    }

    public void setBuyer_number(String buyer_number) {
        this.buyer_number = buyer_number;
    }

    public String getExternal_reference_no() {
        return external_reference_no;
    }

    public void setExternal_reference_no(String external_reference_no) {
        this.external_reference_no = external_reference_no;
    }

    private int status_id;

    private String buyer_name;
    private String buyer_number;
    private String external_reference_no;
    private String destination;
    private String gateway;

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getShipment_type() {
        return shipment_type;
    }

    public void setShipment_type(String shipment_type) {
        this.shipment_type = shipment_type;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    /**
     * The commission is text like price, so it must be parsed before any sum or comparison.
     */
    public String getReseller_commission() {
        return reseller_commission;
    }

    public void setReseller_commission(String reseller_commission) {
        this.reseller_commission = reseller_commission;
    }

    private String shipment_type;

    private String weight;

    private String reseller_commission;

    public String getOther_store_business_name() {
        return other_store_business_name;
    }

    public void setOther_store_business_name(String other_store_business_name) {
        this.other_store_business_name = other_store_business_name;
    }
    public String getOther_store_url() {
        return other_store_url;
    }

    public void setOther_store_url(String other_store_url) {
        this.other_store_url = other_store_url;
    }
    public String getReseller_name() {
        return reseller_name;
    }

    public void setReseller_name(String reseller_name) {
        this.reseller_name = reseller_name;
    }
    public String getReseller_phone() {
        return reseller_phone;
    }

    public void setReseller_phone(String reseller_phone) {
        this.reseller_phone = reseller_phone;
    }
    /**
     * Returns the stored int without turning it into a boolean, so each caller decides what a
     * nonzero value means.
     */
    public int getIs_request() {
        return is_request;
    }

    public void setIs_request(int is_request) {
        this.is_request = is_request;
    }
    public String getShipper_name() {
        return shipper_name;
    }

    public void setShipper_name(String shipper_name) {
        this.shipper_name = shipper_name;
    }
    /**
     * This is the same raw int handling as getIs_request, with 0 also standing for a missing key.
     */
    public int getIs_return_received() {
        return is_return_received;
    }

    public void setIs_return_received(int is_return_received) {
        this.is_return_received = is_return_received;
    }

}
