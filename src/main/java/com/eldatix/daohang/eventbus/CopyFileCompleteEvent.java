package com.eldatix.daohang.eventbus;

/**
 * H5 文件复制完成
 */
public class CopyFileCompleteEvent {
}
