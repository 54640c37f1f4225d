/*
 * Builds a pixel layout of keys from an XML keyboard resource, keeping only rows whose mode id is
 * zero or equals the one requested. The constructor seeds defaults from the display size and then
 * runs loadKeyboard, which walks the parser events once. A keyboard tag overrides the defaults,
 * each row tag builds a Row that inherits them, and each key tag builds a Key that inherits from
 * its row. Positions accumulate along the way, x across the keys of a row and y down the rows,
 * while shift and done keys are also collected into specialKeys. Attribute values may be pixel
 * dimensions or fractions of the display size.
 */
package com.tencent.tcrgui.internal.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.util.Xml;

import com.tencent.component.utils.LogUtils;
import com.tencent.tcrgui.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import org.xmlpull.v1.XmlPullParserException;

public class KeyboardLayout {
    private static final String TAG = "KeyboardView";

    /**
     * These element names are matched against parser tag names; any other tag is ignored.
     */
    private static final String TAG_KEYBOARD = "com.tencent.tcgui.internal.keyboard.Keyboard";
    private static final String TAG_ROW = "com.tencent.tcgui.internal.keyboard.Keyboard.Row";
    private static final String TAG_KEY = "com.tencent.tcgui.internal.keyboard.Keyboard.Key";

    /**
     * Compared with each key's first code to fill shiftKeys and specialKeys.
     */
    private static final int KEYCODE_SHIFT = -1;
    private static final int KEYCODE_DONE = -6;

    public final int modeId;

    /**
     * Base for fraction-valued widths and horizontal gaps; displayHeight plays the same role for
     * heights and vertical gaps.
     */
    public final int displayWidth;

    public final int displayHeight;

    /**
     * keyWidth through verticalGap start as constructor defaults and are overwritten by a keyboard
     * tag. Rows read them when constructed, so a keyboard tag only affects rows that come after
     * it.
     */
    public int keyWidth;

    public int keyHeight;

    public int horizontalGap;

    public int verticalGap;

    /**
     * Sum of the row heights and row gaps, minus the keyboard-level vertical gap.
     */
    public int totalHeight;

    /**
     * Widest row seen, measured as the x reached after the last key's gap and width.
     */
    public int maxRowWidth;

    public final List<Key> keys;
    public final List<Key> specialKeys;

    /**
     * Includes rows skipped for a mode mismatch; those rows have no keys and add no height.
     */
    public final ArrayList<Row> rows = new ArrayList<>();

    public int[][] nearestKeys;
    /**
     * Square of 1.8 key widths, set only when a keyboard tag is parsed.
     */
    public int proximityThresholdSq;

    public int modeFlags;

    public int popupResId;

    /**
     * The first two keys whose first code is KEYCODE_SHIFT, together with their positions in keys;
     * unused slots stay null and -1.
     */
    public final Key[] shiftKeys = new Key[] { null, null };
    
    public final int[] shiftKeyIndices = new int[] { -1, -1 };


    public static class Row {
        public ArrayList<Key> keys = new ArrayList<>();
        public int modeId;
        /** Default width of a key in this row. */
        public int width;
        /** Default height of a key in this row. */
        public int height;
        /** Default horizontal gap between keys in this row. */
        public int horizontalGap;
        /** Vertical gap following this row. */
        public int verticalGap;
        public int edgeFlags;
        /** Keyboard layout to which this row belongs. */
        public final KeyboardLayout keyboard;

        public static KeyboardLayout getKeyboard(Row row) {
            return row.keyboard;
        }

        /**
         * Each default falls back to the keyboard's current value. Fractions are taken of the
         * display width for horizontal values and of the display height for vertical ones. A row
         * mode id of 0 means the row is kept in every mode.
         */
        public Row(Resources res, KeyboardLayout parent, XmlResourceParser parser) {
            this.keyboard = parent;
            TypedArray a = res.obtainAttributes(Xml.asAttributeSet(parser), R.styleable.TcgKeyboard);
            width = getDimensionOrFraction(a,
                    R.styleable.TcgKeyboard_tcg_keyWidth,
                    getDisplayWidth(parent), getKeyWidth(parent));
            height = getDimensionOrFraction(a,
                    R.styleable.TcgKeyboard_tcg_keyHeight,
                    getDisplayHeight(parent), getKeyHeight(parent));
            horizontalGap = getDimensionOrFraction(a,
                    R.styleable.TcgKeyboard_tcg_horizontalGap,
                    getDisplayWidth(parent), getHorizontalGap(parent));
            verticalGap = getDimensionOrFraction(a,
                    R.styleable.TcgKeyboard_tcg_verticalGap,
                    getDisplayHeight(parent), getVerticalGap(parent));
            a.recycle();
            a = res.obtainAttributes(Xml.asAttributeSet(parser), R.styleable.Tcg_Keyboard_Row);
            edgeFlags = a.getInt(R.styleable.Tcg_Keyboard_Row_tcg_rowEdgeFlags, 0);
            modeId = a.getResourceId(R.styleable.Tcg_Keyboard_Row_tcg_keyboardMode, 0);
            a.recycle();
        }
    }

