/*
 * Base of the loan-calculator options; subclasses set the display key directly, since the field is
 * protected and has no setter.
 */
package com.weldalor.huimengfun.ui.setting;

/**
 * 房贷计算器中可选项的基类，key 为显示文本
 */
public class LoanBaseBean {

	protected String key;

	public String getKey() {
		return key;
	}
}
