package com.eldetec.digidukaan.WalletNew;

/**
 * Declares no fields or methods, so this class does nothing.
 */
public class OneBillHomeActivity {
}
