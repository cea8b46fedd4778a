/*
 * A password soft keyboard: an Android view that shows a letter page, two symbol pages or a digit
 * page and types each pressed key into a PwdInputEditText. The constructors inflate the layout and
 * bind listeners through initViews, then open lowercase letters. onClick turns key ids into text
 * by looking up the label array that filled the buttons, or runs delete, page switch and finish
 * actions. onTouch shows a popup preview on press and drives the shift key, where one tap
 * capitalises the next letter and two taps within 300 ms lock capitals. keyMode is the state every
 * handler reads and changes, and the static label arrays can be shuffled in place so keys move
 * between refreshes.
 */
package com.galtaria.lib_safakeyboard;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

@NBSInstrumented
public final class SafeFullKeyboard extends FrameLayout implements View.OnClickListener, View.OnTouchListener {

    /**
     * Letter key ids in on-screen row order (10, 9 and 7 keys, 26 in all). Index i lines up with
     * letterLayoutIds[i] and letterLabels[i], so the position found for a button id selects both
     * its wrapper layout and its character.
     */
    private static final Integer[] letterButtonIds = {
            Res.Id.key_q, Res.Id.key_w, Res.Id.key_e, Res.Id.key_r, Res.Id.key_t,
            Res.Id.key_y, Res.Id.key_u, Res.Id.key_i, Res.Id.key_o, Res.Id.key_p,
            Res.Id.key_a, Res.Id.key_s, Res.Id.key_d, Res.Id.key_f, Res.Id.key_g,
            Res.Id.key_h, Res.Id.key_j, Res.Id.key_k, Res.Id.key_l,
            Res.Id.key_z, Res.Id.key_x, Res.Id.key_c, Res.Id.key_v, Res.Id.key_b,
            Res.Id.key_n, Res.Id.key_m };

    /**
     * Wrapper layouts of the letter keys, parallel to letterButtonIds. onTouch uses the entry at
     * the pressed key's index as pressedLayout.
     */
    private static final Integer[] letterLayoutIds = {
            Res.Id.ll_q, Res.Id.ll_w, Res.Id.ll_e, Res.Id.ll_r, Res.Id.ll_t,
            Res.Id.ll_y, Res.Id.ll_u, Res.Id.ll_i, Res.Id.ll_o, Res.Id.ll_p,
            Res.Id.ll_a, Res.Id.ll_s, Res.Id.ll_d, Res.Id.ll_f, Res.Id.ll_g,
            Res.Id.ll_h, Res.Id.ll_j, Res.Id.ll_k, Res.Id.ll_l,
            Res.Id.ll_z, Res.Id.ll_x, Res.Id.ll_c, Res.Id.ll_v, Res.Id.ll_b,
            Res.Id.ll_n, Res.Id.ll_m };

    /**
     * Letters shown on the keys, parallel to letterButtonIds. The array is static, so a shuffle
     * reorders it for every keyboard instance, and onClick reads the typed letter from here rather
     * than from the button text.
     */
    private static String[] letterLabels = {
            "q", "w", "e", "r", "t",
            "y", "u", "i", "o", "p",
            "a", "s", "d", "f", "g",
            "h", "j", "k", "l",
            "z", "x", "c", "v", "b",
            "n", "m" };

    /**
     * Ids of the 25 symbol keys (rows of 10, 9 and 6), parallel to symbolLayoutIds and to both
     * symbol label pages.
     */
    private static Integer[] symbolButtonIds = {
            Res.Id.key_chr_11, Res.Id.key_chr_12, Res.Id.key_chr_13, Res.Id.key_chr_14, Res.Id.key_chr_15,
            Res.Id.key_chr_16, Res.Id.key_chr_17, Res.Id.key_chr_18, Res.Id.key_chr_19, Res.Id.key_chr_1a,
            Res.Id.key_chr_21, Res.Id.key_chr_22, Res.Id.key_chr_23, Res.Id.key_chr_24, Res.Id.key_chr_25,
            Res.Id.key_chr_26, Res.Id.key_chr_27, Res.Id.key_chr_28, Res.Id.key_chr_29,
            Res.Id.key_chr_2a, Res.Id.key_chr_31, Res.Id.key_chr_32, Res.Id.key_chr_33, Res.Id.key_chr_34,
            Res.Id.key_chr_35, };

    /**
     * Wrapper layouts of the symbol keys, parallel to symbolButtonIds and used for pressedLayout.
     */
    private static Integer[] symbolLayoutIds = {
            Res.Id.ll_chr_11, Res.Id.ll_chr_12, Res.Id.ll_chr_13, Res.Id.ll_chr_14, Res.Id.ll_chr_15,
            Res.Id.ll_chr_16, Res.Id.ll_chr_17, Res.Id.ll_chr_18, Res.Id.ll_chr_19, Res.Id.ll_chr_1a,
            Res.Id.ll_chr_21, Res.Id.ll_chr_22, Res.Id.ll_chr_23, Res.Id.ll_chr_24, Res.Id.ll_chr_25,
            Res.Id.ll_chr_26, Res.Id.ll_chr_27, Res.Id.ll_chr_28, Res.Id.ll_chr_29,
            Res.Id.ll_chr_2a, Res.Id.ll_chr_31, Res.Id.ll_chr_32, Res.Id.ll_chr_33, Res.Id.ll_chr_34,
            Res.Id.ll_chr_35, };

    /**
     * First symbol page, 25 labels, one per entry of symbolButtonIds. Its last five labels are the
     * same as on page 2, so an unshuffled switch leaves those keys unchanged.
     */
    private static String[] symbolLabelsPage1 = {
            "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "0",
            "-", "/", ":", ";", "(",
            ")", "$", "&", "@",
            "\"", ".", ",", "?", "!", "'" };

