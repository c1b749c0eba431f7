/*
 * Generic producer interface with one argument-free get method returning a T.
 */
package cc.storytelling.api;

public interface Supplier<T> {
    T get();
}
