// Stand-in for CameraX (androidx.camera:camera-core), which the package registry does not serve.
// The app names this class only as the target of an Intent (BankDepositActivity, request 2); it
// has no members.
package androidx.camera.core;

public final class CameraX {

    private CameraX() {
    }
}
