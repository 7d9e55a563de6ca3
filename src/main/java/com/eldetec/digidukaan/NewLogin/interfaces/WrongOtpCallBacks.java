/*
 * Declares two callbacks, retry and close, each handing the implementer an int position.
 */
package com.eldetec.digidukaan.NewLogin.interfaces;

public interface WrongOtpCallBacks {
    void retry(int pos);
    void close(int pos);
}
