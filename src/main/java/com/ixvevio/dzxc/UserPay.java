/*
 * Lets a logged-in user pay for a membership or an album unlock. It reads product details from the
 * launching intent's extras, fills the price labels and wires each control to a numbered listener
 * object that calls back into this activity. payWithAlipay posts quoted order fields to the server
 * and hands the reply to a PaymentCheckTask thread, but only once the reply echoes the same
 * partner, seller, order number and amount. payWithWechat fetches a prepay order as JSON, signs it
 * with MD5 and sends it through the WeChat API. Server addresses, prices, the account and payState
 * live on the pubapplication object, and onResume reacts to payState values 5 and 6.
 */
package com.ixvevio.dzxc;

import common.ActivityTracker;
import common.BaseActivity;
import com.ixvevio.dzxc.common.PaymentCheckTask;

import com.ixvevio.dzxc.tasks.RefreshTask;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixvevio.dzxc.tools.HttpUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import util.BundleUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

import com.ixvevio.dzxc.ui.ChoiceListener;
import com.ixvevio.dzxc.ui.ClickListener;
import com.ixvevio.dzxc.ui.DialogCancelListener;
import com.ixvevio.dzxc.ui.DialogClickListener;
import com.ixvevio.dzxc.ui.IconClickListener;
import com.ixvevio.dzxc.ui.JsUtils;
import com.ixvevio.dzxc.ui.PayRetryHelper;
import com.ixvevio.dzxc.ui.RefreshRunnable;
import com.ixvevio.dzxc.ui.ScrollListener;

public class UserPay extends BaseActivity {
	public static final int DEFAULT_FLAG = 0;
	public IWXAPI wxApi;
	public TextView overlayMessage;
	public TextView priceLabel;
	public Button confirmButton;
	public TextView secondaryLabel;
	public TextView protocolLabel;
	public LinearLayout couponLayout;
	public TextView couponText;
	public LinearLayout couponPanel;
	public FrameLayout contentFrame;
	public TextView registerPriceLabel;
	public TextView optionOneLabel;
	public TextView optionTwoLabel;
	public TextView optionThreeLabel;
	public TextView optionFourLabel;
	public TextView hintLabel;
	public LinearLayout upgradeLayout;
	/**
	 * Comes from extra c_go_lb in onCreate; 1 keeps the unlock title, and 2 switches to the
	 * upgrade title and hides upgradeLayout.
	 */
	public int category = 1;
	public String title = "会员解锁";
	/**
	 * Per-item price in whole yuan, used when productType is 1; onCreate replaces it only with a
	 * numeric c_go_price other than "0".
	 */
	public int price = 100;
	public String amount = "0";
	public String goTitle = "";
	public String goText = "";
	public String goNum = "";
	public String goType = "";
	/**
	 * Sent as c_hyqx in both order requests; defaults to "1" unless c_go_hyqx is supplied.
	 */
	public String validity = "1";
	public String couponCode = "";
	/**
	 * Set to 2 once a coupon code comes back through request 2002.
	 */
	public int couponState = 1;
	/**
	 * Chooses the price: 1 uses price, 2 uses yearPrice, and any other value uses monthPrice; 2
	 * and 3 also send c_lm=21.
	 */
	public int productType = 3;
	/**
	 * Written by payWithAlipay just before the request, then matched against the server's echoed
	 * out_trade_no.
	 */
	public String outTradeNo = "";
	public View loadingLayout = null, overlay = null;
	public int maxRetries = 6;
	public final PayRetryHelper helper = new PayRetryHelper(1, this);

