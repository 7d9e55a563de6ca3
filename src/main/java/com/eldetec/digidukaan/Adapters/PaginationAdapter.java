/*
 * Declares an empty class with no fields, methods or constructors.
 */
package com.eldetec.digidukaan.Adapters;

public class PaginationAdapter {
}
