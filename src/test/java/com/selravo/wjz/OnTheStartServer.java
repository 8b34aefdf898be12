/*
 * Shares one JobServer across a test class: forTheStart in @BeforeClass publishes its base before
 * the Application starts, and @AfterClass stops it once queued requests drain.
 */
package com.selravo.wjz;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * A test class whose Application's hosts point at one JobServer for all its tests, as the README's start
 * points them (JobServer.forTheStart, made before the Application starts).
 */
public abstract class OnTheStartServer {
    protected static JobServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = JobServer.forTheStart();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }
}
