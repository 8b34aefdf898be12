/*
 * Turns a JavaScript navigation-bar request into a NavBarOption, applies it to the host's nav bar
 * and replies with an empty string. Missing or empty fields are left at marker values (null, -1 or
 * Integer.MIN_VALUE) so that the nav bar can tell "not set" apart from a real value. Colours go
 * through optColor and parseColor, which also expand the short "#rgb" form. Each custom button
 * gets a click action that sends its message back through the web view's JS bridge. themeSpecified
 * is true when a known theme or a background colour was given.
 */
package com.android.lanrovan.webview.jsbridge.handler;

import android.graphics.Color;
import android.text.TextUtils;

import com.android.wacai.webview.NavBarOption;
import com.android.wacai.webview.WacWebViewContext;
import com.android.wacai.webview.bridge.JsCallHandler;
import com.android.wacai.webview.bridge.JsResponseCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NavBarJsCallHandler implements JsCallHandler {

	@Override
	public void handle(final WacWebViewContext context, final JSONObject json, final JsResponseCallback callback) {
		final NavBarOption option = new NavBarOption();
		// 单独处理，因为需要判断未设置参数的处理
		try {
			// getBoolean throws when "visible" is missing or not a boolean, so show stays
			// tri-state: null means the page did not set it.
			option.show = json.getBoolean("visible");
		} catch (JSONException e) {
			option.show = null;
		}
		// Only the exact lowercase names "red", "white" and "blue" are recognised; any other value
		// leaves style null, as if no theme were sent.
		String theme = json.optString("theme");
		if (!TextUtils.isEmpty(theme)) {
			if ("red".equals(theme)) {
				option.style = NavBarOption.Style.RED;
			} else if ("white".equals(theme)) {
				option.style = NavBarOption.Style.WHITE;
			} else if ("blue".equals(theme)) {
				option.style = NavBarOption.Style.BLUE;
			}
		}
		option.title = optNonEmptyString(json, "title");
		option.subTitle = optNonEmptyString(json, "subTitle");
		// A size of -1 marks "not given" for both font sizes.
		option.titleSize = json.optInt("titleFontSize", -1);
		option.subTitleSize = json.optInt("subTitleFontSize", -1);
		// Integer.MIN_VALUE marks a colour as not given or unparseable, and the themeSpecified
		// check relies on that marker.
		option.backgroundColor = optColor(json, "backgroundColor", Integer.MIN_VALUE);
		option.foregroundColor = optColor(json, "foregroundColor", Integer.MIN_VALUE);
		option.titleColor = optColor(json, "titleColor", Integer.MIN_VALUE);
		option.highlight = parseHighlight(json, "highlight");
		option.backBtn = parseActionBtn(json, "backButton");
		option.closeBtn = parseActionBtn(json, "closeButton");
		// The divider is shown unless the page explicitly sends false.
		option.showDivider = json.optBoolean("divider", true);
		option.dividerColor = optColor(json, "dividerColor", Integer.MIN_VALUE);
		JSONArray buttonList = json.optJSONArray("customButtonList");
		if (null != buttonList) {
			int len = buttonList.length();
			// The array keeps the request's length, so an entry that is not a JSON object leaves a
			// null slot at the same index.
			option.menuBtns = new NavBarOption.MenuBtn[len];
			for (int i = 0; i < len; i++) {
				final JSONObject tmp = buttonList.optJSONObject(i);
				if (null != tmp) {
					final NavBarOption.MenuBtn menuBtn = new NavBarOption.MenuBtn();
					menuBtn.iconUrl = optNonEmptyString(tmp, "iconUrl");
					menuBtn.text = optNonEmptyString(tmp, "text");
					menuBtn.message = optNonEmptyString(tmp, "message");
					// The message is read when the button is clicked, not when it is built, and it
					// is null if the page gave an empty or missing "message".
					menuBtn.clickAction = view -> context.getWebView().getJsBridge().send(menuBtn.message);
					option.menuBtns[i] = menuBtn;
				}
			}
		}
		// 处理 Theme
		option.themeSpecified = option.style != null || option.backgroundColor != Integer.MIN_VALUE;

		// The reply goes out right after apply returns and carries no data.
		context.getHost().getNavBar().apply(context, option);
		callback.callback("");
	}

	private String optNonEmptyString(JSONObject json, String key) {
		final String value = json.optString(key);
		// optString gives "" for a missing key, so both a missing and an empty value come back as
		// null.
		return TextUtils.isEmpty(value) ? null : value;
	}

	/**
	 * A malformed colour string yields defaultColor, as parseColor falls back to it.
	 */
	private int optColor(JSONObject json, String key, int defaultColor) {
		final String colorStr = json.optString(key);
		if (!TextUtils.isEmpty(colorStr)) {
			return parseColor(colorStr, defaultColor);
		}
		return defaultColor;
	}

	private NavBarOption.Highlight parseHighlight(JSONObject json, String key) {
		final JSONObject jsonHighlight = json.optJSONObject(key);
		NavBarOption.Highlight hightLight = null;
		if (null != jsonHighlight) {
			hightLight = new NavBarOption.Highlight();
			String colorStr;
			colorStr = jsonHighlight.optString("foregroundColor");
			if (!TextUtils.isEmpty(colorStr)) {
				// Here the fallback is 0 rather than the MIN_VALUE marker, so a bad highlight
				// colour becomes 0 and a missing one leaves the field untouched.
				hightLight.foregroundColor = parseColor(colorStr, 0);
			}
			colorStr = jsonHighlight.optString("backgroundColor");
			if (!TextUtils.isEmpty(colorStr)) {
				hightLight.backgroundColor = parseColor(colorStr, 0);
			}
		}
		return hightLight;
	}

	private NavBarOption.ActionBtn parseActionBtn(JSONObject json, String key) {
		final JSONObject actionBtn = json.optJSONObject(key);
		NavBarOption.ActionBtn btn = null;
		if (null != actionBtn) {
			btn = new NavBarOption.ActionBtn();
			String tmp = actionBtn.optString("iconUrl");
			if (!TextUtils.isEmpty(tmp)) {
				btn.iconUrl = tmp;
			}
			// Buttons are visible unless "visible" is explicitly false.
			btn.visible = actionBtn.optBoolean("visible", true);
		}
		return btn;
	}

	private int parseColor(final CharSequence colorString, int defaultColor) {
		if (null != colorString) {
			final String str = colorString.toString();
			try {
			// The three-digit form is widened by doubling each digit, for example "#f0a" becomes
			// "#ff00aa" before parsing.
			if (str.startsWith("#") && str.length() == 4) {
				final String simplified = str.substring(1);
				StringBuffer buffer = new StringBuffer("#");
				buffer.append(simplified.charAt(0))
						.append(simplified.charAt(0))
						.append(simplified.charAt(1))
						.append(simplified.charAt(1))
						.append(simplified.charAt(2))
						.append(simplified.charAt(2));
				defaultColor = Color.parseColor(buffer.toString());
			} else {
				defaultColor = Color.parseColor(str);
			}
			} catch (IllegalArgumentException e) {
				// defaultColor is only reassigned after a successful parse, so on
				// IllegalArgumentException the caller's fallback is returned unchanged.
				return defaultColor;
			}
		}
		return defaultColor;
	}
}
