/*
 * Base view contract: any screen can show a plain message dialog.
 */
package com.norvator.messenger.fragment;

public interface BaseFragmentView {

    void showDialog(String message);
}
