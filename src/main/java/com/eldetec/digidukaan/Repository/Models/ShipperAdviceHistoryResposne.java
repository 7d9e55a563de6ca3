/*
 * Describes a paged shipper advice history reply as Gson reads it: a code and message wrapping one
 * Data page. That page holds a list of Item rows, page counters, navigation urls and a list of
 * Link entries. All three nested types are inner classes with private fields and getters only, so
 * they are filled during parsing and only read afterward. Nothing here fetches further pages or
 * checks that the counters agree with the list.
 */
package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ShipperAdviceHistoryResposne {

    @SerializedName("code")
    private int code;
    @SerializedName("msg")
    private String msg;

    /**
     * Data is null when the key is absent, so check it before calling getDataItems.
     */
    @SerializedName("data")
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public class Data {
        /**
         * The page counters are ints copied as sent, and absent keys leave 0. Nothing here checks
         * that from, to or total agree with the size of dataItems.
         */
        @SerializedName("current_page")
        private int currentPage;
        @SerializedName("data")
        private List<Item> dataItems;
        @SerializedName("first_page_url")
        private String firstPageUrl;
        @SerializedName("from")
        private int from;
        @SerializedName("last_page")
        private int lastPage;
        @SerializedName("last_page_url")
        private String lastPageUrl;
        /**
         * Links is null when the key is absent, and otherwise holds Link entries in JSON order.
         */
        @SerializedName("links")
        private List<Link> links;
        /**
         * Both neighbouring page urls are null when the key is absent or a JSON null, so testing
         * them for null is how a caller can tell whether another page is offered.
         */
        @SerializedName("next_page_url")
        private String nextPageUrl;
        @SerializedName("path")
        private String path;
        @SerializedName("per_page")
        private int perPage;
        @SerializedName("prev_page_url")
        private String prevPageUrl;
        @SerializedName("to")
        private int to;
        @SerializedName("total")
        private int total;

        public int getTotal() {
            return total;
        }

        public int getTo() {
            return to;
        }

        public String getPrevPageUrl() {
            return prevPageUrl;
        }

        public int getPerPage() {
            return perPage;
        }

        public String getPath() {
            return path;
        }

        public String getNextPageUrl() {
            return nextPageUrl;
        }

        public List<Link> getLinks() {
            return links;
        }

        public String getLastPageUrl() {
            return lastPageUrl;
        }

        public int getLastPage() {
            return lastPage;
        }

        public int getFrom() {
            return from;
        }

        public String getFirstPageUrl() {
            return firstPageUrl;
        }

        public List<Item> getDataItems() {
            return dataItems;
        }

        public int getCurrentPage() {
            return currentPage;
        }

    }

    /**
     * Holds one history row, all read-only after parsing.
     */
    public class Item {
        @SerializedName("origin")
        private String origin;

        @SerializedName("destination")
        private String destination;
        @SerializedName("sender_phone")
        private String senderPhone;
        @SerializedName("shipment_type")
        private String shipmentType;
        @SerializedName("weight")
        private String weight;
        /**
         * Price is an int here, unlike the String prices in the other models. A JSON number with a
         * fractional part makes Gson's parse fail instead of rounding, and an absent key gives 0.
         */
        @SerializedName("price")
        private int price;
        @SerializedName("payment_mode")
        private String paymentMode;
        @SerializedName("receiver_address")
        private String receiverAddress;
        @SerializedName("order_id")
        private String orderId;
        @SerializedName("external_reference_no")
        private String externalReferenceNo;
        /**
         * The advice, confirm and remark values are free text, and no allowed set of values is
         * enforced here.
         */
        @SerializedName("shipper_advice_return_confirm")
        private String shipperAdviceReturnConfirm;
        @SerializedName("courier_status")
        private String courierStatus;
        @SerializedName("courier_tracking_status")
        private String courierTrackingStatus;
        @SerializedName("tracking_no")
        private String trackingNo;
        @SerializedName("gateway_id")
        private String gatewayId;
        /**
         * createdAt, statusDate and adviceDate are kept as strings, and no date parsing or
         * ordering happens in this class.
         */
        @SerializedName("created_at")
        private String createdAt;
        @SerializedName("buyer_name")
        private String buyerName;
        /**
         * This count is an int and stays 0 when the key is absent.
         */
        @SerializedName("shipper_advice_count")
        private int shipperAdviceCount;
        @SerializedName("shipper_advice_remarks")
        private String shipperAdviceRemarks;
        @SerializedName("status_date")
        private String statusDate;
        @SerializedName("courier_name")
        private String courierName;
        @SerializedName("shipper_advice")
        private String shipperAdvice;
        @SerializedName("buyer_number")
        private String buyerNumber;
        @SerializedName("advice_date")
        private String adviceDate;


        public int getPrice() {
            return price;
        }

        public String getOrderId() {
            return orderId;
        }

        public String getTrackingNo() {
            return trackingNo;
        }


        public String getCreatedAt() {
            return createdAt;
        }

        public String getCourierStatus() {
            return courierStatus;
        }

        public String getWeight() {
            return weight;
        }

        public String getPaymentMode() {
            return paymentMode;
        }

        public String getShipmentType() {
            return shipmentType;
        }

        public String getCourierTrackingStatus() {
            return courierTrackingStatus;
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

        public int getShipperAdviceCount() {
            return shipperAdviceCount;
        }

        public String getOrigin() {
            return origin;
        }


        public String getDestination() {
            return destination;
        }

        public String getSenderPhone() {
            return senderPhone;
        }

        public String getAdviceDate() {
            return adviceDate;
        }
        public String getReceiverAddress() {
            return receiverAddress;
        }
        public String getCourierName() {
            return courierName;
        }

        public String getGatewayId() {
            return gatewayId;
        }

        public String getShipperAdvice() {
            return shipperAdvice;
        }

        public String getShipperAdviceReturnConfirm() {
            return shipperAdviceReturnConfirm;
        }
        public String getShipperAdviceRemarks() {
            return shipperAdviceRemarks;
        }
        public String getStatusDate() {
            return statusDate;
        }
    }
    /**
     * Holds one pagination link; when keys are absent, active is false and label and url are null.
     */
    public class Link {
        @SerializedName("active")
        private boolean active;
        @SerializedName("label")
        private String label;
        @SerializedName("url")
        private String url;

        public String getUrl() {
            return url;
        }

        public String getLabel() {
            return label;
        }

        /**
         * Uses the "is" prefix for the boolean field, following JavaBean naming.
         */
        public boolean isActive() {
            return active;
        }
    }
}
