/*
 * Binds order records to list rows and wires each row's action buttons back to the caller. getView
 * reuses a ViewHolder per row, fills text and image from the Order at that position, and picks the
 * visible action group from the numeric order state. All action buttons share one click listener.
 * It reads the row position stored in the button's tag, looks the Order up again in the same list,
 * and passes both to whichever of the four OperationListener fields matches the button id. The
 * caller owns the list and sets the listeners; a listener left null makes its button do nothing.
 */
package com.calmenia.health.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calmenia.health.R;
import com.calmenia.health.listener.NoDoubleClickListener;
import com.calmenia.health.model.Order;
import com.calmenia.health.util.GlideUtil;
import com.calmenia.health.util.LogUtil;

import java.util.ArrayList;

public class OrderListAdapter2 extends BaseAdapter {
    private ArrayList<Order> orders;
    private Context context;

    /**
     * Any of these four callbacks may stay null; the shared click handler checks each one before
     * calling it, so an unset callback leaves its button inert.
     */
    private OperationListener chexiaoListener;
    private OperationListener cancelListener;
    private OperationListener payListener;
    private OperationListener commentListener;

    public OrderListAdapter2(Context context, ArrayList<Order> orders) {
        this.context = context;
        this.orders = orders;
    }

    class PojectsView {
        boolean isshow;
        ArrayList<View> views;
    }

    static class ViewHolder {
        TextView orderlist_item_state;
        TextView orderlist_item_shop_name;
        TextView orderlist_item_date;
        TextView orderlist_item_totleprice;

        ImageView orderlist_item_poject_image;
        TextView orderlist_item_poject_name;
        TextView orderlist_item_poject_realprice;
        TextView orderlist_item_AppOrderNo;
        TextView orderlist_item_patstate;
        Button orderlist_intem_opration;

        Button order_cancel;
        Button order_pay;
        Button order_delete;
        Button order_cexiao;
        Button order_comment;

        LinearLayout order_nopay_operation_wrap;
        LinearLayout order_complete_operation_wrap;
    }


    @Override
    public int getCount() {
        // Counts every order with no cap; the list is read directly, so changes the caller makes
        // to it only show after a notifyDataSetChanged.
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    public static final int FRESH = 1;
    public static final int LOADMORE = 2;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.orderlist_item, null);
            holder = new ViewHolder();
            holder.orderlist_item_shop_name = (TextView) convertView.findViewById(R.id.orderlist_item_shop_name);
            holder.orderlist_item_state = (TextView) convertView.findViewById(R.id.orderlist_item_state);
            holder.orderlist_item_date = (TextView) convertView.findViewById(R.id.orderlist_item_date);
            holder.orderlist_item_totleprice = (TextView) convertView.findViewById(R.id.orderlist_item_totleprice);

            holder.orderlist_item_poject_image = (ImageView) convertView.findViewById(R.id.orderlist_item_poject_image);
            holder.orderlist_item_poject_name = (TextView) convertView.findViewById(R.id.orderlist_item_poject_name);
            holder.orderlist_item_poject_realprice = (TextView) convertView.findViewById(R.id.orderlist_item_poject_realprice);
            holder.orderlist_item_AppOrderNo = (TextView) convertView.findViewById(R.id.orderlist_item_AppOrderNo);
            holder.orderlist_item_patstate = (TextView) convertView.findViewById(R.id.orderlist_item_patstate);


            holder.order_nopay_operation_wrap = (LinearLayout) convertView.findViewById(R.id.order_nopay_operation_wrap);
            holder.order_cancel = (Button) convertView.findViewById(R.id.order_cancel);
            holder.order_pay = (Button) convertView.findViewById(R.id.order_pay);

            holder.order_complete_operation_wrap = (LinearLayout) convertView.findViewById(R.id.order_complete_operation_wrap);
            holder.order_delete = (Button) convertView.findViewById(R.id.order_delete1);
            holder.order_comment = (Button) convertView.findViewById(R.id.order_comment1);

            holder.order_cexiao = (Button) convertView.findViewById(R.id.order_cexiao);

            // Listeners are attached only once, when the row is first inflated. The handler finds
            // the order through the button tag rather than a captured position, so a recycled row
            // needs no new listener.
            holder.order_cancel.setOnClickListener(operationClick);
            holder.order_pay.setOnClickListener(operationClick);
            holder.order_delete.setOnClickListener(operationClick);
            holder.order_comment.setOnClickListener(operationClick);
            holder.order_cexiao.setOnClickListener(operationClick);

            // The holder is stored on the row view so a recycled row skips the findViewById
            // lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Order item = orders.get(position);

