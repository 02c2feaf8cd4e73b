/*
 * Sends usage-statistics events through MobclickAgent. Each static method makes one onEvent call
 * with the given Context, a fixed event id and a label. Several methods share one event id and
 * differ only in the label, so they are counted as values of a single event. Others build the
 * label from the Activity class name or from their arguments. The methods keep no state and do not
 * read sInstance.
 */
package com.fenlario.android.util;

import android.content.Context;

import com.mobclick.android.MobclickAgent;

public class LogUtil {
	private static LogUtil sInstance;

	/**
	 * Creates the instance once; later calls keep the first one.
	 */
	public static void initialize() {
		if (sInstance == null) {
			sInstance = new LogUtil();
		}
	}

	/**
	 * 统计Activity的创建
	 * 
	 * @param context
	 *            :Activity的实例
	 */
	public static void activityonCreate(Context context) {
		// The label is the fully qualified class name of the context, so passing the Activity
		// itself makes each Activity a separate label value.
		MobclickAgent.onEvent(context, "ActivityonCreate", context.getClass()
				.getName());
	}

	// ------------------------------------------------------------------------------------------------------
	/**
	 * 统计Activity的进入，进入到一个新的界面
	 * 
	 * @param context
	 *            :Activity的实例
	 */
	public static void activityonResume(Context context) {
		// Counted under a different event id from activityonCreate, with the same kind of label.
		MobclickAgent.onEvent(context, "ActivityonResume", context.getClass()
				.getName());
	}

	// ------------------------------------------------------------------------------------------------------
	/**
	 * 统计从一个级别的界面到另一个级别的界面
	 * 
	 * @param context
	 * @param simpleFromActivity
	 *            :上个页面的界面的名字的后缀
	 * @param simpleToActivity
	 *            :当前页面界面的名字的后缀
	 */
	public static void jump(Context context, String simpleFromActivity,
			String simpleToActivity) {
		// The label joins the two names with an arrow: "List" and "Detail" give "List->Detail".
		MobclickAgent.onEvent(context, "页面跳转", simpleFromActivity + "->"
				+ simpleToActivity);
	}

	// ------------------------------------------------------------------------------------------------------
	/**
	 * 统计用户登录事件
	 * 
	 * @param context
	 */
	public static void login(Context context) {
		// login, loginSuccess, loginFail and logout all use the same event id, so they appear as
		// four labels of one event.
		MobclickAgent.onEvent(context, "登陆页", "点登陆按钮");
	}

	// ------------------------------------------------------------------------------------------------------
	/**
	 * 统计用户点修改密码
	 * 
	 * @param context
	 */
	public static void modify(Context context) {
		// Logged under its own event id, separate from the one shared by login and logout.
		MobclickAgent.onEvent(context, "退出页面", "点修改密码");
	}

	// ------------------------------------------------------------------------------------------------------
	/**
	 * 统计用户注册事件
	 * 
	 * @param context
	 */
	public static void regist(Context context) {
		MobclickAgent.onEvent(context, "登录注册页", "点击注册");
	}

	// ------------------------------------------------------------------------------------------------------
	/**
	 * 统计用户点击登录成功的事件
	 * 
	 * @param context
	 */
	public static void loginSuccess(Context context) {
		MobclickAgent.onEvent(context, "登陆页", "登陆成功");
	}

	// ------------------------------------------------------------------------------------------------------
	/**
	 * 统计用户点击登录失败的事件
	 * 
	 * @param context
	 */
	public static void loginFail(Context context) {
		MobclickAgent.onEvent(context, "登陆页", "登陆失败");
	}

	// ------------------------------------------------------------------------------------------------------
	/**
	 * 统计用户点注销
	 * 
	 * @param context
	 */
	public static void logout(Context context) {
		MobclickAgent.onEvent(context, "登陆页", "注销");
	}

	// ------------------------------------------------------------------------------------------------------
	/**
	 * 统计用户点击关于我们
	 * 
	 * @param context
	 */
	public static void aboutUs(Context context) {
		// aboutUs, feedback and clickLoginRegist share one event id and differ only in label.
		MobclickAgent.onEvent(context, "更多页", "点关于我们");
	}

