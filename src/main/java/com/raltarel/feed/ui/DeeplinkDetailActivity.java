package com.raltarel.feed.ui;

public class DeeplinkDetailActivity extends DetailActivity {
}
