package com.badlogic.gdx.controllers.android;

import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.ControllerManager;
import com.badlogic.gdx.utils.Array;

/**
 * Stand-in for the Android game pad backend, which gdx-controllers 1.9.12 looks up by this name on
 * Android and no served jar holds. It reports no pads connected and keeps its listeners.
 */
public class AndroidControllers implements ControllerManager
{
	private final Array<Controller> controllers = new Array<Controller>();
	private final Array<ControllerListener> listeners = new Array<ControllerListener>();

	@Override
	public Array<Controller> getControllers()
	{
		return controllers;
	}

	@Override
	public void addListener(ControllerListener listener)
	{
		listeners.add(listener);
	}

	@Override
	public void removeListener(ControllerListener listener)
	{
		listeners.removeValue(listener, true);
	}

	@Override
	public Array<ControllerListener> getListeners()
	{
		return listeners;
	}

	@Override
	public void clearListeners()
	{
		listeners.clear();
	}
}
