/*
 * Mutable static values shared across the process: my_score starts at 0 and is_first starts as
 * true.
 */
package com.mimezo.app.common;

public class RunTimeData {
	public static int my_score = 0;
	public static boolean is_first = true;
}
