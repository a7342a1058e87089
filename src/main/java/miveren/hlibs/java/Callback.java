package miveren.hlibs.java;

/**
 * A callback that takes one value.
 */
public interface Callback<T> {
    void call(T t);
}
