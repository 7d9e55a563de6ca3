/*
 * Callback that passes a click as an action string for the listener to interpret.
 */
package com.eldetec.digidukaan.interfaces;

public interface itemClickInterface {

    void action(String action);
}
