/*
 * Builds an alert dialog with one item per entry in LastRechargeRequest's static list. Each item
 * has three lines: the date, then the service and customer number, then the amount and status. A
 * null list gives a dialog with only the title and the OK button.
 */
package com.norvalia;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;

import com.norvalia.data.RechargeInfo;
import com.norvalia.request.LastRechargeRequest;

import java.util.ArrayList;

/**
 * The last recharges (mini statement) that LastRechargeRequest has just stored, one line group per
 * recharge. OK closes it.
 */
public class LastRechargeDialog extends DialogFragment {

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		ArrayList<String> rows = new ArrayList<String>();
		if (LastRechargeRequest.lastRechargeList != null) {
			for (RechargeInfo info : LastRechargeRequest.lastRechargeList) {
				rows.add(info.getTrnDate() + "\n" + info.getServiceName() + "  "
						+ info.getCustomerNo() + "\n" + info.getAmount() + "  "
						+ info.getStatus());
			}
		}
		return new AlertDialog.Builder(getActivity())
				.setTitle(StringIds.ministatement)
				.setItems(rows.toArray(new String[0]), null)
				.setPositiveButton(StringIds.dialog_ok_button, null)
				.create();
	}
}
