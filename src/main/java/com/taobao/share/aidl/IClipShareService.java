/*
 * Binder interface with one call, showClipShareDialog(int), which ClipShare uses to reach a
 * service in another process. Stub is the service side: onTransact checks the interface token,
 * reads the int and calls the implementation. Proxy is the caller side: it writes the token and
 * the int into a parcel, makes a blocking transact, then rethrows any exception carried in the
 * reply. asInterface chooses between the two.
 */
package com.taobao.share.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IClipShareService extends IInterface {
	/** Local-side IPC implementation stub class. */
	public static abstract class Stub extends Binder implements
			IClipShareService {
		private static final String DESCRIPTOR = "com.taobao.share.aidl.IClipShareService";

		/** Construct the stub at attach it to the interface. */
		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * Proxy sends this code and onTransact switches on it, so it identifies the call on both
		 * sides of the binder.
		 */
		static final int TRANSACTION_showClipShareDialog = (IBinder.FIRST_CALL_TRANSACTION + 0);

		/**
		 * Cast an IBinder object into an com.taobao.share.aidl.IClipShareService
		 * interface,
		 * generating a proxy if needed.
		 */
		public static IClipShareService asInterface(IBinder obj) {
			if ((obj == null)) {
				return null;
			}
			// If the binder lives in this process, the local object is returned directly and calls
			// skip parceling; otherwise a Proxy wraps the remote binder.
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (((iin != null) && (iin instanceof IClipShareService))) {
				return ((IClipShareService) iin);
			}
			return new Proxy(obj);
		}

		public IBinder asBinder() {
			return this;
		}

		public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
				throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_showClipShareDialog: {
				// Rejects parcels whose token is not this descriptor, so a call meant for another
				// interface is not misread as an int.
				data.enforceInterface(DESCRIPTOR);
				int _arg0;
				_arg0 = data.readInt();
				this.showClipShareDialog(_arg0);
				reply.writeNoException();
				return true;
			}
			}
			return super.onTransact(code, data, reply, flags);
		}

		private static class Proxy implements IClipShareService {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			public IBinder asBinder() {
				return mRemote;
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}

			public void showClipShareDialog(int showType)
					throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					_data.writeInt(showType);
					// Flag 0 makes the call block until the service replies.
					mRemote.transact(Stub.TRANSACTION_showClipShareDialog,
							_data, _reply, 0);
					_reply.readException();
				} finally {
					// Both parcels come from the shared pool and are returned in finally, even
					// when transact or readException throws.
					_reply.recycle();
					_data.recycle();
				}
			}
		}
	}

	public void showClipShareDialog(int showType) throws RemoteException;
}
