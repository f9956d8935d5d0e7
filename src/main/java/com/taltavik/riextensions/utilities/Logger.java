/*
 * Writes log messages to standard output, each with the prefix "RIE: ".
 */
package com.taltavik.riextensions.utilities;

public class Logger {
    public static void log(String message) {
        System.out.println("RIE: " + message);
    }
}
