/*
 * Edits a list of gifts as rows inflated into a LinearLayout, each with a numbered label, a name,
 * a quantity section, a price and a delete button. Starting rows come from the "giftInfos"
 * Serializable extra, or a single blank row is added. collectGifts checks the rows in order and
 * builds GiftInfo objects, returning null at the first incomplete row; the add button uses that
 * check before appending a row, and the OK button returns the list under result code 978. Labels
 * are renumbered after each delete so each number matches the row's position.
 */
package com.app.activity.order;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.app.impl.BaseFragmentActivity;
import com.app.util.ToastUtil2;
import com.app.view.ContainsEmojiEditText;
import com.ucs.R;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 赠品填写页
 */
public class GiftActivity extends BaseFragmentActivity implements View.OnClickListener
{
	private TextView okBtn;
	private TextView resetBtn;
	private LinearLayout giftContainer;
	private TextView addGiftBtn;
	private ScrollView scrollView;

	/**
	 * Only read in init to rebuild the rows; collectGifts builds a new list from the rows.
	 */
	private ArrayList<GiftInfo> gifts;

	@Override
	public int getContentViewID()
	{
		return R.layout.activity_gift;
	}

	@Override
	public void onCreateContent(Bundle savedInstanceState)
	{
		setTitleText(getString(R.string.gift_zp));
		init();
	}

	private void init()
	{
		findViews();
		setListeners();
		// Clears the container first so labels, which count existing children, start from 1.
		giftContainer.removeAllViewsInLayout();
		gifts = (ArrayList<GiftInfo>) getIntent().getSerializableExtra("giftInfos");
		if (gifts != null && gifts.size() > 0)
		{
			// Only name and price reach the row, so the incoming giftQuantity is not shown and
			// comes back empty from collectGifts.
			for (GiftInfo gf : gifts)
			{
				/*
				 * 赠品不显示数量
				 */
				this.addGiftItem(false, gf.giftName, null, gf.giftPrice);
			}
		}
		else
		{
			this.addGiftItem(false, null, null, null);
		}
	}

	private void findViews()
	{
		okBtn = (TextView) this.findViewById(R.id.ok_btn);
		resetBtn = (TextView) this.findViewById(R.id.reset_btn);
		giftContainer = (LinearLayout) this.findViewById(R.id.ll_gift);
		addGiftBtn = (TextView) this.findViewById(R.id.add_gift);
		scrollView = (ScrollView) this.findViewById(R.id.sv_gift);
	}

	private void setListeners()
	{
		okBtn.setOnClickListener(this);
		resetBtn.setOnClickListener(this);
		addGiftBtn.setOnClickListener(this);
	}

