/*
 * Type for the settings screen's view that adds no methods beyond BaseFragmentView.
 */
package com.norvator.messenger.fragment;

public interface SettingsView extends BaseFragmentView {

}
