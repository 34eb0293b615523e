/* Replacement for xUtils 2 (com.lidroid.xutils), which no registry serves: the table a class is stored in, and SQL run once it is made. */
package com.lidroid.xutils.db.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface Table {
	String name();
	String execAfterTableCreated() default "";
}
