/*
 * Holds static window helpers and cannot be instantiated.
 */
package jp.ne.valrevex.util;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;

/**
 * ウィンドウ関係の便利機能
 */
public final class WindowFuncs {

  /**
   * ウィンドウを画面の中央に置く(pack()の後に呼ぶ)
   * @param window ウィンドウ
   */
  public static void centering(final Window window) {
    final Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    final Dimension size = window.getSize();
    // ">> 1" halves the free space on each axis. For example, an 800-wide window on a 1920-wide
    // screen gets x = 560. A window larger than the screen gets a negative position.
    window.setLocation((screen.width - size.width) >> 1, (screen.height - size.height) >> 1);
  }

  private WindowFuncs() {
  }
}
