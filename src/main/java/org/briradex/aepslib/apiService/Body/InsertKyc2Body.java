package org.briradex.aepslib.apiService.Body;

/**
 * Declares an empty class with no fields or behaviour.
 */
public class InsertKyc2Body {
}
