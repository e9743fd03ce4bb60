/*
 * add records each public method declared by an object's class under its bare name; call finds the
 * name and invokes it on the UI thread with the JSON array's elements followed by the handle.
 */
package com.lansabex;

import android.util.Log;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;

import org.json.JSONArray;

/** Lua calls the added objects' public methods by name, as SDK.call calls SDK's. */
public class LuaCall {
    /**
     * Both maps are keyed by bare method name and shared by every added object.
     */
    private static HashMap<String, Method> methodMap = new HashMap<String, Method>();
    private static HashMap<String, Object> objectMap = new HashMap<String, Object>();

    public static void add(Object object) {
        // Inherited methods are skipped; an overload or a later object with the same name replaces
        // the earlier entry.
        for (Method method : object.getClass().getDeclaredMethods()) {
            if (Modifier.isPublic(method.getModifiers())) {
                methodMap.put(method.getName(), method);
                objectMap.put(method.getName(), object);
            }
        }
    }

    public static void call(final String methodName, final String json, final int rhand) {
        final Method method = methodMap.get(methodName);
        // An unknown name is only logged, and Lua gets no answer.
        if (method == null) {
            Log.e("com.lansabex.LuaCall", methodName + " not find");
            return;
        }
        DataEye.context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The handle goes last, so "[\"r9\",3]" with handle 6 calls the method with
                    // ("r9", 3, 6).
                    JSONArray arr = new JSONArray(json).put(rhand);
                    Object[] args = new Object[arr.length()];
                    for (int i = 0; i < args.length; i++) {
                        args[i] = arr.get(i);
                    }
                    method.invoke(objectMap.get(methodName), args);
                } catch (Exception e) {
                    // Bad JSON, a wrong argument count or type, or an exception in the method is
                    // only printed.
                    e.printStackTrace();
                }
            }
        });
    }
}