    /**
     * Second symbol page, also 25 labels in the same order as symbolButtonIds, so one index lookup
     * in onClick serves either page.
     */
    private static String[] symbolLabelsPage2 = {
            "[", "]", "{", "}", "#",
            "%", "^", "*", "+", "=",
            "_", "\\", "|", "~", "<",
            ">", "€", "£", "¥",
            "•", ".", ",", "?", "!", "'" };
    
    /**
     * The ten digit key ids, parallel to numberLabels. Digit keys get no touch listener, so they
     * never show the preview.
     */
    private static final Integer[] numberButtonIds = {
            Res.Id.key_1, Res.Id.key_2, Res.Id.key_3, Res.Id.key_4, Res.Id.key_5,
            Res.Id.key_6, Res.Id.key_7, Res.Id.key_8, Res.Id.key_9, Res.Id.key_0 };

    /**
     * Digit labels parallel to numberButtonIds; shuffled in place like the letters when shuffling
     * is on.
     */
    private static String[] numberLabels = {
            "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "0" };

    private LinearLayout symbolLayout2;
    private LinearLayout symbolLayout3;
    /**
     * Wrapper layout of the last letter or symbol key pressed. It is set on ACTION_DOWN before the
     * preview is sized.
     */
    private LinearLayout pressedLayout;

    /**
     * When true, every refresh of a page reorders that page's label array, so keys move on each
     * page switch and not just once.
     */
    private boolean shuffleNeeded;
    private int letterBackground;
    private int letterTextColor;
    /**
     * The current page and case. It decides which label array onClick reads and what the shift and
     * page keys do next.
     */
    private KeyMode keyMode;
    /**
     * Set just before toggleCase runs: true on a double tap, so lowercase turns into caps lock;
     * false on a single tap, which gives one capital letter.
     */
    private boolean capsLocked;
    /**
     * Shift taps counted since the first tap of the current 300 ms window. Only the delayed
     * runnable puts it back to 0.
     */
    private int tapCount;
    private int finishButtonMode;
    private boolean touchSoundEnabled;
    /**
     * 0 turns on the press preview for letter and symbol keys; any other value turns it off.
     */
    private int keyDownMode;
    private SoundPool soundPool;
    private int soundId;
    /**
     * The sound that onAttachedToWindow loads when it rebuilds the pool. setTouchMusic replaces
     * it.
     */
    private int soundResId = Res.Raw.dtmf;
    /**
     * Shift key backgrounds for the three letter states; 0 means the built-in drawables and icons
     * are used instead.
     */
    private int uppercaseBackground;
    private int oneLetterUppercaseBackground;
    private int lowercaseBackground;
    private int keyboardBackground;
    private Context context;

    /**
     * ABC_ONELETTERUP capitalises only the next letter: onClick types it in uppercase and then
     * goes back to ABC_LOW.
     */
    private enum KeyMode {
        MODE_ABC_LOW,
        MODE_ABC_UP,
        MODE_ABC_ONELETTERUP,
        MODE_CHR_1,
        MODE_CHR_2,
        MODE_NUM,
    }

    private TextView previewView;
    /**
     * All 51 letter and symbol key ids. Used to pick which touches get a preview and which keys
     * take the shared background and text colour.
     */
    private List<Integer> keyIds;

    private LinearLayout layout1;
    private LinearLayout layout2;
    private LinearLayout layout3;
    private LinearLayout symbolLayout1;

    /**
     * The field that receives typed text, deletions and hide requests. onClick uses it without a
     * null check, so it must be set with setInputEditText before any key is pressed.
     */
    protected PwdInputEditText inputEditText;

    /**
     * initViews has to come first because setKeyboardState finds its views in the layout that
     * initViews inflates; (0, 0) opens the lowercase letter page.
     */
    protected SafeFullKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        setKeyboardState(0, 0);
    }

    protected SafeFullKeyboard(Context context) {
        super(context);
        this.context = context;
        initViews();
        setKeyboardState(0, 0);
    }

    public interface OnFinishButtonListener {
        void onFinishButtonClick();
    }

    private OnFinishButtonListener onFinishButtonListener;

    /**
     * The listener is called from the enter key after the optional hide; a null listener is
     * skipped.
     */
    public void setOnFinishButtonEvent(OnFinishButtonListener event) {
        this.onFinishButtonListener = event;
    }

    protected void setInputEditText(PwdInputEditText editText) {
        this.inputEditText = editText;
    }

