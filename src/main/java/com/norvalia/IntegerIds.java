package com.norvalia;

/**
 * The integer resources OSerDynamicDetail reads by name (R.integer).
 */
public final class IntegerIds {
    public static final int smspin_length = R.integer.smspin_length;
}
