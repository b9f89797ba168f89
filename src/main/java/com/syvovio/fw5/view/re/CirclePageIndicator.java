/*
 * Holds no behaviour; its one private constant is -1.
 */
package com.syvovio.fw5.view.re;

public class CirclePageIndicator  {

	private static final int INVALID_POINTER = -1;

}
