/*
 * A single callback, taking no arguments, that implementers run to refresh.
 */
package com.prisavo.listener;

public interface RefreshListener {
     void onRefresh();
}
