// Stand-in for CameraX's ImageProxy (androidx.camera:camera-core), which the package registry does
// not serve. The app names it only as a parameter type; it has no members.
package androidx.camera.core;

public interface ImageProxy {
}
