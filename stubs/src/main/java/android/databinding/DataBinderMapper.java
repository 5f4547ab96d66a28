package android.databinding;

import android.view.View;

/**
 * Stand-in for the data binding runtime's mapper type (the runtime AAR is not served): the app's
 * DataBinderMapperImpl extends it and makes the binding object for an inflated layout.
 */
public abstract class DataBinderMapper {

    /**
     * Returns the binding for the root view of the given layout, or null for a layout without one.
     */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId);
}
