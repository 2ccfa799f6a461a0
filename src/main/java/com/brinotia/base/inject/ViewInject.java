/*
 * Runtime field annotation naming the view id; ViewInjector uses value when it is non-zero,
 * otherwise id.
 */
package com.brinotia.base.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 字段绑定的控件 id：@ViewInject(R.id.x) 或 @ViewInject(id = R.id.x)
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewInject {
    int value() default 0;

    int id() default 0;
}
