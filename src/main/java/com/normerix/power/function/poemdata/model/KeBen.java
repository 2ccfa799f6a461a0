package com.normerix.power.function.poemdata.model;

/**
 * <p>
 * Description: 课本，古诗库中同名表的一行，列与排序同朝代
 * </p>
 */
public class KeBen extends ChaoDai {
}
