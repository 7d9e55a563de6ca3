/*
 * Declares an empty adapter class with no fields or methods.
 */
package com.eldetec.digidukaan.Adapters;

public class GalleryAdapter
{
}
