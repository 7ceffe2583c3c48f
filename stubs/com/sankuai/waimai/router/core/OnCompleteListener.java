package com.sankuai.waimai.router.core;

/** Stand-in for WMRouter's OnCompleteListener (not served): the result of handling a request. */
public interface OnCompleteListener {
    void onSuccess(UriRequest request);

    void onError(UriRequest request, int resultCode);
}
