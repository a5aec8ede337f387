// Stand-in for the support library (not served anywhere reachable): the fragment classes that libGDX 1.9.10 and the app use.
package android.support.v4.app;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

public class FragmentActivity extends Activity {
  private FragmentManager fragments;

  public FragmentManager getSupportFragmentManager() {
    if (fragments == null) fragments = new FragmentManager(this);
    return fragments;
  }

  /**
   * Unlike the support library, this stub does not restore saved fragment state.
   */
  @Override protected void onCreate(Bundle savedInstanceState) { super.onCreate(savedInstanceState); getSupportFragmentManager().dispatchCreate(); }
  @Override protected void onStart() { super.onStart(); getSupportFragmentManager().dispatchStart(); }
  // the support library resumes fragments from onPostResume (onResumeFragments)
  @Override protected void onPostResume() { super.onPostResume(); getSupportFragmentManager().dispatchResume(); }
  @Override protected void onPause() { getSupportFragmentManager().dispatchPause(); super.onPause(); }
  @Override protected void onStop() { getSupportFragmentManager().dispatchStop(); super.onStop(); }
  @Override protected void onDestroy() { getSupportFragmentManager().dispatchDestroy(); super.onDestroy(); }
  @Override public void onConfigurationChanged(Configuration c) { super.onConfigurationChanged(c); getSupportFragmentManager().dispatchConfigurationChanged(c); }
  @Override public void onLowMemory() { super.onLowMemory(); getSupportFragmentManager().dispatchLowMemory(); }
  /**
   * Every added fragment gets each result; the support library delivers a result only to the
   * fragment that requested it.
   */
  @Override protected void onActivityResult(int req, int res, Intent data) { getSupportFragmentManager().dispatchActivityResult(req, res, data); super.onActivityResult(req, res, data); }
}
