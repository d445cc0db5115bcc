/*
 * Callbacks for reporting a load result and refreshing an adapter.
 */
package ixlevia.keystore.UIActivity.MySelf;

public interface IBusinessActivateView {

    void onLoadResult(String msg,int flag);
    void refreshAdapter();
}
