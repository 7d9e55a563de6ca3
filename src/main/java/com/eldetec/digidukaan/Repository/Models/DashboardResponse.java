/*
 * Holds a JSON response made of an int code, a msg string and a nested DashboardData object under
 * data, with Gson filling each field by its @SerializedName key. DashboardData carries four
 * headline totals, five order counts for each of eight prefixes (leopard, bluex, swyft, trax,
 * daak, postex, tcs, mnp), a grand total, overall status counts and two ratios. Every value inside
 * DashboardData is a String, so code that adds, compares or charts them must parse them itself and
 * must handle null for any key the JSON leaves out. The getters only return stored references and
 * the setters only replace them; no method computes, converts or checks a value.
 */
package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

/**
 * The envelope has no setters for code and msg. They are filled by deserialization, because Gson
 * writes fields reflectively and needs no setter.
 */
public class DashboardResponse {

    /**
     * Kept as a primitive int, so a response without a code key leaves it at 0, and callers cannot
     * tell that case apart from an explicit code of 0.
     */
    @SerializedName("code")
    private int code;

    /**
     * Message text from the response; null when the key is missing or its value is JSON null.
     */
    @SerializedName("msg")
    private String msg;

    /**
     * Stays null when the response has no data key, so callers of getData() must check for null
     * before reading any count.
     */
    @SerializedName("data")
    private DashboardData data;

