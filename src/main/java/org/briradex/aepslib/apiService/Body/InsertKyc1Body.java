package org.briradex.aepslib.apiService.Body;

/**
 * A class with no members of its own.
 */
public class InsertKyc1Body {
}
