/*
 * Supplies a fixed list of poet names and logs each distinct author found across five poem
 * category lists, merged into one list before scanning.
 */
package com.normerix.power.function.poemdata.util;

import android.text.TextUtils;

import com.brinotia.base.util.common.LogUtil;
import com.normerix.power.function.poemdata.data.category.SeniorPoemCategories;
import com.normerix.power.function.poemdata.data.category.JuniorPoemCategories;
import com.normerix.power.function.poemdata.data.category.TangPoemCategories;
import com.normerix.power.function.poemdata.data.category.PrimaryPoemCategories;
import com.normerix.power.function.poemdata.data.category.GuPoemCategories;
import com.normerix.power.function.poemdata.model.common.SimpleCategoryInfo;
import com.normerix.power.function.poemdata.model.common.SimplePoemInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 作者工具类
 */
public class AuthorUtils {

  /**
   * Arrays.asList returns a fixed-size list backed by a new array on each call, so callers cannot
   * add or remove names.
   */
  public static List<String> getDefaultAuthors() {
    return Arrays.asList(new String[]{"李白", "杜甫", "杜牧", "苏轼", "孟浩然", "白居易",
        "陶渊明", "王维", "王昌龄", "王安石", "王之涣", "李清照", "李商隐", "辛弃疾", "陆游", "范仲淹",
        "柳宗元", "刘禹锡", "骆宾王", "杨万里", "李绅", "贺知章", "叶绍翁", "毛泽东", "贾岛", "龚自珍",
        "王勃", "王冕", "高适", "韩愈", "曹操", "岑参", "马致远", "温庭筠", "屈原", "黄庭坚",
        "欧阳修", "刘长卿", "朱熹", "袁枚", "文天祥", "元稹", "范成大", "李贺", "于谦", "汉乐府",
        "诗经", "诗经·小雅", "王观", "王湾", "李煜", "曹植", "王庭筠", "岳飞"});
  }

  /**
   * Prints each distinct, non-empty author once, in first-seen order. The addAll order below sets
   * that order: Senior, Tang, Gu, Junior, Primary.
   */
  public static void logCommonAuthors() {
    List<String> authorList = new ArrayList<>();
    List<SimpleCategoryInfo> allCategories = new ArrayList<>();
    // Each categories field is read when the method runs; a null one would make addAll throw.
    allCategories.addAll(SeniorPoemCategories.categories);
    allCategories.addAll(TangPoemCategories.categories);
    allCategories.addAll(GuPoemCategories.categories);
    allCategories.addAll(JuniorPoemCategories.categories);
    allCategories.addAll(PrimaryPoemCategories.categories);

    for (SimpleCategoryInfo info : allCategories) {
      // A null poem list would make the inner loop throw, so each category must supply one.
      List<SimplePoemInfo> poemInfoList = info.getPoemInfoList();

      for (SimplePoemInfo poemInfo : poemInfoList) {
        // 收集全部古诗古文作者
        String author = poemInfo.getAuthor();
        // TextUtils.isEmpty treats null and "" alike, so poems without an author add nothing.
        if (!TextUtils.isEmpty(author) && !authorList.contains(poemInfo.getAuthor())) {
          authorList.add(author);
        }
      }
    }

    // 打印所有作者
    String allAuthor = "makeCommonAuthors  \n" + authorList;
    // The list prints in its toString form, for example [李白, 杜甫].
    LogUtil.logError(allAuthor);
  }


}
