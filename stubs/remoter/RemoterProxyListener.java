// Stand-in for the Remoter Binder runtime, which is not served in the form this SDK uses:
// told by a *_Proxy when the remote side of its binder has died.
package remoter;

public interface RemoterProxyListener {
    void onProxyDead();
}