    /**
     * Class for describing the position and characteristics of a single key in the keyboard.
     */
    public static class Key {
        public static final int[] KEY_STATE_NORMAL_ON = {android.R.attr.state_checkable, android.R.attr.state_checked};
        public static final int[] KEY_STATE_PRESSED_ON = {android.R.attr.state_pressed, android.R.attr.state_checkable,
                android.R.attr.state_checked};
        public static final int[] KEY_STATE_NORMAL_OFF = {android.R.attr.state_checkable};
        public static final int[] KEY_STATE_PRESSED_OFF = {android.R.attr.state_pressed, android.R.attr.state_checkable};
        public static final int[] KEY_STATE_NORMAL = new int[0];
        public static final int[] KEY_STATE_PRESSED = {android.R.attr.state_pressed};

        /**
         * All the key codes that this key could generate.
         */
        public int [] codes;
        /** Label to display */
        public CharSequence label;
        public CharSequence outputText;
        public boolean activeFlag;
        public boolean sticky;
        /** X coordinate of the key in the keyboard layout */
        public int x;
        /** Y coordinate of the key in the keyboard layout */
        public int y;
        /** Width of the key in pixels. */
        public int width;
        /** Height of the key in pixels. */
        public int height;
        /** Horizontal gap in pixels placed before this key. */
        public int gap;
        public boolean repeatable;
        public boolean modifierFlag;
        public int edgeFlags;
        public Drawable icon;
        public Drawable previewIcon;

        /** Resource id of popup keyboard XML definition. Can be 0 if key has no popup. */
        public int popupResId;

        /** Keyboard layout to which this key belongs. */
        public final KeyboardLayout keyboard;

        /**
         * Copies the row defaults; parseKey then overrides them from the key's own attributes.
         */
        public Key(Row parent) {
            keyboard = Row.getKeyboard(parent);
            height = parent.height;
            width = parent.width;
            gap = parent.horizontalGap;
            edgeFlags = parent.edgeFlags;
        }

        /**
         * Measures from the key's center, using integer halves. For a key at x 100 with width 50
         * (center 125) and a point at x 130 on the center line, the result is 25.
         */
        public int squaredDistanceTo(int x, int y) {
            int xDist = this.x + width / 2 - x;
            int yDist = this.y + height / 2 - y;
            return (xDist * xDist) + (yDist * yDist);
        }

        /**
         * Sizes the array as one plus the commas found after index 0, then fills it with the
         * tokens that StringTokenizer yields; an empty string gives an empty array. A token that
         * fails to parse is logged and leaves a 0, because index advances before parseInt throws,
         * so "97,x,99" gives [97, 0, 99]. Empty tokens are skipped by the tokenizer, so "97,,99"
         * sizes three slots and gives [97, 99, 0].
         */
        public int[] parseCodes(String codesStr) {
            int count = 0;
            if (codesStr.length() > 0) {
                count++;
                int lastIndex = 0;
                while ((lastIndex = codesStr.indexOf(",", lastIndex + 1)) > 0) {
                    count++;
                }
            }
            int[] values = new int[count];
            int index = 0;
            StringTokenizer st = new StringTokenizer(codesStr, ",");
            while (st.hasMoreTokens()) {
                try {
                    values[index++] = Integer.parseInt(st.nextToken());
                } catch (NumberFormatException nfe) {
                    LogUtils.e(TAG, "Error parsing keycodes " + codesStr);
                }
            }
            return values;
        }
    }

    /**
     * Creates a keyboard from the given xml key layout file. Weeds out rows that have a keyboard mode
     * defined but don't match the specified modeId
     *
     * @param context the application or service context
     * @param xmlLayoutResId the resource file that contains the
     * keyboard layout and keys.
     * @param modeId keyboard mode identifier
     */
    public KeyboardLayout(Context context, int xmlLayoutResId, int modeId ) {
        // Get dimension of the device
        DisplayMetrics display = context.getResources().getDisplayMetrics();
        displayWidth = display.widthPixels;
        displayHeight = display.heightPixels;
        horizontalGap = 0;
        // Until a keyboard tag says otherwise, keys are square and a tenth of the display width.
        keyWidth = displayWidth / 10;
        keyHeight = keyWidth;
        verticalGap = 0;

        keys = new ArrayList<>();
        specialKeys = new ArrayList<>();
        this.modeId = modeId;

        loadKeyboard(context, context.getResources().getXml(xmlLayoutResId));
    }

