/*
 * Maps each tracked feature-use event to a display label and finds the constant for a given label
 * by a linear scan.
 */
package com.normerix.power.util.aumeng;

//使用功能
public enum UMUseFunction {
  FUNC_SEE_RECOM_APP("点击推荐APP"),
  UseNum_XueXiZhiLiao("学习资料_1个"),
  CDIC_SEARCH("汉语字典_搜索"),
  eng_translate_click("英语字典_搜索"),
  novel_next_page("小说_翻页"),
  QA_CRAZY("答题_疯狂答题"),
  GS_DATA_chaoDai("古诗_朝代"),
  GS_DATA_zuoZhe("古诗_作者"),
  GS_DATA_shiJi("古诗_诗集"),
  GS_DATA_lieXing("古诗_类型"),
  GS_DATA_doSearch("古诗_搜索"),
  GS_CJ_TS300("常见_唐诗300"),
  GS_CJ_GS300("常见_古诗300"),
  GS_CJ_XX300("常见_小学300"),
  GS_CJ_CZ300("常见_初中300"),
  GS_CJ_GZ300("常见_高中300");

  private String label;

  UMUseFunction(String label){
    this.label = label;
  }

  public String getLabel() {
    return label;
  }

  /**
   * Compares every value in declaration order and returns the first whose label equals the
   * argument; an unknown or null label yields null.
   */
  public static UMUseFunction fromLabel(String label){
    for (UMUseFunction eachEm : UMUseFunction.values()){
      if(eachEm.getLabel().equals(label)){
        return eachEm;
      }
    }
    return null;
  }
}
