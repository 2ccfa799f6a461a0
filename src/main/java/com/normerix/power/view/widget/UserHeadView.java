/*
 * Shows a user avatar as a circular or rectangular image. When there is no image URL, or the
 * account is cancelled, it shows a placeholder shape with a short text label instead. Every
 * constructor inflates one layout into this view and keeps its three children. displayHead and
 * displayHeadShape fill in default arguments and pass on to displayHeadImage, which hides all
 * three children and then shows only the ones needed. setNoHeadImgName builds the label from the
 * user name.
 */
package com.normerix.power.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.brinotia.base.util.common.CollectionUtil;
import com.brinotia.base.util.common.StringUtil;
import com.brinotia.base.view.widget.CircleImageView;
import com.normerix.power.R;
import com.normerix.power.util.image.ImageLoader2;

import java.util.List;

import me.grantland.widget.AutofitTextView;

public class UserHeadView extends RelativeLayout{
	
	private CircleImageView circleHeadView;
	private ImageView rectHeadView;
	private AutofitTextView nameTextView;

	private Context context;

	public UserHeadView(Context context) {
		super(context);
		initView(context);
	}

	public UserHeadView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public UserHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		this.context = context;
		// With attachToRoot true the layout's children are added to this view, and the returned
		// view is this layout, so the lookups below search these children.
		View view = LayoutInflater.from(context).inflate(R.layout.view_user_head,this,true);
		circleHeadView = (CircleImageView)view.findViewById(R.id.civ_user_head);
		rectHeadView = (ImageView)view.findViewById(R.id.image_view_user_head);
		nameTextView = (AutofitTextView)view.findViewById(R.id.tv_noheadimg_name);
	}

	/**
	 * 设置头像（默认为圆形头像）
	 * @param username
	 * @param headImgUrl
	 */
	public void displayHead(String username, String headImgUrl) {
		displayHeadShape(username, headImgUrl, true);
	}

	/**
	 * 设置头像
	 * @param username
	 * @param headImgUrl
	 * @param isCircleHeadImg  true:圆形头像   false:矩形头像
	 */
	public void displayHeadShape(String username, String headImgUrl, boolean isCircleHeadImg) {
		displayHeadImage(username, headImgUrl, isCircleHeadImg, false);
	}

	/**
	 * 设置头像
	 * @param username
	 * @param headImgUrl
	 * @param isCircleHeadImg  true:圆形头像   false:矩形头像
	 * @param isCancellation   false：正常头像   true：已注销
	 */
	public void displayHeadImage(String username, String headImgUrl, boolean isCircleHeadImg, boolean isCancellation) {
		// Hiding all three children first means an avatar or label from an earlier call never
		// stays visible next to the new one.
		rectHeadView.setVisibility(GONE);
		circleHeadView.setVisibility(GONE);
		nameTextView.setVisibility(GONE);

		if(TextUtils.isEmpty(headImgUrl) || isCancellation ) {
			//无头像，或注销账号

			circleHeadView.setBackgroundResource(R.drawable.shape_empty_head_circle);
			// Resource id 0 clears any image loaded earlier, so only the placeholder background
			// shows.
			circleHeadView.setImageResource(0);

			rectHeadView.setBackgroundResource(R.drawable.shape_empty_head_rectangle);
			rectHeadView.setImageResource(0);

			if(isCircleHeadImg) {
				circleHeadView.setVisibility(VISIBLE);
			}else {
				rectHeadView.setVisibility(VISIBLE);
			}

			//设置头像文字名称
			if(isCancellation) {
				nameTextView.setText("已注销");
			}else {
				setNoHeadImgName(username);
			}

			nameTextView.setVisibility(VISIBLE);
			// Raises the label above the placeholder shape in this layout's drawing order.
			nameTextView.bringToFront();
		}else {
			nameTextView.setVisibility(GONE);
			circleHeadView.setBackgroundColor(Color.TRANSPARENT);
			rectHeadView.setBackgroundColor(Color.TRANSPARENT);
			// If the loader throws, the exception is only logged, and the chosen image view stays
			// GONE because its setVisibility call is skipped.
			try {
				if(isCircleHeadImg) {
					ImageLoader2.loadImage(getContext(), headImgUrl, circleHeadView, true, true, 8);
					circleHeadView.setVisibility(VISIBLE);
				}else {
					ImageLoader2.loadImage(getContext(), headImgUrl, rectHeadView, true, true, 8);
					rectHeadView.setVisibility(VISIBLE);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 设置头像文字
	 * @param userName
	 */
	private void setNoHeadImgName(String userName){
		// Label rules: an empty or null name gives an empty label, and a single character is used
		// as it is. Otherwise the first part from StringUtil.splitName whose first character is
		// not Chinese is used, or the last part if every earlier part starts with a Chinese
		// character. Parts ["张","Tom"] give "Tom" and ["张","三"] give "三". Fewer than two parts
		// gives the whole name. An exception leaves name as "", so the label is empty.
		String name = "";
		try {
            if(!TextUtils.isEmpty(userName)){
                   if (userName.length() == 1) {
                      name = userName;
                    } else {
              		List<String> splitList = StringUtil.splitName(userName);
              		if (!CollectionUtil.isEmpty(splitList) && splitList.size() > 1) {
              			for (int i = 0; i < splitList.size(); i++) {
              				String item = splitList.get(i);
              				if (StringUtil.isChinese(item.charAt(0)) && i < splitList.size() - 1) {
              					continue;
              				} else {
              					name = item;
              					break;
              				}
              			}
              		} else {
              			name = userName;
              		}
                    }
            }
		}catch (Exception e){
			e.printStackTrace();
		}
		nameTextView.setText(name);
	}
	
	
}
