package com.weldalor.huimengfun.model;

import java.io.Serializable;

/***
 * 列表空值默认实体类
 *
 */
public class PlainModel implements Serializable {

}
