/*
 * Builds a filter panel for a vehicle list inside a popup, with tag groups for product line,
 * bargain, car model, brand, price, car age, mileage, gearbox, emission standard, displacement and
 * color, plus a typed price range. Each group's FlowTagLayout is backed by a TagAdapter over a
 * list of condition items in the shared CarFilterBean, and its select listener stores the
 * positions it reports. On confirm, those positions are written back to the items' isSelect flags
 * and the chosen items are gathered into per-group lists. The first item of each list then fills a
 * VehicleScreenBean, which goes to the listener before the popup closes. Reset selects position 0
 * in every tag group except brand, which it empties, and submits at once.
 */
package com.app.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.app.activity.car.SelectFullBrandActivity;
import com.app.activity.car.VehicleListActivity;
import com.app.adapter.TagAdapter;
import com.app.bean.BrandBean;
import com.app.bean.CarFilterBean;
import com.app.bean.VehicleScreenBean;
import com.app.callback.CompleteCallback;
import com.app.callback.TagsSelectListener;
import com.app.callback2.VehicleScreenListener;
import com.ucs.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A listener must be given through setFilterListener before OK or reset is tapped. The constructor
 * binds the adapters to a freshly constructed CarFilterBean, so real condition lists arrive only
 * through applyFilter.
 */
public class CarFilterPopup extends PopupBase implements View.OnClickListener {

	private Context context;
	private FlowTagLayout bargainPriceLayout;
	private EditText priceStartEdit;
	private EditText priceEndEdit;
	private TextView brandText;
	private TextView resetButton;
	private TextView okButton;
	private TagAdapter carModelAdapter;
	private TagAdapter priceTypeAdapter;
	private TagAdapter carAgeAdapter;
	private TagAdapter mileageAdapter;
	private TagAdapter gearBoxAdapter;
	private TagAdapter dischargeStandAdapter;
	private TagAdapter exhaustAdapter;
	private TagAdapter colorAdapter;
	private FrameLayout screenLayout;
	private TagAdapter brandAdapter;
	private TagAdapter bargainPriceAdapter;
	private TagAdapter productLineAdapter;
	private FlowTagLayout productLineLayout;
	private FlowTagLayout customerLevelLayout;
	private FlowTagLayout brandLayout;
	private FlowTagLayout priceLayout;
	private FlowTagLayout carAgeLayout;
	private FlowTagLayout mileageLayout;
	private FlowTagLayout gearBoxLayout;
	private FlowTagLayout emissionLayout;
	private FlowTagLayout displacementLayout;
	private FlowTagLayout carColorLayout;
	private View perchView;
	/**
	 * Holds the chosen condition items per group and is rebuilt by collectSelected and
	 * restoreSelections. Position 0 of a group is never added, so an empty list means no condition
	 * for that group, and submitFilter leaves the matching VehicleScreenBean fields unset.
	 */
	private List<CarFilterBean.ConditionItem> carModelItems = new ArrayList<>();
	private List<CarFilterBean.ConditionItem> priceTypeItems = new ArrayList<>();
	private List<CarFilterBean.ConditionItem> carAgeItems = new ArrayList<>();
	private List<CarFilterBean.ConditionItem> mileageItems = new ArrayList<>();
	private List<CarFilterBean.ConditionItem> gearBoxItems = new ArrayList<>();
	private List<CarFilterBean.ConditionItem> dischargeStandItems = new ArrayList<>();
	private List<CarFilterBean.ConditionItem> exhaustItems = new ArrayList<>();
	private List<CarFilterBean.ConditionItem> colorItems = new ArrayList<>();
	private List<CarFilterBean.ConditionItem> bargainPriceItems = new ArrayList<>();
	private List<CarFilterBean.ConditionItem> productLineItems = new ArrayList<>();
	/**
	 * Source of every tag list. The adapters are first built on this instance's lists in
	 * bindViews; applyFilter swaps in a new bean and pushes its lists into the adapters with
	 * setItems.
	 */
	private CarFilterBean filter = new CarFilterBean();
	private VehicleScreenListener filterListener;
	private LayoutInflater layoutInflater;
	private InputMethodManager inputMethodManager;
	/**
	 * Positions last reported by each group's tag listener. Each stays null until its group is
	 * tapped, and resetFilter sets them all back to null; focusing a price field does the same for
	 * price. restoreSelections touches only groups whose list is non-null and non-empty.
	 */
	private List<Integer> exhaustSelection;
	private List<Integer> colorSelection;
	private List<Integer> carModelSelection;
	private List<Integer> priceTypeSelection;
	private List<Integer> bargainPriceSelection;
	private List<Integer> carAgeSelection;
	private List<Integer> mileageSelection;
	private List<Integer> gearBoxSelection;
	private List<Integer> emissionSelection;
	private List<Integer> productLineSelection;
	/**
	 * After restoreSelections, this holds the last item marked selected in the last group that had
	 * saved positions.
	 */
	private CarFilterBean.ConditionItem selectedCondition;
	/**
	 * Holds at most one brand id, since selectBrand and applyFilter both clear it before adding,
	 * and submitFilter sends only entry 0 as brandId.
	 */
	private List<String> selectedBrandIds = new ArrayList<>();

