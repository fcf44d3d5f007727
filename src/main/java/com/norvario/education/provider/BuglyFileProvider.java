/*
 * Empty subclass of the support library's FileProvider that adds no behaviour of its own.
 */
package com.norvario.education.provider;

import android.support.v4.content.FileProvider;

public class BuglyFileProvider extends FileProvider {
}
