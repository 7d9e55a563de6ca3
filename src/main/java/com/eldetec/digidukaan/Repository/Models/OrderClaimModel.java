/*
 * Holds one order record read from JSON by Gson. Gson matches each key named in a @SerializedName
 * annotation to the field below it and fills the fields by reflection, not through the setters.
 * The getters and setters only read and write their own field, with no checks or derived values,
 * so nothing here keeps related fields such as prices and totals consistent. OrderData reuses this
 * class as its nested order_detail object.
 */
package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

public class OrderClaimModel {
    /**
     * Numeric fields declared as int or double take 0 when their key is missing. Gson also leaves
     * that 0 in place when the key is present with a JSON null, so 0 cannot be told apart from no
     * value.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("gateway_id")
    private int gatewayId;
    @SerializedName("user_id")
    private int userId;
    @SerializedName("outlet_id")
    private int outletId;
    /**
     * Declared as Integer rather than int, so this is the one numeric field here that keeps a
     * missing key or a JSON null as null. Unboxing getResellerOutletId() into an int in that case
     * throws NullPointerException.
     */
    @SerializedName("reseller_outlet_id")
    private Integer resellerOutletId;
    @SerializedName("orders_transactions_id")
    private int ordersTransactionsId;
    @SerializedName("order_no")
    private String orderNo;
    @SerializedName("tracking_no")
    private String trackingNo;
    /**
     * Money amounts are doubles, so sums built from them can carry binary rounding error. For
     * example, 0.1 + 0.2 yields 0.30000000000000004, not 0.3.
     */
    @SerializedName("total_order_price")
    private double totalOrderPrice;
    @SerializedName("price")
    private double price;
    @SerializedName("cod_price")
    private double codPrice;
    @SerializedName("discount_price")
    private double discountPrice;
    @SerializedName("advance_payment_received")
    private double advancePaymentReceived;
    @SerializedName("reseller_commission")
    private double resellerCommission;
    @SerializedName("extra_charges_name")
    private String extraChargesName;
    @SerializedName("extra_charges")
    private double extraCharges;
    @SerializedName("delivery_fee")
    private double deliveryFee;
    @SerializedName("free_delivery_above")
    private double freeDeliveryAbove;
    @SerializedName("transaction_no")
    private String transactionNo;
    /**
     * The cart is held as one String. A JSON string value is stored as is, but if the key held a
     * JSON array or object, Gson would fail with a JsonSyntaxException instead of filling this
     * field.
     */
    @SerializedName("cart")
    private String cart;
    @SerializedName("gateway_fee")
    private double gatewayFee;
    @SerializedName("delivery_charges")
    private double deliveryCharges;
    /**
     * Unlike deliveryCharges above it, this charge is a String. Gson's string adapter accepts a
     * JSON number here and keeps its text, so 150 arrives as "150" and must be parsed before any
     * arithmetic.
     */
    @SerializedName("advance_delivery_charges")
    private String advanceDeliveryCharges;
    @SerializedName("pieces")
    private int pieces;
    /**
     * Both weights are kept as text in whatever form the JSON gives. A JSON number becomes its
     * digits, so 1.5 arrives as "1.5", and comparing the two weights needs parsing first.
     */
    @SerializedName("merchant_weight")
    private String merchantWeight;
    @SerializedName("courier_weight")
    private String courierWeight;
    /**
     * Status codes are plain ints with no constants or range checks here, so any value the server
     * sends is stored unchanged.
     */
    @SerializedName("status")
    private int status;
    @SerializedName("dokaan_status")
    private int dokaanStatus;
    /**
     * These flags are ints, not booleans. A JSON number such as 0 or 1 fills them, while a JSON
     * true or false makes Gson fail with a JsonSyntaxException.
     */
    @SerializedName("is_settled")
    private int isSettled;
    @SerializedName("is_delivered")
    private int isDelivered;
    @SerializedName("is_received")
    private int isReceived;
    @SerializedName("order_type")
    private int orderType;
    @SerializedName("is_returned_received")
    private int isReturnedReceived;
    /**
     * This key is camelCase while the other keys are snake_case. The annotation must keep exactly
     * this spelling, or the field stays 0.
     */
    @SerializedName("isActive")
    private int isActive;
    @SerializedName("is_request")
    private int isRequest;
    @SerializedName("order_confirmation_request")
    private int orderConfirmationRequest;
    @SerializedName("order_confirmation_status")
    private int orderConfirmationStatus;
    /**
     * Dates are kept as raw strings with no parsing or time zone handling here, so sorting or
     * comparing them is left to callers.
     */
    @SerializedName("order_confirmation_request_date")
    private String orderConfirmationRequestDate;
    @SerializedName("order_confirmation_response_date")
    private String orderConfirmationResponseDate;
    /**
     * The external order id is held as a String, so long ids beyond int range are kept whole.
     */
    @SerializedName("shopify_order_id")
    private String shopifyOrderId;
    @SerializedName("source")
    private String source;
    @SerializedName("created_at")
    private String createdAt;
    @SerializedName("updated_at")
    private String updatedAt;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGatewayId() {
        return gatewayId;
    }

