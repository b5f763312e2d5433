/*
 * Implements DatabaseHook with an empty body, declaring no fields or methods.
 */
package app.callbacks;

import sqlite.DatabaseHook;

public final class PlaceholderListener implements DatabaseHook {
}
