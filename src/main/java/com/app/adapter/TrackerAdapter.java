/*
 * Feeds a customer's follow-up records into a list as timeline rows. The adapter keeps its own
 * copy of the Tracke list and turns each record's tackerType string into a view type from 0 to 11.
 * It hands the position, the record, that type and the list size to ItemViewFactory. The factory
 * picks one of two row layouts and binds it through CreateViewHolder or LookViewHolder; both
 * colour the row at position 0 as highlighted and build a level and next-visit line from levelName
 * and planTrackerTime. LookViewHolder also fills a nested vehicle list through VehicleListAdapter,
 * and joinWithSeparator turns model-name lists into multi-line text.
 */
package com.app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.bean.MemberTrackeBean.Tracke;
import com.app.view.NoScrollListView;
import com.ucs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 客户详细界面 跟进记录的适配器
 */
public class TrackerAdapter extends BaseAdapter {

    /**
     * The adapter's own copy of the records. Row lookup, view type and the count passed to rows
     * all read from it. It is public, so outside code can replace it, which is why setTrackers
     * checks it for null again.
     */
    public List<Tracke> trackers;
    /**
     * Context used by every row to inflate layouts and read colours and strings. The adapter holds
     * it for its whole lifetime.
     */
    private Context context;

    /**
     * Delegates to getTracker, so a position at or past the end yields null instead of throwing.
     */
    @Override
    public Object getItem(int position) {
        return getTracker(position);
    }

    /**
     * Copies the given records into a new ArrayList. Later changes to the caller's list are not
     * seen until setTrackers is called, and a null argument leaves an empty list with zero rows.
     */
    public TrackerAdapter(Context c, List<Tracke> trackers) {
        this.context = c;
        this.trackers = new ArrayList<Tracke>();
        if (trackers != null) {
            this.trackers.addAll(trackers);
        }

    }

    /**
     * 设置列表数据
     *
     * @param trackers
     */

    public void setTrackers(List<Tracke> trackers) {
        // A null argument is ignored: the old rows stay and no refresh is sent.
        if (trackers != null) {
            if (this.trackers == null) {
                this.trackers = new ArrayList<Tracke>();
            }
            // Replaces the contents in place rather than keeping a reference to the caller's list,
            // so the copy semantics of the constructor hold here too.
            this.trackers.clear();
            this.trackers.addAll(trackers);
            // Must follow the update so the list asks again for count, view types and views;
            // without it the list keeps drawing stale rows.
            notifyDataSetChanged();
        }
    }

    /**
     * Maps tackerType "1" to "11" to the same number and anything else to 0, which is TYPE_OTHER.
     * For example, "5" gives 5 (order), while "12" or "" gives 0. Each result must stay below
     * getViewTypeCount. tackerType must be non-null, since equals is called on it.
     */
    @Override
    public int getItemViewType(int position) {
        return trackers.get(position).tackerType.equals("1") ? 1 : trackers.get(position).tackerType.equals("2") ? 2 :
                trackers.get(position).tackerType.equals("3") ? 3 : trackers.get(position).tackerType.equals("4") ? 4 : trackers.get(position).tackerType.equals("5")
                        ? 5 : trackers.get(position).tackerType.equals("6") ? 6 : trackers.get(position).tackerType.equals("7") ? 7 : trackers.get(position).tackerType.equals("8")
                        ? 8 : trackers.get(position).tackerType.equals("9") ? 9 : trackers.get(position).tackerType.equals("10") ? 10 : trackers.get(position).tackerType.equals("11") ? 11 : 0;

    }

    /**
     * Always equal to trackers.size(); an empty list gives 0.
     */
    @Override
    public int getCount() {
        return trackers.size() > 0 ? trackers.size() : 0;
    }

    /**
     * Returns null for a position at or past the end; a negative position still throws from
     * List.get.
     */
    public Tracke getTracker(int pos) {
        return pos < trackers.size() ? trackers.get(pos) : null;
    }

    /**
     * Must cover every value getItemViewType can return, 0 through 11, which makes twelve types.
     */
    @Override
    public int getViewTypeCount() {
        return 12;
    }

