package com.jalrador.job.engine.data;

/**
 * 完善资料
 *
 */

public class RCaaaCompleteTask {

}
