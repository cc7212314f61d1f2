/*
 * Runtime-retained annotation carrying one optional string value, empty by default.
 */
package g5;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface g {
    String value() default "";
}
