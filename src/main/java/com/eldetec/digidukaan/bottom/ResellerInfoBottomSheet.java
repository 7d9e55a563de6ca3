/*
 * Empty class with no members or behaviour.
 */
package com.eldetec.digidukaan.bottom;

public class ResellerInfoBottomSheet {
}
