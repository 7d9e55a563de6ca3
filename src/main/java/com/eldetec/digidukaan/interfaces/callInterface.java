/*
 * Row callbacks to call, WhatsApp or show orders, each taking a list position.
 */
package com.eldetec.digidukaan.interfaces;

public interface callInterface {
    void call(int position);
    void whatsapp(int position);
    void orders(int position);
}
