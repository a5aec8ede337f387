// Stand-in for the support library (not served anywhere reachable): the fragment classes that libGDX 1.9.10 and the app use.
package android.support.v4.app;

import java.util.ArrayList;
import java.util.List;

/** Only add/replace/remove + commit; ops run on the next main-looper turn or at the host's onStart. */
public class FragmentTransaction {
  static final int ADD = 1, REPLACE = 2, REMOVE = 3;
  static final class Op { final int cmd, containerId; final Fragment fragment; final String tag;
    Op(int c, int id, Fragment f, String t) { cmd = c; containerId = id; fragment = f; tag = t; } }

  private final FragmentManager manager;
  final List<Op> ops = new ArrayList<>();
  private boolean committed;

  FragmentTransaction(FragmentManager manager) { this.manager = manager; }

  public FragmentTransaction add(int containerViewId, Fragment fragment) { return add(containerViewId, fragment, null); }
  public FragmentTransaction add(int containerViewId, Fragment fragment, String tag) { ops.add(new Op(ADD, containerViewId, fragment, tag)); return this; }
  public FragmentTransaction replace(int containerViewId, Fragment fragment) { return replace(containerViewId, fragment, null); }
  public FragmentTransaction replace(int containerViewId, Fragment fragment, String tag) { ops.add(new Op(REPLACE, containerViewId, fragment, tag)); return this; }
  public FragmentTransaction remove(Fragment fragment) { ops.add(new Op(REMOVE, 0, fragment, null)); return this; }

  public int commit() {
    if (committed) throw new IllegalStateException("commit already called");
    committed = true;
    manager.enqueue(this);
    // Always 0; the support library returns -1 when nothing was added to the back stack.
    return 0;
  }
  public int commitAllowingStateLoss() { return commit(); }
  public void commitNow() { committed = true; manager.enqueue(this); manager.executePendingTransactions(); }
}
