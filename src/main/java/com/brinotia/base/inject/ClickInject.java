package com.brinotia.base.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 方法 public void m(View v) 接收所列控件的点击；id 可写在 value、id、ids 或 values 中
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ClickInject {
    int[] value() default {};

    int[] id() default {};

    int[] ids() default {};

    int[] values() default {};
}
