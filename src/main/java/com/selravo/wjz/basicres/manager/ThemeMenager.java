/*
 * Builds state-dependent background drawables, colours with alpha and theme colours, and re-tints
 * the views of a running activity. The drawable factories stack round-rect, ripple and outlined
 * shapes into StateListDrawable subclasses, and the order in which states are added decides which
 * shape shows. tintActivity finds the Activity behind a Context and then walks its content view
 * tree recursively. It pushes the primary colour into views that implement the tint interfaces and
 * forces list and recycler views to redraw their items. The only shared state is the pair of
 * static reflection handles that the RecyclerView step caches on first use.
 */
package com.selravo.wjz.basicres.manager;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.StateListDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import com.selravo.wjz.basiclib.api.datamanger.ApplicationDataManager;
import com.selravo.wjz.basiclib.api.datamanger.PresenterControllerDataManager;
import com.selravo.wjz.basicres.R;
import com.selravo.wjz.basicres.view.TintSwitchCompat;
import com.selravo.wjz.ui.tint.TintText;
import com.selravo.wjz.ui.tint.Tinter;
import com.selravo.wjz.ui.tint.TinterBackground;
import com.lanrovan.wjz.tool.NumberUtil;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ThemeMenager {
    /**
     * Reflection handles for RecyclerView's private recycler field and its clear method; tintView
     * looks them up once and every later call reuses them.
     */
    private static Field recyclerField;
    private static Method clearMethod;

    @ColorInt
    public static int withAlpha(int color, float fraction) {
        // The fraction scales 0xff to an alpha byte, so 0.3 gives (int) 76.5 = 76. The colour's
        // own alpha is dropped, and the channels are rebuilt as a hex string that Color.parseColor
        // reads back.
        int alpha = (int) (0xff * fraction);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        return Color.parseColor(NumberUtil.toArgbHexString(alpha, red, green, blue));
    }

    public static Drawable createBackgroundDrawable(@ColorInt int themeColor, @ColorInt int normalColor, int radius) {
        // The default exit fade is 300 ms.
        return createBackgroundDrawableWithDuration(themeColor, normalColor, radius, 300);
    }

    public static ThemeBackgroundDrawable createBackgroundDrawableWithDuration(@ColorInt final int themeColor, @ColorInt int normalColor, int radius, int duration) {
        // StateListDrawable shows the first added entry whose spec matches. Checked therefore
        // beats selected, which beats disabled, which beats pressed, so a view that is both
        // checked and disabled still shows the theme colour.
        ThemeBackgroundDrawable drawable = new ThemeBackgroundDrawable();
        drawable.setExitFadeDuration(duration);
        drawable.addState(new int[]{android.R.attr.state_checked}, createRoundRectDrawable(themeColor, radius));
        drawable.addState(new int[]{android.R.attr.state_selected}, createRoundRectDrawable(themeColor, radius));
        // A negated attribute matches when that state is absent, so this entry covers disabled
        // views and draws them in the normal colour at alpha 76.
        drawable.addState(new int[]{-android.R.attr.state_enabled}, createRoundRectDrawable(getLightTint(normalColor), radius));

        //Android 5.0.0之后使用的 波纹设置
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later the pressed layer is a ripple in the theme colour, masked by a
            // round rect of the same radius so the ripple keeps the rounded corners.
            drawable.addState(new int[]{android.R.attr.state_pressed}, createRippleDrawable(themeColor, createRoundRectDrawable(themeColor, radius)));
        } else {
            drawable.addState(new int[]{android.R.attr.state_pressed}, createRoundRectDrawable(themeColor, radius));
        }
        // The empty spec matches every state, so it must stay last as the fallback.
        drawable.addState(new int[]{}, createRoundRectDrawable(normalColor, radius));
        return drawable;
    }

    public static Drawable createRoundRectDrawable(@ColorInt final int drawableColor, int radius) {
        // Eight radii give one x and y pair per corner, so all four corners get the same rounding.
        float[] outerR = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        RoundRectShape rr = new RoundRectShape(outerR, null, null);
        ShapeDrawable drawable = new ShapeDrawable(rr);
        drawable.setShaderFactory(new ShapeDrawable.ShaderFactory() {
            @Override
            public Shader resize(int width, int height) {
                // A gradient whose two ends share one colour paints a solid drawableColor fill at
                // whatever size the shape takes.
                return new LinearGradient(0, 0, 0, 0,
                        drawableColor, drawableColor, Shader.TileMode.REPEAT);
            }
        });
        return drawable;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static Drawable createRippleDrawable(@ColorInt int themeColor, Drawable maskDrawable) {
        ColorStateList colorStateList = ColorStateList.valueOf(themeColor);
        // No content layer is given, so only the ripple draws, and it is confined to the mask's
        // shape.
        return new RippleDrawable(colorStateList, maskDrawable, null);
    }

    /**
     * 创建带描边的圆角背景drawable，按下时填充色变为浅灰。
     */
    public static ThemeFrameBackgroundDrawable createFrameBackgroundDrawable(@ColorInt int colorNor, int strokeWidth, int radius) {
        // With white as strokeColorNor, the normal state fills white and colorNor ends up as the
        // outline colour through createStrokeDrawable; the fade lasts 300 ms.
        return createFrameBackgroundDrawableWithDuration(colorNor, Color.WHITE, strokeWidth, radius, 300);
    }

    public static ThemeFrameBackgroundDrawable createFrameBackgroundDrawableWithDuration(@ColorInt int colorNor, @ColorInt int strokeColorNor, int strokeWidth, int radius, int duration) {
        ThemeFrameBackgroundDrawable drawable = new ThemeFrameBackgroundDrawable();
        drawable.setExitFadeDuration(duration);
        // ApplicationDataManager must already hold the app context to resolve the pressed grey
        // resource. Pressed is added first so that it wins over the catch-all empty state.
        drawable.addState(new int[]{android.R.attr.state_pressed}, createStrokeDrawable(colorNor, ContextCompat.getColor(ApplicationDataManager.getInstance().getAppContext(), R.color.color_e2e2e2), strokeWidth, radius));
        drawable.addState(new int[]{}, createStrokeDrawable(colorNor, strokeColorNor, strokeWidth, radius));
        return drawable;
    }

    public static Drawable createStrokeDrawable(@ColorInt int fillColor, @ColorInt int strokeColor, int strokeWidth, int radius) {
        float[] outerR = new float[]{radius, radius, radius, radius, radius, radius, radius, radius};
        RoundRectShape rr = new RoundRectShape(outerR, null, null);
        MyShapeDrawable drawable = new MyShapeDrawable(rr);
        // The shape's own paint, which fills the round rect, takes strokeColor, while the separate
        // outline paint takes fillColor. So in the frame factory, strokeColorNor becomes the fill
        // and colorNor the outline.
        drawable.getPaint().setColor(strokeColor);

        drawable.setStrokeColor(fillColor);
        drawable.setStrokeWidth(strokeWidth);
        return drawable;
    }

    public static void tintActivity(Context context, @ColorInt int primaryColor, @ColorInt int secondaryColor) {
        // If the context unwraps to no Activity, nothing is tinted.
        Activity activity = getActivity(context);
        if (activity != null) {
            // Tinting starts at android.R.id.content, so window decor outside the content frame is
            // left unchanged.
            View contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);
            tintView(contentView, primaryColor, secondaryColor);
        }
    }

    /**
     * Follows getBaseContext links down until an Activity turns up; a chain that ends in a Context
     * that is neither an Activity nor a ContextWrapper yields null.
     */
    public static Activity getActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }

    /**
     * Re-tints one view, then its children. Tinter views are recoloured according to their
     * declared type, other views only get list or recycler refreshes, and both branches descend
     * into ViewGroup children.
     */
    private static void tintView(View view, @ColorInt int primaryColor, @ColorInt int secondaryColor) {
        if (view != null) {
            // Dropping the drawing cache keeps a cached bitmap from showing the old colours.
            view.destroyDrawingCache();
            if (view instanceof Tinter) {
                if (view instanceof TinterBackground) {
                    TinterBackground tinterBackground = (TinterBackground) view;
                    switch (tinterBackground.getTintBackgroundType()) {
                        // Background type 1 re-applies the stored drawable reference when one
                        // exists, type 2 leaves the background untouched, and any other value
                        // paints it with primaryColor.
                        case 1:
                            if (tinterBackground.getDrawableRef() != null) {
                                tinterBackground.setTintBackground(tinterBackground.getDrawableRef());
                            }
                            break;
                        case 2:
                            break;
                        default:
                            tinterBackground.setTintBackground(primaryColor);
                            break;
                    }
                }
                if (view instanceof TintText) {
                    TintText tintText = (TintText) view;
                    switch (tintText.getTintTextType()) {
                        // Text type 1 recolours only the text, type 2 only the cursor, type 3
                        // neither, and any other value both.
                        case 1:
                            tintText.setTintTextColor(primaryColor);
                            break;
                        case 2:
                            tintText.setTintCursorColor(primaryColor);
                            break;
                        case 3:
                            break;
                        default:
                            tintText.setTintTextColor(primaryColor);
                            tintText.setTintCursorColor(primaryColor);
                            break;
                    }

                } else if (view instanceof TintSwitchCompat) {
                    // Switches get the primary colour only when the view is not also a TintText,
                    // because of the else branch.
                    TintSwitchCompat tintSwitchCompat = (TintSwitchCompat) view;
                    tintSwitchCompat.setTintList(0, primaryColor);
                }
                if (view instanceof ViewGroup)
                    for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                        tintView(((ViewGroup) view).getChildAt(i), primaryColor, secondaryColor);
                    }
            } else {
                //listview
                if (view instanceof AbsListView) {
                    ListAdapter listAdapter = ((AbsListView) view).getAdapter();
                    // Wrapping adapters, such as header-adding ones, are peeled off down to the
                    // innermost adapter, and only a BaseAdapter is told to rebind its rows.
                    while (listAdapter instanceof WrapperListAdapter) {
                        listAdapter = ((WrapperListAdapter) listAdapter).getWrappedAdapter();
                    }
                    if (listAdapter instanceof BaseAdapter) {
                        ((BaseAdapter) listAdapter).notifyDataSetChanged();
                    }
                }
                //recyclerview
                if (view instanceof RecyclerView) {
                    try {
                        // The field and method are looked up once and then cached. If any
                        // reflective step fails, the stack trace is printed and the item
                        // decorations are still invalidated afterwards.
                        if (recyclerField == null) {
                            recyclerField = RecyclerView.class.getDeclaredField("mRecycler");
                            recyclerField.setAccessible(true);
                        }
                        if (clearMethod == null) {
                            Class c = Class.forName("android.support.v7.widget.RecyclerView$Recycler");
                            clearMethod = c.getDeclaredMethod("clear");
                            clearMethod.setAccessible(true);
                        }
                        // Clearing the internal recycler discards its cached item views; those
                        // views are not children of the RecyclerView, so the recursion below
                        // cannot reach them.
                        clearMethod.invoke(recyclerField.get(view));
                    } catch (NoSuchMethodException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    } catch (NoSuchFieldException e) {
                        e.printStackTrace();
                    } catch (InvocationTargetException e) {
                        e.printStackTrace();
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    ((RecyclerView) view).invalidateItemDecorations();
                }

                if (view instanceof ViewGroup)
                    for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                        tintView(((ViewGroup) view).getChildAt(i), primaryColor, secondaryColor);
                    }
            }
        }
    }

    @ColorInt
    public static int getThemeColor() {
        // The theme colour is stored as a string, and Color.parseColor throws
        // IllegalArgumentException if it cannot be parsed.
        return Color.parseColor(PresenterControllerDataManager.getInstance().getThemeColor());
    }

    @ColorInt
    public static int getThemeDarkColor() {
        int themeColor = getThemeColor();
        // Red drops by 10, and green and blue by 20, so #FF8040 becomes red 245, green 108, blue
        // 44.
        return Color.parseColor(NumberUtil.toRgbHexString(Color.red(themeColor) - 10, Color.green(themeColor) - 20, Color.blue(themeColor) - 20));
    }

    @ColorInt
    public static int getLightTint(@ColorInt int color) {
        // An alpha fraction of 0.3 gives an alpha byte of 76.
        return applyAlpha(color, 0.3f);
    }

    @ColorInt
    public static int applyAlpha(@ColorInt int color, float alpha) {
        int alpha_channel = (int) (0xff * alpha);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        return Color.parseColor(NumberUtil.toArgbHexString(alpha_channel, red, green, blue));
    }

    public static ColorStateList createColorStateList(int color) {
        // Order matters because the first matching entry wins: unchecked states get the colour at
        // alpha 76, and the empty spec catches every other state at full colour.
        int[][] states = new int[2][];
        int[] colors = new int[2];
        int i = 0;

        states[i] = new int[]{-android.R.attr.state_checked};
        colors[i] = withAlpha(color, 0.3f);
        i++;

        states[i] = new int[]{};
        colors[i] = color;

        return new ColorStateList(states, colors);
    }

    /**
     * Public return types for the factories above.
     */
    public static class ThemeBackgroundDrawable extends StateListDrawable {

    }

    private static class ThemeCircleBackgroundDrawable extends StateListDrawable {

    }

    public static class ThemeFrameBackgroundDrawable extends StateListDrawable {
        /**
         * The private constructor keeps creation inside this class's factories.
         */
        private ThemeFrameBackgroundDrawable() {}
    }

    /**
     * ShapeDrawable that draws its shape twice: first filled with the inherited paint, then
     * outlined with its own anti-aliased stroke paint.
     */
    private static class MyShapeDrawable extends ShapeDrawable {
        private Paint paint;

        public MyShapeDrawable(Shape s) {
            super(s);
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
        }

        public void setStrokeColor(@ColorInt int color) {
            paint.setColor(color);
        }

        public void setStrokeWidth(int width) {
            paint.setStrokeWidth(width);
        }

        @Override
        protected void onDraw(Shape shape, Canvas canvas, Paint paint) {
            // The fill is drawn first so that the outline is painted on top of it.
            shape.draw(canvas, paint);
            shape.draw(canvas, this.paint);
        }
    }
}
