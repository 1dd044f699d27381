/*
 * Keeps key-value pairs in two parallel lists that add and remove keep aligned by index. Lookups
 * scan linearly comparing toString results; add allows duplicates, so get and remove act on the
 * first match.
 */
package com.telvovan.cba.view.widget.cimwheelview;

import java.util.ArrayList;
import java.util.List;

public class Map {
	private List key;
	private List value;

	public Map() {
		key = new ArrayList();
		value = new ArrayList();
	}

	// 向集合中添加元素，参数为key值和value值
	public void add(Object k, Object v) {
		key.add(k);
		value.add(v);
	}

	// 从集合中删除元素，参数为key值
	public void remove(Object k) {
		int i = getIndex(k);
		if (i != -1) {
			key.remove(i);
			value.remove(i);
		}
	}

	// 从集合中获取元素，参数为key值
	public Object get(Object k) {
		int i = getIndex(k);
		if (i != -1) {
			return value.get(i);
		} else {
			return null;
		}
	}

	private int getIndex(Object k) {
		for (int i = 0; i < key.size(); i++) {
			// A null key, stored or searched for, throws NullPointerException here.
			if (key.get(i).toString().equals(k.toString())) {
				return i;
			}
		}
		return -1;
	}

	// 获取集合中元素的个数
	public int size() {
		return key.size();
	}

}