    /**
     * Ids are positions, not record ids, so they shift whenever setTrackers changes the order of
     * the data.
     */
    @Override
    public long getItemId(int pos) {
        return pos;
    }

    /**
     * Builds a new row on every call through ItemViewFactory. convertView is not passed on, so no
     * row is recycled.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The full list size goes along as count; the holders compare it with position to decide
        // whether the line view is shown.
        return ItemViewFactory.createView(context, position, getTracker(position),
                getItemViewType(position), trackers.size());
    }

    /**
     * 创建view
     */
    static class ItemViewFactory {

        /**
         * Hold the last holder of each kind that the factory created. They are overwritten on
         * every call and, being static, shared by all adapters. Each row keeps its own holder as
         * its tag, so these fields are not the way back to a row's views.
         */
        private static CreateViewHolder createHolder;
        private static LookViewHolder lookHolder;

        /**
         * Chooses a layout and holder by view type. Types 2 and 4 can use the look layout with a
         * nested vehicle list, and the other types use the create layout. Each branch inflates a
         * layout, binds it, then sets the holder as the view's tag, in that order.
         */
        public static View createView(Context context, int position, Tracke tracker,
                                      int type, int count) {
            // Fetches the inflater from the context on each call, so any context that provides the
            // layout inflater service will do.
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view;
            switch (type) {
                case CreateViewHolder.TYPE_CREATE:
                    createHolder = new CreateViewHolder();
                    view = layoutInflater.inflate(R.layout.deal_record_item_creat,
                            null);

                    createHolder.bind(view, position, tracker, context, type, count);
                    view.setTag(createHolder);
                    break;
                // Type 0 (an unknown or unlisted tackerType) gets the same create layout as type
                // 1; bindContent labels it with R.string.customer_other.
                case CreateViewHolder.TYPE_OTHER:
                    createHolder = new CreateViewHolder();
                    view = layoutInflater.inflate(R.layout.deal_record_item_creat,
                            null);

                    createHolder.bind(view, position, tracker, context, type, count);
                    view.setTag(createHolder);
                    break;
                // Type 2 splits three ways. With vehicle ids, it shows them in the look layout.
                // Without ids but with model names, it uses the create layout, where
                // CreateViewHolder's TYPE_FOLLOWUP branch prints the names as text. With neither,
                // it still uses the look layout, whose binding then hides the empty car list.
                case LookViewHolder.TYPE_LOOK_CARES:
                    if (tracker.subscribeVehicleIdName != null && tracker.subscribeVehicleIdName.size() >= 1) {
                        lookHolder = new LookViewHolder();
                        view = layoutInflater.inflate(R.layout.deal_record_item_look,
                                null);

                        lookHolder.bind(view, position, tracker, context, type, count);
                        view.setTag(lookHolder);
                    } else if (tracker.subscribeVehicleModelName!=null&&tracker.subscribeVehicleModelName.size()>=1) {
                        createHolder = new CreateViewHolder();
                        view = layoutInflater.inflate(R.layout.deal_record_item_creat,
                                null);
                        createHolder.bind(view, position, tracker, context, type, count);
                        view.setTag(createHolder);
                    }else{
                        lookHolder = new LookViewHolder();
                        view = layoutInflater.inflate(R.layout.deal_record_item_look,
                                null);

                        lookHolder.bind(view, position, tracker, context, type, count);
                        view.setTag(lookHolder);
                    }
                    break;
                // Types 3 and 5 to 11 take the create layout. The LookViewHolder constants used as
                // case labels carry the same values as CreateViewHolder's, so either class could
                // name them.
                case LookViewHolder.TYPE_REVISIT:
                    createHolder = new CreateViewHolder();
                    view = layoutInflater.inflate(R.layout.deal_record_item_creat,
                            null);

                    createHolder.bind(view, position, tracker, context, type, count);
                    view.setTag(createHolder);
                    break;
                // Type 4 always uses the look layout; LookViewHolder fills it from vehicleList or
                // hides the list when that is null or empty.
                case LookViewHolder.TYPE_LOOK:
                    lookHolder = new LookViewHolder();
                    view = layoutInflater.inflate(R.layout.deal_record_item_look,
                            null);

                    lookHolder.bind(view, position, tracker, context, type, count);
                    view.setTag(lookHolder);
                    break;
                case LookViewHolder.TYPE_ORDER:
                    createHolder = new CreateViewHolder();
                    view = layoutInflater.inflate(R.layout.deal_record_item_creat,
                            null);

                    createHolder.bind(view, position, tracker, context, type, count);
                    view.setTag(createHolder);
                    break;
                case LookViewHolder.TYPE_CUSTOMER_FOLLOWUP:
                    createHolder = new CreateViewHolder();
                    view = layoutInflater.inflate(R.layout.deal_record_item_creat,
                            null);

                    createHolder.bind(view, position, tracker, context, type, count);
                    view.setTag(createHolder);
                    break;
                case LookViewHolder.TYPE_CUSTOMER_ACTIVATE:
                    createHolder = new CreateViewHolder();
                    view = layoutInflater.inflate(R.layout.deal_record_item_creat,
                            null);

                    createHolder.bind(view, position, tracker, context, type, count);
                    view.setTag(createHolder);
                    break;
                case LookViewHolder.TYPE_CUSTOMER_CAR_RETURN:
                    createHolder = new CreateViewHolder();
                    view = layoutInflater.inflate(R.layout.deal_record_item_creat,
                            null);

                    createHolder.bind(view, position, tracker, context, type, count);
                    view.setTag(createHolder);
                    break;
                case LookViewHolder.TYPE_CUSTOMER_CAR_WAREHOUSE:
                    createHolder = new CreateViewHolder();
                    view = layoutInflater.inflate(R.layout.deal_record_item_creat,
                            null);

                    createHolder.bind(view, position, tracker, context, type, count);
                    view.setTag(createHolder);
                    break;
                case LookViewHolder.TYPE_CUSTOMER_CAR_VISIT_STOP:
                    createHolder = new CreateViewHolder();
                    view = layoutInflater.inflate(R.layout.deal_record_item_creat,
                            null);

                    createHolder.bind(view, position, tracker, context, type, count);
                    view.setTag(createHolder);
                    break;
                case LookViewHolder.TYPE_CUSTOMER_CAR_EXCHANGE:
                    createHolder = new CreateViewHolder();
                    view = layoutInflater.inflate(R.layout.deal_record_item_creat,
                            null);

                    createHolder.bind(view, position, tracker, context, type, count);
                    view.setTag(createHolder);
                    break;
                // Reached only for a type outside 0 to 11, which getItemViewType never returns.
                // Such a row gets the create layout, but bindContent has no branch to set its type
                // label.
                default:
                    createHolder = new CreateViewHolder();
                    view = layoutInflater.inflate(R.layout.deal_record_item_creat,
                            null);

                    createHolder.bind(view, position, tracker, context, type, count);
                    view.setTag(createHolder);
                    break;
            }

            // Every branch, including all three arms of the type 2 split, assigns the view, so it
            // is never null here.
            return view;
        }
    }

