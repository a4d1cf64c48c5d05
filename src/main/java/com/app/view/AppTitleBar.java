/*
 * Builds a horizontal title bar entirely in code, with three hidden left images, a weighted centre
 * column and a hidden right container. The centre column holds a title, a subtitle, a two-option
 * radio group and a lazily created search box. setRadioMode and showSearchBar switch the centre
 * into those modes by hiding the title and subtitle. The right container is filled by setRightView
 * or setRightText, which replace its content, or by setRightLayout, which appends. Clicking the
 * back image finishes the hosting Activity, so the bar must be created with an Activity as its
 * context.
 */
package com.app.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.widget.EditTextWithDel;
import com.app.util.DimensionUtils;
import com.ucs.R;

public class AppTitleBar extends LinearLayout {
	public LayoutInflater inflater;
	/************中间布局************/
	protected LinearLayout centerLayout = null;
	protected Button titleButton = null;
	// The title, back and right views as screens reach them.
	public Button titleView = null;
	public ImageView backButton = null;
	public LinearLayout rightButton = null;
	protected RadioButton leftRadio = null;
	protected RadioButton rightRadio = null;
	protected Button subButton = null;
	/************中间布局结束************/
	public ImageView backImage = null;
	protected ImageView menuImage = null;
	protected ImageView actionImage = null;
	
	private LinearLayout.LayoutParams centerParams = null;
	private LinearLayout.LayoutParams rightParams = null;
	/** 右侧的layout，用于添加内容 */
	protected LinearLayout rightLayout = null;
	public int titleMode = 1;
	/** 通用LayoutParams*/
	public LinearLayout.LayoutParams matchParams = null;//宽高均为充满父容器
	public LinearLayout.LayoutParams matchWrapParams = null;//宽充满父容器，高适应内容
	public LinearLayout.LayoutParams wrapMatchParams = null;//宽适应内容，高充满父容器
	public LinearLayout.LayoutParams wrapParams = null;//宽高均适应内容
	
	private RadioGroup radioGroup;
	private LinearLayout radioContainer;
	/**
	 * Created on the first showSearchBar call and reused by every later call.
	 */
	protected EditTextWithDel searchBox; 
	
	/**
	 * Set by casting the constructor's context in init; the back image's click listener finishes
	 * it.
	 */
	private Activity activity;
	private Context context;
	public AppTitleBar(Context context) {
		super(context);
		this.context=context;
		this.context = context;
		init(context);
	}
	