    public void setGatewayId(int gatewayId) {
        this.gatewayId = gatewayId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getOutletId() {
        return outletId;
    }

    public void setOutletId(int outletId) {
        this.outletId = outletId;
    }

    /**
     * May return null, as explained at the field; check before unboxing.
     */
    public Integer getResellerOutletId() {
        return resellerOutletId;
    }

    /**
     * Accepts null, which is also what Gson stores when the key is null or missing.
     */
    public void setResellerOutletId(Integer resellerOutletId) {
        this.resellerOutletId = resellerOutletId;
    }

    public int getOrdersTransactionsId() {
        return ordersTransactionsId;
    }

    public void setOrdersTransactionsId(int ordersTransactionsId) {
        this.ordersTransactionsId = ordersTransactionsId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public String getTrackingNo() {
        return trackingNo;
    }

    public void setTrackingNo(String trackingNo) {
        this.trackingNo = trackingNo;
    }

    /**
     * Returns the total exactly as received. It is not recomputed from price, discountPrice,
     * deliveryFee or extraCharges.
     */
    public double getTotalOrderPrice() {
        return totalOrderPrice;
    }

    public void setTotalOrderPrice(double totalOrderPrice) {
        this.totalOrderPrice = totalOrderPrice;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getCodPrice() {
        return codPrice;
    }

    public void setCodPrice(double codPrice) {
        this.codPrice = codPrice;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    public double getAdvancePaymentReceived() {
        return advancePaymentReceived;
    }

    public void setAdvancePaymentReceived(double advancePaymentReceived) {
        this.advancePaymentReceived = advancePaymentReceived;
    }

    public double getResellerCommission() {
        return resellerCommission;
    }

    public void setResellerCommission(double resellerCommission) {
        this.resellerCommission = resellerCommission;
    }

    public String getExtraChargesName() {
        return extraChargesName;
    }

    public void setExtraChargesName(String extraChargesName) {
        this.extraChargesName = extraChargesName;
    }

    public double getExtraCharges() {
        return extraCharges;
    }

    public void setExtraCharges(double extraCharges) {
        this.extraCharges = extraCharges;
    }

    public double getDeliveryFee() {
        return deliveryFee;
    }

    public void setDeliveryFee(double deliveryFee) {
        this.deliveryFee = deliveryFee;
    }

    public double getFreeDeliveryAbove() {
        return freeDeliveryAbove;
    }

    public void setFreeDeliveryAbove(double freeDeliveryAbove) {
        this.freeDeliveryAbove = freeDeliveryAbove;
    }

    public String getTransactionNo() {
        return transactionNo;
    }

    public void setTransactionNo(String transactionNo) {
        this.transactionNo = transactionNo;
    }

    public String getCart() {
        return cart;
    }

    public void setCart(String cart) {
        this.cart = cart;
    }

    public double getGatewayFee() {
        return gatewayFee;
    }

    public void setGatewayFee(double gatewayFee) {
        this.gatewayFee = gatewayFee;
    }

    public double getDeliveryCharges() {
        return deliveryCharges;
    }

    public void setDeliveryCharges(double deliveryCharges) {
        this.deliveryCharges = deliveryCharges;
    }

    public String getAdvanceDeliveryCharges() {
        return advanceDeliveryCharges;
    }

    public void setAdvanceDeliveryCharges(String advanceDeliveryCharges) {
        this.advanceDeliveryCharges = advanceDeliveryCharges;
    }

    public int getPieces() {
        return pieces;
    }

    public void setPieces(int pieces) {
        this.pieces = pieces;
    }

    public String getMerchantWeight() {
        return merchantWeight;
    }

    public void setMerchantWeight(String merchantWeight) {
        this.merchantWeight = merchantWeight;
    }

    public String getCourierWeight() {
        return courierWeight;
    }

    public void setCourierWeight(String courierWeight) {
        this.courierWeight = courierWeight;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getDokaanStatus() {
        return dokaanStatus;
    }

    public void setDokaanStatus(int dokaanStatus) {
        this.dokaanStatus = dokaanStatus;
    }

    public int getIsSettled() {
        return isSettled;
    }

    public void setIsSettled(int isSettled) {
        this.isSettled = isSettled;
    }

    public int getIsDelivered() {
        return isDelivered;
    }

    public void setIsDelivered(int isDelivered) {
        this.isDelivered = isDelivered;
    }

    public int getIsReceived() {
        return isReceived;
    }

    public void setIsReceived(int isReceived) {
        this.isReceived = isReceived;
    }

    public int getOrderType() {
        return orderType;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public int getIsReturnedReceived() {
        return isReturnedReceived;
    }

    public void setIsReturnedReceived(int isReturnedReceived) {
        this.isReturnedReceived = isReturnedReceived;
    }

    public int getIsActive() {
        return isActive;
    }

    public void setIsActive(int isActive) {
        this.isActive = isActive;
    }

    public int getIsRequest() {
        return isRequest;
    }

    public void setIsRequest(int isRequest) {
        this.isRequest = isRequest;
    }

    public int getOrderConfirmationRequest() {
        return orderConfirmationRequest;
    }

    public void setOrderConfirmationRequest(int orderConfirmationRequest) {
        this.orderConfirmationRequest = orderConfirmationRequest;
    }

    public int getOrderConfirmationStatus() {
        return orderConfirmationStatus;
    }

    public void setOrderConfirmationStatus(int orderConfirmationStatus) {
        this.orderConfirmationStatus = orderConfirmationStatus;
    }

    public String getOrderConfirmationRequestDate() {
        return orderConfirmationRequestDate;
    }

    public void setOrderConfirmationRequestDate(String orderConfirmationRequestDate) {
        this.orderConfirmationRequestDate = orderConfirmationRequestDate;
    }

    public String getOrderConfirmationResponseDate() {
        return orderConfirmationResponseDate;
    }

    public void setOrderConfirmationResponseDate(String orderConfirmationResponseDate) {
        this.orderConfirmationResponseDate = orderConfirmationResponseDate;
    }

    public String getShopifyOrderId() {
        return shopifyOrderId;
    }

    public void setShopifyOrderId(String shopifyOrderId) {
        this.shopifyOrderId = shopifyOrderId;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
}
