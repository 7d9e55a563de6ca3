/*
 * Maps a JSON response listing orders for CSV export. The code and msg fields come from keys of
 * the same name, and the order list sits two levels down, under data and then data again. Gson
 * fills the outer object, builds a DataWrapper for the outer data object and an OrderCsv for each
 * array element; getData then reaches through the wrapper so callers see just the list. OrderCsv
 * keeps most amounts, cheques and ids as strings and only three flags or codes as ints, with a
 * getter and setter for every field.
 */
package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CsvOrderResponse {
    /**
     * No annotation on code and msg, so Gson matches them to keys spelled exactly code and msg.
     * With no setters they are filled only by deserialization, and code reads 0 when the key is
     * absent.
     */
    private int code;
    private String msg;
    /**
     * The outer data key holds an object, not the list itself; this wrapper absorbs that extra
     * level.
     */
    @SerializedName("data")
    private DataWrapper dataWrapper;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Returns the inner list, or null when either level is missing. A body with no data key, or
     * {"data":{}}, gives null, while {"data":{"data":[]}} gives an empty list, so callers must
     * check for null before iterating.
     */
    public List<OrderCsv> getData() {
        if (dataWrapper != null && dataWrapper.data != null) {
            return dataWrapper.data;
        } else {
            return null;
        }
    }

    /**
     * Static, so Gson can create it without an enclosing CsvOrderResponse. Its only field is
     * private but still readable by getData because both live in the same top-level class.
     */
    public static class DataWrapper {
        @SerializedName("data")
        private List<OrderCsv> data;
    }

    /**
     * One order row. Gson builds it through the implicit no-argument constructor, so field
     * initializers run before the JSON values are copied in.
     */
    public static class OrderCsv {
        /**
         * Strings throughout: ids, dates and amounts arrive as whatever text the JSON holds, with
         * no parsing at mapping time. Gson accepts a numeric JSON value into a String field as its
         * text.
         */
        @SerializedName("order_id")
        private String orderId;

        @SerializedName("gateway_id")
        private String gatewayId;

        @SerializedName("created_at")
        private String createdAt;

        @SerializedName("payment_mode")
        private String paymentMode;

        @SerializedName("delivery_charges")
        private String deliveryCharges;

        @SerializedName("other_charges")
        private String otherCharges;

        @SerializedName("weight")
        private String weight;

        @SerializedName("status")
        private String status;

        @SerializedName("buyer_name")
        private String buyerName;

        @SerializedName("buyer_number")
        private String buyerNumber;

        @SerializedName("external_reference_no")
        private String externalReferenceNo;

        @SerializedName("destination")
        private String destination;

        @SerializedName("price")
        private String price;

        @SerializedName("gateway")
        private String gateway;

        @SerializedName("tracking_no")
        private String trackingNo;

        @SerializedName("shipment_type")
        private String shipmentType;

        @SerializedName("payment_terms")
        private String paymentTerms;

        /**
         * The int fields upfront_paid, is_return_received and status_id stay 0 when the key is
         * missing, so a 0 here cannot tell an absent flag from one sent as 0.
         */
        @SerializedName("upfront_paid")
        private int upfrontPaid;

        /**
         * The field name differs from its JSON key is_return_received. Two accessor pairs,
         * getIsReturned/setIsReturned and isReturned/setReturned, read and write this same field,
         * and isReturned returns an int rather than a boolean.
         */
        @SerializedName("is_return_received")
        private int isReturned;

        @SerializedName("upfront_payment")
        private String upfrontPayment;

        /**
         * Unlike its neighbours, this field keeps the snake_case name; the annotation, not the
         * field name, decides the key.
         */
        @SerializedName("reserve_payment")
        private String reserve_payment;

        @SerializedName("pending_charges")
        private String pendingCharges;

        @SerializedName("return_payment")
        private String returnPayment;

        @SerializedName("reverse_payment")
        private String reversePayment;

        /**
         * Cheque fields sit beside each payment field. The class does not tie a cheque to its
         * payment, so setting one leaves the other unchanged.
         */
        @SerializedName("upfront_cheque")
        private String upfrontCheque;

        @SerializedName("second_upfront_cheque")
        private String secondUpfrontCheque;

        @SerializedName("reverse_cheque")
        private String reverseCheque;

        @SerializedName("reserve_cheque")
        private String reserveCheque;

        @SerializedName("pending_charges_cheque")
        private String pendingChargesCheque;

        @SerializedName("status_id")
        private int statusId;

        /**
         * The key is the capitalised Overnight, matching the field; a lower-case overnight key in
         * the JSON would not be picked up.
         */
        @SerializedName("Overnight")
        private String Overnight;

        /**
         * The four reseller amounts start as the string 0, so a response that omits these keys
         * still yields "0" instead of null. A key present with an explicit JSON null replaces the
         * default with null.
         */
        @SerializedName("reseller_delivery_payment")
        private String reseller_delivery_payment = "0";

        @SerializedName("reseller_delivery_cheque")
        private String reseller_delivery_cheque = "0";

        @SerializedName("reseller_return_payment")
        private String reseller_return_payment = "0";

        @SerializedName("reseller_return_cheque")
        private String reseller_return_cheque = "0";

        /**
         * Every getter and setter in OrderCsv reads or writes a single field; none converts, trims
         * or validates the strings.
         */
        public String getWeight() {
            return weight;
        }

        public String getReseller_delivery_payment() {
            return reseller_delivery_payment;
        }

        public void setReseller_delivery_payment(String reseller_delivery_payment) {
            this.reseller_delivery_payment = reseller_delivery_payment;
        }

        public String getReseller_delivery_cheque() {
            return reseller_delivery_cheque;
        }

        public void setReseller_delivery_cheque(String reseller_delivery_cheque) {
            this.reseller_delivery_cheque = reseller_delivery_cheque;
        }

        public String getReseller_return_payment() {
            return reseller_return_payment;
        }

        public void setReseller_return_payment(String reseller_return_payment) {
            this.reseller_return_payment = reseller_return_payment;
        }

        public String getReseller_return_cheque() {
            return reseller_return_cheque;
        }

        public void setReseller_return_cheque(String reseller_return_cheque) {
            this.reseller_return_cheque = reseller_return_cheque;
        }

        public int getIsReturned() {
            return isReturned;
        }

        public void setIsReturned(int isReturned) {
            this.isReturned = isReturned;
        }

        /**
         * Returns the capitalised field directly. setOvernight assigns it without this, which
         * works because the parameter name differs in case.
         */
        public String getOvernight() {
            return Overnight;
        }

        public void setOvernight(String overnight) {
            Overnight = overnight;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getUpfrontPayment() {
            return upfrontPayment;
        }

        public void setUpfrontPayment(String upfrontPayment) {
            this.upfrontPayment = upfrontPayment;
        }

        public String getReserve_payment() {
            return reserve_payment;
        }

        public void setReserve_payment(String reserve_payment) {
            this.reserve_payment = reserve_payment;
        }

        public String getReversePayment() {
            return reversePayment;
        }

        public void setReversePayment(String reversePayment) {
            this.reversePayment = reversePayment;
        }

        public String getReturnPayment() {
            return returnPayment;
        }

        public void setReturnPayment(String returnPayment) {
            this.returnPayment = returnPayment;
        }

        public String getOtherCharges() {
            return otherCharges;
        }

        public void setOtherCharges(String otherCharges) {
            this.otherCharges = otherCharges;
        }

        public String getDeliveryCharges() {
            return deliveryCharges;
        }

        public void setDeliveryCharges(String deliveryCharges) {
            this.deliveryCharges = deliveryCharges;
        }

        public String getPendingCharges() {
            return pendingCharges;
        }

        public void setPendingCharges(String pendingCharges) {
            this.pendingCharges = pendingCharges;
        }

        public String getUpfrontCheque() {
            return upfrontCheque;
        }

        public void setUpfrontCheque(String upfrontCheque) {
            this.upfrontCheque = upfrontCheque;
        }

        public String getSecondUpfrontCheque() {
            return secondUpfrontCheque;
        }

        public void setSecondUpfrontCheque(String secondUpfrontCheque) {
            this.secondUpfrontCheque = secondUpfrontCheque;
        }

        public String getReverseCheque() {
            return reverseCheque;
        }

        public void setReverseCheque(String reverseCheque) {
            this.reverseCheque = reverseCheque;
        }

        public String getReserveCheque() {
            return reserveCheque;
        }

        public void setReserveCheque(String reserveCheque) {
            this.reserveCheque = reserveCheque;
        }

        public String getPendingChargesCheque() {
            return pendingChargesCheque;
        }

        public void setPendingChargesCheque(String pendingChargesCheque) {
            this.pendingChargesCheque = pendingChargesCheque;
        }

        public String getPaymentTerms() {
            return paymentTerms;
        }

        public void setPaymentTerms(String paymentTerms) {
            this.paymentTerms = paymentTerms;
        }

        public int getUpfrontPaid() {
            return upfrontPaid;
        }

        public void setUpfrontPaid(int upfrontPaid) {
            this.upfrontPaid = upfrontPaid;
        }

        public int isReturned() {
            return isReturned;
        }

        public void setReturned(int returned) {
            isReturned = returned;
        }

        public String getGatewayId() {
            return gatewayId;
        }

        /**
         * Price, like the other amounts, comes back as the raw string from the JSON; callers parse
         * it themselves.
         */
        public String getPrice() {
            return price;
        }

        public String getOrderId() {
            return orderId;
        }

        public void setGatewayId(String gatewayId) {
            this.gatewayId = gatewayId;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public void setTrackingNo(String trackingNo) {
            this.trackingNo = trackingNo;
        }

        public void setCreatedAt(String createdAt) {
            this.createdAt = createdAt;
        }

        public void setPaymentMode(String paymentMode) {
            this.paymentMode = paymentMode;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setStatusId(int statusId) {
            this.statusId = statusId;
        }

        public void setBuyerName(String buyerName) {
            this.buyerName = buyerName;
        }

        public void setBuyerNumber(String buyerNumber) {
            this.buyerNumber = buyerNumber;
        }

        public void setExternalReferenceNo(String externalReferenceNo) {
            this.externalReferenceNo = externalReferenceNo;
        }

        public void setDestination(String destination) {
            this.destination = destination;
        }

        public void setGateway(String gateway) {
            this.gateway = gateway;
        }

        public void setShipmentType(String shipmentType) {
            this.shipmentType = shipmentType;
        }

        public String getTrackingNo() {
            return trackingNo;
        }

        public String getCreatedAt() {
            return createdAt;
        }

        public String getPaymentMode() {
            return paymentMode;
        }

        public String getStatus() {
            return status;
        }

        /**
         * Numeric status code alongside the text from getStatus. Both come from separate keys and
         * nothing here keeps them in step.
         */
        public int getStatusId() {
            return statusId;
        }

        public String getBuyerName() {
            return buyerName;
        }

        public String getBuyerNumber() {
            return buyerNumber;
        }

        public String getExternalReferenceNo() {
            return externalReferenceNo;
        }

        public String getDestination() {
            return destination;
        }

        public String getGateway() {
            return gateway;
        }

        public String getShipmentType() {
            return shipmentType;
        }
    }



}