    public final void loadKeyboard(Context context, XmlResourceParser parser) {
        boolean inKey = false;
        boolean inRow = false;
        int x = 0;
        int y = 0;
        Key key = null;
        Row currentRow = null;
        Resources res = context.getResources();

        try {
            int event;
            while ((event = parser.next()) != XmlResourceParser.END_DOCUMENT) {
                if (event == XmlResourceParser.START_TAG) {
                    String tag = parser.getName();
                    if (TAG_ROW.equals(tag)) {
                        inRow = true;
                        x = 0;
                        currentRow = new Row(res, this, parser);
                        rows.add(currentRow);
                        boolean skipRow = currentRow.modeId != 0 && currentRow.modeId != modeId;
                        if (skipRow) {
                            // Skip to the end of a row whose mode does not match
                            int skipEvent;
                            // The inner loop consumes the row's children and its closing tag, so
                            // the outer END_TAG branch never sees that tag and y does not advance
                            // for the skipped row. A missing closing tag stops the loop at
                            // END_DOCUMENT.
                            do {
                                skipEvent = parser.next();
                            } while (skipEvent != XmlResourceParser.END_DOCUMENT
                                    && (skipEvent != XmlResourceParser.END_TAG || !parser.getName().equals(TAG_ROW)));
                            inRow = false;
                        }
                    } else if (TAG_KEY.equals(tag)) {
                        // A key outside any row is ignored.
                        if (currentRow == null) {
                            continue;
                        }
                        key = parseKey(res, currentRow, x, y, parser);
                        keys.add(key);
                        if (key.codes[0] == KEYCODE_SHIFT) {
                            // The key fills the first empty slot of the two; a third shift key
                            // goes only into specialKeys.
                            for (int i = 0; i < shiftKeys.length; i++) {
                                if (shiftKeys[i] == null) {
                                    shiftKeys[i] = key;
                                    shiftKeyIndices[i] = keys.size()-1;
                                    break;
                                }
                            }

                            specialKeys.add(key);
                        } else if (key.codes[0] == KEYCODE_DONE) {
                            specialKeys.add(key);
                        }
                        currentRow.keys.add(key);
                        inKey = true;
                    } else if (TAG_KEYBOARD.equals(tag)) {
                        parseKeyboardAttributes(res, parser);
                    }
                } else if (event == XmlResourceParser.END_TAG) {
                    // The next end tag after a key start is taken as that key's end, and x moves
                    // past the key's gap and width. With gap 5 and width 100 starting at x 0, the
                    // key sits at x 5 and the next key starts from 105.
                    if (inKey) {
                        inKey = false;
                        x += key.gap + key.width;
                        if (x > maxRowWidth) {
                            maxRowWidth = x;
                        }
                    } else if (inRow) {
                        inRow = false;
                        y += currentRow.verticalGap;
                        y += currentRow.height;
                    }
                }
            }

        } catch (IOException | XmlPullParserException e) {
            // Parsing stops at the first error and keeps whatever keys and rows were read.
            LogUtils.e(TAG, "Parse error:" + e);
        }
        // The last row's gap is replaced by the keyboard gap: two rows of height 100 and gap 10,
        // with a keyboard gap of 10, give y 220 and totalHeight 210.
        totalHeight = y - verticalGap;
    }

    public final void parseKeyboardAttributes(Resources res, XmlResourceParser parser) {
        TypedArray a = res.obtainAttributes(Xml.asAttributeSet(parser),
                R.styleable.TcgKeyboard);

        // keyHeight defaults to 50 pixels here, while the constructor's default is the key width.
        keyWidth = getDimensionOrFraction(a,
                R.styleable.TcgKeyboard_tcg_keyWidth,
                displayWidth, displayWidth / 10);
        keyHeight = getDimensionOrFraction(a,
                R.styleable.TcgKeyboard_tcg_keyHeight,
                displayHeight, 50);
        horizontalGap = getDimensionOrFraction(a,
                R.styleable.TcgKeyboard_tcg_horizontalGap,
                displayWidth, 0);
        verticalGap = getDimensionOrFraction(a,
                R.styleable.TcgKeyboard_tcg_verticalGap,
                displayHeight, 0);

        // Example: a keyWidth of 108 gives a threshold of 194 and a square of 37636.
        int proximityThreshold = (int) (keyWidth * 1.8f);

        proximityThresholdSq = proximityThreshold * proximityThreshold;

        a.recycle();

    }



