package com.syvovio.fw5.control;

/**
 * Declares no members, so it carries no state or behavior.
 */
public class DownloadTask {

}
