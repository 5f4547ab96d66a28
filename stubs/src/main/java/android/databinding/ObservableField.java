package android.databinding;

/**
 * Stand-in for the data binding runtime's ObservableField (the runtime AAR is not served): a value
 * holder that tells its callbacks when another value is set.
 */
public class ObservableField<T> extends BaseObservable {

    private T value;

    public T get() {
        return value;
    }

    public void set(T value) {
        if (value != this.value) {
            this.value = value;
            notifyChange();
        }
    }
}
