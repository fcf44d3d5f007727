package com.norvario.education.utils;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Element;

import java.util.ArrayList;
import java.util.List;

/**
 * 题目、答案和讨论内容（HTML）的显示和解析。
 */
public class HtmlStyle {

    private static final String STYLE = "<style>img{max-width:100%;height:auto;} body{word-wrap:break-word;font-size:16px;}</style>";

    /**
     * 新建一个显示这段 HTML 的 WebView。
     */
    public static WebView getWebView(String html, Context context) {
        WebView webView = new WebView(context);
        setWebview(html, webView);
        return webView;
    }

    /**
     * 在给定的 WebView 里显示这段 HTML（图片按宽度缩放）。
     */
    public static void setWebview(String html, WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.loadDataWithBaseURL(null, "<html><head>" + STYLE + "</head><body>" + (html == null ? "" : html) + "</body></html>",
                "text/html", "utf-8", null);
    }

    /** 所有图片的地址 */
    public static List<String> getImg(String html) {
        return getSrc(html, "img[src]");
    }

    /** 所有音频的地址（audio 标签或其 source 子标签） */
    public static List<String> getAudio(String html) {
        return getSrc(html, "audio[src], audio > source[src]");
    }

    private static List<String> getSrc(String html, String query) {
        List<String> list = new ArrayList<>();
        if (html == null) {
            return list;
        }
        for (Element element : Jsoup.parseBodyFragment(html).select(query)) {
            list.add(element.attr("src"));
        }
        return list;
    }

    /**
     * 去掉自闭合的图片标签（<img .../>）。
     */
    public static String replaceImg(String html) {
        if (html == null) {
            return "";
        }
        return html.replaceAll("<img\\s[^>]+/>", "");
    }

    /**
     * 去掉图片、视频和音频，只留文字部分。
     */
    public static String removeImgAndVideoAndAudio(String html) {
        if (html == null) {
            return "";
        }
        return html.replaceAll("<img[^>]*>", "")
                .replaceAll("(?s)<video[^>]*>.*?</video>", "").replaceAll("<video[^>]*/?>", "")
                .replaceAll("(?s)<audio[^>]*>.*?</audio>", "").replaceAll("<audio[^>]*/?>", "");
    }

    /**
     * 去掉所有标签，得到纯文本（实体如 &nbsp; 保留）。
     */
    public static String getHTMLStr(String html) {
        if (html == null) {
            return "";
        }
        return html.replaceAll("<[^>]+>", "").trim();
    }
}
