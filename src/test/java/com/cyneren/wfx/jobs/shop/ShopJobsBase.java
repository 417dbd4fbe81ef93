package com.cyneren.wfx.jobs.shop;

import org.junit.After;
import org.junit.Before;

import backendstub.BackendServer;

/** What the shop job tests share: the backend stand-in, started before each test on the port of wfx.backend.host, and the driver. */
abstract class ShopJobsBase {
    protected BackendServer server;
    protected ShopDriver driver;

    @Before
    public void startStandIn() throws Exception {
        String host = System.getProperty(BackendServer.HOST_PROPERTY, "127.0.0.1:" + BackendServer.DEFAULT_PORT);
        server = BackendServer.start(Integer.parseInt(host.substring(host.lastIndexOf(':') + 1)));
        driver = new ShopDriver();
    }

    @After
    public void stopStandIn() {
        driver.closeAll();
        server.stop();
    }
}
