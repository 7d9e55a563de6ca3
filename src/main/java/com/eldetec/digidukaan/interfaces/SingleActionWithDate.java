/*
 * Callbacks for a list row: download a named file with its date, or check it.
 */
package com.eldetec.digidukaan.interfaces;

public interface SingleActionWithDate {
    void download(int position, String downloadFileName, String downloadedDate);
    void check(int position, String downloadFileName, String name);
}
