/*
 * Passes role data to DataEye.post, narrowing the zone id to float.
 */
package com.lansabex;

public class DataEyeInfo {
    public void post(String roleId, String roleName, String roleLevel, double zoneId, String zoneName, int rhand) {
        DataEye.post(roleId, roleName, roleLevel, (float) zoneId, zoneName);
    }
}
