package jes.ioc.grzh.comments;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;

import jes.utils.StringUtil;

/**
 * 功能描述：浮点数计算
 */
public class MathCalculate {

	/** 加法 {@code augend + addend} */
	public static double add(double augend, double addend){
		// new BigDecimal(double) keeps the exact binary value and the sum is turned back into a
		// double, so binary representation error stays; the String overload rounds afterwards. NaN
		// or infinite inputs throw NumberFormatException.
		return new BigDecimal(augend).add(new BigDecimal(addend)).doubleValue();
	}

	/** 加法 {@code augend + addend} */
	public static double add(String augend, String addend){
		// Scale is the larger decimal count, e.g. "0.1" and "0.25" give 2, so the sum is rounded
		// to 0.35.
		int scale = countMaxScale(addend, countMaxScale(augend, 0));
		Double valAugend = Double.parseDouble(augend);
		Double valAddend = Double.parseDouble(addend);
		if(StringUtil.isEmpty(valAugend) || StringUtil.isEmpty(valAddend)){
			return 0d;
		}
		return round(add(valAugend, valAddend), scale);
	}

	/** 减法 {@code minuend - subtrahend} */
	public static double subtract(double minuend, double subtrahend){
		return new BigDecimal(minuend).subtract(new BigDecimal(subtrahend)).doubleValue();
	}

	/** 乘法 {@code multiplicand * multiplier} */
	public static double multiply(double multiplicand, double multiplier){
		return new BigDecimal(multiplicand).multiply(new BigDecimal(multiplier)).doubleValue();
	}

	/** 乘法 {@code multiplicand * multiplier} */
	public static double multiply(String multiplicand, String multiplier){
		// Scale adds the multiplicand's decimals to the larger count, e.g. "1.5" and "0.25" give 1
		// + 2 = 3, so 0.375 is kept.
		int scale = countMaxScale(multiplicand, 0) + countMaxScale(multiplier, countMaxScale(multiplicand, 0));
		Double valMultiplicand = Double.parseDouble(multiplicand);
		Double valMultiplier = Double.parseDouble(multiplier);
		if(StringUtil.isEmpty(valMultiplicand) || StringUtil.isEmpty(valMultiplier)){
			return 0d;
		}
		return round(multiply(valMultiplicand, valMultiplier), scale);
	}

	/** 除法 {@code dividend / divisor} */
	public static double divide(double dividend, double divisor, int scale, RoundingMode roundingMode){
		// A zero divisor throws ArithmeticException.
		return new BigDecimal(dividend).divide(new BigDecimal(divisor), scale, roundingMode).doubleValue();
	}

	/** 指数 {@code base ^ exponent} */
	public static double pow(double base, int exponent){
		// A negative exponent gives the reciprocal, which needs a precision; otherwise it is exact.
		return new BigDecimal(base).pow(exponent, exponent < 0 ? MathContext.DECIMAL128 : MathContext.UNLIMITED).doubleValue();
	}

	/** 四舍五入 */
	public static double round(double value, int scale){
		// HALF_UP works on the exact binary value, so 2.675, stored slightly below, rounds to
		// 2.67.
		return new BigDecimal(value).setScale(scale, BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/** 取绝对值 */
	public static double abs(double value){
		return new BigDecimal(value).abs().doubleValue();
	}

	/** 取绝对值 */
	public static String abs(String value){
		if(value.startsWith("-")){
			value = value.substring(1);
		}
		return value;
	}

	/** 比较 {@code a == b} */
	public static boolean eq(double a, double b){
		return new BigDecimal(a).compareTo(new BigDecimal(b)) == 0;
	}

	/** 比较 {@code a == b} 在误差容限 {@code tolerance} 之内*/
	public static boolean eq(double a, double b, double tolerance){
		// A difference exactly equal to tolerance still counts as equal.
		if(gt(abs(subtract(a, b)), tolerance))return false;
		return true;
	}

	/** 比较 {@code a != b} */
	public static boolean ne(double a, double b){
		return new BigDecimal(a).compareTo(new BigDecimal(b)) != 0;
	}

	/** 比较 {@code a != b} 在误差容限 {@code tolerance} 之外*/
	public static boolean ne(double a, double b, double tolerance){
		if(gt(abs(subtract(a, b)), tolerance))return true;
		return false;
	}

	/** 比较 {@code a < b} */
	public static boolean lt(double a, double b){
		return new BigDecimal(a).compareTo(new BigDecimal(b)) == -1;
	}

	/** 比较 {@code a < b} 在误差容限 {@code tolerance} 之外*/
	public static boolean lt(double a, double b, double tolerance){
		// a must lie more than tolerance below b.
		return new BigDecimal(a).compareTo(new BigDecimal(subtract(b, tolerance))) == -1;
	}

	/** 比较 {@code a <= b} */
	public static boolean le(double a, double b){
		return new BigDecimal(a).compareTo(new BigDecimal(b)) <= 0;
	}

	/** 比较 {@code a <= b} 在误差容限 {@code tolerance} 之内*/
	public static boolean le(double a, double b, double tolerance){
		return new BigDecimal(a).compareTo(new BigDecimal(add(b, tolerance))) <= 0;
	}

	/** 比较 {@code a > b} */
	public static boolean gt(double a, double b){
		return new BigDecimal(a).compareTo(new BigDecimal(b)) == 1;
	}

	/** 比较 {@code a > b} 在误差容限 {@code tolerance} 之外*/
	public static boolean gt(double a, double b, double tolerance){
		// a must exceed b by more than tolerance.
		return new BigDecimal(a).compareTo(new BigDecimal(add(b, tolerance))) == 1;
	}

	/** 比较 {@code a >= b} */
	public static boolean ge(double a, double b){
		return new BigDecimal(a).compareTo(new BigDecimal(b)) >= 0;	
	}

	/** 比较 {@code a >= b} 在误差容限 {@code tolerance} 之内*/
	public static boolean ge(double a, double b, double tolerance){
		return new BigDecimal(a).compareTo(new BigDecimal(subtract(b, tolerance))) >= 0;
	}

	/** 计算小数点后的位数 */
	private static int countMaxScale(String val, int compareScale) {
		// Counts digits after the first dot, trailing zeros included, e.g. "3.140" gives 3.
		// Without a dot, compareScale is returned unchanged.
		int firstIndex = val.indexOf(".");
		if(firstIndex > -1){
			val = val.substring(firstIndex+1);
			int scale = val.length();
			if(scale > compareScale){
				compareScale = scale;
			}
		}
		return compareScale;
	}

}
