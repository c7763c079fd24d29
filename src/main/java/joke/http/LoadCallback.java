/*
 * onBack forwards a typed result to the untyped onResult, so implementers only need to override
 * onResult.
 */
package joke.http;

/**
 * 加载结果回调
 */
public interface LoadCallback<T> {
    void onResult(Object data);

    default void onBack(T t) {
        onResult(t);
    }
}