	public CarFilterPopup(View anchorView) {
		super(anchorView);

		context = anchorView.getContext();
		layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// contentView is inflated with no parent, so layout params on the root of
		// car_filter_layout are not applied here.
		contentView = layoutInflater.inflate(R.layout.car_filter_layout, null);

		// bindListeners uses the views and adapters that bindViews sets, so the two calls must
		// stay in this order.
		bindViews(contentView);
		bindListeners();

		// Touches inside the panel pass through, and a release below the bottom edge of
		// screen_layout closes the popup. Example: with screen_layout's bottom at 800 px, an
		// ACTION_UP at y 950 dismisses and returns true to consume the event. A release at y 600,
		// or any down or move event, returns false so normal handling goes on.
		sharedPopup.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean isOutside = true;

				int bottom = v.findViewById(R.id.screen_layout).getBottom();
				int y = (int) event.getY();

				if (event.getAction() == MotionEvent.ACTION_UP && y > bottom) {
					// A failure while dismissing is printed and swallowed, so the touch is still
					// reported as consumed.
					try {
						dismissPopup();
					} catch (Exception ex) {
						ex.printStackTrace();
					}

				} else {
					isOutside = false;
				}
				return isOutside;
			}
		});

	}

	private void bindListeners() {

		resetButton.setOnClickListener(this);
		okButton.setOnClickListener(this);
		brandText.setOnClickListener(this);
		// Any touch that reaches this listener drops focus from both price fields and, on
		// ACTION_DOWN, hides the soft keyboard. Returning false leaves the event unconsumed, so
		// the layout's own handling still runs.
		screenLayout.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				clearPriceFocus();
				hideKeyboard(event);
				return false;
			}
		});

		// Typing a custom price conflicts with the price tags, so focus deselects every price tag:
		// each loses its view state, its stored state and its isSelect flag, and the stored price
		// positions and price items are dropped.
		priceStartEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					priceTypeSelection = null;
					priceTypeItems.clear();
					if (priceLayout.getChildAt(0).isSelected()) {
						priceLayout.getChildAt(0).setSelected(false);
						priceLayout.selectedItems.put(0, false);
						filter.priceType.get(0).isSelect = false;

					}
					// Clears each child by position. This relies on filter.priceType having at
					// least as many entries as priceLayout has children, because get(i) is indexed
					// by the child position.
					for (int i = 0; i < priceLayout.getChildCount(); i++) {
						priceLayout.getChildAt(i).setSelected(false);
						priceLayout.selectedItems.put(i, false);
						filter.priceType.get(i).isSelect = false;
					}
				}

			}
		});

		// Applies the same clearing as the start field, so focusing either end of the range drops
		// any price tag choice.
		priceEndEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					priceTypeSelection = null;
					priceTypeItems.clear();
					if (priceLayout.getChildAt(0).isSelected()) {
						priceLayout.getChildAt(0).setSelected(false);
						priceLayout.selectedItems.put(0, false);
						filter.priceType.get(0).isSelect = false;
					}
					for (int i = 0; i < priceLayout.getChildCount(); i++) {
						priceLayout.getChildAt(i).setSelected(false);
						priceLayout.selectedItems.put(i, false);
						filter.priceType.get(i).isSelect = false;
					}
				}

			}
		});

		// Applies the reverse rule: when the price tags change, the typed range is emptied and
		// focus leaves both fields. This way a tag and a custom range are not both pending when
		// confirm runs.
		priceLayout.setOnChangeListener(new CompleteCallback() {

			@Override
			public void onComplete() {

				clearPriceFocus();
				priceStartEdit.setText("");
				priceEndEdit.setText("");
			}
		});

	}

	/**
	 * Shows a brand picked elsewhere as the only brand tag and records its id as the one brand
	 * sent on submit. Both brandLists and selectedBrandIds are reset to that single entry.
	 */
	public void selectBrand(BrandBean brandBean) {

		brandAdapter.setItem(brandBean.brandName);
		selectedBrandIds.clear();
		selectedBrandIds.add(brandBean.id);
		filter.brandLists.clear();
		filter.brandLists.add(brandBean.brandName);
		filter.brandBeanList.add(brandBean);
	}

	/**
	 * Loads a new condition bean. Every adapter is pointed at the matching list of the new filter,
	 * the brand id is taken from the first brand bean, and the Items lists are rebuilt from the
	 * isSelect flags already set in that bean. With isMyOrder false, the bargain row and the perch
	 * view become GONE, so they take no layout space.
	 */
	public void applyFilter(boolean isMyOrder, CarFilterBean filter) {

		this.filter = filter;
		productLineAdapter.setItems(filter.productLine);
		bargainPriceAdapter.setItems(filter.bargainPrices);
		carModelAdapter.setItems(filter.carModel);
		priceTypeAdapter.setItems(filter.priceType);
		brandAdapter.setItems(filter.brandLists);
		// A null or empty brandBeanList, or a blank first id, leaves selectedBrandIds unchanged.
		if (this.filter.brandBeanList != null && this.filter.brandBeanList.size() > 0) {
			if (!TextUtils.isEmpty(this.filter.brandBeanList.get(0).id)) {
				selectedBrandIds.clear();
				selectedBrandIds.add(this.filter.brandBeanList.get(0).id);
			}
		}
		carAgeAdapter.setItems(filter.carAgeType);
		mileageAdapter.setItems(filter.mileInterval);
		gearBoxAdapter.setItems(filter.gearBox);
		dischargeStandAdapter.setItems(filter.dischargeStandType);
		exhaustAdapter.setItems(filter.carExhustType);
		colorAdapter.setItems(filter.carColorType);

		if (isMyOrder) {
			perchView.setVisibility(View.VISIBLE);
			bargainPriceLayout.setVisibility(View.VISIBLE);
		} else {
			perchView.setVisibility(View.GONE);
			bargainPriceLayout.setVisibility(View.GONE);
		}
		// collectSelected empties the Items lists and refills them from the current selection.
		collectSelected();

		// The price bounds are read from the fields as they stand, so a range typed before this
		// call carries into the new bean.
		this.filter.priceStart = priceStartEdit.getText().toString();
		this.filter.priceEnd = priceEndEdit.getText().toString();

		if (!TextUtils.isEmpty(this.filter.priceStart)) {
			priceStartEdit.setText(this.filter.priceStart);
		}

		if (!TextUtils.isEmpty(this.filter.priceEnd)) {
			priceEndEdit.setText(this.filter.priceEnd);
		}

	}

	/**
	 * Rebuilds each group's Items list from the isSelect flags in filter, skipping index 0 in
	 * every group. Example: if the carAgeType flags are [true, false, true, true], carAgeItems
	 * becomes items 2 and 3. If only index 0 is set, carAgeItems stays empty and no car age is
	 * sent.
	 */
	private void collectSelected() {

		int i;

		// Clearing first means repeated calls do not pile up duplicate items.
		productLineItems.clear();
		bargainPriceItems.clear();
		carModelItems.clear();
		priceTypeItems.clear();
		carAgeItems.clear();
		mileageItems.clear();
		gearBoxItems.clear();
		dischargeStandItems.clear();
		exhaustItems.clear();
		colorItems.clear();

		for (i = 0; i < filter.productLine.size(); i++) {
			if (filter.productLine.get(i).isSelect) {
				if (i != 0) {
					productLineItems.add(filter.productLine.get(i));
				}
			}
		}

		for (i = 0; i < filter.bargainPrices.size(); i++) {
			if (filter.bargainPrices.get(i).isSelect) {
				if (i != 0) {
					bargainPriceItems.add(filter.bargainPrices.get(i));
				}
			}
		}

		for (i = 0; i < filter.carModel.size(); i++) {
			if (filter.carModel.get(i).isSelect) {
				if (i != 0) {
					carModelItems.add(filter.carModel.get(i));
				}
			}
		}

		for (i = 0; i < filter.priceType.size(); i++) {
			if (filter.priceType.get(i).isSelect) {
				if (i != 0) {
					priceTypeItems.add(filter.priceType.get(i));
				}
			}
		}

		for (i = 0; i < filter.carAgeType.size(); i++) {
			if (filter.carAgeType.get(i).isSelect) {
				if (i != 0) {
					carAgeItems.add(filter.carAgeType.get(i));
				}
			}
		}

		for (i = 0; i < filter.mileInterval.size(); i++) {
			if (filter.mileInterval.get(i).isSelect) {
				if (i != 0) {
					mileageItems.add(filter.mileInterval.get(i));
				}
			}
		}

		for (i = 0; i < filter.gearBox.size(); i++) {
			if (filter.gearBox.get(i).isSelect) {
				if (i != 0) {
					gearBoxItems.add(filter.gearBox.get(i));
				}
			}
		}

		for (i = 0; i < filter.dischargeStandType.size(); i++) {
			if (filter.dischargeStandType.get(i).isSelect) {
				if (i != 0) {
					dischargeStandItems.add(filter.dischargeStandType.get(i));
				}
			}
		}

		for (i = 0; i < filter.carExhustType.size(); i++) {
			if (filter.carExhustType.get(i).isSelect) {
				if (i != 0) {
					exhaustItems.add(filter.carExhustType.get(i));
				}
			}
		}

		for (i = 0; i < filter.carColorType.size(); i++) {
			if (filter.carColorType.get(i).isSelect) {
				if (i != 0) {
					colorItems.add(filter.carColorType.get(i));
				}
			}
		}

		// Also copies the typed range into filter, so it stays with the bean.
		filter.priceStart = priceStartEdit.getText().toString();
		filter.priceEnd = priceEndEdit.getText().toString();

	}

	@Override
	@SuppressLint("NewApi")
	public void onPrepare() {
	}

	/**
	 * Applies the tag positions reported by the listeners to filter. For each group with a saved
	 * list, every isSelect flag is turned off, the listed positions are turned on, and the Items
	 * list is rebuilt with position 0 left out. Groups with no saved list keep the Items built
	 * earlier by collectSelected or a previous call. Positions index the filter lists directly, so
	 * each must be below that list's size.
	 */
	private void restoreSelections() {

		int position;

		// 车系重新保存
		if (productLineSelection != null && productLineSelection.size() > 0) {

			if (productLineItems.size() > 0) {
				productLineItems.clear();
			}

			// Flags are cleared over the whole list first, so a tag deselected since the last
			// confirm does not stay true.
			for (int i = 0; i < filter.productLine.size(); i++) {
				filter.productLine.get(i).isSelect = false;
			}

			for (Iterator<Integer> iterator = productLineSelection.iterator(); iterator.hasNext();) {
				position = iterator.next();
				selectedCondition = filter.productLine.get(position);
				selectedCondition.isSelect = true;
				// Example: saved positions [0, 3] mark items 0 and 3 as selected but put only item
				// 3 into productLineItems.
				if (position != 0) {
					productLineItems.add(selectedCondition);
				}
			}

		}

		// 优惠重新保存
		if (bargainPriceSelection != null && bargainPriceSelection.size() > 0) {

			if (bargainPriceItems.size() > 0) {
				bargainPriceItems.clear();
			}

			for (int j = 0; j < filter.bargainPrices.size(); j++) {
				filter.bargainPrices.get(j).isSelect = false;
			}

			for (Iterator<Integer> iterator = bargainPriceSelection.iterator(); iterator.hasNext();) {
				position = iterator.next();
				selectedCondition = filter.bargainPrices.get(position);
				selectedCondition.isSelect = true;
				if (position != 0) {
					bargainPriceItems.add(selectedCondition);
				}
			}

		}

		// 车型重新保存
		if (carModelSelection != null && carModelSelection.size() > 0) {

			if (carModelItems.size() > 0) {
				carModelItems.clear();
			}

			for (int i = 0; i < filter.carModel.size(); i++) {
				filter.carModel.get(i).isSelect = false;
			}

			for (Iterator<Integer> iterator = carModelSelection.iterator(); iterator.hasNext();) {
				position = iterator.next();
				selectedCondition = filter.carModel.get(position);
				selectedCondition.isSelect = true;
				if (position != 0) {
					carModelItems.add(selectedCondition);
				}
			}

		}

		// 价格重新保存
		if (priceTypeSelection != null && priceTypeSelection.size() > 0) {

			if (priceTypeItems.size() > 0) {
				priceTypeItems.clear();
			}

			for (int i = 0; i < filter.priceType.size(); i++) {
				filter.priceType.get(i).isSelect = false;
			}

			for (Iterator<Integer> iterator = priceTypeSelection.iterator(); iterator.hasNext();) {
				position = iterator.next();
				selectedCondition = filter.priceType.get(position);
				selectedCondition.isSelect = true;
				if (position != 0) {
					priceTypeItems.add(selectedCondition);
				}
			}

		}

		// 车龄重新保存
		if (carAgeSelection != null && carAgeSelection.size() > 0) {

			if (carAgeItems.size() > 0) {
				carAgeItems.clear();
			}

			for (int i = 0; i < filter.carAgeType.size(); i++) {
				filter.carAgeType.get(i).isSelect = false;
			}

			for (Iterator<Integer> iterator = carAgeSelection.iterator(); iterator.hasNext();) {
				position = iterator.next();
				selectedCondition = filter.carAgeType.get(position);
				selectedCondition.isSelect = true;
				if (position != 0) {
					carAgeItems.add(selectedCondition);
				}
			}

		}

		// 里程重新保存
		if (mileageSelection != null && mileageSelection.size() > 0) {

			if (mileageItems.size() > 0) {
				mileageItems.clear();
			}

			for (int i = 0; i < filter.mileInterval.size(); i++) {
				filter.mileInterval.get(i).isSelect = false;
			}

			for (Iterator<Integer> iterator = mileageSelection.iterator(); iterator.hasNext();) {
				position = iterator.next();
				selectedCondition = filter.mileInterval.get(position);
				selectedCondition.isSelect = true;
				if (position != 0) {
					mileageItems.add(selectedCondition);
				}
			}

		}

		// 变速箱重新保存
		if (gearBoxSelection != null && gearBoxSelection.size() > 0) {

			if (gearBoxItems.size() > 0) {
				gearBoxItems.clear();
			}

			for (int i = 0; i < filter.gearBox.size(); i++) {
				filter.gearBox.get(i).isSelect = false;
			}

			for (Iterator<Integer> iterator = gearBoxSelection.iterator(); iterator.hasNext();) {
				position = iterator.next();
				selectedCondition = filter.gearBox.get(position);
				selectedCondition.isSelect = true;
				if (position != 0) {
					gearBoxItems.add(selectedCondition);
				}
			}

		}

		// 排放标准重新保存
		if (emissionSelection != null && emissionSelection.size() > 0) {

			if (dischargeStandItems.size() > 0) {
				dischargeStandItems.clear();
			}

			for (int i = 0; i < filter.dischargeStandType.size(); i++) {
				filter.dischargeStandType.get(i).isSelect = false;
			}

			for (Iterator<Integer> iterator = emissionSelection.iterator(); iterator.hasNext();) {
				position = iterator.next();
				selectedCondition = filter.dischargeStandType.get(position);
				selectedCondition.isSelect = true;
				if (position != 0) {
					dischargeStandItems.add(selectedCondition);
				}
			}

		}

		// 排气量重新保存
		if (exhaustSelection != null && exhaustSelection.size() > 0) {

			if (exhaustItems.size() > 0) {
				exhaustItems.clear();
			}

			for (int i = 0; i < filter.carExhustType.size(); i++) {
				filter.carExhustType.get(i).isSelect = false;
			}

			for (Iterator<Integer> iterator = exhaustSelection.iterator(); iterator.hasNext();) {
				position = iterator.next();
				selectedCondition = filter.carExhustType.get(position);
				selectedCondition.isSelect = true;
				if (position != 0) {
					exhaustItems.add(selectedCondition);
				}
			}

		}

		// 颜色重新保存
		if (colorSelection != null && colorSelection.size() > 0) {

			if (colorItems.size() > 0) {
				colorItems.clear();
			}

			for (int i = 0; i < filter.carColorType.size(); i++) {
				filter.carColorType.get(i).isSelect = false;
			}

			for (Iterator<Integer> iterator = colorSelection.iterator(); iterator.hasNext();) {
				position = iterator.next();
				selectedCondition = filter.carColorType.get(position);
				selectedCondition.isSelect = true;
				if (position != 0) {
					colorItems.add(selectedCondition);
				}
			}

		}

	}

	/**
	 * Looks up every view from the inflated panel and wires each tag group to its adapter and its
	 * list in filter. Each select listener only stores the reported positions; nothing reaches the
	 * Items lists until confirm calls restoreSelections. Brand gets no select listener, and its
	 * tag content changes only through selectBrand, applyFilter and resetFilter.
	 */
	private void bindViews(View contentView) {
		screenLayout = (FrameLayout) contentView.findViewById(R.id.screen_layout);
		productLineLayout = (FlowTagLayout) contentView.findViewById(R.id.productLine_layout);
		customerLevelLayout = (FlowTagLayout) contentView.findViewById(R.id.customer_level_layout);
		brandText = (TextView) contentView.findViewById(R.id.brand_text);
		priceLayout = (FlowTagLayout) contentView.findViewById(R.id.price_layout);
		priceStartEdit = (EditText) contentView.findViewById(R.id.price_start);
		priceEndEdit = (EditText) contentView.findViewById(R.id.price_end);
		carAgeLayout = (FlowTagLayout) contentView.findViewById(R.id.car_age);
		mileageLayout = (FlowTagLayout) contentView.findViewById(R.id.car_mileage);
		gearBoxLayout = (FlowTagLayout) contentView.findViewById(R.id.gearbox_layout);
		emissionLayout = (FlowTagLayout) contentView.findViewById(R.id.emission_standard_layout);
		displacementLayout = (FlowTagLayout) contentView.findViewById(R.id.displacement_layout);
		carColorLayout = (FlowTagLayout) contentView.findViewById(R.id.car_color_layout);
		okButton = (TextView) contentView.findViewById(R.id.ok_btn);
		resetButton = (TextView) contentView.findViewById(R.id.reset_btn);
		brandLayout = (FlowTagLayout) contentView.findViewById(R.id.brand_layout);
		bargainPriceLayout = (FlowTagLayout) contentView.findViewById(R.id.bargain_price);
		bargainPriceLayout = (FlowTagLayout) contentView.findViewById(R.id.bargain_price);
		perchView = contentView.findViewById(R.id.perch);
		// context must already be set, as the constructor does before calling this method.
		productLineAdapter = new TagAdapter<>(context, filter.productLine);
		productLineLayout.setSelectMode(1);
		productLineLayout.setAdapter(productLineAdapter);
		productLineLayout.setOnTagSelectListener(new TagsSelectListener() {

			@Override
			public void onTagsSelected(FlowTagLayout parent, List<Integer> positionList) {
				productLineSelection = positionList;
			}
		});

		bargainPriceAdapter = new TagAdapter<>(context, filter.bargainPrices);
		bargainPriceLayout.setSelectMode(1);
		bargainPriceLayout.setAdapter(bargainPriceAdapter);
		bargainPriceLayout.setOnTagSelectListener(new TagsSelectListener() {

			@Override
			public void onTagsSelected(FlowTagLayout parent, List<Integer> positionList) {
				bargainPriceSelection = positionList;
			}
		});

		carModelAdapter = new TagAdapter<>(context, filter.carModel);
		customerLevelLayout.setSelectMode(1);
		// The car model adapter is shown in customerLevelLayout, and its positions go to
		// carModelSelection.
		customerLevelLayout.setAdapter(carModelAdapter);
		customerLevelLayout.setOnTagSelectListener(new TagsSelectListener() {

			@Override
			public void onTagsSelected(FlowTagLayout parent, List<Integer> positionList) {
				carModelSelection = positionList;
			}
		});

		brandAdapter = new TagAdapter<>(context, filter.brandLists);
		brandLayout.setSelectMode(0);
		brandLayout.setAdapter(brandAdapter);

		priceTypeAdapter = new TagAdapter<>(context, filter.priceType);
		priceLayout.setSelectMode(1);
		priceLayout.setAdapter(priceTypeAdapter);
		priceLayout.setOnTagSelectListener(new TagsSelectListener() {

			@Override
			public void onTagsSelected(FlowTagLayout parent, List<Integer> positionList) {
				priceTypeSelection = positionList;

			}
		});

		carAgeAdapter = new TagAdapter<>(context, filter.carAgeType);
		carAgeLayout.setSelectMode(1);
		carAgeLayout.setAdapter(carAgeAdapter);
		carAgeLayout.setOnTagSelectListener(new TagsSelectListener() {

			@Override
			public void onTagsSelected(FlowTagLayout parent, List<Integer> positionList) {
				carAgeSelection = positionList;
			}
		});

		mileageAdapter = new TagAdapter<>(context, filter.mileInterval);
		mileageLayout.setSelectMode(1);
		mileageLayout.setAdapter(mileageAdapter);
		mileageLayout.setOnTagSelectListener(new TagsSelectListener() {

			@Override
			public void onTagsSelected(FlowTagLayout parent, List<Integer> positionList) {
				mileageSelection = positionList;
			}
		});

		gearBoxAdapter = new TagAdapter<>(context, filter.gearBox);
		gearBoxLayout.setSelectMode(1);
		gearBoxLayout.setAdapter(gearBoxAdapter);
		gearBoxLayout.setOnTagSelectListener(new TagsSelectListener() {

			@Override
			public void onTagsSelected(FlowTagLayout parent, List<Integer> positionList) {
				gearBoxSelection = positionList;
			}
		});

		dischargeStandAdapter = new TagAdapter<>(context, filter.dischargeStandType);
		emissionLayout.setSelectMode(1);
		emissionLayout.setAdapter(dischargeStandAdapter);
		emissionLayout.setOnTagSelectListener(new TagsSelectListener() {

			@Override
			public void onTagsSelected(FlowTagLayout parent, List<Integer> positionList) {
				emissionSelection = positionList;
			}
		});

		exhaustAdapter = new TagAdapter<>(context, filter.carExhustType);
		displacementLayout.setSelectMode(1);
		displacementLayout.setAdapter(exhaustAdapter);
		displacementLayout.setOnTagSelectListener(new TagsSelectListener() {

			@Override
			public void onTagsSelected(FlowTagLayout parent, List<Integer> positionList) {
				exhaustSelection = positionList;
			}
		});

		colorAdapter = new TagAdapter<>(context, filter.carColorType);
		carColorLayout.setSelectMode(1);
		carColorLayout.setAdapter(colorAdapter);
		carColorLayout.setOnTagSelectListener(new TagsSelectListener() {

			@Override
			public void onTagsSelected(FlowTagLayout parent, List<Integer> positionList) {
				colorSelection = positionList;

			}
		});

	}

	/**
	 * Reports false, rather than failing, when no popup has been created.
	 */
	public boolean isShowing() {
		return sharedPopup != null ? sharedPopup.isShowing() : false;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.reset_btn:
			resetFilter();
			break;

		case R.id.ok_btn:
			confirmFilter();
			break;

		// Opens the full brand picker with two extras: one naming the vehicle list screen and one
		// flagging the call as from this filter. Nothing here dismisses the popup.
		case R.id.brand_text:
			Intent intent = new Intent(context, SelectFullBrandActivity.class);
			intent.putExtra("targetActivityClass", VehicleListActivity.class);
			intent.putExtra("forVehicleScreen", true);
			context.startActivity(intent);
			break;
		}

	}

	/**
	 * Rejects a half-filled price range with a toast and leaves the popup open. Example: a start
	 * of "10" with an empty end shows the toast, while both fields empty or both filled goes on to
	 * restoreSelections and submitFilter.
	 */
	private void confirmFilter() {

		// Because && binds tighter than ||, the test is true exactly when one field is empty and
		// the other is not.
		if (TextUtils.isEmpty(priceStartEdit.getText().toString()) && !TextUtils.isEmpty(priceEndEdit.getText().toString())
				|| !TextUtils.isEmpty(priceStartEdit.getText().toString()) && TextUtils.isEmpty(priceEndEdit.getText().toString())) {

			Toast.makeText(context, R.string.carfilterview_setprice, Toast.LENGTH_SHORT).show();
		} else {
			// Saved tag positions must be applied before submitFilter, which reads only the Items
			// lists.
			restoreSelections();
			submitFilter();
		}

	}

	/**
	 * Builds the query from the first entry of each Items list and from the brand id, leaving a
	 * field unset when its list is empty, then hands it to filterListener and closes the popup. A
	 * custom range is appended after any price tag item and only index 0 is read, so a price tag
	 * still in the list would win over the typed range.
	 */
	private void submitFilter() {

		VehicleScreenBean screenBean = new VehicleScreenBean();

		// ConditionItem is created through an instance of CarFilterBean because it is an inner
		// class that needs an enclosing bean.
		if (selectedCondition == null) {
			selectedCondition = new CarFilterBean().new ConditionItem();
		}

		// A custom range is used only when both bounds are typed. Example: with no price tag item
		// pending, a start of "5" and an end of "10" make priceTypeItems [custom], so minBudget is
		// "5" and maxBudget is "10", passed as text.
		if (!TextUtils.isEmpty(priceStartEdit.getText()) && !TextUtils.isEmpty(priceEndEdit.getText())) {

			// own item, so a tag picked in another group keeps its values
			CarFilterBean.ConditionItem customPrice = new CarFilterBean().new ConditionItem();
			customPrice.minVal = priceStartEdit.getText().toString();
			customPrice.maxVal = priceEndEdit.getText().toString();

			if (customPrice.maxVal != null) {
				// retainAll keeps only the entries that filter.priceType also contains, judged by
				// equals, before the new range is added.
				priceTypeItems.retainAll(filter.priceType);
				priceTypeItems.add(customPrice);
			}

		}

		// Product line, car model, gearbox, emission standard and color send the dataId of their
		// first item. Price, car age and displacement send that item's minVal and maxVal.
		if (productLineItems.size() > 0) {
			screenBean.productLine = productLineItems.get(0).dataId;
		}

		if (selectedBrandIds.size() > 0) {
			screenBean.brandId = selectedBrandIds.get(0);
		}

		// Selecting any non-zero bargain tag sends isPromotion "1"; which tag it was is not sent.
		if (bargainPriceItems.size() > 0) {
			screenBean.isPromotion = "1";
		}

		if (carModelItems.size() > 0) {
			screenBean.modelType = carModelItems.get(0).dataId;
		}

		if (priceTypeItems.size() > 0) {

			screenBean.minBudget = priceTypeItems.get(0).minVal;
			screenBean.maxBudget = priceTypeItems.get(0).maxVal;
		}

		if (carAgeItems.size() > 0) {

			screenBean.minCarAge = carAgeItems.get(0).minVal;
			screenBean.maxCarAge = carAgeItems.get(0).maxVal;

		}

		if (mileageItems.size() > 0) {
			screenBean.miles = mileageItems.get(0).maxVal;
			screenBean.maxMiles = mileageItems.get(0).maxVal;
			screenBean.minMiles = mileageItems.get(0).minVal;

		}

		if (gearBoxItems.size() > 0) {

			screenBean.gearBox = gearBoxItems.get(0).dataId;

		}

		if (dischargeStandItems.size() > 0) {

			screenBean.dischargeStandType = dischargeStandItems.get(0).dataId;
		}

		if (exhaustItems.size() > 0) {

			screenBean.maxCarExhustType = exhaustItems.get(0).maxVal;
			screenBean.minCarExhustType = exhaustItems.get(0).minVal;

		}

		if (colorItems.size() > 0) {

			screenBean.carColorType = colorItems.get(0).dataId;
		}

		// filterListener is called with no null check and receives the bean before the popup is
		// dismissed.
		filterListener.onVehicleScreenSelected(screenBean);

		// dismiss
		try {
			dismissPopup();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Returns every tag group to position 0 and empties the brand, the Items lists and the typed
	 * range. It then refreshes the adapters and submits right away. By that point every Items list
	 * and selectedBrandIds are empty, so the listener gets a VehicleScreenBean with none of the
	 * fields set here, and the popup closes.
	 */
	private void resetFilter() {

		// The saved position lists are cleared here, so a later confirm does not reapply the old
		// tag positions through restoreSelections.
		productLineSelection = null;
		bargainPriceSelection = null;
		carModelSelection = null;
		priceTypeSelection = null;
		carAgeSelection = null;
		mileageSelection = null;
		gearBoxSelection = null;
		emissionSelection = null;
		exhaustSelection = null;
		colorSelection = null;
		if (productLineItems.size() > 0) {
			productLineItems.clear();
		}

		// Sets position 0 to true and the rest to false. Because collectSelected and
		// restoreSelections skip index 0, this state sends no condition for the group.
		for (int i = 0; i < filter.productLine.size(); i++) {
			filter.productLine.get(i).isSelect = i == 0 ? true : false;
		}

		if (carModelItems.size() > 0) {
			carModelItems.clear();
		}

		for (int i = 0; i < filter.carModel.size(); i++) {
			filter.carModel.get(i).isSelect = i == 0 ? true : false;
		}

		// Brand has no position 0 default, so its list, the adapter's items, the selected id and
		// the brand beans are all emptied.
		if (filter.brandLists.size() > 0) {
			filter.brandLists.clear();
		}
		brandAdapter.clear();

		if (selectedBrandIds.size() > 0) {
			selectedBrandIds.clear();
		}

		if (filter.brandBeanList != null && filter.brandBeanList.size() > 0) {
			filter.brandBeanList.clear();
		}

		if (priceTypeItems.size() > 0) {
			priceTypeItems.clear();
		}

		for (int i = 0; i < filter.priceType.size(); i++) {
			filter.priceType.get(i).isSelect = i == 0 ? true : false;
		}

		if (carAgeItems.size() > 0) {
			carAgeItems.clear();
		}

		for (int i = 0; i < filter.carAgeType.size(); i++) {
			filter.carAgeType.get(i).isSelect = i == 0 ? true : false;
		}

		if (mileageItems.size() > 0) {
			mileageItems.clear();
		}
		for (int i = 0; i < filter.mileInterval.size(); i++) {
			filter.mileInterval.get(i).isSelect = i == 0 ? true : false;
		}

		if (gearBoxItems.size() > 0) {
			gearBoxItems.clear();
		}

		for (int i = 0; i < filter.gearBox.size(); i++) {
			filter.gearBox.get(i).isSelect = i == 0 ? true : false;
		}

		if (dischargeStandItems.size() > 0) {
			dischargeStandItems.clear();
		}

		for (int i = 0; i < filter.dischargeStandType.size(); i++) {
			filter.dischargeStandType.get(i).isSelect = i == 0 ? true : false;
		}

		if (exhaustItems.size() > 0) {
			exhaustItems.clear();
		}

		for (int i = 0; i < filter.carExhustType.size(); i++) {
			filter.carExhustType.get(i).isSelect = i == 0 ? true : false;
		}

		if (colorItems.size() > 0) {
			colorItems.clear();
		}

		for (int i = 0; i < filter.carColorType.size(); i++) {
			filter.carColorType.get(i).isSelect = i == 0 ? true : false;
		}

		if (bargainPriceItems.size() > 0) {
			bargainPriceItems.clear();
		}

		for (int i = 0; i < filter.bargainPrices.size(); i++) {
			filter.bargainPrices.get(i).isSelect = i == 0 ? true : false;

		}

		// The flags were changed directly on the items the adapters display, so each adapter is
		// told to refresh.
		brandAdapter.notifyDataSetChanged();
		bargainPriceAdapter.notifyDataSetChanged();
		carModelAdapter.notifyDataSetChanged();
		priceTypeAdapter.notifyDataSetChanged();
		carAgeAdapter.notifyDataSetChanged();
		mileageAdapter.notifyDataSetChanged();
		gearBoxAdapter.notifyDataSetChanged();
		dischargeStandAdapter.notifyDataSetChanged();
		exhaustAdapter.notifyDataSetChanged();
		colorAdapter.notifyDataSetChanged();
		brandAdapter.notifyDataSetChanged();
		productLineAdapter.notifyDataSetChanged();

		// Emptying the fields before submitFilter keeps it from adding a custom range.
		priceStartEdit.setText("");
		priceEndEdit.setText("");

		clearPriceFocus();
		submitFilter();
	}

	/**
	 * Clears focus only on fields that can take it. The focus listeners react only to gaining
	 * focus, so clearing here never resets the price tags.
	 */
	private void clearPriceFocus() {

		if (priceStartEdit.isFocusable()) {
			priceStartEdit.clearFocus();
		}

		if (priceEndEdit.isFocusable()) {
			priceEndEdit.clearFocus();
		}
	}

	/**
	 * Hides the soft keyboard from the panel's window on ACTION_DOWN only, so a single touch
	 * gesture triggers it once; all other actions are ignored.
	 */
	public void hideKeyboard(MotionEvent event) {

		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(screenLayout.getWindowToken(), 0);
		}
	}

	/**
	 * Sets the receiver of the VehicleScreenBean built on confirm and on reset; it is needed
	 * before either button is tapped.
	 */
	public void setFilterListener(VehicleScreenListener l) {
		filterListener = l;
	}

}
