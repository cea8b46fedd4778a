package cn.prilafen.android.lib.base.webview.annotaion;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a module method that web pages may call: uiThread runs it on the main thread (and its
 * answer comes later), keepAlive keeps the page's callback for more answers.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BFJsMethod {
    boolean uiThread() default false;

    boolean keepAlive() default false;
}
