package com.syvovio.fw5.view.re;

/**
 * Declares no fields or methods, so it holds no state.
 */
public class CatlogDetail
{
}
