/*
 * Callback asking the host to show a bottom sheet for an order, its position and price.
 */
package com.eldetec.digidukaan.interfaces;

public interface OrderConfirmationPurchaseIN {
    void showBottomSheet(String orderId, int position, double price);
}