    /**
     * 创建类型的viewholder
     */
    public static class CreateViewHolder {
        /**
         * These values match getItemViewType's output. 4 is absent because type 4 always goes to
         * LookViewHolder. TYPE_FOLLOWUP shares the value 2 with LookViewHolder.TYPE_LOOK_CARES and
         * reaches this holder only when a type 2 record has model names but no vehicle ids.
         */
        public final static int TYPE_OTHER = 0;//其他记录
        public final static int TYPE_CREATE = 1;// 创建
        public final static int TYPE_FOLLOWUP = 2;// 新增预约看车（没有看车）
        public final static int TYPE_REVISIT = 3;// 回访
        public final static int TYPE_ORDER = 5;// 订单
        public final static int TYPE_CUSTOMER_FOLLOWUP = 6;//手动跟进
        public final static int TYPE_CUSTOMER_ACTIVATE = 7;//客户激活
        public final static int TYPE_CUSTOMER_CAR_RETURN = 8;//客户退车
        public final static int TYPE_CUSTOMER_CAR_WAREHOUSE = 9;//车辆入库
        public final static int TYPE_CUSTOMER_CAR_VISIT_STOP = 10;//叫停
        public final static int TYPE_CUSTOMER_CAR_EXCHANGE = 11;//车辆换车


