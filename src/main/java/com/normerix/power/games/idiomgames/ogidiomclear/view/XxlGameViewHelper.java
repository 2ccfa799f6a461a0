/*
 * Maps each IdiomXxState onto a TextView's visibility, clickability and background. The state is
 * also stored on the view under the id_tag_state tag, so getState can read it back later.
 * isRightAnswer compares the view's current text with the expected text kept under
 * id_tag_righttext.
 */
package com.normerix.power.games.idiomgames.ogidiomclear.view;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.normerix.power.R;

/**
 * 成语消消乐游戏的视图绘制辅助类
 */
public class XxlGameViewHelper {
	public enum IdiomXxState{
		NONE,			// 最初始的隐藏状态，任何地方使用了这个状态都应该查看一下逻辑是否是正确的
		NORMAL,			// 非选中状态
		SELECTED,		// 选中状态
		RIGHT,			// 已经选择过了，并且是正确的，需要显示空白格子
		SHOW,			// 最初始的状态，或者是恢复出来的状态
		INPUT,			// 录入状态
		SELECT,			// 选词状态
		DISABLE, 		// 不可点击状态
		SHOWANSWER		// 手动提示状态
	}

	public static int whiteColor = 0xFFFFFFFF;
	public static int blackColor = 0xFF000000;
	public static int grayColor = 0xFF888888;

	/**
	 * 为tv设置状态
	 */
	public static void setState(IdiomXxState curState, TextView tv){
		tv.setTag(R.id.id_tag_state, curState);
		// Only NONE, NORMAL, RIGHT, SELECTED and SHOWANSWER change the view; SHOW, INPUT, SELECT
		// and DISABLE are stored in the tag but leave visibility, clickability and background as
		// they were.
		if(curState == IdiomXxState.NONE){
			// NONE hides the cell but leaves its clickability and background untouched.
			tv.setVisibility(View.INVISIBLE);
		}else if(curState == IdiomXxState.NORMAL){
			tv.setVisibility(View.VISIBLE);
			tv.setClickable(true);
			tv.setBackgroundResource(R.drawable.ogixbg_idiomclear_item_normal);
		}else if(curState == IdiomXxState.RIGHT){
			// INVISIBLE rather than GONE, so a solved cell keeps its space and the cells around it
			// don't move.
			tv.setVisibility(View.INVISIBLE);
			tv.setClickable(false);
			tv.setBackgroundResource(R.drawable.ogixbg_idiomclear_item_select);
		}else if(curState == IdiomXxState.SELECTED){
			tv.setVisibility(View.VISIBLE);
			tv.setClickable(true);
			tv.setBackgroundResource(R.drawable.ogixbg_idiomclear_item_select);
		}else if(curState == IdiomXxState.SHOWANSWER){
			tv.setVisibility(View.VISIBLE);
			tv.setClickable(true);
			tv.setBackgroundResource(R.drawable.ogixbg_idiomclear_item_tishi);
		}
	}

	/**
	 * 获取状态
	 */
	public static IdiomXxState getState(TextView tv){
		// Returns null if setState was never called on this view.
		return (IdiomXxState) tv.getTag(R.id.id_tag_state);
	}

	/**
	 * 判断textview的文字是否就是正确的答案,正确答案保存在id_tag_righttext标签中
	 */
	public static boolean isRightAnswer(TextView txt){
		String rightTxt = (String) txt.getTag(R.id.id_tag_righttext);
		String curTxt = txt.getText().toString();
		// An empty current text never counts as right, and a null expected tag also yields false.
		return !TextUtils.isEmpty(curTxt) && curTxt.equals(rightTxt);
	}
}
