/*
 * Declares an empty class with no fields or methods.
 */
package com.calmenia.health.activity.my;

public class BusinessAdStep1Activity {
}
