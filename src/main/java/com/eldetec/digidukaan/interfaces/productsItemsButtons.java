/*
 * Product row callbacks: edit, click and status update by position, share with an image string and
 * bitmap, delete by string, and stock by product id.
 */
package com.eldetec.digidukaan.interfaces;

import android.graphics.Bitmap;

public interface productsItemsButtons {
    void editProduct(int position);
    void shareProduct(String Image, Bitmap bitmap);
    void updateStatus(int position,String status);
    void itemCLick(int position);
    void deleteProduct(String position);
    void stock(String productId);
}
