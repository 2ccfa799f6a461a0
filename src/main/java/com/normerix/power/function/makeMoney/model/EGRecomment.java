package com.normerix.power.function.makeMoney.model;

/***
 * 好评任务的提交结果，字段同安装应用任务
 */
public class EGRecomment extends EGInstall {
}
