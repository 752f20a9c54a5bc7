/*
 * Holds one service registration as plain values and turns the thread name into an enum. It orders
 * records by priority, so an ascending sort puts lower priorities first.
 */
package com.alibaba.android.nxt.annotations;

public class NXTServiceInfo implements Comparable<NXTServiceInfo>{

    public final int priority;
    public final String id;
    /**
     * Not final because it is assigned in both the try and the catch, which Java's
     * definite-assignment rules reject for a final field.
     */
    public NXTService.ExecutionThread executionThread;
    public final int maxInstance;
    public final String implClassName;
    public final boolean isLazy;
    public final String interfaceName;

    public NXTServiceInfo(int priority, String id, String executionThreadName, int maxInstance, String implClassName, boolean isLazy, String interfaceName){
        this.priority  = priority;
        this.id = id;
        // valueOf throws for null or an unknown name; either case falls back to WORK.
        try{
            //检查枚举值是否合法。
            executionThread = NXTService.ExecutionThread.valueOf(executionThreadName);
        }catch (Throwable e){
            executionThread = NXTService.ExecutionThread.WORK;
        }
        this.maxInstance =maxInstance;
        this.implClassName = implClassName;
        this.isLazy = isLazy;
        this.interfaceName = interfaceName;
    }

    @Override
    public int compareTo(NXTServiceInfo another) {
        int result = -1;

        if(another == null) return 1;
        // For example, priorities 5 and 3 give c = 2 and result 1, while 3 and 5 give -1.
        int c = this.priority - another.priority;
        if(c > 0){
            result = 1;
        }
        if(c == 0){
            result = 0;
        }
        return result;
    }

    @Override
    public String toString() {
        return "NXTServiceInfo{" +
                "priority=" + priority +
                ", id='" + id + '\'' +
                ", executionThread=" + executionThread +
                ", maxInstance=" + maxInstance +
                ", implClassName='" + implClassName + '\'' +
                ", isLazy=" + isLazy +
                ", interfaceName='" + interfaceName + '\'' +
                '}';
    }
}
