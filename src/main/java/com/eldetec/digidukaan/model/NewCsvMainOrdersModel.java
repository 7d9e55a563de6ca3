/*
 * Carries one order row, filled either field by field through the setters or, for paid orders, by
 * fromPaidOrder from a JSON object. The factory copies twelve keys and leaves every other field at
 * its initial value: null for the strings and false for isReturned. Code that reads a row built
 * that way must therefore expect nulls in the remaining columns. The fields have package access,
 * so classes in this package can bypass the accessors. isReturned is reached through two getter
 * names and two setter names over one field.
 */
package com.eldetec.digidukaan.model;

import org.json.JSONObject;

/**
 * Holds one order row with every value, amounts included, as a string. Nothing here validates or
 * derives one field from another, so callers convert values before doing arithmetic.
 */
public class NewCsvMainOrdersModel {

    /**
     * Of this group, fromPaidOrder fills only external_reference_no and weight, so the buyer,
     * label, shipper-advice and reseller values stay null on a row built from JSON.
     */
    String buyer_name,buyer_number,label_link,external_reference_no,filter_date,shipper_advice,
            shipper_advice_return_confirm,shipper_advice_remarks,reseller_delivery_payment,reseller_delivery_cheque,weight;

    /**
     * Only shipment_type here is filled by fromPaidOrder; the two link fields and destination stay
     * null unless set separately.
     */
    String load_sheet_link,bulk_label_link,shipment_type,destination;
    /**
     * gateway and gateway_id are separate fields: fromPaidOrder reads the JSON key gateway_id but
     * stores it through setGateway, so on such a row getGateway returns that value and
     * getGateway_id returns null.
     */
    String cheque_no,invoice_number,is_settled,status_date,paid,tracking_status,price,order_id,tracking_no,created_at,
            items,order_status,reseller_return_cheque,reseller_return_payment,courier_status,gateway,gateway_id,
            payment_mode,status;
    /**
     * From this group fromPaidOrder fills only delivery_charges and other_charges, so sums over a
     * factory-built row must handle nulls in the other fields before parsing.
     */
    String upfront_payment,reserve_payment,return_payment,reverse_payment,other_charges,delivery_charges,pending_charges,
            upfront_cheque,upfront_paid,second_upfront_cheque,reverse_cheque,reserve_cheque,pending_charges_cheque,
            payment_terms;

    /**
     * Starts false and fromPaidOrder never sets it, so a factory-built row reports not returned
     * until a setter changes it.
     */
    boolean isReturned;

    /**
     * getIsReturned and isReturned read this one field, so the two always agree.
     */
    public boolean getIsReturned() {
        return isReturned;
    }

    /**
     * setIsReturned and setReturned both write the field, and the last call through either decides
     * the value.
     */
    public void setIsReturned(boolean returned) {
        isReturned = returned;
    }

    /**
     * Returns null on a row built by fromPaidOrder, because the factory routes the gateway_id key
     * into gateway instead.
     */
    public String getGateway_id() {
        return gateway_id;
    }

    public void setGateway_id(String gateway_id) {
        this.gateway_id = gateway_id;
    }

    /**
     * Returns the price as stored; a JSON number such as 1250 reaches here as the text 1250
     * through optString, so any parsing happens in the caller.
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

    public String getItems() {
        return items;
    }

    public void setItems(String items) {
        this.items = items;
    }

    public String getPayment_mode() {
        return payment_mode;
    }

    public void setPayment_mode(String payment_mode) {
        this.payment_mode = payment_mode;
    }

    /**
     * status, order_status, courier_status and tracking_status are four unlinked fields; of these,
     * fromPaidOrder fills only courier_status.
     */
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

    public String getBuyer_name() {
        return buyer_name;
    }

    public void setBuyer_name(String buyer_name) {
        this.buyer_name = buyer_name;
    }

    public String getLabel_link() {
        return label_link;
    }

