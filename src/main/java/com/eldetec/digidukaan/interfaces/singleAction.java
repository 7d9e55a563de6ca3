/*
 * Callback carrying a single int value, named bid, to the listener.
 */
package com.eldetec.digidukaan.interfaces;

public interface singleAction {
    void check(int bid);
}
