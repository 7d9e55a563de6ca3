/*
 * Holds one order number and whether that order is currently selected to be marked as received.
 */
package com.eldetec.digidukaan.LogistictsManagement.Returns.adapter;

public class GenReceived {
    String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isReceive() {
        return receive;
    }

    public void setReceive(boolean receive) {
        this.receive = receive;
    }

    boolean receive;
}
