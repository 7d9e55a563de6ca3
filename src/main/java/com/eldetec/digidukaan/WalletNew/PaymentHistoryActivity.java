/*
 * Declares an empty class with no fields, methods or explicit constructor.
 */
package com.eldetec.digidukaan.WalletNew;

public class PaymentHistoryActivity {
}
