/*
 * Static store for session state. reset empties dataStack and refreshes state before nulling all
 * three fields, so later users must recreate them.
 */
package com.taltavik.platform;

import com.taltavik.gamemanager.Color2;
import com.taltavik.gamemanager.Vector32;

import java.util.ArrayList;
import java.util.Map;

public class SessionData {
    public static ArrayList<Map<String, String>> dataStack;
    public static Vector32 state;
    public static Map<Vector32, Color2> stateMap;

    public static void reset() {
        if(dataStack != null) {
            dataStack.clear();
        }

        dataStack = null;

        if(state != null) {
            state.refresh();
        }

        state = null;
        stateMap = null;
    }
}
