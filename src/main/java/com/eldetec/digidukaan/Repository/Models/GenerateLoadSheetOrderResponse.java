package com.eldetec.digidukaan.Repository.Models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson response body for the load-sheet order request. Fields are filled by reflection from the
 * key in each annotation, so a Java field can be renamed safely but a key string cannot.
 */
public class GenerateLoadSheetOrderResponse {

    /**
     * Primitive int, so a response without a "code" key reads as 0 rather than failing.
     */
    @SerializedName("code")
    private int code;

    /**
     * The JSON key is "msg" but the field and getter say message; keep the annotation when
     * renaming either side.
     */
    @SerializedName("msg")
    private String message;

    /**
     * Null when the response has no "data" key, so check before iterating.
     */
    @SerializedName("data")
    private List<DataItem> data;

    /**
     * Gets code.
     *
     * @return the code
     */
    public int getCode() {

        return code;
    }

    /**
     * Gets message.
     *
     * @return the message
     */
    public String getMessage() {

        return message;
    }

    /**
     * Gets data.
     *
     * @return the data
     */
    public List<DataItem> getData() {

        return data;
    }

    /**
     * The type Data item.
     */
    public static class DataItem {

        /**
         * DataItem is a static nested class, so Gson can build it without an outer instance. Every
         * field is a String, including price, weight and paid, so numbers arrive as text and must
         * be parsed by callers. A key missing from an item leaves its field null.
         */
        @SerializedName("order_id")
        private String orderId;

        @SerializedName("price")
        private String price;


        @SerializedName("weight")
        private String weight;

        @SerializedName("paid")
        private String paid;

        @SerializedName("external_reference_no")
        private String externalReferenceNo;

        @SerializedName("buyer_number")
        private String buyerNumber;

        @SerializedName("buyer_name")
        private String buyerName;

        @SerializedName("destination")
        private String destination;

        @SerializedName("status")
        private String status;

        @SerializedName("order_status")
        private String orderStatus;

        @SerializedName("courier_status")
        private String courierStatus;

        @SerializedName("tracking_no")
        private String trackingNo;

        @SerializedName("gateway_id")
        private String gatewayId;

        /**
         * Timestamps are kept as the server's raw text and are never parsed here, so their format
         * is set entirely by the response.
         */
        @SerializedName("created_at")
        private String createdAt;


        @SerializedName("payment_mode")
        private String paymentMode;

        @SerializedName("shipment_type")
        private String shipmentType;

        @SerializedName("pickup_id")
        private String pickupId;

        @SerializedName("status_date")
        private String statusDate;


        /**
         * Gets gateway id.
         *
         * @return the gateway id
         */
        public String getGatewayId() {

            return gatewayId;
        }

        /**
         * Gets price.
         *
         * @return the price
         */
        public String getPrice() {

            return price;
        }

        /**
         * Gets order id.
         *
         * @return the order id
         */
        public String getOrderId() {

            return orderId;
        }

        /**
         * Gets tracking no.
         *
         * @return the tracking no
         */
        public String getTrackingNo() {

            return trackingNo;
        }

        /**
         * Gets created at.
         *
         * @return the created at
         */
        public String getCreatedAt() {

            return createdAt;
        }

        /**
         * Gets payment mode.
         *
         * @return the payment mode
         */
        public String getPaymentMode() {

            return paymentMode;
        }

        /**
         * Gets status.
         *
         * @return the status
         */
        public String getStatus() {

            return status;
        }


        /**
         * Gets order status.
         *
         * @return the order status
         */
        public String getOrderStatus() {

            return orderStatus;
        }


        /**
         * Gets courier status.
         *
         * @return the courier status
         */
        public String getCourierStatus() {

            return courierStatus;
        }

        /**
         * Gets buyer name.
         *
         * @return the buyer name
         */
        public String getBuyerName() {

            return buyerName;
        }

        /**
         * Gets buyer number.
         *
         * @return the buyer number
         */
        public String getBuyerNumber() {

            return buyerNumber;
        }

        /**
         * Gets external reference no.
         *
         * @return the external reference no
         */
        public String getExternalReferenceNo() {

            return externalReferenceNo;
        }

        /**
         * Gets weight.
         *
         * @return the weight
         */
        public String getWeight() {

            return weight;
        }

        /**
         * Gets destination.
         *
         * @return the destination
         */
        public String getDestination() {

            return destination;
        }

        /**
         * Gets shipment type.
         *
         * @return the shipment type
         */
        public String getShipmentType() {

            return shipmentType;
        }

        /**
         * Gets pickup id.
         *
         * @return the pickup id
         */
        public String getPickupId() {

            return pickupId;
        }

        /**
         * Gets status date.
         *
         * @return the status date
         */
        public String getStatusDate() {

            return statusDate;
        }

        /**
         * Gets paid.
         *
         * @return the paid
         */
        public String getPaid() {

            return paid;
        }
    }
}
