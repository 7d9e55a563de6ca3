/*
 * Callbacks from an SMS sheet to send a message to a number, or close it.
 */
package com.eldetec.digidukaan.interfaces;

public interface SmsBottomSheetInterface {
    void sendSmsBottomSheet(String phoneNo, String message);
    void closeBottomSheet();
}
