/*
 * Checks selection in SKMRadioButton, SKMCheckbox and SKMToggleButton by calling isHit directly.
 * Only a hit with the press flag changes selection. A press on one radio deselects the others in
 * its group, and a miss changes nothing.
 */
package jp.ne.valrevex.util.andr_applet;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SKMSelectButtonTest {
  private static final SKMFont FONT = new SKMFont(SKMFont.SERIF, SKMFont.BOLD, 18);

  @Test
  public void aPressedHitSelectsOneRadioButtonOfTheGroup() {
    final SKMRadioButton[] buttons = new SKMRadioButton[3];
    final SKMRadioButtonGroup group = new SKMRadioButtonGroup();
    for (int i = 0; i < 3; i++) {
      // Centred at x 100, 200 and 300 on y 50, 100 apart, so their hit areas do not meet.
      buttons[i] = new SKMRadioButton("Radio" + i, 100 + i * 100, 50, true, FONT, null);
      group.add(buttons[i]);
    }
    assertTrue(buttons[0].isHit(100, 50, true));
    assertTrue(buttons[0].isSelected());
    assertTrue(buttons[2].isHit(300, 50, true));
    assertTrue(buttons[2].isSelected());
    assertFalse("the group deselects the others", buttons[0].isSelected());
    assertFalse(buttons[1].isSelected());
    // Without the press flag the hit is reported but the selection stays as it was.
    assertTrue(buttons[1].isHit(200, 50, false));
    assertFalse("a mere hit test selects nothing", buttons[1].isSelected());
    assertTrue(buttons[2].isSelected());
    // Pressing a radio that is already selected leaves it selected rather than flipping it.
    assertTrue("pressing the selected one keeps it", buttons[2].isHit(300, 50, true) && buttons[2].isSelected());
  }

  @Test
  public void checkboxAndToggleFlipOnAPressedHitOnly() {
    final SKMCheckbox check = new SKMCheckbox("Check", 100, 50, true, FONT, null);
    final SKMToggleButton toggle = new SKMToggleButton("Toggle", 100, 150, true, FONT, null);
    assertTrue(check.isHit(100, 50, false));
    assertTrue(toggle.isHit(100, 150, false));
    assertFalse(check.isSelected());
    assertFalse(toggle.isSelected());
    assertTrue(check.isHit(100, 50, true));
    assertTrue(toggle.isHit(100, 150, true));
    assertTrue(check.isSelected());
    assertTrue(toggle.isSelected());
    // 100,150 is the toggle's centre, away from the checkbox at 100,50, so the press misses.
    assertFalse(check.isHit(100, 150, true));
    assertTrue("a miss keeps it", check.isSelected());
    // A second pressed hit flips both back.
    check.isHit(100, 50, true);
    toggle.isHit(100, 150, true);
    assertFalse(check.isSelected());
    assertFalse(toggle.isSelected());
  }
}
