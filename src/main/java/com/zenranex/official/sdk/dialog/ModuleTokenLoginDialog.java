/*
 * Shows a title-less dialog whose one button starts LJZenranexPlugin's token login; clicking does
 * not close it, only dismiss() does.
 */
package com.zenranex.official.sdk.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.zenranex.official.sdk.Locojoyplatform;
import com.zenranex.official.sdk.R;
import com.zenranex.official.sdk.module.LJZenranexPlugin;

/**
 * Shown on Locojoyplatform's activity when a login is stored: its button logs in with the stored
 * token.
 */
public class ModuleTokenLoginDialog {

	private Dialog dialog;

	public void show() {
		// Each call builds a fresh dialog on Locojoyplatform's activity and replaces the one that
		// dismiss() will close.
		dialog = new Dialog(Locojoyplatform.getInstance().getActivity());
		// Must come before setContentView, or Android rejects the feature request.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_module_zenranex_token_login);
		dialog.findViewById(R.id.module_login_token_bt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LJZenranexPlugin.getInstance().tokenLogin();
			}
		});
		dialog.show();
	}

	public void dismiss() {
		if (dialog != null) {
			dialog.dismiss();
		}
	}
}
