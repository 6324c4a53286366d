package com.jalrador.job.engine.processor;

/**
 * 简历条目;
 */
public class RCaaaResumeItem {
}
