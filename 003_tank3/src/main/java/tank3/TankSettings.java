/*
 * Holds a tank set-up: six slots each of energy, maximum energy, speed, boost charge, rate and
 * bullet option, plus the unlocked types and a sub-weapon number. Fractional values are rounded to
 * two decimals and kept as ints scaled by 100, so equality compares exact hundredths; the getters
 * divide back and return fresh arrays. toString writes the stored ints as comma-separated text
 * that the string constructor reads back unchanged, and hashCode hashes that text.
 */
package tank3;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.StringTokenizer;

public final class TankSettings implements Serializable {

	private final int[] energies;
	private final int[] maxEnergies;
	private final int[] speeds;
	private final int[] boostCharges;
	private final int[] rates;
	private final boolean[] bulletOptions;

	private final boolean[] unlockedTypes;

	private int subWeapon;

	public TankSettings(int[] inEnergies, int[] inMaxEnergies, double[] inSpeeds, double[] inBoostCharges,
						 double[] inRates, boolean[] inBulletOptions, boolean[] inUnlockedTypes, int inSubWeapon) {
		energies = new int[6];
		maxEnergies = new int[6];
		speeds = new int[6];
		boostCharges = new int[6];
		rates = new int[6];
		bulletOptions = new boolean[6];
		BigDecimal hundred = new BigDecimal(100);
		// Only the first six entries of each input array are read, so a shorter array throws
		// ArrayIndexOutOfBoundsException and a longer one is cut.
		for (int i = 0; i < 6; i++) {
			energies[i] = inEnergies[i];
			maxEnergies[i] = new BigDecimal(inMaxEnergies[i]).setScale(2, BigDecimal.ROUND_HALF_UP).multiply(hundred).intValue();
			// For example, a speed of 1.5 becomes 1.50, then 150.00, and is stored as 150;
			// getSpeeds returns 150 / 100.0 = 1.5.
			speeds[i] = new BigDecimal(inSpeeds[i]).setScale(2, BigDecimal.ROUND_HALF_UP).multiply(hundred).intValue();
			boostCharges[i] = new BigDecimal(inBoostCharges[i]).setScale(2, BigDecimal.ROUND_HALF_UP).multiply(hundred).intValue();
			rates[i] = new BigDecimal(inRates[i]).setScale(2, BigDecimal.ROUND_HALF_UP).multiply(hundred).intValue();
			bulletOptions[i] = inBulletOptions[i];
		}
		// Unlike the six slots, the unlock flags keep the length of the input array.
		unlockedTypes = new boolean[inUnlockedTypes.length];
		for (int i = 0; i < unlockedTypes.length; i++) {
			unlockedTypes[i] = inUnlockedTypes[i];
		}
		subWeapon = inSubWeapon;
	}

	public TankSettings(String inString) {
		// Expects 43 tokens: for each of the six slots the energy, maximum energy, speed, boost
		// charge, rate and a bullet flag, then six unlock flags, then the sub-weapon. Numbers are
		// taken as already scaled by 100, the way toString writes them, and a flag is true only
		// when its token is exactly "1". Too few tokens throw NoSuchElementException, and a
		// non-numeric token throws NumberFormatException.
		StringTokenizer st = new StringTokenizer(inString, ",");
		energies = new int[6];
		maxEnergies = new int[6];
		speeds = new int[6];
		boostCharges = new int[6];
		rates = new int[6];
		bulletOptions = new boolean[6];
		for (int i = 0; i < 6; i++) {
			energies[i] = Integer.valueOf(st.nextToken());
			maxEnergies[i] = Integer.valueOf(st.nextToken());
			speeds[i] = Integer.valueOf(st.nextToken());
			boostCharges[i] = Integer.valueOf(st.nextToken());
			rates[i] = Integer.valueOf(st.nextToken());
			bulletOptions[i] = st.nextToken().equals("1");
		}
		unlockedTypes = new boolean[6];
		for (int i = 0; i < unlockedTypes.length; i++) {
			unlockedTypes[i] = st.nextToken().equals("1");
		}
		subWeapon = Integer.valueOf(st.nextToken());
	}

	public final int[] getEnergies() {
		int[] ret = new int[6];
		for (int i = 0; i < ret.length; i++) {
			ret[i] = energies[i];
		}
		return ret;
	}

	public final int[] getMaxEnergies() {
		int[] ret = new int[6];
		for (int i = 0; i < ret.length; i++) {
			// Integer division: a stored 12345 read from text gives 123, while values from the
			// array constructor are always whole multiples of 100.
			ret[i] = maxEnergies[i] / 100;
		}
		return ret;
	}

	public final double[] getSpeeds() {
		double[] ret = new double[6];
		for (int i = 0; i < ret.length; i++) {
			ret[i] = speeds[i] / 100.0;
		}
		return ret;
	}

	public final double[] getBoostCharges() {
		double[] ret = new double[6];
		for (int i = 0; i < ret.length; i++) {
			ret[i] = boostCharges[i] / 100.0;
		}
		return ret;
	}

	public final double[] getRates() {
		double[] ret = new double[6];
		for (int i = 0; i < ret.length; i++) {
			ret[i] = rates[i] / 100.0;
		}
		return ret;
	}

	public final boolean[] getBulletOptions() {
		boolean[] ret = new boolean[bulletOptions.length];
		for (int i = 0; i < ret.length; i++) {
			ret[i] = bulletOptions[i];
		}
		return ret;
	}

	public final boolean[] getUnlockedTypes() {
		boolean[] ret = new boolean[unlockedTypes.length];
		for (int i = 0; i < ret.length; i++) {
			ret[i] = unlockedTypes[i];
		}
		return ret;
	}

	public final int getSubWeapon() {
		return subWeapon;
	}

	/**
	 * The string constructor reads back exactly six unlock flags, so this text round-trips when
	 * unlockedTypes has six entries.
	 */
	public final String toString() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < 6; i++) {
			sb.append(energies[i]).append(",");
			sb.append(maxEnergies[i]).append(",");
			sb.append(speeds[i]).append(",");
			sb.append(boostCharges[i]).append(",");
			sb.append(rates[i]).append(",");
			sb.append((bulletOptions[i] ? "1" : "0")).append(",");
		}
		for (int i = 0; i < unlockedTypes.length; i++) {
			sb.append((unlockedTypes[i] ? "1" : "0")).append(",");
		}
		sb.append(subWeapon);
		return sb.toString();
	}

	public final int hashCode() {
		return toString().hashCode();
	}

	public final boolean equals(Object inOther) {
		if (!(inOther instanceof TankSettings)) {
			return false;
		}
		TankSettings other = (TankSettings) inOther;
		for (int i = 0; i < 6; i++) {
			if (energies[i] != other.energies[i]) {
				return false;
			} else if (maxEnergies[i] != other.maxEnergies[i]) {
				return false;
			} else if (speeds[i] != other.speeds[i]) {
				return false;
			} else if (boostCharges[i] != other.boostCharges[i]) {
				return false;
			} else if (rates[i] != other.rates[i]) {
				return false;
			} else if (bulletOptions[i] != other.bulletOptions[i]) {
				return false;
			}
		}
		for (int i = 0; i < unlockedTypes.length; i++) {
			if (unlockedTypes[i] != other.unlockedTypes[i]) {
				return false;
			}
		}

		if (subWeapon != other.subWeapon) {
			return false;
		}
		return true;
	}
}
