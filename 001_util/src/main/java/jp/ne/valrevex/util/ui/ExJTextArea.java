/*
 * JTextArea that can cap the length of its text with a MaxLengthFilter on its document, and paints
 * a gray hint while the document is empty.
 */
package jp.ne.valrevex.util.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.JTextArea;
import javax.swing.text.AbstractDocument;

/**
 * 最大長さと、空のときに出すヒントを設定できるテキストエリア
 */
public class ExJTextArea extends JTextArea {
    private String mHint;

    public ExJTextArea(int rows, int columns) {
        super(rows, columns);
    }

    public ExJTextArea(String text, int rows, int columns) {
        super(text, rows, columns);
    }

    /**
     * 入力できる最大の長さを設定する
     * @param max 文字数
     */
    public void setMaxLength(int max) {
        ((AbstractDocument) getDocument()).setDocumentFilter(new MaxLengthFilter(max));
    }

    /**
     * 空のときに表示するヒントを設定する
     * @param hint ヒント
     */
    public void setHint(String hint) {
        mHint = hint;
        // Repainting makes a changed hint appear at once.
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        // The normal painting runs first, so the hint is drawn over the empty area.
        super.paintComponent(g);
        // Checks the document length, so typing any character, even a space, hides the hint.
        if (mHint != null && getDocument().getLength() == 0) {
            Insets insets = getInsets();
            g.setColor(Color.GRAY);
            g.setFont(getFont());
            // The baseline is set at the top inset plus the ascent, so the hint's top lines up
            // with the inside of the border.
            g.drawString(mHint, insets.left, insets.top + g.getFontMetrics().getAscent());
        }
    }
}
