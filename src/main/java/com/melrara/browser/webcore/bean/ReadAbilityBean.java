package com.melrara.browser.webcore.bean;

/**
 * What js/Readability.js hands to loadReadMode: the article's title, its HTML and its plain text.
 */
public class ReadAbilityBean {
    private String title;
    private String content;
    private String textContent;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getTextContent() {
        return textContent;
    }

    public void setTextContent(String textContent) {
        this.textContent = textContent;
    }
}
