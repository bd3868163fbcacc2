/*
 * Chooses which enemies appear when a map cell is entered and remembers up to three cells' enemy
 * lists so a revisit brings back the same group. A three-row table holds, per row, the map column,
 * map row, an age counter and eight enemy numbers, with -1 marking an unused slot. rememberEnemies
 * stores a cell's list, refreshEntry ages the other rows on each move, and spawnAt reads the
 * stored list or builds a new one. A new list comes from fixed per-stage cells first, then from a
 * weighted random roll, and the result is handed to Enemy.createEnemies and added to MainView.
 */
package tank3;

import jp.ne.valrevex.util.andr_applet.SKM;
import jp.ne.valrevex.util.andr_applet.SKMPoint;
import jp.ne.valrevex.util.andr_applet.SKMRandomTool;

import tank3.enemy.TwinArmBoss;

public final class BlockSpawner {
	/**
	 * Each row: [0] map column, [1] map row, [2] age counter (-1 = unused), [3..10] eight
	 * remembered enemy numbers.
	 */
	private int[][] table = new int[3][11];

	public BlockSpawner() {
		reset();
	}

	/**
	 * Marks every row unused by filling all eleven slots with -1, so no cell lookup can match
	 * until rememberEnemies fills a row.
	 */
	public final void reset() {
		int i, j;
		for (i = 0; i < table.length; i++) {
			table[i][0] = -1;
			table[i][1] = -1;
			table[i][2] = -1;
			for (j = 3; j < table[i].length; j++) {
				table[i][j] = -1;
			}
		}
	}

	/**
	 * The row for the destination cell has its age reset to 0; every other row that holds a cell
	 * ages by one, while unused rows stay at -1.
	 */
	public final void refreshEntry(int inDstCol, int inDstRow) {
		for (int i = table.length - 1; i >= 0; i--) {
			if (table[i][0] == inDstCol && table[i][1] == inDstRow) {
				table[i][2] = 0;
			} else {
				if (table[i][2] != -1) {
					table[i][2]++;
				}
			}
		}
	}

	/**
	 * Reuses the row already holding this cell; otherwise it takes an unused row, and if there are
	 * none it overwrites the row with the largest age counter.
	 */
	public final void rememberEnemies(int[] inEnemyNos, int inMapCol, int inMapRow) {
		int minIndex = -1;
		int min = -1;
		int emptyIndex = -1;
		for (int i = table.length - 1; i >= 0; i--) {
			if (table[i][0] == inMapCol && table[i][1] == inMapRow) {
				fillEntry(inEnemyNos, table[i], inMapCol, inMapRow);
				return;
			}
			// check min
			if (min < table[i][2]) {
				minIndex = i;
				min = table[i][2];
			} else if (table[i][2] == -1) {
				emptyIndex = i;
			}
		}
		if (emptyIndex >= 0) {
			fillEntry(inEnemyNos, table[emptyIndex], inMapCol, inMapRow);
		} else {
			fillEntry(inEnemyNos, table[minIndex], inMapCol, inMapRow);
		}

	}

	/**
	 * Copies exactly eight numbers, so inEnemyNos must hold at least eight entries or indexing
	 * fails; the age restarts at 0.
	 */
	private static void fillEntry(int[] inEnemyNos, int[] inEntry, int inMapCol, int inMapRow) {
		for (int j = 3; j < inEntry.length; j++) {
			inEntry[j] = inEnemyNos[j - 3];
		}
		inEntry[0] = inMapCol;
		inEntry[1] = inMapRow;
		inEntry[2] = 0; // 経過時間
	}

