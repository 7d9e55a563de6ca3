/*
 * Declares an empty public class with no fields or methods.
 */
package com.eldetec.digidukaan.WalletNew.Promotions;

public class EntryNotification {}
