/*
 * Checks and starts the integration of a billing SDK's ad module through a single shared instance.
 * init posts the SDK's ad initialization to the UI thread. It skips this when it has already run
 * or when a saved preference flag says the splash was shown. validateAdsAdapter asks
 * IntegrationValidator to confirm that the manifest declares the SDK's activities, services and
 * meta-data. Each method keeps its own boolean guard, so it does its work at most once per
 * instance.
 */
package com.pritetor.ny;

import android.app.Activity;

import cn.cmgame.billing.api.game.main.Tool;

import com.drateno.integration.IntegrationValidator;
import com.drateno.integration.Logger;
import com.drateno.integration.PreferenceUtils;

import java.util.Arrays;
import java.util.List;

public class NyAdapter {
    /**
     * Created lazily by getInstance; the private constructor keeps this the only instance.
     */
    private static NyAdapter instance;

    public static NyAdapter getInstance() {
        if (instance == null) {
            instance = new NyAdapter();
        }
        return instance;
    }

    private NyAdapter() {
    }

    private boolean initialized = false;

    public void init(final Activity activity) {
        // When the stored flag is true, initialization is skipped entirely and initialized stays
        // false.
        final boolean isShowed = PreferenceUtils.getBoolean(activity, "NY_SPLASH_ISSHOW");
        if (initialized || isShowed) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 初始化
                Tool.adInit(activity);
                Logger.i("Ny没有展示开屏，手动调用初始化！");
            }
        });
        // Set right after posting, not inside the Runnable, so a second call before the UI thread
        // runs adInit still returns early.
        initialized = true;
    }

    private boolean validated = false;

    /**
     * 验证manifest的集成
     */
    public void validateAdsAdapter(Activity activity) {
        if (validated) {
            return;
        }

        // activities
        List<String> activities = Arrays.asList(
                "cn.cmgame.billing.gamepad.api.activity.GameEwActivity",
                "cn.cmgame.billing.gamepad.api.activity.GameWwActivity",
                "com.pfu.popstar.MagicActivity",
                "com.db.ta.sdk.TmActivity",
                "cn.cmgame.billing.api.game.main.SplashActivity",           // splash activity
                "cn.cmgame.billing.gamepad.fix.NativeActivityCm"
        );
        IntegrationValidator.validateActivities(activity, activities);
        String twActivityName = "cn.cmgame.billing.gamepad.api.activity.GameTwActivity";
        IntegrationValidator.getActivitiesClass(activity, twActivityName);

        // service
        List<String> services = Arrays.asList(
                "cn.cmgame.billing.api.game.main.SS",
                "cn.cmgame.billing.api.game.main.Us",
                "com.pfu.popstar.MagicService"
        );
        IntegrationValidator.validateServices(activity, services);
        String twServiceName = "com.baidu.location.f";
        IntegrationValidator.getServiceClass(activity, twServiceName);

        // meta-data
        List<String> metaDatas = Arrays.asList(
                "LOTUSEED_APPKEY",
                "LOTUSEED_CHANNEL"
        );
        IntegrationValidator.validateMetaData(activity, metaDatas);
        // Set only after every check returns, so if one of them throws, a later call repeats the
        // whole validation.
        validated = true;
    }
}
