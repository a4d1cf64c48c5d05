/*
 * Shows one vehicle list row. Both constructors inflate a fixed item layout and keep references to
 * its views. bind fills those views from a VehicleListItem and adds the inflated layout as this
 * view's only child. The views are public so callers can reach them directly.
 */
package com.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.bean.VehicleListItem;
import com.app.util.StringUtil;
import com.app.util.TagViewHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ucs.R;

public class VehicleView extends LinearLayout {

    public TextView carName;
    public TextView carStyle;
    public TextView carDetail;
    public TextView carPrice;
    public ImageView carImage;
    public LinearLayout tagLayout;

    private Context context;
    private LayoutInflater inflater;
    private View rootView;

    /**
     * This constructor runs initViews, so bind can run after inflating from XML.
     */
    public VehicleView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initViews();
    }

    public VehicleView(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    private void initViews() {
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root's layout_ attributes are not applied; addView later
        // gives it this LinearLayout's default params.
        rootView = inflater.inflate(R.layout.look_car_level_item_layout,null);
        carImage = (ImageView) rootView.findViewById(R.id.car_img);
        carName = (TextView) rootView.findViewById(R.id.car_name_text);
        carStyle = (TextView) rootView.findViewById(R.id.car_style_text);
        carDetail = (TextView) rootView.findViewById(R.id.car_detial);
        carPrice = (TextView) rootView.findViewById(R.id.car_price_text);
        tagLayout = (LinearLayout) rootView.findViewById(R.id.car_tag_layout);
    }

    /**
     * Loads the image, tags and text from item, then adds the inflated row as a child. Only the
     * first call adds rootView.
     */
    public void bind(VehicleListItem item) {
        // A placeholder shows while loading and on failure, all cache variants are kept on disk,
        // and no fade is used, so a reused row swaps images at once.
        Glide.with(context).load(item.getPicUrl()).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.car_default).
                error(R.drawable.car_default).dontAnimate().into(carImage);
        TagViewHelper.showTags(context, tagLayout, item.getTagDetail());
        carName.setText(item.getSeriesName());
        carStyle.setText(item.getModelName());

        //部分信息为空时处理对应内容变成空白
        StringBuilder myString=new StringBuilder();
        if (!StringUtil.isEmpty(item.getDateOfBrand())) {
            myString.append(item.getDateOfBrand() + context.getString(R.string.car_on_card) +" | ");
        }
        if(!StringUtil.isEmpty(item.getMiles()+"")){
            myString.append(item.getMiles()+context.getString(R.string.million_kilometers)+" | ");
        }
        if(!StringUtil.isEmpty(item.getDeptName())){
            myString.append(item.getDeptName());
        }
        carDetail.setText(myString.toString()+"");
        carPrice.setText(item.getSellPrice() + "");
        // A view can have only one parent, so later binds refill the same row without adding it
        // again.
        if (rootView.getParent() == null) {
            addView(rootView);
        }
    }



}
