/*
 * Manages split RN bundles on disk: it extracts downloaded zips into each bundle's directory and,
 * when asked to ensure bundle files, chooses which hot-update bundles become active.
 * ensureBundleFile takes the cached config list minus skipped bundles and extracts any zips still
 * on disk. When every bundle is extracted it refreshes them if all are already active, requests
 * the route cache if no cache file exists, or activates them if the route cache is ready.
 * Otherwise it keeps the previously active set when that set is fully extracted, and clears it
 * when not.
 */
package com.lanrovan.android.rn.bridge.bundle.multi;

import com.lanrovan.android.rn.bridge.SimpleSubscriber;
import com.lanrovan.android.rn.bridge.bundle.IBundleEntry;
import com.lanrovan.android.rn.bridge.bundle.NeutronRouteCache;
import com.lanrovan.android.rn.bridge.util.FileUtils;
import com.lanrovan.android.rn.bridge.vo.WaxBundle;
import com.lanrovan.lib.common.assist.Log;
import com.lanrovan.lib.common.utils.FileUtil;

import java.io.File;
import java.util.Iterator;
import java.util.List;

/**
 * 分离打包、分离加载bundle管理器。
 */

public class SplitBundleManager implements IBundleEntry {

    /**
     * 将下载的bundle zip包解压到bundle运行目录中，并删除zip包。
     *
     * @return true表示解压成功
     */
    public synchronized boolean extractBundle(String zipPath, WaxBundle bundle) {
        boolean result;

        // 解压目标目录
        String rootBundleDir = SplitBundlePath.getBundleDir(bundle);

        // 解压前先删除原bundle目录
        FileUtils.deleteDir(rootBundleDir);

        // Unzipping into a just-emptied directory means no files from an earlier version remain
        // beside the new ones.
        result = FileUtils.unzip(zipPath, rootBundleDir);

        if (!result) {
            Log.debug("bundleUpgrade", bundle.wax.name + "解压失败");
            // 解压失败则移除整个bundle目录
            FileUtils.deleteDir(rootBundleDir);
            // 解压失败直接删除zip包
            FileUtil.delete(new File(zipPath));
        } else {
            Log.debug("bundleUpgrade", bundle.wax.name + "解压成功");
            //解压成功后删除zip包
            FileUtil.delete(new File(zipPath));
        }

        // Both branches delete the zip, so after a failure the bundle has neither zip nor
        // directory and must be downloaded again.
        return result;
    }

    /**
     * 确保bundle文件存在。
     * NOTE: 若检测到bundle文件不存在，则使用工程内置的bundle文件。
     */
    @Override
    public synchronized void ensureBundleFile() {
        List<WaxBundle> waxBundles = TrinityConfigCache.getBundles();
        // With no cached config there is nothing to check, and the active set is left as it is.
        if(waxBundles==null || waxBundles.isEmpty()) {
            return;
        }
        Iterator<WaxBundle> iterator = waxBundles.iterator();
        while(iterator.hasNext()) {
            WaxBundle waxBundle = iterator.next();
            // Bundles that ActiveBundleMetaManager says to skip are dropped before every readiness
            // and activation check.
            if (ActiveBundleMetaManager.getInstance().shouldSkip(waxBundle)) {
                iterator.remove();
            }
        }

        if (waxBundles.isEmpty()) {
            Log.debug("bundleUpgrade", "没有热更新bundle");
        } else {
            // allBundlesReady may extract pending zips as a side effect, so it changes disk state
            // before any branch is chosen.
            if (allBundlesReady(waxBundles)) {
                // 处理最正常场景
                if (allBundlesActive(waxBundles)) {
                    ActiveBundleMetaManager.getInstance().refreshActiveBundles(waxBundles);
                    Log.debug("bundleUpgrade", "所有bundle已经生效,直接return");
                } else if(!NeutronRouteCache.hasCacheFile()) {
                    // 本地无缓存路由文件
                    Log.debug("bundleUpgrade", "无缓存路由文件，bundle不能生效");
                    // Routes are fetched in the background and the bundles are not activated in
                    // this call; with a cache file that is not ready, no branch runs and the
                    // active set is unchanged.
                    NeutronRouteCache.refreshRouteCache().subscribe(new SimpleSubscriber());
                } else if(NeutronRouteCache.isCacheReady()){
                    // 神经元路由缓存也ok
                    Log.debug("bundleUpgrade", "所有热更新bundle已经ready，生效bundle和路由表");
                    ActiveBundleMetaManager.getInstance().activateBundles(waxBundles);
                }

            } else {
                Log.debug("bundleUpgrade", "热更新bundle没有ready，使用上一份热更新bundle");
                // 回退到上一份热更新bundle，不完整则使用内置bundle
                List<WaxBundle> effectBundles = ActiveBundleMetaManager.getInstance().getActiveBundles();
                if (effectBundles == null || effectBundles.isEmpty()) {
                    Log.debug("bundleUpgrade", "使用内置bundle");
                    return;
                } else if (!allBundlesReady(effectBundles)) {
                    Log.debug("bundleUpgrade", "上一份热更新bundle不完整,使用内置bundle");
                    // Clearing the active set makes the app fall back to built-in bundles; the
                    // readiness check just before may itself have extracted leftover zips of the
                    // old set.
                    ActiveBundleMetaManager.getInstance().clearActiveBundles();
                }
            }
        }
    }

    /**
     * A bundle counts as active only if ActiveBundleMetaManager holds one under the same rn.name
     * with an equal shasum; example: a new shasum under an unchanged name makes the whole set
     * inactive.
     */
    private boolean allBundlesActive(List<WaxBundle> waxBundles) {
        for(WaxBundle bundle : waxBundles) {
            WaxBundle temp = ActiveBundleMetaManager.getInstance().getActiveBundle(bundle.rn.name);
            if(temp==null || !temp.shasum.equals(bundle.shasum)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns false for null and true for an empty list; each bundle's leftover zip is handled
     * first, then isBundleExtracted is required, stopping at the first failure so later zips stay
     * unprocessed.
     */
    private boolean allBundlesReady(List<WaxBundle> waxBundles) {
        if(waxBundles != null) {
            boolean allReady = true;

            for (WaxBundle bundle : waxBundles) {
                if (SplitBundlePath.hasZipFile(bundle)) {
                    Log.debug("bundleUpgrade", bundle.rn.name + " zip文件存在");
                    String zipPath = SplitBundlePath.getZipPath(bundle);
                    // A zip that fails the shasum check is deleted so a later fetch downloads it
                    // again.
                    if (!FileUtils.getShasum(zipPath).equals(bundle.shasum)) {
                        FileUtils.deleteFile(zipPath);
                        allReady = false;
                    } else {
                        boolean ready = extractBundle(zipPath, bundle);
                        allReady = allReady & ready;
                    }
                    if (!allReady) {
                        return allReady;
                    }
                }

                // A bundle with no zip must already have been extracted to count as ready.
                allReady = allReady & SplitBundlePath.isBundleExtracted(bundle);
                if (!allReady) {
                    Log.debug("bundleUpgrade", bundle.rn.name + " 未解压或解压未完成");
                    break;
                }
            }

            return allReady;
        } else {
            return false;
        }
    }

    /**
     * 获取基础bundle。
     */
    @Override
    public String getBaseBundle() {
        // The base bundle always comes from the app's assets, whatever the state of hot updates.
        return "assets://base.bundle";
    }
}
