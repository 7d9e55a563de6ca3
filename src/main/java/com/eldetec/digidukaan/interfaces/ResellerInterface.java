/*
 * Reseller row callbacks by id or phone: visit store, view orders by type, accept, reject, call,
 * WhatsApp, plus a boolean show/hide toggle.
 */
package com.eldetec.digidukaan.interfaces;

public interface ResellerInterface {

    void visitStore(String id);

    void viewOrders(String id, String type);

    void accept(String id);

    void reject(String id);

    void hideShowNoRv(boolean check);

    void call(String phone);

    void whatsapp(String phone);
}
