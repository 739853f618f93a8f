package com.alvavex.svenbenny.mibkit.utils;

/**
 * The same logger under another name.
 */
public class LogUtils extends Logger {
}
