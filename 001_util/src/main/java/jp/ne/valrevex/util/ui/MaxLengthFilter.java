/*
 * DocumentFilter that trims incoming text so the document never grows beyond the maximum length.
 * An insert is handled as a replace of zero characters.
 */
package jp.ne.valrevex.util.ui;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * 最大長さを超える入力を受け付けないフィルタ(ExJTextField/ExJTextArea用)
 */
class MaxLengthFilter extends DocumentFilter {
    private final int mMaxLength;

    MaxLengthFilter(int maxLength) {
        mMaxLength = maxLength;
    }

    @Override
    public void insertString(FilterBypass fb, int offset, String text, AttributeSet attr)
            throws BadLocationException {
        replace(fb, offset, 0, text, attr);
    }

    @Override
    public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
            throws BadLocationException {
        // The room is the maximum minus the length that remains after the replaced part is
        // removed. For example, with max 10, a document of 8 and 2 replaced characters, the room
        // is 4, so "abcde" becomes "abcd".
        int room = mMaxLength - (fb.getDocument().getLength() - length);
        if (text != null && room < text.length()) {
            // When the document is already over the limit, the room is negative and the text
            // becomes empty, but the replaced characters are still removed.
            text = text.substring(0, Math.max(0, room));
        }
        // Null text, a pure deletion, passes through unchanged.
        super.replace(fb, offset, length, text, attrs);
    }
}
