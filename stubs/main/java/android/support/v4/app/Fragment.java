// Stand-in for the support library (not served anywhere reachable): the fragment classes that libGDX 1.9.10 and the app use.
package android.support.v4.app;

import android.app.Activity;
import android.content.ComponentCallbacks;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/** Minimal stand-in for the support-library Fragment (only what libGDX 1.9.10 + the app use). */
public class Fragment implements ComponentCallbacks {
  FragmentActivity mActivity;
  Bundle mArguments;
  View mView;
  ViewGroup mContainer;
  int mContainerId;
  Fragment mParentFragment, mTargetFragment;
  boolean mAdded, mRemoving, mResumed, mStarted;

  public Fragment() {}

  public void setArguments(Bundle args) { mArguments = args; }
  public final Bundle getArguments() { return mArguments; }
  public final FragmentActivity getActivity() { return mActivity; }
  public Context getContext() { return mActivity; }
  public final Resources getResources() {
    if (mActivity == null) throw new IllegalStateException("Fragment " + this + " not attached to Activity");
    return mActivity.getResources();
  }
  public final Fragment getParentFragment() { return mParentFragment; }
  public final Fragment getTargetFragment() { return mTargetFragment; }
  public final boolean isAdded() { return mActivity != null && mAdded; }
  public final boolean isRemoving() { return mRemoving; }
  public final boolean isResumed() { return mResumed; }
  public View getView() { return mView; }
  public final int getId() { return mContainerId; }

  public void onAttach(Context context) {
    // as in the support library: onAttach(Context) forwards to the deprecated onAttach(Activity)
    if (mActivity != null) onAttach((Activity) mActivity);
  }
  /**
   * These lifecycle callbacks do nothing here; in the support library they also record that super
   * was called, and a missing super call throws SuperNotCalledException.
   */
  @Deprecated public void onAttach(Activity activity) {}
  public void onCreate(Bundle savedInstanceState) {}
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) { return null; }
  public void onViewCreated(View view, Bundle savedInstanceState) {}
  public void onActivityCreated(Bundle savedInstanceState) {}
  public void onStart() {}
  public void onResume() {}
  public void onPause() {}
  public void onStop() {}
  public void onDestroyView() {}
  public void onDestroy() {}
  public void onDetach() {}
  public void onActivityResult(int requestCode, int resultCode, Intent data) {}
  @Override public void onConfigurationChanged(Configuration newConfig) {}
  @Override public void onLowMemory() {}
}
