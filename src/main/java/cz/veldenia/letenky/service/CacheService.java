/*
 * Caches parsed API responses in two tiers: an in-memory LruCache of MemCacheEntry objects and a
 * DiskLruCache holding the raw response text with its expiry time. It also keeps a small separate
 * cache handed out for Volley. storeResponseToCache writes both tiers, with an expiry read from
 * annotations on the request body class. checkCache, both loadFromCache methods, invalidateCache
 * and removeFromCache all lower-case the request's cache key with Locale.US, so they address the
 * same entries. Reads look in memory first; a disk hit is parsed again and put back into memory,
 * and every stored or disk-loaded response also feeds its codebook data to CodeBookCacheService.
 */
package cz.veldenia.letenky.service;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.util.LruCache;
import android.text.format.Time;

import com.android.volley.Cache;
import com.jakewharton.disklrucache.DiskLruCache;

import cz.veldenia.letenky.annotation.CacheConfig;
import cz.veldenia.letenky.annotation.NoFileCache;
import cz.veldenia.letenky.annotation.NoMemoryCache;
import cz.veldenia.letenky.api.GolApiRequestBuilder;
import cz.veldenia.letenky.api.model.IRequestBody;
import cz.veldenia.letenky.api.model.IResponseBody;
import cz.veldenia.letenky.api.model.common.GolApiRequest;
import cz.veldenia.letenky.api.model.common.GolApiResponse;
import cz.veldenia.letenky.api.model.request.SearchFlightsRequest;
import cz.veldenia.letenky.api.model.response.ExportTransportCompanyResponse;
import cz.veldenia.letenky.core.ProjectApp;

import eu.inmite.android.fw.App;
import eu.inmite.android.fw.DebugLog;
import eu.inmite.android.fw.SL;
import eu.inmite.android.fw.helper.AsyncTaskExecutionHelper;
import eu.inmite.android.fw.interfaces.IService;
import eu.inmite.android.fw.utils.DirUtils;
import eu.inmite.android.fw.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Locale;

/**
 * Service for caching purposes
 * Responsible for storing responses to memory and disk cache and then retrieving them.
 *
 * Memory cache: {@link android.support.v4.util.LruCache} of {@link MemCacheEntry}
 * Disk cache: {@link DiskLruCache }
 */
public class CacheService implements IService {

	private final Context mContext;
	/**
	 * Per-API directory under the app cache dir; its name joins the API URL's hash code and the
	 * client id, so changing either points the disk cache at a different, separate directory.
	 */
	private final File mCacheDir;
	/**
	 * Capacity counts entries, not bytes: at most 50 parsed responses, with the least recently
	 * used evicted first.
	 */
	private final LruCache<String, MemCacheEntry> mMemoryCache;
	private final VolleyCacheWrapper mVolleyCache;
	/**
	 * Not final because initDiskCache reopens it after it has been closed, as clear() does through
	 * delete(); stays null if the first open fails.
	 */
	private DiskLruCache mDiskCache;

	/**
	 * 3 * 1024 * 1024 = 3,145,728 bytes; DiskLruCache evicts least recently used entries once the
	 * stored values exceed this.
	 */
	private static final int DISK_CACHE_SIZE = 1024 * 1024 * 3;
	private static final int MEMORY_CACHE_ITEMS = 50;

	/**
	 * Shared formatter for log file names; it is only touched inside runnables run on the single
	 * debug log thread, so uses never overlap.
	 */
	private final Time mTime = new Time();

	/**
	 * Value indexes within each disk entry; an entry holds exactly these two values, matching the
	 * value count of 2 passed to DiskLruCache.open. The timestamp is an absolute expiry in epoch
	 * milliseconds, stored as decimal text.
	 */
	public static final int CACHE_INDEX_TIMESTAMP = 0; // Long, validity
	public static final int CACHE_INDEX_DATA = 1; // Xml string with data

	// default cache time
	public static long DEFAULT_CACHE_TIME_IN_S = 3600 * 60;

	// purpose of state
	public enum State {
		AVAILABLE, // file can be used
		OUTDATED, // file can be used but preferably some update should be issued
		NOEXISTS // file or data doesn't exists, should not be used
	}

