/*
 * A RandomTool subclass that only forwards an optional seed to its parent.
 */
package jp.ne.valrevex.util.andr_applet;

import jp.ne.valrevex.util.RandomTool;

public class SKMRandomTool extends RandomTool {
    public SKMRandomTool() {
    }
    public SKMRandomTool(long seed) {
        super(seed);
    }

}
