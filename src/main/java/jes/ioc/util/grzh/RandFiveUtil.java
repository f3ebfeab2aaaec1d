/*
 * Holds a five-digit random string that is fixed once, when the class initializes.
 */
package jes.ioc.util.grzh;

import java.util.Random;

public class RandFiveUtil {

	public static final String RAND_FIVE = randFive();
	
	/**
	 * 获取五位随机数
	 */
	private static String randFive(){
		Random random = new Random();
        // nextInt(89999) yields 0 to 89998, so the result spans 10000 to 99998.
        return random.nextInt(89999) + 10000 +"";
	}
}
