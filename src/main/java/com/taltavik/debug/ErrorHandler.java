package com.taltavik.debug;

import com.taltavik.platform.PlatformService;

/** How a reported error is surfaced. */
public class ErrorHandler {

	/**
	 * Defaults to level 1, so a plain report shows a native alert instead of throwing.
	 */
	public static void report(String msg){
		reportWithLevel(msg, 1);
	}

	/**
	 * Report an error. Accepts a variety of levels with different levels of severity:
	 * 
	 * 0: throw an Error.
	 * 1: display a platform native alert window.
	 * 2: log the message.
	 * 3: show the message as a toast.
	 */
	public static void reportWithLevel(String msg, int level){
		switch(level){
			case 0:
				throwError(msg);
				break;
			case 1:
				PlatformService.showAlert("GAME ERROR", msg);
				break;
			case 2:
				Debug.logInfo(msg);
				break;
			case 3:
				StatsView.showToast(msg, 100000);
				break;
			// Unknown levels are logged, the same as level 2.
			default:
				Debug.logInfo(msg);
				break;
		}
	}

	public static void throwError(String msg){
		// Recording is stopped first because the thrown Error ends the caller and nothing after it
		// runs.
		if(ScreenRecorder.isRecording()) ScreenRecorder.stopRecording();

		throw new Error(msg);
	}
}
