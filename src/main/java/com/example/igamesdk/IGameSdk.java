/*
 * Declares static native bindings to the igamesdk library, which is loaded once when the class
 * initializes.
 */
package com.example.igamesdk;

public class IGameSdk {

    // 初始化
    public static native int Start(String config);

    // 切换端口
    public static native void SetAutoChangePort(int is_auto);

    //停止
    public static native void Stop();
    
    //判断运行状态
    public static native int  GetRunState();
    

    public static native int GetCurrentTCPPort(String ip,int type);

    public static native long GetClientIP();

    static {
        try {
            System.loadLibrary("igamesdk");
        } catch (UnsatisfiedLinkError e) {
            // A failed load is only logged, so each native method then throws UnsatisfiedLinkError
            // when called.
            e.printStackTrace();
        }
    }
}
