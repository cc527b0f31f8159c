/*
 * Contract for values shown by a text label and identified by an int key.
 */
package com.weldalor.core.bean;

public interface IDisplay {
	/**
	 * 显示文本内容
	 */
	public String getDisplayName();
	
	/**
	 * 获取相应的键值
	 */
	public int getKey();

}
