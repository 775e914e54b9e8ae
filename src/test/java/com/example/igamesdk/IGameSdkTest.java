/*
 * Checks, under Robolectric, that IGameSdk listens on a given TCP port until stopped, rejects bad
 * port text, moves to another port only when auto change is on, reports this host's IP as a
 * number, and that MyServiceManager.startService starts it and then shows a toast. SDK state is
 * static, so each test begins stopped with auto change off.
 */
package com.example.igamesdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.math.BigInteger;
import java.net.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class IGameSdkTest {
    static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();

    @Before
    public void stop() {
        IGameSdk.Stop();
        IGameSdk.SetAutoChangePort(0);
    }

    @Test
    public void startRunsUntilStop() throws Exception {
        // Binding port 0 gets a port that is free now; closing it lets Start bind it.
        ServerSocket s = new ServerSocket(0, 1, LOOPBACK);
        s.close();
        assertEquals(0, IGameSdk.Start("" + s.getLocalPort()));
        assertEquals(1, IGameSdk.GetRunState());
        IGameSdk.Stop();
        assertEquals(0, IGameSdk.GetRunState());
        // Both empty text and a non-numeric entry fail and leave the SDK stopped.
        assertNotEquals(0, IGameSdk.Start(""));
        assertNotEquals(0, IGameSdk.Start(s.getLocalPort() + ",x"));
        assertEquals(0, IGameSdk.GetRunState());
    }

    @Test
    public void takenPortSwitchesOnlyWithAutoChange() throws Exception {
        try (ServerSocket taken = new ServerSocket(0, 1, LOOPBACK)) {
            int p = taken.getLocalPort();
            assertNotEquals(0, IGameSdk.Start("" + p));
            assertEquals(-1, IGameSdk.GetCurrentTCPPort("", p));
            IGameSdk.SetAutoChangePort(1);
            assertEquals(0, IGameSdk.Start("" + p));
            int r = IGameSdk.GetCurrentTCPPort("", p);
            assertNotEquals(p, r);
            new Socket(LOOPBACK, r).close();
        }
    }

    @Test
    public void clientIpIsThisHostsAddress() throws Exception {
        byte[] ip = InetAddress.getLocalHost().getAddress();
        assertEquals(new BigInteger(1, ip).longValue(), IGameSdk.GetClientIP());
    }

    @Test
    public void startServiceCallsNativeThenToasts() {
        // A null context starts nothing and shows no toast.
        MyServiceManager.startService(null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, IGameSdk.GetRunState());
        assertNull(ShadowToast.getLatestToast());
        MyServiceManager.startService(RuntimeEnvironment.getApplication());
        // Start has already run, but the toast appears only after the main looper idles.
        assertEquals(1, IGameSdk.GetRunState());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("服务启动成功", ShadowToast.getTextOfLatestToast());
    }
}
