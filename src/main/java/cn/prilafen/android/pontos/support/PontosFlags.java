/*
 * Holds a shared static enabled flag, a tag constant and a no-argument completion callback
 * interface.
 */
package cn.prilafen.android.pontos.support;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class PontosFlags {
    public static boolean enabled;
    public static final String TAG = "b";

    public interface Callback2 {
        void onFinished();
    }
}
