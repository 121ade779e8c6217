/*
 * Defines a one-method Binder interface, onFinishBind(int), called across a service binding. Stub
 * is the receiving side that turns a transaction back into a method call, and Proxy is the sending
 * side that packs the int into a Parcel. asInterface picks between them, so callers use one type
 * in or out of process.
 */
package com.quaralix.axcx;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 守护服务(location2.LocationHelperService)的绑定接口: 定位服务绑定后把前台通知的 id 交给它.
 * 与 AIDL 生成的代码同形.
 */
public interface ILocationHelperService extends IInterface {

    void onFinishBind(int notiID) throws RemoteException;

    abstract class Stub extends Binder implements ILocationHelperService {
        /**
         * Proxy writes this as the interface token and onTransact enforces it, so both sides must
         * use the same string or the call throws.
         */
        private static final String DESCRIPTOR = "com.quaralix.axcx.ILocationHelperService";
        static final int TRANSACTION_onFinishBind = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registers this object under DESCRIPTOR so queryLocalInterface in asInterface can
            // return it without a Proxy.
            attachInterface(this, DESCRIPTOR);
        }

        public static ILocationHelperService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Non-null only for a Stub in this process; calls then go straight to the object
            // without marshalling.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ILocationHelperService) {
                return (ILocationHelperService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_onFinishBind) {
                data.enforceInterface(DESCRIPTOR);
                // Reads the single int Proxy writes after the token; read order must match write
                // order.
                onFinishBind(data.readInt());
                // Pairs with reply.readException in Proxy to report a call that ended without
                // error.
                reply.writeNoException();
                return true;
            }
            // Any other code falls back to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ILocationHelperService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onFinishBind(int notiID) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(notiID);
                    // Flag 0 makes this a two-way call that waits for the reply.
                    remote.transact(TRANSACTION_onFinishBind, data, reply, 0);
                    // Rethrows here any exception the receiving side wrote into the reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
