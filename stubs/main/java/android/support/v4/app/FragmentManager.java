// Stand-in for the support library (not served anywhere reachable): the fragment classes that libGDX 1.9.10 and the app use.
package android.support.v4.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import java.util.ArrayList;
import java.util.List;

public class FragmentManager {
  static final int INITIALIZING = 0, CREATED = 1, STARTED = 2, RESUMED = 3;

  private final FragmentActivity activity;
  private final List<Fragment> added = new ArrayList<>();
  private final List<FragmentTransaction> pending = new ArrayList<>();
  private final Handler handler = new Handler(Looper.getMainLooper());
  private final Runnable execRunnable = this::executePendingTransactions;
  private int state = INITIALIZING;

  FragmentManager(FragmentActivity activity) { this.activity = activity; }

  public FragmentTransaction beginTransaction() { return new FragmentTransaction(this); }

  void enqueue(FragmentTransaction t) {
    pending.add(t);
    handler.removeCallbacks(execRunnable);
    handler.post(execRunnable);
  }

  /**
   * There is no main-thread or re-entry check here; the support library throws
   * IllegalStateException for a recursive call.
   */
  public boolean executePendingTransactions() {
    handler.removeCallbacks(execRunnable);
    boolean did = false;
    while (!pending.isEmpty()) {
      FragmentTransaction t = pending.remove(0);
      for (FragmentTransaction.Op op : t.ops) {
        switch (op.cmd) {
          case FragmentTransaction.REPLACE:
            for (Fragment old : new ArrayList<>(added)) if (old.mContainerId == op.containerId) removeFragment(old);
            addFragment(op.fragment, op.containerId);
            break;
          case FragmentTransaction.ADD: addFragment(op.fragment, op.containerId); break;
          case FragmentTransaction.REMOVE: removeFragment(op.fragment); break;
        }
        did = true;
      }
    }
    return did;
  }

  /**
   * Only added fragments are searched, by container id; the support library also searches its
   * active fragments.
   */
  public Fragment findFragmentById(int id) {
    for (int i = added.size() - 1; i >= 0; i--) if (added.get(i).mContainerId == id) return added.get(i);
    return null;
  }
  public List<Fragment> getFragments() { return new ArrayList<>(added); }

  private void addFragment(Fragment f, int containerId) {
    // A fragment already in the list is added a second time here; the support library throws
    // IllegalStateException for that.
    added.add(f);
    f.mAdded = true;
    f.mRemoving = false;
    f.mContainerId = containerId;
    f.mActivity = activity;
    f.onAttach((Context) activity); // the Context overload, which hands on to onAttach(Activity)
    f.onCreate(null);
    ViewGroup container = containerId != 0 ? (ViewGroup) activity.findViewById(containerId) : null;
    if (containerId != 0 && container == null)
      throw new IllegalArgumentException("No view found for id 0x" + Integer.toHexString(containerId) + " for fragment " + f);
    f.mContainer = container;
    View v = f.onCreateView(activity.getLayoutInflater(), container, null);
    f.mView = v;
    if (v != null) {
      if (container != null) container.addView(v);
      f.onViewCreated(v, null);
    }
    f.onActivityCreated(null);
    moveTo(f, state);
  }

  private void removeFragment(Fragment f) {
    f.mRemoving = true;
    moveTo(f, CREATED);
    if (f.mView != null && f.mContainer != null) f.mContainer.removeView(f.mView);
    f.onDestroyView();
    f.onDestroy();
    f.onDetach();
    f.mView = null; f.mContainer = null; f.mActivity = null; f.mAdded = false;
    added.remove(f);
  }

  private static void moveTo(Fragment f, int target) {
    if (target >= STARTED && !f.mStarted) { f.mStarted = true; f.onStart(); }
    if (target >= RESUMED && !f.mResumed) { f.mResumed = true; f.onResume(); }
    if (target < RESUMED && f.mResumed) { f.mResumed = false; f.onPause(); }
    if (target < STARTED && f.mStarted) { f.mStarted = false; f.onStop(); }
  }

  private void dispatch(int newState) {
    state = newState;
    for (Fragment f : new ArrayList<>(added)) moveTo(f, newState);
  }

  void dispatchCreate() { state = CREATED; }
  void dispatchStart() { executePendingTransactions(); dispatch(STARTED); }
  void dispatchResume() { executePendingTransactions(); dispatch(RESUMED); }
  void dispatchPause() { dispatch(STARTED); }
  void dispatchStop() { dispatch(CREATED); }
  void dispatchDestroy() {
    for (Fragment f : new ArrayList<>(added)) removeFragment(f);
    state = INITIALIZING;
  }
  void dispatchConfigurationChanged(Configuration c) { for (Fragment f : added) f.onConfigurationChanged(c); }
  void dispatchLowMemory() { for (Fragment f : added) f.onLowMemory(); }
  void dispatchActivityResult(int req, int res, Intent data) { for (Fragment f : added) f.onActivityResult(req, res, data); }
}
