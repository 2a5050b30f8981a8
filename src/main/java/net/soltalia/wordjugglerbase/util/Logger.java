/*
 * Wraps Android logging. Every message goes under one fixed tag, prefixed with the class name
 * given at construction and the method name, for example "AndroidGame.setScreen(): text".
 */
package net.soltalia.wordjugglerbase.util;

import android.util.Log;

public class Logger {
	private String _className = "";
	
	public Logger(String ClassName) {
		_className = ClassName;
	}
	
	public void d(String methodName, String message) {
		Log.d("wordjuggler", _className + "." + methodName + "(): " + message);
	}
	
	public void w(String methodName, String message) {
		Log.w("wordjuggler", _className + "." + methodName + "(): " + message);
	}

	/**
	 * Appends only the exception's message, not its stack trace; ex must not be null.
	 */
	public void e(String methodName, String message, Exception ex) {
		Log.e("wordjuggler", _className + "." + methodName + "(): " + message + " Exception: " + ex.getMessage());
	}

	public void e(String methodName, String message) {
		Log.e("wordjuggler", _className + "." + methodName + "(): " + message);
	}

}
