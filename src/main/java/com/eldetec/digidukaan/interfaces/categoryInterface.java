/*
 * Category row callbacks, each given a position and name: edit, delete, change status, click, and
 * share.
 */
package com.eldetec.digidukaan.interfaces;

public interface categoryInterface {
    void editCategory(int position, String categoryName);

    void deleteCategory(int position, String categoryName);

    void changeStatus(int position, String categoryTitle);

    void itemClick(int position, String categoryName);

    void shareCategory(int position, String categoryTitle);
}
