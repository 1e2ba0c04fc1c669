package com.norvalia.util;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the system picker for an image; the result comes back to the activity's
 * onActivityResult under the given request code.
 */
public class ImagePicker {

    public static void pick(Activity activity, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(intent, "Select Picture"), requestCode);
    }
}
