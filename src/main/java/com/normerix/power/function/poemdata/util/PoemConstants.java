/*
 * Holds four private integer type codes, 11 through 14, and nothing else.
 */
package com.normerix.power.function.poemdata.util;

class PoemConstants {

  /**
   * 类型
   */
  private static final int TYPE_ONE = 11;
  private static final int TYPE_TWO = 12;
  private static final int TYPE_THREE = 13;
  private static final int TYPE_FOUR = 14;

}
