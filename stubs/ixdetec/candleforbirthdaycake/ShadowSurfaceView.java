package ixdetec.candleforbirthdaycake;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.util.concurrent.locks.ReentrantLock;

/**
 * Stand-in for the device's surface: a Robolectric shadow of SurfaceView. The holder's callbacks
 * hear surfaceCreated once the attached view has been laid out and surfaceDestroyed when it is
 * detached; lockCanvas() gives a Canvas over a bitmap of the view's size, which
 * unlockCanvasAndPost keeps as the shown frame. As on a device, the surface is locked from
 * lockCanvas() to unlockCanvasAndPost, and lockCanvas() gives null once surfaceDestroyed has returned.
 */
@Implements(SurfaceView.class)
public class ShadowSurfaceView extends org.robolectric.shadows.ShadowSurfaceView {
    @RealObject
    private SurfaceView surfaceView;
    private final Holder holder = new Holder();
    volatile Canvas shownFrame;
    final ReentrantLock surfaceLock = new ReentrantLock();
    private volatile boolean destroyed;

    @Implementation
    @Override
    protected void onAttachedToWindow() {
        surfaceView.post(() -> {
            destroyed = false;
            for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
                callback.surfaceCreated(holder);
            }
        });
    }

    @Implementation
    protected void onDetachedFromWindow() {
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceDestroyed(holder);
        }
        destroyed = true;
    }

    @Implementation
    @Override
    protected SurfaceHolder getHolder() {
        return holder;
    }

    private class Holder extends FakeSurfaceHolder {
        @Override
        public Canvas lockCanvas() {
            surfaceLock.lock();
            if (destroyed) {
                surfaceLock.unlock();
                return null;
            }
            // Each frame gets a new blank bitmap. A device keeps nothing reliable between frames,
            // so every pixel must be drawn.
            return new Canvas(Bitmap.createBitmap(surfaceView.getWidth(), surfaceView.getHeight(), Bitmap.Config.ARGB_8888));
        }

        @Override
        public void unlockCanvasAndPost(Canvas canvas) {
            shownFrame = canvas;
            surfaceLock.unlock();
        }
    }
}
