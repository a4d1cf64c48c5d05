/*
 * Declares an annotation that is kept at runtime and applies to types. It has two boolean elements
 * that default to true and two string-array elements that default to empty.
 */
package com.alibaba.fastjson.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface c {
    boolean a() default true;

    String[] b() default {};

    String[] c() default {};

    boolean d() default true;
}
