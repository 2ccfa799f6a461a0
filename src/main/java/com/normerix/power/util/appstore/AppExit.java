/*
 * Ends the process right away by killing its own process ID.
 */
package com.normerix.power.util.appstore;

/**
 * 结束进程（调用前各页面已 finish）。
 */
public class AppExit {

    public static void exitApp() {
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }
}
