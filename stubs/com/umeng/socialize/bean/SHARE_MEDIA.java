/*
 * Stand-in for Umeng's share SDK: the places a share can go.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA, QQ, QZONE
}
