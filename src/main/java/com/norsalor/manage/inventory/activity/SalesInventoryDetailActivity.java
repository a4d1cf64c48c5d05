/*
 * Shows one vehicle's stock-verification record, lets the user set its storage status, attach
 * watermarked photos and a remark, and submit it. On creation the intent's item and id are read
 * and the fields filled; a status of zero or less gives an editable form, otherwise the saved
 * record is fetched and shown read-only. Photos go from the picker through watermark compression
 * and an upload task into the image grid, and the grid's non-add items become the picture list
 * sent on submit. stockStatus, isDirty and isCommitting are shared by the handlers: status decides
 * which inputs are required, isDirty decides whether leaving asks first, and isCommitting blocks a
 * second submit.
 */
package com.norsalor.manage.inventory.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.app.App;
import com.app.endpoints.ApiUrls;
import com.app.inventory.detail.http.inventorydetail.VehicleInventoryErrorHelper;
import com.app.inventory.detail.http.upload.UpLoadParseBean;
import com.app.inventory.detail.http.upload.UpLoadRequest;
import com.app.inventory.detail.http.upload.UploadBeanResult;
import com.app.util.AesCipher;
import com.app.util.Pair;
import com.app.util.Response;
import com.app.util.SignUtil;
import com.app.util.StringUtil;
import com.app.util.ToastUtil2;
import com.app.view.BottomListDialog;
import com.app.view.ContainsEmojiEditText;
import com.app.widget.UploadProgressDialog;
import com.norsalor.location.AppConfig;
import com.norsalor.imagepicker.ConfirmDialog;
import com.norsalor.manage.inventory.http.commitinventory.SalesInventoryRequest;
import com.norsalor.manage.inventory.http.commitinventory.SalesInventoryRequest.AgencyInventoryPicDto;
import com.norsalor.manage.inventory.http.commitinventory.SalesInventoryResolver;
import com.norsalor.manage.inventory.http.getinventorydetail.SalesInventoryDetailBean;
import com.norsalor.manage.inventory.http.getinventorydetail.SalesInventoryDetailRequest;
import com.norsalor.manage.inventory.http.getinventorydetail.SalesInventoryDetailResolver;
import com.norsalor.manage.inventory.http.verificationinventorylist.SalesVerificationDetailBean.SalesVerificationDetailListBean;
import com.norsalor.views.DistributeTitleLayout;
import com.norsalor.views.dialog.ConfirmDialogListener;
import com.norsalor.views.listimagegrid.ListImageGridLayout;
import com.norsalor.views.listimagegrid.SalesPreviewPhotoActivity;
import com.norsalor.views.listimagegrid.model.ListImageGridBean;
import com.norsalor.views.listimagegrid.model.ListImageGridBean.ImgList;
import com.framework.util.SharePreferenceUtil;
import com.ixberel.basemodule.app.upload.UploadCallback;
import com.ixberel.basemodule.app.upload.UploadTask;
import com.ixberel.basemodule.app.image.CompressCallback;
import com.ixberel.basemodule.app.image.ImageCompressor;
import com.ixberel.takephoto.picker.TakePhotoLauncher;
import com.ucs.R;
import com.evvoto.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class SalesInventoryDetailActivity extends BaseActivity implements
		OnClickListener {

	private DistributeTitleLayout titleLayout;
	private TextView carNameText, carPlateText, frameNoText, storageStatusText,
			remarkText;
	private RelativeLayout storageStatusLayout;
	private ContainsEmojiEditText markEditText;
	private TextView inputCountText;
	private ListImageGridLayout imageGrid;
	private ScrollView scrollView;
	private Button commitButton;

	/**
	 * -1 until set from the intent, the status dialog or the server; any value <= 0 means not yet
	 * verified, 1 requires a photo on submit and 2 requires a remark.
	 */
	private Long stockStatus = -1L;
	/**
	 * Set true when the submit request is sent and cleared only on a failed response, so a
	 * successful submit keeps blocking taps until the activity finishes.
	 */
	private boolean isCommitting = false;
	/**
	 * When true, both the title back button and the system back key ask for confirmation before
	 * finishing.
	 */
	private boolean isDirty = false;

	protected ImageView noDataImage;
	protected TextView noDataText;
	protected RelativeLayout noDataLayout;

	/**
	 * The item handed in by the caller; fillDetail and requestDetail catch the exception if it is
	 * null.
	 */
	private SalesVerificationDetailListBean salesItem;
	/**
	 * Defaults to -1 when the extra is absent and is copied into every picture DTO on submit.
	 */
	private Long inventoryId;
	private UploadProgressDialog progressDialog;
	/**
	 * The running upload, replaced on each uploadImages call and set to null by cancelUploadTask.
	 */
	private UploadTask uploadTask;

	/**
	 * Only positions 1 and 2 change state; 1 hides the remark marker and 2 shows it, and both mark
	 * the form dirty. Any other position is ignored.
	 */
	private BottomListDialog.OptionListener statusOptionListener = new BottomListDialog.OptionListener() {
		@Override
		public void onOptionSelected(int position, String text) {
			switch (position) {
			case 1: {
				try {
					SalesInventoryDetailActivity.this.storageStatusText
							.setText(text);
					SalesInventoryDetailActivity.this.stockStatus = 1L;
					SalesInventoryDetailActivity.this.remarkText
							.setVisibility(View.GONE);
					SalesInventoryDetailActivity.this.isDirty = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			case 2: {
				try {
					SalesInventoryDetailActivity.this.storageStatusText
							.setText(text);
					SalesInventoryDetailActivity.this.stockStatus = 2L;
					SalesInventoryDetailActivity.this.remarkText
							.setVisibility(View.VISIBLE);
					SalesInventoryDetailActivity.this.isDirty = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			default:
				break;
			}
		}
	};

	@Override
	public int getContentViewID() {
		return R.layout.activity_sales_inventory_detail;
	}

	@Override
	public void onCreateContent(Bundle paramBundle) {
		super.onCreateContent(paramBundle);
		this.readIntent();
		this.initViews();
		this.initProgressDialog();
	}

	private void readIntent() {
		this.salesItem = (SalesVerificationDetailListBean) this.getIntent()
				.getSerializableExtra("sales_verfication_item_bean");
		if (salesItem != null) {
			// The null check guards the unboxing into Long; fillDetail assigns the same field
			// again afterwards.
			if (salesItem.stockStatus != null) {
				this.stockStatus = Long.valueOf(salesItem.stockStatus);
			}
		}
		this.inventoryId = this.getIntent().getLongExtra("sales_inventory_id",
				-1L);
	}

	private void initViews() {
		this.scrollView = (ScrollView) this.findViewById(R.id.detail_sales_info);
		this.titleLayout = (DistributeTitleLayout) this
				.findViewById(R.id.title_bar);
		this.carNameText = (TextView) this
				.findViewById(R.id.sales_inventpry_car_name);
		this.carPlateText = (TextView) this.findViewById(R.id.car_plate_num);
		this.frameNoText = (TextView) this.findViewById(R.id.frame_num);
		this.storageStatusLayout = (RelativeLayout) this
				.findViewById(R.id.storage_status_layout);
		this.storageStatusText = (TextView) this
				.findViewById(R.id.storage_status);
		this.remarkText = (TextView) this.findViewById(R.id.is_remark);
		this.markEditText = (ContainsEmojiEditText) this.findViewById(R.id.mark_et);
		this.inputCountText = (TextView) this.findViewById(R.id.tv_input_num);
		this.imageGrid = (ListImageGridLayout) this
				.findViewById(R.id.list_img_grid);
		this.commitButton = (Button) this.findViewById(R.id.commit);
		this.noDataText = (TextView) findViewById(R.id.no_data_msg);
		this.noDataImage = (ImageView) findViewById(R.id.no_data_img);
		this.noDataLayout = (RelativeLayout) findViewById(R.id.no_data);
		// Starts the counter at zero against the same 140-character limit that LengthWatcher
		// enforces.
		this.inputCountText.setText("0/140");
		this.bindListeners();
		// fillDetail runs before the status check because it may overwrite stockStatus from the
		// item.
		fillDetail();
		// An unverified item gets an editable form holding a single add tile; a verified one is
		// loaded from the server and shown read-only in onSuccess.
		if (stockStatus <= 0) {
			this.scrollView.setVisibility(View.VISIBLE);
			List<ListImageGridBean.ImgList> tempList = new ArrayList<>();
			ListImageGridBean b = new ListImageGridBean();
			ListImageGridBean.ImgList i = b.new ImgList();
			i.imageType = 0;
			i.isAddImage = true;
			i.imageUrl = "";
			i.localImagePath = "";
			tempList.add(i);
			this.imageGrid.setExtraTag("1");
			this.imageGrid.setAddClickable(true);
			// clearData before setData makes the grid hold only the new list.
			this.imageGrid.clearData();
			this.imageGrid.setData(tempList);

			this.markEditText.setFocusable(true);
			this.commitButton.setVisibility(View.VISIBLE);
			this.commitButton.setEnabled(true);
			this.storageStatusLayout.setEnabled(true);
		} else {
			this.requestDetail();
		}

	}

	/**
	 * Builds the name as "series model" when both are present, e.g. "S" and "M" give "S M"; with
	 * only a series the text keeps a trailing space. A null item, or a null status being unboxed,
	 * is caught and leaves the remaining fields untouched.
	 */
	private void fillDetail() {
		try {
			StringBuilder nameAndModel = new StringBuilder("");
			if (!StringUtil.isEmpty(this.salesItem.seriesName)) {
				nameAndModel.append(this.salesItem.seriesName).append(" ");
			}
			if (!StringUtil.isEmpty(this.salesItem.modelName)) {
				nameAndModel.append(this.salesItem.modelName);
			}
			if (!StringUtil.isEmpty(nameAndModel.toString())) {
				this.carNameText.setText(nameAndModel.toString());
			} else {
				this.carNameText.setText("");
			}
			if (!StringUtil.isEmpty(this.salesItem.licenseNo)) {
				this.carPlateText.setText(this.salesItem.licenseNo);
			} else {
				this.carPlateText.setText("");
			}
			if (!StringUtil.isEmpty(this.salesItem.frameNo)) {
				this.frameNoText.setText(this.salesItem.frameNo);
			} else {
				this.frameNoText.setText("");
			}
			this.storageStatusText.setText(this.salesItem.stockStatusName);
			// A positive status means the record is already verified, so the commit button is
			// hidden; the remark marker shows only for status 2.
			int _stockStatus = this.salesItem.stockStatus;
			this.stockStatus = Long.valueOf(this.salesItem.stockStatus);
			if (_stockStatus > 0) {
				if (_stockStatus == 2) {
					this.remarkText.setVisibility(View.VISIBLE);
				} else {
					this.remarkText.setVisibility(View.GONE);
				}
				this.commitButton.setVisibility(View.GONE);
			} else {
				this.remarkText.setVisibility(View.GONE);
				this.commitButton.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void bindListeners() {
		// Same confirm-before-leaving logic as onBackPressed.
		this.titleLayout.setLeftClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isDirty) {
					ConfirmDialog.show(SalesInventoryDetailActivity.this, "",
							getString(R.string.inventory_detail_submit),
							new ConfirmDialogListener() {
								@Override
								public void onConfirm(View v) {
									SalesInventoryDetailActivity.this.finish();
								}

								@Override
								public void onCancel(View arg) {
								}
							});
				} else {
					SalesInventoryDetailActivity.this.finish();
				}
			}
		});
		// 设置在库状态
		this.storageStatusLayout.setOnClickListener(this);
		// 提交按钮点击事件
		this.commitButton.setOnClickListener(this);
		this.noDataLayout.setOnClickListener(this);
		this.imageGrid
				.setOnItemClickListener(new ListImageGridLayout.OnItemClickListener() {
					@Override
					public void onItemClick(View v, int pos,
											List<ImgList> imgList, String extraTag, boolean isAdd) {
						// The preview gets the grid's current list and shows a delete button only
						// when isAdd is true; its edited list returns under request code 1990 and
						// replaces the grid in onActivityResult.
						Intent in = new Intent(SalesInventoryDetailActivity.this,
								SalesPreviewPhotoActivity.class);
						in.putExtra("preview_photo_list",
								(Serializable) imgList);
						in.putExtra("preview_item_image_type", "1");
						in.putExtra("is_show_delete_btn", isAdd);
						in.putExtra("preview_index", pos);
						SalesInventoryDetailActivity.this
								.startActivityForResult(in, 1990);
					}
				});
		this.imageGrid
				.setOnAddClickListener(new ListImageGridLayout.OnAddClickListener() {
					@Override
					public void onAddClick(View v, String type, int pos) {
						// 拍照
						TakePhotoLauncher.launch(SalesInventoryDetailActivity.this,
								"1", true, 1, true, 199);
					}
				});
		this.markEditText.addTextChangedListener(new LengthWatcher());
	}

	/**
	 * Keeps the remark at no more than 140 characters, updates the counter and tracks isDirty for
	 * every text change.
	 */
	private class LengthWatcher implements TextWatcher {
		private CharSequence lastText;
		private int selStart, selEnd;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			// Holds the text after the change so afterTextChanged can test its length.
			this.lastText = s;
		}

		@Override
		public void afterTextChanged(Editable s) {
			try {
				// Only while stockStatus <= 0 does a text change mark the form dirty; with a
				// positive status the flag is cleared, so the remark set by onSuccess on a
				// verified record does not trigger the leave prompt.
				if (SalesInventoryDetailActivity.this.stockStatus <= 0) {
					SalesInventoryDetailActivity.this.isDirty = true;
				} else {
					SalesInventoryDetailActivity.this.isDirty = false;
				}
				Log.d("afterTextChanged", SalesInventoryDetailActivity.this.isDirty + "");
				SalesInventoryDetailActivity.this.inputCountText.setText(s
						.length() + "/140");
				this.selStart = SalesInventoryDetailActivity.this.markEditText
						.getSelectionStart();
				this.selEnd = SalesInventoryDetailActivity.this.markEditText
						.getSelectionEnd();
				// On overflow the characters from just before the cursor to the selection end are
				// removed, e.g. typing a 141st character at the end gives delete(140, 141). The
				// setText call runs the watcher again with 140 characters, so it does not loop.
				if (this.lastText.length() > 140) {
					s.delete(this.selStart - 1, this.selEnd);
					SalesInventoryDetailActivity.this.markEditText.setText(s);
					SalesInventoryDetailActivity.this.markEditText
							.setSelection(s.length());
					ToastUtil2.show(getApplicationContext(),
							getString(R.string.words_num_exceed));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// The progress dialog is dismissed so it is not left attached to a destroyed window, the
		// compressor is released, and any upload still running is cancelled.
		super.onDestroy();
		try {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (ImageCompressor.getInstance() != null) {
				ImageCompressor.getInstance().release();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.cancelUploadTask();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.storage_status_layout:
			// A new dialog is built on each tap; the choice is handled by statusOptionListener.
			final BottomListDialog bottomListDialog = new BottomListDialog(
					SalesInventoryDetailActivity.this);
			bottomListDialog.setItems(new String[] {
					getString(R.string.in_storage),
					getString(R.string.not_in_storage) });
			bottomListDialog.setListener(this.statusOptionListener);
			bottomListDialog.show();
			break;
		case R.id.commit:
			MobclickAgent.onEvent(getApplicationContext(), "FX_REPERTORY_VERIFY_DETAIL_COMMIT");
			// While a submit is in flight, further taps only show a toast.
			if (this.isCommitting) {
				ToastUtil2.show(getApplicationContext(),
						getString(R.string.committing_data));
			} else {
				// The list is collected before validation so the same list reaches the confirm
				// callback.
				final List<AgencyInventoryPicDto> _list = collectImagePics();
				boolean canCommit = true;
				// Checks run in order: a status must be chosen, status 1 needs at least one
				// uploaded photo, and status 2 needs a non-blank remark. The first failure shows
				// its toast and no dialog opens.
				if (this.stockStatus <= 0) {
					canCommit = false;
					ToastUtil2.show(getApplicationContext(),
							getString(R.string.storage_status));
				} else if ((this.stockStatus == 1) && (_list == null || _list.size() == 0)) {
					canCommit = false;
					ToastUtil2.show(getApplicationContext(),
							getString(R.string.vehicle_inventory_upload_pic));
				} else if ((this.stockStatus == 2)
						&& StringUtil.isEmpty(this.markEditText.getText()
								.toString().trim())) {
					canCommit = false;
					ToastUtil2.show(getApplicationContext(),
							getString(R.string.vehicle_inventory_mark));
				}
				if (canCommit) {
					ConfirmDialog.show(SalesInventoryDetailActivity.this, "",
							getString(R.string.inventory_submit_confirm),
							new ConfirmDialogListener() {
								@Override
								public void onConfirm(View v) {
									commitInventory(_list);
								}

								@Override
								public void onCancel(View arg) {
								}
							});
				}
			}
			break;
		case R.id.no_data: {
			// Tapping the clickable reload overlay hides it and fetches the detail again.
			showEmptyState(R.string.no_datas, R.drawable.no_data_icon, false,
					View.GONE);
			requestDetail();
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// Unsaved changes need confirmation; cancelling the dialog keeps the activity open.
		if (this.isDirty) {
			ConfirmDialog.show(SalesInventoryDetailActivity.this, "",
					getString(R.string.inventory_detail_submit),
					new ConfirmDialogListener() {
						@Override
						public void onConfirm(View v) {
							SalesInventoryDetailActivity.this.finish();
						}

						@Override
						public void onCancel(View arg) {
						}
					});
		} else {
			this.finish();
		}
	}

	/**
	 * Tag 1102 is the case that onSuccess and onError match on for the detail response. If
	 * building the request throws, for example on a null item, the non-clickable empty state is
	 * shown instead.
	 */
	private void requestDetail() {
		try {
			SalesInventoryDetailRequest request = new SalesInventoryDetailRequest();
			request.inventoryDetailId = this.salesItem.id;
			this.go(1102, new Pair(Integer.valueOf(1102), request),
					true, R.string.loading, false, false);
		} catch (Exception e) {
			e.printStackTrace();
			this.isDirty = false;
			this.showEmptyState(R.string.no_datas, R.drawable.no_data_icon,
					false, View.VISIBLE);
		}
	}

	/**
	 * Sent under tag 1096 and handled in the matching onSuccess and onError cases. An empty
	 * picture list is sent as null rather than as an empty list.
	 */
	private void commitInventory(List<AgencyInventoryPicDto> list) {
		SalesInventoryRequest request = new SalesInventoryRequest();
		request.id = this.salesItem.id;
		request.frameNo = this.salesItem.frameNo;
		request.licenseNo = this.salesItem.licenseNo;
		request.modelId = this.salesItem.modelId;
		request.stockStatus = this.stockStatus;
		request.remark = this.markEditText.getText().toString().trim();
		request.vehicleId = this.salesItem.vehicleId;
		if (list != null && list.size() > 0) {
			request.imgList = list;
		} else {
			request.imgList = null;
		}
		Pair params = new Pair(Integer.valueOf(1096), request);
		// Set before sending so a second tap during the request is refused.
		this.isCommitting = true;
		this.go(1096, params, true, R.string.loading, false, false);
	}

	/**
	 * Turns each non-add grid item into a picture DTO using the server URL stored in imageUrl by
	 * updateImageGrid. The user id is read from preferences as a String and parsed; if that parse
	 * fails, the exception is caught before the loop and an empty list is returned. The result is
	 * never null.
	 */
	private List<AgencyInventoryPicDto> collectImagePics() {
		List<AgencyInventoryPicDto> list = new ArrayList<AgencyInventoryPicDto>();
		try {
			Long userId = Long.valueOf((String) SharePreferenceUtil
					.getAttributeByKey(getApplicationContext(), "userId", 0));
			ListImageGridLayout.ImageGridAdapter adapter = this.imageGrid.getAdapter();
			if (adapter != null) {
				List<ImgList> listImgList = adapter.getData();
				if (listImgList != null && listImgList.size() > 0) {
					for (ImgList img : listImgList) {
						if (!img.isAddImage) {
							SalesInventoryRequest request = new SalesInventoryRequest();
							AgencyInventoryPicDto vo = request.new AgencyInventoryPicDto();
							vo.createEmp = userId;
							vo.inventoryId = this.inventoryId;
							vo.picPath = img.imageUrl;
							vo.picType = 1;
							vo.vehicleId = this.salesItem.vehicleId;
							list.add(vo);
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	public void onSuccess(Response data) {
		super.onSuccess(data);
		// The tag set in requestDetail or commitInventory picks the branch.
		switch (Integer.parseInt(data.getTag().toString())) {
		case 1102: {
			SalesInventoryDetailResolver resolver = (SalesInventoryDetailResolver) data
					.getData();
			// Hides the overlay and shows the content before checking the result.
			this.showEmptyState(R.string.no_datas, R.drawable.no_data_icon,
					false, View.GONE);
			this.scrollView.setVisibility(View.VISIBLE);
			// A present bean makes the form read-only. A null bean shows the non-clickable empty
			// state; a null resolver shows the clickable reload state, whose tap calls
			// requestDetail again.
			if (resolver != null) {
				SalesInventoryDetailBean bean = resolver.re;
				if (bean != null) {
					int _stockStatus = bean.stockStatus;
					// stockStatus is updated before the remark text is set, so LengthWatcher sees
					// the positive status and leaves isDirty false.
					this.stockStatus = Long.valueOf(_stockStatus);
					if (_stockStatus > 0) {
						if (_stockStatus == 2) {
							this.remarkText.setVisibility(View.VISIBLE);
						} else {
							this.remarkText.setVisibility(View.GONE);
						}
					} else {
						this.remarkText.setVisibility(View.GONE);
					}
					if (!StringUtil.isEmpty(bean.remark)) {
						this.markEditText.setText(bean.remark);
					} else {
						this.markEditText.setText("");
					}
					this.commitButton.setVisibility(View.GONE);
					this.storageStatusLayout.setEnabled(false);
					this.markEditText.setFocusable(false);
					List<SalesInventoryDetailBean.AgencyInventoryPicDto> _list = bean.imgList;
					List<ImgList> tempList = new ArrayList<ImgList>();
					// A record with no pictures still shows one add tile, but
					// setAddClickable(false) below keeps it inert.
					if (_list != null && _list.size() > 0) {
						for (SalesInventoryDetailBean.AgencyInventoryPicDto dto : _list) {
							ListImageGridBean.ImgList i = new ListImageGridBean().new ImgList();
							i.isAddImage = false;
							i.localImagePath = "";
							i.imageUrl = dto.picPath;
							i.imageType = 1;
							tempList.add(i);
						}
					} else {
						ListImageGridBean b = new ListImageGridBean();
						ListImageGridBean.ImgList i = b.new ImgList();
						i.isAddImage = true;
						i.localImagePath = "";
						i.imageUrl = "";
						i.imageType = 0;
						tempList.add(i);
					}
					this.imageGrid.setAddClickable(false);
					this.imageGrid.clearData();
					this.imageGrid.setData(tempList);
				} else {
					this.scrollView.setVisibility(View.GONE);
					this.showEmptyState(R.string.no_datas, R.drawable.no_data_icon,
							false, View.VISIBLE);
				}
			} else {
				this.scrollView.setVisibility(View.GONE);
				this.showEmptyState(R.string.no_data_reload, R.drawable.reload,
						true, View.VISIBLE);
			}
			break;
		}
		case 1096: {
			SalesInventoryResolver resolver = (SalesInventoryResolver) data
					.getData();
			if (resolver != null) {
				// A positive status counts as success: a location report is sent with the item id,
				// result code 1345 goes back to the caller and the activity finishes. isCommitting
				// stays true so nothing can be sent again before then.
				if (resolver.status > 0) {
					ToastUtil2.show(getApplicationContext(),
							R.string.vehicle_inventory_detail_sucess);
					AppConfig.getInstance().reportLocation(5,
							this.salesItem.id);
					this.isCommitting = true;
					Intent intent = new Intent();
					this.setResult(1345, intent);
					this.finish();
				} else {
					// A zero or negative status, or a null resolver, clears isCommitting so the
					// user can submit again.
					ToastUtil2.show(getApplicationContext(),
							R.string.vehicle_inventory_detail_failed);
					this.isCommitting = false;
				}
			} else {
				ToastUtil2.show(getApplicationContext(),
						R.string.vehicle_inventory_detail_failed);
				this.isCommitting = false;
			}
			break;
		}
		default:
			break;
		}
	}

	@Override
	public void onError(Response data) {
		super.onError(data);
		// A failed submit re-enables committing; a failed detail load hides the content and shows
		// the clickable reload overlay.
		switch (Integer.parseInt(data.getTag().toString())) {
		case 1096: {
			ToastUtil2.show(getApplicationContext(),
					R.string.vehicle_inventory_detail_failed);
			this.isCommitting = false;
			break;
		}
		case 1102: {
			this.scrollView.setVisibility(View.GONE);
			this.showEmptyState(R.string.no_data_reload, R.drawable.reload,
					true, View.VISIBLE);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * eable sets whether the overlay is clickable, and only a clickable overlay sends taps to the
	 * no_data retry case in onClick. The call does nothing if any of the three views is null.
	 */
	private void showEmptyState(int id, int drawableId, boolean eable,
			int visible) {
		if (this.noDataText != null && this.noDataImage != null
				&& this.noDataLayout != null) {
			this.noDataText.setText(getString(id));
			this.noDataImage.setBackgroundResource(drawableId);
			this.noDataLayout.setVisibility(visible);
			this.noDataLayout.setClickable(eable);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intentData) {
		super.onActivityResult(requestCode, resultCode, intentData);
		// A null intent, as when a child activity is cancelled without data, is ignored for both
		// request codes.
		if (intentData != null) {
			switch (requestCode) {
			case 199: {
				// The picker returns file paths plus a type string, and both are passed on for
				// watermarking and upload.
				List<String> list = (List<String>) intentData.getSerializableExtra("select_image_list");
				this.processAndUploadImages(intentData
						.getStringExtra("vehicle_inventory_detail_type"), list);
				break;
			}
			case 1990: {
				List<ImgList> list = (List<ImgList>) intentData.getSerializableExtra("preview_photo_list");
				try {
					// A non-empty list gets an add tile appended only while it holds fewer than 10
					// images, e.g. 9 images become 10 entries and 10 images stay at 10. An empty
					// list clears isDirty and leaves only an add tile.
					if (list != null && list.size() > 0) {
						this.isDirty = true;
						if (list.size() < 10) {
							ListImageGridBean b = new ListImageGridBean();
							ListImageGridBean.ImgList i = b.new ImgList();
							i.imageType = 1;
							i.isAddImage = true;
							i.imageUrl = "";
							i.localImagePath = "";
							list.add(i);
						}
					} else {
						this.isDirty = false;
						list = new ArrayList<ImgList>();
						ListImageGridBean b = new ListImageGridBean();
						ListImageGridBean.ImgList i = b.new ImgList();
						i.imageType = 1;
						i.isAddImage = true;
						i.imageUrl = "";
						i.localImagePath = "";
						list.add(i);
					}
					this.imageGrid.clearData();
					this.imageGrid.setData(list);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			default:
				break;
			}
		}
	}

	/**
	 * The user id read from preferences is passed to the compressor along with the two watermark
	 * drawables; the result arrives in WatermarkCallback. An empty or null path list does nothing.
	 */
	private void processAndUploadImages(String imageType, List<String> paths) {
		try {
			if (paths != null && paths.size() > 0) {
				// 添加水印后上传
				final String userId = ((String) SharePreferenceUtil
						.getAttributeByKey(getApplicationContext(),
								"userId", 0));
				ImageCompressor
						.create(getApplicationContext(), paths,
								R.drawable.water_mark_big,
								R.drawable.water_mark_small, true).compress(userId,
								new WatermarkCallback(imageType, paths));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps the original paths and the type string across the asynchronous compression. It starts
	 * the progress dialog at 0%, uploads the compressed files on success and closes the dialog on
	 * failure.
	 */
	private class WatermarkCallback implements CompressCallback {
		private String imageType;
		private List<String> paths;

		public WatermarkCallback(String imageType, List<String> paths) {
			this.imageType = imageType;
			this.paths = paths;
		}

		@Override
		public void onStart() {
			showUploadProgress(getString(R.string.upload_file_progress) + "0%");
		}

		@Override
		public void onSuccess(List<String> data) {
			try {
				if (data != null && data.size() > 0) {
					// 图片上传
					uploadImages(data, this.imageType);
					// The media-scan broadcast covers only the first original path, so the gallery
					// picks up that file.
					sendBroadcast(new Intent(
							Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
									.fromFile(new File(this.paths.get(0)))));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onFailure(int errcode) {
			dismissProgressDelayed();
		}
	}

	/**
	 * Back and outside touches are disabled, so the dialog's button, which cancels the upload, is
	 * the only way to close it by hand.
	 */
	private void initProgressDialog() {
		try {
			// 初始化进度框
			this.progressDialog = new UploadProgressDialog(this);
			this.progressDialog.setCanceledOnTouchOutside(false);
			this.progressDialog.setCancelable(false);
			this.progressDialog
					.setButtonText(getString(R.string.activityindex_cancel));
			this.progressDialog.setMessage("");
			this.progressDialog
					.setCallback(new UploadProgressDialog.CancelListener() {
						@Override
						public void onCancel(View view) {
							// 关闭
							cancelUploadTask();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showUploadProgress(String value) {
		try {
			if (this.progressDialog != null) {
				this.progressDialog.setMessage(value);
				// The dialog is not shown while the activity is finishing, because showing it on a
				// closing window would fail.
				if (!this.isFinishing() && !this.progressDialog.isShowing()) {
					this.progressDialog.show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Waits 250 ms so the last progress text stays visible, then dismisses the dialog if the
	 * activity is still alive and cancels any remaining upload task.
	 */
	private void dismissProgressDelayed() {
		try {
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (progressDialog != null && !isFinishing()
							&& progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					cancelUploadTask();
				}
			}, 250L);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Progress is rounded down to a multiple of ten, e.g. 57 shows "50%" and anything from 99 up
	 * shows "99%"; below 10 the message is left as it was. The "100%" text is set only in
	 * ImageUploadCallback.onSuccess.
	 */
	private void updateUploadProgress(long value) {
		try {
			if (this.progressDialog != null) {
				if (value >= 99) {
					this.progressDialog
							.setMessage(getString(R.string.upload_file_progress)
									+ "99%");
				} else if (value >= 90) {
					this.progressDialog
							.setMessage(getString(R.string.upload_file_progress)
									+ "90%");
				} else if (value >= 80) {
					this.progressDialog
							.setMessage(getString(R.string.upload_file_progress)
									+ "80%");
				} else if (value >= 70) {
					this.progressDialog
							.setMessage(getString(R.string.upload_file_progress)
									+ "70%");
				} else if (value >= 60) {
					this.progressDialog
							.setMessage(getString(R.string.upload_file_progress)
									+ "60%");
				} else if (value >= 50) {
					this.progressDialog
							.setMessage(getString(R.string.upload_file_progress)
									+ "50%");
				} else if (value >= 40) {
					this.progressDialog
							.setMessage(getString(R.string.upload_file_progress)
									+ "40%");
				} else if (value >= 30) {
					this.progressDialog
							.setMessage(getString(R.string.upload_file_progress)
									+ "30%");
				} else if (value >= 20) {
					this.progressDialog
							.setMessage(getString(R.string.upload_file_progress)
									+ "20%");
				} else if (value >= 10) {
					this.progressDialog
							.setMessage(getString(R.string.upload_file_progress)
									+ "10%");
				}
				if (!this.progressDialog.isShowing()) {
					this.progressDialog.show();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void cancelUploadTask() {
		try {
			// cancel(true) is called only if the task is not already cancelled, and the field is
			// set to null in either case so later calls do nothing.
			if (this.uploadTask != null) {
				if (!this.uploadTask.isCancelled()) {
					this.uploadTask.cancel(true);
				}
				this.uploadTask = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Receives progress, completion and the server reply for one upload. It keeps the type and
	 * local paths so onError can offer a retry with the same files.
	 */
	private class ImageUploadCallback implements UploadCallback {
		private String uploadType;
		private List<String> localPaths;
		private List<UpLoadParseBean> uploadResults;

		public ImageUploadCallback(String uploadType, List<String> localPaths) {
			this.uploadType = uploadType;
			this.localPaths = localPaths;
		}

		@Override
		public void onStart() {
		}

		@Override
		public void onProgress(long value) {
			updateUploadProgress(value);
		}

		@Override
		public void onFinish() {
			// Called when the upload ends; it closes the dialog after the short delay and releases
			// the task.
			dismissProgressDelayed();
		}

		/**
		 * The reply is parsed as JSON, and only content status 1001 counts as success: the dialog
		 * shows 100%, the form is marked dirty and the first returned URL is added to the grid. An
		 * empty reply, missing content, any other status or a parse error shows the failure toast.
		 */
		@Override
		public void onSuccess(String value) {
			if (!StringUtil.isEmpty(value)) {
				try {
					UploadBeanResult uploadResult = JSONObject.parseObject(
							value, UploadBeanResult.class);
					if (uploadResult.getContent() != null) {
						if (uploadResult.getContent().status == 1001) {
							if (SalesInventoryDetailActivity.this.progressDialog != null) {
								SalesInventoryDetailActivity.this.progressDialog
										.setMessage(SalesInventoryDetailActivity.this
												.getString(R.string.upload_file_progress)
												+ "100%");
							}
							SalesInventoryDetailActivity.this.isDirty = true;
							ToastUtil2
									.show(getApplicationContext(),
											R.string.up_load_file_sucess);
							// Stored so a retry after onError can pass it along, though retry
							// only re-runs uploadImages.
							this.uploadResults = uploadResult.getContent().re;
							if (this.uploadResults != null
									&& this.uploadResults.size() > 0) {
								updateImageGrid(this.localPaths, this.uploadType,
										this.uploadResults);
							}
						} else {
							ToastUtil2
									.show(getApplicationContext(),
											R.string.up_load_file_failed);
						}
					} else {
						ToastUtil2.show(getApplicationContext(),
								R.string.up_load_file_failed);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil2.show(getApplicationContext(),
							R.string.up_load_file_failed);
				}
			} else {
				ToastUtil2.show(getApplicationContext(),
						R.string.up_load_file_failed);
			}
		}

		/**
		 * Closes the dialog, shows the message for the error code, then asks whether to upload the
		 * same paths again.
		 */
		@Override
		public void onError(int errorCode) {
			SalesInventoryDetailActivity.this.dismissProgressDelayed();
			VehicleInventoryErrorHelper.showError(
					SalesInventoryDetailActivity.this, errorCode);
			confirmRetryUpload(this.uploadType, this.localPaths,
					this.uploadResults);
		}
	}

	/**
	 * 图片上传
	 * 
	 * @param paths
	 */
	private void uploadImages(List<String> paths, String imageType) {
		// 构建上传参数
		Map<String, String> headMap = new HashMap<String, String>();
		// tempKey is the file name after the last '/', e.g. "/a/b/c.jpg" gives "c.jpg"; only the
		// first path is used. The header map carries the same keys and values that
		// createPostRequest puts in the query string.
		UpLoadRequest uploadRequest = new UpLoadRequest();
		uploadRequest.tempKey = paths.get(0).substring(
				paths.get(0).lastIndexOf("/") + 1);
		String json = JSON.toJSONString(uploadRequest);
		headMap.put("q", AesCipher.encrypt(json));
		headMap.put("c", "800");
		headMap.put("v", "102");
		String uuid = ((String) SharePreferenceUtil.getAttributeByKey(
				App.getInstance().getApplicationContext(), "UUID", 0));
		headMap.put("u", uuid);
		headMap.put("s", SignUtil.buildSign(AesCipher.encrypt(json), uuid));
		// Creating the task replaces the field, so cancelUploadTask and the delayed dismiss act
		// only on the newest upload.
		this.uploadTask = new UploadTask(createPostRequest(
				ApiUrls.getAndroidCreditUploadUrl(), uploadRequest), headMap,
				paths, new ImageUploadCallback(imageType, paths));
		this.uploadTask.execute(new String[0]);
	}

	/**
	 * Appends the URL-encoded parameters straight onto baseUrl with no separator, so baseUrl must
	 * already end where a query string can start. "q" is added only for a non-null object, while
	 * "s" is always signed over the encrypted JSON together with the stored UUID.
	 */
	public HttpPost createPostRequest(String baseUrl, Object valueObj) {
		String json = JSON.toJSONString(valueObj);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		if (valueObj != null) {
			params.add(new BasicNameValuePair("q", AesCipher.encrypt(json)));
		}
		params.add(new BasicNameValuePair("c", "800"));
		params.add(new BasicNameValuePair("v", "102"));
		String uuid = ((String) SharePreferenceUtil.getAttributeByKey(
				App.getInstance().getApplicationContext(), "UUID", 0));
		params.add(new BasicNameValuePair("u", uuid));
		params.add(new BasicNameValuePair("s", SignUtil.buildSign(AesCipher
				.encrypt(json), uuid)));
		return new HttpPost(baseUrl + URLEncodedUtils.format(params, "UTF-8"));
	}

	/**
	 * Rebuilds the grid after an upload: the add tile is removed from the adapter's list, the
	 * first local path and first returned URL are appended if there are fewer than 10 items, and a
	 * new add tile follows if still under 10. For example, two images plus a tile become two, then
	 * three, then four entries with the tile. An empty adapter list gives just an add tile.
	 */
	private void updateImageGrid(final List<String> paths, final String imageType,
			final List<UpLoadParseBean> result) {
		ListImageGridLayout.ImageGridAdapter gridImageAdapter = this.imageGrid
				.getAdapter();
		if (gridImageAdapter != null) {
			List<ImgList> list = gridImageAdapter.getData();
			List<ImgList> tempList = new ArrayList<ImgList>();
			if (list != null && list.size() > 0) {
				// 移除添加项
				for (ImgList img : list) {
					if (img.isAddImage) {
						// The loop breaks right after removing the item, because continuing a
						// for-each over a list changed in place would throw
						// ConcurrentModificationException.
						list.remove(img);
						break;
					}
				}
				// 构建上传后数据列表
				if (list != null && list.size() > 0) {
					tempList.addAll(list);
				}
				if (tempList.size() < 10) {
					ListImageGridBean gridData = new ListImageGridBean();
					ListImageGridBean.ImgList imgItem = gridData.new ImgList();
					imgItem.localImagePath = paths.get(0);
					imgItem.imageUrl = result.get(0).getImgUrl();
					imgItem.isAddImage = false;
					imgItem.imageType = 0;
					tempList.add(imgItem);
				}
				// 如果列表中个数小于10个,则在末尾添加一个添加项
				if (tempList.size() < 10) {
					ListImageGridBean gridData = new ListImageGridBean();
					ListImageGridBean.ImgList imgItem = gridData.new ImgList();
					imgItem.localImagePath = "";
					imgItem.imageUrl = "";
					imgItem.isAddImage = true;
					imgItem.imageType = 0;
					tempList.add(imgItem);
				}
			} else {
				ListImageGridBean gridData = new ListImageGridBean();
				ListImageGridBean.ImgList imgItem = gridData.new ImgList();
				imgItem.localImagePath = "";
				imgItem.imageUrl = "";
				imgItem.isAddImage = true;
				imgItem.imageType = 0;
				tempList.add(imgItem);
			}
			// 图片列表刷新
			this.imageGrid.clearData();
			this.imageGrid.setData(tempList);
		}
	}

	/**
	 * Confirming re-runs uploadImages with the same paths and type; cancelling leaves the grid as
	 * it is.
	 */
	private void confirmRetryUpload(final String uploadType,
			final List<String> paths, final List<UpLoadParseBean> result) {
		try {
			ConfirmDialog.show(this, "",
					this.getApplicationContext()
							.getString(R.string.vehicle_inventory_once_upload),
					new ConfirmDialogListener() {
						@Override
						public void onConfirm(View v) {
							SalesInventoryDetailActivity.this.uploadImages(
									paths, uploadType);
						}

						@Override
						public void onCancel(View v) {
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