	public CacheService(Context ctx) {
		mContext = ctx;

		// setup volley cache
		mVolleyCache = new VolleyCacheWrapper();

		// setup disk cache
		AppConfigService config = SL.get(mContext, AppConfigService.class);
		// Equal URLs give equal hash codes, so the same directory is found again on the next
		// start.
		String dirName = "http - " + config.getApiUrl().hashCode() + " - " + config.getClientId();
		mCacheDir = new File(DirUtils.getAutoCacheDir(ctx), dirName);
		mCacheDir.mkdirs();

		// setup memory cache
		mMemoryCache = new LruCache<String, MemCacheEntry>(MEMORY_CACHE_ITEMS);

		// open
		initDiskCache();

		// log requests and responses if in debug build
		if (ProjectApp.isDebugBuild() && DirUtils.isExternalStorageAvailable()) {
			// Logging is switched on only here; while mLogDir stays null every log method returns
			// at once.
			File sdCard = Environment.getExternalStorageDirectory();
			mLogDir = new File(sdCard, "GolApiLog");
			mLogDir.mkdir();
			// A dedicated minimum-priority thread with its own Looper; posting to its Handler runs
			// the log writes one at a time, off the caller's thread.
			HandlerThread t = new HandlerThread("debugLogThread");
			t.setPriority(Thread.MIN_PRIORITY);
			t.start();
			mDebugLogHandler = new Handler(t.getLooper());
		}
	}

	/**
	 * Opens the disk cache with app version 0 and two values per entry. A failure is only logged
	 * and leaves mDiskCache as it was; callers reopen through this method whenever isClosed()
	 * reports true.
	 */
	private void initDiskCache() {
		try {
			mDiskCache = DiskLruCache.open(mCacheDir, 0, 2, DISK_CACHE_SIZE);
		} catch (IOException e) {
			DebugLog.e("Failed to open cache folder", e);
		}
	}

	/**
	 * Store parsed response to memory cache and its original content to disk
	 * @param request request
	 * @param response response
	 */
	public void storeResponseToCache (GolApiRequest request, GolApiResponse response) {
		DebugLog.d("CacheService.storeResponseToCache(" + request.getCacheKey() + ")");

		// Logged before the OK check, so failed responses appear in the debug log as well.
		logResponse(response);

		// Only OK responses are cached; others leave both tiers untouched, so an earlier good
		// entry for the key survives.
		if (response.isOk()) {
			fillCodeBookCache(response);

			// A fixed locale keeps the lower-casing the same on every device language, so keys
			// written here match the lookups in the other methods.
			String key = request.getCacheKey().toLowerCase(Locale.US);
			// Example: a body class with @CacheConfig of 1 day and 0 minutes gives now +
			// 86,400,000 ms.
			long validUntil = System.currentTimeMillis() + getCacheTimeInMs(request);

			if (isMemoryCacheAllowed(request)) {
				// The same response object is handed to later readers, which set its from-cache
				// flags in place.
				mMemoryCache.put(key, new MemCacheEntry(response, validUntil));
			}

			if (!isFileCacheForbidden(request)) {

				DiskLruCache.Editor editor = null;
				try {
					// clear() deletes and closes the disk cache, so it is reopened here before
					// editing.
					if (mDiskCache.isClosed()) {
						initDiskCache();
					}
					// edit returns null while another edit of this key is open; the set call then
					// throws and the catch logs it with nothing to abort.
					editor = mDiskCache.edit(key);
					// Both values are written before commit, because DiskLruCache refuses to
					// commit a new entry with an unwritten value.
					editor.set(CACHE_INDEX_TIMESTAMP, validUntil + "");
					editor.set(CACHE_INDEX_DATA, response.getOriginalResponseContent());
					editor.commit();
				} catch (Exception e) {
					DebugLog.e("CacheService.storeResponseToCache() failed", e);
					if (editor != null) {
						// Releases the edit so the key can be edited again; after a successful
						// commit it does nothing.
						editor.abortUnlessCommitted();
					}
				}

			}
		}


	}

