/** Stand-in for Glide's Transformation (the served library needs androidx): turns a loaded resource into another. */
package com.bumptech.glide.load;

public interface Transformation<T> {
    T transform(T resource);
}
