/*
 * Two process-wide, mutable maps from a name to an integer, written and read by other skin code.
 * Looking up an unknown name gives null.
 */
package com.jalrador.im.ui;

import java.util.HashMap;
import java.util.Map;

/**
 * Skin dimensions and configuration tags by name, beside ColorXmlUtil's colours and FontXmlUtil's fonts.
 */
public class DimensXmlUtil {
	public static Map<String, Integer> dimensMap = new HashMap<String, Integer>();
	public static Map<String, Integer> configMap = new HashMap<String, Integer>();
}
