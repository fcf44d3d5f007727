// Stand-in for RichText's callback.OnImageClickListener (not served): a tap on one of the text's images.
package com.zzhoujay.richtext.callback;

import java.util.List;

public interface OnImageClickListener {
    void imageClicked(List<String> imageUrls, int position);
}
