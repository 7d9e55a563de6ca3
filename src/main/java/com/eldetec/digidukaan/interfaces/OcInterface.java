/*
 * Callbacks to add or remove product ids, report a count, and open order details.
 */
package com.eldetec.digidukaan.interfaces;

public interface OcInterface {

    void add(String productId);

    void remove(String productId);

    void count(int len);

    void orderDetails(String productId);
}