	/**
	 * Loaded response will contain codebook, cache that codebook too
	 * @param response loaded response with codebook inside
	 */
	private void fillCodeBookCache(GolApiResponse response) {
		// Runs for each stored response and each disk load, so the codebook tables are filled
		// again even when responses come only from disk.
		if (response.getCodeBook() != null) {
			SL.get(mContext, CodeBookCacheService.class).addCodeBookData(response.getCodeBook());
		}
		// Transport company export responses carry their list in the detail body rather than in
		// the codebook, so it is added separately.
		if (response.getResponseDetail() instanceof ExportTransportCompanyResponse) {
			SL.get(mContext, CodeBookCacheService.class).addTransportCompanies((ExportTransportCompanyResponse) response.getResponseDetail());
		}
	}

	private long getCacheTimeInMs(GolApiRequest request) {
		// Caching options are annotations on the request body's class, so all requests with one
		// body type share them.
		final CacheConfig cacheConfig = request.getRequestBody().getClass().getAnnotation(CacheConfig.class);
		long time = DEFAULT_CACHE_TIME_IN_S;
		if (cacheConfig != null) {
			// Example: cacheTimeInDays 2 and cacheTimeInMinutes 30 give 2 * 86,400 + 30 * 60 =
			// 174,600 s. Without the annotation the default of 3600 * 60 = 216,000 s applies.
			time = cacheConfig.cacheTimeInDays() * 3600L * 24L + cacheConfig.cacheTimeInMinutes() * 60L;
		}

		// override for testing area
		if (App.isIDEBuild() && request.getRequestBody() instanceof SearchFlightsRequest) {
			// In IDE builds, flight searches are kept for 86,400 s whatever their annotation says.
			time = 3600 * 24;
		}

		DebugLog.v("CacheService.getCacheTimeInMs(" + request.getRequestBody().getClass().getSimpleName() + ")" + time);
		// Seconds to milliseconds: 216,000 s becomes 216,000,000 ms.
		return time * 1000;
	}

	private boolean isFileCacheForbidden(GolApiRequest request) {
		final NoFileCache noCacheConfig = request.getRequestBody().getClass().getAnnotation(NoFileCache.class);
		return (noCacheConfig != null);
	}

	private boolean isMemoryCacheAllowed(GolApiRequest request) {
		final NoMemoryCache noCacheConfig = request.getRequestBody().getClass().getAnnotation(NoMemoryCache.class);
		return (noCacheConfig == null);
	}

	/**
	 * Check state of cache fpr file identified by request. If it is available. If is is
	 * outdated (age expired) or it is absent (not cached or loading failed)
	 *
	 * @param request request identifying a file
	 * @return cache status
	 */
	public State checkCache(GolApiRequest request) {

		State state;

		try {
			String key = request.getCacheKey().toLowerCase(Locale.US);

			// By memory cache
			MemCacheEntry memState = mMemoryCache.get(key);

			// A memory entry decides the answer on its own, even if the disk copy has a different
			// expiry.
			if (memState != null) {
				state = memState.isExpired() ? State.OUTDATED : State.AVAILABLE;
			} else {
				// File cache is forbidden, do not check it
				if (isFileCacheForbidden(request)) {
					// With no memory entry and disk caching forbidden for this body type, nothing
					// else can hold the data.
					state = State.NOEXISTS;
				} else {
					// By disk lru cache
					if (mDiskCache.isClosed()) {
						initDiskCache();
					}

					// get returns null when the key has no readable entry, including one that was
					// evicted or removed.
					DiskLruCache.Snapshot snapshot = mDiskCache.get(key);

					// no entry on disk
					if (snapshot == null) {
						state = State.NOEXISTS;
					} else {
						// An entry invalidated by invalidateCache has timestamp 0, so it always
						// reports OUTDATED.
						long validUntil = Long.parseLong(snapshot.getString(CACHE_INDEX_TIMESTAMP));
						snapshot.close();
						// The comparison is strict: at exactly validUntil the entry is still
						// AVAILABLE.
						state = (System.currentTimeMillis() > validUntil) ? State.OUTDATED : State.AVAILABLE;
					}
				}
			}

		} catch (Exception e) {
			// Any failure, such as an unparsable timestamp or an unopened disk cache, is reported
			// as NOEXISTS instead of being thrown.
			DebugLog.e("CacheService.checkCache() failed", e);
			state = State.NOEXISTS;
		}

		return state;
	}

