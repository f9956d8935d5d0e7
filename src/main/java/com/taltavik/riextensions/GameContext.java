package com.taltavik.riextensions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * What the Android start hands the extensions: its activity, the listeners that follow the
 * activity's lifecycle, and the settings read by name.
 */
public class GameContext {
    public static Object currentActivity;
    public static final List<GameLifecycle> listeners = new ArrayList<GameLifecycle>();
    public static final Map<String, Object> settings = new HashMap<String, Object>();
}
