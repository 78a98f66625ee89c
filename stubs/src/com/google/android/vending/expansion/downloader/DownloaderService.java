/*
 * Stand-in for Google Play's downloader service. The files' address comes from Google Play's licence
 * server, which can't be had here: asked to go on, the service answers its client that the licence
 * check failed (STATE_FAILED_UNLICENSED), as that server's stand-in always refuses.
 */
package com.google.android.vending.expansion.downloader;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

/**
 * Unlike the library, no abstract methods: the library's requires a public key, salt and alarm
 * receiver name.
 */
public abstract class DownloaderService extends Service {
	private Messenger mClient;

	private final Messenger mServiceMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			try {
				if (msg.what == DownloaderServiceMarshaller.MSG_REQUEST_CLIENT_UPDATE) {
					mClient = msg.replyTo;
				} else if (msg.what == DownloaderServiceMarshaller.MSG_REQUEST_CONTINUE_DOWNLOAD && mClient != null) {
					mClient.send(Message.obtain(null, DownloaderClientMarshaller.MSG_ONDOWNLOADSTATE_CHANGED,
							IDownloaderClient.STATE_FAILED_UNLICENSED, 0));
				}
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	});

	@Override
	public IBinder onBind(Intent intent) {
		return mServiceMessenger.getBinder();
	}
}
