package com.bravirel.creditassitant.net;

/***************************************************************************
 * 任务执行事件监听器
 *
 **/
public interface TaskListener {
}
