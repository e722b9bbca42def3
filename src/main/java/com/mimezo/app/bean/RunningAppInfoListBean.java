/*
 * Collects the running apps together with the total memory they use before and after memory is
 * released, and the number of apps that can be cleared. Values are stored as given, and nothing
 * here checks that the totals or the count agree with the list.
 */
package com.mimezo.app.bean;

import java.util.List;

public class RunningAppInfoListBean {

    /** 所有运行中的app对象 */
    private List<RunningAppInfoBean> list;
    /** 释放内存前app所占内存总和 */
    private long memoryBefor;
    /** 释放内存后app所占内存总和 */
    private long memoryAfter;
    /** 可清理app数量 */
    private int size;

    public List<RunningAppInfoBean> getList() {
        return list;
    }

    public void setList(List<RunningAppInfoBean> list) {
        this.list = list;
    }

    public long getMemoryBefor() {
        return memoryBefor;
    }

    public void setMemoryBefor(long memoryBefor) {
        this.memoryBefor = memoryBefor;
    }

    public long getMemoryAfter() {
        return memoryAfter;
    }

    public void setMemoryAfter(long memoryAfter) {
        this.memoryAfter = memoryAfter;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
