package com.norvalia;

/**
 * The animation resources OSerDynamicDetail reads by name (R.anim).
 */
public final class AnimIds {
    public static final int pull_in_left = R.anim.pull_in_left;
    public static final int push_out_right = R.anim.push_out_right;
}
