// Stand-in for the Remoter Binder runtime, which is not served in the form this SDK uses:
// the type every generated Binder *_Stub implements.
package remoter;

public interface RemoterStub {
    /** Detaches the stub from its binder and drops the service object. */
    void destroyStub();
}
