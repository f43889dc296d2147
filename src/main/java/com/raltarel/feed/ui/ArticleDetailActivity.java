package com.raltarel.feed.ui;

public class ArticleDetailActivity extends DetailActivity {
}
