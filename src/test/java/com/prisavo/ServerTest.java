package com.prisavo;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;

import standin.StandInServer;

/** Base of the tests that run the app against the stand-in server: a fresh server and app state for each test. */
public abstract class ServerTest {

    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        server = AppDriver.startServer();
        // A fresh app process: no news text of an earlier test.
        BaseActivity.newsText = "";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** The stand-in server's record of the member with this user id. */
    protected JsonObject member(String userId) {
        for (JsonElement m : server.getState().getAsJsonArray("members")) {
            if (m.getAsJsonObject().get("userId").getAsString().equals(userId)) {
                return m.getAsJsonObject();
            }
        }
        throw new AssertionError(userId);
    }
}
