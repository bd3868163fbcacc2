/*
 * Searches a component tree depth first for the first component of a given type that passes a
 * predicate. The UI tests use it to reach buttons, fields and labels inside frames and dialogs.
 */
package jp.ne.valrevex.util.ui;

import java.awt.Component;
import java.awt.Container;
import java.util.function.Predicate;

/**
 * テスト用: 画面の中の部品を探す
 */
public final class Components {

  /** 入れ物の中(子の中も)から、型と条件に合う最初の部品(なければnull) */
  @SuppressWarnings("unchecked")
  public static <T extends Component> T find(final Container c, final Class<T> type, final Predicate<T> which) {
    for (final Component child : c.getComponents()) {
      // Each child is tested before its own children; the unchecked cast comes after the
      // isInstance check.
      if (type.isInstance(child) && which.test((T) child)) {
        return (T) child;
      }
      if (child instanceof Container) {
        final T found = find((Container) child, type, which);
        if (found != null) {
          return found;
        }
      }
    }
    return null;
  }

  private Components() {
  }
}