        /**
         * View references from the create layout, filled by bind. Every one except line gets
         * colour or text in bindContent.
         */
        private ImageView circleImage;
        private TextView followUpTime;
        private TextView followUpType;
        private TextView amendCustomerLevel;
        private TextView detailText;
        private TextView revisitTime;
        private TextView operatorAuthor;
        private View line;

        /**
         * Looks up every view before bindContent uses them, so bind must run first. The line view
         * starts hidden on every bind.
         */
        void bind(View view, int position, Tracke tracker, Context context, int type, int count) {
            circleImage = (ImageView) view.findViewById(R.id.circle_img);
            followUpTime = (TextView) view.findViewById(R.id.follow_up_time);
            followUpType = (TextView) view.findViewById(R.id.follow_up_type);
            amendCustomerLevel = (TextView) view.findViewById(R.id.amend_custemer_level);
            revisitTime = (TextView) view.findViewById(R.id.revisit_time);
            operatorAuthor = (TextView) view.findViewById(R.id.operater_author);
            detailText = (TextView) view.findViewById(R.id.detail_text);
            line = (View) view.findViewById(R.id.line);
            // Hidden here so that only the count check in bindContent can show it.
            line.setVisibility(View.GONE);
            bindContent(view, position, tracker, context, type, count);
        }

