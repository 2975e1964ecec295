/*
 * Exercises the bitmap loading code with small PNGs written to the cache dir. It covers
 * BitmapLoader's load, repeat, supersede, reset and failure paths, and ImageLoadCoordinator's
 * ordered one-at-a-time delivery. It also covers FetchBitmapStub.asInterface choosing the local
 * object or a proxy, and the progress publisher's transaction codes along with progress reaching a
 * BitmapDownloadTask. Loads run on AsyncTask's shared pool, so await lets that pool drain before
 * it runs main-looper tasks.
 */
package cast.bitmap;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;

import com.google.android.gms.cast.framework.media.internal.FetchBitmapService;
import com.google.android.gms.common.images.WebImage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class BitmapLoaderTest {
    private final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * The pool's completed-task count shows how many fetches actually ran, whether or not they
     * were delivered.
     */
    private static final ThreadPoolExecutor POOL = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;

    private Uri png(String name, int w, int h) throws Exception {
        File f = new File(ctx.getCacheDir(), name);
        try (OutputStream o = new FileOutputStream(f)) {
            // A blank image of the given size; only the decoded dimensions are checked.
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, o);
        }
        return Uri.fromFile(f);
    }

    private static void await(BooleanSupplier done) throws Exception {
        for (long end = System.currentTimeMillis() + 10_000; ; ) {
            Thread.sleep(10);
            // Runs one main-looper task only when the pool has nothing active or queued, so
            // results posted by finished tasks are delivered one at a time.
            if (POOL.getActiveCount() == 0 && POOL.getQueue().isEmpty()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
                if (done.getAsBoolean()) return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
        }
    }

    private static String size(Bitmap b) {
        return b.getWidth() + "x" + b.getHeight();
    }

    @Test
    public void loaderLoadsCachesCancelsResetsAndFails() throws Exception {
        Uri a = png("a.png", 40, 30), b = png("b.png", 20, 10);
        List<Bitmap> got = new ArrayList<>();
        BitmapLoader loader = new BitmapLoader(ctx);
        loader.setCallback(got::add);
        // load returns false when it starts a fetch, as for this first load of a.
        assertFalse(loader.load(a));
        await(() -> got.size() == 1);
        assertEquals("40x30", size(got.get(0)));
        long done = POOL.getCompletedTaskCount();
        // Loading the uri that is already current returns true and starts nothing. Null also
        // returns true and clears the current uri, so the next load of a starts again.
        assertTrue(loader.load(a));
        assertTrue(loader.load(null));
        assertFalse(loader.load(a));
        // b replaces a while a is in flight. Both tasks run to completion, so the pool count rises
        // by 2, but only b's bitmap reaches the callback.
        assertFalse(loader.load(b));
        await(() -> got.size() == 2);
        assertEquals("20x10", size(got.get(1)));
        assertEquals(done + 2, POOL.getCompletedTaskCount());
        loader.load(a);
        loader.reset();
        // Waits for the cancelled load's task to finish and for one main task to run.
        await(() -> true);
        // After reset, neither the pending load nor a direct onBitmapLoaded call adds anything, so
        // got stays at 2.
        loader.onBitmapLoaded(got.get(0));
        assertEquals(2, got.size());
        // The new callback records every result and, on a null result, loads a again from inside
        // the callback.
        loader.setCallback(bm -> { if (got.add(bm) && bm == null) loader.load(a); });
        // A missing file still starts a fetch and then delivers null.
        assertFalse(loader.load(Uri.fromFile(new File(ctx.getCacheDir(), "none.png"))));
        await(() -> got.size() == 3);
        assertNull(got.get(2));
        // Even after the load started inside the callback, the next delivered bitmap is b's.
        assertFalse(loader.load(b));
        await(() -> got.size() == 4);
        assertEquals("20x10", size(got.get(3)));
    }

    @Test
    public void coordinatorDeliversInOrderOneAtATime() throws Exception {
        Uri a = png("a.png", 40, 30), b = png("b.png", 20, 10);
        List<Object> got = new ArrayList<>();
        ImageLoadCoordinator c = new ImageLoadCoordinator(ctx,
                (uri, bm) -> got.addAll(Arrays.asList(uri, size(bm), POOL.getCompletedTaskCount())));
        c.add(new WebImage(a));
        c.add(new WebImage(b));
        await(() -> got.size() == 6);
        assertEquals(Arrays.asList(a, "40x30", b, "20x10"), Arrays.asList(got.get(0), got.get(1), got.get(3), got.get(4)));
        // The second delivery sees exactly one more completed task than the first, so b was
        // fetched only after a had been delivered.
        assertEquals((long) got.get(2) + 1, got.get(5));
    }

    @Test
    public void asInterfaceUsesLocalTaskOrProxy() throws Exception {
        assertNull(FetchBitmapStub.asInterface(null));
        FetchBitmapService local = new FetchBitmapService(ctx, null, 0, 0, false, 1 << 20, 1, 0, 1000);
        // When queryLocalInterface finds the local object, asInterface returns that same object.
        assertSame(local, FetchBitmapStub.asInterface(local));
        // Making queryLocalInterface return null forces the remote path, which yields a
        // FetchBitmapProxy that still fetches through the binder.
        FetchBitmapTask task = FetchBitmapStub.asInterface(new FetchBitmapService(ctx, null, 0, 0, false, 1 << 20, 1, 0, 1000) {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return null;
            }
        });
        assertTrue(task instanceof FetchBitmapProxy);
        assertEquals("40x30", size(task.fetchBitmap(png("a.png", 40, 30))));
    }

    /**
     * Writes the interface token that the stub checks, then the long arguments, and returns what
     * transact returns.
     */
    private static boolean call(ProgressPublisherStub stub, int code, Parcel reply, long... longs) throws Exception {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken("com.google.android.gms.cast.framework.media.internal.IFetchBitmapTaskProgressPublisher");
        for (long l : longs) data.writeLong(l);
        return stub.transact(code, data, reply, 0);
    }

    @Test
    public void progressReachesPublisherAndDownloadTask() throws Exception {
        List<Long> seen = new ArrayList<>();
        ProgressPublisherStub stub = new ProgressPublisherStub() {
            @Override
            public void onProgress(long read, long total) {
                seen.addAll(Arrays.asList(read, total));
            }
        };
        Parcel reply = Parcel.obtain();
        // Code 1 is onProgress, with read and total passed as longs.
        assertTrue(call(stub, 1, reply, 5, 10));
        assertEquals(Arrays.asList(5L, 10L), seen);
        assertTrue(call(stub, 2, reply));
        // Code 2 writes a no-exception header and then a fixed int into the reply.
        reply.readException();
        assertEquals(12451000, reply.readInt());
        // An unknown code makes transact return false.
        assertFalse(call(stub, 3, reply));

        Uri a = png("a.png", 40, 30);
        long len = new File(a.getPath()).length();
        seen.clear();
        List<Bitmap> got = new ArrayList<>();
        BitmapLoader loader = new BitmapLoader(ctx);
        loader.setCallback(got::add);
        // Records the progress values published while the task downloads the file.
        new BitmapDownloadTask(ctx, 0, 0, false, 1 << 20, 1, 0, 1000, loader) {
            @Override
            protected void onProgressUpdate(Long... values) {
                seen.addAll(Arrays.asList(values));
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, a);
        await(() -> got.size() == 1);
        // The last pair is the file length twice, meaning read has reached total.
        assertEquals(Arrays.asList(len, len), seen.subList(seen.size() - 2, seen.size()));
    }
}
