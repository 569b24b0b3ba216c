// A small replacement of the androidx data-binding runtime, which Maven does not serve.
package androidx.databinding;

/**
 * Handed through to the bindings; the app declares no binding adapters of its own that need an
 * instance, so it has no members.
 */
public interface DataBindingComponent {
}
