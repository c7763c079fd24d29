/*
 * Connects QuickSDK payments to the BM payment API. pay stores the order, builds a Bundle of
 * product name, amount, order number and role details, and starts the BM pay activity. That
 * activity's listener routes success, error and cancel to the matching notifier methods. orderID
 * and orderInfo live on the single shared adapter, so the notifier reports whichever order the
 * latest pay call stored. A result method sends nothing when QuickSDK has no pay notifier set.
 */
package com.quicksdk.apiadapter.hongguoyouxi;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.torvenix.sdk.BMApi;
import com.torvenix.sdk.BMPaymentCallbackListener;
import com.quicksdk.QuickSDK;
import com.quicksdk.apiadapter.IPayAdapter;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.ex.ExCollector;
import com.quicksdk.ex.ExNode;
import com.quicksdk.utility.AppConfig;

public class PayAdapter implements IPayAdapter {

	/**
	 * Set by pay before the BM call. getGoodsDes, getOrderId, paySuccessed, payCanceled and
	 * payFailed(Throwable) dereference it, so they need a prior pay with a non-null order.
	 */
	private OrderInfo orderInfo;

	private String orderID;

	private String tag = ActivityAdapter.tag;

	@Override
	public void charge(Activity activity, OrderInfo orderInfo,
					   GameRoleInfo gameRoleInfo) {
	}

	@Override
	public void pay(Activity activity, final String orderID,
			String extrasParams, final OrderInfo orderInfo,
			final GameRoleInfo gameRoleInfo) {
		Log.d(tag, "pay");
		// Checked before the fields are stored. payFailed(String) reads the stored field, which is
		// null until a pay has stored one; in that case it reports an empty cp order id.
		if (orderInfo == null) {
			Log.e(tag, "pay orderInfo is null error, return");
			payFailed("没有订单信息");
			return;
		}
		this.orderID = orderID;
		this.orderInfo = orderInfo;
		try {
			CheckGameRoleInfo.setGameRoleInfo(gameRoleInfo);

			Bundle params = new Bundle();
			params.putString(BMApi.PRODUCT_NAME, orderInfo.getGoodsName());
			// Rounding rather than truncating keeps the amount exact, e.g. 0.29 * 100.0 is
			// 28.999999999999996, which rounds to 29 instead of dropping to 28.
			params.putLong(BMApi.TOTAL_AMOUNT, Math.round(orderInfo.getAmount()*100.0)); // 单位：分
			params.putString(BMApi.GAME_ORDER_NO,orderID);

			params.putString(BMApi.USER_ROLE_NAME,gameRoleInfo.getGameRoleName());
			params.putString(BMApi.USER_SEVER_NAME,gameRoleInfo.getServerName());
			// A non-numeric or empty server ID makes parseLong throw, and a null gameRoleInfo
			// throws NullPointerException; the catch below turns both into a pay failure.
			params.putLong(BMApi.USER_SEVER_ID,Long.parseLong(gameRoleInfo.getServerID()));

			Log.d(tag, "pay amount == " + params.getLong(BMApi.TOTAL_AMOUNT));

			BMApi.bmPay280Activity(params, new BMPaymentCallbackListener() {
				@Override
				public void onPaymentSuccess(int errCode, String err_msg,
						String orderNo) {
					// errCode and orderNo are not used; success is reported with the stored
					// orderID and orderInfo.
					paySuccessed();
				}
				
				@Override
				public void onPaymentError(int errCode, String err_msg,
						String orderNo) {
					payFailed("支付回调onPaymentError： code->"+errCode+"message->"+err_msg+"orderNo->"+orderNo);
				}

				@Override
				public void onPayCancel(String orderNo) {
					payCanceled();
				}
			});
		} catch (Exception e) {
			// Errors from building the Bundle or starting the BM activity are reported to
			// ExCollector under PAY before the failure is passed to the notifier.
			ExCollector.reportError(e, ExNode.PAY);
			payFailed(e);
		}

	}

	@Override
	public String getPayParams() {
		return null;
	}

	/**
	 * 提供金额数量和商品名称拼接的描述，数量为1时只返回商品名称
	 */
	public String getGoodsDes() {
		// e.g. count 1 with name "Gold" gives "Gold", and count 5 gives "5Gold".
		return (orderInfo.getCount() == 1 ? "" : orderInfo.getCount())
				+ orderInfo.getGoodsName();
	}

	/**
	 * 提供支付ID
	 */
	public String getOrderId() {
		// Falls back to the cp order id when pay stored a null or empty orderID.
		return TextUtils.isEmpty(orderID) ? orderInfo.getCpOrderID() : orderID;
	}

	/**
	 * 提供渠道支付回调地址
	 */
	public String getCallbackURL() {
		// Appends the configured channel type and product code as two path segments after a fixed
		// base.
		return "http://callback.sdk.quicksdk.net/callback/" + AppConfig.getInstance().getChannelType() + "/"
				+ AppConfig.getInstance().getProductCode();
	}

	/**
	 * 支付成功
	 */
	public void paySuccessed() {
		Log.d(tag, "pay success");
		if (QuickSDK.getInstance().getPayNotifier() != null) {
			QuickSDK.getInstance().getPayNotifier()
					.onSuccess(orderID, orderInfo.getCpOrderID(), orderInfo.getExtrasParams());
		}
	}

	/**
	 * 支付失败
	 */
	public void payFailed(Throwable e) {
		Log.e(tag, "pay failed");
		// The notifier receives e.getMessage(), which is null for exceptions created without a
		// message.
		SdkAdapter.printThrowableInfo(e);
		if (QuickSDK.getInstance().getPayNotifier() != null) {
			QuickSDK.getInstance().getPayNotifier()
					.onFailed(orderInfo.getCpOrderID(), e.getMessage(), "");
		}
	}

	public void payFailed(String errorMsg) {
		Log.e(tag, "pay failed: " + errorMsg);
		if (QuickSDK.getInstance().getPayNotifier() != null) {
			QuickSDK.getInstance()
					.getPayNotifier()
					.onFailed(orderInfo == null ? "" : orderInfo.getCpOrderID(),
							errorMsg == null ? "" : errorMsg, "");
		}
	}

	/**
	 * 支付取消
	 */
	public void payCanceled() {
		Log.d(tag, "pay canceled");
		if (QuickSDK.getInstance().getPayNotifier() != null) {
			QuickSDK.getInstance().getPayNotifier()
					.onCancel(orderInfo.getCpOrderID());
		}
	}

	/**
	 * Same lazy holder pattern as the other adapters: one instance, created on the first call.
	 */
	public static PayAdapter getInstance() {
		return AdapterHolder.adapter;
	}

	private static class AdapterHolder {
		private static PayAdapter adapter = new PayAdapter();
	}

}