        /**
         * Fills the row in a fixed order: colours by position, then time and detail, then the
         * type-specific label and level line, and finally the operator.
         */
        void bindContent(View view, int position, Tracke tracker, Context context, int type, int count) {
            Resources resources = context.getResources();
            // 第一跟进记录突出显示
            if (position == 0) {
                followUpTime.setTextColor(resources.getColor(R.color.dark_blue));
                followUpType.setTextColor(resources.getColor(R.color.dark_blue));
                amendCustomerLevel.setTextColor(resources.getColor(R.color.dark_blue));
                revisitTime.setTextColor(resources.getColor(R.color.dark_blue));
                detailText.setTextColor(resources.getColor(R.color.dark_blue));
                circleImage.setBackgroundResource(R.drawable.time_line_forcus);
                operatorAuthor.setTextColor(resources.getColor(R.color.dark_blue));
            } else {
                // Other rows get the default colour and the plain dot. Both branches set every
                // styled view, so a row never keeps the colours of another position.
                circleImage.setBackgroundResource(R.drawable.time_line);
                followUpTime.setTextColor(resources.getColor(R.color.default_text_color));
                followUpType.setTextColor(resources.getColor(R.color.default_text_color));
                detailText.setTextColor(resources.getColor(R.color.default_text_color));
                amendCustomerLevel.setTextColor(resources.getColor(R.color.default_text_color));
                revisitTime.setTextColor(resources.getColor(R.color.default_text_color));
                operatorAuthor.setTextColor(resources.getColor(R.color.default_text_color));
            }
            if (count == position) {
                line.setVisibility(View.VISIBLE);
            }

            // Shows createTime as it comes, with no formatting.
            followUpTime.setText(tracker.createTime);
            // Hides the detail text when it is null or empty, so rows without notes lose that
            // line.
            if (!TextUtils.isEmpty(tracker.communicateDetail)) {
                detailText.setText(tracker.communicateDetail);
                detailText.setVisibility(View.VISIBLE);
            } else {
                detailText.setVisibility(View.GONE);
            }

            // Type 1 is tested on its own, outside the else-if chain below. That chain has no
            // branch for 1, so only this block sets its label, model names and level line.
            if (type == TYPE_CREATE) {
                followUpType.setText(context.getResources()
                        .getText(R.string.customer_detial_create_customer));
                // Model names follow a prefix string, one per line. For example, ["A","B"] gives
                // the prefix followed by "A、\r\nB". With no names, the view is hidden.
                if (null != tracker.subscribeVehicleModelName && tracker.subscribeVehicleModelName.size() >= 1) {
                    amendCustomerLevel.setBackgroundResource(R.color.transparent);
                    amendCustomerLevel.setText(context
                            .getResources().getText(R.string.customer_detial_reservation_car_level) + joinWithSeparator(tracker.subscribeVehicleModelName));
                    amendCustomerLevel.setVisibility(View.VISIBLE);
                } else {
                    amendCustomerLevel.setVisibility(View.GONE);
                }
                // With a level name, the line reads: level prefix, level, next-revisit prefix,
                // then planTrackerTime, or the R.string.adapter_buhuifang text when that is empty.
                // Without a level, only the next-revisit prefix and planTrackerTime are joined,
                // with no fallback text.
                if (!TextUtils.isEmpty(tracker.levelName)) {
                    revisitTime.setText(context.getResources().getText(R.string.customer_detial_customer_level) + tracker.levelName + context.getResources()
                            .getText(R.string.customer_detial_next_revisit_days) + (TextUtils.isEmpty(tracker.planTrackerTime) ? context.getString(R.string.adapter_buhuifang) : tracker.planTrackerTime));
                } else {
                    revisitTime.setText(context.getResources()
                            .getText(R.string.customer_detial_next_revisit_day) + tracker.planTrackerTime);
                }

            }
            // Type 2 reaches this holder only when model names are present, yet the size check
            // still decides visibility. Its time line uses the reservation strings instead of the
            // revisit ones.
            if (type == TYPE_FOLLOWUP) {
                followUpType.setText(context.getResources().getText(
                        R.string.customer_detial_reservation_look_car));
                if (null != tracker.subscribeVehicleModelName && tracker.subscribeVehicleModelName.size() >= 1) {
                    amendCustomerLevel.setBackgroundResource(R.color.transparent);
                    amendCustomerLevel.setText(context
                            .getResources().getText(R.string.customer_detial_reservation_car_level) + joinWithSeparator(tracker.subscribeVehicleModelName));
                    amendCustomerLevel.setVisibility(View.VISIBLE);
                } else {
                    amendCustomerLevel.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(tracker.levelName)) {
                    revisitTime.setText(context.getResources().getText(R.string.customer_detial_customer_level) + tracker.levelName + context.getResources()
                            .getText(R.string.customer_detial_reservation_car_time) + tracker.planTrackerTime);
                } else {
                    revisitTime.setText(context.getResources()
                            .getText(R.string.customer_detial_reservation_car_times) + tracker.planTrackerTime);
                }

            } else if (type == TYPE_REVISIT) {
                // Types 3, 5 to 11 and 0 differ only in their label text. Each builds the same
                // level and next-revisit line as type 1 and leaves amendCustomerLevel as the
                // layout inflated it.
                followUpType.setText(context.getResources().getText(
                        R.string.customer_detial_revisit));
                if (!TextUtils.isEmpty(tracker.levelName)) {
                    revisitTime.setText(context.getResources().getText(R.string.customer_detial_customer_level) + tracker.levelName + context.getResources()
                            .getText(R.string.customer_detial_next_revisit_days) + (TextUtils.isEmpty(tracker.planTrackerTime) ? context.getString(R.string.adapter_buhuifang) : tracker.planTrackerTime));
                } else {
                    revisitTime.setText(context.getResources()
                            .getText(R.string.customer_detial_next_revisit_day) + tracker.planTrackerTime);
                }

            } else if (type == TYPE_ORDER) {
                followUpType.setText(context.getResources().getText(
                        R.string.customer_detial_orders));
                if (!TextUtils.isEmpty(tracker.levelName)) {
                    revisitTime.setText(context.getResources().getText(R.string.customer_detial_customer_level) + tracker.levelName + context.getResources()
                            .getText(R.string.customer_detial_next_revisit_days) + (TextUtils.isEmpty(tracker.planTrackerTime) ? context.getString(R.string.adapter_buhuifang) : tracker.planTrackerTime));
                } else {
                    revisitTime.setText(context.getResources()
                            .getText(R.string.customer_detial_next_revisit_day) + tracker.planTrackerTime);
                }

            }else if(type==TYPE_CUSTOMER_FOLLOWUP){
                followUpType.setText(context.getResources().getText(
                        R.string.customer_followup));
                if (!TextUtils.isEmpty(tracker.levelName)) {
                    revisitTime.setText(context.getResources().getText(R.string.customer_detial_customer_level) + tracker.levelName + context.getResources()
                            .getText(R.string.customer_detial_next_revisit_days) + (TextUtils.isEmpty(tracker.planTrackerTime) ? context.getString(R.string.adapter_buhuifang) : tracker.planTrackerTime));
                } else {
                    revisitTime.setText(context.getResources()
                            .getText(R.string.customer_detial_next_revisit_day) + tracker.planTrackerTime);
                }
            }else if(type==TYPE_CUSTOMER_ACTIVATE){
                followUpType.setText(context.getResources().getText(
                        R.string.customer_activate));
                if (!TextUtils.isEmpty(tracker.levelName)) {
                    revisitTime.setText(context.getResources().getText(R.string.customer_detial_customer_level) + tracker.levelName + context.getResources()
                            .getText(R.string.customer_detial_next_revisit_days) + (TextUtils.isEmpty(tracker.planTrackerTime) ? context.getString(R.string.adapter_buhuifang) : tracker.planTrackerTime));
                } else {
                    revisitTime.setText(context.getResources()
                            .getText(R.string.customer_detial_next_revisit_day) + tracker.planTrackerTime);
                }
            }else if(type==TYPE_CUSTOMER_CAR_RETURN){
                followUpType.setText(context.getResources().getText(
                        R.string.customer_car_return));
                if (!TextUtils.isEmpty(tracker.levelName)) {
                    revisitTime.setText(context.getResources().getText(R.string.customer_detial_customer_level) + tracker.levelName + context.getResources()
                            .getText(R.string.customer_detial_next_revisit_days) + (TextUtils.isEmpty(tracker.planTrackerTime) ? context.getString(R.string.adapter_buhuifang) : tracker.planTrackerTime));
                } else {
                    revisitTime.setText(context.getResources()
                            .getText(R.string.customer_detial_next_revisit_day) + tracker.planTrackerTime);
                }
            }else if(type==TYPE_CUSTOMER_CAR_WAREHOUSE){
                followUpType.setText(context.getResources().getText(
                        R.string.customer_car_warehouse));
                if (!TextUtils.isEmpty(tracker.levelName)) {
                    revisitTime.setText(context.getResources().getText(R.string.customer_detial_customer_level) + tracker.levelName + context.getResources()
                            .getText(R.string.customer_detial_next_revisit_days) + (TextUtils.isEmpty(tracker.planTrackerTime) ? context.getString(R.string.adapter_buhuifang) : tracker.planTrackerTime));
                } else {
                    revisitTime.setText(context.getResources()
                            .getText(R.string.customer_detial_next_revisit_day) + tracker.planTrackerTime);
                }
            }else if(type==TYPE_CUSTOMER_CAR_VISIT_STOP){
                followUpType.setText(context.getResources().getText(
                        R.string.customer_visit_stop));
                if (!TextUtils.isEmpty(tracker.levelName)) {
                    revisitTime.setText(context.getResources().getText(R.string.customer_detial_customer_level) + tracker.levelName + context.getResources()
                            .getText(R.string.customer_detial_next_revisit_days) + (TextUtils.isEmpty(tracker.planTrackerTime) ? context.getString(R.string.adapter_buhuifang) : tracker.planTrackerTime));
                } else {
                    revisitTime.setText(context.getResources()
                            .getText(R.string.customer_detial_next_revisit_day) + tracker.planTrackerTime);
                }
            }else if(type==TYPE_CUSTOMER_CAR_EXCHANGE){
                followUpType.setText(context.getResources().getText(
                        R.string.customer_car_exchange));
                if (!TextUtils.isEmpty(tracker.levelName)) {
                    revisitTime.setText(context.getResources().getText(R.string.customer_detial_customer_level) + tracker.levelName + context.getResources()
                            .getText(R.string.customer_detial_next_revisit_days) + (TextUtils.isEmpty(tracker.planTrackerTime) ? context.getString(R.string.adapter_buhuifang) : tracker.planTrackerTime));
                } else {
                    revisitTime.setText(context.getResources()
                            .getText(R.string.customer_detial_next_revisit_day) + tracker.planTrackerTime);
                }
            }else if(type==TYPE_OTHER){
                followUpType.setText(context.getResources().getText(
                        R.string.customer_other));
                if (!TextUtils.isEmpty(tracker.levelName)) {
                    revisitTime.setText(context.getResources().getText(R.string.customer_detial_customer_level) + tracker.levelName + context.getResources()
                            .getText(R.string.customer_detial_next_revisit_days) + (TextUtils.isEmpty(tracker.planTrackerTime) ? context.getString(R.string.adapter_buhuifang) : tracker.planTrackerTime));
                } else {
                    revisitTime.setText(context.getResources()
                            .getText(R.string.customer_detial_next_revisit_day) + tracker.planTrackerTime);
                }
            }
            // Runs for every type, including one that matched no branch above.
            operatorAuthor.setText(context.getResources().getText(R.string.customer_detial_operator) + tracker.userName);

        }
    }

