/*
 * Carries one order's details as a plain mutable holder: most values, amounts and dates included,
 * are Strings, and four are booleans. Callers fill it through setters and read it back through
 * getters. Nothing converts, validates or derives one field from another, so the balance is never
 * recomputed from price and paid. The fields have package access, so classes in the same package
 * can read or write them directly, bypassing the accessors. Two fields are reachable through two
 * accessor pairs that share storage, so a write through either pair is visible through both.
 */
package com.eldetec.digidukaan.model;

public class ChequeOrderModel {

    /**
     * Each of these starts as null, since no constructor or initializer assigns them; a getter
     * called before its setter returns null, so callers that parse or compare a value must handle
     * that case.
     */
    String order_no,price,delivery_charges,other_charges,cheque_payable,paid,balance, balance_color,payment_mode,order_status,courier_status,status,cheque_no,
            reverse_transaction_id,settlement_date,order_date;
    /**
     * These initializers only restate Java's default for boolean fields, so removing them would
     * not change behavior.
     */
    boolean isChecked = false,isResellerOrder = false,isFromReseller = false;
    /**
     * storeUrl and storeNam start as empty strings rather than null, so their getters return a
     * non-null value until a caller sets null; shipment_type, declared between them, has no
     * initializer and starts as null.
     */
    String storeUrl="",shipment_type,storeNam="";
    String pending_charges,tracking_no,external_reference_no;
    /**
     * Percentages, totals and payments here are strings too, so a caller doing arithmetic must
     * parse them itself, and a null or unparsable value fails in that caller, not here.
     */
    String total_pending_charges_amount,total_order_price_count,reverse_charges_settled_id,reserve_payment_settled_trans_id,up_front_percentage,upfront_payment,
            reserve_payment,return_adjusted,gateway,confirmation_status,orderConfirmationRequestDate,orderConfirmationResponseDate,resellerName;

    /**
     * Starts false, and is shared by the getIsReceived/setIsReceived pair and the
     * isReceived/setReceived pair.
     */
    boolean isReceived;

    String weight;


    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * getIsReceived and isReceived return the same field, so the two always agree.
     */
    public boolean getIsReceived() {
        return isReceived;
    }

    /**
     * setIsReceived and setReceived write the same field, so whichever ran last decides what both
     * getters return.
     */
    public void setIsReceived(boolean received) {
        isReceived = received;
    }

    public String getResellerName() {
        return resellerName;
    }

    public void setResellerName(String resellerName) {
        this.resellerName = resellerName;
    }

    public String getOrderConfirmationResponseDate() {
        return orderConfirmationResponseDate;
    }

    public void setOrderConfirmationResponseDate(String orderConfirmationResponseDate) {
        this.orderConfirmationResponseDate = orderConfirmationResponseDate;
    }

    public boolean isReceived() {
        return isReceived;
    }

    public void setReceived(boolean received) {
        isReceived = received;
    }

    public String getOrderConfirmationRequestDate() {
        return orderConfirmationRequestDate;
    }

    public void setOrderConfirmationRequestDate(String orderConfirmationRequestDate) {
        this.orderConfirmationRequestDate = orderConfirmationRequestDate;
    }

    public String getConfirmation_status() {
        return confirmation_status;
    }

    public void setConfirmation_status(String confirmation_status) {
        this.confirmation_status = confirmation_status;
    }

    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    public String getReturn_adjusted() {
        return return_adjusted;
    }

    public void setReturn_adjusted(String return_adjusted) {
        this.return_adjusted = return_adjusted;
    }

    public String getReserve_payment() {
        return reserve_payment;
    }

    public void setReserve_payment(String reserve_payment) {
        this.reserve_payment = reserve_payment;
    }

    public String getUpfront_payment() {
        return upfront_payment;
    }

    public void setUpfront_payment(String upfront_payment) {
        this.upfront_payment = upfront_payment;
    }

    public String getUp_front_percentage() {
        return up_front_percentage;
    }

    public void setUp_front_percentage(String up_front_percentage) {
        this.up_front_percentage = up_front_percentage;
    }

    public String getReserve_payment_settled_trans_id() {
        return reserve_payment_settled_trans_id;
    }

    public void setReserve_payment_settled_trans_id(String reserve_payment_settled_trans_id) {
        this.reserve_payment_settled_trans_id = reserve_payment_settled_trans_id;
    }

