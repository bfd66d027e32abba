// Small working replacement of the androidx.databinding runtime, which no registry here serves:
// only the members the app's bindings call.
package androidx.databinding;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a binding variable's field (or an observable getter). Nothing reads it at run time here:
 * the bindings are written by hand, not generated.
 */
@Target({ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
public @interface Bindable {
    String[] value() default {};
}