	/**
	 * Load data from either memory or file cache. You should never call this method on UI thread.
	 *
	 * @param request request
	 * @return response object - in case it is loaded, null if data is not available or loading failed
	 */
	public <T extends IResponseBody> GolApiResponse<T> loadFromCache(GolApiRequest request) {
		// Blocking: the disk branch reads and parses on the calling thread.
		GolApiResponse response = null;
		String cacheKey = request.getCacheKey().toLowerCase(Locale.US);
		MemCacheEntry mem = mMemoryCache.get(cacheKey);
		boolean memoryExpired = false;
		if (mem != null) {
			DebugLog.d("CacheService.loadFromCache(" + cacheKey + ") - MEMORY");
			// The memory branch returns the entry whether or not it has expired; the caller learns
			// its staleness from the flag set on the next line.
			memoryExpired = System.currentTimeMillis() > mem.getValidUntil();
			mem.getEntry().setIsFromCache(true, memoryExpired);
			logResponse(mem.getEntry());
			response = mem.getEntry();

		} else { // memory cache not found, load it from disk and store to mem cache
			DebugLog.d("CacheService.loadFromCache(" + cacheKey + ") - DISK");
			try {
				// With no readable entry, get returns null and the next call throws; the catch
				// then leaves response null.
				DiskLruCache.Snapshot s = mDiskCache.get(cacheKey);
				String data = s.getString(CACHE_INDEX_DATA);
				long validityLong = Long.parseLong(s.getString(CACHE_INDEX_TIMESTAMP));
				s.close();
				// The disk holds the original response text, so it is parsed again here.
				response = SL.get(mContext, ParserService.class).read(data);
				response.setIsFromCache(true, System.currentTimeMillis() > validityLong);

				// put to the mem cache
				if (isMemoryCacheAllowed(request)) {
					// Stored with the disk expiry rather than a new one, so memory and disk agree
					// on staleness.
					mMemoryCache.put(cacheKey, new MemCacheEntry(response, validityLong));
				}

				fillCodeBookCache(response);

				logResponse(response);
			} catch (Exception e) {
				DebugLog.e("CacheService.loadFromCache() failed", e);
			}

		}

		return response;
	}

	/**
     * Load data from either memory or file cache; disk data is loaded in a background task.
     *
     * @param request request
     * @param resultListener listener
     */
    public <T> void loadFromCache(final GolApiRequest request, final ApiService.CallApiListener<? extends T> resultListener) {
        // On a memory hit the listener is called at once, on the calling thread, before this
        // method returns; a disk load calls it later from onPostExecute, on the main thread.
        final String cacheKey = request.getCacheKey().toLowerCase(Locale.US);
        MemCacheEntry mem = mMemoryCache.get(cacheKey);
        if (mem != null) {
            DebugLog.d("CacheService.loadFromCache(" + cacheKey + ") - MEMORY" + ", expired: " + mem.isExpired());
            mem.getEntry().setIsFromCache(true, mem.isExpired());
            logResponse(mem.getEntry());

            if (resultListener != null) {
                resultListener.onApiCallResponse(mem.getEntry());
            }

        } else { // memory cache not found, load it from disk and store to mem cache
            DebugLog.d("CacheService.loadFromCache(" + cacheKey + ") - DISK");

            AsyncTask<String, Void, GolApiResponse> diskLoader = new AsyncTask<String, Void, GolApiResponse>() {
                @Override
                protected GolApiResponse doInBackground(String... params) {
                    GolApiResponse response = null;
                    try {
                        // The key arrives as the task parameter; the memory put below uses the
                        // captured cacheKey, which holds the same value.
                        DiskLruCache.Snapshot s = mDiskCache.get(params[0]);
                        String data = s.getString(CACHE_INDEX_DATA);
                        long validityLong = Long.parseLong(s.getString(CACHE_INDEX_TIMESTAMP));
                        s.close();
                        response = SL.get(mContext, ParserService.class).read(data);
                        response.setIsFromCache(true, System.currentTimeMillis() > validityLong);

                        if (isMemoryCacheAllowed(request)) {
                            mMemoryCache.put(cacheKey, new MemCacheEntry(response, validityLong));
                        }

                        fillCodeBookCache(response);
                    } catch (Exception e) {
                        DebugLog.e("CacheService.loadFromCache() failed", e);
                    }
                    return response;
                }

                @Override
                protected void onPostExecute(GolApiResponse response) {
                    // On a miss or a failed read the listener is never called, so callers get no
                    // callback at all.
                    if (response != null) {
                        logResponse(response);
                        DebugLog.d("CacheService.loadFromCache(" + cacheKey + ") - DISK" + " - LOADED"	 + ", expired: " + response.isExpired());
                        if (resultListener != null) {
                            resultListener.onApiCallResponse(response);
                        }
                    }
                }
            };
			AsyncTaskExecutionHelper.executeParallel(diskLoader, cacheKey);
        }
    }

