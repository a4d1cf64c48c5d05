/*
 * Shows a sort-choice popup on the shared window: type 1 has a sort_down row and a sort_up row,
 * and types 2 and 3 have one row each. The constructor inflates the layout, marks the row that
 * matches the given type and order, and registers itself as the click handler for the rows. It
 * also installs a touch interceptor that closes the popup on a release below the sort panel. A row
 * click updates the marks, reports a type and an order to the listener, and closes the popup. The
 * listener must therefore be set before any row is clicked.
 */
package com.app.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.app.callback2.IndexChangeListener;
import com.ucs.R;

/**
 * Popup for choosing the vehicle sort order
 */
public class VehicleSortPopup extends PopupBase implements View.OnClickListener {
	int sortType = 1;
	int sortOrder = -1;

	RelativeLayout sortDownRow, sortUpRow, carYearsRow, milesRow;
	private ImageView sortDownCheck, sortUpCheck, carYearsCheck, milesCheck;
	private IndexChangeListener listener;
	private Context context;
	private LayoutInflater inflater;

	public VehicleSortPopup(View anchor, int type, int order) {
		super(anchor);
		this.sortType = type;
		this.sortOrder = order;
		context = anchor.getContext();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		contentView = (View) inflater.inflate(R.layout.vehicle_sort_layout,
				null);
		bindViews(contentView);
		setListeners();
		// sharedPopup is non-null here because the superclass constructor has just obtained it.
		// Coordinates are relative to the popup's content. An ACTION_UP whose y lies below the
		// bottom of sortLayout closes the popup and is consumed, and any other event returns false
		// and goes on to normal handling.
		sharedPopup.setTouchInterceptor(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				boolean result = true;
				View bottomView = v.findViewById(R.id.sortLayout);
				int bottom = bottomView.getBottom();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP && y > bottom) {
					dismissPopup();
					result = true;
				} else {
					result = false;
				}
				return result;
			}
		});
	}

	private void bindViews(View view) {
		sortDownRow = (RelativeLayout) view.findViewById(R.id.sort_down);
		sortUpRow = (RelativeLayout) view.findViewById(R.id.sort_up);
		carYearsRow = (RelativeLayout) view.findViewById(R.id.car_years);
		milesRow = (RelativeLayout) view.findViewById(R.id.miles);

		sortDownCheck = (ImageView) view.findViewById(R.id.sort_down_done);
		sortUpCheck = (ImageView) view.findViewById(R.id.sort_up_done);
		carYearsCheck = (ImageView) view.findViewById(R.id.car_years_done);
		milesCheck = (ImageView) view.findViewById(R.id.miles_done);
		// Type 1 marks sort_down for order 0 and sort_up for order 1. For any other order, such as
		// -1, type 1 marks car years. Type 2 marks car years, type 3 marks miles, and any other
		// type marks nothing.
		switch (sortType) {
			case 1:
			if (sortOrder == 0) {
				sortDownCheck.setVisibility(View.VISIBLE);
				break;
			}
			if (sortOrder == 1) {
				sortUpCheck.setVisibility(View.VISIBLE);
				break;
			}
			// any other order falls through to the car years check
			case 2:
			carYearsCheck.setVisibility(View.VISIBLE);
			break;
			case 3:
			milesCheck.setVisibility(View.VISIBLE);
			break;
			default:
			break;
		}

	}

	private void setListeners() {
		sortDownRow.setOnClickListener(this);
		sortUpRow.setOnClickListener(this);
		carYearsRow.setOnClickListener(this);
		milesRow.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.sort_down:
			sortDownCheck.setVisibility(View.GONE);
			sortUpCheck.setVisibility(View.VISIBLE);
			carYearsCheck.setVisibility(View.GONE);
			milesCheck.setVisibility(View.GONE);
			sortType = 1;
			listener.onIndexChanged(sortType, 0);
			break;
			case R.id.sort_up:
			sortDownCheck.setVisibility(View.VISIBLE);
			sortUpCheck.setVisibility(View.GONE);
			carYearsCheck.setVisibility(View.GONE);
			milesCheck.setVisibility(View.GONE);
			sortType = 1;
			listener.onIndexChanged(sortType, 1);
			break;
			// The car years and miles rows always report order 1; only the two type 1 rows report
			// 0 or 1.
			case R.id.car_years:
			sortDownCheck.setVisibility(View.GONE);
			sortUpCheck.setVisibility(View.GONE);
			carYearsCheck.setVisibility(View.VISIBLE);
			milesCheck.setVisibility(View.GONE);
			sortType = 2;
			listener.onIndexChanged(sortType, 1);
			break;
			case R.id.miles:
			sortDownCheck.setVisibility(View.GONE);
			sortUpCheck.setVisibility(View.GONE);
			carYearsCheck.setVisibility(View.GONE);
			milesCheck.setVisibility(View.VISIBLE);
			sortType = 3;
			listener.onIndexChanged(sortType, 1);
			break;
			default:
			break;
		}
		// This runs for every click, including ids that match no case above.
		dismissPopup();
	}

	public void setListener(IndexChangeListener listener) {
		this.listener = listener;
	}

}