    /**
     * 到店看车
     */
    public static class LookViewHolder {
        /**
         * TYPE_LOOK and TYPE_LOOK_CARES are the only types this holder is given by the factory.
         * The rest repeat CreateViewHolder's values under the same names.
         */
        public final static int TYPE_LOOK = 4;
        public final static int TYPE_LOOK_CARES = 2;
        public final static int TYPE_CUSTOMER_FOLLOWUP=6;//手动跟进
        public final static int TYPE_CUSTOMER_ACTIVATE=7;//客户激活
        public final static int TYPE_CUSTOMER_CAR_RETURN=8;//客户退车
        public final static int TYPE_CUSTOMER_CAR_WAREHOUSE=9;//车辆入库
        public final static int TYPE_CUSTOMER_CAR_VISIT_STOP=10;//叫停
        public final static int TYPE_CUSTOMER_CAR_EXCHANGE=11;//车辆换车


        public final static int TYPE_ORDER = 5;
        public final static int TYPE_REVISIT = 3;
        /**
         * commitText plays the part that detailText plays in the create layout. carListView and
         * carAdapter hold the nested vehicle list for this row.
         */
        private ImageView circleImage;
        private TextView followUpTime;
        private TextView followUpType;
        private TextView commitText;
        private TextView revisitTime;
        private TextView operatorAuthor;
        private View line;
        private NoScrollListView carListView;
        private VehicleListAdapter carAdapter;

