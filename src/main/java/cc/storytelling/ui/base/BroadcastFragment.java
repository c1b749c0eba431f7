/*
 * Base fragment that listens for the "broadCastLoadData" broadcast while started and hands each
 * one to the subclass through onBroadcastReceived. The receiver is registered with the host
 * activity in onStart and removed in onStop. onCreate casts the host to ToastActivity, so the
 * fragment must be attached to a ToastActivity.
 */
package cc.storytelling.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

public abstract class BroadcastFragment extends Fragment
{
	protected ToastActivity activity;
	boolean registered = false;
	@Override
	public void onStart()
	{
		super.onStart();
		registerLoadDataReceiver();
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = (ToastActivity) getActivity();
	}

	@Override
	public void onStop() {
		super.onStop();
		unregisterLoadDataReceiver();
	}

	private void registerLoadDataReceiver()
	{
		IntentFilter filter = new IntentFilter();
		filter.addAction("broadCastLoadData");
		getActivity().registerReceiver(this.receiver, filter);
		registered = true;
	}
	
	protected abstract void onBroadcastReceived(Context context, Intent intent);

	private void unregisterLoadDataReceiver()
	{
		// The flag stops a second unregister, which would make the activity throw
		// IllegalArgumentException.
		if(registered) {
			getActivity().unregisterReceiver(this.receiver);
			registered = false;
		}
	}

	private BroadcastReceiver receiver = new BroadcastReceiver()
	{
		public void onReceive(Context context, Intent intent)
		{
			BroadcastFragment.this.onBroadcastReceived(context, intent);
		}
	};
}
