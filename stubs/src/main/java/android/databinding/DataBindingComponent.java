package android.databinding;

/**
 * Stand-in for the data binding runtime's component interface (the runtime AAR is not served).
 * The app has no binding adapters of its own, so the component carries nothing.
 */
public interface DataBindingComponent {
}
