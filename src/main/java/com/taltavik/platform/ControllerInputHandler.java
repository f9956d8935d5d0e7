/*
 * Turns libGDX controller buttons, analog axes and the POV hat into Action codes and sends them to
 * GameApplication.keyDown and keyUp. Every input callback first calls platform.onInputEvent.
 * xAxisAction and yAxisAction remember which horizontal and vertical action is held, whether it
 * came from an axis or the hat, so that a later release can send the matching keyUp. axisMoved
 * also sorts the controller by name into controllerType, and that type decides how axes 1 to 4 are
 * routed.
 */
package com.taltavik.platform;

import com.badlogic.gdx.controllers.Controller;
import com.badlogic.gdx.controllers.ControllerListener;
import com.badlogic.gdx.controllers.Controllers;
import com.badlogic.gdx.controllers.PovDirection;
import com.badlogic.gdx.math.Vector3;
import com.taltavik.newgameproject.CameraManager;
import com.taltavik.newgameproject.GameMain;

public class ControllerInputHandler implements ControllerListener
{
	private GameApplication inputTarget;
	/**
	 * Horizontal action currently held down, or NO_ACTION; a release sends keyUp for it and resets
	 * it.
	 */
	private Action xAxisAction;
	private Action yAxisAction;
	/**
	 * Static, so it is shared by every handler. It is re-derived on each axis event: 1 when the
	 * name contains "xbox", 3 for "station", "ps" or "usb", 2 otherwise, and 0 before any axis
	 * event.
	 */
	private static int controllerType = 0;

	public ControllerInputHandler(GameApplication target)
	{
		inputTarget = target;
		xAxisAction = Action.NO_ACTION;
		yAxisAction = Action.NO_ACTION;
		log("const ");
	}

	public int getControllerIndex(Controller controller)
	{
		// Matches by identity and yields -1 for a controller not in the list.
		return Controllers.getControllers().indexOf(controller, true);
	}

	@Override
	public void connected(Controller controller)
	{
		for (Controller contr: Controllers.getControllers())
		{
		}
	}

	@Override
	public void disconnected(Controller controller)
	{

		// Any disconnect clears GameApplication's static listenerAttached flag.
		GameApplication.listenerAttached = false;
		for (Controller contr: Controllers.getControllers())
		{
		}
		if (Controllers.getControllers().size == 0) {
		}

	}

	@Override
	public boolean buttonDown(Controller controller, int buttonCode)
	{
		boolean handled = false;
		log("#" + getControllerIndex(controller) + ", button " + buttonCode + " down");

		GameApplication.instance.platform.onInputEvent();

		Action action = Action.NO_ACTION;
		switch (buttonCode) {
			case 1:
			case 97:
			case 189: // jump
				action = Action.JUMP;
				break;
			case 2:
			case 3:
			case 99:
			case 100:
			case 188:
			case 191: // weapon
				action = Action.WEAPON;
				break;
			case 109:
			case 6:
            case 197:
				action = Action.Back;
				break;
            case 96:
            case 190:
				// Codes 96 and 190 mean jump while the camera is disabled and select otherwise.
				if(CameraManager.isDisabled())
                {
                    action = Action.JUMP;
                }
                else
                {
                    action = Action.SELECT;
                }
				break;
            case 196:
                // Code 196 maps to select only while the camera is enabled; otherwise nothing is
                // forwarded and false is returned.
                if(!CameraManager.isDisabled())
                {
                    action = Action.SELECT;
                }

                break;
        }

		// Only mapped buttons are forwarded, and the return value tells whether one was.
		if (action.code != Action.NO_ACTION.code) {
			handled = true;
			inputTarget.keyDown(action.code);
		}

		return handled;
	}

	@Override
	public boolean buttonUp(Controller controller, int buttonCode)
	{
		boolean handled = false;
		log("#" + getControllerIndex(controller) + ", button " + buttonCode + " up");

		GameApplication.instance.platform.onInputEvent();

		Action action = Action.NO_ACTION;
		// This table must match buttonDown's so that every forwarded press gets a release with the
		// same code.
		switch (buttonCode) {
			case 1:
			case 97:
			case 189: // jump
				action = Action.JUMP;
				break;
			case 2:
			case 3:
			case 99:
			case 100:
			case 188:
			case 191: // weapon
				action = Action.WEAPON;
				break;
			case 109:
			case 6:
            case 197:
				action = Action.Back;
				break;
            case 96:
            case 190:
                if(CameraManager.isDisabled())
                {
                    action = Action.JUMP;
                }
                else
                {
                    action = Action.SELECT;
                }
                break;
            case 196:
                if(!CameraManager.isDisabled())
                {
                    action = Action.SELECT;
                }

                break;
		}

		if (action.code != Action.NO_ACTION.code) {
			handled = true;
			inputTarget.keyUp(action.code);
		}

		return handled;
	}

	/**
	 * Dead zone of 0.4. For example, 0.6 sends keyDown MOVE_FORWARD and records it, and a later
	 * 0.2 sends keyUp for it. An exact 0.4 does nothing, and every event past the threshold sends
	 * keyDown again.
	 */
	private boolean handleHorizontalAxis(float value)
	{
		boolean handled = false;
		Action action = Action.NO_ACTION;
		if (Math.abs(value) > 0.4f) {
			if (value > 0) {
				action = Action.MOVE_FORWARD;
			} else {
				action = Action.MOVE_BACKWARD;
			}
		}

		if (Math.abs(value) < 0.4f) {
			if (xAxisAction != Action.NO_ACTION) {
				inputTarget.keyUp(xAxisAction.code);
				xAxisAction = Action.NO_ACTION;
				handled = true;
			}
		} else if (action != Action.NO_ACTION) {
			inputTarget.keyDown(action.code);
			xAxisAction = action;
			handled = true;
		}

		return handled;
	}