    /**
     * Replaces the payload reference as passed; the object is stored by reference, not copied, so
     * later changes to it show through getData().
     */
    public void setData(DashboardData data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DashboardData getData() {
        return data;
    }

    /**
     * Declared static, so Gson can create it without an enclosing DashboardResponse instance. It
     * declares no constructor, so the implicit no-argument one is what gets used.
     */
    public static class DashboardData {
        /**
         * The four total_* keys are the headline figures. Sale is a String like everything else,
         * and if it arrives with a fractional part, Integer.parseInt on it throws, so it needs a
         * decimal parse.
         */
        @SerializedName("total_orders")
        private String totalOrders;

        @SerializedName("total_sale")
        private String totalSale;

        @SerializedName("total_store_views")
        private String totalStoreViews;

        @SerializedName("total_product_views")
        private String totalProductViews;

        /**
         * Start of the per-prefix groups. Each of the eight prefixes has an all_ count plus
         * booked, inTransit, returned and delivered counts. The declaration order differs from
         * group to group, which does not matter because Gson matches by key, not by position.
         */
        @SerializedName("all_leopard_order")
        private String all_leopard_order;

        @SerializedName("leopard_delivered_order")
        private String leopard_delivered_order;

        @SerializedName("leopard_returned_order")
        private String leopard_returned_order;

        /**
         * The keys put camel case inside snake case (inTransit). Gson matches names
         * case-sensitively, so a key sent as leopard_intransit_order would leave this field null.
         */
        @SerializedName("leopard_inTransit_order")
        private String leopard_inTransit_order;

        @SerializedName("leopard_booked_order")
        private String leopard_booked_order;

        /**
         * The bluex fields are declared booked-first, the reverse of the leopard order; mapping is
         * unaffected.
         */
        @SerializedName("bluex_booked_order")
        private String bluex_booked_order;
        @SerializedName("bluex_inTransit_order")
        private String bluex_inTransit_order;
        @SerializedName("bluex_returned_order")
        private String bluex_returned_order;
        @SerializedName("bluex_delivered_order")
        private String bluex_delivered_order;
        @SerializedName("all_bluex_order")
        private String all_bluex_order;

        /**
         * A key missing from the response leaves a field like this null rather than "0". Calling
         * Integer.parseInt(getSwyft_booked_order()) on that value throws NumberFormatException, so
         * display code needs a fallback.
         */
        @SerializedName("swyft_booked_order")
        private String swyft_booked_order;

        @SerializedName("swyft_inTransit_order")
        private String swyft_inTransit_order;

        @SerializedName("swyft_returned_order")
        private String swyft_returned_order;
        @SerializedName("swyft_delivered_order")
        private String swyft_delivered_order;
        @SerializedName("all_swyft_order")
        private String all_swyft_order;


        /**
         * The five trax fields are independent. Nothing in this class makes all_trax_order equal
         * the sum of the four status counts; the values are whatever the JSON holds.
         */
        @SerializedName("trax_booked_order")
        private String trax_booked_order;

        @SerializedName("trax_inTransit_order")
        private String trax_inTransit_order;

        @SerializedName("trax_returned_order")
        private String trax_returned_order;
        @SerializedName("trax_delivered_order")
        private String trax_delivered_order;
        @SerializedName("all_trax_order")
        private String all_trax_order;

        /**
         * Grand total across the groups, read from all_order. It is a separate field from
         * totalOrders (key total_orders), and no code here relates the two.
         */
        @SerializedName("all_order")
        private String all_order;

        /**
         * all_mnp_order is declared apart from the other mnp fields further down; its position has
         * no effect on mapping.
         */
        @SerializedName("all_mnp_order")
        private String all_mnp_order;

        /**
         * The daak group follows the same five-key pattern as the others, declared all-first.
         */
        @SerializedName("all_daak_order")
        private String all_daak_order;

        @SerializedName("daak_delivered_order")
        private String daak_delivered_order;

        @SerializedName("daak_returned_order")
        private String daak_returned_order;

        @SerializedName("daak_inTransit_order")
        private String daak_inTransit_order;
        @SerializedName("daak_booked_order")
        private String daak_booked_order;


        /**
         * The postex group, also declared all-first. Its getters and setters are split across two
         * places further down.
         */
        @SerializedName("all_postex_order")
        private String all_postex_order;

        @SerializedName("postex_delivered_order")
        private String postex_delivered_order;

        @SerializedName("postex_returned_order")
        private String postex_returned_order;

        @SerializedName("postex_inTransit_order")
        private String postex_inTransit_order;

        @SerializedName("postex_booked_order")
        private String postex_booked_order;

        /**
         * Both ratios are stored as the raw JSON strings. Nothing here formats or validates them,
         * so whether they hold decimals or a percent sign depends entirely on the response.
         */
        @SerializedName("delivery_ratio")
        private String delivery_ratio;

        @SerializedName("return_ratio")
        private String return_ratio;

        /**
         * Overall status counts not tied to a prefix. Some keys capitalise the status (Booked,
         * Cancelled, Delivered, Returned, Lost, Pending) and others use camel case (inTransit,
         * pickedUp, returnInTansit, shipperAdvice), and each must match the JSON key exactly.
         */
        @SerializedName("all_Booked_order")
        private String all_Booked_order;

        @SerializedName("all_Cancelled_order")
        private String all_Cancelled_order;

        @SerializedName("all_Delivered_order")
        private String all_Delivered_order;

        @SerializedName("all_Returned_order")
        private String all_Returned_order;

        @SerializedName("all_inTransit_order")
        private String all_inTransit_order;

        @SerializedName("all_pickedUp_order")
        private String all_pickedUp_order;

        /**
         * The annotation string, not the Java name, decides the match. Editing this key would
         * leave the field null for responses that send the key as written here.
         */
        @SerializedName("all_returnInTansit_order")
        private String all_returnInTansit_order;

        @SerializedName("all_shipperAdvice_order")
        private String all_shipperAdvice_order;

        @SerializedName("all_Lost_order")
        private String all_Lost_order;

        @SerializedName("all_Pending_order")
        private String all_Pending_order;



        /**
         * The tcs group is declared booked-first, like bluex, swyft and trax.
         */
        @SerializedName("tcs_booked_order")
        private String tcs_booked_order;

        @SerializedName("tcs_inTransit_order")
        private String tcs_inTransit_order;

        @SerializedName("tcs_returned_order")
        private String tcs_returned_order;
        @SerializedName("tcs_delivered_order")
        private String tcs_delivered_order;
        @SerializedName("all_tcs_order")
        private String all_tcs_order;

        /**
         * The remaining mnp counts, kept apart from all_mnp_order declared above.
         */
        @SerializedName("mnp_booked_order")
        private String mnp_booked_order;

        @SerializedName("mnp_inTransit_order")
        private String mnp_inTransit_order;

        @SerializedName("mnp_returned_order")
        private String mnp_returned_order;
        @SerializedName("mnp_delivered_order")
        private String mnp_delivered_order;



        /**
         * The four totals get setters here, but their getters sit at the end of the class. Each
         * setter is a plain assignment with no parsing, so any string, including null, is
         * accepted.
         */
        public void setTotalOrders(String totalOrders) {
            this.totalOrders = totalOrders;
        }

        public void setTotalSale(String totalSale) {
            this.totalSale = totalSale;
        }

        public void setTotalStoreViews(String totalStoreViews) {
            this.totalStoreViews = totalStoreViews;
        }

        public void setTotalProductViews(String totalProductViews) {
            this.totalProductViews = totalProductViews;
        }

        /**
         * Accessors from here on repeat the underscore field names in their method names, such as
         * getAll_leopard_order, so the field, the method and the JSON key stay easy to match up.
         * They return and store references unchanged, null included.
         */
        public String getAll_leopard_order() {
            return all_leopard_order;
        }

        public void setAll_leopard_order(String all_leopard_order) {
            this.all_leopard_order = all_leopard_order;
        }

        public String getLeopard_delivered_order() {
            return leopard_delivered_order;
        }

        public void setLeopard_delivered_order(String leopard_delivered_order) {
            this.leopard_delivered_order = leopard_delivered_order;
        }

        public String getLeopard_returned_order() {
            return leopard_returned_order;
        }

        public void setLeopard_returned_order(String leopard_returned_order) {
            this.leopard_returned_order = leopard_returned_order;
        }

        public String getLeopard_inTransit_order() {
            return leopard_inTransit_order;
        }

        public void setLeopard_inTransit_order(String leopard_inTransit_order) {
            this.leopard_inTransit_order = leopard_inTransit_order;
        }

        public String getLeopard_booked_order() {
            return leopard_booked_order;
        }

        public void setLeopard_booked_order(String leopard_booked_order) {
            this.leopard_booked_order = leopard_booked_order;
        }

        /**
         * Start of the bluex accessors, which follow the same order as the bluex field
         * declarations.
         */
        public String getBluex_booked_order() {
            return bluex_booked_order;
        }

        public void setBluex_booked_order(String bluex_booked_order) {
            this.bluex_booked_order = bluex_booked_order;
        }


        public String getBluex_inTransit_order() {
            return bluex_inTransit_order;
        }

        public void setBluex_inTransit_order(String bluex_inTransit_order) {
            this.bluex_inTransit_order = bluex_inTransit_order;
        }

        public String getBluex_returned_order() {
            return bluex_returned_order;
        }

        public void setBluex_returned_order(String bluex_returned_order) {
            this.bluex_returned_order = bluex_returned_order;
        }

        public String getBluex_delivered_order() {
            return bluex_delivered_order;
        }

        public void setBluex_delivered_order(String bluex_delivered_order) {
            this.bluex_delivered_order = bluex_delivered_order;
        }


        public String getAll_bluex_order() {
            return all_bluex_order;
        }

        public void setAll_bluex_order(String all_bluex_order) {
            this.all_bluex_order = all_bluex_order;
        }


        /**
         * swyft accessors; the getters return null when the response omitted the corresponding
         * key.
         */
        public String getSwyft_booked_order() {
            return swyft_booked_order;
        }

        public void setSwyft_booked_order(String swyft_booked_order) {
            this.swyft_booked_order = swyft_booked_order;
        }

        public String getSwyft_inTransit_order() {
            return swyft_inTransit_order;
        }

        public void setSwyft_inTransit_order(String swyft_inTransit_order) {
            this.swyft_inTransit_order = swyft_inTransit_order;
        }

        public String getSwyft_returned_order() {
            return swyft_returned_order;
        }

        public void setSwyft_returned_order(String swyft_returned_order) {
            this.swyft_returned_order = swyft_returned_order;
        }

        public String getSwyft_delivered_order() {
            return swyft_delivered_order;
        }

        public void setSwyft_delivered_order(String swyft_delivered_order) {
            this.swyft_delivered_order = swyft_delivered_order;
        }


        public String getAll_swyft_order() {
            return all_swyft_order;
        }

        public void setAll_swyft_order(String all_swyft_order) {
            this.all_swyft_order = all_swyft_order;
        }


        /**
         * trax accessors, in the same order as the trax fields.
         */
        public String getTrax_booked_order() {
            return trax_booked_order;
        }

        public void setTrax_booked_order(String trax_booked_order) {
            this.trax_booked_order = trax_booked_order;
        }

        public String getTrax_inTransit_order() {
            return trax_inTransit_order;
        }

        public void setTrax_inTransit_order(String trax_inTransit_order) {
            this.trax_inTransit_order = trax_inTransit_order;
        }

        public String getTrax_returned_order() {
            return trax_returned_order;
        }

        public void setTrax_returned_order(String trax_returned_order) {
            this.trax_returned_order = trax_returned_order;
        }

        public String getTrax_delivered_order() {
            return trax_delivered_order;
        }

        public void setTrax_delivered_order(String trax_delivered_order) {
            this.trax_delivered_order = trax_delivered_order;
        }

        public String getAll_trax_order() {
            return all_trax_order;
        }

        public void setAll_trax_order(String all_trax_order) {
            this.all_trax_order = all_trax_order;
        }

        /**
         * Returns the all_order grand total as sent. Callers wanting a number must parse it, and
         * it may differ from getTotalOrders().
         */
        public String getAll_order() {
            return all_order;
        }

        public void setAll_order(String all_order) {
            this.all_order = all_order;
        }

        public String getAll_mnp_order() {
            return all_mnp_order;
        }

        public void setAll_mnp_order(String all_mnp_order) {
            this.all_mnp_order = all_mnp_order;
        }


        /**
         * daak accessors, covering its all_ count and the four status counts.
         */
        public String getAll_daak_order() {
            return all_daak_order;
        }

        public void setAll_daak_order(String all_daak_order) {
            this.all_daak_order = all_daak_order;
        }


        public String getDaak_delivered_order() {
            return daak_delivered_order;
        }

        public void setDaak_delivered_order(String daak_delivered_order) {
            this.daak_delivered_order = daak_delivered_order;
        }

        public String getDaak_returned_order() {
            return daak_returned_order;
        }

        public void setDaak_returned_order(String daak_returned_order) {
            this.daak_returned_order = daak_returned_order;
        }

        public String getDaak_inTransit_order() {
            return daak_inTransit_order;
        }

        public void setDaak_inTransit_order(String daak_inTransit_order) {
            this.daak_inTransit_order = daak_inTransit_order;
        }

        public String getDaak_booked_order() {
            return daak_booked_order;
        }

        public void setDaak_booked_order(String daak_booked_order) {
            this.daak_booked_order = daak_booked_order;
        }


        /**
         * Only the all_ and delivered postex accessors are here; the returned, inTransit and
         * booked ones appear further down.
         */
        public String getAll_postex_order() {
            return all_postex_order;
        }

        public void setAll_postex_order(String all_postex_order) {
            this.all_postex_order = all_postex_order;
        }

        public String getPostex_delivered_order() {
            return postex_delivered_order;
        }

        public void setPostex_delivered_order(String postex_delivered_order) {
            this.postex_delivered_order = postex_delivered_order;
        }

        /**
         * The ratio accessors are plain string pass-throughs. return_ratio and delivery_ratio are
         * set independently, so they need not add up to any fixed total.
         */
        public String getReturn_ratio() {
            return return_ratio;
        }

        public void setReturn_ratio(String return_ratio) {
            this.return_ratio = return_ratio;
        }

        public String getDelivery_ratio() {
            return delivery_ratio;
        }

        public void setDelivery_ratio(String delivery_ratio) {
            this.delivery_ratio = delivery_ratio;
        }

        public String getAll_Lost_order() {
            return all_Lost_order;
        }

        public void setAll_Lost_order(String all_Lost_order) {
            this.all_Lost_order = all_Lost_order;
        }

        /**
         * The method names keep the field's exact spelling, so callers must write
         * getAll_returnInTansit_order to read this count.
         */
        public String getAll_returnInTansit_order() {
            return all_returnInTansit_order;
        }

        public void setAll_returnInTansit_order(String all_returnInTansit_order) {
            this.all_returnInTansit_order = all_returnInTansit_order;
        }

        public String getAll_shipperAdvice_order() {
            return all_shipperAdvice_order;
        }

        public void setAll_shipperAdvice_order(String all_shipperAdvice_order) {
            this.all_shipperAdvice_order = all_shipperAdvice_order;
        }

        public String getAll_inTransit_order() {
            return all_inTransit_order;
        }

        public void setAll_inTransit_order(String all_inTransit_order) {
            this.all_inTransit_order = all_inTransit_order;
        }

        public String getAll_pickedUp_order() {
            return all_pickedUp_order;
        }

        public void setAll_pickedUp_order(String all_pickedUp_order) {
            this.all_pickedUp_order = all_pickedUp_order;
        }

        /**
         * The rest of the postex accessors, separated from the first two by the ratio and
         * overall-status methods.
         */
        public String getPostex_returned_order() {
            return postex_returned_order;
        }

        public void setPostex_returned_order(String postex_returned_order) {
            this.postex_returned_order = postex_returned_order;
        }

        public String getPostex_inTransit_order() {
            return postex_inTransit_order;
        }

        public void setPostex_inTransit_order(String postex_inTransit_order) {
            this.postex_inTransit_order = postex_inTransit_order;
        }

        public String getPostex_booked_order() {
            return postex_booked_order;
        }

        public void setPostex_booked_order(String postex_booked_order) {
            this.postex_booked_order = postex_booked_order;
        }

        /**
         * The overall status getters below return the all_* fields exactly as deserialized; none
         * is derived from the per-prefix counts.
         */
        public String getAll_Pending_order() {
            return all_Pending_order;
        }

        public void setAll_Pending_order(String all_Pending_order) {
            this.all_Pending_order = all_Pending_order;
        }

        public String getAll_Returned_order() {
            return all_Returned_order;
        }

        public void setAll_Returned_order(String all_Returned_order) {
            this.all_Returned_order = all_Returned_order;
        }

        public String getAll_Delivered_order() {
            return all_Delivered_order;
        }

        public void setAll_Delivered_order(String all_Delivered_order) {
            this.all_Delivered_order = all_Delivered_order;
        }

        public String getAll_Cancelled_order() {
            return all_Cancelled_order;
        }

        public void setAll_Cancelled_order(String all_Cancelled_order) {
            this.all_Cancelled_order = all_Cancelled_order;
        }

        public String getAll_Booked_order() {
            return all_Booked_order;
        }

        public void setAll_Booked_order(String all_Booked_order) {
            this.all_Booked_order = all_Booked_order;
        }



        /**
         * tcs accessors for its four status counts, followed by the all_tcs_order pair.
         */
        public String getTcs_booked_order() {
            return tcs_booked_order;
        }

        public void setTcs_booked_order(String tcs_booked_order) {
            this.tcs_booked_order = tcs_booked_order;
        }

        public String getTcs_inTransit_order() {
            return tcs_inTransit_order;
        }

        public void setTcs_inTransit_order(String tcs_inTransit_order) {
            this.tcs_inTransit_order = tcs_inTransit_order;
        }

        public String getTcs_returned_order() {
            return tcs_returned_order;
        }

        public void setTcs_returned_order(String tcs_returned_order) {
            this.tcs_returned_order = tcs_returned_order;
        }

        public String getTcs_delivered_order() {
            return tcs_delivered_order;
        }

        public void setTcs_delivered_order(String tcs_delivered_order) {
            this.tcs_delivered_order = tcs_delivered_order;
        }


        public String getAll_tcs_order() {
            return all_tcs_order;
        }

        public void setAll_tcs_order(String all_tcs_order) {
            this.all_tcs_order = all_tcs_order;
        }


        /**
         * mnp status accessors; all_mnp_order has its own pair further up.
         */
        public String getMnp_booked_order() {
            return mnp_booked_order;
        }

        public void setMnp_booked_order(String mnp_booked_order) {
            this.mnp_booked_order = mnp_booked_order;
        }

        public String getMnp_inTransit_order() {
            return mnp_inTransit_order;
        }

        public void setMnp_inTransit_order(String mnp_inTransit_order) {
            this.mnp_inTransit_order = mnp_inTransit_order;
        }

        public String getMnp_returned_order() {
            return mnp_returned_order;
        }

        public void setMnp_returned_order(String mnp_returned_order) {
            this.mnp_returned_order = mnp_returned_order;
        }

        public String getMnp_delivered_order() {
            return mnp_delivered_order;
        }

        public void setMnp_delivered_order(String mnp_delivered_order) {
            this.mnp_delivered_order = mnp_delivered_order;
        }

        // Getters
        public String getTotalOrders() {
            // Returns the raw total_orders string, which is null if the key was absent or if
            // setTotalOrders was last called with null.
            return totalOrders;
        }

        public String getTotalSale() {
            // The sale figure as text; see the field comment on parsing values with a fractional
            // part.
            return totalSale;
        }

        public String getTotalStoreViews() {
            return totalStoreViews;
        }

        public String getTotalProductViews() {
            return totalProductViews;
        }
    }
}
