/*
 * Order callbacks: accept takes an order id, while details and cancel take list positions.
 */
package com.eldetec.digidukaan.interfaces;

public interface ordersInterface {
    void acceptOrder(String orderID);
    void details(int position);
    void cancelOrder(int position);
}