    public String getReverse_charges_settled_id() {
        return reverse_charges_settled_id;
    }

    public void setReverse_charges_settled_id(String reverse_charges_settled_id) {
        this.reverse_charges_settled_id = reverse_charges_settled_id;
    }

    public String getTotal_order_price_count() {
        return total_order_price_count;
    }

    public void setTotal_order_price_count(String total_order_price_count) {
        this.total_order_price_count = total_order_price_count;
    }

    public String getTotal_pending_charges_amount() {
        return total_pending_charges_amount;
    }

    public void setTotal_pending_charges_amount(String total_pending_charges_amount) {
        this.total_pending_charges_amount = total_pending_charges_amount;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getTracking_no() {
        return tracking_no;
    }

    public void setTracking_no(String tracking_no) {
        this.tracking_no = tracking_no;
    }

    public String getExternal_reference_no() {
        return external_reference_no;
    }

    public void setExternal_reference_no(String external_reference_no) {
        this.external_reference_no = external_reference_no;
    }

    public String getPending_charges() {
        return pending_charges;
    }

    public void setPending_charges(String pending_charges) {
        this.pending_charges = pending_charges;
    }

    /**
     * getShipmentType and getShipment_type both return shipment_type, so a value set through
     * setShipmentType is also what getShipment_type returns, and the reverse.
     */
    public String getShipmentType() {
        return shipment_type;
    }

    public void setShipmentType(String shipment_type) {
        this.shipment_type = shipment_type;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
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

    public String getCheque_payable() {
        return cheque_payable;
    }

    public void setCheque_payable(String cheque_payable) {
        this.cheque_payable = cheque_payable;
    }

    public String getPaid() {
        return paid;
    }

    public void setPaid(String paid) {
        this.paid = paid;
    }

    /**
     * The balance is stored as given and is not derived from price, paid or the charges, so it can
     * disagree with them if a caller sets them inconsistently.
     */
    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    /**
     * Kept separately from balance; changing the balance does not update this value.
     */
    public String getBalance_color() {
        return balance_color;
    }

    public void setBalance_color(String balance_color) {
        this.balance_color = balance_color;
    }

    public String getPayment_mode() {
        return payment_mode;
    }

    public void setPayment_mode(String payment_mode) {
        this.payment_mode = payment_mode;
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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCheque_no() {
        return cheque_no;
    }

    public void setCheque_no(String cheque_no) {
        this.cheque_no = cheque_no;
    }

    public String getReverse_transaction_id() {
        return reverse_transaction_id;
    }

    public void setReverse_transaction_id(String reverse_transaction_id) {
        this.reverse_transaction_id = reverse_transaction_id;
    }

    public String getSettlement_date() {
        return settlement_date;
    }

    public void setSettlement_date(String settlement_date) {
        this.settlement_date = settlement_date;
    }

    public String getOrder_date() {
        return order_date;
    }

    public void setOrder_date(String order_date) {
        this.order_date = order_date;
    }

    /**
     * isResellerOrder and isFromReseller are independent flags; setting one never changes the
     * other.
     */
    public boolean isResellerOrder() {
        return isResellerOrder;
    }

    public void setResellerOrder(boolean resellerOrder) {
        isResellerOrder = resellerOrder;
    }

    public boolean isFromReseller() {
        return isFromReseller;
    }

    public void setFromReseller(boolean fromReseller) {
        isFromReseller = fromReseller;
    }

    /**
     * Returns the empty string for a new instance, because of the field's initializer, unless
     * setStoreUrl has been called.
     */
    public String getStoreUrl() {
        return storeUrl;
    }

    public void setStoreUrl(String storeUrl) {
        this.storeUrl = storeUrl;
    }

    public String getShipment_type() {
        return shipment_type;
    }

    /**
     * Writes the same field as setShipmentType, so the last of the two setters to run decides what
     * both getters return.
     */
    public void setShipment_type(String shipment_type) {
        this.shipment_type = shipment_type;
    }

    /**
     * Like storeUrl, this starts as the empty string rather than null, and stays so until a setter
     * replaces it.
     */
    public String getStoreNam() {
        return storeNam;
    }

    public void setStoreNam(String storeNam) {
        this.storeNam = storeNam;
    }
}
