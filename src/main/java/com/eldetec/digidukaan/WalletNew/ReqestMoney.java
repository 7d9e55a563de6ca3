/*
 * Declares an empty public class with no fields or behaviour.
 */
package com.eldetec.digidukaan.WalletNew;

public class ReqestMoney {}