	private void addGiftItem(boolean showQuantity, String name, String quantity,
			String price)
	{
		final View itemView = this.getLayoutInflater().inflate(R.layout.gift_item, null);
		LinearLayout ll_quantity = (LinearLayout) itemView
				.findViewById(R.id.ll_gift_quantity);
		TextView giftNum = (TextView) itemView.findViewById(R.id.gift_num);
		ContainsEmojiEditText giftName = (ContainsEmojiEditText) itemView
				.findViewById(R.id.gift_name_et);
		EditText giftQuantity = (EditText) itemView.findViewById(R.id.gift_quantity_et);
		ContainsEmojiEditText giftPrice = (ContainsEmojiEditText) itemView
				.findViewById(R.id.gift_price_et);
		if (!TextUtils.isEmpty(name))
		{
			giftName.setText(name);
		}
		if (!TextUtils.isEmpty(quantity))
		{
			giftQuantity.setText(quantity);
		}
		if (!TextUtils.isEmpty(price))
		{
			giftPrice.setText(price);
		}
		final TextView delete = (TextView) itemView.findViewById(R.id.delete);
		((GradientDrawable) delete.getBackground()).setColor(Color.parseColor("#ed0000"));
		// The number is taken before addView, so with two rows already present the new row is
		// labelled with 3.
		giftNum.setText(getString(R.string.gift_zp) + (giftContainer.getChildCount() + 1));
		delete.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				giftContainer.removeView(itemView);
				// Renumbers the remaining rows by position; deleting the first of three rows
				// relabels the others 1 and 2.
				for (int i = 0; i < giftContainer.getChildCount(); i++)
				{
					TextView num = (TextView) giftContainer.getChildAt(i)
							.findViewById(R.id.gift_num);
					num.setText(getString(R.string.gift_zp) + (i + 1));
				}
			}
		});
		// Every caller in this class passes false, so the quantity section stays hidden and is
		// skipped by the quantity check.
		if (showQuantity)
		{
			ll_quantity.setVisibility(View.VISIBLE);
		}
		else
		{
			ll_quantity.setVisibility(View.GONE);
		}
		giftContainer.addView(itemView);
	}

	public ArrayList<GiftInfo> collectGifts()
	{
		ArrayList<GiftInfo> infos = new ArrayList<GiftActivity.GiftInfo>();
		for (int i = 0; i < giftContainer.getChildCount(); i++)
		{
			View v = giftContainer.getChildAt(i);
			LinearLayout ll_quantity = (LinearLayout) v
					.findViewById(R.id.ll_gift_quantity);
			TextView giftNum = (TextView) v.findViewById(R.id.gift_num);
			ContainsEmojiEditText giftName = (ContainsEmojiEditText) v
					.findViewById(R.id.gift_name_et);
			EditText giftQuantity = (EditText) v.findViewById(R.id.gift_quantity_et);
			ContainsEmojiEditText giftPrice = (ContainsEmojiEditText) v
					.findViewById(R.id.gift_price_et);
			GiftInfo info = null;
			String gName = giftNum.getText().toString().trim();
			String name = giftName.getText().toString().trim();
			if (!TextUtils.isEmpty(gName))
			{
				if (TextUtils.isEmpty(name))
				{
					ToastUtil2.show(this, getString(R.string.gift_input) + gName
							+ getString(R.string.gift_namestring));
					return null;
				}
				else
				{
					String quantity = giftQuantity.getText().toString().trim();
					// Quantity is required only when its section is visible.
					if (ll_quantity.getVisibility() == View.VISIBLE
							&& TextUtils.isEmpty(quantity))
					{
						ToastUtil2.show(this, getString(R.string.gift_input) + gName
								+ getString(R.string.gift_numstring));
						return null;
					}
					String price = giftPrice.getText().toString().trim();
					if (TextUtils.isEmpty(price))
					{
						ToastUtil2.show(this, getString(R.string.gift_input) + gName
								+ getString(R.string.gift_pricestring));
						return null;
					}
					// With the quantity section hidden, quantity is an empty string.
					info = new GiftInfo(name, quantity, price);
				}
			}
			if (info != null)
			{
				infos.add(info);
			}
		}
		return infos;
	}

	/**
	 * Serializable so the list can travel through Intent extras in both directions.
	 */
	public static class GiftInfo implements Serializable
	{
		public String giftName;
		public String giftQuantity;
		public String giftPrice;

		public GiftInfo(String giftName, String giftQuantity, String giftPrice)
		{
			this.giftName = giftName;
			this.giftQuantity = giftQuantity;
			this.giftPrice = giftPrice;
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.add_gift:
			// All current rows are checked first and the list is discarded; a new row is added
			// only if none is incomplete.
			if (collectGifts() != null)
			{
				this.addGiftItem(false, null, null, null);
				Handler handler = new Handler();
				// Posted so the scroll runs after the new row has been laid out and the bottom
				// includes it.
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						scrollView.fullScroll(ScrollView.FOCUS_DOWN);
					}
				});
			}
			break;
		case R.id.reset_btn:
			// Reset always leaves exactly one blank row.
			giftContainer.removeAllViewsInLayout();
			this.addGiftItem(false, null, null, null);
			break;
		case R.id.ok_btn:
			if (giftContainer.getChildCount() > 0)
			{
				ArrayList<GiftInfo> infos = collectGifts();
				// Incomplete rows keep the screen open, since collectGifts already toasted the
				// problem.
				if (infos != null && infos.size() > 0)
				{
					Intent intent = new Intent();
					intent.putExtra("giftInfos", infos);
					setResult(978, intent);
					finish();
				}
			}
			else
			{
				// With no rows, the result has no giftInfos extra, which lets the caller clear its
				// gifts.
				setResult(978, new Intent());
				finish();
			}
			break;
		}
	}
}
