/*
 * Marks a field that toJsonObject leaves out of its JSON output.
 */
package com.bravirel.creditassitant.json;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface JsonIgnore {

}
