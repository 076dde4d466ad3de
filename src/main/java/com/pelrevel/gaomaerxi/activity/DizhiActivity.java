/*
 * Shows the user's saved delivery addresses in a RecyclerView and fetches them again from the
 * server each time the screen resumes, so an address added in AddressDTOActivity appears on
 * return. The list in datalist is shared by the adapter and both click handlers, which look
 * entries up by adapter position. Tapping the child view iv_xiugai asks for confirmation, then
 * deletes that address and reloads the list. When started with a "name" extra of
 * "TiHuoOrderActivity" or "OrderActivity", tapping a row hands that address back to the caller as
 * a result and closes the screen.
 */
package com.pelrevel.gaomaerxi.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.pelrevel.gaomaerxi.R;
import com.pelrevel.gaomaerxi.adapter.AddressAdapter;
import com.pelrevel.gaomaerxi.address.bean.AddresslistBean;
import com.pelrevel.gaomaerxi.base.BaseActivity;
import com.pelrevel.gaomaerxi.dialog.TwoButtonDialog;
import com.pelrevel.gaomaerxi.http.HttpSender;
import com.pelrevel.gaomaerxi.http.MyOnHttpResListener;
import com.pelrevel.gaomaerxi.utils.GlobalParamers;
import com.pelrevel.gaomaerxi.utils.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DizhiActivity extends BaseActivity {
	private TextView tv_addresses;
	private RecyclerView recyclerview;
	private AddressAdapter mAdapter;
	/**
	 * Replaced whole by each successful list response. Click handlers index into it by position,
	 * so it must match what the adapter shows.
	 */
	List<AddresslistBean.DataBean> datalist = new ArrayList<>();
	/**
	 * Caller marker from the "name" extra. It is null when the extra is absent, and then row taps
	 * do nothing.
	 */
	private String name;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dizhi);
		name = getIntent().getStringExtra("name");
		init();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate refreshes the list every time the screen comes back
		// to the front, for example after adding an address.
		addresslist();
	}

	private void init() {
		tv_addresses = findViewById(R.id.tv_addresses);
		tv_addresses.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// No result is requested here; the new address shows up through the reload in
				// onResume.
				startActivity(new Intent(DizhiActivity.this, AddressDTOActivity.class));
			}
		});
		recyclerview = findViewById(R.id.recyclerview);
		mAdapter = new AddressAdapter();
		//设置布局管理器
		LinearLayoutManager manager = new LinearLayoutManager(mContext);
		recyclerview.setLayoutManager(manager);
		recyclerview.setAdapter(mAdapter);
		mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
			@Override
			public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

				switch (view.getId()) {
					case R.id.iv_xiugai:
						new TwoButtonDialog(DizhiActivity.this, "是否删除地址？", "取消", "确认", new TwoButtonDialog.ConfirmListener() {
							@Override
							public void onClickRight() {
								// Uses the position captured when the icon was tapped, though the
								// delete only runs later when the dialog's right button is
								// pressed.
								deleteAddress(datalist.get(position).getId());
							}
							@Override
							public void onClickLeft() {

							}
						}).show();
						break;
					default:
						break;
				}
			}
		});
		mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
				if (name != null) {
					if (name.equals("TiHuoOrderActivity")||name.equals("OrderActivity")){
						Intent intent = new Intent();
						intent.putExtra("receiverAddress",datalist.get(position).getAddress());
						intent.putExtra("receiverName",datalist.get(position).getContactName());
						intent.putExtra("receiverPhone",datalist.get(position).getContactPhone());
						intent.putExtra("id",datalist.get(position).getId());
						// The result code is GlobalParamers.MY_RESULT_OK, not the platform
						// RESULT_OK. The extras are receiverAddress, receiverName, receiverPhone
						// and id.
						setResult(GlobalParamers.MY_RESULT_OK,intent);
						finish();
					}
				}
			}
		});
	}
	/**
	 * Sends a GET with an empty parameter map. Only a code of 200 changes anything; other codes
	 * and errors leave the current list untouched.
	 */
	private void addresslist() {
		HashMap<String, Object> map = new HashMap<>();
		HttpSender httpSender = new HttpSender("https://api.shop.example/address/list",
				"收货地址列表", map,
				new MyOnHttpResListener() {

					@Override
					public void onComplete(String result, int code, String msg, String data) {
						Log.i("ahhc",result);
						if (code == 200) {
							// Parses the full raw result string, not the data argument.
							AddresslistBean addresslistBean = GsonUtil.getInstance().json2Bean(result, AddresslistBean.class);
							datalist = addresslistBean.getData();
							if (datalist!= null&&datalist.size()>0){
								mAdapter.setNewData(datalist);
								mAdapter.notifyDataSetChanged();
								recyclerview.setVisibility(View.VISIBLE);
							}else {
								// A null or empty list only hides the view. The adapter keeps
								// whatever rows it had before.
								recyclerview.setVisibility(View.GONE);
							}


						}

					}

					@Override
					public void onError(String error) {


					}
				}, true);
		httpSender.setContext(DizhiActivity.this);
		httpSender.sendGet();



	}
	/**
	 * Sends a DELETE to a URL ending in the address id. On 200 it calls addresslist again, so both
	 * datalist and the adapter are rebuilt from the server.
	 */
	private void deleteAddress(String id) {
		HashMap<String, Object> map = new HashMap<>();
		String url = "https://api.shop.example/address/"+id;
		HttpSender httpSender = new HttpSender(url,
				"删除用户收货地址", map,
				new MyOnHttpResListener() {

					@Override
					public void onComplete(String result, int code, String msg, String data) {
						Log.i("ahhc",result);
						if (code == 200) {
							addresslist();


						}

					}

					@Override
					public void onError(String error) {


					}
				}, true);
		httpSender.setContext(DizhiActivity.this);
		httpSender.sendDelete();


	}
}