        /**
         * Looks up views and wires the nested list before bindContent, which relies on carAdapter
         * being set for types 2 and 4.
         */
        void bind(View view, int position, Tracke tracker, Context context, int type, int count) {
            circleImage = (ImageView) view.findViewById(R.id.circle_img);
            followUpTime = (TextView) view.findViewById(R.id.follow_up_time);
            followUpType = (TextView) view.findViewById(R.id.follow_up_type);
            commitText = (TextView) view.findViewById(R.id.commit_text);
            revisitTime = (TextView) view.findViewById(R.id.revisit_time);
            operatorAuthor = (TextView) view.findViewById(R.id.operater_author);
            line = (View) view.findViewById(R.id.line);

            carListView = (NoScrollListView) view.findViewById(R.id.carlist_view);
            // Type 2 lists subscribeVehicleIdName and type 4 lists vehicleList. For any other
            // type, carAdapter stays null on this new holder, and bindContent touches it only for
            // these two types.
            if (type == TYPE_LOOK_CARES) {
                carAdapter = new VehicleListAdapter(context, tracker.subscribeVehicleIdName);
                carListView.setAdapter(carAdapter);
            } else if (type == TYPE_LOOK) {
                carAdapter = new VehicleListAdapter(context, tracker.vehicleList);
                carListView.setAdapter(carAdapter);
            }

            line.setVisibility(View.GONE);
            // Argument order differs from CreateViewHolder.bindContent: context comes first and
            // there is no view parameter.
            bindContent(context, position, tracker, type, count);
        }

