/*
 * Inherits all behavior from FileProvider unchanged, adding nothing of its own.
 */
package com.fennotix.sdk.inland.sdk.common;

import androidx.core.content.FileProvider;

public class TNFileProvider extends FileProvider {
}