	public final void spawnAt(SKMPoint inPoint, StageMap inMap) {
		int[] enemies = null;
		int k;
		for (k = table.length - 1; k >= 0; k--) {
			// A remembered list for the current cell wins over everything else and is copied out
			// of slots 3..10.
			if (table[k][0] == inMap.getMapCol() && table[k][1] == inMap.getMapRow()) {
				enemies = new int[table[k].length - 3];
				for (int i = 0; i < enemies.length; i++) {
					enemies[i] = table[k][i + 3];
				}
				break;
			}
		}
		// Only when nothing is remembered: each stage checks fixed cells first.
		if (enemies == null) {
			int mapCol = inMap.getMapCol();
			int mapRow = inMap.getMapRow();
			MainView manager = (MainView) SKM.getManager();
			int stage = manager.getStage();
			switch (stage) {
			case 0:
				if (mapCol == 0 && mapRow == 0) {
					// If the boss is already down this cell gets no item, enemies stays null, and
					// it falls through to a random group below.
					if (!manager.isBossDown()) {
						manager.addEnemy(new PowerUpItem(304, 304, 505));
						// An empty list spawns no enemies, only the item added above.
						enemies = new int[0];
					}
				} else if (mapCol == 2 && mapRow == 4) {
					if (!manager.isExitReady()) {
						manager.addEnemy(new PowerUpItem(304, 304, 506));
						enemies = new int[0];
					}
				} else if (mapCol == 4 && mapRow == 0) {
					enemies = new int[] { 300 };
				} else if (mapCol == 1 && mapRow == 0) {
					enemies = new int[] { 400 };
				}
				break;
			case 1:
				if (mapCol == 5 && mapRow == 2) {
					if (!manager.isBossDown()) {
						manager.addEnemy(new PowerUpItem(304, 304, 505));
						enemies = new int[0];
					}
				} else if (mapCol == 0 && mapRow == 3) {
					if (!manager.isExitReady()) {
						manager.addEnemy(new PowerUpItem(304, 304, 506));
						enemies = new int[0];
					}
				} else if (mapCol == 5 && mapRow == 3) {
					enemies = new int[] { 301 };
				} else if (mapCol == 4 && mapRow == 0) {
					enemies = new int[] { 401 };
				}
				break;
			case 2:
				if (mapCol == 1 && mapRow == 0) {
					if (!manager.isBossDown()) {
						manager.addEnemy(new PowerUpItem(304, 304, 505));
						enemies = new int[0];
					}
				} else if (mapCol == 3 && mapRow == 0) {
					if (!manager.isExitReady()) {
						manager.addEnemy(new PowerUpItem(304, 304, 506));
						enemies = new int[0];
					}
				} else if (mapCol == 2 && mapRow == 4) {
					enemies = new int[] { 302 };
				} else if (mapCol == 2 && mapRow == 2) {
					enemies = new int[] { 402 };
				}
				break;
			case 3:
				if (mapCol == 2 && mapRow == 4) {
					if (!manager.isBossDown()) {
						manager.addEnemy(new PowerUpItem(304, 304, 505));
						enemies = new int[0];
					}
				} else if (mapCol == 0 && mapRow == 0) {
					if (!manager.isExitReady()) {
						manager.addEnemy(new PowerUpItem(304, 304, 506));
						enemies = new int[0];
					}
				} else if (mapCol == 0 && mapRow == 1) {
					enemies = new int[] { 303 };
				} else if (mapCol == 0 && mapRow == 4) {
					enemies = new int[] { 403 };
				}
				break;
			case 4:
				if (mapCol == 3 && mapRow == 4) {
					if (!manager.isBossDown()) {
						manager.addEnemy(new PowerUpItem(304, 304, 505));
						enemies = new int[0];
					}
				} else if (mapCol == 1 && mapRow == 4) {
					if (!manager.isExitReady()) {
						manager.addEnemy(new PowerUpItem(304, 304, 506));
						enemies = new int[0];
					}
				} else if (mapCol == 2 && mapRow == 2) {
					enemies = new int[] { 304 };
				} else if (mapCol == 3 && mapRow == 1) {
					enemies = new int[] { 404 };
				}
				break;
			case 5:
				if (mapCol == 4 && mapRow == 2) {
					if (!manager.isBossDown()) {
						manager.addEnemy(new PowerUpItem(304, 304, 505));
						enemies = new int[0];
					}
				} else if (mapCol == 0 && mapRow == 2) {
					if (!manager.isExitReady()) {
						manager.addEnemy(new PowerUpItem(304, 304, 506));
						enemies = new int[0];
					}
				} else if (mapCol == 2 && mapRow == 2) {
					enemies = new int[] { 405 };
				}
				break;
			case 6:
				if (mapCol == 1 && mapRow == 2) {
					if (!manager.isBossDown()) {
						manager.addEnemy(new PowerUpItem(304, 304, 505));
						enemies = new int[0];
					}
				} else if (mapCol == 0 && mapRow == 4) {
					if (!manager.isExitReady()) {
						manager.addEnemy(new PowerUpItem(304, 304, 506));
						enemies = new int[0];
					}
				} else if (mapCol == 2 && mapRow == 2) {
					enemies = new int[] { 406 };
				}
				break;
			case 7:
				if (mapCol == 2 && mapRow == 0) {
					if (!manager.isBossDown()) {
						manager.addEnemy(new PowerUpItem(304, 304, 505));
						enemies = new int[0];
					}
				} else if (mapCol == 0 && mapRow == 4) {
					if (!manager.isExitReady()) {
						manager.addEnemy(new PowerUpItem(304, 304, 506));
						enemies = new int[0];
					}
				} else if (mapCol == 0 && mapRow == 0) {
					enemies = new int[] { 407 };
				}
				break;
			case 8:
				if (mapCol == 4 && mapRow == 2) {
					if (!manager.isBossDown()) {
						manager.addEnemy(new PowerUpItem(304, 304, 505));
						enemies = new int[0];
					}
				} else if (mapCol == 4 && mapRow == 0) {
					if (!manager.isExitReady()) {
						manager.addEnemy(new PowerUpItem(304, 304, 506));
						enemies = new int[0];
					}
				} else if (mapCol == 5 && mapRow == 0) {
					enemies = new int[] { 408 };
				}
				break;
			case 9:
				if (mapCol == 0 && mapRow == 4) {
					if (!manager.isBossDown()) {
						manager.addEnemy(new PowerUpItem(304, 304, 505));
						enemies = new int[0];
					}
				} else if (mapCol == 0 && mapRow == 1) {
					if (!manager.isExitReady()) {
						manager.addEnemy(new PowerUpItem(304, 304, 506));
						enemies = new int[0];
					}
				} else if (mapCol == 1 && mapRow == 5) {
					enemies = new int[] { 300 };
				} else if (mapCol == 1 && mapRow == 4) {
					enemies = new int[] { 304 };
				} else if (mapCol == 1 && mapRow == 2) {
					enemies = new int[] { 303 };
				} else if (mapCol == 2 && mapRow == 8) {
					enemies = new int[] { 400 };
				} else if (mapCol == 3) {
					enemies = new int[] { 409 - mapRow };
				} else if (mapCol == 1 && mapRow == 0) {
					enemies = new int[] { 400 + 9 };
				}
				break;
			}
			// Random group: nextInt(4) + 1 gives a size of 1 to 4.
			if (enemies == null) {
				SKMRandomTool rand = SKM.getRandom();
				int num = rand.nextInt(4) + 1;
				// On stage 8 a roll of 4 becomes 1 and a roll of 3 becomes 2 half the time, so
				// groups stay small.
				if (stage == 8) {
					if (num == 4) {
						num = 1;
					} else if (num == 3 && rand.nextInt(2) == 0) {
						num--;
					}
				} else if (MainView.isLastStage(stage)) {
					if (num == 4) {
						num = 1;
					}
				}
				enemies = new int[num];
				// Prefilled with -1 so any slot a stage with no case leaves unset still holds -1.
				for (int i = enemies.length - 1; i >= 0; i--) {
					enemies[i] = -1;
				}
				// The post-decrement fills from the last index down: with num 3 the body sees 2,
				// 1, then 0.
				while (0 < num--) {
					int n = -1;
					// Each enemy gets its own roll in 0..99, matched against weights that sum to
					// 100.
					int r = rand.nextInt(100);
					switch (stage) {
					case 0: 
						n = pickWeighted(new int[] { 100, 101, 102, 103 }, new int[] { 15, 15 + 20, 15 + 20, 15 }, r); 
						break;
					case 1:
						n = pickWeighted(new int[] { 104, 105, 106, 108 }, new int[] { 30, 30, 20, 20 }, r);
						break;
					case 2:
						n = pickWeighted(new int[] { 109, 110, 111, 112 }, new int[] { 20, 20 + 10, 20, 20 + 10 }, r); 
						break;
					case 3:
						n = pickWeighted(new int[] { 113, 114, 115, 116 }, new int[] { 35, 20, 35, 10 }, r); 
						break;
					case 4:
						n = pickWeighted(new int[] { 117, 118, 119, 120, 121 }, new int[] { 30, 25, 15, 15, 15 }, r); 
						break;
					case 5: 
						n = pickWeighted(new int[] { 122, 105, 109, 123, 103, 118 }, new int[] { 25, 15, 15, 10, 15, 20 }, r);
						break;
					case 6:
						n = pickWeighted(new int[] { 124, 125, 100, 102 }, new int[] { 20, 20, 30, 30 }, r); 
						break;
					case 7: 
						n = pickWeighted(new int[] { 126, 127, 108, 116 }, new int[] { 35, 30, 15, 20 }, r); 
						break;
					case 8: 
						n = pickWeighted(new int[] { 121, 123, 128, 129, 130 }, new int[] { 20, 20, 20, 20, 20 }, r); 
						break;
					case 9:
						n = pickWeighted(new int[] { 111, 120, 126, 127, 121, 123, 128, 129, 130 },
								   new int[] { 20, 20, 15, 20, 5, 5, 5, 5, 5 }, r); 
						break;
					}
					// Stages without a case here leave n at -1.
					enemies[num] = n;
				}
			}
		}

		Enemy[] spawned;
		spawned = Enemy.createEnemies(enemies, inPoint, inMap);
		MainView mainView = ((MainView) SKM.getManager());
		// Anything that is a TwinArmBoss goes through addEnemyToFront; every other enemy uses
		// addEnemy.
		for (int i = spawned.length - 1; i >= 0; i--) {
			if (spawned[i] instanceof TwinArmBoss) {
				mainView.addEnemyToFront(spawned[i]);
			} else {
				mainView.addEnemy(spawned[i]);
			}
		}
	}

	// weights are summed up until the roll falls below the running total
	private static int pickWeighted(int[] values, int[] weights, int roll) {
		int sum = 0;
		for (int i = 0; i < values.length && i < weights.length - 1; i++) {
			sum += weights[i];
			if (roll < sum) {
				return values[i];
			}
		}
		return values[values.length - 1];
	}
}
