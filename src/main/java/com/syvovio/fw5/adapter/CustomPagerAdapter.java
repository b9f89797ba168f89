/*
 * Empty class whose annotation suppresses the SetJavaScriptEnabled and NewApi lint checks.
 */
package com.syvovio.fw5.adapter;

import android.annotation.SuppressLint;

@SuppressLint({"SetJavaScriptEnabled","NewApi"})
public class CustomPagerAdapter {
}
