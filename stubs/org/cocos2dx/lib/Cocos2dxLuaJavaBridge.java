/*
 * Stand-in for the Cocos2d-x engine's Lua-Java bridge (org.cocos2dx.lib). There is no Lua state here:
 * each call is kept in CALLS ("id: string" for a call, "release id" for a release) and printed,
 * so a run or a test can read what reached Lua.
 */
package org.cocos2dx.lib;

import java.util.ArrayList;
import java.util.List;

public class Cocos2dxLuaJavaBridge {
	public static final List<String> CALLS = new ArrayList<String>();

	public static int callLuaFunctionWithString(int luaFunctionId, String value) {
		return record(luaFunctionId + ": " + value);
	}

	public static int releaseLuaFunction(int luaFunctionId) {
		return record("release " + luaFunctionId);
	}

	private static synchronized int record(String call) {
		CALLS.add(call);
		System.out.println("[Lua] " + call);
		return 0;
	}
}
