// Stand-in for Matisse's GlideEngine (not served): the thumbnail loader of Matisse's own grid, which
// the system picker used here does not need.
package com.zhihu.matisse.engine.impl;

public class GlideEngine {
}
