/*
 * Stand-in for the APM agent's URLConnection wrapper (com.networkbench agent; no registry serves
 * it): it hands the connection back. With the setting `hhmall.server`, the connection goes to the
 * stand-in server instead of the host that the code names (server.ServerSetting).
 */
package com.networkbench.agent.impl.instrumentation;

import java.io.IOException;
import java.net.URLConnection;

import server.ServerSetting;

public class NBSInstrumentation {

    public static URLConnection openConnection(URLConnection connection) throws IOException {
        return ServerSetting.redirect(connection);
    }
}
