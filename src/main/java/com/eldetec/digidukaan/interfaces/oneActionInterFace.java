/*
 * Row callbacks to edit or delete the item at a given position.
 */
package com.eldetec.digidukaan.interfaces;

public interface oneActionInterFace {

    void edit(int position);

    void delete(int position);
}
