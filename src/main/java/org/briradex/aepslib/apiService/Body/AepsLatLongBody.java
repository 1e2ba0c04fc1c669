package org.briradex.aepslib.apiService.Body;

/**
 * An empty public class with no fields or behaviour.
 */
public class AepsLatLongBody {
}
