package cn.com.dorrario.dfp.android.obj.ex;

public class InternalException extends Exception {

    public InternalException(String message) {
        super(message);
    }
}
