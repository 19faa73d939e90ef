/*
 * Contract for presenters that bind to a view of type V and later release it.
 */
package app.mvp.presenter;

public interface Presenter<V> {

    void detachView();     // 解除与View的绑定

    void attachView(V view);      // 绑定View
}