    public void setLabel_link(String label_link) {
        this.label_link = label_link;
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

    public String getFilter_date() {
        return filter_date;
    }

    public void setFilter_date(String filter_date) {
        this.filter_date = filter_date;
    }

    public String getShipper_advice() {
        return shipper_advice;
    }

    public void setShipper_advice(String shipper_advice) {
        this.shipper_advice = shipper_advice;
    }

    public String getShipper_advice_return_confirm() {
        return shipper_advice_return_confirm;
    }

    public void setShipper_advice_return_confirm(String shipper_advice_return_confirm) {
        this.shipper_advice_return_confirm = shipper_advice_return_confirm;
    }

    public String getShipper_advice_remarks() {
        return shipper_advice_remarks;
    }

    public void setShipper_advice_remarks(String shipper_advice_remarks) {
        this.shipper_advice_remarks = shipper_advice_remarks;
    }

    public String getReseller_delivery_payment() {
        return reseller_delivery_payment;
    }

    public void setReseller_delivery_payment(String reseller_delivery_payment) {
        this.reseller_delivery_payment = reseller_delivery_payment;
    }

    public boolean isReturned() {
        return isReturned;
    }

    public void setReturned(boolean returned) {
        isReturned = returned;
    }

    public String getReseller_return_cheque() {
        return reseller_return_cheque;
    }

    public void setReseller_return_cheque(String reseller_return_cheque) {
        this.reseller_return_cheque = reseller_return_cheque;
    }

    public String getReseller_return_payment() {
        return reseller_return_payment;
    }

    public void setReseller_return_payment(String reseller_return_payment) {
        this.reseller_return_payment = reseller_return_payment;
    }

    public String getReseller_delivery_cheque() {
        return reseller_delivery_cheque;
    }

    public void setReseller_delivery_cheque(String reseller_delivery_cheque) {
        this.reseller_delivery_cheque = reseller_delivery_cheque;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getLoad_sheet_link() {
        return load_sheet_link;
    }

    public void setLoad_sheet_link(String load_sheet_link) {
        this.load_sheet_link = load_sheet_link;
    }

    public String getBulk_label_link() {
        return bulk_label_link;
    }

    public void setBulk_label_link(String bulk_label_link) {
        this.bulk_label_link = bulk_label_link;
    }

    public String getShipment_type() {
        return shipment_type;
    }

    public void setShipment_type(String shipment_type) {
        this.shipment_type = shipment_type;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getCheque_no() {
        return cheque_no;
    }

    public void setCheque_no(String cheque_no) {
        this.cheque_no = cheque_no;
    }

    public String getInvoice_number() {
        return invoice_number;
    }

    public void setInvoice_number(String invoice_number) {
        this.invoice_number = invoice_number;
    }

    /**
     * Holds text, not a boolean, so a caller must interpret its contents itself; nothing here
     * turns it into true or false.
     */
    public String getIs_settled() {
        return is_settled;
    }

    public void setIs_settled(String is_settled) {
        this.is_settled = is_settled;
    }

    public String getStatus_date() {
        return status_date;
    }

    public void setStatus_date(String status_date) {
        this.status_date = status_date;
    }

    public String getPaid() {
        return paid;
    }

    public void setPaid(String paid) {
        this.paid = paid;
    }

    public String getTracking_status() {
        return tracking_status;
    }

    public void setTracking_status(String tracking_status) {
        this.tracking_status = tracking_status;
    }

    /**
     * None of the upfront, reserve or reverse values is filled by fromPaidOrder, so these getters
     * return null on a factory-built row unless set afterwards.
     */
    public String getUpfront_payment() {
        return upfront_payment;
    }

    public void setUpfront_payment(String upfront_payment) {
        this.upfront_payment = upfront_payment;
    }

    public String getReserve_payment() {
        return reserve_payment;
    }

    public void setReserve_payment(String reserve_payment) {
        this.reserve_payment = reserve_payment;
    }

    /**
     * The one payment field the factory copies, taken from the JSON key of the same name.
     */
    public String getReturn_payment() {
        return return_payment;
    }

    public void setReturn_payment(String return_payment) {
        this.return_payment = return_payment;
    }

    public String getReverse_payment() {
        return reverse_payment;
    }

    public void setReverse_payment(String reverse_payment) {
        this.reverse_payment = reverse_payment;
    }

    public String getOther_charges() {
        return other_charges;
    }

    public void setOther_charges(String other_charges) {
        this.other_charges = other_charges;
    }

    public String getDelivery_charges() {
        return delivery_charges;
    }

    public void setDelivery_charges(String delivery_charges) {
        this.delivery_charges = delivery_charges;
    }

    public String getPending_charges() {
        return pending_charges;
    }

    public void setPending_charges(String pending_charges) {
        this.pending_charges = pending_charges;
    }

    public String getUpfront_cheque() {
        return upfront_cheque;
    }

    public void setUpfront_cheque(String upfront_cheque) {
        this.upfront_cheque = upfront_cheque;
    }

    public String getUpfront_paid() {
        return upfront_paid;
    }

    public void setUpfront_paid(String upfront_paid) {
        this.upfront_paid = upfront_paid;
    }

    public String getSecond_upfront_cheque() {
        return second_upfront_cheque;
    }

    public void setSecond_upfront_cheque(String second_upfront_cheque) {
        this.second_upfront_cheque = second_upfront_cheque;
    }

    public String getReverse_cheque() {
        return reverse_cheque;
    }

    public void setReverse_cheque(String reverse_cheque) {
        this.reverse_cheque = reverse_cheque;
    }

    public String getReserve_cheque() {
        return reserve_cheque;
    }

    public void setReserve_cheque(String reserve_cheque) {
        this.reserve_cheque = reserve_cheque;
    }

    public String getPending_charges_cheque() {
        return pending_charges_cheque;
    }

    public void setPending_charges_cheque(String pending_charges_cheque) {
        this.pending_charges_cheque = pending_charges_cheque;
    }

    public String getPayment_terms() {
        return payment_terms;
    }

    public void setPayment_terms(String payment_terms) {
        this.payment_terms = payment_terms;
    }

    /**
     * On a factory-built row this holds the JSON gateway_id value, because fromPaidOrder passes
     * that key to setGateway.
     */
    public String getGateway() {
        return gateway;
    }

    public void setGateway(String gateway) {
        this.gateway = gateway;
    }

    /**
     * One row of a paid-orders CSV download: the answer's order fields, each copied as text.
     */
    public static NewCsvMainOrdersModel fromPaidOrder(JSONObject jsonObject) {
        // Builds a fresh instance on each call, so rows never share state, and the input object is
        // only read.
        NewCsvMainOrdersModel row = new NewCsvMainOrdersModel();
        // optString returns the library's default text instead of throwing when a key is absent,
        // so a row is still built from a partial object, with those columns holding that default
        // rather than null.
        row.setCreated_at(jsonObject.optString("created_at"));
        row.setOrder_id(jsonObject.optString("order_id"));
        row.setExternal_reference_no(jsonObject.optString("external_reference_no"));
        row.setTracking_no(jsonObject.optString("tracking_no"));
        // The gateway_id key is stored through setGateway, so readers of paid-order rows must use
        // getGateway while getGateway_id stays null.
        row.setGateway(jsonObject.optString("gateway_id"));
        row.setCourier_status(jsonObject.optString("courier_status"));
        row.setShipment_type(jsonObject.optString("shipment_type"));
        row.setWeight(jsonObject.optString("weight"));
        // Numeric JSON values are turned into text by optString, so no rounding or number
        // formatting is applied to the price or the charges.
        row.setPrice(jsonObject.optString("price"));
        row.setDelivery_charges(jsonObject.optString("delivery_charges"));
        row.setOther_charges(jsonObject.optString("other_charges"));
        // The last of the twelve copied fields; every field not set above keeps its initial null,
        // or false for isReturned.
        row.setReturn_payment(jsonObject.optString("return_payment"));
        return row;
    }
}
