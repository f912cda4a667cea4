/*
 * Runtime-retained annotation for methods and parameters, with an optional description.
 */
package com.evronex.scene.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(value = {ElementType.PARAMETER, ElementType.METHOD})
@Retention(value = RetentionPolicy.RUNTIME)
@Documented
public @interface CheckPermit {

	// Defaults to an empty string when omitted.
	String description() default "";
	
}
