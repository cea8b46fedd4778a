package cn.prilafen.android.lib.base.net.error;

/**
 * A failed request: the server's error code and message, or a local code (-1 no response,
 * 900 unreadable data), with the server's errorData.
 */
public class ApiError extends Exception {

    private int code;

    private String message;

    private Object data;

    public ApiError(int code, String message, Object data) {
        super(message);
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public int getErrorCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public String getErrorMsg() {
        return message;
    }

    public String getErrorMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setErrorMsg(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "ApiError{code=" + code + ", message=" + message + ", data=" + data + "}";
    }
}
