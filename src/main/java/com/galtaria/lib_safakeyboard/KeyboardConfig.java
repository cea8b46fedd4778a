/*
 * Default settings for one password field: guard key, keyboard position and offset, mask
 * character, pattern, length bounds and key shuffling.
 */
package com.galtaria.lib_safakeyboard;

public class KeyboardConfig {

    public String guardKey = "bestpay keyboard guard";
    public short positionX = 0;
    public short positionY = 0;
    public short keyboardBtDownProp = 0;

    public String maskChar = "*";
    public String regex = "[:print:]+";
    public short maxLength = 20;
    public short minLength = 6;
    public boolean shuffleKeys = true;

}
