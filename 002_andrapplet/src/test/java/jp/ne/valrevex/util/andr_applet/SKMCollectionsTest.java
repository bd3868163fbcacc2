/*
 * Checks SKMArray's append, insert, indexed and by-value removal, and SKMMap's put, lookup,
 * removal and clear. A get past the end of the array, a removal of an absent value and a lookup
 * after clear all give null rather than throwing.
 */
package jp.ne.valrevex.util.andr_applet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * SKMArray と SKMMap
 */
public class SKMCollectionsTest {

  @Test
  public void skmArrayAddsInsertsAndRemoves() {
    final SKMArray<String> array = new SKMArray<>();
    array.add("b");
    // Inserting at 0 shifts b to index 1.
    array.add(0, "a");
    array.add("c");
    assertEquals(3, array.size());
    assertEquals("a", array.get(0));
    assertNull("past the end", array.get(3));
    assertEquals("b", array.remove(1));
    // Removing by value returns the element that was removed.
    assertEquals("c", array.remove("c"));
    assertNull("not there", array.remove("z"));
    assertEquals(1, array.size());
  }

  @Test
  public void skmMapKeepsValuesByKey() {
    final SKMMap<String, Integer> map = new SKMMap<>();
    map.put("hp", 10);
    // A second put for the same key replaces its value, so the size is 2 once mp is added.
    map.put("hp", 12);
    map.put("mp", 3);
    assertEquals(2, map.size());
    assertEquals(Integer.valueOf(12), map.get("hp"));
    assertTrue(map.containsKey("mp"));
    assertEquals(Integer.valueOf(3), map.remove("mp"));
    assertFalse(map.containsKey("mp"));
    map.clear();
    assertNull(map.get("hp"));
  }
}
