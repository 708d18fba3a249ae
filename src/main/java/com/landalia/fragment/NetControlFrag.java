/*
 * Drives one device's wifi settings through P2PManager and its answer broadcasts. onCreateView
 * registers netReceiver and asks for the list. Every request first calls setBusy, and only the RET
 * answers call setIdle, so the list cannot take a second choice while one is pending.
 * changeNetwork records the choice in the pending fields, shows InputDialog for type 2 and ends in
 * sendWifi, whose stored values netReceiver reuses when an ACK asks for a resend. onDestroyView
 * unregisters the receiver from the same context it was registered on.
 */
package com.landalia.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.landalia.R;
import com.landalia.activity.MainControlActivity;
import com.landalia.adapter.WifiListAdapter;
import com.landalia.data.Contact;
import com.landalia.utils.ToastUtil;
import com.landalia.widget.ConfirmCallback;
import com.landalia.widget.InputDialog;
import com.p2p.core.P2PManager;

/**
 * The wifi networks the device sees, with their strength and the one in use (WifiListAdapter).
 * Choosing another, after the adapter's warning, sends it with changeNetwork; an encrypted one
 * (type 2) first asks for its password.
 */
public class NetControlFrag extends BaseFragment implements ConfirmCallback {

	/**
	 * MainControlActivity.context, taken in onCreateView. The receiver is registered and later
	 * unregistered on it, so it has to be the same object for the whole life of the view.
	 */
	Context context;
	Contact contact;
	ListView wifiList;
	ProgressBar progressBar;
	View inputMask;
	/**
	 * Made anew for each encrypted choice and read again in onConfirm for the entered password.
	 */
	InputDialog inputDialog;
	WifiListAdapter adapter;

	/** The network last chosen, kept for the password dialog and a resend. */
	int pendingType;
	String pendingSsid;
	/**
	 * Empty for an open network. sendWifi stores it so that a 9998 resend sends the same password
	 * without asking again.
	 */
	String pendingPassword;

	/**
	 * Set after registerReceiver and cleared after unregisterReceiver, so a second onDestroyView
	 * does not unregister twice; Android rejects that with an IllegalArgumentException.
	 */
	private boolean registered = false;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		context = MainControlActivity.context;
		// The fragment needs arguments holding a Contact under "contact"; its id and password go
		// with every request.
		contact = (Contact) getArguments().getSerializable("contact");
		View view = inflater.inflate(R.layout.fragment_net_control, container, false);
		wifiList = view.findViewById(R.id.list_wifi);
		progressBar = view.findViewById(R.id.progressBar_net);
		inputMask = view.findViewById(R.id.net_input_mask);
		adapter = new WifiListAdapter(context, this);
		wifiList.setAdapter(adapter);

		IntentFilter filter = new IntentFilter();
		filter.addAction("com.landalia.ACK_RET_GET_WIFI");
		filter.addAction("com.landalia.RET_GET_WIFI");
		filter.addAction("com.landalia.ACK_RET_SET_WIFI");
		filter.addAction("com.landalia.RET_SET_WIFI");
		context.registerReceiver(netReceiver, filter);
		registered = true;

		// The list stays disabled until RET_GET_WIFI fills it.
		setBusy();
		P2PManager.getInstance().getWifiList(contact.contactId, contact.contactPassword);
		return view;
	}

	/**
	 * Joins the device to the network: at once when it is open, after its password when it is
	 * encrypted (type 2).
	 */
	public final void changeNetwork(final int type, final String ssid) {
		pendingType = type;
		pendingSsid = ssid;
		// Type 2 is the only value that asks for a password; every other type is sent at once with
		// an empty one.
		if (type == 2) {
			inputDialog = new InputDialog(context);
			inputDialog.setTitle(ssid);
			inputDialog.setPositiveText(context.getResources().getString(R.string.ensure));
			inputDialog.setNegativeText(context.getResources().getString(R.string.cancel));
			inputDialog.setConfirmCallback(this);
			inputDialog.show(inputMask);
			inputDialog.setHintRes(R.string.settings_wifi_pwd);
		} else {
			sendWifi("");
		}
	}

	/**
	 * The wifi password was entered.
	 */
	@Override
	public final void onConfirm() {
		// The dialog is hidden first, and its input is read afterwards for the send.
		inputDialog.hide(inputMask);
		sendWifi(inputDialog.getInput());
	}

	/**
	 * Keeps the password for a resend, locks the list and sends the pending type and ssid with it.
	 * The answer comes back as ACK_RET_SET_WIFI, then RET_SET_WIFI.
	 */
	private void sendWifi(final String password) {
		pendingPassword = password;
		setBusy();
		P2PManager.getInstance().setWifi(contact.contactId, contact.contactPassword, pendingType, pendingSsid, password);
	}

	private void setBusy() {
		progressBar.setVisibility(View.VISIBLE);
		wifiList.setEnabled(false);
	}

	private void setIdle() {
		progressBar.setVisibility(View.GONE);
		wifiList.setEnabled(true);
	}

	/**
	 * RET_GET_WIFI fills the list; RET_SET_WIFI shows the result (1 a wrong wifi password) and,
	 * joined, asks for the list again. On the ACKs, 9999 is rebroadcast as
	 * CONTROL_SETTING_PWD_ERROR and 9998 sends the request again.
	 */
	private final BroadcastReceiver netReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(final Context ctx, final Intent intent) {
			String action = intent.getAction();
			if (action.equals("com.landalia.RET_GET_WIFI")) {
				// "current", "count" and the three arrays go to the adapter as received; -1 and 0
				// are what it gets when the answer lacks those two.
				adapter.update(intent.getIntExtra("current", -1), intent.getIntExtra("count", 0),
						intent.getIntArrayExtra("types"), intent.getIntArrayExtra("strengths"),
						intent.getStringArrayExtra("ssids"));
				setIdle();
			} else if (action.equals("com.landalia.RET_SET_WIFI")) {
				int result = intent.getIntExtra("result", -1);
				// On success the list stays busy. The fresh getWifiList answer, arriving as
				// RET_GET_WIFI, is what calls setIdle and shows the new current network.
				if (result == 0) {
					ToastUtil.show(context, R.string.modify_success);
					P2PManager.getInstance().getWifiList(contact.contactId, contact.contactPassword);
				} else {
					// Any result other than 0 and 1, including the -1 of a missing extra, shows
					// the general error.
					ToastUtil.show(context, result == 1 ? R.string.settings_wifi_pwd_error : R.string.operator_error);
					setIdle();
				}
			} else if (action.equals("com.landalia.ACK_RET_GET_WIFI") || action.equals("com.landalia.ACK_RET_SET_WIFI")) {
				int result = intent.getIntExtra("result", -1);
				// 9999 and 9998 are the only ACK results acted on; with any other, the list stays
				// busy until the RET answer arrives.
				if (result == 9999) {
					Intent error = new Intent("com.landalia.CONTROL_SETTING_PWD_ERROR");
					error.setPackage(context.getPackageName());
					context.sendBroadcast(error);
				} else if (result == 9998) {
					Log.e("my", "net error resend:" + action);
					if (action.equals("com.landalia.ACK_RET_GET_WIFI")) {
						P2PManager.getInstance().getWifiList(contact.contactId, contact.contactPassword);
					} else {
						// Resends the stored type, ssid and password of the last choice instead of
						// asking for the password again.
						sendWifi(pendingPassword);
					}
				}
			}
		}
	};

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (registered) {
			context.unregisterReceiver(netReceiver);
			registered = false;
		}
	}
}
