/*
 * A JTextField whose document can be capped at a maximum length, by installing a MaxLengthFilter
 * on its AbstractDocument.
 */
package jp.ne.valrevex.util.ui;

import javax.swing.JTextField;
import javax.swing.text.AbstractDocument;

/**
 * 最大長さを設定できるテキストフィールド
 */
public class ExJTextField extends JTextField {

    /**
     * Passes the initial text and column count straight to JTextField, without setting any limit.
     */
    public ExJTextField(String text, int columns) {
        super(text, columns);
    }

    /**
     * 入力できる最大の長さを設定する
     * @param max 文字数
     */
    public void setMaxLength(int max) {
        ((AbstractDocument) getDocument()).setDocumentFilter(new MaxLengthFilter(max));
    }
}
