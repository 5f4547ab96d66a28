package com.norvator.messenger;

/**
 * Ids of the bindable variables, as the data binding compiler would generate them: the ids the
 * code passes to setVariable.
 */
public class BR {
    public static final int chat = 1;
    public static final int viewModel = 2;
}