	/**
	 * Same scheme with a 0.9 threshold: -0.95 gives ACTION_UP and 0.95 gives ACTION_DOWN.
	 */
	private boolean handleVerticalAxis(float value)
	{
		boolean handled = false;
		Action action = Action.NO_ACTION;
		if (Math.abs(value) > 0.9f) {
			if (value < 0) {
				action = Action.ACTION_UP;
			} else {
				action = Action.ACTION_DOWN;
			}
		}

		if (Math.abs(value) < 0.9f) {
			if (yAxisAction != Action.NO_ACTION) {
				inputTarget.keyUp(yAxisAction.code);
				yAxisAction = Action.NO_ACTION;
				handled = true;
			}
		} else if (action != Action.NO_ACTION) {
			inputTarget.keyDown(action.code);
			yAxisAction = action;
			handled = true;
		}

		return handled;
	}


	@Override
	public boolean axisMoved(Controller controller, int axisCode, float value)
	{
		boolean handled = false;
		log("#" + getControllerIndex(controller) + ", axis " + axisCode + ": " + value);

		GameApplication.instance.platform.onInputEvent();

		// The name is checked on every axis event, and the last classification wins.
		if(controller.getName().toLowerCase().contains("xbox")) {
			controllerType = 1;
		}
		else if(controller.getName().toLowerCase().contains("station") || controller.getName().toLowerCase().contains("ps") || controller.getName().toLowerCase().contains("usb")) { //ps
			controllerType = 3;

		}
		else {
			controllerType = 2;
		}

		switch (axisCode) {
			case 0:
				handled = handleHorizontalAxis(value);
				break;
			case 1:
				// With the camera disabled and no ad loading, axis 1 drives vertical input only
				// for type 1 controllers; in all other states it always does.
				if(CameraManager.isDisabled() && !GameMain.isLoadingAd) {
					if(controllerType == 1) {
						handled = handleVerticalAxis(value);
					}
				}
				else {
					handled = handleVerticalAxis(value);
				}
				break;
			case 2:
				// Axis 2 is ignored for type 1, vertical for type 3 while the camera is enabled,
				// and horizontal otherwise.
				if(controllerType == 1) {
					break;
				}else if(controllerType == 3 && !CameraManager.isDisabled()) {
					handled = handleVerticalAxis(value);
				}else {
					handled = handleHorizontalAxis(value);
				}
				break;
			case 3:
				// Axis 3 is horizontal for types 1 and 3. For other types it is vertical, but with
				// the camera disabled only while an ad is loading.
				if(controllerType == 1 || controllerType == 3) {
					handled = handleHorizontalAxis(value);
				}else {

					if(CameraManager.isDisabled()) {
						if(GameMain.isLoadingAd) {
							handled = handleVerticalAxis(value);
						}
					}else {
						handled = handleVerticalAxis(value);
					}
				}
				break;
			case 4:
				// Axis 4 is used only by type 1 controllers, as vertical input.
				if(controllerType == 1) {
					handled = handleVerticalAxis(value);
				}
				break;
			default:
				break;
		}
		return handled;
	}

	@Override
	public boolean povMoved(Controller controller, int povIndex, PovDirection value) {
		boolean handled = false;
		log("#" + getControllerIndex(controller) + ", pov " + povIndex + ": " + value);

		GameApplication.instance.platform.onInputEvent();

		Action action = Action.NO_ACTION;

		switch (value) {
			case center:
				// Each centre event releases at most one held action, horizontal first, so a held
				// diagonal needs two centre events.
				if (xAxisAction != Action.NO_ACTION) {
					inputTarget.keyUp(xAxisAction.code);
					xAxisAction = Action.NO_ACTION;
					return true;
				} else if (yAxisAction != Action.NO_ACTION) {
					inputTarget.keyUp(yAxisAction.code);
					yAxisAction = Action.NO_ACTION;
					return true;
				}
				break;
			case north:
				action = Action.ACTION_UP;
				break;
			case south:
				action = Action.ACTION_DOWN;
				break;
			case east:
				action = Action.MOVE_FORWARD;
				break;
			case west:
				action = Action.MOVE_BACKWARD;
				break;
			default:
				break;
		}

		// Hat directions reuse the axis held-state fields, so a centre event or an axis falling
		// inside its dead zone can release them.
		if (action != Action.NO_ACTION) {
			if (action == Action.ACTION_UP || action == Action.ACTION_DOWN) {
				yAxisAction = action;
			} else {
				xAxisAction = action;
			}

			handled = true;
			inputTarget.keyDown(action.code);
		}

		return handled;
	}

	@Override
	public boolean xSliderMoved(Controller controller, int sliderCode, boolean value)
	{
		// Slider events are only logged and never handled.
		log("#" + getControllerIndex(controller) + ", x slider " + sliderCode + ": " + value);
		return false;
	}

	@Override
	public boolean ySliderMoved(Controller controller, int sliderCode, boolean value)
	{
		log("#" + getControllerIndex(controller) + ", y slider " + sliderCode + ": " + value);
		return false;
	}

	@Override
	public boolean accelerometerMoved(Controller controller, int accelerometerCode, Vector3 value)
	{
		return false;
	}

	// logging is disabled
	private static void log(String message)
	{
	}
}
