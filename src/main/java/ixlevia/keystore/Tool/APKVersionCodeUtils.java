package ixlevia.keystore.Tool;

import android.content.Context;
import android.content.pm.PackageManager;

public class APKVersionCodeUtils {

    /**
     * 获取当前版本名，取不到时返回 ""
     */
    public static String getVerName(Context context) {
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    /**
     * Compares two versions such as "1.2.10" and "1.3" part by part as numbers; a missing part
     * counts as 0. Returns -1 when local is older than remote, 1 when newer, 0 when equal.
     */
    public static int compareVersion(String local, String remote) {
        String[] localArray = local.split("\\.");
        String[] remoteArray = remote.split("\\.");
        int length = Math.max(localArray.length, remoteArray.length);
        for (int i = 0; i < length; i++) {
            int localNum = i < localArray.length ? Integer.parseInt(localArray[i]) : 0;
            int remoteNum = i < remoteArray.length ? Integer.parseInt(remoteArray[i]) : 0;
            if (localNum < remoteNum) {
                return -1;
            } else if (localNum > remoteNum) {
                return 1;
            }
        }
        return 0;
    }
}
