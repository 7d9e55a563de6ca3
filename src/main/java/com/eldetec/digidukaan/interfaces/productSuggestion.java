/*
 * Callback reporting a click on the suggested product at a list position.
 */
package com.eldetec.digidukaan.interfaces;

public interface productSuggestion {
    void itemCLick(int position);

}
