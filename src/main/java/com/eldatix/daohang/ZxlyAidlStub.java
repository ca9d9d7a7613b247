/*
 * Receives Binder transactions and routes each one to one of the four abstract lookups, which a
 * subclass implements. The constructor registers this object under the interface descriptor, so a
 * caller in the same process can get it back by that name. For each numbered call, onTransact
 * checks the descriptor, reads the arguments in the order the caller wrote them, runs the lookup,
 * and replies with a no-exception header followed by the string result.
 */
package com.eldatix.daohang;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ZxlyAidlStub extends Binder implements ZxlyAidl
{
    /**
     * These codes must match the numbers the calling side sends.
     */
    static final int TRANSACTION_getAlternateValue = 2;
    static final int TRANSACTION_getValue = 1;
    static final int TRANSACTION_getValueOrFlag = 3;
    static final int TRANSACTION_getValueWithDefault = 4;

    
    public ZxlyAidlStub() {
        this.attachInterface(this, "com.eldatix.daohang.ZxlyAidl");
    }

    public IBinder asBinder() {
        return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        boolean result;
        switch(code)
        {
            default:
                // Codes not listed here fall through to Binder's own handling.
                result = super.onTransact(code, data, reply, flags);
                break;
            case INTERFACE_TRANSACTION:
                reply.writeString("com.eldatix.daohang.ZxlyAidl");
                result = true;
                break;
            case TRANSACTION_getValue:
                // If the caller wrote a different descriptor first, a SecurityException is thrown
                // before any lookup runs.
                data.enforceInterface("com.eldatix.daohang.ZxlyAidl");
                String string = data.readString();
                String val = this.getValue(string);
                // The caller reads the exception header before the result, so this write must come
                // first.
                reply.writeNoException();
                reply.writeString(val);
                result = true;
                break;
            case TRANSACTION_getAlternateValue:
                data.enforceInterface("com.eldatix.daohang.ZxlyAidl");
                String value2 = this.getAlternateValue(data.readString());
                reply.writeNoException();
                reply.writeString(value2);
                result = true;
                break;
            case TRANSACTION_getValueOrFlag:
                data.enforceInterface("com.eldatix.daohang.ZxlyAidl");
                String flagKey = data.readString();
                int orFlag = data.readInt();
                // The boolean arrives as an int, so any nonzero value counts as true (1 gives
                // true, 0 gives false).
                boolean flag = orFlag != 0;
                String flagValue = this.getValueOrFlag(flagKey, flag);
                reply.writeNoException();
                reply.writeString(flagValue);
                result = true;
                break;
            case TRANSACTION_getValueWithDefault:
                data.enforceInterface("com.eldatix.daohang.ZxlyAidl");
                String keyWithDefault = data.readString();
                // The key is read first and then the default key, matching the order in the
                // parcel.
                String defaultKey = data.readString();
                String value3 = this.getValueWithDefault(keyWithDefault, defaultKey);
                reply.writeNoException();
                reply.writeString(value3);
                result = true;
        }

        return result;
    }
}
