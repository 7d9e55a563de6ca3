/*
 * Two string callbacks; adSummeryBottomSheet treats the selected string as a list position and
 * leaves adImage empty.
 */
package com.eldetec.digidukaan.interfaces;

public interface cat_select_interface {
    void selected(String productId);
    void adImage(String productId);
}
