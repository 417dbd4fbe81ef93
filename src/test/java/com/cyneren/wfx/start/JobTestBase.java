/*
 * Gives each job test a new BackendServer and a new driver from the subclass's supplier before the
 * test. After the test it closes the driver's screens while the server still answers, and only
 * then stops the server.
 */
package com.cyneren.wfx.start;

import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;

import backendstub.BackendServer;

/**
 * What every job test class shares: the backend stand-in, started before each test on the port of wfx.backend.host,
 * and a new driver of the class's kind; after the test the driver closes its screens and the stand-in stops.
 */
public abstract class JobTestBase<D extends AppDriver> {
    private final Supplier<D> newDriver;
    protected BackendServer server;
    protected D driver;

    protected JobTestBase(Supplier<D> newDriver) {
        this.newDriver = newDriver;
    }

    /** The stand-in's port: that of the setting wfx.backend.host. */
    public static int port() {
        String host = System.getProperty(BackendServer.HOST_PROPERTY, "127.0.0.1:" + BackendServer.DEFAULT_PORT);
        return Integer.parseInt(host.substring(host.lastIndexOf(':') + 1));
    }

    @Before
    public void startStandIn() throws Exception {
        server = BackendServer.start(port());
        driver = newDriver.get();
    }

    @After
    public void stopStandIn() {
        driver.closeAll();
        server.stop();
    }
}
