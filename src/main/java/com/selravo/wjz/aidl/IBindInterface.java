/*
 * Binder IPC contract, in the usual AIDL shape, with one no-argument call, bindService. A service
 * subclasses Stub and implements bindService. A client turns the IBinder it receives into an
 * IBindInterface with asInterface. That returns the Stub itself when it lives in the same process,
 * and otherwise wraps the binder in Proxy. Proxy marshals the call into a transaction, which the
 * remote Stub's onTransact checks, runs and answers.
 */
package com.selravo.wjz.aidl;

import android.os.Parcel;

public interface IBindInterface extends android.os.IInterface {

    public static abstract class Stub extends android.os.Binder implements IBindInterface {
        private static final java.lang.String DESCRIPTOR = "com.selravo.wjz.aidl.IBindInterface";

        /** Construct the stub at attach it to the interface. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.selravo.wjz.aidl.IBindInterface interface,
         * generating a proxy if needed.
         */
        public static IBindInterface asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface finds the object registered by attachInterface only inside the
            // same process; there the call skips parceling entirely.
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IBindInterface))) {
                return ((IBindInterface) iin);
            }
            return new Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_bindService: {
                    // Rejects a parcel whose interface token differs from DESCRIPTOR, which Proxy
                    // writes first. writeNoException lets the caller's readException see success.
                    data.enforceInterface(DESCRIPTOR);
                    this.bindService();
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        private static class Proxy implements IBindInterface {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void bindService() throws android.os.RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 makes this a blocking two-way call. readException rethrows an
                    // exception the remote side reported. Both parcels are recycled in finally
                    // even when transact throws.
                    this.mRemote.transact(Stub.TRANSACTION_bindService, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        static final int TRANSACTION_bindService = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    }

    public void bindService() throws android.os.RemoteException;
}
