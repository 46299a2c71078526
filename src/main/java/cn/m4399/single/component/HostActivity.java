/*
 * Hosts a single SDK fragment in one container view. start sends only the fragment's class name
 * and arguments through the Intent, and onCreate rebuilds the fragment from them with
 * Fragment.instantiate. switchFragment replaces whatever fills the container and can push the
 * change onto the back stack. onBackPressed lets a root BaseDialogFragment react before the
 * default back handling runs.
 */
package cn.m4399.single.component;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import cn.m4399.single.BaseDialogFragment;
import cn.m4399.single.support.Res;

/**
 * 承载 SDK 页面（Fragment）的 Activity
 */
public class HostActivity extends FragmentActivity {
    private static final String KEY_FRAGMENT = "HostActivity.KEY_FRAGMENT";
    private static final String KEY_ARGS = "HostActivity.KEY_ARGS";

    /**
     * 启动 HostActivity 并显示给定片段（按其类名和参数重建）
     */
    public static void start(Activity activity, Fragment fragment) {
        // The fragment instance itself does not travel. Its class must be rebuildable from name
        // and arguments alone, which Fragment.instantiate does through a public no-argument
        // constructor.
        activity.startActivity(new Intent(activity, HostActivity.class)
                .putExtra(KEY_FRAGMENT, fragment.getClass().getName())
                .putExtra(KEY_ARGS, fragment.getArguments()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Res.layout("m4399single_component_host_activity"));
        // After a restore, the fragment manager re-adds the previous fragment by itself.
        // Instantiating another one here would stack a duplicate.
        if (savedInstanceState == null) {
            Fragment fragment = Fragment.instantiate(this, getIntent().getStringExtra(KEY_FRAGMENT),
                    getIntent().getBundleExtra(KEY_ARGS));
            switchFragment(fragment, false);
        }
    }

    @Override
    public void onBackPressed() {
        Fragment fragment = getSupportFragmentManager().findFragmentById(Res.id("m4399single_component_fl_container"));
        // onBackKey is called only when the back stack is empty, that is, when this back press
        // will finish the activity. super.onBackPressed still runs afterwards in every case.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0 && fragment instanceof BaseDialogFragment) {
            ((BaseDialogFragment) fragment).onBackKey();
        }
        super.onBackPressed();
    }

    /**
     * @param canBack 能否返回到前一个片段
     */
    public void switchFragment(Fragment fragment, boolean canBack) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction()
                .replace(Res.id("m4399single_component_fl_container"), fragment);
        if (canBack) {
            transaction.addToBackStack(null);
        }
        // Allowing state loss lets a switch happen even after the activity saved its state; such a
        // change may be missing after a restore.
        transaction.commitAllowingStateLoss();
    }
}
