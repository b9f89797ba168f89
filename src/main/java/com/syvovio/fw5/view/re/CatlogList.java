package com.syvovio.fw5.view.re;

import android.annotation.SuppressLint;

/**
 * These lint suppressions cover whatever code this class holds.
 */
@SuppressLint({ "SetJavaScriptEnabled", "NewApi" })
public class CatlogList
{
}
