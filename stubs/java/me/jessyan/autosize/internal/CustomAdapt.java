/** Stand-in for AndroidAutoSize's CustomAdapt (the served library needs androidx): implemented by screens, read by nothing here. */
package me.jessyan.autosize.internal;

public interface CustomAdapt {
    boolean isBaseOnWidth();

    float getSizeInDp();
}
