/*
 * Callback set for media events: start, stop, a media change, and state changes carrying the
 * source, ismulti flag, video size, dpi and fps.
 */
package listeners;

import media.MediaSource;

public interface MediaEventListener {
    void onMediaStarted();

    void onMediaStopped();

    void onMediaStateChanged(MediaSource media, boolean ismulti, int videowidth, int videoheight, int dpi, int fps);

    void onMediaChanged(MediaSource media);
}
