// Stand-in for RichText's callback.Callback (not served): told when the text is shown, and whether
// every image of it could be loaded.
package com.zzhoujay.richtext.callback;

public interface Callback {
    void done(boolean imageLoadSuccess);
}
