package cz.veldenia.letenky.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Defines a custom memory cache time of GolApiResponse class (e.g. 1 minute).
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CacheConfig {

	/**
	 * Minutes and days are separate values, and each one defaults to 0 when it is left out.
	 */
	int cacheTimeInMinutes() default 0;

	int cacheTimeInDays() default 0;
}
