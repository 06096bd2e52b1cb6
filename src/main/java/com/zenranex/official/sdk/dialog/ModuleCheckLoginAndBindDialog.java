/*
 * Builds a title-less chooser dialog and wires each button to a module singleton: guest goes to
 * LJZenranexPlugin, and Facebook and Google go to their plugin's login or bind by mode. Clicks do
 * not close the dialog; the caller must call dismiss(), which reaches only the dialog from the
 * latest show().
 */
package com.zenranex.official.sdk.dialog;

import android.app.Dialog;
import android.view.View;
import android.view.Window;

import com.zenranex.official.sdk.Locojoyplatform;
import com.zenranex.official.sdk.R;
import com.zenranex.official.sdk.module.LJFacebookPlugin;
import com.zenranex.official.sdk.module.LJGooglePlugin;
import com.zenranex.official.sdk.module.LJZenranexPlugin;

/**
 * The chooser on Locojoyplatform's activity: in LOGIN mode guest, Facebook or Google login; in BIND
 * mode, without guest, Facebook or Google bound to the logged-in account.
 */
public class ModuleCheckLoginAndBindDialog {

	public enum CheckLoginAndBindType {
		LOGIN, BIND
	}

	/**
	 * Replaced by every show(), so an earlier dialog still open can no longer be dismissed through
	 * this field.
	 */
	private Dialog dialog;

	public void show(final CheckLoginAndBindType type) {
		dialog = new Dialog(Locojoyplatform.getInstance().getActivity());
		// Android requires the no-title feature to be requested before setContentView adds
		// content.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_module_zenranex_login_and_bind);
		View guest = dialog.findViewById(R.id.module_login_guest_bt);
		if (type == CheckLoginAndBindType.BIND) {
			// Only hidden in BIND mode; its click listener is still set below.
			guest.setVisibility(View.GONE);
		}
		guest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				LJZenranexPlugin.getInstance().guestLogin();
			}
		});
		dialog.findViewById(R.id.module_login_facebook_bt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// type was captured when show() ran, so the mode cannot change for the life of
				// this dialog.
				if (type == CheckLoginAndBindType.BIND) {
					LJFacebookPlugin.getInstance().bind();
				} else {
					LJFacebookPlugin.getInstance().login();
				}
			}
		});
		dialog.findViewById(R.id.module_login_google_bt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (type == CheckLoginAndBindType.BIND) {
					LJGooglePlugin.getInstance().bind();
				} else {
					LJGooglePlugin.getInstance().login();
				}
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
