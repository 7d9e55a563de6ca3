/*
 * Holds one collection record as plain fields, each with a getter and setter that store and return
 * the value unchanged. Every amount, date and identifier is held as a String, so callers must
 * parse them before doing any arithmetic or date comparison. The only numeric field is is_settled,
 * an int that stays 0 until it is set. Nothing is validated or derived here, and any String field
 * that is never set stays null.
 */
package com.eldetec.digidukaan.Lms.Model;

public class LmsCollectionModel {
    private String order_id;


    private String tracking_no;
    private String created_at;
    private String payment_mode;
    private String status;
    private String order_status;
    private String courier_status;
    private String gateway_id;
    private String external_reference_no;
    /**
     * Price, weight and the charge and total fields below are text, not numbers, so they sort and
     * compare as strings, not as numeric amounts.
     */
    private String price;
    private String weight;
    private String status_date;

    private String delivery_charges;
    private String other_charges;
    private String total_net;
    private String cheque_no;
    /**
     * The only primitive field, so it reads as 0 rather than null when it has not been set.
     */
    private int is_settled;
    /**
     * Both upfront fields are Strings like the other amounts, with no check that the percentage
     * and the payment agree.
     */
    private String up_front_percentage;
    private String upfront_payment;
    private String pending_charges;

    public String getGateway_id() {
        return gateway_id;
    }

    public void setGateway_id(String gateway_id) {
        this.gateway_id = gateway_id;
    }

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

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getCourier_status() {
        return courier_status;
    }

    public void setCourier_status(String courier_status) {
        this.courier_status = courier_status;
    }

    public String getExternal_reference_no() {
        return external_reference_no;
    }

    public void setExternal_reference_no(String external_reference_no) {
        this.external_reference_no = external_reference_no;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getDelivery_charges() {
        return delivery_charges;
    }

    public void setDelivery_charges(String delivery_charges) {
        this.delivery_charges = delivery_charges;
    }

    public String getOther_charges() {
        return other_charges;
    }

    public void setOther_charges(String other_charges) {
        this.other_charges = other_charges;
    }

    public String getCheque_no() {
        return cheque_no;
    }

    public void setCheque_no(String cheque_no) {
        this.cheque_no = cheque_no;
    }

    public int getIs_settled() {
        return is_settled;
    }

    public void setIs_settled(int is_settled) {
        this.is_settled = is_settled;
    }

    public String getUp_front_percentage() {
        return up_front_percentage;
    }

    public void setUp_front_percentage(String up_front_percentage) {
        this.up_front_percentage = up_front_percentage;
    }
    public String getUpfront_payment() {
        return upfront_payment;
    }

    public void setUpfront_payment(String upfront_payment) {
        this.upfront_payment = upfront_payment;
    }


    public String getPending_charges() {
        return pending_charges;
    }

    public void setPending_charges(String pending_charges) {
        this.pending_charges = pending_charges;
    }


    public String getTotal_net() {
        return total_net;
    }

    public void setTotal_net(String total_net) {
        this.total_net = total_net;
    }


    public String getStatus_date() {
        return status_date;
    }

    public void setStatus_date(String status_date) {
        this.status_date = status_date;
    }
}
