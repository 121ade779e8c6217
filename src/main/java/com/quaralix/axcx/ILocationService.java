/*
 * Declares a Binder interface whose single call, onFinishBind, carries no arguments. Stub receives
 * it: onTransact checks the token and calls onFinishBind. Proxy sends it by writing only the token
 * and making a blocking transact. asInterface hands back a Proxy only when the IBinder is not a
 * local Stub.
 */
package com.quaralix.axcx;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 定位服务(location2.LocationService)的绑定接口: 守护服务绑定完成后通知它. 与 AIDL 生成的代码同形,
 * 同进程时 asInterface 直接返回服务端对象.
 */
public interface ILocationService extends IInterface {

    void onFinishBind() throws RemoteException;

    abstract class Stub extends Binder implements ILocationService {
        /**
         * Proxy writes this token and onTransact enforces it, so both sides must use the same
         * string.
         */
        private static final String DESCRIPTOR = "com.quaralix.axcx.ILocationService";
        static final int TRANSACTION_onFinishBind = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder yields null, so callers must check the result before use.
         */
        public static ILocationService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ILocationService) {
                return (ILocationService) local;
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
                // Throws if the token differs, before onFinishBind runs.
                data.enforceInterface(DESCRIPTOR);
                // No arguments follow the token, so nothing more is read from data.
                onFinishBind();
                reply.writeNoException();
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ILocationService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onFinishBind() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0: waits until the receiving side has run onFinishBind and replied.
                    remote.transact(TRANSACTION_onFinishBind, data, reply, 0);
                    // Throws here if the receiving side reported an exception.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
