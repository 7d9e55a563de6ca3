/*
 * Callback requesting details of the catalogue category at a list position.
 */
package com.eldetec.digidukaan.interfaces;

public interface catalogueCategoriesSelectionInterface {
    void details(int position);
}
