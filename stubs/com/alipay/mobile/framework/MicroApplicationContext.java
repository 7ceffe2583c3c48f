package com.alipay.mobile.framework;

/** Stand-in for the mPaaS framework's MicroApplicationContext (not served): a plain marker, handed to force-exit callbacks. */
public interface MicroApplicationContext {
}
