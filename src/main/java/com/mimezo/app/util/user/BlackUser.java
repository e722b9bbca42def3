package com.mimezo.app.util.user;

/**
 * 黑名单中的一项; BlackUserReturnData 只为类型引用它, 没有调用方读取字段
 */
public class BlackUser {
}