	// 向服务器请求支付宝订单参数，校验通过后发起支付
	public static void payWithAlipay(UserPay pay, int payApiNumber) {
		// Starts from returnUrl; channel 2 picks the other server, so backupUrl turns into
		// defaultUrl and any other address turns into backupUrl.
		String alipayWebAddress = ((pubapplication) pay.getApplication()).returnUrl;
		if (payApiNumber == 2) { // 切换地址
			if (alipayWebAddress.equalsIgnoreCase(((pubapplication) pay.getApplication()).backupUrl))
				alipayWebAddress = ((pubapplication) pay.getApplication()).defaultUrl;
			else
				alipayWebAddress = ((pubapplication) pay.getApplication()).backupUrl;
		}
		// Example: productType 1 with price 100 gives "100", type 2 gives yearPrice, and type 3
		// keeps monthPrice.
		String pr = ((pubapplication) pay.getApplication()).monthPrice;
		int orderCategory = pay.productType;
		String title;
		if (orderCategory == 1) {
			pr = pay.price + "";
			title = "相册解锁";
		} else {
			if (orderCategory == 2)
				pr = ((pubapplication) pay.getApplication()).yearPrice;
			title = "开通会员服务";
		}
		String userAccount = ((pubapplication) pay.getApplication()).userAccount + " - " + title;
		String customerPhone = ((pubapplication) pay.getApplication()).mobile;
		// An empty mobile is replaced with "13" so that c_mob is never blank.
		if (customerPhone.length() == 0)
			customerPhone = "13";
		// Order numbers look like "android-<account>-" followed by a 14-digit local timestamp, so
		// two orders by one account in the same second share a number.
		pay.outTradeNo = "android-" + ((pubapplication) pay.getApplication()).userAccount + "-"
				+ new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()).toString();
		// This override runs after the product price is chosen, so for either account in
		// pay_test_user_a or pay_test_user_b it wins for every product type.
		if ((((pubapplication) pay.getApplication()).userAccount
				.equalsIgnoreCase(pay.getResources().getString(R.string.pay_test_user_a))) ||
				(((pubapplication) pay.getApplication()).userAccount
				.equalsIgnoreCase(pay.getResources().getString(R.string.pay_test_user_b))))
			pr = "0.01";
		String orderNo = pay.outTradeNo;
		StringBuilder url = new StringBuilder("wyx_alipay_zf_a")
				.append(pay.getResources().getString(R.string.app_version)).append("&");
		// The buildQuery result from the account and this prefix plus app version is sent below as
		// c_ac.
		String md5Orders = JsUtils.buildQuery(((pubapplication) pay.getApplication()).userAccount, url);
		HashMap<String, String> keyValues = new HashMap<>();
		int pd;
		if ((pay.productType == 2) || (pay.productType == 3))
			pd = 21;
		else
			pd = 1;
		// Every value is wrapped in double quotes because the reply is later searched for
		// key="value" pairs in the same form.
		keyValues.put("partner", "\""
				+ ((pubapplication) pay.getApplication()).partnerId + "\""); // 商户PID
		keyValues.put("seller_id", "\""
				+ ((pubapplication) pay.getApplication()).sellerId + "\""); // 商户收款账号
		keyValues.put("out_trade_no", "\"" + orderNo + "\""); // 商户网站唯一订单号
		keyValues.put("subject", "\"" + title + "\""); // 商品名称
		keyValues.put("body", "\"" + userAccount + "\""); // 商品详情
		keyValues.put("total_fee", "\"" + pr + "\""); // 商品金额
		keyValues.put("service", "\"mobile.securitypay.pay\""); // 服务接口名称， 固定值
		keyValues.put("payment_type", "\"1\""); // 支付类型， 固定值
		keyValues.put("_input_charset", "\"utf-8\""); // 参数编码， 固定值
		keyValues.put("it_b_pay", "\"30m\""); // 设置支付超时
		keyValues.put("return_url", "\"" + alipayWebAddress + "\""); // 设置回调地址
		String resultString;
		try {
			// The query carries product class, phone, account, app version, validity and c_ac; it
			// is appended to the address plus apiBase.
			String postData = "?c_lm=" + pd + "&c_mob=" + customerPhone
					+ "&c_uid=" + ((pubapplication) pay.getApplication()).userAccount + "&c_app=a"
					+ pay.getResources().getString(R.string.app_version) + "&c_hyqx=" + pay.validity + "&c_ac=" + md5Orders;
			resultString = HttpUtils.post(alipayWebAddress
					+ ((pubapplication) pay.getApplication()).apiBase + postData, keyValues);
			// Trace: a reply "x_ok_partner=..." becomes "partner=...". Replies containing
			// "http_error_", or "_error_" past the first character, stay as they are. Any
			// exception leaves an empty string, which fails the checks below.
			if (resultString.indexOf("http_error_") < 0) {
				if (resultString.indexOf("_error_") <= 0)
					if (resultString.indexOf("_ok_") > 0)
						resultString = resultString.substring(resultString
								.indexOf("_ok_") + "_ok_".length());
			}
		} catch (Exception exception) {
			resultString = "";
		}
		// The separator-wrapped copy is used only for the partner check; the other three checks
		// search the plain reply.
		String mystring = BundleUtils.withSeparator("@", resultString);
		// Each helper result must be positive, and total_fee must appear as the exact quoted
		// amount. A reply quoting "100.00" for pr "100" therefore goes to the failure branch.
		if (BundleUtils.indexOfPair(new StringBuilder("partner=\""), ((pubapplication) pay.getApplication()).partnerId, "\"", mystring) > 0
				&& BundleUtils.indexOfPair(new StringBuilder("seller_id=\""), ((pubapplication) pay.getApplication()).sellerId, "\"", resultString) > 0
				&& BundleUtils.indexOfPair(new StringBuilder("out_trade_no=\""), pay.outTradeNo, "\"", resultString) > 0
				&& resultString.indexOf("total_fee=\"" + pr + "\"") > 0) {
			// The check runs on its own thread with the verified reply and code 16, so this method
			// returns at once.
			PaymentCheckTask task = new PaymentCheckTask(pay, resultString, 16);
			new Thread(task).start();
		} else {
			// Single quotes become full-width quotes before logging. The logged address is
			// returnUrl, or defaultUrl when that is empty, which may differ from the address just
			// tried.
			resultString = resultString.replace("'", "‘");
			alipayWebAddress = ((pubapplication) pay.getApplication()).returnUrl;
			if (alipayWebAddress.length() == 0)
				alipayWebAddress = ((pubapplication) pay.getApplication()).defaultUrl;
			((pubapplication) pay.getApplication()).logError("支付宝验证参数失败：网址："
					+ alipayWebAddress
					+ "，类别："
					+ pay.category
					+ "，订单号："
					+ pay.outTradeNo
					+ "，金额："
					+ pr
					+ "，返回值："
					+ resultString, "");
			// Touching outside does not dismiss the dialog; the confirm button passes code 3 to
			// DialogClickListener and cancel passes code 6.
			AlertDialog dlg = new AlertDialog.Builder(pay)
					.setTitle(pay.getResources().getString(R.string.app_title))
					.setMessage("支付失败(验证失败)，是否换个网络重新再请求支付试一下？提示：如果不能支付也可以使用微信支付试试")
					.setPositiveButton("确认",
							new DialogClickListener(pay, 3))
					.setNegativeButton("取消",
							new DialogCancelListener(6)).create();
			dlg.setCanceledOnTouchOutside(false);
			dlg.show();
		}
	}

	/**
	 * Offers the choice_payway_v2 items with the WeChat and Alipay icons in that order; the tapped
	 * index goes to ChoiceListener with code 17.
	 */
	public static void showPayChooser(UserPay pay) {
		ActivityTracker.showChoiceDialog(pay, pay.getResources().getStringArray(R.array.choice_payway_v2),
				new Integer[] {R.drawable.icon_wxpay, R.drawable.icon_alipay },
				pay.getResources().getString(R.string.btn_cancel), new ChoiceListener(17, pay));
	}

	// 向服务器请求微信支付订单，签名后交给微信客户端支付
	public static void payWithWechat(UserPay pay, int payChannel) {
		// Same server switching as payWithAlipay, despite the variable name.
		String alipayWebAddress = ((pubapplication) pay.getApplication()).returnUrl;
		if (payChannel == 2) { // 切换地址
			if (alipayWebAddress.equalsIgnoreCase(((pubapplication) pay.getApplication()).backupUrl))
				alipayWebAddress = ((pubapplication) pay.getApplication()).defaultUrl;
			else
				alipayWebAddress = ((pubapplication) pay.getApplication()).backupUrl;
		}
		String pr = ((pubapplication) pay.getApplication()).monthPrice;
		int orderCategory = pay.productType;
		String title;
		if (orderCategory == 1) {
			pr = pay.price + "";
			title = "相册解锁";
		} else {
			if (orderCategory == 2)
				pr = ((pubapplication) pay.getApplication()).yearPrice;
			title = "开通会员服务";
		}
		String customerPhone = ((pubapplication) pay.getApplication()).mobile;
		if (customerPhone.length() == 0)
			customerPhone = "13";
		// pr must parse as a whole number of at least 1; otherwise the request is skipped and the
		// alert at the end is shown. The 0.01 override comes after this check.
		if (Integer.valueOf(pr).intValue() >= 1) {
			if ((((pubapplication) pay.getApplication()).userAccount
					.equalsIgnoreCase(pay.getResources().getString(R.string.pay_test_user_a)))
					|| (((pubapplication) pay.getApplication()).userAccount
					.equalsIgnoreCase(pay.getResources().getString(R.string.pay_test_user_b))))
				pr = "0.01";
			// Membership orders add c_lm=21 and a fixed service text; per-item orders omit c_lm
			// and use the album title.
			if ((pay.productType == 2) || (pay.productType == 3)) {
				int pd = 21;
				alipayWebAddress =
				alipayWebAddress + "/user/payuser.asp?i_save=yes&c_lm="+pd+"&c_zflb=3&c_jump=30" +
					"&c_whereconfig=&c_isagent=az&cName=微信支付&cMob=" + customerPhone +
					"&cMonery=" + pr + "&cContext=开通会员服务&cRemark=" +
					((pubapplication) pay.getApplication()).userAccount + " - 开通会员服务" +
					"&cUser=" + ((pubapplication) pay.getApplication()).userAccount + "&c_app=a"
					+ pay.getResources().getString(R.string.app_version) + "&c_hyqx=" + pay.validity;
			} else {
				alipayWebAddress =
					alipayWebAddress + "/user/payuser.asp?i_save=yes&c_zflb=3&c_jump=30" +
					"&c_whereconfig=&c_isagent=az&cName=微信支付&cMob=" + customerPhone +
					"&cMonery=" + pr + "&cContext=" + title + "&cRemark=" +
					((pubapplication) pay.getApplication()).userAccount + " - " + title +
					"&cUser=" + ((pubapplication) pay.getApplication()).userAccount + "&c_app=a"
					+ pay.getResources().getString(R.string.app_version) + "&c_hyqx=" + pay.validity;
			}
			// Only spaces are percent-encoded; every other character of the query is left as
			// built.
			alipayWebAddress = alipayWebAddress.replaceAll(" ", "%20");
			((pubapplication) pay.getApplication()).showMessage("正在获取微信支付订单，请稍等...");
			try {
				byte[] baResponse = HttpUtils.getBytes(alipayWebAddress);
				if ((baResponse != null) && (baResponse.length > 0)) {
					String resultString = new String(baResponse);
					// Text before the first "{" is dropped only when the brace is not already at
					// position 0.
					if (resultString.indexOf("{") > 0)
						resultString = resultString.substring(resultString.indexOf("{"));
					JSONObject jsonObject = new JSONObject(resultString);
					// A reply that has a lowercase "appid" key is treated as an error whose retmsg
					// is logged; otherwise the camel-case order fields are read.
					if (!jsonObject.has("appid")) {
						PayReq req = new PayReq();
						// The prepay id is the package value with its "prepay_id=" prefix removed,
						// and quotes are stripped from the timestamp.
						String prepayid = jsonObject.getString("package").replace("prepay_id=", "");
						req.appId = jsonObject.getString("appId");
						req.partnerId = "YOUR_WECHAT_PARTNER_ID";
						req.prepayId = prepayid;
						req.packageValue = "Sign=WXPay";
						req.nonceStr = jsonObject.getString("nonceStr");
						req.timeStamp = jsonObject.getString("timeStamp").replace("\"", "");
						PayReq signParams = req;

						// 生成签名
						String stringA = "appid=" + signParams.appId +
								"&noncestr=" + signParams.nonceStr +
								"&package=" + signParams.packageValue +
								"&partnerid=" + signParams.partnerId +
								"&prepayid=" + signParams.prepayId +
								"&timestamp=" + signParams.timeStamp;

						String stringSignTemp = stringA + "&key=YOUR_WECHAT_API_KEY";
						signParams.sign = ActivityTracker.md5(stringSignTemp).toUpperCase();

						// The request is sent only when the server's appId matches the id used to
						// create wxApi in onCreate; otherwise a merchant-number error is shown.
						if (signParams.appId.equalsIgnoreCase("YOUR_WECHAT_APP_ID")) {
							ActivityTracker.sendPayRequest(pay, pay.wxApi, signParams);
							return;
						}
						((pubapplication) pay.getApplication()).showMessage("支付失败！支付商户号有误。试试用支付宝支付(点击确认开通并支付按钮后会弹出微信和支付宝支付选项)。");
						return;
					}
					((pubapplication) pay.getApplication()).logError("微信支付失败：网址："
							+ alipayWebAddress + "，错误：" + jsonObject.getString("retmsg"),
							alipayWebAddress);
					// A parsed error reply offers a retry through DialogClickListener code 1, with
					// cancel code 4.
					AlertDialog dlg = new AlertDialog.Builder(pay)
							.setTitle(pay.getResources().getString(R.string.app_title))
							.setMessage("微信支付异常，是否换个网络重新再请求支付试一下？提示：如果不能支付也可以使用支付宝支付试试")
							.setPositiveButton("确认", new DialogClickListener(pay, 1))
							.setNegativeButton("取消", new DialogCancelListener(4)).create();
					dlg.setCanceledOnTouchOutside(false);
					dlg.show();
					return;
				}
				((pubapplication) pay.getApplication()).logError("微信支付错误：网址："
						+ alipayWebAddress + "，错误：服务器请求错误",
						alipayWebAddress);
				// A null or empty response uses codes 2 and 5 instead.
				AlertDialog dlg = new AlertDialog.Builder(pay)
						.setTitle(pay.getResources().getString(R.string.app_title))
						.setMessage("微信支付异常，是否换个网络重新再请求支付试一下？提示：如果不能支付也可以使用支付宝支付试试")
						.setPositiveButton("确认", new DialogClickListener(pay, 2))
						.setNegativeButton("取消", new DialogCancelListener(5)).create();
				dlg.setCanceledOnTouchOutside(false);
				dlg.show();
				return;
			} catch (Exception e) {
				((pubapplication) pay.getApplication()).showMessage("微信支付异常：" + e.getMessage() + "。试试用支付宝支付(点击确认开通并支付按钮后会弹出微信和支付宝支付选项)。");
				((pubapplication) pay.getApplication()).logError("微信支付异常：网址："
						+ alipayWebAddress + "，错误：" + e.getMessage(), alipayWebAddress);
				return;
			}
		}
		((pubapplication) pay.getApplication()).showAlert(pay,
				pay.getResources().getString(R.string.app_title),
				"对不起，充值金额必须大于等于1元。");
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful result for request 2002 applies the coupon that pubapplication already
		// holds; the panel is hidden and the button text changes to the coupon wording.
		if ((requestCode == 2002)
				&& (resultCode == RESULT_OK)) {
			couponCode = ((pubapplication) getApplication()).couponCode;
			couponText.setText("优惠码抵扣(" + couponCode + ")");
			couponText.setTextColor(Color.RED);
			couponState = 2;
			confirmButton.setText("确认使用优惠码解锁");
			couponPanel.setVisibility(View.GONE);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userpay);
		// The thread policy only logs disk and network access on this thread, while the VM policy
		// ends the process when a leaked SQLite object is detected.
		StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
				.detectDiskReads().detectDiskWrites().detectNetwork()
				.penaltyLog().build());
		StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
				.detectLeakedSqlLiteObjects().penaltyLog().penaltyDeath()
				.build());
		// With no account the login screen opens and this activity finishes, so none of the views
		// or fields below are set up.
		if (((pubapplication) getApplication()).userAccount.length() == 0) {
			Intent intent = new Intent();
			intent.setClass(UserPay.this, UserLogin.class);
			startActivity(intent);
			finish();
			overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		} else {
			// The extras must be present, and c_go_grade and c_go_price must be non-null strings
			// because their lengths are read.
			Bundle bundle = getIntent().getExtras();
			category = bundle.getInt("c_go_lb");
			String amt = bundle.getString("c_go_grade"),
			prc = bundle.getString("c_go_price");
			goTitle = bundle.getString("c_go_title");
			goText = bundle.getString("c_go_text");
			goType = bundle.getString("c_go_type");
			if (bundle.getString("c_go_sort") != null)
				bundle.getString("c_go_sort");
			if (bundle.getString("c_go_xlsort") != null)
				bundle.getString("c_go_xlsort");
			if (bundle.getString("c_go_num") != null)
				goNum = bundle.getString("c_go_num");
			if (bundle.getString("c_go_hyqx") != null)
				validity = bundle.getString("c_go_hyqx");
			bundle.getInt("c_go_zd");
			bundle.getInt("c_go_xshy");
			if (amt.length() > 0)
				if (((pubapplication) getApplication()).isNumeric(amt))
					amount = amt;
			// Example: "" or "0" keeps the default 100, while "58" sets 58.
			if ((prc.length() > 0) && (!prc.equalsIgnoreCase("0")))
				if (((pubapplication) getApplication()).isNumeric(prc))
					price = Integer.valueOf(prc);
			((pubapplication) getApplication()).payState = 0;
			// This app id is the one payWithWechat compares against the server's appId.
			wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
			// The loading and overlay layers are stacked full-size over the back layout and stay
			// hidden until showLoading or onResume makes them visible.
			loadingLayout = super.getLayoutInflater().inflate(R.layout.loading,
					null);
			RelativeLayout backLayout = (RelativeLayout) findViewById(R.id.back_relativeLayout2);
			backLayout.addView(loadingLayout, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			loadingLayout.setVisibility(View.GONE);
			overlay = super.getLayoutInflater().inflate(
					R.layout.activity_userpay_overlay, null);
			backLayout.addView(overlay, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			overlayMessage = (TextView) overlay
					.findViewById(R.id.activity_userpay_overlay_text1);
			overlay.setVisibility(View.GONE);
			TextView titleLabel = (TextView) findViewById(R.id.title_textView2);
			hintLabel = (TextView) findViewById(R.id.activity_userpay_hint1);
			secondaryLabel = (TextView) findViewById(R.id.activity_userpay_upgrade2);
			couponLayout = (LinearLayout) findViewById(R.id.activity_userpay_relativelayout2);
			couponLayout.setVisibility(View.GONE);
			couponText = (TextView) findViewById(R.id.activity_userpay_coupon2);
			couponPanel = (LinearLayout) findViewById(R.id.activity_userpay_couponpanel);
			couponPanel.setVisibility(View.GONE);
			priceLabel = (TextView) findViewById(R.id.activity_userpay_balance2);
			String z = "￥"
					+ ((pubapplication) getApplication()).balance
					+ "元";
			priceLabel.setText(z);
			contentFrame = (FrameLayout) findViewById(R.id.activity_userpay_framelayout);
			registerPriceLabel = (TextView) findViewById(R.id.activity_userpay_registerprice);
			optionOneLabel = (TextView) findViewById(R.id.activity_userpay_option2);
			optionTwoLabel = (TextView) findViewById(R.id.activity_userpay_option4);
			optionThreeLabel = (TextView) findViewById(R.id.activity_userpay_option8);
			optionFourLabel = (TextView) findViewById(R.id.activity_userpay_option9);
			upgradeLayout = (LinearLayout) findViewById(R.id.activity_userpay_linearlayout4);
			TextView vipPrice0 = (TextView) findViewById(R.id.activity_userpay_vipprice0);
			z = "￥"
					+ ((pubapplication) getApplication()).monthPrice
					+ "元";
			vipPrice0.setText(z);
			TextView vipPrice1 = (TextView) findViewById(R.id.activity_userpay_vipprice1);
			z = "￥"
					+ ((pubapplication) getApplication()).yearPrice
					+ "元";
			vipPrice1.setText(z);
			TextView vipPrice2 = (TextView) findViewById(R.id.activity_userpay_vipprice2);
			z = "￥"
					+ price
					+ "元";
			vipPrice2.setText(z);
			confirmButton = (Button) findViewById(R.id.activity_userpay_confirm1);
			z = "确认开通并支付 ￥"
					+ ((pubapplication) getApplication()).monthPrice
					+ "元";
			confirmButton.setText(z);
			// Nothing in onCreate changes productType from its initial 3, so at this point the
			// button keeps the monthly-price text.
			if (productType == 1) {
				z = "确认开通并支付 ￥" + price + "元";
				confirmButton.setText(z);
			} else if (productType == 2)
				confirmButton.setText("确认开通并支付 ￥"
						+ ((pubapplication) getApplication()).yearPrice
						+ "元");
			if (category == 1)
				title = "会员解锁";
			else if (category == 2) {
				title = "升级会员";
				upgradeLayout.setVisibility(View.GONE);
			}
			if (goTitle.length() > 0)
				title = goTitle;
			if (price <= 0)
				price = 100;
			titleLabel.setText(title);
			((ImageView) findViewById(R.id.activity_userpay_cancel1)).setOnClickListener(
					new ClickListener(this, 1));
			// Each IconClickListener gets all three check icons, and its index from 0 to 2
			// identifies the row that was tapped.
			final ImageView imageView0 = (ImageView) findViewById(R.id.activity_userpay_image0),
			imageView1 = (ImageView) findViewById(R.id.activity_userpay_image4),
			imageView2 = (ImageView) findViewById(R.id.activity_userpay_image8);
			((LinearLayout) findViewById(R.id.activity_userpay_relativelayout0))
					.setOnClickListener(new IconClickListener(this, imageView0, imageView1, imageView2, 0));
			((LinearLayout) findViewById(R.id.activity_userpay_relativelayout1))
					.setOnClickListener(new IconClickListener(this, imageView0, imageView1, imageView2, 1));
			upgradeLayout.setOnClickListener(new IconClickListener(this, imageView0, imageView1, imageView2, 2));
			couponText.setOnClickListener(new ClickListener(this, 2));
			// ClickListener codes 0 to 6 tell the shared listener which control fired.
			confirmButton.setOnClickListener(new ClickListener(this, 3));
			protocolLabel = (TextView) findViewById(R.id.activity_userpay_protocol);
			protocolLabel.setOnClickListener(new ClickListener(this, 4));
			TextView protocolContext = (TextView) findViewById(R.id.activity_userpay_protocolcontext);
			protocolContext
					.setText(Html
							.fromHtml("※开通支付表示您已同意《<font color='#2755a1'>用户协议</font>》"));
			protocolContext.setOnClickListener(new ClickListener(this, 5));
			Button settingButton = (Button) findViewById(R.id.activity_userpay_share);
			settingButton.setOnClickListener(new ClickListener(this, 6));
			Button downButton = (Button) findViewById(R.id.activity_userpay_down);
			downButton.setOnClickListener(new ClickListener(this, 0));
			ScrollView scrollView = ((ScrollView) findViewById(R.id.activity_userpay_scrollview));
			scrollView.setOnScrollChangeListener(new ScrollListener(this));
		}
	}

	@Override
	public final boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key only opens the leave-confirmation dialog; super is not called and false is
		// returned.
		if (keyCode == KeyEvent.KEYCODE_BACK)
			confirmExit();
		return false;
	}

	@Override
	public final void onPause() {
		super.onPause();
		ActivityTracker.onPauseTrack(this);
	}

	@Override
	public final void onResume() {
		// payState is reset before acting, so a later resume does not repeat the action. A value
		// of 5 shows the overlay and refreshes after one second, and 6 shows the WeChat failure
		// hint.
		if (((pubapplication) getApplication()).payState == 5) {
			((pubapplication) getApplication()).payState = 0;
			overlay.setVisibility(View.VISIBLE);
			delayedRefresh(1);
		} else if (((pubapplication) getApplication()).payState == 6) {
			((pubapplication) getApplication()).payState = 0;
			((pubapplication) getApplication()).showMessage(getResources().getString(R.string.err_pay_wxpaymsg)
					+ getResources().getString(R.string.user_alipay)
					+ "。试试支付宝支付。");
		}
		super.onResume();
		ActivityTracker.onResumeTrack(this);
	}

	/**
	 * Opens webmain only for a logged-in user; closed is passed as c_go_isclose, and the share
	 * fields are left empty.
	 */
	public final void openWebPage(String webAddress, String closed) {
		if (((pubapplication) getApplication()).isLoggedIn()) {
			showLoading(true);
			Intent postIntent = new Intent();
			postIntent.setClass(this, webmain.class);
			Bundle bundle = BundleUtils.createBundle("c_zoom", 0, 0, "c_share");
			bundle.putString("c_cur_url", webAddress);
			bundle.putString("c_share_url", "");
			bundle.putString("c_share_name", "");
			bundle.putString("c_share_text", "");
			bundle.putString("c_go_isclose", closed);
			postIntent.putExtras(bundle);
			startActivity(postIntent);
			showLoading(false);
		} else {
			((pubapplication) getApplication()).showMessage(getResources()
					.getString(R.string.err_mustlogin));
		}
	}

	public final void confirmExit() {
		new AlertDialog.Builder(this)
				.setTitle(R.string.app_title)
				.setMessage("您还没有点击确认" + title + "，是否离开页面？")
				.setPositiveButton(R.string.btn_ok, new DialogClickListener(this, 0))
				.setNegativeButton(R.string.btn_cancel, new DialogCancelListener(3)).create().show();
	}

	public final void showLoading(boolean show) {
		if (show) {
			loadingLayout.setVisibility(View.VISIBLE);
			return;
		}
		// Hiding is not done here directly; RefreshRunnable with code 1 is posted 1000 ms later on
		// the calling thread's looper.
		new Handler().postDelayed(new RefreshRunnable(this, 1), 1000L);
	}

	public final void delayedRefresh(int code) {
		// Posts RefreshTask with the given code and 13 after one second; it must be called on a
		// thread that has a Looper.
		new Handler().postDelayed(new RefreshTask(code, 13, this), 1000L);
	}
}
