/*
 * Stand-in for the ECG analysis library's per-sample result (com.jalvavan.ndk, a native library no
 * registry serves): the sample and, on the sample where a QRS was found, how far back its R peak lies
 * and how wide it is.
 */
package com.jalvavan.ndk;

public class EcgInfo {
    //心电采样值
    public int ecgSample;
    //>0: 在此样本检测到QRS, 值为R峰距当前样本的样本数
    public int qrsResult;
    //QRS宽度(样本数)
    public int beatWidth;
}
