/*
 * An empty FileProvider subclass that inherits all of its behaviour unchanged.
 */
package com.obmeria.www.utils;

import android.support.v4.content.FileProvider;

public class MyProvider extends FileProvider {
}
