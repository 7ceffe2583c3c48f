package com.selbelia.ils.service;

/**
 * 资源id类
 */
public final class R {
    private R() {}

}
