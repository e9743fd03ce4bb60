/*
 * Answers Lua through SDK's callBack with a JSON array of versionName and versionCode, e.g.
 * ["1.0",1].
 */
package com.lansabex;

import android.content.pm.PackageInfo;

import org.json.JSONArray;

public class ApkInfo {
    public void version(int rhand) throws Exception {
        PackageInfo info = DataEye.context.getPackageManager().getPackageInfo(DataEye.context.getPackageName(), 0);
        SDK.getInstance().callBack(rhand, new JSONArray().put(info.versionName).put(info.versionCode).toString());
    }
}
