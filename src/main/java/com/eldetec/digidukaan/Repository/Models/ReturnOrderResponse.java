/*
 * Models a return-order reply: a result code and message, a reseller name, three totals kept as
 * text and one ReturnOrderData payload. With no @SerializedName, Gson's default naming ties each
 * field to a JSON key of the same name.
 */
package com.eldetec.digidukaan.Repository.Models;

public class ReturnOrderResponse {
    private int code;
    private String msg;
    private String reseller_name;
    /**
     * The totals are Strings, so a total_order_sale of "1250.50" must be parsed by the caller.
     * Absent keys leave them null.
     */
    private String total_order_count;
    private String total_order_sale;


    private String total_order_commission;
    private ReturnOrderData data;


    /**
     * Returns 0 when the code key is missing, the same value an explicit 0 would give.
     */
    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getReseller_name() {
        return reseller_name;
    }

    public void setReseller_name(String reseller_name) {
        this.reseller_name = reseller_name;
    }

    public String getTotal_order_count() {
        return total_order_count;
    }

    public void setTotal_order_count(String total_order_count) {
        this.total_order_count = total_order_count;
    }

    public String getTotal_order_sale() {
        return total_order_sale;
    }

    public void setTotal_order_sale(String total_order_sale) {
        this.total_order_sale = total_order_sale;
    }

    public String getTotal_order_commission() {
        return total_order_commission;
    }

    public void setTotal_order_commission(String total_order_commission) {
        this.total_order_commission = total_order_commission;
    }

    public ReturnOrderData getData() {
        return data;
    }

    public void setData(ReturnOrderData data) {
        this.data = data;
    }
}
