package com.raltarel.feed.ui;

/**
 * The activity articles open in (OpenHelper starts it by name); it adds nothing to
 * DetailActivity, so the fragments' instanceof DetailActivity checks match it.
 */
public class ArticleDetailActivity extends DetailActivity {
}
