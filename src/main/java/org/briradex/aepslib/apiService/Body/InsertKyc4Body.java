package org.briradex.aepslib.apiService.Body;

/**
 * Empty class: no fields, constructors or methods.
 */
public class InsertKyc4Body {
}
