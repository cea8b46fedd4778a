/*
 * Shows the user's addresses in a list, lets them add, edit, set as default or delete entries, and
 * in pick mode hands the tapped address back to the caller. The list is fetched in onResume, again
 * after each set-default or delete request, and on retry from the error page. Each non-empty load
 * replaces both the adapter's data and the addresses field, which the context menu and item clicks
 * index by list position. Pick mode and the preselected id come from the intent extras read in
 * getIntentData. markSelected uses them to flag one entry before the list reaches the adapter. The
 * NBS calls wrap lifecycle and input callbacks with enter and exit tracing calls.
 */
package cn.prilafen.android.user.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.prilafen.android.lib.base.activity.CommonBaseActivity;
import cn.prilafen.android.lib.base.beans.user.AddressInfo;
import cn.prilafen.android.lib.base.net.RequestHelper;
import cn.prilafen.android.lib.base.net.ResultCallback;
import cn.prilafen.android.lib.base.net.error.ApiError;
import cn.prilafen.android.lib.base.ui.common.AlertDialogHelper;
import cn.prilafen.android.user.adapter.AddressListAdapter;
import cn.prilafen.android.user.api.ApiRequest;
import cn.prilafen.android.user.R;
import cn.prilafen.android.user.model.AddressInput;
import cn.prilafen.android.user.model.AddressOutput;
import cn.prilafen.android.user.model.DeleteAddressInput;
import cn.prilafen.android.user.util.ToastUtils;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;

import java.util.List;

