/*
 * Stand-in for the Baidu Map SDK's MKBusLineResult. The stand-in MKSearch never makes one.
 */
package com.baidu.mapapi.search;

public class MKBusLineResult {
}
