/*
 * Callback for a single action that carries no arguments.
 */
package com.eldetec.digidukaan.interfaces;

public interface SingleClick {
    void action();
}
