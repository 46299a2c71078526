/*
 * Type annotation kept in class files that gives a class a type name and a unique key.
 */
package com.valretix.plugins.factory;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.CLASS)
public @interface IChannel {
    //类型名
    String type();

    //唯一类标识
    String key();
}
