/*
 * Binds vehicle items to rows of an Android list in one of two layouts chosen by listType: type 1
 * is a browse row with an optional overlay picked by shadowType, and any other value is a
 * selectable row with a checkbox and frame number. getView builds or reuses a ViewHolder, then
 * fills the texts, price, tags and a Glide-loaded picture from the item at the position. In the
 * selectable layout, clicking a priced row stores it in selectedItem and refreshes the list, so at
 * most one row shows as checked. Items found in checkedItems get a disabled checkbox. replaceItems
 * and addItems change the shared items list and refresh the view.
 */
package com.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.bean.VehicleListItem;
import com.app.util.StringUtil;
import com.app.util.TagViewHelper;
import com.app.util.ToastUtil2;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ucs.R;

import java.util.ArrayList;
import java.util.List;

public class VehicleListAdapter2 extends BaseAdapter {
    /**
     * The first constructor keeps the caller's list reference, and replaceItems clears and refills
     * this same object, so the caller sees those changes.
     */
    private List<VehicleListItem> items;
    /**
     * Rows whose item is in this list are shown as already taken: the checkbox is disabled and the
     * add image is visible. The second constructor copies the given list, so later changes to the
     * caller's list have no effect here.
     */
    private List<VehicleListItem> checkedItems;
    private Context context;
    /**
     * Each click on a priced row appends its item here, so repeated clicks add duplicates.
     */
    private List<VehicleListItem> pickedItems = new ArrayList<VehicleListItem>();
    private int listType;

    /**
     * Any value other than 1 or 2 leaves the overlay as the layout inflates it.
     */
    private int shadowType;//1 not_sale_small, 2 reading_small
    /**
     * The single chosen item, set by a click and compared with equals in getView to decide which
     * checkbox is checked.
     */
    private VehicleListItem selectedItem;
    /**
     * Overwritten on every getView call, so it holds the item of the row bound last.
     */
    private VehicleListItem currentItem;

    @Override
    public Object getItem(int position) {
        return getVehicle(position);
    }

    /**
     * No items are pre-checked, so in the selectable layout every row starts enabled.
     */
    public VehicleListAdapter2(Context context, List<VehicleListItem> items, int listType, int shadowType) {
        this.context = context;
        this.items = items;
        this.listType = listType;
        checkedItems = new ArrayList<VehicleListItem>();
        this.shadowType = shadowType;
    }


    /**
     * shadowType stays 0 here, so no overlay is applied. A null checkedItems gives an empty list.
     */
    public VehicleListAdapter2(Context context,List<VehicleListItem> items,List<VehicleListItem> checkedItems,int listType) {
        this.context = context;
        this.items = items;
        this.listType = listType;
        this.checkedItems = new ArrayList<VehicleListItem>();
        if (null != checkedItems){
            this.checkedItems.addAll(checkedItems);
        }
    }

    @Override
    public int getCount() {
        // The result always equals items.size(), because a size is never negative.
        return items.size() > 0 ? items.size() : 0;
    }

