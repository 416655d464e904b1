/*
 * Senders post through one Handler bound to the main looper, so messages from any thread reach
 * handleMessage on the main thread, in posting order. Registrations live in one list guarded by
 * its own lock. handleMessage walks a copy of that list, so listeners may add or remove
 * registrations during delivery. Collected weak references are pruned on delivery or removal.
 */
package eu.inmite.android.fw.services;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import eu.inmite.android.fw.interfaces.IService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * App-wide message bus. Messages are delivered on the main thread, newest listener first, until a
 * listener returns true. A listener added for one message id gets only messages with that id.
 * Listeners are held weakly, so one that is never removed does not outlive its owner.
 */
public class GlobalHandlerService implements IService, Handler.Callback {

    /**
     * Id 0 means every message, so addListener(0, cb) is the same as addListener(cb).
     */
    private static final int ANY_MESSAGE = 0;

    private final Handler mHandler = new Handler(Looper.getMainLooper(), this);
    private final List<Listener> mListeners = new ArrayList<Listener>();

    public void addListener(Handler.Callback callback) {
        addListener(ANY_MESSAGE, callback);
    }

    public void addListener(int what, Handler.Callback callback) {
        synchronized (mListeners) {
            if (indexOf(what, callback) < 0) {
                // Inserting at index 0 makes the newest listener the first one called. A repeated
                // pair of id and callback is ignored.
                mListeners.add(0, new Listener(what, callback));
            }
        }
    }

    /**
     * Removes every registration of the callback.
     */
    public void removeListener(Handler.Callback callback) {
        synchronized (mListeners) {
            for (int i = mListeners.size() - 1; i >= 0; i--) {
                Handler.Callback c = mListeners.get(i).callback.get();
                // Also prunes registrations whose callback has been collected; a null argument
                // removes only those.
                if (c == null || c == callback) {
                    mListeners.remove(i);
                }
            }
        }
    }

    public void removeListener(int what, Handler.Callback callback) {
        synchronized (mListeners) {
            int i = indexOf(what, callback);
            if (i >= 0) {
                mListeners.remove(i);
            }
        }
    }

    public boolean sendEmptyMessage(int what) {
        // Returns the Handler's answer, which is false when the message could not be queued.
        return mHandler.sendEmptyMessage(what);
    }

    public boolean sendMessage(Message msg) {
        return mHandler.sendMessage(msg);
    }

    /**
     * Delivers a message on the main thread.
     */
    @Override
    public boolean handleMessage(Message msg) {
        List<Listener> listeners;
        synchronized (mListeners) {
            // A callback registered both for any message and for this id is called twice, unless
            // the first call returns true.
            listeners = new ArrayList<Listener>(mListeners);
        }
        for (Listener listener : listeners) {
            Handler.Callback callback = listener.callback.get();
            if (callback == null) {
                // its owner is gone: drop the cleared registrations
                removeListener(null);
            } else if ((listener.what == ANY_MESSAGE || listener.what == msg.what) && callback.handleMessage(msg)) {
                break;
            }
        }
        // Returning true keeps the Handler from passing the message on to its own handleMessage.
        return true;
    }

    private int indexOf(int what, Handler.Callback callback) {
        // The caller must hold the mListeners lock; callbacks are compared by identity.
        for (int i = 0; i < mListeners.size(); i++) {
            Listener listener = mListeners.get(i);
            if (listener.what == what && listener.callback.get() == callback) {
                return i;
            }
        }
        return -1;
    }

    private static class Listener {
        final int what;
        final WeakReference<Handler.Callback> callback;

        Listener(int what, Handler.Callback callback) {
            this.what = what;
            this.callback = new WeakReference<Handler.Callback>(callback);
        }
    }
}
