package com.alipay.mobile.h5container.api;

/** Stand-in for the mPaaS Nebula SDK's H5PageReadyListener (not served): receives the page made by MPNebula.getH5ViewAsync. */
public interface H5PageReadyListener {

    void getH5Page(H5Page page);
}
