// Stand-in for ML Kit's MlKitException (com.google.mlkit:common), which the package registry does
// not serve: the error type an image processor may throw.
package com.google.mlkit.common;

public class MlKitException extends Exception {
}
