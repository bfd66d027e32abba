// Small working replacement of the androidx.databinding runtime, which no registry here serves:
// only the members the app's bindings call.
package androidx.databinding;

/**
 * Supplies binding adapters that are instance methods. The app's layouts use none, so this is only
 * a type that the bindings pass around (mostly as null).
 */
public interface DataBindingComponent {
}
