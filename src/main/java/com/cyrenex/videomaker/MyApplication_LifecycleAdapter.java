/*
 * Delivers process lifecycle events to MyApplication: each ON_START calls onMoveToForeground, and
 * every other event is ignored.
 */
package com.cyrenex.videomaker;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class MyApplication_LifecycleAdapter implements GeneratedAdapter {

	public final MyApplication mReceiver;

	public MyApplication_LifecycleAdapter(MyApplication mMyApplication) {
		mReceiver = mMyApplication;
	}

	@Override
	public void callMethods(LifecycleOwner owner, Lifecycle.Event event,
			boolean onAny, MethodCallsLogger logger) {
		boolean hasLogger = logger != null;
		{
			// With no ON_ANY handler, onAny passes are skipped; a given logger's approveCall can
			// block a repeated call for one event.
			if (onAny) {
				return;
			}
			if (event == Lifecycle.Event.ON_START) {
				if (!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
					mReceiver.onMoveToForeground();
				}
				return;
			}
		}
	}
}
