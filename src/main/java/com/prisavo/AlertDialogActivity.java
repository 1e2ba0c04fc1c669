/*
 * Activity that only calls the superclass onCreate, with no layout or behaviour of its own.
 */
package com.prisavo;

import android.os.Bundle;

public class AlertDialogActivity extends androidx.appcompat.app.AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
