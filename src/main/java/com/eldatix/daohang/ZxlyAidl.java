/*
 * Declares four key-based string lookups that ZxlyAidlStub exposes to other processes over Binder.
 */
package com.eldatix.daohang;

import android.os.IInterface;

public interface ZxlyAidl extends IInterface
{
    public String getValue(String key);

    public String getAlternateValue(String key);

    public String getValueOrFlag(String key, boolean success);

    public String getValueWithDefault(String key, String defaultKey);
}
