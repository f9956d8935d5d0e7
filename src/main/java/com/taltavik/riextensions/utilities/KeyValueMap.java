/*
 * An AnalyticsParams under another name that adds no members of its own.
 */
package com.taltavik.riextensions.utilities;

public class KeyValueMap extends AnalyticsParams {
}