@NBSInstrumented
public class AddressListActivity
		extends CommonBaseActivity
		implements View.OnCreateContextMenuListener,
		AdapterView.OnItemClickListener,
		AddressListAdapter.AddressEditListener {

	private boolean pickMode; // 是否选取地址模式，选择地址模式才能返回地址
	/**
	 * Address id to preselect in pick mode; 0 when the extra is absent. It is updated when an
	 * entry is tapped in pick mode.
	 */
	private long selectedAddressId;

	private LinearLayout addressLayout;
	private TextView addAddressView;

	private View emptyView;
	private ListView addressListView;
	private AddressListAdapter adapter;
	private AlertDialogHelper deleteDialog;

	private int addressCount; // 用户地址总数
	/**
	 * Same list object the adapter holds after a non-empty load. Context menu and item click
	 * handlers index it by list position, so its order must match the adapter's.
	 */
	private List<AddressInfo> addresses;

	@Override
	protected void getIntentData() {
		super.getIntentData();

		// Both early returns leave pickMode false and selectedAddressId 0 when there is no intent
		// or no extras.
		if (getIntent() == null) {
			return;
		}

		Bundle args = getIntent().getExtras();
		if (args == null) {
			return;
		}

		pickMode = args.getBoolean("INTENT_PICK_ADDR_FLAG", false);
		selectedAddressId = args.getLong("INTENT_ADDR_ID", 0);
	}

	@Override
	protected int getTitleResId() {
		return R.string.user_addres_title;
	}

    protected boolean hasErrorPage() {
        return true;
    }

	@Override
	protected int getContentLayout() {
		return R.layout.user_activity_address_list;
	}

	@Override
	protected void initContentView() {
		super.initContentView();

		findViewById(R.id.tv_footer_add_address).setOnClickListener(
				this);

		addressLayout = (LinearLayout) findViewById(R.id.ll_add_address_layout);

		addAddressView = ((TextView) findViewById(R.id.tv_add_addr));
		addAddressView.setOnClickListener(this);

		emptyView = findViewById(R.id.ll_empty_address);

		addressListView = ((ListView) findViewById(R.id.lv_address_list));
		addressListView.setOnCreateContextMenuListener(this);
		addressListView.setOnItemClickListener(this);

		adapter = new AddressListAdapter(this);
		adapter.setEditListener(this);
		addressListView.setAdapter(adapter);
	}

    /**
     * Retry from the error page that showErrorPage displays when a load fails: the list is fetched
     * again.
     */
    @Override
    protected void onErrorRefresh() {
        super.onErrorRefresh();
        loadAddresses();
    }

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
		super.onResume();

		// Reloading on every resume picks up addresses added or edited in AddAddressActivity once
		// the user comes back from it.
		loadAddresses();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.tv_add_addr
                || id == R.id.tv_footer_add_address) {
			// Adding is allowed only while the server-reported total is below 10; at 10 or more a
			// hint toast is shown instead. addressCount stays 0 until a non-empty load sets it.
			if (addressCount < 10) {
				startActivity(new Intent(this, AddAddressActivity.class));
			} else {
				ToastUtils.showToast(mActivity, getString(R.string.user_addres_add_hint));
			}
        }
		NBSActionInstrumentation.onClickEventExit();
	}

	/**
	 * Fetches all addresses with an empty AddressInput, showing the progress dialog until the
	 * request returns. On error, the error page is shown with the error code.
	 */
	private void loadAddresses() {
		showProgressDialog();

		AddressInput input = new AddressInput();
		RequestHelper.startLoader(mActivity, ApiRequest.queryAddress, input,
				new ResultCallback<AddressOutput>() {

					@Override
					public void onSuccess(AddressOutput data, boolean isCache) {

						dismissProgressDialog();
						showContent();

						// A null response, a null list and an empty list all count as no
						// addresses. In this branch addressCount and addresses keep their previous
						// values.
						if (data == null || data.list == null
								|| data.list.isEmpty()) {
							if (adapter != null) {
								adapter.clearAddresses();
							}
							emptyView.setVisibility(View.VISIBLE);
							addressLayout.setVisibility(View.GONE);
							
						} else {
							emptyView.setVisibility(View.GONE);
							addressLayout.setVisibility(View.VISIBLE);
							addressCount = data.sum;
							// Runs before setAddresses so the adapter receives entries whose
							// isSelected flag is already set.
							markSelected(data.list);
							adapter.setAddresses(data.list);
							// The old list object is emptied before the field points at the new
							// one, which the adapter now holds.
							if (addresses != null) {
								addresses.clear();
							}
							addresses = data.list;
						}
					}

					@Override
					public void onError(ApiError error) {
						dismissProgressDialog();

                        showErrorPage(error.getErrorCode());
					}
				});
	}

	/**
	 * In pick mode, flags the entry whose id equals selectedAddressId; if no id matches, flags the
	 * last entry with defaultFlag 1 seen in the scan. Example: ids 5, 8 (default) and 9 with
	 * selectedAddressId 9 flags only 9; with selectedAddressId 7 nothing matches and 8 is flagged.
	 * Null entries are skipped.
	 */
	private void markSelected(List<AddressInfo> addresses) {
		if (addresses == null || addresses.isEmpty() || !pickMode) {
			return;
		}

		AddressInfo defaultOne = null;

		boolean selected = false;
		for (AddressInfo address : addresses) {
			if (address == null) {
				continue;
			}

			// break ends the scan at the first match, so a default entry seen earlier is not
			// flagged.
			if (address.id == selectedAddressId) {
				address.isSelected = true;
				selected = true;
				break;
			} else if (address.defaultFlag == 1) {
				defaultOne = address;
			}
		}

		if (!selected && defaultOne != null) {
			defaultOne.isSelected = true;
		}
	}

	/**
	 * Changes the list entry in place: defaultFlag becomes 1 and the last two characters are cut
	 * from districtCode, e.g. "110101" to "1101". If the request fails the list is reloaded from
	 * the server. districtCode needs at least two characters, or substring throws.
	 */
	private void setDefaultAddress(final AddressInfo address) {
		showProgressDialog();
		address.defaultFlag = 1;
		String code = address.districtCode;
		address.districtCode = code.substring(0, code.length() - 2);
		// The changed entry itself is sent as the modify request body.
		RequestHelper.startLoader(mActivity, ApiRequest.modifyAddress, address,
				new ResultCallback<Object>() {

					@Override
					public void onSuccess(Object data, boolean isCache) {
						// The progress dialog is not dismissed here; loadAddresses shows it again
						// and dismisses it when the reload returns.
						loadAddresses();
						ToastUtils.showShortToast(mActivity, "设置成功！");
					}

					@Override
					public void onError(ApiError error) {
						dismissProgressDialog();

						ToastUtils.showShortToast(mActivity, error.getErrorMsg());
						loadAddresses();
					}
				});
	}

	/**
	 * Sends only the id in DeleteAddressInput. On success the entry leaves the local list and the
	 * adapter is refreshed at once, then a full reload follows. On error the list is left
	 * unchanged.
	 */
	private void deleteAddress(final AddressInfo address) {
		showProgressDialog();

		DeleteAddressInput input = new DeleteAddressInput();
		input.id = address.id;
		RequestHelper.startLoader(mActivity, ApiRequest.deleteAddress, input,
				new ResultCallback<Object>() {
					@Override
					public void onSuccess(Object data, boolean isCache) {
						if (addresses != null) {
							// The object passed in comes from addresses via onContextItemSelected,
							// so remove finds it even under identity equality.
							addresses.remove(address);
							adapter.setAddresses(addresses);
							adapter.notifyDataSetChanged();
							// Only the empty view is shown here; the add-address layout is hidden
							// by the reload if the server also returns no entries.
							if (addresses.isEmpty()) {
								emptyView.setVisibility(View.VISIBLE);
							} 
						}
						dismissProgressDialog();
						loadAddresses();
						ToastUtils.showShortToast(mActivity, "删除成功！");
					}

					@Override
					public void onError(ApiError error) {
						dismissProgressDialog();

						ToastUtils.showToast(mActivity, error.getErrorMsg());
					}
				});
	}

	/**
	 * Hands the address back under INTENT_ADDR_INFO with RESULT_OK. onPageCompleted is called
	 * after finish.
	 */
	private void returnResult(AddressInfo address) {
		Intent it = new Intent();
		it.putExtra("INTENT_ADDR_INFO", address);
		setResult(RESULT_OK, it);

		finish();
		
		onPageCompleted(address);
	}
	
	/**
	 * The dialog is kept in deleteDialog because its own listener dismisses it; each call replaces
	 * the previous dialog.
	 */
	public void confirmDelete(final AddressInfo address) {

		// Confirming starts the delete; a success or error toast is shown when the request
		// returns.
		deleteDialog = new AlertDialogHelper(mActivity, getString(R.string.user_addres_delete_content),
				getString(R.string.user_addres_delete_content_ok),
				new AlertDialogHelper.ActionListener() {
					@Override
					public void onComplete() {
						deleteAddress(address);
						deleteDialog.dismiss();
					}

					@Override
					public void onCancel() {
						deleteDialog.dismiss();
					}
				}, true, getString(R.string.user_addres_delete_content_cancel));
		deleteDialog.show();
	}

	@Override
	public void onEditAddress(AddressInfo address) {
		if (address == null) {
			return;
		}

		Intent intent = new Intent(this, AddAddressActivity.class);
		// The address under INTENT_ADDR_STATE marks this as an edit; onClick starts the same
		// activity without this extra.
		intent.putExtra("INTENT_ADDR_STATE", address);
		startActivity(intent);
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		// Item ids are 0 for set-default and 1 for delete, and onContextItemSelected switches on
		// them. The set-default item is added only for entries with defaultFlag 0.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) menuInfo;

		// Positions past the end of addresses get no menu items.
		if (info.position < addresses.size()) {
			if (addresses.get(info.position).defaultFlag == 0) {
				menu.add(0, 0, 0, R.string.user_address_add_default);
			}
			menu.add(0, 1, 0, R.string.user_addres_delete);
		}
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item
				.getMenuInfo();
		// Positions beyond the current list fall through to the default handling without acting on
		// any entry.
		if (info.position >= addresses.size()) {
			return super.onContextItemSelected(item);
		}
		AddressInfo address = addresses.get(info.position);
		switch (item.getItemId()) {
        case 0:
        	// defaultFlag is checked again, so an entry that is already default is not sent again.
        	if (address != null && address.defaultFlag == 0) {
        		setDefaultAddress(address);
        	}
        	break;
        case 1:
        	confirmDelete(address);
        	break;
        default:
        	break;
		}
		return super.onContextItemSelected(item);
	}
	
	@Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSActionInstrumentation.onItemClickEnter(view, position, this);
        // Outside pick mode taps do nothing here; editing goes through the adapter's onEditAddress
        // callback.
        if (pickMode && position < addresses.size()) {
            AddressInfo address = addresses.get(position);
            selectedAddressId = address.id;
            returnResult(address);
        }
        NBSActionInstrumentation.onItemClickExit();
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// startTracing runs before super.onCreate and the end mark after it, so the traced span
		// covers the base class setup.
		NBSTraceEngine.startTracing(getClass().getName());
		super.onCreate(savedInstanceState);
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
		super.onStop();
	}
}
