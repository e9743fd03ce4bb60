package com.lansabex;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.dorrevik.CallbackListener;
import com.dorrevik.Dorrevik;
import com.dorrevik.DorrevikError;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bridge between Lua scripts and the Dorrevik platform. call looks up a public method of the
 * single SDK instance by name, builds its arguments from a JSON array plus a Lua callback handle,
 * and invokes it on the UI thread. Methods answer through callBack, which runs the Lua function on
 * the GL thread and then releases the handle, so each handle is answered once. init must run
 * before call, and initData before login, logoff or pay.
 */
public class SDK {
    public final static String NAME = "dorrevik";
    private final static String LOG = "com.lansabex.SDK";

    private JSONObject luaParam;
    private Dorrevik dorrevik;

    private Cocos2dxActivity context;
    private HashMap<String, Method> methodMap;
    private static SDK instance = null;

    public SDK(Cocos2dxActivity context){
        methodMap = new HashMap<String, Method>();
        this.context = context;
        this.luaParam = null;
        dorrevik = null;

        // getMethods includes public inherited methods, and overloads that share a name overwrite
        // each other, leaving one Method per name.
        for(Method method : getClass().getMethods()){
            methodMap.put(method.getName(), method);
        }
    }

    public static void init(Cocos2dxActivity context){
        // Later calls keep the first instance and its activity.
        if(instance == null)
            instance = new SDK(context);
    }

    public static SDK getInstance(){
        return instance;
    }

    public static void call(final String methodName, final String json ,final int rhand){
        if(instance != null){
            if(instance.methodMap.containsKey(methodName)){
                instance.context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Method method = instance.methodMap.get(methodName);
                        try {
                            // Arguments are passed in array order with the handle last, so they
                            // must fit the target's parameters. For example, ["a", 1.5, 2, true]
                            // reaches test as a String, Double, Integer and Boolean, followed by
                            // rhand. A mismatch or a JSON error is caught and printed, and the Lua
                            // callback is not called.
                            ArrayList<Object> args = new ArrayList<Object>();
                            JSONArray arr = new JSONArray(json);
                            for(int i = 0; i < arr.length(); i++){
                                args.add(arr.get(i));
                            }
                            args.add(rhand);
                            method.invoke(instance, args.toArray());
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }else{
                Log.e(LOG, methodName + "not find");
            }
        }else{
            Log.e(LOG, "SDK not init");
        }
    }

    public void platform(int rhand){
        callBack(rhand, NAME);
    }

    /**
     * Must run before login, logoff and pay, which use dorrevik without a null check. If creation
     * throws, dorrevik stays null.
     */
    public void initData(JSONObject userInfo, int rhand){
        try {
            // Creates the platform client from the Constant values; setInitLocation runs only if
            // creation did not throw.
            dorrevik = Dorrevik.getInstance(context, Constant.merchantId, Constant.appId, Constant.serverSeqNum, Constant.appKey);
            dorrevik.setInitLocation(4);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void autoLogin(int rhand){
    }

    public void login(final int rhand){
        dorrevik.openLoginDialog(context, new CallbackListener() {
            private static final long serialVersionUID = 1L;

            @Override
            public void onLoginSuccess(Bundle values) {
                // On success Lua receives a JSON array of the member id and token; the error paths
                // only log and return to the game.
                String dorrevikMid = values.getString("dj_mid");
                String dorrevikToken = values.getString("dj_token");
                callBack(rhand, new JSONArray().put(dorrevikMid).put(dorrevikToken).toString());
                backGame();
            }

            @Override
            public void onLoginError(DorrevikError error) {
                Log.e(NAME, "onLoginError:"+error.getMErrorCode()+"|"+error.getMErrorMessage());
                backGame();
            }

            @Override
            public void onError(Error error) {
                Log.e(NAME, "onError:"+error.getMessage());
                backGame();
            }
        });
    }

    public void logoff(final int rhand){
        dorrevik.logout(context, new CallbackListener() {
            private static final long serialVersionUID = 1L;

            @Override
            public void onLogoutSuccess() {

            }

            @Override
            public void onLogoutError(DorrevikError error) {
                Log.e(NAME, "onLogoutError:"+error.getMErrorCode()+"|"+error.getMErrorMessage());
            }

            @Override
            public void onError(Error error) {
                Log.e(NAME, "onError:"+error.getMessage());
            }
        });
    }

    public void pay(int sid, int id, int money, JSONObject params, final int handle){
        // A missing uid throws JSONException before the dialog opens and is caught below, so no
        // payment starts.
        try {
            // The order number joins sid, params.uid, id and money with underscores and appends
            // four random digits from 0 to 9. For example, sid 3, uid 42, id 7 and money 6 give
            // 3_42_7_6_ followed by digits such as 0519.
            String orderNo = "" + sid +"_" + params.getString("uid") + "_" + id + "_" + money + "_" ;
            for(int i = 0; i < 4; i++){
                orderNo += (int)(Math.random()*10);
            }
            dorrevik.openPaymentDialog(context, money, "钻石", orderNo, new CallbackListener() {
                private static final long serialVersionUID = 1L;

                @Override
                public void onPaymentSuccess(String orderNo) {
                    // Only success answers Lua, with an empty string; failures log and go back to
                    // the game.
                    callBack(handle, "");
                    backGame();
                }

                @Override
                public void onPaymentError(DorrevikError error, String orderNo) {
                    Log.e(NAME, "onPaymentError:"+error.getMErrorCode()+"|"+error.getMErrorMessage()+"\n orderNo:"+orderNo);
                    backGame();
                }

                @Override
                public void onError(Error error) {
                    Log.e(NAME, "onError:"+error.getMessage());
                    backGame();
                }
            });
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public void post(JSONObject userInfo, int rhand){

    }

    public void test(String a, double b, int c, boolean d, int rhand){
        String msg = "test method" + a + "," + b + "," + c + "," + d;
        Log.e(LOG, msg);
        final JSONObject obj = new JSONObject();
        try {
            obj.put("msg", msg);
            obj.put("int", 100);
        }catch (JSONException e) {
            e.printStackTrace();
        }
        // Echoes the arguments back to Lua as a JSON object holding msg and a fixed int of 100.
        callBack(rhand, obj.toString());
    }

    void callBack(final int rhand, final String param){
        // Runs on the GL thread, where Lua executes; the handle is released right after the call
        // so it cannot be reused.
        context.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(rhand, param);
                Cocos2dxLuaJavaBridge.releaseLuaFunction(rhand);
            }
        });
    }

    private void backGame(){
        // Starts NotisActivity after each login or payment dialog outcome.
        context.startActivity(new Intent(context, NotisActivity.class));
    }
}
