/*
 * Builds theme-colored drawables, tint lists and bitmaps, and walks a screen's view tree to
 * recolor it when the theme changes. The factory methods stack shape drawables (ovals, rounded
 * rectangles, inset layers, stroked frames) into StateListDrawable subclasses, where the first
 * matching state wins. From Lollipop on, the pressed state gets a ripple. Colors arrive as ints or
 * are parsed from the hex theme string held by PresenterController, and alpha and darker variants
 * are derived from them. applyThemeTint finds the Activity behind a Context and passes its content
 * root to tintView, which dispatches on the Tinter interfaces and makes lists and RecyclerViews
 * redraw their rows.
 */
package com.selravo.wjz.ui.tint;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import com.selravo.wjz.R;
import com.selravo.wjz.activity.MyApplication;
import com.selravo.wjz.greendao.UserSheetDb;
import com.selravo.wjz.mvp.PresenterController;
import com.selravo.wjz.utils.NumberUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ThemeMenager
{
	/**
	 * Reflection handles for RecyclerView's recycler and its clear() method. They are looked up on
	 * the first RecyclerView that tintView reaches and then reused by every later call.
	 */
	private static Method recyclerClearMethod;
	private static Field  recyclerField;

	public static ThemeCircleBackgroundDrawable circleBackground(@ColorInt int checkedColor, @ColorInt int normalColor)
	{
		return circleBackgroundWithDuration(checkedColor, normalColor, 300);
	}

	public static ThemeCircleBackgroundDrawable circleBackgroundWithDuration(@ColorInt int checkedColor,
	                                                                         @ColorInt int normalColor,
	                                                                         int duration)
	{
		ThemeCircleBackgroundDrawable   drawable = new ThemeCircleBackgroundDrawable();
		// setExitFadeDuration fades the outgoing state's drawable over this many milliseconds.
		drawable.setExitFadeDuration(duration);
		// StateListDrawable returns the first entry whose states all match, and checked and
		// selected come before pressed. So a checked view keeps the flat checked oval and shows no
		// ripple when pressed.
		drawable.addState(new int[]{android.R.attr.state_checked}, ovalGradient(checkedColor));
		drawable.addState(new int[]{android.R.attr.state_selected}, ovalGradient(checkedColor));
		// From Lollipop a fresh oval of the checked color sits under a ripple of the same color;
		// older versions just swap to the flat oval.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			Drawable content = ovalGradient(checkedColor);
			drawable.addState(new int[]{android.R.attr.state_pressed}, rippleDrawable(checkedColor, content));
		}
		else
		{
			drawable.addState(new int[]{android.R.attr.state_pressed}, ovalGradient(checkedColor));
		}
		// The empty state set matches any state, so this fallback must be added last or it would
		// hide every entry after it.
		drawable.addState(new int[]{}, ovalGradient(normalColor));
		return drawable;
	}

	public static void tintSwitch(Context context, SwitchCompat swCompat)
	{
		// The gray track and the white thumb go in as the first argument; the theme color is the
		// second.
		swCompat.setTrackTintList(switchTrackTint(ContextCompat.getColor(context, R.color.color_999999), themeColor()));
		swCompat.setThumbTintList(switchThumbTint(Color.WHITE, themeColor()));
	}

	private static ColorStateList switchTrackTint(int checkedColor, int normalColor)
	{
		// ColorStateList also uses its first matching row, so the disabled row comes first and a
		// disabled switch never shows the checked color, even when checked.
		int[][] states = {
				{-android.R.attr.state_enabled},
				{android.R.attr.state_checked},
				{}
		};
		// The first argument colors the disabled row at 10% opacity and the default row at 30%;
		// the second colors the checked row at 30%. With tintSwitch's arguments that gives a gray
		// track when off and a faint theme-colored track when on.
		int[]   colors = {colorWithAlpha(checkedColor, 0.1F), colorWithAlpha(normalColor, 0.3F), colorWithAlpha(checkedColor, 0.3F)};

		return new ColorStateList(states, colors);
	}

	private static ColorStateList switchThumbTint(int checkedColor, int normalColor)
	{
		int[][] states = {
				{-android.R.attr.state_enabled},
				{android.R.attr.state_checked},
				{}
		};
		// The thumb uses the first argument when disabled or off and the second when checked, e.g.
		// white when off and the full theme color when on.
		int[]   colors = {checkedColor, normalColor, checkedColor};

		return new ColorStateList(states, colors);
	}

	@ColorInt
	public static int colorWithAlpha(int color, float alpha)
	{
		// Alpha is truncated: 0.3 gives (int) 76.5 = 76 and 0.1 gives 25. The input color's own
		// alpha is dropped; only its red, green and blue are kept. Color.parseColor throws
		// IllegalArgumentException for a string it cannot read.
		int a = (int) (255 * alpha);
		String hexColor = NumberUtil.toHexColorWithAlpha(a, Color.red(color), Color.green(color), Color.blue(color));
		return Color.parseColor(hexColor);
	}


	public static Drawable backgroundDrawable(@ColorInt int checkedColor, @ColorInt int normalColor, int round)
	{
		return backgroundDrawableWithDuration(checkedColor, normalColor, round, 300);
	}

	public static ThemeBackgroundDrawable backgroundDrawableWithDuration(@ColorInt int checkedColor,
	                                                                     @ColorInt int normalColor, int round, int duration)
	{
		ThemeBackgroundDrawable         drawable = new ThemeBackgroundDrawable();
		drawable.setExitFadeDuration(duration);
		// Same order as the circle version, plus a disabled row after checked and selected. A
		// checked disabled view therefore still draws the checked color, while an unchecked
		// disabled one draws normalColor at 30% opacity.
		drawable.addState(new int[]{android.R.attr.state_checked}, roundRectGradient(checkedColor, round));
		drawable.addState(new int[]{android.R.attr.state_selected}, roundRectGradient(checkedColor, round));
		drawable.addState(new int[]{-android.R.attr.state_enabled}, roundRectGradient(lightColor(normalColor), round));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			Drawable content = roundRectGradient(checkedColor, round);
			drawable.addState(new int[]{android.R.attr.state_pressed}, rippleDrawable(checkedColor, content));
		}
		else
		{
			drawable.addState(new int[]{android.R.attr.state_pressed}, roundRectGradient(checkedColor, round));
		}
		drawable.addState(new int[]{}, roundRectGradient(normalColor, round));
		return drawable;
	}

	public static Drawable ovalGradient(@ColorInt final int color)
	{
		ShapeDrawable bg = new ShapeDrawable(new OvalShape());
		bg.setShaderFactory(new ShapeDrawable.ShaderFactory()
		{
			@Override
			public Shader resize(int width, int height)
			{
				// Both gradient ends use the same color, so the shader paints one solid color at
				// whatever size resize is given.
				return new LinearGradient(0, 0, 0, 0, color, color, Shader.TileMode.REPEAT);
			}
		});

		return bg;
	}

	public static ThemeBackgroundDrawable insetBackgroundDrawable(@ColorInt int checkedColor, @ColorInt int normalColor, int offsetRound, int radius, int border, int shadow)
	{
		ThemeBackgroundDrawable drawable = new ThemeBackgroundDrawable();
		// The fade is fixed at 300 ms, and the states follow the same order as
		// backgroundDrawableWithDuration.
		drawable.setExitFadeDuration(300);
		drawable.addState(new int[]{android.R.attr.state_checked}, insetLayerDrawable(checkedColor, offsetRound, radius, border, shadow));
		drawable.addState(new int[]{android.R.attr.state_selected}, insetLayerDrawable(checkedColor, offsetRound, radius, border, shadow));
		drawable.addState(new int[]{-android.R.attr.state_enabled}, insetLayerDrawable(lightColor(normalColor), offsetRound, radius, border, shadow));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
		{
			Drawable content = insetLayerDrawable(checkedColor, offsetRound, radius, border, shadow);
			drawable.addState(new int[]{android.R.attr.state_pressed}, rippleDrawable(checkedColor, content));
		}
		else
		{
			drawable.addState(new int[]{android.R.attr.state_pressed}, insetLayerDrawable(checkedColor, offsetRound, radius, border, shadow));
		}
		drawable.addState(new int[]{}, insetLayerDrawable(normalColor, offsetRound, radius, border, shadow));
		return drawable;
	}

	/**
	 * 偏移Drawable
	 */
	private static Drawable insetLayerDrawable(@ColorInt int color, int round, int radius, int border, int shadow)
	{
		// Radii come in pairs for the top-left, top-right, bottom-right and bottom-left corners.
		// The back layer therefore rounds its left corners by round and its right corners by
		// radius.
		float[]        outerR = new float[]{round, round, radius, radius, radius, radius, round, round};
		RoundRectShape rr     = new RoundRectShape(outerR, null, null);

		// The front layer has square left corners and the same right corners as the back layer.
		float[]        strokeR     = new float[]{0, 0, radius, radius, radius, radius, 0, 0};
		RoundRectShape strokeShape = new RoundRectShape(strokeR, null, null);

		ShapeDrawable drawable1 = new ShapeDrawable();
		drawable1.setShape(rr);
		drawable1.getPaint().setStyle(Paint.Style.FILL);
		// The back layer is the color blended 10% toward black, e.g. (255, 128, 64) becomes (229,
		// 115, 57).
		drawable1.getPaint().setColor(blendColors(color, Color.parseColor("#000000"), 0.1f));
		drawable1.getPaint().setStrokeWidth(shadow);

		ShapeDrawable drawable2 = new ShapeDrawable();
		drawable2.setShape(strokeShape);
		drawable2.getPaint().setStyle(Paint.Style.FILL);
		drawable2.getPaint().setColor(color);

		Drawable          drawables[] = new Drawable[]{drawable1, drawable2};
		LayerDrawable layerDrawable = new LayerDrawable(drawables);
		// LayerDrawable draws layer 0 first. Insetting layer 1 by border on the left only leaves a
		// darker strip, border pixels wide, showing along the left edge.
		layerDrawable.setLayerInset(1, border, 0, 0, 0);
		return layerDrawable;
	}

	public static Drawable roundRectGradient(@ColorInt final int color, int round)
	{
		// All eight radii equal round, so every corner is rounded the same; 0 gives square
		// corners.
		ShapeDrawable bg = new ShapeDrawable(new RoundRectShape(new float[]{round, round, round, round, round, round, round, round}, null, null));

		bg.setShaderFactory(new ShapeDrawable.ShaderFactory()
		{
			@Override
			public Shader resize(int width, int height)
			{
				return new LinearGradient(0, 0, 0, 0, color, color, Shader.TileMode.REPEAT);
			}
		});
		return bg;
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public static Drawable rippleDrawable(@ColorInt int checkedColor, Drawable content)
	{
		ColorStateList colorStateList = ColorStateList.valueOf(checkedColor);
		// A null mask leaves the ripple bounded by the content drawable. Callers reach this only
		// on Lollipop and later, behind an SDK_INT check.
		return new RippleDrawable(colorStateList, content, null);
	}

	public static ThemeFrameBackgroundDrawable frameBackground(@ColorInt int strokeColor, int strokeWidth, int round)
	{
		// The default frame has a white fill and a 300 ms fade.
		return frameBackgroundPressed(strokeColor, Color.WHITE, strokeWidth, round, 300);
	}

	public static ThemeFrameBackgroundDrawable frameBackgroundWithDuration(@ColorInt int strokeColor, @ColorInt int fillColor, int strokeWidth, int round)
	{
		// The fade is fixed at 300 ms, since this method takes no duration.
		return frameBackgroundPressed(strokeColor, fillColor, strokeWidth, round, 300);
	}

	public static ThemeFrameBackgroundDrawable frameBackgroundPressed(@ColorInt int strokeColor, @ColorInt int fillColor, int strokeWidth, int round, int duration)
	{
		// The pressed fill is read from the application context on every call; the stroke color is
		// the same in both states.
		int pressColor = ContextCompat.getColor(MyApplication.getInstance().getAppContext(), R.color.color_e2e2e2);

		ThemeFrameBackgroundDrawable drawable = new ThemeFrameBackgroundDrawable();
		drawable.setExitFadeDuration(duration);
		drawable.addState(new int[]{android.R.attr.state_pressed}, strokedRoundRect(strokeColor, pressColor, strokeWidth, round));
		drawable.addState(new int[]{}, strokedRoundRect(strokeColor, fillColor, strokeWidth, round));
		return drawable;
	}

	public static Drawable strokedRoundRect(@ColorInt final int strokeColor, int fillColor, int strokeWidth, int round)
	{
		float[]          outerR = new float[]{round, round, round, round, round, round, round, round};
		RoundRectShape   rr     = new RoundRectShape(outerR, null, null);
		// MyShapeDrawable fills with the ShapeDrawable paint and then strokes the same outline
		// with a separate paint. So fillColor goes to getPaint(), and the stroke settings go to
		// the stroke paint.
		MyShapeDrawable  drawable1 = new MyShapeDrawable(rr);
		drawable1.getPaint().setColor(fillColor);
		drawable1.setStrokeColor(strokeColor);
		drawable1.setStrokeWidth2(strokeWidth);

		return drawable1;
	}

	public static class ThemeCircleBackgroundDrawable extends StateListDrawable
	{
		/**
		 * The private constructor means only ThemeMenager can create one, through
		 * circleBackgroundWithDuration.
		 */
		private ThemeCircleBackgroundDrawable()
		{
		}
	}

	public static class ThemeFrameBackgroundDrawable extends StateListDrawable
	{
		/**
		 * Created only through frameBackgroundPressed.
		 */
		private ThemeFrameBackgroundDrawable()
		{
		}
	}

	/**
	 * Adds no members to StateListDrawable; unlike the two classes above it keeps a public default
	 * constructor.
	 */
	public static class ThemeBackgroundDrawable extends StateListDrawable
	{
	}

	public static void applyThemeTint(Context context, @ColorInt int tmpColor, @ColorInt int tmpHyaline)
	{
		// Nothing happens when the Context leads to no Activity, e.g. an application context.
		Activity activity = getActivity(context);
		if (activity != null)
		{
			// Recoloring starts at the content frame, so the window decor around it is left as it
			// is.
			View root = activity.getWindow().getDecorView().findViewById(android.R.id.content);
			tintView(root, tmpColor, tmpHyaline);
		}
	}

	public static Activity getActivity(Context context)
	{
		// Activity is itself a ContextWrapper, so it is checked first. Each wrapper is unwrapped
		// through getBaseContext until an Activity or a non-wrapper context is found; a
		// non-wrapper context gives null.
		if (context instanceof Activity)
			return (Activity) context;
		else if (context instanceof ContextWrapper)
			return getActivity(((ContextWrapper) context).getBaseContext());
		return null;
	}

	private static void tintView(View view, @ColorInt int tmpColor, @ColorInt int tmpHyaline)
	{
		if (view != null)
		{
			// Drops any cached drawing so the view is drawn fresh with its new colors.
			view.destroyDrawingCache();
			if (view instanceof Tinter)
			{
				if (view instanceof TinterBackground)
				{

					TinterBackground tintBg = (TinterBackground) view;
					// Type 1 restores the drawable from getDrawableRef when there is one, and type
					// 2 leaves the background alone. Any other value, including the default 0,
					// paints tmpColor.
					switch (tintBg.getTintBackgroundType())
					{
						case 1: // 恢复原始背景
							if (tintBg.getDrawableRef() != null) tintBg.setTintBackground(tintBg.getDrawableRef());
							break;
						case 2: // 不染色
							break;
						default:
							tintBg.setTintBackground(tmpColor);
							break;
					}
				}
				// Text and switch handling exclude each other: a view that is both TintText and
				// TintSwitchCompat is only treated as text.
				if (view instanceof TintText)
				{
					TintText tintText = (TintText) view;
					// Type 1 tints the text, 2 the cursor, 3 neither, and any other value both.
					switch (tintText.getTintTextType())
					{
						case 1: // 只染文字颜色
							tintText.setTintTextColor(tmpColor);
							break;
						case 2: // 只染光标
							tintText.setTintCursorColor(tmpColor);
							break;
						case 3: // 不染色
							break;
						default:
							tintText.setTintTextColor(tmpColor);
							tintText.setTintCursorColor(tmpColor);
							break;
					}
				}
				else if (view instanceof TintSwitchCompat)
				{
					((TintSwitchCompat) view).setTintList(0,tmpColor);
				}

				// Children are visited in both branches, so Tinter views below a plain container
				// are still reached.
				if (view instanceof ViewGroup)
				{
					for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
					{
						tintView(((ViewGroup) view).getChildAt(i), tmpColor, tmpHyaline);
					}
				}
			}
			else
			{
				if (view instanceof AbsListView)
				{
					// Wrapper adapters are peeled off until the innermost one is found. Only a
					// BaseAdapter can be told its data changed, which rebinds the visible rows
					// with the new colors.
					ListAdapter adapter = ((AbsListView) view).getAdapter();
					while (adapter instanceof WrapperListAdapter)
						adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();

					if (adapter instanceof BaseAdapter)
					{
						((BaseAdapter) adapter).notifyDataSetChanged();
					}
				}
				if (view instanceof RecyclerView)
				{
					try
					{
						// mRecycler and RecyclerView$Recycler.clear() are private support-library
						// members reached by reflection. Any lookup or call failure is printed and
						// skipped, and invalidateItemDecorations still runs.
						if (recyclerField == null)
						{
							recyclerField = RecyclerView.class.getDeclaredField("mRecycler");
							recyclerField.setAccessible(true);
						}
						if (recyclerClearMethod == null)
						{
							recyclerClearMethod = Class.forName("android.support.v7.widget.RecyclerView$Recycler").getDeclaredMethod("clear");
							recyclerClearMethod.setAccessible(true);
						}
						// Calls clear() on this RecyclerView's own Recycler instance.
						recyclerClearMethod.invoke(recyclerField.get(view));
					}
					catch (NoSuchMethodException e)
					{
						e.printStackTrace();
					}
					catch (IllegalAccessException e)
					{
						e.printStackTrace();
					}
					catch (NoSuchFieldException e)
					{
						e.printStackTrace();
					}
					catch (InvocationTargetException e)
					{
						e.printStackTrace();
					}
					catch (ClassNotFoundException e)
					{
						e.printStackTrace();
					}
					((RecyclerView) view).invalidateItemDecorations();
				}
				if (view instanceof ViewGroup)
				{
					for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
					{
						tintView(((ViewGroup) view).getChildAt(i), tmpColor, tmpHyaline);
					}
				}
			}
		}
	}

	public static long getThemeId()
	{
		UserSheetDb userSheetDb = PresenterController.getInstance().getCurrentSheet();
		// Theme_id is a boxed value. Null and 0 both mean no theme is chosen and fall back to
		// theme 1, as does having no current sheet.
		if (userSheetDb != null && userSheetDb.getTheme_id() != null && userSheetDb.getTheme_id() != 0)
		{
			return userSheetDb.getTheme_id();
		}
		return 1;
	}

	@ColorInt
	public static int toColor(String color)
	{
		// Throws IllegalArgumentException for strings Color.parseColor cannot read, such as one
		// with no leading '#'.
		return Color.parseColor(color);
	}

	@ColorInt
	public static int darkerColor(String color)
	{
		int tmpColor = toColor(color);

		// Subtracts 10 from red and 20 from green and blue, e.g. #3C78B4 (60, 120, 180) becomes
		// (50, 100, 160). Any alpha in the input is not carried over.
		return Color.parseColor(NumberUtil.toHexColor(Color.red(tmpColor) - 10, Color.green(tmpColor) - 20, Color.blue(tmpColor) - 20));
	}

	@ColorInt
	public static int themeColor()
	{
		// The theme string is parsed on every call, so a theme change in PresenterController shows
		// up on the next call.
		return Color.parseColor(PresenterController.getInstance().getThemeColor());
	}

	@ColorInt
	public static int darkerThemeColor()
	{
		return darkerColor(PresenterController.getInstance().getThemeColor());
	}

	@ColorInt
	public static int lightColor(@ColorInt int color)
	{
		// 30% opacity gives alpha (int) 76.5 = 76.
		return colorWithAlphaFraction(color, 0.3F);
	}

	@ColorInt
	public static int colorWithAlphaFraction(@ColorInt int color, float alphaFraction)
	{
		// Same arithmetic as colorWithAlpha: alpha is (int) (255 * fraction), and the input's
		// alpha is dropped.
		int a = (int) (255 * alphaFraction);
		String hexColor = NumberUtil.toHexColorWithAlpha(a, Color.red(color), Color.green(color), Color.blue(color));
		return Color.parseColor(hexColor);
	}


	public static ColorStateList checkableTint(int checkedColor)
	{
		// Unchecked comes first and gets the color at 30% opacity; every other state, checked
		// included, gets the full color.
		int[][] states = {
				{-android.R.attr.state_checked},
				{}
		};
		int[]   colors = {colorWithAlpha(checkedColor, 0.3F), checkedColor};

		return new ColorStateList(states, colors);
	}

	public static ColorStateList pressedTint(int checkedColor, int normalColor)
	{
		int[][] states = {
				{android.R.attr.state_pressed},
				{}
		};
		// Pressed gets normalColor, and every other state gets checkedColor.
		int[]   colors = {normalColor, checkedColor};

		return new ColorStateList(states, colors);
	}

	public static Bitmap cornerTriangle(int color, int width, int height)
	{
		// createBitmap throws IllegalArgumentException when width or height is 0 or less.
		Bitmap output = Bitmap.createBitmap(width,
				height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color1 = color;
		final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		Path triPath = new Path();
		// The vertices at top-right, bottom-right and bottom-left fill the lower-right half,
		// leaving the upper-left half transparent.
		triPath.moveTo(width, 0);
		triPath.lineTo(width, height);
		triPath.lineTo(0, height);
		triPath.close();

		paint.setColor(color1);
		paint.setStyle(Paint.Style.FILL);

		canvas.drawColor(Color.TRANSPARENT);
		canvas.drawPath(triPath, paint);
		return output;
	}

	private static class MyShapeDrawable extends ShapeDrawable
	{
		private Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		public MyShapeDrawable(Shape shape)
		{
			super(shape);
			strokePaint.setStyle(Paint.Style.STROKE);
		}

		public void setStrokeColor(@ColorInt int color)
		{
			strokePaint.setColor(color);
		}

		public void setStrokeWidth2(int width)
		{
			strokePaint.setStrokeWidth(width);
		}

		@Override
		protected void onDraw(Shape shape, Canvas canvas, Paint paint)
		{
			// The fill is drawn before the stroke so the outline stays on top.
			shape.draw(canvas, paint);
			shape.draw(canvas, strokePaint);
		}
	}

	private static int blendColors(int color1, int color2, float ratio)
	{
		// Each channel is mixed linearly and truncated: ratio 0 keeps color1, and ratio 1 gives
		// color2.
		final float inverseRatio = 1f - ratio;
		float       r            = Color.red(color1) * inverseRatio + Color.red(color2) * ratio;
		float       b            = Color.blue(color1) * inverseRatio + Color.blue(color2) * ratio;
		float       g            = Color.green(color1) * inverseRatio + Color.green(color2) * ratio;
		return Color.rgb((int) r, (int) g, (int) b);
	}

	// The names the app's screens call these by.
	@ColorInt
	public static int getThemeColor()
	{
		return themeColor();
	}

	@ColorInt
	public static int getPressedColor()
	{
		// The pressed color and the status color are both the darker theme color.
		return darkerThemeColor();
	}

	@ColorInt
	public static int getStatusColor()
	{
		return darkerThemeColor();
	}

	public static long getThemeType()
	{
		return getThemeId();
	}

	@ColorInt
	public static int getPrimaryColor(String color)
	{
		return toColor(color);
	}

	@ColorInt
	public static int getDarkerColor(String color)
	{
		return darkerColor(color);
	}

	public static int[] getRefreshColorResIds()
	{
		// These are resource ids, not color ints, so callers must resolve them to colors.
		return new int[]{R.color.color_ff5a5b, R.color.color_40c1aa, R.color.color_4a9dd6};
	}

	public static Drawable createCornerDrawable(@ColorInt int pressedColor, @ColorInt int normalColor, int round)
	{
		// pressedColor fills the checked, selected and pressed states. normalColor fills the
		// default state and, at 30% opacity, the disabled one.
		return backgroundDrawable(pressedColor, normalColor, round);
	}

	public static void applyThemeColor(Activity activity, @ColorInt int primaryColor, @ColorInt int darkerColor)
	{
		// darkerColor reaches tintView as tmpHyaline.
		applyThemeTint(activity, primaryColor, darkerColor);
	}

	public static Drawable createRoundDrawable(@ColorInt int pressedColor, @ColorInt int normalColor, int round)
	{
		return backgroundDrawable(pressedColor, normalColor, round);
	}

	public static Drawable createStrokeDrawable(@ColorInt int strokeColor, int strokeWidth, int round)
	{
		// Gives a white fill inside the stroke, the same as getStrokeDrawable.
		return frameBackground(strokeColor, strokeWidth, round);
	}

	public static Drawable getStrokeDrawable(@ColorInt int strokeColor, int strokeWidth, int round)
	{
		return frameBackground(strokeColor, strokeWidth, round);
	}
}