	public AppTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		init(context);
	}
	
	public void init(Context context) {
		// The context must be an Activity; any other Context makes this cast throw
		// ClassCastException and the bar is never built.
		activity = (Activity) context;
		setOrientation(HORIZONTAL);
		// setPadding and setMinimumHeight take raw pixels, so these 5 and 50 values are not scaled
		// by screen density.
		setPadding(0, 5, 0, 5);
		setBackgroundResource(R.drawable.topbar);
		setId(R.id.base_title_bar);
		inflater = LayoutInflater.from(context);
		setMinimumHeight(50);
		matchParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		matchWrapParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		wrapMatchParams = new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		wrapParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		wrapParams.gravity = Gravity.CENTER_VERTICAL;
		// Weight 1 lets the centre column take all width left over by the left images and the
		// right container.
		centerParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, 1.0f);
		centerParams.gravity = Gravity.CENTER_VERTICAL;
		rightParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.MATCH_PARENT);
		rightParams.gravity = Gravity.CENTER_VERTICAL;
		centerLayout = new LinearLayout(context);
		centerLayout.setOrientation(VERTICAL);
		centerLayout.setGravity(Gravity.CENTER);
		centerLayout.setPadding(0, 0, 0, 0);
		titleButton = new Button(context);
		titleButton.setTextColor(Color.rgb(255, 255, 255));
		titleButton.setTextSize(18);
		titleButton.setPadding(5, 0, 5, 0);
		titleButton.setGravity(Gravity.CENTER_VERTICAL);
		titleButton.setBackgroundDrawable(null);
		titleButton.setSingleLine();
		// titleView and titleButton refer to the same Button, so setTitle and direct use of
		// titleView change the same text.
		titleView = titleButton;
		centerLayout.addView(titleButton, new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f));
		subButton = new Button(context);
		subButton.setTextColor(Color.rgb(255, 255, 255));
		subButton.setTextSize(15);
		subButton.setPadding(6, 0, 5, 0);
		subButton.setGravity(Gravity.CENTER_VERTICAL);
		subButton.setBackgroundDrawable(null);
		subButton.setSingleLine();
		// The subtitle is added with zero height and no weight, so it takes no vertical space in
		// the column as added.
		centerLayout.addView(subButton, new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, 0));
		// Must run after centerLayout exists, because the radio container is added into it.
		initRadioButtons();
		
		backImage = new ImageView(context);
		backImage.setVisibility(View.GONE);
		actionImage = new ImageView(context);
		actionImage.setVisibility(View.GONE);
		menuImage = new ImageView(context);
		menuImage.setVisibility(View.GONE);
		// The three images share this one params object, so the 15dp left margin applies to each
		// of them.
		wrapParams.setMargins(DimensionUtils.dip2px(context, 15), 0, 0, 0);
		addView(backImage, wrapParams);
		addView(actionImage, wrapParams);
		addView(menuImage, wrapParams);
		addView(centerLayout, centerParams);
		rightLayout = new LinearLayout(context);
		rightLayout.setId(R.id.right_layout);
		rightLayout.setOrientation(HORIZONTAL);
		rightLayout.setGravity(Gravity.RIGHT);
		rightLayout.setPadding(0, 0, 0, 0);
		rightLayout.setHorizontalGravity(Gravity.RIGHT);
		rightLayout.setGravity(Gravity.CENTER_VERTICAL);
		// Stays hidden until setRightView or setRightText makes it visible, or setRightLayout
		// applies the visibility it is given.
		rightLayout.setVisibility(View.GONE);
		rightParams.rightMargin = DimensionUtils.dip2px(context, 15);
		addView(rightLayout, rightParams);
		backButton = backImage;
		rightButton = rightLayout;
		// Has no effect until the image is shown, for example by setBackImageResource.
		backImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				activity.finish();
			}
		});
	}
	
	
	/**
	 * Builds the two radios inside a RadioGroup, which keeps at most one of them checked. The
	 * transparent button drawable hides the round indicator, so the left and right selector
	 * backgrounds alone show which one is checked. The container starts GONE and is shown only by
	 * setRadioMode(true).
	 */
	public void initRadioButtons() {
		radioContainer = new LinearLayout(context);
		radioGroup = new RadioGroup(context);
		radioGroup.setGravity(Gravity.CENTER);
		radioGroup.setOrientation(LinearLayout.HORIZONTAL);
		leftRadio = new RadioButton(context);
		rightRadio = new RadioButton(context);
		leftRadio.setButtonDrawable(android.R.color.transparent);
		rightRadio.setButtonDrawable(android.R.color.transparent);
		leftRadio.setBackgroundResource(R.drawable.titlebar_left_selector);
		rightRadio.setBackgroundResource(R.drawable.titlebar_right_selector);
		leftRadio.setId(R.id.leftRadioButton);
		leftRadio.setGravity(Gravity.CENTER);
		rightRadio.setGravity(Gravity.CENTER);
		leftRadio.setId(R.id.leftRadioButton);
		rightRadio.setId(R.id.rightRadioButton);
		leftRadio.setTextSize(18);
		leftRadio.setPadding(5, 5, 5, 5);
		rightRadio.setTextSize(18);
		rightRadio.setPadding(5, 5, 5, 5);
		leftRadio.setTextColor(getResources().getColor(
				R.color.text_color_w_b_selector));
		rightRadio.setTextColor(getResources().getColor(
				R.color.text_color_w_b_selector));
		radioGroup.addView(leftRadio);
		radioGroup.addView(rightRadio);
		radioContainer.addView(radioGroup);
		centerLayout.addView(radioContainer, new LinearLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1.0f));
		radioContainer.setVisibility(View.GONE);
	}
	public RadioGroup getRadioGroup(){
		return radioGroup;
	}
	/**
	 * Passing true hides the title and subtitle, shows the radios and sets their texts. Passing
	 * false hides only the radios; the title and subtitle stay hidden until a caller shows them
	 * again.
	 */
	public void setRadioMode(boolean isRadioMode,String leftText,String rightText){
		if(radioContainer==null) return;
		if(isRadioMode){
			centerLayout.setVisibility(View.VISIBLE);
			radioContainer.setVisibility(View.VISIBLE);
			titleButton.setVisibility(View.GONE);
			subButton.setVisibility(View.GONE);
			setRadioTexts(leftText,rightText);
		}else{
			radioContainer.setVisibility(View.GONE);
		}
	}
	
	public void setRadioTexts(String leftText,String rightText){
		// Both texts are required: if either is null or empty, neither radio is changed and the
		// previous texts remain.
		if(TextUtils.isEmpty(leftText) || TextUtils.isEmpty(rightText)) return;
		leftRadio.setText(leftText);
		rightRadio.setText(rightText);
	}
	
	/**
	 * Returns the same box on every call, so callers can attach listeners to it. Showing it hides
	 * the title, subtitle and radios. The parent check adds it to the centre column only once,
	 * however many times it is shown. Hiding only sets it GONE, leaving it in the column.
	 */
	public EditTextWithDel showSearchBar(boolean isShow){
		if (searchBox == null) {
			searchBox = new EditTextWithDel(context);
			searchBox.setId(R.id.search_layout);
			searchBox.setBackgroundResource(R.drawable.customer_list_topetbg);
			searchBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
			searchBox.setHint(R.string.customer_list_title_hint);
			searchBox.setPadding(DimensionUtils.dip2px(context, 10), 0, DimensionUtils.dip2px(context, 10), 0);
			searchBox.setSingleLine();
			searchBox.setHintTextColor(context.getResources().getColor(R.color.description_def_text_color));
		}
		if(isShow){
			titleButton.setVisibility(View.GONE);
			subButton.setVisibility(View.GONE);
			radioContainer.setVisibility(View.GONE);
			// Height is fixed at 33dp, converted to pixels for the current screen.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, DimensionUtils.dip2px(context, 33));
			params.gravity = Gravity.CENTER;
			if (searchBox.getParent() == null) {
				centerLayout.addView(searchBox, params);
			}
			centerLayout.setVisibility(View.VISIBLE);
			searchBox.setVisibility(View.VISIBLE);
		}else{
			searchBox.setVisibility(View.GONE);
		}
		return searchBox;
	}
	
	public ImageView getBackImage() {
		return backImage;
	}

	public ImageView getMenuImage() {
		return menuImage;
	}

	// Callers ask for the back image and the right container under these names too.
	public ImageView getLeftView() {
		return backImage;
	}

	public ImageView getBackView() {
		return backImage;
	}

	public LinearLayout getRightView() {
		return rightLayout;
	}


	public void setTitle(String title) {
		titleButton.setText(title);
	}
	/**
	 * Uses the resource as the background, not the image source, and makes the back image visible.
	 */
	public void setBackImageResource(int resourceId){
		backImage.setVisibility(View.VISIBLE);
		backImage.setBackgroundResource(resourceId);
	}

	/**
	 * Replaces anything already in the right container with the given view, which fills it through
	 * matchParams.
	 */
	public void setRightView(View view){
		rightLayout.setVisibility(View.VISIBLE);
		rightLayout.removeAllViews();
		rightLayout.addView(view,matchParams);
	}
	/**
	 * 添加Layout到右侧Layout中
	 * 
	 * @param layoutId
	 * @param visibility
	 */
	public void setRightLayout(int layoutId,int visibility) {
		// Unlike setRightView, this appends the inflated layout without clearing earlier children,
		// and applies the caller's visibility rather than forcing VISIBLE.
		rightLayout.setVisibility(visibility);
		rightLayout.addView(inflater.inflate(layoutId, null), matchParams);
	}
	
	/**
	 * Replaces the right container's content with a white 15dp text label and makes the container
	 * visible.
	 */
	public void setRightText(String text) {
		
		TextView tv = new TextView(activity);
		tv.setText(text);
		tv.setTextColor(context.getResources().getColor(R.color.white));
		tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
		tv.setGravity(Gravity.CENTER);
		rightLayout.setVisibility(View.VISIBLE);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		rightLayout.removeAllViews();
		rightLayout.addView(tv,params);
	}

	/**
	 * 清除右侧Layout
	 */
	public void clearRightView() {
		// Leaves the container's visibility unchanged, so an empty container can stay visible.
		rightLayout.removeAllViews();
	}

	/**
	 * 获取右侧Layout
	 * 
	 * @return
	 */
	public LinearLayout getRightLayout() {
		return rightLayout;
	}


}
