/*
 * A full-screen dialog whose content and options come from its Builder. The builder reflectively
 * calls the subclass's public (Context) constructor and inflates the layout through data binding.
 * It then copies the view model and window options into the protected fields. onCreate calls the
 * subclass's bindVaribale, sets the bound root as content, and applies gravity, dim and cancel
 * flags. Because these fields are read in onCreate, they must be set before the dialog is first
 * shown.
 */
package com.selravo.wjz.basicres.view.dialog;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.selravo.wjz.basicres.base.viewmodel.BaseViewModel;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public abstract class BaseBindingDialog<T extends ViewDataBinding, VM extends BaseViewModel> extends CustomImmersiveDialog {

  protected T mDataBinding;

  protected VM viewModel;

  /**
   * These field defaults apply only to dialogs built without the Builder. build overwrites every
   * one of them.
   */
  protected int gravity = Gravity.TOP;

  /**
   * Used as the window dimAmount only when dimEnable is true. Otherwise the dim is 0.
   */
  protected float dimAccount = 0.4f;

  protected boolean dimEnable = true;

  protected boolean cancelable = true;

  protected boolean canceledOnTouchOutside = true;

  /**
   * Returned from needImmersiveStatusBar. The Builder always sets it to true because its immersive
   * flag has no setter.
   */
  protected boolean isImmersive;

  public BaseBindingDialog(@NonNull Context context) {
    super(context);
  }

  @Override
  public  boolean needImmersiveStatusBar(){
    return isImmersive;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    applyParams();
  }

  private void applyParams() {
    // A dialog created without the Builder has no binding, so it gets no content and none of the
    // window settings below.
    if (this.mDataBinding != null) {
      // The subclass binds its variables before the root becomes the content view.
      bindVaribale();
      setContentView(mDataBinding.getRoot());

      WindowManager.LayoutParams p = getWindow().getAttributes();  //获取对话框当前的参数值
      p.width = WindowManager.LayoutParams.MATCH_PARENT;
      // Matching the parent in both directions makes the root cover the whole window. That is why
      // touches outside the visible content reach the root listener below.
      p.height = WindowManager.LayoutParams.MATCH_PARENT;
      p.gravity = gravity;
      if(dimEnable) {
        p.dimAmount = dimAccount;
      }else {
        p.dimAmount = 0f;
      }
      this.setCancelable(cancelable);
      this.setCanceledOnTouchOutside(canceledOnTouchOutside);
      if(canceledOnTouchOutside) {
        mDataBinding.getRoot().setOnTouchListener(new View.OnTouchListener() {
          @Override
          public boolean onTouch(View v, MotionEvent event) {
            if(event.getAction() == MotionEvent.ACTION_DOWN){
              // Any ACTION_DOWN that reaches the root without a child consuming it dismisses the
              // dialog. Returning false lets the event continue as usual.
              BaseBindingDialog.this.dismiss();
            }
            return false;
          }
        });
      }
    }
  }

  //绑定ViewModel中的变量
  protected abstract void bindVaribale();
  public T getDataBinding() {
    return mDataBinding;
  }

  public VM getViewModel() {
    return viewModel;
  }

  /**
   * Defaults differ from the dialog's own: gravity 0, not cancelable, dimEnable false, dimAmount
   * 0. So a built dialog is not dimmed unless setDimEnable(true) is called.
   */
  public static class Builder {

    private Context context;

    private int layoutId;

    private BaseViewModel viewModel;

    private int gravity;

    private boolean cancelable;

    private float dimAmount;

    private boolean dimEnable;

    private boolean canceledOnTouchOutside = true;

    private LayoutInflater layoutInflater;

    private boolean immersive = true;

    /**
     * The inflater is derived here, so setContext must be called before build.
     */
    public Builder setContext(Context context) {
      this.context = context;
      layoutInflater = LayoutInflater.from(this.context);
      return this;
    }

    public Builder setLayoutId(int layoutId) {
      this.layoutId = layoutId;
      return this;
    }

    public Builder setViewModel(BaseViewModel viewModel) {
      this.viewModel = viewModel;
      return this;
    }

    public Builder setGravity(int gravity) {
      this.gravity = gravity;
      return this;
    }

    public Builder setCancelable2(boolean cancelable) {
      this.cancelable = cancelable;
      return this;
    }

    public Builder setCanceledOnTouchOutside2(boolean canceledOnTouchOutside) {
      this.canceledOnTouchOutside = canceledOnTouchOutside;
      return this;
    }

    public Builder setDimEnable(boolean dimEnable){
      this.dimEnable = dimEnable;
      return this;
    }

    public Builder setDimAmount(float dimAmount){
      this.dimAmount = dimAmount;
      return this;
    }

    /**
     * The class needs a public constructor taking a Context, since getConstructor finds only
     * public ones. Reflection failures are printed and yield null. InvocationTargetException wraps
     * whatever that constructor threw. Exceptions from inflating the layout are not caught.
     */
    public <T extends BaseBindingDialog> T build(Class<T> dialogClazz) {
      try {
        Constructor constructor = dialogClazz.getConstructor(Context.class);
        BaseBindingDialog dialog = (BaseBindingDialog) constructor.newInstance(context);
        // The root is inflated with no parent and stays detached until applyParams sets it as
        // content.
        dialog.mDataBinding = DataBindingUtil.inflate(layoutInflater, layoutId, null, false);
        dialog.viewModel = viewModel;
        dialog.cancelable = cancelable;
        dialog.dimAccount = this.dimAmount;
        dialog.dimEnable = this.dimEnable;
        dialog.cancelable = this.cancelable;
        dialog.canceledOnTouchOutside = this.canceledOnTouchOutside;
        dialog.gravity = this.gravity;
        dialog.isImmersive = this.immersive;
        return (T) dialog;
      } catch (InstantiationException e) {
        e.printStackTrace();
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      } catch (NoSuchMethodException e) {
        e.printStackTrace();
      } catch (InvocationTargetException e) {
        e.printStackTrace();
      }
      return null;
    }
  }
}
