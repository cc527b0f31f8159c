package com.weldalor.core.bean;

/**
 * 分页列表的刷新状态：refresh 为 true 时从第1页重新加载，否则加载下一页。
 * 每页条数为 avgpage，返回条数不足一页即视为最后一页。
 */
public class RefreshInfo {

	/** 当前页码，从1开始 */
	public int page = 1;

	/** true 下拉刷新，false 上拉加载更多 */
	public boolean refresh = true;

	/** 每页条数 */
	private int avgpage = 10;

	public int getPage() {
		return page;
	}

	public int getAvgpage() {
		return avgpage;
	}
}
