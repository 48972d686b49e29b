// Replacement of the B4A Cache library (flm.b4a.cache): a memory cache of bitmaps on android.util.LruCache,
// sized as a percentage of the memory available to the app. No disk cache (the app asks for none).
package flm.b4a.cache;

import android.graphics.Bitmap;
import android.util.LruCache;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

public class Cache {
    private LruCache<String, Bitmap> memory;

    /** memoryPercent: share of Runtime.maxMemory() for bitmaps; the disk cache arguments are not used. */
    public void Initialize(BA ba, byte memoryPercent, long diskSize, String diskDir) {
        int size = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 100 * memoryPercent);
        memory = new LruCache<String, Bitmap>(Math.max(1, size)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    /** Size of the memory cache in bytes. */
    public int getBufferSize() { return memory.maxSize(); }

    public int MemoryUsed() { return memory.size(); }
    public int MemoryHitCount() { return memory.hitCount(); }
    public int MemoryMissCount() { return memory.missCount(); }
    public int MemoryPutCount() { return memory.putCount(); }

    public void ClearMemoryCache(BA ba) { memory.evictAll(); }

    /** The cached bitmap, or null. */
    public Bitmap GetBitmapFromMemory(String key) { return memory.get(key); }

    public void PutBitmapInMemory(String key, CanvasWrapper.BitmapWrapper bitmap) {
        if (bitmap != null && bitmap.getObjectOrNull() != null) memory.put(key, bitmap.getObjectOrNull());
    }
}