    /**
     * Builds the sound pool, inflates the keyboard layout, looks up the row containers used to
     * place the preview, and binds the fixed function keys. Letter, symbol and digit keys get
     * their listeners later, in the refresh methods.
     */
    private void initViews() {
        // Up to 10 sounds can play at once on the system stream. The first load always uses the
        // built-in sound, not soundResId.
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        soundId = soundPool.load(context, Res.Raw.dtmf, 1);
        // Removing the children first makes sure a repeated call leaves one keyboard layout inside
        // this frame instead of two.
        removeAllViews();
        keyIds = new ArrayList<>();
        addView(inflate(getContext(), Res.Layout2.keyboard, null));
        previewView = (TextView) findViewById(Res.Id.txt_preview);

        layout1 = (LinearLayout) findViewById(Res.Id.re1_layout1);
        layout2 = (LinearLayout) findViewById(Res.Id.re1_layout2);
        layout3 = (LinearLayout) findViewById(Res.Id.re1_layout3);
        symbolLayout1 = (LinearLayout) findViewById(Res.Id.symbol_layout1);
        symbolLayout2 = (LinearLayout) findViewById(Res.Id.symbol_layout2);
        symbolLayout3 = (LinearLayout) findViewById(Res.Id.symbol_layout3);

        /** 绑定事件 **/

        findViewById(Res.Id.key_del).setOnClickListener(this);
        findViewById(Res.Id.key_upper).setOnClickListener(this);
        findViewById(Res.Id.key_abc_del).setOnClickListener(this);
        findViewById(Res.Id.key_space).setOnClickListener(this);
        findViewById(Res.Id.key_enter).setOnClickListener(this);
        ((ImageView) findViewById(Res.Id.key_upper)).setOnTouchListener(this);

        findViewById(Res.Id.key_symbol_del).setOnClickListener(this);
        findViewById(Res.Id.key_symbol_2).setOnClickListener(this);
        findViewById(Res.Id.key_abc123).setOnClickListener(this);

        // Letters come first and symbols after them, 26 + 25 = 51 ids.
        for (int i = 0; i < letterButtonIds.length; i++) {
            keyIds.add(letterButtonIds[i]);
        }
        for (int i = 0; i < symbolButtonIds.length; i++) {
            keyIds.add(symbolButtonIds[i]);
        }
    }

    // 切换符号页面
    private void switchSymbolPage(KeyMode keyMode) {
        // Flips between the two symbol pages. The toggle key reads "123" on page 2 and the symbol
        // string on page 1, and the key labels are refilled, and reshuffled if shuffling is on.
        if (keyMode == KeyMode.MODE_CHR_1) {
            this.keyMode = KeyMode.MODE_CHR_2;
            ((Button) findViewById(Res.Id.key_symbol_2)).setText("123");
            refreshSymbolKeys(symbolLabelsPage2);
        } else {
            this.keyMode = KeyMode.MODE_CHR_1;
            ((Button) findViewById(Res.Id.key_symbol_2))
                    .setText(getResources().getString(Res.Strings.safe_keyboard_key_symbol));
            refreshSymbolKeys(symbolLabelsPage1);
        }
    }

    /**
     * 刷新数字键盘字段
     */
    protected void refreshNumberKeys() {
        // Arrays.asList is backed by numberLabels, so Collections.shuffle reorders that static
        // array itself. toArray then writes back into the same array because its length is enough.
        // The click listener is attached here, so digit keys respond only after the first refresh.
        if (shuffleNeeded) {
            List<String> list = Arrays.asList(numberLabels);
            Collections.shuffle(list);
            numberLabels = list.toArray(numberLabels);
        }
        for (int i = 0; i < numberButtonIds.length; i++) {
            int resId = numberButtonIds[i];
            ((Button) findViewById(resId)).setText(String.format(Locale.getDefault(), "%s", this.numberLabels[i]));
            ((Button) findViewById(resId)).setOnClickListener(this);
        }
    }

    /**
     * 刷新字母键盘字段
     */
    protected void refreshLetterKeys(boolean force) {
        // The shuffle changes the shared letterLabels array so that button text and onClick
        // lookups agree. force chooses uppercase text for caps lock.
        if (shuffleNeeded) {
            List<String> list = Arrays.asList(letterLabels);
            Collections.shuffle(list);
            letterLabels = list.toArray(letterLabels);
        }
        for (int i = 0; i < letterButtonIds.length; i++) {
            Button key = (Button) findViewById(letterButtonIds[i]);
            if (force) {
                key.setText(letterLabels[i].toUpperCase());
            } else {
                key.setText(letterLabels[i]);
            }
            key.setOnClickListener(this);
            key.setOnTouchListener(this);
        }
    }

    /**
     * 刷新符号键盘字段
     */
    protected void refreshSymbolKeys(String[] symbolKeys) {
        // symbolKeys is one of the static page arrays, so the shuffle reorders that page itself.
        // onClick then reads symbolLabelsPage1 or symbolLabelsPage2 at the same index and gets the
        // character shown on the key.
        if (shuffleNeeded) {
            List<String> list = Arrays.asList(symbolKeys);
            Collections.shuffle(list);
            symbolKeys = list.toArray(symbolKeys);
        }
        for (int i = 0; i < symbolButtonIds.length; i++) {
            Button key = (Button) findViewById(symbolButtonIds[i]);
            key.setText(symbolKeys[i]);
            key.setOnClickListener(this);
            key.setOnTouchListener(this);
        }
    }

