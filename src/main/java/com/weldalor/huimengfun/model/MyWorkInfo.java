package com.weldalor.huimengfun.model;

/**
 * 我的工作详情Model
 */
public class MyWorkInfo {
}
