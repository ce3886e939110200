/*
 * Runs CrossMarketingRequest against a local HttpServer started by CrossMarketingServer. It checks
 * a parsed list, a null field, an unparseable body and the case of no server at all. Each case
 * restarts or stops the server on the same port that the request uses.
 */
package com.dorromex.gamesforkids.coloring.princess.apicall;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;
import java.net.ConnectException;

import crossmarketing.CrossMarketingServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * The request against the stand-in server on loopback, at the address of the setting (port 8089).
 */
@RunWith(RobolectricTestRunner.class)
public class CrossMarketingRequestTest {

    private HttpServer server;

    /**
     * Stops any running server even when an assertion fails, so the port is free for the next
     * test.
     */
    @After
    public void tearDown() {
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void getsTheAppListFromTheServer() throws Exception {
        server = CrossMarketingServer.start(8089);
        CrossMarketingResponse response = new CrossMarketingRequest().call();
        assertFalse(response.isError());
        assertEquals(12, response.getEntityList().size());
        CrossMarketingEntity first = response.getEntityList().get(0);
        assertEquals("ABC Learning Game", first.getName());
        assertEquals("com.rmsgamesforkids.abclearning", first.getPackageName());
        assertEquals("market://details?id=com.rmsgamesforkids.abclearning&referrer=utm_source%3Dcross_princess", first.getStoreUrl());
        assertEquals("http://127.0.0.1:8089/crossmarketing/icons/com.rmsgamesforkids.abclearning.png", first.getIconUrl());
        // Stopped before a second server is started on the same port.
        server.stop(0);

        // a null field stays null; a body that is not the list is an error with no entries
        File json = File.createTempFile("cross", ".json");
        json.deleteOnExit();
        try (FileWriter writer = new FileWriter(json)) {
            writer.write("{\"apps\":[{\"name\":\"Only\",\"iconUrl\":null}]}");
        }
        // This server serves the temp file, so rewriting the file changes the next response
        // without a restart.
        server = CrossMarketingServer.start(8089, json);
        response = new CrossMarketingRequest().call();
        assertEquals("Only", response.getEntityList().get(0).getName());
        assertNull(response.getEntityList().get(0).getIconUrl());
        try (FileWriter writer = new FileWriter(json)) {
            writer.write("<html>busy</html>");
        }
        response = new CrossMarketingRequest().call();
        // A body that does not parse gives an error response with an empty list, not an exception.
        assertTrue(response.isError());
        assertTrue(response.getEntityList().isEmpty());
        server.stop(0);
        // Set to null so that tearDown does not stop the server a second time.
        server = null;

        // no server: the call fails
        try {
            // With nothing listening, the request throws ConnectException instead of returning an
            // error response.
            new CrossMarketingRequest().call();
            fail();
        } catch (ConnectException expected) {
        }
    }
}
