/*
 * Reacts to connectivity broadcasts. When the active network is connected, a token is stored and
 * the device is not yet mapped, it posts a local "token_send" broadcast with its dialog and
 * progress flags off, so a listener can resend the token without showing UI. Otherwise a broadcast
 * that reports no connectivity is only logged. Exceptions are printed and reported to Crashlytics
 * instead of escaping onReceive.
 */
package com.prisavo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norvalia.HelperLib.SessionManage;
import com.crashlytics.android.Crashlytics;

public class NetworkStateReceiver extends BroadcastReceiver
{
    /**
     * Recreated on every connected broadcast, so it carries nothing from one call to the next.
     */
    SessionManage sessionManage;
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // Broadcasts with no extras are ignored entirely.
        if (intent.getExtras() != null)
        {
            try {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                final android.net.NetworkInfo ni = connectivityManager.getActiveNetworkInfo();
                // A null ni means there is no active network; states other than CONNECTED fall
                // through to the no-connectivity check.
                if (ni != null && ni.getState() == NetworkInfo.State.CONNECTED) {

                    sessionManage = new SessionManage(context);
                    // a stored token that was not sent yet is sent once the network is back
                    if (!sessionManage.getToken().isEmpty()) {
                        // Once the device is mapped, a reconnect sends nothing.
                        if (!sessionManage.isDeviceMapped()) {
                            Intent tokenIntent = new Intent("token_send");
                            tokenIntent.putExtra("success_dialog", false);
                            tokenIntent.putExtra("progressNeed", false);
                            LocalBroadcastManager.getInstance(context).sendBroadcast(tokenIntent);
                        }
                    }


                } else if (intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, Boolean.FALSE)) {
                    Log.d("NetworkStateReceiver", "There's no network connectivity");
                }
            }

            catch (NullPointerException e)
            {
                // Handled the same way as the general catch below: printed and reported, never
                // rethrown.
                e.printStackTrace();
                Crashlytics.logException(e);
            }
            catch (Exception e)
            {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
        }
    }

}
