/*
 * Gives the world coordinates of the point shown at the center of the screen.
 */
package jp.ne.valrevex.util;

/**
 * Viewカメラ(画面の中央に映すワールド座標)
 */
public interface ViewCamera {
  double getX();

  double getY();
}
