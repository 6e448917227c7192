package com.apps.lock.pattern.lock;

import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

/**
 * Class to detect call states
 */
class ListenToPhoneState extends PhoneStateListener {
	Context context;
	/**
	 * Set only when a ringing call stopped a running service.
	 */
	boolean callEnded=false;
	public ListenToPhoneState(Context context) {
		this.context = context;		
	}

	@Override
	public void onCallStateChanged(int state, String incomingNumber) {
		try {
			switch (state) {
			// callEnded is cleared once the service is back, so a later idle starts nothing.
			case TelephonyManager.CALL_STATE_IDLE:
				if (callEnded) {
					callEnded = false;
					context.startService(new Intent(context,
							HomeLockService.class));
				}
				break;

			case TelephonyManager.CALL_STATE_RINGING:
				// stopService returns true only if the service was running. This means idle
				// restarts only a service that a call stopped; a waiting call's ring keeps the flag.
				if (context.stopService(new Intent(context,
						HomeLockService.class))) {
					callEnded =true;
				}
				break;
			}
		} catch (Exception e) {
		}

	}
}
