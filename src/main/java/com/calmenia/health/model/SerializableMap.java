/*
 * Wraps a string map as one Serializable value; writing it fails if the map set in is not itself
 * serializable.
 */
package com.calmenia.health.model;

import java.io.Serializable;
import java.util.Map;

/**
 * 可序列化的 Map 包装（商家信息）
 * @类名：SerializableMap
 */
public class SerializableMap implements Serializable {
	private Map<String, String> map;

	public void setMap(Map<String, String> map) {
		this.map = map;
	}
}