        // Tags are rewritten on every bind, not just on inflation, because a recycled row still
        // carries the previous row's position and a tap would otherwise act on the wrong order.
        // The delete button is never tagged here.
        holder.order_cancel.setTag(Integer.valueOf(position));
        holder.order_pay.setTag(Integer.valueOf(position));
        holder.order_cexiao.setTag(Integer.valueOf(position));
        holder.order_comment.setTag(Integer.valueOf(position));
        holder.orderlist_item_shop_name.setTag(Integer.valueOf(position));
        // Exactly one branch runs per bind and each sets all three action views, so a recycled row
        // never keeps the visibility from the order it showed before.
        if (10 == item.getOrderState())//待付款
        {
            holder.order_nopay_operation_wrap.setVisibility(View.VISIBLE);//取消---支付
            holder.order_complete_operation_wrap.setVisibility(View.GONE);//删除---评论

            holder.order_cexiao.setVisibility(View.GONE);//撤销
        } else if (90 == item.getOrderState()) //已完成
        {
            holder.order_nopay_operation_wrap.setVisibility(View.GONE);

            holder.order_complete_operation_wrap.setVisibility(View.VISIBLE);

            holder.order_cexiao.setVisibility(View.GONE);
        } else if (item.getOrderState() == 15 || item.getOrderState() == 20 || item.getOrderState() == 21 || item.getOrderState() == 25) {
            holder.order_nopay_operation_wrap.setVisibility(View.GONE);

            holder.order_complete_operation_wrap.setVisibility(View.GONE);
            holder.order_cexiao.setVisibility(View.VISIBLE);
            // Within those states the revoke button is hidden again when the service type is 20
            // and the coupon flag is 1; this later call overrides the VISIBLE set just above.
            if (20 == item.getServiceType() && 1 == item.getIsUseCoupon()) {
                holder.order_cexiao.setVisibility(View.GONE);
            }
        } else//其他状态
        {
            holder.order_nopay_operation_wrap.setVisibility(View.GONE);
            holder.order_complete_operation_wrap.setVisibility(View.GONE);

            holder.order_cexiao.setVisibility(View.GONE);//撤销
        }


        holder.orderlist_item_shop_name.setText(item.getStoreName());

        holder.orderlist_item_poject_realprice.setText(item.getPayMoney());
        holder.orderlist_item_poject_name.setText(item.getItemName());
        holder.orderlist_item_totleprice.setText(item.getTotalMoney());
        holder.orderlist_item_date.setText(item.getCreateDate());
        holder.orderlist_item_AppOrderNo.setText(item.getOrderNumber());
        // The state label is looked up by the decimal text of the code, e.g. state 90 is passed as
        // "90".
        holder.orderlist_item_patstate.setText(Order.getOrderStateName(String.valueOf(item.getOrderState())));

        GlideUtil.glideForRound(context, holder.orderlist_item_poject_image, item.getImageHead());
        return convertView;
    }


    public OperationListener getCancelListener() {
        return cancelListener;
    }

    public void setCancelListener(OperationListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public OperationListener getPayListener() {
        return payListener;
    }

    public void setPayListener(OperationListener payListener) {
        this.payListener = payListener;
    }

    public OperationListener getChexiaoListener() {
        return chexiaoListener;
    }

    public void setChexiaoListener(OperationListener chexiaoListener) {
        this.chexiaoListener = chexiaoListener;
    }

    public OperationListener getCommentListener() {
        return commentListener;
    }

    public void setCommentListener(OperationListener commentListener) {
        this.commentListener = commentListener;
    }


    /**
     * One shared handler serves every row and every action button: it tells buttons apart by view
     * id and rows by the Integer tag set in getView.
     */
    private NoDoubleClickListener operationClick = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {

            int id = v.getId();
            // An untagged view stops here, which includes the delete button since getView never
            // tags it.
            if (v.getTag() == null) {
                return;
            }

            // The Order is fetched from the live list at tap time, so the callback gets whatever
            // sits at that index now, paired with that index.
            int index = (Integer) v.getTag();
            Order op = orders.get(index);
            // Each case calls its listener only when one is set; an id with no case does nothing.
            switch (id) {
                case R.id.order_cancel://取消支付
                    if (null != cancelListener) {
                        cancelListener.onClick(index, op);
                    }
                    break;
                case R.id.order_pay://支付
                    LogUtil.log("支付");
                    if (null != payListener) {
                        payListener.onClick(index, op);
                    }
                    break;
                case R.id.order_cexiao://撤销
                    if (null != chexiaoListener) {
                        chexiaoListener.onClick(index, op);
                    }
                    break;
                case R.id.order_comment1://评论
                    if (null != commentListener) {
                        commentListener.onClick(index, op);
                    }
                    break;
            }

        }
    };


    /**
     * Callback for one row action: position is the row's adapter index and op is the Order found
     * at that index when the button was tapped.
     */
    public interface OperationListener {
        public void onClick(int position, Order op);
    }
}
