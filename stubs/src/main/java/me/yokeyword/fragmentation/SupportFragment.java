package me.yokeyword.fragmentation;

import android.support.v4.app.Fragment;

/**
 * Stand-in for the Fragmentation library's SupportFragment (not served): the app's fragments use
 * none of the library's own members, so it is a plain support Fragment.
 */
public class SupportFragment extends Fragment {
}
