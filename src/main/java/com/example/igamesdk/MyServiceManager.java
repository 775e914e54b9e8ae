/*
 * Calls into the native library, then posts a short confirmation toast to the main thread; a null
 * context returns before either step.
 */
package com.example.igamesdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

public class MyServiceManager {
    public static void startService(final Context context) {
        if (context == null) {
            return;
        }
        nativeDoSomething();
        // Posting to the main looper lets callers use any thread, as a toast needs a looper
        // thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, "服务启动成功", Toast.LENGTH_SHORT).show();
            }
        });
    }

    static {
        try {
            System.loadLibrary("igamesdk");
        } catch (UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }
    public static native void nativeDoSomething();
}
