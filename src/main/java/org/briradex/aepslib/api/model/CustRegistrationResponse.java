package org.briradex.aepslib.api.model;

/**
 * An empty class: nothing is declared between its braces.
 */
public class CustRegistrationResponse {
}
