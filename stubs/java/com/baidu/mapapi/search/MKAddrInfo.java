/*
 * Stand-in for the Baidu Map SDK's MKAddrInfo. The stand-in MKSearch never makes one.
 */
package com.baidu.mapapi.search;

public class MKAddrInfo {
}
