/*
 * Declares an empty class with no fields or methods.
 */
package com.eldetec.digidukaan.OrderConfirmation.bottomsheets;

public class OrderConfirmationPurchase {
}
