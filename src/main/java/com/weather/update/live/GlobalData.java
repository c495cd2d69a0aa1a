/*
 * Holds three static strings, data, title and body, shared across the process, each null until
 * set.
 */
package com.weather.update.live;

public class GlobalData {
        public static String data, title, body;

}