	// ------------------------------------------------------------------------------------------------------
	/**
	 * 统计用户点击用户反馈
	 * 
	 * @param context
	 */
	public static void feedback(Context context) {
		MobclickAgent.onEvent(context, "更多页", "点用户反馈");
	}

	// ------------------------------------------------------------------------------------------------------
	/**
	 * 统计用户点击 登录注册
	 * 
	 * @param context
	 */
	public static void clickLoginRegist(Context context) {
		MobclickAgent.onEvent(context, "更多页", "点登录注册");
	}

	// ------------------------------------------------------------------------------------------------------
	/**
	 * 统计列表页的下拉深度
	 * 
	 * @param context
	 *            :Activity的实例
	 * @param count
	 *            :下拉深度
	 */
	public static void listViewCount(Context context, int count) {
		// The label pairs the context's simple class name with the depth: a context of class
		// ListActivity and a count of 12 give "ListActivity:12".
		MobclickAgent.onEvent(context, "列表页的下拉深度",
				context.getClass().getSimpleName() + ":" + count);
	}

	// ------------------------------------------------------------------------------------------------------
	/**
	 * 统计用户点击搜索按钮
	 * 
	 * @param context
	 *            : Activity的实例
	 */
	public static void searchButton(Context context) {
		MobclickAgent.onEvent(context, "列表页", "搜索按钮");
	}

	// ------------------------------------------------------------------------------------------------------
	/**
	 * 统计化学品单页
	 * 
	 * @param context
	 *            ：Activity实例
	 * @param text
	 *            ：标题名
	 */
	public static void detailActivity(Context context, String text) {
		// The label is the caller's text, so each distinct title becomes its own label value under
		// this event; clickCall and clickBigPhoto add fixed labels to the same event.
		MobclickAgent.onEvent(context, "化学品单页", text);
	}

	// ------------------------------------------------------------------------------------------------------
	/**
	 * 统计用户点击 拨打电话
	 * 
	 * @param context
	 */
	public static void clickCall(Context context) {
		MobclickAgent.onEvent(context, "化学品单页", "拨打电话");
	}

	// ------------------------------------------------------------------------------------------------------
	/**
	 * 统计用户点击 大图
	 * 
	 * @param context
	 */
	public static void clickBigPhoto(Context context) {
		MobclickAgent.onEvent(context, "化学品单页", "点击大图");
	}

	// ------------------------------------------------------------------------------------------------------
	/**
	 * 统计用户在关于我们点击拨打电话
	 * 
	 * @param context
	 */
	public static void clickCallAboutUs(Context context) {
		// Uses a different event id from clickCall, so calls placed from the about page are
		// counted apart from those on the detail page.
		MobclickAgent.onEvent(context, "关于我们", "拨打电话");
	}

	// ------------------------------------------------------------------------------------------------------
	/**
	 * 统计用户点击tab二维码
	 * 
	 * @param context
	 */
	public static void clickTabQRCode(Context context) {
		// These QR code events use the same string as event id and label.
		MobclickAgent.onEvent(context, "点击tab二维码", "点击tab二维码");
	}

	// ------------------------------------------------------------------------------------------------------
	/**
	 * 统计用户点击二维码页面的扫一扫
	 * 
	 * @param context
	 */
	public static void clickScanningButton(Context context) {
		MobclickAgent.onEvent(context, "点击扫一扫", "点击扫一扫");
	}

	// ------------------------------------------------------------------------------------------------------
	/**
	 * 统计二维码识别成功
	 * 
	 * @param context
	 */
	public static void successfulDistinguishQRCode(Context context) {
		MobclickAgent.onEvent(context, "二维码识别成功", "二维码识别成功");
	}

	// ------------------------------------------------------------------------------------------------------
	/**
	 * 统计点击查看详情按钮
	 * 
	 * @param context
	 */
	public static void clickQRCodeToDetailButton(Context context) {
		MobclickAgent.onEvent(context, "二维码详情界面", "点击查看详情按钮");
	}

}
