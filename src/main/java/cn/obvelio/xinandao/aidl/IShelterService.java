/*
 * The form the aidl tool generates from src/main/aidl/cn/obvelio/xinandao/aidl/IShelterService.aidl
 * (the build has no aidl tool). Keep the two in step.
 */
package cn.obvelio.xinandao.aidl;

/**
 * The interface has one remote call, getApps. Stub is the receiving side, which a service
 * subclasses with the real list, and Proxy is the calling side, which turns each call into a
 * transaction.
 */
public interface IShelterService extends android.os.IInterface {

    public static abstract class Stub extends android.os.Binder implements cn.obvelio.xinandao.aidl.IShelterService {
        /**
         * Both sides must use the same descriptor: the proxy writes it as the interface token and
         * the stub checks it with enforceInterface.
         */
        private static final java.lang.String DESCRIPTOR = "cn.obvelio.xinandao.aidl.IShelterService";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * In the same process queryLocalInterface returns the attached Stub, so calls go straight
         * to it; otherwise a Proxy marshals them. A null binder gives null.
         */
        public static cn.obvelio.xinandao.aidl.IShelterService asInterface(android.os.IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof cn.obvelio.xinandao.aidl.IShelterService))) {
                return ((cn.obvelio.xinandao.aidl.IShelterService) iin);
            }
            return new cn.obvelio.xinandao.aidl.IShelterService.Stub.Proxy(obj);
        }

        @Override
        public android.os.IBinder asBinder() {
            return this;
        }

        /**
         * Answers the interface query with the descriptor, serves getApps, and hands any other
         * code to Binder's default handling.
         */
        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_getApps: {
                    data.enforceInterface(DESCRIPTOR);
                    java.util.List<cn.obvelio.xinandao.aidl.ApplicationInfoWrapper> _result = this.getApps();
                    // The no-exception marker goes before the result, because the proxy reads it
                    // with readException before it reads the list.
                    reply.writeNoException();
                    reply.writeTypedList(_result);
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements cn.obvelio.xinandao.aidl.IShelterService {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            @Override
            public java.util.List<cn.obvelio.xinandao.aidl.ApplicationInfoWrapper> getApps() throws android.os.RemoteException {
                // Both parcels come from the shared pool and are recycled in finally, even when
                // transact or readException throws.
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                java.util.List<cn.obvelio.xinandao.aidl.ApplicationInfoWrapper> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make this a blocking call that waits for the reply.
                    mRemote.transact(Stub.TRANSACTION_getApps, _data, _reply, 0);
                    _reply.readException();
                    // Rebuilds each wrapper through its CREATOR; a null list written by the
                    // service comes back as null.
                    _result = _reply.createTypedArrayList(cn.obvelio.xinandao.aidl.ApplicationInfoWrapper.CREATOR);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        /**
         * Codes count up from FIRST_CALL_TRANSACTION in declaration order, so any new method must
         * keep the same order as the aidl file on both sides.
         */
        static final int TRANSACTION_getApps = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
    }

    public java.util.List<cn.obvelio.xinandao.aidl.ApplicationInfoWrapper> getApps() throws android.os.RemoteException;
}
