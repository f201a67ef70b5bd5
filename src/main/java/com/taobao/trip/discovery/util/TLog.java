/*
 * Static wrappers over android.util.Log. Every message passes through String.valueOf, so a null
 * message is logged as the text "null". The many alias names all reduce to d, w or e.
 */
package com.taobao.trip.discovery.util;

import android.util.Log;

/**
 * The module's log facade over android.util.Log.
 */
public class TLog {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    /**
     * log and logMessage are debug-level aliases of d.
     */
    public static void log(String tag, String msg) {
        d(tag, msg);
    }

    public static void logMessage(String tag, String msg) {
        d(tag, msg);
    }

    /**
     * Logs only the throwable's stack trace at warn level, with no message.
     */
    public static void w(String tag, Throwable t) {
        Log.w(tag, t);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void e(String tag, Throwable t) {
        // The throwable form of e logs an empty message with the trace, and error, logException,
        // logThrowable and printStackTrace all lead here at error level.
        Log.e(tag, "", t);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String tag, Throwable t) {
        e(tag, t);
    }

    public static void logException(String tag, Throwable t) {
        e(tag, t);
    }

    /**
     * The only form that logs both a message and a stack trace.
     */
    public static void logException(String tag, String msg, Throwable t) {
        Log.e(tag, String.valueOf(msg), t);
    }

    public static void logThrowable(String tag, Throwable t) {
        e(tag, t);
    }

    public static void printStackTrace(String tag, Throwable t) {
        e(tag, t);
    }
}
