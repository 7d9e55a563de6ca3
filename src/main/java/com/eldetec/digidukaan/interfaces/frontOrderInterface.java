/*
 * Order callbacks: details by item and parent position, plus accept or cancel by item position.
 */
package com.eldetec.digidukaan.interfaces;

public interface frontOrderInterface {
    void details(int position, int mainPosition);

    void acceptOrder(int productItemPosition);

    void cancelOrder(int productItemPosition);
}
