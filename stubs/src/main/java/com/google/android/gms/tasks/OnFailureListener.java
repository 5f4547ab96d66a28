package com.google.android.gms.tasks;

/**
 * Stand-in for Play services' OnFailureListener (not served): hears why a task failed.
 */
public interface OnFailureListener {
    void onFailure(Exception e);
}
