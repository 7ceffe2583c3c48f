package com.sankuai.waimai.router.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Stand-in for WMRouter's RouterService (not served): marks a service implementation. Kept at
 * runtime so Router can match the interface and key of a class listed in META-INF/services.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface RouterService {
    Class<?>[] interfaces();

    String key() default "";

    boolean singleton() default false;
}
