package com.norvator.messenger;

/**
 * Ids of the bindable variables, as the data binding compiler would generate them: the ids the
 * binding classes pass to setVariable and notifyPropertyChanged.
 */
public class BR {
    public static final int _all = 0;

    public static final int chat = 1;

    public static final int viewModel = 2;
}