    /**
     * An absent attribute, or one of any other type, returns defValue. A dimension is converted to
     * whole pixels, and a fraction is multiplied by base and rounded, so a 10% width on a
     * 1080-pixel display gives 108.
     */
    public static int getDimensionOrFraction(final TypedArray a, int index, int base, int defValue) {
        final TypedValue value = a.peekValue(index);
        if (value == null) return defValue;
        if (value.type == TypedValue.TYPE_DIMENSION) {
            return a.getDimensionPixelOffset(index, defValue);
        } else if (value.type == TypedValue.TYPE_FRACTION) {
            return Math.round(a.getFraction(index, base, base, defValue));
        }
        return defValue;
    }

    /**
     * These static accessors give Row its parent's display size and current defaults.
     */
    public static int getDisplayWidth(KeyboardLayout parent) {
        return parent.displayWidth;
    }

    public static int getKeyWidth(KeyboardLayout parent) {
        return parent.keyWidth;
    }

    public static int getDisplayHeight(KeyboardLayout parent) {
        return parent.displayHeight;
    }

    public static int getKeyHeight(KeyboardLayout parent) {
        return parent.keyHeight;
    }

    public static int getHorizontalGap(KeyboardLayout parent) {
        return parent.horizontalGap;
    }

    public static int getVerticalGap(KeyboardLayout parent) {
        return parent.verticalGap;
    }

    /**
     * Key size and gap fall back to the row's values, with fractions again resolved against the
     * display size. The gap is added to x, so it sits to the left of the key.
     */
    public Key parseKey(Resources res, Row parent, int x, int y, XmlResourceParser parser) {
        Key key = new Key(parent);

        key.x = x;
        key.y = y;

        TypedArray a = res.obtainAttributes(Xml.asAttributeSet(parser), R.styleable.TcgKeyboard);
        key.width = getDimensionOrFraction(a,
                R.styleable.TcgKeyboard_tcg_keyWidth,
                getDisplayWidth(key.keyboard), parent.width);
        key.height = getDimensionOrFraction(a,
                R.styleable.TcgKeyboard_tcg_keyHeight,
                getDisplayHeight(key.keyboard), parent.height);
        key.gap = getDimensionOrFraction(a,
                R.styleable.TcgKeyboard_tcg_horizontalGap,
                getDisplayWidth(key.keyboard), parent.horizontalGap);
        a.recycle();
        a = res.obtainAttributes(Xml.asAttributeSet(parser), R.styleable.Tcg_Keyboard_Key);
        key.x += key.gap;
        TypedValue codesValue = new TypedValue();
        a.getValue(R.styleable.Tcg_Keyboard_Key_tcg_codes,
                codesValue);
        // A numeric codes attribute gives a single code and a string is split by parseCodes; with
        // neither, the first character of the label becomes the code.
        if (codesValue.type == TypedValue.TYPE_INT_DEC
                || codesValue.type == TypedValue.TYPE_INT_HEX) {
            key.codes = new int[] { codesValue.data };
        } else if (codesValue.type == TypedValue.TYPE_STRING) {
            key.codes = key.parseCodes(codesValue.string.toString());
        }
        key.previewIcon = a.getDrawable(
                R.styleable.Tcg_Keyboard_Key_tcg_iconPreview);
        if (null != key.previewIcon) {
            key.previewIcon.setBounds(0, 0, key.previewIcon.getIntrinsicWidth(), key.previewIcon.getIntrinsicHeight());
        }

		key.popupResId = a.getResourceId(
                R.styleable.Tcg_Keyboard_Key_tcg_popupKeyboard,
				0);
        key.repeatable = a.getBoolean(
                R.styleable.Tcg_Keyboard_Key_tcg_isRepeatable, false);
        a.getBoolean(
                R.styleable.Tcg_Keyboard_Key_tcg_isModifier, false);
        key.sticky = a.getBoolean(
                R.styleable.Tcg_Keyboard_Key_tcg_isSticky, false);
        key.edgeFlags = a.getInt(R.styleable.Tcg_Keyboard_Key_tcg_keyEdgeFlags, 0);
        // The row's edge flags are always merged in, so a key cannot clear them.
        key.edgeFlags |= parent.edgeFlags;

        key.icon = a.getDrawable(
                R.styleable.Tcg_Keyboard_Key_keyIcon);
        if (null != key.icon) {
            key.icon.setBounds(0, 0, key.icon.getIntrinsicWidth(), key.icon.getIntrinsicHeight());
        }
        key.label = a.getText(R.styleable.Tcg_Keyboard_Key_tcg_keyLabel);
        key.outputText = a.getText(R.styleable.Tcg_Keyboard_Key_tcg_keyOutputText);

        if (key.codes == null  && !TextUtils.isEmpty(key.label)) {
            key.codes = new int[]{ key.label.charAt(0) };
        }

        a.recycle();
        return key;
    }

}
