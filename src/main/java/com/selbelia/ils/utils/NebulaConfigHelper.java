/*
 * Exposes an init method whose body is empty, so calling it does nothing.
 */
package com.selbelia.ils.utils;

/**
 * 引擎初始化助手
 */

public class NebulaConfigHelper {

    public void init() {
    }

}
