package com.jalravo.thread;

/**
 * 自定义线程的标记接口
 *
 */
public interface IThread {
}
