// Stand-in for the GDT ad SDK: keeps the multi-process flag.
package com.qq.e.ads.cfg;

public class MultiProcessFlag {
    static boolean sMultiProcess;

    public static void setMultiProcess(boolean multiProcess) {
        sMultiProcess = multiProcess;
    }
}
