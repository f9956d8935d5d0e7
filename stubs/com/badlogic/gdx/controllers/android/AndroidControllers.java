package com.badlogic.gdx.controllers.android;

import com.badlogic.gdx.controllers.lwjgl3.Lwjgl3ControllerManager;

/**
 * Stand-in for the Android game pad backend, which gdx-controllers 1.9.12 looks up by this name on
 * Android and no served jar holds. Like the desktop stand-in it extends, it reports no pads
 * connected and keeps its listeners.
 */
public class AndroidControllers extends Lwjgl3ControllerManager
{
}
