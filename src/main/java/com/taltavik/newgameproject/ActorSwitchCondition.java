/*
 * Stores a switch condition's target object name, a string value and a start/end float pair, and
 * finds the target by name in the shared map registry.
 */
package com.taltavik.newgameproject;

import com.taltavik.gamemanager.GameObject;
import com.taltavik.gamemanager.MapManager;

public class ActorSwitchCondition {
    private String objectName;
    private String stringValue;
    private float startValue;
    private float endValue;
    /**
     * Package-visible so classes in the same package can mark the condition; it starts false.
     */
    boolean handled = false;

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getObjectName() {
        return objectName;
    }

    public void setStringValue(String stringValue) {
        this.stringValue = stringValue;
    }

    public String getStringValue() {
        return stringValue;
    }

    public void setStartValue(float startValue) {
        this.startValue = startValue;
    }

    public float getStartValue() {
        return startValue;
    }

    public void setEndValue(float endValue) {
        this.endValue = endValue;
    }

    public float getEndValue() {
        return endValue;
    }

    /**
     * Looks up objectName in the static MapManager.entitiesByName map on every call, so the result
     * reflects that map's current contents and is not cached.
     */
    public GameObject findObject() {

        return MapManager.entitiesByName.get(this.objectName);
    }
}
