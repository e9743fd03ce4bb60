/*
 * Both calls return 0 without reaching any Lua state.
 */
package org.cocos2dx.lib;

import java.util.HashMap;
import java.util.HashSet;

/** Stand-in for the engine's Lua side: prints and records what each handle gets, and releases. */
public class Cocos2dxLuaJavaBridge {

	public static final HashMap<Integer, String> answers = new HashMap<Integer, String>();

	public static final HashSet<Integer> released = new HashSet<Integer>();

	public static int callLuaFunctionWithString(int handle, String value) {
		System.out.println("Lua " + handle + " <- " + value);
		answers.put(handle, value);
		return 0;
	}

	public static int releaseLuaFunction(int handle) {
		released.add(handle);
		return 0;
	}
}
