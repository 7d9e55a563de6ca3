package com.eldetec.digidukaan.Repository.Wrapper;

/**
 * Wraps either a response body or the error that stopped the call. It is successful when it holds
 * no error.
 */
public class ApiResponse<T> {
    private T data;
    private Throwable error;

    public ApiResponse(T data) {
        this.data = data;
    }

    public ApiResponse(Throwable error) {
        this.error = error;
    }

    public boolean isSuccessful() {
        return error == null;
    }

    public T getData() {
        return data;
    }

    public Throwable getError() {
        return error;
    }
}
