/*
 * Tries to serve a load from the disk cache. For each cache key in turn, it looks up a file stored
 * under that key and the helper's signature. It then tries the file's model loaders until one
 * yields load data whose data class has a load path, and starts that fetch with itself as the
 * callback. The key and loader indexes persist between startNext calls, so a retry resumes with
 * the next loader or key. Fetch results go to the ready callback tagged as data-disk-cache.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.File;
import java.util.List;

public class DataCacheGenerator implements DataFetcherGenerator, DataFetcher.DataCallback<Object> {
    public final List<Key> cacheKeys;
    public final DecodeHelper<?> helper;
    public final DataFetcherGenerator.FetcherReadyCallback callback;

    /**
     * Starts at -1 so the first increment selects key 0.
     */
    public int sourceIdIndex = -1;
    public Key sourceKey;
    public List<ModelLoader<File, ?>> modelLoaders;
    public int modelLoaderIndex;
    public volatile ModelLoader.LoadData<?> loadData;
    public File cacheFile;

    public DataCacheGenerator(DecodeHelper<?> helper, DataFetcherGenerator.FetcherReadyCallback cb) {
        this(helper.getCacheKeys(), helper, cb);
    }

    public DataCacheGenerator(List<Key> cacheKeys, DecodeHelper<?> helper, DataFetcherGenerator.FetcherReadyCallback cb) {
        this.cacheKeys = cacheKeys;
        this.helper = helper;
        this.callback = cb;
    }

    @Override
    public boolean startNext() {
        TraceUtil.beginSection("DataCacheGenerator.startNext");
        try {
            // Advance through the cache keys until one has a cached file with model loaders left.
            while (modelLoaders == null || !hasNextModelLoader()) {
                sourceIdIndex++;
                if (sourceIdIndex >= cacheKeys.size()) {
                    return false;
                }
                Key sourceId = cacheKeys.get(sourceIdIndex);
                DataCacheKey originalKey = new DataCacheKey(sourceId, helper.getSignature());
                cacheFile = helper.getDiskCache().get(originalKey);
                if (cacheFile != null) {
                    this.sourceKey = sourceId;
                    modelLoaders = helper.getModelLoaders(cacheFile);
                    modelLoaderIndex = 0;
                }
            }

            // Reset before the loop; after it, loadData holds the last load data built in this
            // call, whether started or not.
            loadData = null;
            boolean started = false;
            while (!started && hasNextModelLoader()) {
                ModelLoader<File, ?> modelLoader = modelLoaders.get(modelLoaderIndex++);
                loadData =
                        modelLoader.buildLoadData(
                                cacheFile, helper.getWidth(), helper.getHeight(), helper.getOptions());
                if (loadData != null && helper.hasLoadPath(loadData.fetcher.getDataClass())) {
                    started = true;
                    loadData.fetcher.loadData(helper.getPriority(), this);
                }
            }
            // False means this file's loaders are spent; the next call moves on to the following
            // key.
            return started;
        } finally {
            TraceUtil.endSection();
        }
    }

    public final boolean hasNextModelLoader() {
        return modelLoaderIndex < modelLoaders.size();
    }

    @Override
    public void cancel() {
        // Reads the volatile field once so the null check and the cancel use the same value.
        ModelLoader.LoadData<?> local = loadData;
        if (local != null) {
            local.fetcher.cancel();
        }
    }

    @Override
    public void onDataReady(Object data) {
        callback.onDataFetcherReady(sourceKey, data, loadData.fetcher, DataSource.DATA_DISK_CACHE, sourceKey);
    }

    @Override
    public void onLoadFailed(@NonNull Exception e) {
        callback.onDataFetcherFailed(sourceKey, e, loadData.fetcher, DataSource.DATA_DISK_CACHE);
    }
}
