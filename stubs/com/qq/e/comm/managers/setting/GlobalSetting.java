// Stand-in for the GDT ad SDK: keeps the global privacy settings in fields (nothing is collected).
package com.qq.e.comm.managers.setting;

import java.util.Map;

public class GlobalSetting {
    static Map<String, Boolean> sAgreeReadPrivacyInfo;
    static boolean sEnableCollectAppInstallStatus = true;
    static Map<String, Boolean> sConvOptimizeInfo;
    static Map<String, String> sExtraUserData;

    public static void setAgreeReadPrivacyInfo(Map<String, Boolean> info) {
        sAgreeReadPrivacyInfo = info;
    }

    public static void setEnableCollectAppInstallStatus(boolean enable) {
        sEnableCollectAppInstallStatus = enable;
    }

    public static void setConvOptimizeInfo(Map<String, Boolean> info) {
        sConvOptimizeInfo = info;
    }

    public static void setExtraUserData(Map<String, String> data) {
        sExtraUserData = data;
    }
}