	/**
	 * Clear internal caching structures
	 */
	public void clear() {

		try {
			// Memory and Volley entries go first; delete() then closes the disk cache and removes
			// its files, leaving it closed until a store, check, invalidate or remove reopens it.
			mMemoryCache.evictAll();
			mVolleyCache.clear();
			mDiskCache.delete();
		} catch (IOException e) {
			DebugLog.e("CacheService.c", e);
		}
	}

	//----------------------------------------------
	// LOGS REQUESTS AND RESPONSES
	//----------------------------------------------
	private File mLogDir = null;
	/**
	 * Both this handler and mLogDir are set only in the constructor's debug branch, and each log
	 * method checks mLogDir before posting.
	 */
	private Handler mDebugLogHandler;

	public void logRequest(final GolApiRequest request) {
		// The file name joins the current time in RFC 2445 format with the body class name; the
		// request is serialized on the log thread.
		if (mLogDir == null || request == null) return;
		mDebugLogHandler.post(new Runnable() {
			public void run() {
				try {
					mTime.setToNow();
					String nameReq = mTime.format2445() + "-request-" + request.getRequestBody().getClass().getSimpleName() + ".xml";
					FileUtils.writeTextFile(new File(mLogDir, nameReq), SL.get(mContext, ParserService.class).writeToString(request));
				}
				catch (Exception e) {
					DebugLog.e("Write request to log failed", e);
				}
			}
		});
	}

	public void logResponse(final GolApiResponse response) {
		// The from-cache flag in the file name is read when the runnable runs on the log thread,
		// not when it is posted.
		if (mLogDir == null || response == null) return;
		mDebugLogHandler.post(new Runnable() {
			public void run() {
				try {
					mTime.setToNow();
					String nameRes = mTime.format2445() + "-response-" + response.getResponseDetail().getClass().getSimpleName() + (response.isIsFromCache() ? "-fromCache" : "") + ".xml";
					FileUtils.writeTextFile(new File(mLogDir, nameRes), response.getOriginalResponseContent());

				}
				catch (Exception e) {
					DebugLog.e("Write response to log failed", e);
				}
			}
		});
	}

	public void logResponse(final String responseString) {
		// Used for response text that could not be parsed; the text is written exactly as
		// received.
		if (mLogDir == null || responseString == null) return;
		mDebugLogHandler.post(new Runnable() {
			public void run() {
				try {
					mTime.setToNow();
					String nameRes = mTime.format2445() + "-response-" + "unparseable.xml";
					FileUtils.writeTextFile(new File(mLogDir, nameRes), responseString);

				}
				catch (Exception e) {
					DebugLog.e("Write response to log failed", e);
				}
			}
		});
	}