    /**
     * 设置键盘类型：小写字母/大写字母/数字/符号
     *
     * @param type 0-小写字母 1-数字 2-符号 3-大写字母
     */
    private void setmKeyBoardType(int type) {
        // Shows the panel for the chosen type and hides the others, sets keyMode, restyles the
        // shift and page keys, and relabels the keys. kb_commonkey stays visible for letters and
        // symbols but not for digits. Any other type changes nothing.
        switch (type) {
            case 0:// 小写字母
                keyMode = KeyMode.MODE_ABC_LOW;
                findViewById(Res.Id.kb_num).setVisibility(GONE);
                findViewById(Res.Id.kb_abc).setVisibility(VISIBLE);
                findViewById(Res.Id.kb_symbol).setVisibility(GONE);
                findViewById(Res.Id.kb_commonkey).setVisibility(VISIBLE);
                if (lowercaseBackground != 0) {
                    setKeyBackground(((ImageView) findViewById(Res.Id.key_upper)), lowercaseBackground);
                    ((ImageView) findViewById(Res.Id.key_upper)).setImageDrawable(null);
                } else {
                    ((ImageView) findViewById(Res.Id.key_upper))
                            .setBackgroundResource(Res.Drawable2.dark_round_bg_selector);
                    ((ImageView) findViewById(Res.Id.key_upper))
                            .setImageDrawable(getResources().getDrawable(Res.Drawable.lowercase));
                }
                ((Button) findViewById(Res.Id.key_abc123))
                        .setText(getResources().getString(Res.Strings.safe_keyboard_key_num));
                // setLetterCase and refreshLetterKeys both set the letter text; the refresh also
                // shuffles when needed and binds the listeners.
                setLetterCase(false);
                refreshLetterKeys(false);
                break;
            case 1:// 数字
                keyMode = KeyMode.MODE_NUM;
                findViewById(Res.Id.kb_num).setVisibility(VISIBLE);
                findViewById(Res.Id.kb_abc).setVisibility(GONE);
                findViewById(Res.Id.kb_symbol).setVisibility(GONE);
                findViewById(Res.Id.kb_commonkey).setVisibility(GONE);
                refreshNumberKeys();
                break;
            case 2:// 符号
                keyMode = KeyMode.MODE_CHR_1;
                findViewById(Res.Id.kb_num).setVisibility(GONE);
                findViewById(Res.Id.kb_abc).setVisibility(GONE);
                findViewById(Res.Id.kb_symbol).setVisibility(VISIBLE);
                findViewById(Res.Id.kb_commonkey).setVisibility(VISIBLE);
                ((Button) findViewById(Res.Id.key_symbol_2))
                        .setText(getResources().getString(Res.Strings.safe_keyboard_key_symbol));
                refreshSymbolKeys(symbolLabelsPage1);
                ((Button) findViewById(Res.Id.key_abc123))
                        .setText(getResources().getString(Res.Strings.safe_keyboard_key_abc));
                break;
            case 3:// 大写字母
                // Caps lock always gets the white selector and lock icon here, whatever
                // uppercaseBackground holds.
                keyMode = KeyMode.MODE_ABC_UP;
                findViewById(Res.Id.kb_num).setVisibility(GONE);
                findViewById(Res.Id.kb_abc).setVisibility(VISIBLE);
                findViewById(Res.Id.kb_symbol).setVisibility(GONE);
                findViewById(Res.Id.kb_commonkey).setVisibility(VISIBLE);
                ((ImageView) findViewById(Res.Id.key_upper))
                        .setBackgroundResource(Res.Drawable2.white_round_bg_selector);
                ((ImageView) findViewById(Res.Id.key_upper))
                        .setImageDrawable(getResources().getDrawable(Res.Drawable.case_lock));
                refreshLetterKeys(true);
                ((Button) findViewById(Res.Id.key_abc123))
                        .setText(getResources().getString(Res.Strings.safe_keyboard_key_num));
                break;
        }
    }

    /**
     * 切换字母/符号键盘
     */
    private void toggleKeyboardPage() {
        // Any letter mode goes to symbol page 1; a symbol page or the digit page goes back to
        // lowercase letters.
        if (keyMode == KeyMode.MODE_ABC_UP || keyMode == KeyMode.MODE_ABC_LOW ||
                keyMode == KeyMode.MODE_ABC_ONELETTERUP) {
            setmKeyBoardType(2);
        } else {
            setmKeyBoardType(0);
        }
    }

    /**
     * 设置键盘大小写
     */
    private void toggleCase() {
        // From lowercase, capsLocked picks full caps lock or a one-letter capital. From either
        // uppercase state it returns to lowercase. Symbol and digit modes return early, so their
        // labels are left alone.
        boolean isUpper = false;
        switch (keyMode) {
            case MODE_ABC_LOW:
                if (capsLocked) {
                    keyMode = KeyMode.MODE_ABC_UP;
                    if (uppercaseBackground != 0) {
                        setKeyBackground(((ImageView) findViewById(Res.Id.key_upper)), uppercaseBackground);
                        ((ImageView) findViewById(Res.Id.key_upper)).setImageDrawable(null);
                    } else {
                        ((ImageView) findViewById(Res.Id.key_upper))
                                .setBackgroundResource(Res.Drawable2.white_round_bg_selector);
                        ((ImageView) findViewById(Res.Id.key_upper))
                                .setImageDrawable(getResources().getDrawable(Res.Drawable.case_lock));
                    }
                    isUpper = true;
                } else {
                    keyMode = KeyMode.MODE_ABC_ONELETTERUP;
                    if (oneLetterUppercaseBackground != 0) {
                        setKeyBackground(((ImageView) findViewById(Res.Id.key_upper)), oneLetterUppercaseBackground);
                        ((ImageView) findViewById(Res.Id.key_upper)).setImageDrawable(null);
                    } else {
                        ((ImageView) findViewById(Res.Id.key_upper))
                                .setBackgroundResource(Res.Drawable2.white_round_bg_selector);
                        ((ImageView) findViewById(Res.Id.key_upper))
                                .setImageDrawable(getResources().getDrawable(Res.Drawable.keyboard_lowercase));
                    }
                    isUpper = true;
                }
                break;
            case MODE_ABC_UP:
            case MODE_ABC_ONELETTERUP:
                keyMode = KeyMode.MODE_ABC_LOW;
                if (lowercaseBackground != 0) {
                    setKeyBackground(((ImageView) findViewById(Res.Id.key_upper)), lowercaseBackground);
                    ((ImageView) findViewById(Res.Id.key_upper)).setImageDrawable(null);
                } else {
                    ((ImageView) findViewById(Res.Id.key_upper))
                            .setBackgroundResource(Res.Drawable2.dark_round_bg_selector);
                    ((ImageView) findViewById(Res.Id.key_upper))
                            .setImageDrawable(getResources().getDrawable(Res.Drawable.lowercase));
                }
                isUpper = false;
                break;
            case MODE_CHR_1:
                return;
            case MODE_CHR_2:
                return;
            case MODE_NUM:
                return;
        }
        setLetterCase(isUpper);
    }

