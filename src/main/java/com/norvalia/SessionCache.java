package com.norvalia;

/**
 * Holder of the logged-in session's cached object; logout clears it.
 */
public class SessionCache {
    public static SessionCache instance;
}