	/** Invalidate cache files for given request body
	 */
	public void invalidateCache(IRequestBody apiRequestBody) {
		// A request is built from the body only to derive the same cache key that
		// storeResponseToCache used.
		final GolApiRequest request = GolApiRequestBuilder.build(mContext, apiRequestBody);
		String cacheKey = request.getCacheKey().toLowerCase(Locale.US);

		DebugLog.v("CacheService.invalidateCache(" + cacheKey + ")");

		try {
			if (mDiskCache.isClosed()) {
				initDiskCache();
			}

			DiskLruCache.Snapshot s = mDiskCache.get(cacheKey);

			// Only an existing entry is edited, so an absent key is never created with a lone
			// timestamp.
			if (s != null) {
				s.close();

				// edit returns null while another edit of this key is open; the disk copy then
				// keeps its expiry.
				DiskLruCache.Editor editor = mDiskCache.edit(cacheKey);

				if (editor != null) {
					// Only the timestamp is rewritten and the existing data value is kept, so
					// checkCache reports OUTDATED while loadFromCache still returns the data
					// flagged as expired.
					editor.set(CACHE_INDEX_TIMESTAMP, 0+"");
					editor.commit();
					DebugLog.d("CacheService.invalidateCache(" + cacheKey + ") - DISK SUCCESS");
				}

			}

			if (mMemoryCache.get(cacheKey) != null) {
				// expire() sets the expiry to 0, which every current time exceeds.
				mMemoryCache.get(cacheKey).expire();
				DebugLog.d("CacheService.invalidateCache(" + cacheKey + ") - MEMORY SUCCESS");
			}

			// The Volley entry is removed outright rather than marked stale.
			mVolleyCache.invalidate(cacheKey);

		} catch (IOException e) {
			DebugLog.e("CacheService.invalidateCache() failed", e);
		}
	}

	public void removeFromCache(IRequestBody apiRequestBody) {
		final GolApiRequest request = GolApiRequestBuilder.build(mContext, apiRequestBody);
		String cacheKey = request.getCacheKey().toLowerCase(Locale.US);

		// Unlike invalidateCache, this deletes the entry from memory and disk, so checkCache then
		// reports NOEXISTS; the Volley cache is left as it is.
		mMemoryCache.remove(cacheKey);
		try {
			if (mDiskCache.isClosed()) {
				initDiskCache();
			}
			mDiskCache.remove(cacheKey);
		} catch (IOException e) {
			DebugLog.e("CacheService.removeFromCache() failed", e);
		}
	}

	/**
	 * Pairs a parsed response with its absolute expiry in epoch milliseconds; only expire()
	 * changes the expiry after construction.
	 */
	private static final class MemCacheEntry {
		private GolApiResponse mEntry;
		private long mTimestamp;

		public MemCacheEntry(GolApiResponse entry, long timesmap) {
			mEntry = entry;
			mTimestamp = timesmap;
		}

		private GolApiResponse getEntry() {
			return mEntry;
		}

		private boolean isExpired() {
			return System.currentTimeMillis() > mTimestamp;
		}

		private void expire() {
			mTimestamp = 0;
		}

		private long getValidUntil() {
			return mTimestamp;
		}
	}

    /**
     * Small in-memory store implementing Volley's Cache interface: at most 5 entries, with keys
     * lower-cased the same way as the main cache.
     */
    class VolleyCacheWrapper implements Cache {
        LruCache<String, Entry> mCache;

        private VolleyCacheWrapper() {
            mCache = new LruCache<String, Entry>(5);
        }

        @Override
        public Entry get(String key) {
            return mCache.get(key.toLowerCase(Locale.US));
        }

        @Override
        public void put(String key, Entry entry) {
            // Volley treats an entry as expired after ttl and as needing a refresh after softTtl;
            // setting both to now + 120,000 ms replaces whatever the response headers gave.
            entry.ttl = entry.softTtl = System.currentTimeMillis() + 1000 * 120; // give 2 minutes lifetime
            mCache.put(key.toLowerCase(Locale.US), entry);
        }

        @Override
        public void initialize() {
            // no need for initialization
        }

        @Override
        public void invalidate(String key, boolean fullExpire) {
            // fullExpire is ignored, and the entry is always removed.
            mCache.remove(key.toLowerCase(Locale.US));
        }

        public void invalidate(String key) {
            invalidate(key, true);
        }

        @Override
        public void remove(String key) {
            mCache.remove(key.toLowerCase(Locale.US));
        }

        @Override
        public void clear() {
            mCache.evictAll();
        }
    }

    public VolleyCacheWrapper getVolleyCache() {
        return mVolleyCache;
    }
}
