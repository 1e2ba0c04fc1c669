package com.norvalia;

/**
 * Fixed values shared by screens. (The member's group and level live in SessionConfig.)
 */
public class Constants {
    /** Request code of the image picked as top-up proof (TopupRequest.onActivityResult). */
    public static final int IMAGE_PICK_CODE = 236;
}
