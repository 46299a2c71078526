/*
 * Takes a log-cleanup report as JSON text and returns whether it was reported.
 */
package cn.m4399.single;

/**
 * 接收日志清理的上报（JSON），返回是否已上报
 */
public interface LogWriter {
    boolean write(String json);
}
