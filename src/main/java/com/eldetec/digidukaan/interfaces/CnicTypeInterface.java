/*
 * Callback reporting which option was chosen, passed as an int position.
 */
package com.eldetec.digidukaan.interfaces;

public interface CnicTypeInterface {
    void type(int position);
}
