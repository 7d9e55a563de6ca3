package com.eldetec.digidukaan.Fragments;

/**
 * A callback that the account tab implements.
 */
public interface InterfaceName {
    void methodName();
}
