/*
 * Declares an empty public class with no fields or methods.
 */
package com.eldetec.digidukaan;

public class YourAnalyser {
}
