/*
 * Declares an empty public class with no members of its own.
 */
package com.eldetec.digidukaan.WalletNew.Promotions;

public class MarketingNotification {}
