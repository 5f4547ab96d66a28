package me.yokeyword.fragmentation;

import android.support.v7.app.AppCompatActivity;

/**
 * Stand-in for the Fragmentation library's SupportActivity (not served): the app's activities
 * place their fragments with the support FragmentManager and use none of the library's own
 * members, so it is a plain AppCompatActivity.
 */
public class SupportActivity extends AppCompatActivity {
}
