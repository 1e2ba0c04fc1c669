/*
 * Builds an alert with the app name as its title and the login message from AppPrefs as its text.
 * Its only button starts the home page with the same backpage extra other pages use when going
 * home.
 */
package com.prisavo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.norvalia.model.AppPrefs;

/**
 * Shown after a login whose reply asks for it (login flag 1): the server's message, then OK
 * opens the home page.
 */
public class InfoDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getResources().getString(R.string.app_name));
        builder.setMessage(AppPrefs.getLoginMessage());
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(getActivity(), HomePage.class);
                intent.putExtra("backpage", "home");
                startActivity(intent);
                // Only the host activity's transition is set here. The host is not finished, so it
                // stays below the home page.
                getActivity().overridePendingTransition(R.anim.pull_in_right, R.anim.push_out_left);
            }
        });
        return builder.create();
    }
}
