/*
 * Callbacks reporting that the product row at a position was checked or unchecked.
 */
package com.eldetec.digidukaan.interfaces;

public interface productSelectionInterFace {

    void uncheck(int position);

    void check(int position);
}
