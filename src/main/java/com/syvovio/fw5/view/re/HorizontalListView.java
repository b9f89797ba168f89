/*
 * Declares an empty class with no fields or methods.
 */
package com.syvovio.fw5.view.re;

public class HorizontalListView {
}
