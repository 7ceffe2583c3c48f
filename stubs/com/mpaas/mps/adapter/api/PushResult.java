package com.mpaas.mps.adapter.api;

/** Stand-in for the mPaaS push SDK's bind/unbind result (not served). */
public class PushResult {
    public final boolean success;
    public final int code;
    public final String message;

    public PushResult(boolean success, int code, String message) {
        this.success = success;
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "PushResult{success=" + success + ", code=" + code + ", message=" + message + "}";
    }
}
