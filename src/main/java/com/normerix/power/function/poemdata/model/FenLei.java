package com.normerix.power.function.poemdata.model;

/**
 * <p>
 * Description: 分类（诗体、词牌），古诗库中同名表的一行，列与排序同朝代
 * </p>
 */
public class FenLei extends ChaoDai {
}
