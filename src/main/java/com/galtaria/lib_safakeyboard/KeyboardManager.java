/*
 * Keeps up to eight password fields for a WebView page, each registered under a string id, and
 * routes each call to the field whose id matches. keyboards and keyIds are parallel lists: index i
 * of one belongs with index i of the other, so every add and remove touches both. create must run
 * before the other calls find anything. For an id with no match, a method does nothing and returns
 * its default: a single space, -1, 0 or false. Return types are Object so one method can hand back
 * a string, a number or a boolean.
 */
package com.galtaria.lib_safakeyboard;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class KeyboardManager
{
    private List<PwdInputEditText> keyboards;
    private List<String> keyIds;
    private Context context;
    private WebView webView;
    private PwdInputEditText keyboard;
    private Handler handler = new Handler();

    public KeyboardManager(Context context, WebView webView) {
        this.context = context;
        this.webView = webView;

        keyboards = new ArrayList<PwdInputEditText>();
        keyIds = new ArrayList<String>();
    }


    /**
     * Does nothing if keyId is already registered, so ids stay unique and the lookup loops below
     * act on at most one entry. An empty keyId keeps the config's default guard key, but the id
     * itself is still stored.
     */
    public Object create(String keyId, boolean disorder) {

        if (keyId == " ") {
            return " ";
        }
        for (int i = 0; i < keyboards.size(); i++) {
            String k = keyIds.get(i);
            if (k.equals(keyId)) {
                return " ";
            }
        }
        // Before adding a ninth field the oldest one is disposed and dropped from both lists.
        // Example: with ids a to h registered, create("i") disposes a, shifts b to h down to
        // indices 0 to 6 and appends i at index 7.
        if (keyboards.size() >= 8) {
            keyboards.get(0).dispose();
            keyboards.remove(0);
            keyIds.remove(0);
        }

        // The keyboard field is overwritten on every create and always holds the newest field.
        keyboard = new PwdInputEditText(context, null);
        KeyboardConfig config = new KeyboardConfig();
        if (!TextUtils.isEmpty(keyId)) {
            config.guardKey = keyId;
        }
        config.shuffleKeys = disorder;
        // applyConfig must run first, because it creates the guard library object that the field's
        // other setters call into. setCreateInWeb(true) puts the field in web mode, where key
        // input is reported to the page through JavaScript instead of going into the EditText
        // text.
        keyboard.applyConfig(config);
        keyboard.setWebv(webView);
        keyboard.setCreateInWeb(true);
        keyboard.setPopWindowTouch(true);
        keyboards.add(keyboard);
        keyIds.add(keyId);

        return " ";
    }


    public Object show(String keyId)//显示密码输入框
    {
        for (int i = 0; i < keyboards.size(); i++) {
            String k = keyIds.get(i);
            if (k.equals(keyId)) {
                keyboards.get(i).showKeyboard();
            }
        }
        return " ";
    }

    public Object hide(String keyId)//隐藏密码输入框
    {
        for (int i = 0; i < keyboards.size(); i++) {
            String k = keyIds.get(i);
            if (k.equals(keyId)) {
                keyboards.get(i).hideKeyboard();
            }
        }

        return " ";
    }

    public Object clear2(String keyId)//清空密码框
    {

        for (int i = 0; i < keyboards.size(); i++) {
            String k = keyIds.get(i);
            if (k.equals(keyId)) {
                keyboards.get(i).clear();
            }
        }
        return " ";

    }


    public Object setKeyboardPosition(String keyId, int x, int y) {
        for (int i = 0; i < keyboards.size(); i++) {
            String k = keyIds.get(i);
            if (k.equals(keyId)) {
                keyboards.get(i).setKeyboardPosition(x, y);
            }
        }

        return " ";
    }

    /**
     * Disposes the matching field's guard state and removes it from both lists, which frees its id
     * and its slot for a later create.
     */
    public Object destroy(String keyId) {
        for (int i = 0; i < keyboards.size(); i++) {
            String k = keyIds.get(i);
            if (k.equals(keyId)) {
                keyboards.get(i).dispose();
                keyboards.remove(i);
                keyIds.remove(i);
            }
        }
        return " ";
    }

    /**
     * An UnsupportedEncodingException from the field is printed and swallowed, and the method then
     * falls through to the single-space default. A field that is not ready returns null.
     */
    public Object getEncResult2(String keyId) throws UnsupportedEncodingException {

        for (int i = 0; i < keyboards.size(); i++) {

            String k = keyIds.get(i);

            if (k.equals(keyId)) {
                try {
                    return keyboards.get(i).getEncResult();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        }

        return " ";

    }

    /**
     * -1 for an unknown id is the same value the field itself returns from verify when it is not
     * ready.
     */
    public Object verify(final String keyId) {

        for (int i = 0; i < keyboards.size(); i++) {

            String k = keyIds.get(i);

            if (k.equals(keyId)) {
                return keyboards.get(i).verify();

            }
        }

        return -1;
    }

    /**
     * An unknown id gives 0 here, while a known field that is not ready gives -1.
     */
    public Object getComplexLevel2(final String keyId) {

        for (int i = 0; i < keyboards.size(); i++) {

            String k = keyIds.get(i);

            if (k.equals(keyId)) {
                return keyboards.get(i).getComplexLevel();

            }
        }

        return 0;
    }

    public Object setRegex2(final String keyId, final String regex) {

        for (int i = 0; i < keyboards.size(); i++) {

            String k = keyIds.get(i);

            if (k.equals(keyId)) {
                keyboards.get(i).setRegex(regex);
            }
        }

        return " ";
    }

    public Object setNonce2(final String keyId, final String nonce) {

        for (int i = 0; i < keyboards.size(); i++) {
            String k = keyIds.get(i);

            if (k.equals(keyId)) {
                keyboards.get(i).setNonce(nonce);

            }
        }
        return " ";
    }

    /**
     * Returns an Integer for a known id but the string " " otherwise, so callers must handle both
     * types.
     */
    public Object getPwdLength(final String keyId) {

        for (int i = 0; i < keyboards.size(); i++) {

            String k = keyIds.get(i);

            if (k.equals(keyId)) {
                return keyboards.get(i).getPwdlength();

            }
        }

        return " ";
    }

    /**
     * Returns the field's Boolean result for a known id, false for an unknown one.
     */
    public Object setLicense(final String keyId, final String key) {

        for (int i = 0; i < keyboards.size(); i++) {

            String k = keyIds.get(i);

            if (k.equals(keyId)) {
                return keyboards.get(i).setLicense(key);

            }
        }

        return false;
    }

    public Object setAlgorithmMode2(final String keyId, final int mode) {
        for (int i = 0; i < keyboards.size(); i++) {
            String k = keyIds.get(i);
            if (k.equals(keyId)) {
                keyboards.get(i).setAlgorithmMode(mode);
            }
        }

        return " ";
    }

    /**
     * Updates both the EditText length filter and the guard library's limit; negative lengths are
     * ignored by the field.
     */
    public Object setMaxLength2(final String keyId, final int length) {
        for (int i = 0; i < keyboards.size(); i++) {
            String k = keyIds.get(i);

            if (k.equals(keyId)) {
                keyboards.get(i).setMaxLength(length);
            }
        }

        return " ";
    }

    public Object setKeyboardBtDownProp2(final String keyId, final int prop) {
        for (int i = 0; i < keyboards.size(); i++) {
            String k = keyIds.get(i);

            if (k.equals(keyId)) {
                keyboards.get(i).setKeyboardBtDownProp(prop);
            }
        }

        return " ";
    }
}
