/*
 * A FileProvider subclass with an empty body, so it inherits every behaviour unchanged.
 */
package com.norvario.education.provider;

import android.support.v4.content.FileProvider;

public class MyProvider extends FileProvider {
}
