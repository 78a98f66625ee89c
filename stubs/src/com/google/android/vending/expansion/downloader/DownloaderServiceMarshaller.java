/* Stand-in for Google Play's downloader library: the client's calls to the service, sent as messages. */
package com.google.android.vending.expansion.downloader;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public class DownloaderServiceMarshaller {
	static final int MSG_REQUEST_CONTINUE_DOWNLOAD = 1;
	static final int MSG_SET_DOWNLOAD_FLAGS = 2;
	static final int MSG_REQUEST_CLIENT_UPDATE = 3;

	public static IDownloaderService CreateProxy(final Messenger msg) {
		return new IDownloaderService() {
			private void send(int what, int arg1, Messenger replyTo) {
				// Arguments go in arg1 and replyTo here; the library packs them into the message's
				// Bundle.
				Message message = Message.obtain(null, what, arg1, 0);
				message.replyTo = replyTo;
				try {
					msg.send(message);
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void setDownloadFlags(int flags) {
				send(MSG_SET_DOWNLOAD_FLAGS, flags, null);
			}

			@Override
			public void onClientUpdated(Messenger clientMessenger) {
				send(MSG_REQUEST_CLIENT_UPDATE, 0, clientMessenger);
			}

			@Override
			public void requestContinueDownload() {
				send(MSG_REQUEST_CONTINUE_DOWNLOAD, 0, null);
			}
		};
	}
}
