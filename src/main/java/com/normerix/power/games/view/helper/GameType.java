/*
 * Enumerates the game kinds, each with a string key and an integer category, and maps a kind to
 * its Chinese display name and its drawable icon. fromKey turns a stored key back into a constant
 * by comparing keys, not constant names, so callers must persist getKey() rather than name();
 * several keys differ from their constant names. getDisplayName and getIconRes are independent
 * static lookups that fall back to a default when a kind has no case.
 */
package com.normerix.power.games.view.helper;

import com.normerix.power.R;

public enum GameType {
	ShengXue("ShengXue", 1),
	PoemXxx("PoemXxx", 1),
	PoemGame("PoemGame", 1),
	PoemCCC("PoemCCC", 1),
	PoemJieJu("PoemJieJu", 1),
	IdiomPPP("IdiomPPP", 1),
	IdiomSolare("IdiomSolare", 1),
	/**
	 * Category is 10 for IdiomImgGuess, OgIdiomExplain, OgRiddle, QABaiKe, OgTwister and
	 * OgXieHyAG, and 1 for every other kind.
	 */
	IdiomImgGuess("IdiomImgGuess", 10),
	OgIdiomExplain("OgIdiomExplain", 10),
	Game2048("Game2048", 1),
	OgPrimMath("OgPrimMath", 1),
	OgTuTuiMath("OgTuTuiMath", 1),
	OgMathShuLie("OgMathShuLie", 1),
	OgMathJiSuan("OgMathJiSuan", 1),
	OgBMath("OgBMath", 1),
	OgShuDuAll("OgShuDuAll", 1),
	OgShuDuChuji("OgShuDuChuji", 1),
	OgShuDuZhongji("OgShuDuZhongji", 1),
	OgShuDuGaoji("OgShuDuGaoji", 1),
	OgShuDuKunNan("OgShuDuKunNan", 1),
	/**
	 * The key differs from the constant name, so fromKey("OgXYGeng") returns null; the same holds
	 * for OgTwister, GuessTwister and both OgXieHy entries.
	 */
	OgXYGeng("XYGeng", 1),
	IdiomClear("IdiomClear", 1),
	OgRiddle("OgRiddle", 10),
	OgChaiZi("OgChaiZi", 1),
	QABaiKe("QABaiKe", 10),
	OgTwister("IpTwister", 10),
	GuessTwister("CoTwister", 1),
	OgXieHyAG("XieHyAG", 10),
	OgXieHyHG("XieHyHG", 1);
	
	private String key;
	private int category;

	GameType(String key, int category) {
		this.key = key;
		this.category = category;
	}
	
	public String getKey() {
		return key;
	}

	public int getCategory() {
		return category;
	}
	
	/**
	 * Linear scan over values() that returns the first constant whose key equals the argument; the
	 * keys are all distinct, so at most one matches. A null or unknown key gives null, so callers
	 * must check.
	 */
	public static GameType fromKey(String key) {
		for (GameType value : GameType.values()) {
			if (value.getKey().equals(key)) {
				return value;
			}
		}
		return null;
	}
	
