/*
 * Stand-in for the Baidu map SDK's CoordType, which can't be had here: the coordinate systems a
 * caller may choose. The stand-ins keep every coordinate as given and convert nothing.
 */
package com.baidu.mapapi;

public enum CoordType {
    BD09LL,
    GCJ02
}
