/*
 * Hosts one WacWebViewFragment that shows a URL taken from the launching intent. onCreate first
 * checks connectivity and, when offline, shows a toast and finishes. Otherwise it trims the URL
 * extra and passes it, with the namespace extra, as the fragment's arguments. A fresh start adds
 * the fragment under the "webview" tag, while a recreation looks that tag up and shows it. Back
 * presses and activity launches go to the fragment first.
 */
package com.android.lanrovan.webview.app;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.lanrovan.webview.R;
import com.android.wacai.webview.helper.FixKeyBoardOverlapInput;
import com.android.wacai.webview.utils.WvNetUtil;

public class WacWebViewActivity extends FragmentActivity {
  public static final String FROM_URL = "from_url";
  public static final String FROM_NAME_SPACE = "nuetron_name_space";

  private FixKeyBoardOverlapInput mFixKeyBoardOverlapInput;
  private String mOriginUrl;
  private WacWebViewFragment mWacWebViewFragment;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (!WvNetUtil.isNetworkAvailable()) {
      Toast.makeText(this, R.string.webv_txtNoNetworkPrompt, Toast.LENGTH_SHORT).show();
      finish();
    } else {
      parseIntent();

      Bundle bundle = new Bundle();
      bundle.putString(FROM_URL, mOriginUrl);
      bundle.putString(FROM_NAME_SPACE,
          getIntent().getStringExtra(FROM_NAME_SPACE));

      mFixKeyBoardOverlapInput = new FixKeyBoardOverlapInput(this);
      // After recreation the fragment manager has already restored the tagged fragment, so adding
      // another would stack a duplicate; a new one is built from the bundle only when the lookup
      // finds nothing.
      if (savedInstanceState != null) {
        mWacWebViewFragment = (WacWebViewFragment) getSupportFragmentManager().findFragmentByTag("webview");
        if (mWacWebViewFragment == null) {
          mWacWebViewFragment = (WacWebViewFragment) Fragment.instantiate(this,
              WacWebViewFragment.class.getName(), bundle);
        }
        getSupportFragmentManager().beginTransaction().show(mWacWebViewFragment).commitAllowingStateLoss();
      } else {
        mWacWebViewFragment = (WacWebViewFragment) Fragment.instantiate(this,
            WacWebViewFragment.class.getName(), bundle);
        getSupportFragmentManager().beginTransaction().add(android.R.id.content, mWacWebViewFragment,
            "webview").commitAllowingStateLoss();
      }
    }
  }

  private void parseIntent() {
    String url = getIntent().getStringExtra(FROM_URL);
    if (url == null) {
      url = "";
    } else {
      url = url.trim();
    }
    if (TextUtils.isEmpty(url)) {
      finish();
    } else {
      mOriginUrl = url;
    }
  }

  /**
   * Resolves the resource id to text so that the CharSequence overload sets the title.
   */
  @Override public void setTitle(int titleId) {
    setTitle(getString(titleId));
  }

  @Override public void onBackPressed() {
    // The default back behaviour runs only when the fragment did not consume the press and the
    // activity is not already finishing; any exception it throws is swallowed.
    if (mWacWebViewFragment != null && !mWacWebViewFragment.handleBack() && !isFinishing()) {
      try {
        super.onBackPressed();
      } catch (Exception e) {
      }
    }
  }

  /**
   * Launches are routed through the fragment so that results arrive in its onActivityResult and
   * are passed on to its Controller.
   */
  @Override public void startActivity(Intent intent) {
    if (mWacWebViewFragment != null) {
      mWacWebViewFragment.startActivity(intent);
    } else {
      super.startActivity(intent);
    }
  }

  @Override public void startActivityForResult(Intent intent, int requestCode) {
    if (mWacWebViewFragment != null) {
      mWacWebViewFragment.startActivityForResult(intent, requestCode);
    } else {
      super.startActivityForResult(intent, requestCode);
    }
  }

  @Override public void onStart() {
    super.onStart();
  }

  @Override public void onStop() {
    super.onStop();
  }
}
