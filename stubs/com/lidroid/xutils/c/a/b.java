// Stand-in for xUtils 2.x (com.lidroid.xutils), obfuscated c.a.b: the column annotation; a() is the column name.
package com.lidroid.xutils.c.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface b {
	String a();
}
