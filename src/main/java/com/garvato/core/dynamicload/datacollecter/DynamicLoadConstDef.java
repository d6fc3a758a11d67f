/*
 * Holds string constants for the dynamic-load code: one native library base name and three
 * directory names.
 */
package com.garvato.core.dynamicload.datacollecter;

public class DynamicLoadConstDef {
	public static class SoName {
		/**
		 * stackblur
		 */
		public static final String STACK_BLUR = "stackblur";
	}

	public static final String DYNAMIC_LOAD_DIR = "dynamicload";
	public static final String SO_TEST_DIR = "sotest";
	public static final String DOWNLOAD_DIR = "download";
}
