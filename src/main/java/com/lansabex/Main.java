/*
 * Game activity that loads the native game library and, on first creation, hands itself to the
 * helpers' static context fields. It then starts analytics and push, registers Lua-callable
 * handlers and listens for the per-minute time tick broadcast. Lifecycle callbacks are forwarded
 * to DCAgent and, when an instance exists, to Dorrevik.
 */
package com.lansabex;

import android.content.IntentFilter;
import android.os.Bundle;
import android.view.WindowManager;

import cn.jpush.android.api.JPushInterface;

import com.dataeye.DCAgent;
import com.dorrevik.Dorrevik;

import org.cocos2dx.lib.Cocos2dxActivity;

public class Main extends Cocos2dxActivity {
    private MyBroadcastReceiver receiver;

    static {
        System.loadLibrary("game");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // DataEye.context marks an already running instance, so a second Main closes itself at
        // once and leaves the first one's state untouched.
        if(DataEye.context != null){
            finish();
            return;
        }
        DownloadApk.context = this;
        Notis.init(this);
        SDK.init(this);
        VideoActivity.context = this;
        DataEye.context = this;

        //DataEye SDK初始化
        DCAgent.setReportMode(2);

        //jpush初始化
        JPushInterface.init(getApplicationContext());

        LuaCall.add(new ApkInfo());
        LuaCall.add(new DataEyeInfo());

        //时间广播
        IntentFilter filter = new IntentFilter("android.intent.action.TIME_TICK");
        receiver = new MyBroadcastReceiver();
        registerReceiver(receiver, filter);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onResume() {

        super.onResume();
        DCAgent.onResume(this);

        Notis.remove();
        Dorrevik dorrevik = Dorrevik.getInstance();
        // The platform calls are skipped when no Dorrevik instance exists yet.
        if(dorrevik != null)
                dorrevik.resume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        DCAgent.onPause(this);

        Dorrevik dorrevik = Dorrevik.getInstance();
        if(dorrevik != null)
            dorrevik.pause();
    }

    @Override
    protected void onDestroy() {
        // Only the instance that did the setup tears it down; a duplicate closed in onCreate
        // registered no receiver to unregister.
        if(DataEye.context == this){
            JPushInterface.onKillProcess(this);
            DCAgent.onKillProcessOrExit();
            Dorrevik dorrevik = Dorrevik.getInstance();
            if(dorrevik != null)
                dorrevik.destroy();
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }
}
