/*
 * Callback telling a listener whether a list should be shown or hidden.
 */
package com.eldetec.digidukaan.interfaces;

public interface HideShowRv {

    void showHide(boolean visibile);
}