	public static String getDisplayName(GameType type) {
		// Placeholder returned for null and for any kind without a case, which here is only
		// GuessTwister.
		String text = "无名称";
		if (type == null) return text;
		
		switch (type) {
		case IdiomImgGuess:
			text = "看图猜成语";
			break;
		case OgIdiomExplain:
			text = "释义猜成语";
			break;
		case IdiomPPP:
			text = "成语拼字";
			break;
		case IdiomSolare:
			text = "成语接龙";
			break;
		case IdiomClear:
			text = "成语消除";
			break;
		case ShengXue:
			text = "升职答题";
			break;
			
		case OgRiddle:
			text = "猜谜语";
			break;
		case OgChaiZi:
			text = "笔画拆字";
			break;
		case Game2048:
			text = "数字2048";
			break;
			
		case QABaiKe:
			text = "百科答题";
			break;

		case PoemXxx:
			text = "诗词消除";
			break;
		case PoemCCC:
			text = "诗词猜猜猜";
			break;
		case PoemGame:
			text = "诗词答题";
			break;
		case PoemJieJu:
			text = "诗词接句";
			break;
		
			
		case OgPrimMath:
			text = "数学初练";
			break;
		case OgMathShuLie:
			text = "数字推理";
			break;
		case OgMathJiSuan:
			text = "应用计算";
			break;
		case OgTuTuiMath:
			text = "图形推理";
			break;
		case OgBMath:
			text = "趣味数学";
			break;


		case OgShuDuAll:
			text = "烧脑数独（全级）";
			break;
		case OgShuDuChuji:
			text = "烧脑数独（初级）";
			break;
		case OgShuDuGaoji:
			text = "烧脑数独（高级）";
			break;
		case OgShuDuZhongji:
			text = "烧脑数独（中级）";
			break;
		case OgShuDuKunNan:
			text = "烧脑数独（地狱）";
			break;
			
		case OgXYGeng:
			text = "谐音梗";
			break;
			
		// Both xiehouyu kinds share one name, so the name alone cannot tell them apart.
		case OgXieHyHG:
		case OgXieHyAG:
			text = "猜歇后语";
			break;

		case OgTwister:
			text = "脑筋急转弯";
			break;
			
		default:
			break;
		}
		
		return text;
	}
	
	public static int getIconRes(GameType type) {
		// Default icon kept for kinds with no case below: ShengXue, the four graded ShuDu levels
		// and GuessTwister.
		int res = R.drawable.icon_game_image_guess;
		switch (type) {
		case IdiomImgGuess:
			res = R.drawable.icon_game_idiom_imgguess;
			break;
		case OgIdiomExplain:
			res = R.drawable.icon_game_image_guess;
			break;
		case IdiomPPP:
			res = R.drawable.icon_game_idiom_idiomppp;
			break;
		case IdiomSolare:
			res =  R.drawable.icon_game_idiom_jielong;
			break;
		case IdiomClear:
			res = R.drawable.icon_game_idiom_idiomclear;
			break;
		case PoemXxx:
			res = R.drawable.icon_main_func_book_bluelight;
			break;
		case PoemGame:
			res = R.drawable.icon_main_func_book_yellow;
			break;
		case PoemCCC:
			res = R.drawable.icon_main_func_write_paper;
			break;
		case PoemJieJu:
			res = R.drawable.icon_main_func_write_book;
			break;
		case OgRiddle:
			res = R.drawable.icon_game_miyu;
			break;
		case OgChaiZi:
			res = R.drawable.logo;
			break;
			
		// Several math kinds and OgShuDuAll share the same calculation icon.
		case OgBMath:
			res = R.drawable.icon_game_math_jisuan;
			break;
		case OgPrimMath:
			res = R.drawable.icon_game_math_jisuan;
			break;
		case OgMathJiSuan:
			res = R.drawable.icon_game_math_jisuan;
			break;
		case OgMathShuLie:
			res = R.drawable.icon_game_bmath_shulie;
			break;
		case OgTuTuiMath:
			res = R.drawable.icon_game_bmath_tutui;
			break;
		case Game2048:
			res = R.drawable.icon_game_bmath_2048;
			break;
			
		case OgShuDuAll:
			res = R.drawable.icon_game_math_jisuan;
			break;
		
		case OgXieHyHG:			
		case OgXieHyAG:
			res = R.drawable.icon_game_xiehouyu;
			break;
			
		case QABaiKe:
			res = R.drawable.icon_game_image_guess;
			break;
			
		case OgTwister:
			res = R.drawable.icon_game_njjzw;
			break;

		case OgXYGeng:
			res = R.drawable.icon_game_idiom_imgguess;
			break;
					
		}
		return res;
	}
	
}
