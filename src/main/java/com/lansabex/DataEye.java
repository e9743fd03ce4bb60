/*
 * Forwards a role's server name, level and id to DCAccount on the UI thread of the activity in
 * context, which must be set first. roleLevel must parse as an integer.
 */
package com.lansabex;

import com.dataeye.DCAccount;

import org.cocos2dx.lib.Cocos2dxActivity;

public class DataEye {
    public static Cocos2dxActivity context = null;
    public static void post(final String roleId, final String roleName, final String roleLevel, final float zoneId, final String zoneName){
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DCAccount.setGameServer(zoneName);
                DCAccount.setLevel(Integer.parseInt(roleLevel));
                DCAccount.login(roleId);
            }
        });
    }
}