        /**
         * Uses the same colour rule as CreateViewHolder. It then sets the label and vehicle list
         * per type, and finally the detail, level line and operator, which are the same for every
         * type.
         */
        void bindContent(Context context, int position, Tracke tracker, int type, int count) {
            Resources resources = context.getResources();
            // 第一跟进记录突出显示
            if (position == 0) {
                followUpTime.setTextColor(resources.getColor(R.color.dark_blue));
                followUpType.setTextColor(resources.getColor(R.color.dark_blue));
                commitText.setTextColor(resources.getColor(R.color.dark_blue));
                revisitTime.setTextColor(resources.getColor(R.color.dark_blue));
                circleImage.setBackgroundResource(R.drawable.time_line_forcus);
                operatorAuthor.setTextColor(resources.getColor(R.color.dark_blue));
            } else {
                followUpTime.setTextColor(resources.getColor(R.color.default_text_color));
                followUpType.setTextColor(resources.getColor(R.color.default_text_color));
                commitText.setTextColor(resources.getColor(R.color.default_text_color));
                revisitTime.setTextColor(resources.getColor(R.color.default_text_color));
                circleImage.setBackgroundResource(R.drawable.time_line);
                operatorAuthor.setTextColor(resources.getColor(R.color.default_text_color));
            }
            if (count == position) {
                line.setVisibility(View.VISIBLE);
            }
            followUpTime.setText(tracker.createTime);
            // A non-empty list is passed to the adapter again through setVehicles, even though
            // bind already supplied it; a null or empty list hides the nested view instead.
            if (type == TYPE_LOOK_CARES) {
                followUpType.setText(context
                        .getResources()
                        .getText(R.string.customer_detial_reservation_look_car));
                if (null != tracker.subscribeVehicleIdName && tracker.subscribeVehicleIdName.size() > 0) {
                    carListView.setVisibility(View.VISIBLE);
                    carAdapter.setVehicles(tracker.subscribeVehicleIdName);
                } else {
                    carListView.setVisibility(View.GONE);
                }

            } else if (type == TYPE_LOOK) {
                followUpType.setText(context.getResources().getText(
                        R.string.customer_detial_to_store_look_car));
                if (null != tracker.vehicleList && tracker.vehicleList.size() > 0) {
                    carListView.setVisibility(View.VISIBLE);
                    carAdapter.setVehicles(tracker.vehicleList);
                } else {
                    carListView.setVisibility(View.GONE);
                }
            }

            // The note text goes in commitText, which is hidden when the note is null or empty.
            if (!TextUtils.isEmpty(tracker.communicateDetail)) {
                commitText.setText(tracker.communicateDetail);
                commitText.setVisibility(View.VISIBLE);
            } else {
                commitText.setVisibility(View.GONE);
            }
            // Both look types use the revisit wording here, including type 2, which in
            // CreateViewHolder would get the reservation wording.
            if (!TextUtils.isEmpty(tracker.levelName)) {
                revisitTime.setText(context.getResources().getText(R.string.customer_detial_customer_level) + tracker.levelName + context.getResources()
                        .getText(R.string.customer_detial_next_revisit_days) + (TextUtils.isEmpty(tracker.planTrackerTime) ? context.getString(R.string.adapter_buhuifang) : tracker.planTrackerTime));
            } else {
                revisitTime.setText(context.getResources()
                        .getText(R.string.customer_detial_next_revisit_day) + tracker.planTrackerTime);
            }

            operatorAuthor.setText(context.getResources().getText(R.string.customer_detial_operator) + tracker.userName);
        }


    }

    /**
     * Joins names with "、" and a line break between items, with nothing after the last. For
     * example, ["A","B","C"] gives "A、\r\nB、\r\nC". Null or empty input returns an empty string.
     */
    private static String joinWithSeparator(List<String> list) {
        String result = "";

        if (null != list && list.size() > 0) {
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < list.size(); i++) {
                // Only the last item skips the separator, so a one-item list returns that item
                // unchanged.
                if (i != list.size() - 1) {
                    sb.append(list.get(i)).append("、").append("\r\n");
                } else {
                    sb.append(list.get(i));
                }
            }
            result = sb.toString();
        }

        return result;
    }


}
