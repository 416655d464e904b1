package eu.inmite.android.fw.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * Helper class for handling directories
 *
 */
@TargetApi(Build.VERSION_CODES.FROYO)
public class DirUtils {
    public static final long SIZE_KiB = 1024L;
    public static final long SIZE_MiB = 1048576L;
    /**
     * Binary multiples: 1024 and 1024² bytes.
     */
    public static final long SIZE_GiB = 1073741824L;


    /**
     * Get internal files directory or external files dir.
     * Internal memory is preferred if it is bigger than 4GiB.
     */
    public static File getAutoFilesDir(Context context) {
        // External storage is only chosen when it is mounted, not emulated, and internal storage
        // is at most 4 GiB.
        return isInternalMemoryBetter(context) ? context.getFilesDir() : context.getExternalFilesDir(null);
    }

    /**
     * Get internal cache directory or external cache dir.
     * Internal memory is preferred if it is bigger than 4GiB.
     */
    public static File getAutoCacheDir(Context context) {
        return isInternalMemoryBetter(context) ? context.getCacheDir() : context.getExternalCacheDir();
    }

    /**
     * Decides if the internal memory should be used.
     * True if the external memory is not available or emulated, or the internal memory is bigger than 4GiB.
     */
    private static boolean isInternalMemoryBetter(Context context) {
        // Compares total internal capacity, not free space, against 4 GiB (4,294,967,296 bytes).
        // The long constant keeps that value from overflowing int.
        return !isExternalStorageAvailable() || isExternalStorageEmulated(context) ||
                getInternalStorageSpaceInBytes(context) > SIZE_GiB * 4;
    }

    @TargetApi(11)
    public static boolean isExternalStorageEmulated(Context context) {
        // Before API 11 external storage is always treated as not emulated.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB ? Environment.isExternalStorageEmulated() : false;
    }

    /**
     * Checks if external storage is available for read and write
     *
     * @return true if SD card is available
     */
    public static boolean isExternalStorageAvailable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state);
    }

    /**
     * Get StatFs of external storage
     *
     * @return StatFs object
     */
    public static StatFs getExternalStorageStats() {
        return new StatFs(Environment.getExternalStorageDirectory().getPath());
    }

    /**
     * Get StatFs of internal storage
     *
     * @return StatFs object
     */
    public static StatFs getInternalStorageStats(Context context) {
        // The parent of the files directory is the app's data directory on the internal partition.
        return new StatFs(context.getFilesDir().getParentFile().getPath());
    }

    /**
     * Returns internal storage free space in bytes
     */
    public static long getInternalStorageFreeSpaceInBytes(Context context) {
        StatFs stats = getInternalStorageStats(context);
        // Both factors are widened to long before multiplying. 2,000,000 blocks × 4096 bytes =
        // 8,192,000,000, which would overflow int.
        return (long) stats.getAvailableBlocks() * (long) stats.getBlockSize();
    }

    /**
     * Returns internal storage space in bytes
     */
    public static long getInternalStorageSpaceInBytes(Context context) {
        StatFs stats = getInternalStorageStats(context);
        return (long) stats.getBlockCount() * (long) stats.getBlockSize();
    }

    /**
     * Returns external storage free space in bytes
     */
    public static long getExternalStorageFreeSpaceInBytes() {
        StatFs stats = getExternalStorageStats();
        return (long) stats.getAvailableBlocks() * (long) stats.getBlockSize();
    }

    /**
     * Returns external storage space in bytes
     */
    public static long getExternalStorageSpaceInBytes() {
        StatFs stats = getExternalStorageStats();
        return (long) stats.getBlockCount() * (long) stats.getBlockSize();

    }
}
