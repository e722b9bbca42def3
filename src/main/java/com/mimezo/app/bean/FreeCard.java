package com.mimezo.app.bean;

/**
 * 领取到的免费上网卡; 应答中的卡号、卡密没有调用方读取
 */
public class FreeCard {
}
