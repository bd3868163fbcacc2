package tank3;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.StringTokenizer;

public final class SpawnSettings implements Serializable {

	private final int[] types;
	private final int[] amounts;
	private final int[] ratios;
	private final int[] times;
	private final int[] delays;
	private final boolean[] flags;

	private final boolean[] extraFlags;

	private int level;

	public SpawnSettings(int[] inTypes, int[] inAmounts, double[] inRatios, double[] inTimes,
						 double[] inDelays, boolean[] inFlags, boolean[] inExtras, int inLevel) {
		types = new int[6];
		amounts = new int[6];
		ratios = new int[6];
		times = new int[6];
		delays = new int[6];
		flags = new boolean[6];
		BigDecimal hundred = new BigDecimal(100);
		for (int i = 0; i < 6; i++) {
			types[i] = inTypes[i];
			amounts[i] = new BigDecimal(inAmounts[i]).setScale(2, BigDecimal.ROUND_HALF_UP).multiply(hundred).intValue();
			ratios[i] = new BigDecimal(inRatios[i]).setScale(2, BigDecimal.ROUND_HALF_UP).multiply(hundred).intValue();
			times[i] = new BigDecimal(inTimes[i]).setScale(2, BigDecimal.ROUND_HALF_UP).multiply(hundred).intValue();
			delays[i] = new BigDecimal(inDelays[i]).setScale(2, BigDecimal.ROUND_HALF_UP).multiply(hundred).intValue();
			flags[i] = inFlags[i];
		}
		extraFlags = new boolean[inExtras.length];
		for (int i = 0; i < extraFlags.length; i++) {
			extraFlags[i] = inExtras[i];
		}
		level = inLevel;
	}

	public SpawnSettings(String inString) {
		StringTokenizer st = new StringTokenizer(inString, ",");
		types = new int[6];
		amounts = new int[6];
		ratios = new int[6];
		times = new int[6];
		delays = new int[6];
		flags = new boolean[6];
		for (int i = 0; i < 6; i++) {
			types[i] = Integer.valueOf(st.nextToken());
			amounts[i] = Integer.valueOf(st.nextToken());
			ratios[i] = Integer.valueOf(st.nextToken());
			times[i] = Integer.valueOf(st.nextToken());
			delays[i] = Integer.valueOf(st.nextToken());
			flags[i] = st.nextToken().equals("1");
		}
		extraFlags = new boolean[6];
		for (int i = 0; i < extraFlags.length; i++) {
			extraFlags[i] = st.nextToken().equals("1");
		}
		level = Integer.valueOf(st.nextToken());
	}

	public final int[] getTypes() {
		int[] ret = new int[6];
		for (int i = 0; i < ret.length; i++) {
			ret[i] = types[i];
		}
		return ret;
	}

	public final int[] getAmounts() {
		int[] ret = new int[6];
		for (int i = 0; i < ret.length; i++) {
			ret[i] = amounts[i] / 100;
		}
		return ret;
	}

	public final double[] getRatios() {
		double[] ret = new double[6];
		for (int i = 0; i < ret.length; i++) {
			ret[i] = ratios[i] / 100.0;
		}
		return ret;
	}

	public final double[] getTimes() {
		double[] ret = new double[6];
		for (int i = 0; i < ret.length; i++) {
			ret[i] = times[i] / 100.0;
		}
		return ret;
	}

	public final double[] getDelays() {
		double[] ret = new double[6];
		for (int i = 0; i < ret.length; i++) {
			ret[i] = delays[i] / 100.0;
		}
		return ret;
	}

	public final boolean[] getFlags() {
		boolean[] ret = new boolean[flags.length];
		for (int i = 0; i < ret.length; i++) {
			ret[i] = flags[i];
		}
		return ret;
	}

	public final boolean[] getExtraFlags() {
		boolean[] ret = new boolean[extraFlags.length];
		for (int i = 0; i < ret.length; i++) {
			ret[i] = extraFlags[i];
		}
		return ret;
	}

	public final int getLevel() {
		return level;
	}

	public final String toString() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < 6; i++) {
			sb.append(types[i]).append(",");
			sb.append(amounts[i]).append(",");
			sb.append(ratios[i]).append(",");
			sb.append(times[i]).append(",");
			sb.append(delays[i]).append(",");
			sb.append((flags[i] ? "1" : "0")).append(",");
		}
		for (int i = 0; i < extraFlags.length; i++) {
			sb.append((extraFlags[i] ? "1" : "0")).append(",");
		}
		sb.append(level);
		return sb.toString();
	}

	public final int hashCode() {
		return toString().hashCode();
	}

	public final boolean equals(Object inOther) {
		if (!(inOther instanceof SpawnSettings)) {
			return false;
		}
		SpawnSettings other = (SpawnSettings) inOther;
		for (int i = 0; i < 6; i++) {
			if (types[i] != other.types[i]) {
				return false;
			} else if (amounts[i] != other.amounts[i]) {
				return false;
			} else if (ratios[i] != other.ratios[i]) {
				return false;
			} else if (times[i] != other.times[i]) {
				return false;
			} else if (delays[i] != other.delays[i]) {
				return false;
			} else if (flags[i] != other.flags[i]) {
				return false;
			}
		}
		for (int i = 0; i < extraFlags.length; i++) {
			if (extraFlags[i] != other.extraFlags[i]) {
				return false;
			}
		}

		if (level != other.level) {
			return false;
		}
		return true;
	}
}
