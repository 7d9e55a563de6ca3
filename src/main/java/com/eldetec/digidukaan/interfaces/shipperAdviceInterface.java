/*
 * Callbacks that send a shipper advice request for an order, or open its details.
 */
package com.eldetec.digidukaan.interfaces;

public interface shipperAdviceInterface {
    void sendShipperAdviceRequest(String orderID, String shipperName, String shipperNumber, String shipperComment);

    void orderDetails(String orderID);
}
