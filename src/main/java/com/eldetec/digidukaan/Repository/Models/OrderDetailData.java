/*
 * Pairs an order's detail with its tracking result in one holder. The snake_case field names carry
 * no @SerializedName, so a name-based JSON mapper such as Gson must find keys spelled exactly
 * order_detail and tracking_response.
 */
package com.eldetec.digidukaan.Repository.Models;

public class OrderDetailData {

    private OrderDetailResponse order_detail;
    private TrackingResponse tracking_response;

    public OrderDetailResponse getOrder_detail() {
        return order_detail;
    }

    public void setOrder_detail(OrderDetailResponse order_detail) {
        this.order_detail = order_detail;
    }

    public TrackingResponse getTracking_response() {
        return tracking_response;
    }

    public void setTracking_response(TrackingResponse tracking_response) {
        this.tracking_response = tracking_response;
    }
}
