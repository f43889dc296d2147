/*
 * Declares a DetailActivity subclass with no members of its own.
 */
package com.raltarel.feed.ui;

public class VideoDetailActivity extends DetailActivity {
}
