/*
 * Holds one process-wide instance, created when the class loads, whose public string-to-string map
 * lets any code share values through getInstance.
 */
package ixlevia.keystore.DataTool;

import java.util.HashMap;

/**
 * 数据共享类
 */
public class SessionMap {
    public static SessionMap getInstance() {
        return mApp;
    }

    private static SessionMap mApp = new SessionMap();
    public HashMap<String, String> mInfoMap = new HashMap<String, String>();
}