    public VehicleListItem getVehicle(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so it changes when replaceItems or addItems reorders the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder = null;
        // Inflation and the view lookups happen only when no recycled row is offered. The holder
        // is stored as the view's tag so later binds skip findViewById.
        if (convertView == null) {
            holder = new ViewHolder();

            if (listType == 1) {
                view = LayoutInflater.from(context).inflate(R.layout.list_item_car, null);
                holder.downText = (TextView) view.findViewById(R.id.imagDownText);
                holder.carImageShade = (ImageView) view.findViewById(R.id.carImageShade);
                // The overlay is set once at inflation because shadowType is fixed for the
                // adapter's lifetime.
                if(shadowType == 1){
                    holder.carImageShade.setBackgroundResource(R.drawable.not_sale_small);
                    holder.carImageShade.setVisibility(View.VISIBLE);
                }else if (shadowType == 2){
                    holder.carImageShade.setBackgroundResource(R.drawable.reading_small);
                    holder.carImageShade.setVisibility(View.VISIBLE);
                }
            } else {
                view = LayoutInflater.from(context).inflate(R.layout.activity_order_first_step_item, null);
                holder.checkBox = (CheckBox) view.findViewById(R.id.radioButton);
                holder.frameNoText = (TextView) view.findViewById(R.id.cat_brand_infoId);
            }
            holder.noPriceText = (TextView) view.findViewById(R.id.zwdj);
            holder.noPriceText.setVisibility(View.GONE);
            holder.sellPriceLayout = (LinearLayout)view.findViewById(R.id.ll_sellprice);
            holder.tagText = (TextView) view.findViewById(R.id.car_tag);
            holder.tagText.setText(R.string.new_car);
            holder.tagText.setVisibility(View.GONE);
            holder.brandText = (TextView) view.findViewById(R.id.car_brand);
            holder.modelNameText = (TextView) view.findViewById(R.id.car_modelName);
            holder.dateText = (TextView) view.findViewById(R.id.cardateoflist);
            holder.sellPriceText = (TextView) view.findViewById(R.id.sellprice);
            holder.carImage = (ImageView) view.findViewById(R.id.carImage);
            holder.addImage = (ImageView) view.findViewById(R.id.car_list_item_add_img);
            holder.tagLayout = (LinearLayout) view.findViewById(R.id.car_tag_layout);
            holder.radioButtonLayout = (LinearLayout) view.findViewById(R.id.redioButton_layout);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Enabled state is recomputed on every bind because a recycled row may carry the state of
        // another item.
        if (listType != 1){
            if (null != checkedItems){
                if (checkedItems.contains(items.get(position))){
                    holder.checkBox.setClickable(false);
                    holder.checkBox.setEnabled(false);
                    holder.checkBox.setBackgroundResource(R.drawable.activity_order_first_step_item_checkbox_cannot_checked);
                    holder.addImage.setVisibility(View.VISIBLE);
                }else {
                    holder.checkBox.setClickable(true);
                    holder.checkBox.setEnabled(true);
                    holder.checkBox.setBackgroundResource(R.drawable.activity_order_first_step_item_checkbox_selector);
                    holder.addImage.setVisibility(View.GONE);
                }
            }

        }

        currentItem = getVehicle(position);


        // Builds the subtitle. For productLine 1 with date "2019", miles 3 and department "X", it
        // gives "2019" plus car_on_card, " | ", 3 plus million_kilometers, " | ", then "X". For
        // productLine 2 or 3 the tag is shown and the subtitle holds only the department. When the
        // item or productLine is null, neither branch runs and the tag's visibility is left
        // untouched.
        StringBuilder sb = new StringBuilder();

        if(currentItem!=null && currentItem.productLine!=null){
            if (currentItem.productLine == 2
                    || currentItem.productLine == 3) {
                holder.tagText.setVisibility(View.VISIBLE);
            }else{
                if (!StringUtil.isEmpty(getVehicle(position).getDateOfBrand())){
                    sb.append(getVehicle(position).getDateOfBrand()+ context.getString(R.string.car_on_card));
                    sb.append(" | ");
                }
                if (!StringUtil.isEmpty(getVehicle(position).getMiles()+"")){
                    sb.append(getVehicle(position).getMiles() + context.getString(R.string.million_kilometers));
                    sb.append(" | ");
                }
                holder.tagText.setVisibility(View.GONE);
            }
        }


        if (!StringUtil.isEmpty(getVehicle(position).getDeptName())) {
            sb.append(getVehicle(position).getDeptName());
        }
        holder.dateText.setText(sb.toString() + "");
        holder.brandText.setText(getVehicle(position).getBrandName() + "");

        holder.modelNameText.setText(getVehicle(position).getModelName() + "");


        // A price above zero shows the price layout. Zero or a negative price shows the no-price
        // text instead.
        if (getVehicle(position).getSellPrice()>0) {
            holder.noPriceText.setVisibility(View.GONE);
            holder.sellPriceLayout.setVisibility(View.VISIBLE);
            holder.sellPriceText.setText(getVehicle(position).getSellPrice() + "");
        } else {
            holder.noPriceText.setVisibility(View.VISIBLE);
            holder.sellPriceLayout.setVisibility(View.GONE);
        }
        holder.sellPriceText.setText(getVehicle(position).getSellPrice() + "");
        // Fills tagLayout from the item's tag detail through TagViewHelper.
        TagViewHelper.showTags(context, holder.tagLayout, getVehicle(position).getTagDetail());

        String carImage = getVehicle(position).getPicUrl();
        // The same default car drawable is shown while loading and on failure. Images are kept in
        // the disk cache, and dontAnimate shows the result without a transition.
        Glide.with(context)
                .load(carImage)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.car_default)
                .error(R.drawable.car_default).dontAnimate()
                .into(holder.carImage);

        if (listType != 1) {

            holder.frameNoText.setText(getVehicle(position).getFrameNo() + "");
            // Only the row equal to selectedItem is checked. Because each click calls
            // notifyDataSetChanged, the previously chosen row is unchecked on rebind, which gives
            // single choice.
            if (getVehicle(position).equals(selectedItem)) {
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }


            final ViewHolder finalHolder = holder;
            // A new listener is set on each bind so that it captures this bind's position. On a
            // priced item it records the selection, refreshes, and appends to pickedItems.
            // Otherwise it unchecks the box the click just checked and shows a toast.
            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (getVehicle(position).getSellPrice()>0) {
                        try {
                            selectedItem = getVehicle(position);
                            notifyDataSetChanged();
                            pickedItems.add(getVehicle(position));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }else{
                        try{
                            finalHolder.checkBox.setChecked(false);
                            ToastUtil2.show(context, context.getString(R.string.noprice_cannotchoice));
                        }catch(Exception e){
                            e.printStackTrace();
                        }
                    }

                }
            });
            // The whole row area acts as the selector only when the checkbox is enabled, meaning
            // the item is not in checkedItems.
            if (holder.checkBox.isEnabled() && holder.checkBox.isClickable()){
                holder.radioButtonLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (getVehicle(position).getSellPrice()>0) {
                            try {
                                selectedItem = getVehicle(position);
                                notifyDataSetChanged();
                                pickedItems.add(getVehicle(position));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }else{
                            try{
                                finalHolder.checkBox.setChecked(false);
                                ToastUtil2.show(context, context.getString(R.string.noprice_cannotchoice));
                            }catch(Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                });
            } else {
                // a recycled row must not keep the listener of its previous position
                holder.radioButtonLayout.setOnClickListener(null);
            }


        }
        return view;
    }


    /**
     * Copies the given list into the existing one unless both are the same object, where clearing
     * first would also empty the source. Unlike addItems, list must not be null, because
     * ArrayList.addAll throws on null.
     */
    public void replaceItems(List<VehicleListItem> list) {
        if (items == null) {
            items = new ArrayList<VehicleListItem>();
        }
        if (list != items) {
            items.clear();
            items.addAll(list);
        }
        notifyDataSetChanged();
    }


    /**
     * Returns null until a priced row is clicked. Replacing or adding items does not clear it.
     */
    public VehicleListItem getSelectedItem() {
        return selectedItem;
    }


    /**
     * Appends to the current list. A null list is ignored, but the list is still refreshed.
     */
    public void addItems(List<VehicleListItem> list) {
        if (items == null) {
            items = new ArrayList<VehicleListItem>();
        }
        if (null != list) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }


    /**
     * Caches the row's views. Layout-specific fields stay null in the other layout: checkBox and
     * frameNoText are null for listType 1, and downText and carImageShade are null otherwise.
     */
    private static class ViewHolder {
        TextView tagText;
        TextView brandText;
        TextView modelNameText;
        TextView dateText;
        TextView sellPriceText;
        TextView noPriceText;
        ImageView carImage;
        ImageView addImage;
        CheckBox checkBox;
        public TextView frameNoText;
        TextView downText;
        LinearLayout sellPriceLayout;
        LinearLayout tagLayout;
        LinearLayout radioButtonLayout;
        ImageView carImageShade;

    }

    /**
     * Returns the adapter's own list, so changes to it need notifyDataSetChanged to show.
     */
    public List<VehicleListItem> getItems() {

        return items;
    }


}