    /**
     * Does nothing for a null view or resource id 0, which keeps the current background.
     */
    private void setKeyBackground(View keyBack, int resourceId) {
        if (keyBack != null && resourceId != 0) {
            keyBack.setBackgroundResource(resourceId);
        }
    }

    /**
     * 大小写切换
     */
    private void setLetterCase(boolean isUpper) {
        // Relabels only the letter keys, from letterLabels, so any shuffle order already applied
        // is kept.
        for (int i = 0; i < letterButtonIds.length; i++) {
            String letter = letterLabels[i];
            if (isUpper) {
                letter = letter.toUpperCase();
            } else {
                letter = letter.toLowerCase();
            }
            TextView txtKey = (TextView) findViewById(letterButtonIds[i]);
            txtKey.setText(letter);
        }
    }

    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (touchSoundEnabled && soundPool != null) {
            soundPool.play(soundId, 1, 1, 0, 0, 1);
        }
        // The shared sound plays first and only when enabled and the pool is live; soundPool is
        // null between detach and reattach.
        int id = v.getId();

        if (id == Res.Id.key_space) { // 空格键
            inputEditText.setKeyBoard(" ");
        } else if (id == Res.Id.key_del || id == Res.Id.key_abc_del
                || id == Res.Id.key_symbol_del) { // 删除键
            inputEditText.deleteKey();
        } else if (id == Res.Id.key_upper) {
            // 大小写切换在 onTouch 中处理
        } else if (id == Res.Id.key_abc123) { // 切换数字、字母键盘
            toggleKeyboardPage();
        } else if (id == Res.Id.key_enter) { // 完成键
            // 0 hides the keyboard through the input field; any other value leaves it shown. Then
            // the listener, if one is set, is told. Nothing sets the mode, so it stays 0.
            if (finishButtonMode == 0) {
                inputEditText.hideKeyboard();
            }
            if (onFinishButtonListener != null) {
                onFinishButtonListener.onFinishButtonClick();
            }
        } else if (id == Res.Id.key_symbol_2) { // 符号切换
            switchSymbolPage(keyMode);
        } else {// 键盘字母或数字点击事件
            // Every other id is a character key. The page's id array is scanned for the button's
            // position and the label at that position is typed. Ids are unique, so at most one
            // position matches.
            switch (keyMode) {
                case MODE_ABC_LOW:
                    int index = -1;
                    for (int i = 0; i < letterButtonIds.length; i++) {
                        if (id == letterButtonIds[i]) {
                            index = i;
                        }
                    }
                    inputEditText.setKeyBoard(letterLabels[index]);
                    break;
                case MODE_ABC_UP:
                    int indexU = -1;
                    for (int i = 0; i < letterButtonIds.length; i++) {
                        if (id == letterButtonIds[i]) {
                            indexU = i;
                        }
                    }
                    // Caps lock types the uppercase letter and stays in ABC_UP for later keys.
                    String letter = letterLabels[indexU].toUpperCase();
                    inputEditText.setKeyBoard(letter);
                    break;
                case MODE_ABC_ONELETTERUP:
                    int indexOU = -1;
                    for (int i = 0; i < letterButtonIds.length; i++) {
                        if (id == letterButtonIds[i]) {
                            indexOU = i;
                        }
                    }
                    inputEditText.setKeyBoard(letterLabels[indexOU].toUpperCase());
                    // A one-letter capital is used up by this key, so the mode, the shift key look
                    // and the labels all go back to lowercase at once.
                    keyMode = KeyMode.MODE_ABC_LOW;
                    if (lowercaseBackground != 0) {
                        setKeyBackground(((ImageView) findViewById(Res.Id.key_upper)), lowercaseBackground);
                        ((ImageView) findViewById(Res.Id.key_upper)).setImageDrawable(null);
                    } else {
                        ((ImageView) findViewById(Res.Id.key_upper))
                                .setImageDrawable(getResources().getDrawable(Res.Drawable.lowercase));
                        ((ImageView) findViewById(Res.Id.key_upper))
                                .setBackgroundResource(Res.Drawable2.dark_round_bg_selector);
                    }
                    setLetterCase(false);
                    break;
                case MODE_CHR_1:
                    int indexS = -1;
                    for (int i = 0; i < symbolButtonIds.length; i++) {
                        if (id == symbolButtonIds[i]) {
                            indexS = i;
                        }
                    }
                    inputEditText.setKeyBoard(symbolLabelsPage1[indexS]);
                    break;
                case MODE_CHR_2:
                    int indexSS = -1;
                    for (int i = 0; i < symbolButtonIds.length; i++) {
                        if (id == symbolButtonIds[i]) {
                            indexSS = i;
                        }
                    }
                    inputEditText.setKeyBoard(symbolLabelsPage2[indexSS]);
                    break;
                case MODE_NUM:
                    int indexN = -1;
                    for (int i = 0; i < numberButtonIds.length; i++) {
                        if (id == numberButtonIds[i]) {
                            indexN = i;
                        }
                    }
                    inputEditText.setKeyBoard(numberLabels[indexN]);
                    break;
            }
        }
        NBSActionInstrumentation.onClickEventExit();
    }

    /**
     * Rebuilds the pool released on detach, this time loading soundResId so a sound set through
     * setTouchMusic survives reattachment.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (soundPool == null) {
            soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
            soundId = soundPool.load(context, soundResId, 1);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Releasing and then nulling the pool tells onClick not to play and tells
        // onAttachedToWindow to create it again.
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
    }

    /**
     * Places the popup over the pressed key. Its width is the key width plus offsetWidth, and its
     * left margin is the key's screen x minus offsetLeft. For a middle key, widened by 33 dp and
     * shifted by 16.5 dp, the popup sticks out evenly on both sides. previewView must sit in a
     * FrameLayout for the layout params cast to work.
     */
    private void showPreview(int keyBg, View layout, int offsetLeft, Button self, int offsetWidth) {
        // 计算preview的显示位置
        int[] location = new int[2];
        self.getLocationOnScreen(location);
        int[] viewLocation = location;
        int tempViewTop = layout.getTop();
        int tempViewWidth = self.getWidth();

        FrameLayout.LayoutParams prew_lp = (FrameLayout.LayoutParams) previewView
                .getLayoutParams();
        prew_lp.width = tempViewWidth + offsetWidth;
        previewView.setBackgroundResource(keyBg);
        // The top margin is the row container's top minus 19 dp, so the popup rises above its row.
        prew_lp.setMargins(viewLocation[0] - offsetLeft,
                tempViewTop - KeyboardUtil.dpToPx(context, 19.0F), 0, 0);
        previewView.setLayoutParams(prew_lp);
    }

    @Override
    public boolean onTouch(final View v, MotionEvent event) {
        // Press shows the preview and release hides it. Release on shift drives case switching.
        // Returning false leaves the event unconsumed, so the view's own click handling still runs
        // onClick.
        final int id = v.getId();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Only letter and symbol keys get a preview, and only when keyDownMode is 0. Their
                // tags must be non-null because the row checks call getTag().equals.
                if (keyDownMode == 0
                        && keyIds.contains(v.getId())) {
                    Button self = (Button) findViewById(v.getId());
                    // Tags lay1 to lay3 mark letter rows and slay1 to slay3 mark symbol rows; the
                    // tag chooses which parallel layout array gives pressedLayout.
                    if (self.getTag().equals("lay1") || self.getTag().equals("lay2")
                            || self.getTag().equals("lay3")) {
                        int findId = 0;
                        for (int i = 0; i < letterButtonIds.length; i++) {
                            if (id == letterButtonIds[i]) {
                                findId = i;
                            }
                        }
                        pressedLayout = (LinearLayout) findViewById(letterLayoutIds[findId]);
                    } else if (self.getTag().equals("slay1")
                            || self.getTag().equals("slay2")
                            || self.getTag().equals("slay3")) {
                        int findId = 0;
                        for (int i = 0; i < symbolButtonIds.length; i++) {
                            if (id == symbolButtonIds[i]) {
                                findId = i;
                            }
                        }
                        pressedLayout = (LinearLayout) findViewById(
                                symbolLayoutIds[findId]);
                    }
                    int preoffsetWidth = (pressedLayout.getWidth() - previewView
                            .getWidth()) / 2;
                    // The first and last keys of each full row use the left or right edge popup
                    // shape, with offsets that send the widening inward. For q, widened by 32 dp
                    // but shifted only 3.1 dp, it grows almost entirely to the right; for p,
                    // shifted 28.5 of 32 dp, it grows to the left. The third rows use only the
                    // centred shape.
                    if (self.getTag().equals("lay1")) {
                        if (id == Res.Id.key_q) {
                            showPreview(Res.Drawable.keyboard_pupbg_l, layout1, KeyboardUtil.dpToPxByWidth(context, 3.1F),
                                    (Button) findViewById(v.getId()), KeyboardUtil.dpToPxByWidth(context, 32.0F));
                        } else if (id == Res.Id.key_p) {
                            showPreview(Res.Drawable.keyboard_pupbg_r, layout1, KeyboardUtil.dpToPxByWidth(context, 28.5F),
                                    (Button) findViewById(v.getId()), KeyboardUtil.dpToPxByWidth(context, 32.0F));
                        } else {
                            showPreview(Res.Drawable.keyboard_pupbg, layout1, KeyboardUtil.dpToPxByWidth(context, 16.5F),
                                    (Button) findViewById(v.getId()), KeyboardUtil.dpToPxByWidth(context, 33.0F));
                        }
                    } else if (self.getTag().equals("lay2")) {
                        if (id == Res.Id.key_a) {
                            showPreview(Res.Drawable.keyboard_pupbg_l, layout2, KeyboardUtil.dpToPxByWidth(context, 3.5F),
                                    (Button) findViewById(v.getId()), KeyboardUtil.dpToPxByWidth(context, 35.5F));
                        } else if (id == Res.Id.key_l) {
                            showPreview(Res.Drawable.keyboard_pupbg_r, layout2, KeyboardUtil.dpToPxByWidth(context, 32.5F),
                                    (Button) findViewById(v.getId()), KeyboardUtil.dpToPxByWidth(context, 36.5F));
                        } else {
                            showPreview(Res.Drawable.keyboard_pupbg, layout2, KeyboardUtil.dpToPxByWidth(context, 16.5F),
                                    (Button) findViewById(v.getId()), KeyboardUtil.dpToPxByWidth(context, 33.0F));
                        }
                    } else if (self.getTag().equals("lay3")) {
                        showPreview(Res.Drawable.keyboard_pupbg, layout3, KeyboardUtil.dpToPxByWidth(context, 18.5F),
                                (Button) findViewById(v.getId()), KeyboardUtil.dpToPxByWidth(context, 37.0F));
                    } else if (self.getTag().equals("slay1")) {
                        if (id == Res.Id.key_chr_11) {
                            showPreview(Res.Drawable.keyboard_pupbg_l, symbolLayout1, KeyboardUtil.dpToPxByWidth(context, 4.0F),
                                    (Button) findViewById(v.getId()), KeyboardUtil.dpToPxByWidth(context, 33.2F));
                        } else if (id == Res.Id.key_chr_1a) {
                            showPreview(Res.Drawable.keyboard_pupbg_r, symbolLayout1, KeyboardUtil.dpToPxByWidth(context, 29.2F),
                                    (Button) findViewById(v.getId()), KeyboardUtil.dpToPxByWidth(context, 32.5F));
                        } else {
                            showPreview(Res.Drawable.keyboard_pupbg, symbolLayout1, KeyboardUtil.dpToPxByWidth(context, 16.2F),
                                    (Button) findViewById(v.getId()), KeyboardUtil.dpToPxByWidth(context, 32.5F));
                        }
                    } else if (self.getTag().equals("slay2")) {
                        if (id == Res.Id.key_chr_21) {
                            showPreview(Res.Drawable.keyboard_pupbg_l, symbolLayout2, KeyboardUtil.dpToPxByWidth(context, 3.2F),
                                    (Button) findViewById(v.getId()), KeyboardUtil.dpToPxByWidth(context, 32.0F));
                        } else if (id == Res.Id.key_chr_2a) {
                            showPreview(Res.Drawable.keyboard_pupbg_r, symbolLayout2, KeyboardUtil.dpToPxByWidth(context, 29.0F),
                                    (Button) findViewById(v.getId()), KeyboardUtil.dpToPxByWidth(context, 32.0F));
                        } else {
                            showPreview(Res.Drawable.keyboard_pupbg, symbolLayout2, KeyboardUtil.dpToPxByWidth(context, 16.2F),
                                    (Button) findViewById(v.getId()), KeyboardUtil.dpToPxByWidth(context, 32.5F));
                        }
                    } else if (self.getTag().equals("slay3")) {
                        showPreview(Res.Drawable.keyboard_pupbg, symbolLayout3, KeyboardUtil.dpToPxByWidth(context, 21.0F),
                                (Button) findViewById(v.getId()), KeyboardUtil.dpToPxByWidth(context, 42.0F));
                    }
                    // The preview copies the button's current text, so it shows the shuffled and
                    // case-adjusted label.
                    previewView.setText(((Button) findViewById(v.getId())).getText());
                    previewView.setTextColor(0xff000000);
                    previewView.setVisibility(View.VISIBLE);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (id == Res.Id.key_upper) {
                    // In caps lock one tap goes straight back to lowercase. Otherwise taps are
                    // counted against a 300 ms window.
                    if (keyMode != KeyMode.MODE_ABC_UP) {
                        // 单击切换单个大写字母，300ms 内双击锁定大写
                        switch (tapCount++) {
                            // The first tap only schedules a decision. If no second tap has set
                            // caps lock by then, a single-tap toggle runs: lowercase becomes a
                            // one-letter capital, and a one-letter capital becomes lowercase.
                            case 0:
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // After a double tap keyMode is already ABC_UP, so the
                                        // runnable only resets tapCount. Example: tap one makes
                                        // tapCount 1 and posts this; tap two locks caps; at 300 ms
                                        // this sees ABC_UP and just sets tapCount to 0.
                                        if (keyMode != KeyMode.MODE_ABC_UP) {
                                            capsLocked = false;
                                            toggleCase();
                                        }
                                        tapCount = 0;
                                    }
                                }, 300);
                                break;
                            // A second tap inside the window locks capitals at once. Further taps
                            // before the runnable fires match no case and do nothing.
                            case 1:
                                capsLocked = true;
                                toggleCase();
                                break;
                        }
                    } else {
                        toggleCase();
                    }
                } else {
                    // Releasing any letter or symbol key hides the preview, even if the preview
                    // was never shown.
                    if (keyIds.contains(v.getId())) {
                        previewView.setVisibility(View.GONE);
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Stores the flag and refills the current page at once, so turning shuffling on rearranges the
     * visible keys right away. Each later refresh reshuffles again.
     */
    protected void setShuffleNeeded(boolean shuffleNeeded) {
        this.shuffleNeeded = shuffleNeeded;
        if (keyMode == KeyMode.MODE_ABC_LOW) {
            refreshLetterKeys(false);
        } else if (keyMode == KeyMode.MODE_NUM) {
            refreshNumberKeys();
        } else if (keyMode == KeyMode.MODE_CHR_1) {
            refreshSymbolKeys(symbolLabelsPage1);
        } else if (keyMode == KeyMode.MODE_CHR_2) {
            refreshSymbolKeys(symbolLabelsPage2);
        } else if (keyMode == KeyMode.MODE_ABC_UP) {
            refreshLetterKeys(true);
        }
    }

    /**
     * 0 stores the value but leaves the current backgrounds; any other id goes onto all 51 letter
     * and symbol keys.
     */
    protected void setLetterAndSymbleKeyBg(int resourceId) {
        letterBackground = resourceId;
        if (resourceId == 0) {
            return;
        }
        for (int i = 0; i < keyIds.size(); i++) {
            findViewById(keyIds.get(i)).setBackgroundResource(letterBackground);
        }
    }

    /**
     * Applies to the ten digit keys only. 0 means leave them as they are.
     */
    protected void setNumKeyBg(int resourceId) {
        if (resourceId == 0) {
            return;
        }
        for (int i = 0; i < numberButtonIds.length; i++) {
            findViewById(numberButtonIds[i]).setBackgroundResource(resourceId);
        }
    }

    protected void setIsopenTuchSund(boolean isopenTuchSund) {
        this.touchSoundEnabled = isopenTuchSund;
    }

    protected void setNumKeyTextColor(int resourceId) {
        if (resourceId == 0) {
            return;
        }
        // 数字键的文字颜色不做修改
        for (int i = 0; i < numberButtonIds.length; i++) {
            int resId = numberButtonIds[i];
        }
    }

    /**
     * resourceId is a colour resource that getColor resolves; 0 is stored but changes no key.
     */
    protected void setLetterAndSymbleKeyTextColor(int resourceId) {
        letterTextColor = resourceId;
        if (resourceId == 0) {
            return;
        }
        for (int i = 0; i < keyIds.size(); i++) {
            ((Button) findViewById(keyIds.get(i)))
                    .setTextColor(getResources().getColor(letterTextColor));
        }
    }

    protected int getKeyBoardBg() {
        return keyboardBackground;
    }

    /**
     * Paints the four keyboard containers with the given resource. The digit keys and the digit
     * delete key then switch to transparent selectors so this background shows through them.
     */
    protected void setKeyBoardBg(int resourceId) {
        this.keyboardBackground = resourceId;
        if (resourceId == 0) {
            return;
        }
        ((RelativeLayout) findViewById(Res.Id.re1)).setBackgroundResource(resourceId);
        ((RelativeLayout) findViewById(Res.Id.rl_symbol)).setBackgroundResource(resourceId);
        ((LinearLayout) findViewById(Res.Id.layoutNum)).setBackgroundResource(resourceId);
        ((LinearLayout) findViewById(Res.Id.ll_keyboard_content)).setBackgroundResource(resourceId);

        setNumKeyBg(Res.Drawable2.transparent_num_key_bg_color_selector);
        ((ImageView) findViewById(Res.Id.key_del)).setBackgroundResource(Res.Drawable2.transparent_key_bg_color_selector);
    }

    /**
     * Stored for later lowercase transitions, and applied to the shift key straight away whatever
     * the current mode, with its icon removed.
     */
    protected void setLowercaseKeybg(int resourceId) {
        this.lowercaseBackground = resourceId;
        if (resourceId == 0) {
            return;
        }
        ((ImageView) findViewById(Res.Id.key_upper)).setImageDrawable(null);
        ((ImageView) findViewById(Res.Id.key_upper)).setBackgroundResource(resourceId);
    }

    /**
     * Only stored. It takes effect at the next toggleCase into caps lock.
     */
    protected void setUppercaseKeybg(int resourceId) {
        this.uppercaseBackground = resourceId;
    }
    
    /**
     * Only stored. It takes effect at the next toggleCase into a one-letter capital.
     */
    protected void setoneLetterUppercaseKeybg(int resourceId) {
        this.oneLetterUppercaseBackground = resourceId;
    }
    
    /**
     * Moves the drawable from background to image on both the letter and the symbol delete keys,
     * which share one look.
     */
    protected void setLetterDeleteKeyBg(int resourceId) {
        ((ImageView) findViewById(Res.Id.key_abc_del)).setBackgroundResource(0);
        ((ImageView) findViewById(Res.Id.key_symbol_del)).setBackgroundResource(0);
        ((ImageView) findViewById(Res.Id.key_abc_del)).setImageDrawable(getResources().getDrawable(resourceId));
        ((ImageView) findViewById(Res.Id.key_symbol_del)).setImageDrawable(getResources().getDrawable(resourceId));
    }

    /**
     * Same change for the delete key on the digit page.
     */
    protected void setNumDeleteKeyBg(int resourceId) {
        ((ImageView) findViewById(Res.Id.key_del)).setBackgroundResource(0);
        ((ImageView) findViewById(Res.Id.key_del)).setImageDrawable(getResources().getDrawable(resourceId));
    }

    /**
     * 设置键盘状态
     */
    protected void setKeyboardState(int kpType, int fbType) {
        // Any nonzero kpType opens the digit page. With kpType 0, fbType 0, 1 or 2 opens
        // lowercase, caps lock or symbol page 1, and other fbType values leave the page unchanged.
        // Example: (0, 1) calls setmKeyBoardType(3) and ends in ABC_UP.
        if (kpType == 0) {
            if (fbType == 0) {
                setmKeyBoardType(0);
            } else if (fbType == 1) {
                setmKeyBoardType(3);
            } else if (fbType == 2) {
                setmKeyBoardType(2);
            }
        } else {
            setmKeyBoardType(1);
        }
    }

    /**
     * 设置按键按下模式，为 0 时按下字母/符号键显示预览
     */
    protected void setKeyboardBtDownProp(int keyDownMode) {
        this.keyDownMode = keyDownMode;
        // Besides the press mode, this resets the digit key backgrounds and the letter and symbol
        // text colours to the defaults, undoing earlier custom values; custom styling meant to
        // stay must be applied after this call.
        setNumKeyBg(Res.Drawable2.key_bg_color_selector);
        setNumKeyTextColor(Res.Color2.black);
        setLetterAndSymbleKeyTextColor(Res.Color2.black);
    }

    /**
     * 0 keeps the current sound. Any other id is remembered for reattachment, and a live pool
     * swaps its loaded sound for it at once.
     */
    protected void setTouchMusic(int id) {
        if (id == 0) {
            return;
        }
        soundResId = id;
        if (soundPool != null) {
            soundPool.unload(soundId);
            soundId = soundPool.load(context, id, 1);
        }
    }
}
