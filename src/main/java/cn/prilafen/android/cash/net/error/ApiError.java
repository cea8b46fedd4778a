package cn.prilafen.android.cash.net.error;

/**
 * A failed cashier request: the server's error code, message and data, or a local code (900 for
 * an answer that could not be read, -1 for no answer).
 */
public class ApiError {
    private final int code;
    private final String message;
    private final Object data;

    public ApiError(int code, String message, Object data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public int getErrorCode() {
        return code;
    }

    public String getErrorMessage() {
        return message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Object getErrorData() {
        return data;
    }

    @Override
    public String toString() {
        return "ApiError{code=" + code + ", message=" + message + ", data=" + data + "}";
    }
}
