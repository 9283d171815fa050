/*
 * Binds a list of Address objects to rows of contact name, phone and address text, reusing row
 * views through a ViewHolder kept in each view's tag. The edit and delete listeners are shared by
 * all rows, and a click handler finds its row's Address in the clicked view's tag. getView copies
 * the current listeners onto each row as it binds it, so listeners set later reach only rows bound
 * afterwards.
 */
package com.calmenia.health.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.calmenia.health.R;
import com.calmenia.health.model.Address;

import java.util.ArrayList;

/**
 * 地址列表：联系人、电话、地址（有酒店时接在地址后面），编辑和删除按钮的 tag 是该行的 Address。
 */
public class AddressListAdapter extends BaseAdapter {
	private Context context;
	private ArrayList<Address> list;
	private View.OnClickListener deleteClick;
	private View.OnClickListener editClick;

	public AddressListAdapter(Context context, ArrayList<Address> list) {
		super();
		this.context = context;
		this.list = list;
	}

	public void setDeleteClick(View.OnClickListener deleteClick) {
		this.deleteClick = deleteClick;
	}

	public void setEditClick(View.OnClickListener editClick) {
		this.editClick = editClick;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new view is inflated and its child views looked up once; recycled views reuse the
		// holder from their tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.addresslist_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.contact_name);
			holder.tel = (TextView) convertView.findViewById(R.id.contact_tel);
			holder.addr = (TextView) convertView.findViewById(R.id.addr);
			holder.edit = convertView.findViewById(R.id.addr_edit);
			holder.delete = convertView.findViewById(R.id.addr_delete);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		Address address = list.get(position);
		holder.name.setText(address.getContactName());
		holder.tel.setText(address.getContactTel());
		String hotel = address.getHoltelName();
		// A hotel name, when present, follows the address after one space, so address "A" with
		// hotel "B" shows "A B"; an empty or null hotel shows the address alone.
		holder.addr.setText(TextUtils.isEmpty(hotel) ? address.getAddr() : address.getAddr() + " " + hotel);
		// Tags and listeners are set on every bind, because a recycled row would otherwise still
		// point at the Address it showed before.
		holder.edit.setTag(address);
		holder.edit.setOnClickListener(editClick);
		holder.delete.setTag(address);
		holder.delete.setOnClickListener(deleteClick);
		return convertView;
	}

	static class ViewHolder {
		TextView name;
		TextView tel;
		TextView addr;
		View edit;
		View delete;
	}
}
