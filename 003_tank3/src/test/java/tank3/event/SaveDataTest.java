/*
 * Upgrades tank 2 and unlocks tank 3, packs them with level 1 and stage 4 cleared into a SaveData,
 * and checks that its text parses back to the same text and hash, that an edited text changes the
 * hash, and that loadState restores the upgrades after resetAll.
 */
package tank3.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import tank3.MainView;
import tank3.SaveState;
import tank3.TankBase;

/**
 * 進み具合の保存: TankBase.saveState / loadState が SaveData の文字列を通って戻り、ハッシュで確かめられる
 */
public class SaveDataTest {

  @Test
  public void theTanksRoundTripThroughTheSaveTextAndItsHash() {
    MainView.main(new String[0]); // the tanks as the game loads them
    final TankBase heavy = TankBase.getTank(2);
    heavy.upgradeMaxEnergy();
    heavy.setSpeed(2.5);
    heavy.setRate(1.5);
    heavy.setBoostCharge(2);
    heavy.setBulletOption(true);
    TankBase.unlock(3);
    final int maxEnergy = heavy.getMaxEnergy();
    final boolean[] cleared = new boolean[10];
    cleared[4] = true;
    // Level 1, the ten stage flags with index 4 set, and TankBase.saveState's text make up the
    // saved state.
    final SaveData data = new SaveData(new SaveState(1, cleared, true, TankBase.saveState()), 0);

    final String text = data.toString();
    final SaveData read = new SaveData(text);
    assertEquals(text, read.toString());
    assertEquals("the hash the header keeps matches", SaveHeader.hashSlot(data), SaveHeader.hashSlot(read));
    final SaveData edited = new SaveData(text.replace(";1,0,0,0,0,1,", ";1,1,1,1,1,1,")); // stages marked cleared
    assertNotEquals(text, edited.toString());
    assertNotEquals("an edited save does not", SaveHeader.hashSlot(data), SaveHeader.hashSlot(edited));

    TankBase.resetAll();
    assertNotEquals(maxEnergy, heavy.getMaxEnergy());
    assertFalse(heavy.isBulletOption());
    // State is restored from the parsed copy, not the original, so the text must carry every
    // upgrade; setBoostCharge(2) comes back as 2.0.
    TankBase.loadState(read.getState().getConfig());
    assertEquals(maxEnergy, heavy.getMaxEnergy());
    assertEquals(1.5, heavy.getRate(), 0);
    assertEquals(2.0, heavy.getBoostCharge(), 0);
    assertTrue(heavy.isBulletOption());
    assertTrue(read.getState().getFlags()[4]);
    assertEquals(1, read.getState().getLevel());
  }
}
