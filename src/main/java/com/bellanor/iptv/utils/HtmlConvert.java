/*
 * Jsoup helpers for HTML shown in the app. createImgHtml wraps an image URL in an img tag, parses
 * it into a full document, and has convert add a utf-8 charset, a fixed-scale viewport and CSS
 * that caps images at full width and breaks long words. It then returns the whole document as
 * text. isTextCenter decides centring from the text-align or style attributes, and updateStyle
 * sets one property inside an element's inline style.
 */
package com.bellanor.iptv.utils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;

public class HtmlConvert {

    /**
     * 创建含有<img>标签的html
     */

    public static String createImgHtml(String src) {
        String html = "<img src=" + src + " />";
        // Jsoup.parse wraps the fragment in html, head and body, which is why convert can rely on
        // head().
        Document document = Jsoup.parse(html);
        return convert(document);
    }


    private static String convert(Document document) {
        Element head = document.head();
        head.append("<meta charset=\"utf-8\">")
           .append("<meta name=\"viewport\" content=\"initial-scale=1.0, maximum-scale=1.0, user-scalable=no\" />");
        head.append("<style>body{text-indent:0rem!important;word-break:break-all!important;}img{max-width: 100%!important;height:auto}</style>");
        return document.toString();
    }
    /**
     * 判断当前<p>标签中字体是否居中
     */
    public static boolean isTextCenter(Element element) {
        // A text-align attribute is checked first and, when present, decides alone; for text-align
        // left with a style of text-align:center the result is false.
        if (element.hasAttr("text-align")){ // 有text-align属性
            return element.attr("text-align").contains("center"); // 查找是否有center属性
        }else if (element.hasAttr("style")){ // <p>中无居中标签
            // Any occurrence of center in the style text counts, as a plain substring match.
            return element.attr("style").contains("center"); // 查找是否有有center属性
        }
        return false;
    }
    /**
     * @param name 属性key
     * @param value 与之对应的属性值
     */
    private static void updateStyle(Element element, String name, String value) {
        // Example: a style of color:red;font-size:12px with name color and value blue keeps the
        // empty prefix, cuts the rest from the first semicolon to ;font-size:12px, and writes
        // color:blue;font-size:12px.
        String appendStyle="";
        if (element.hasAttr("style")){ // 已有style属性
            String style= element.attr("style");
            boolean containsName=style.contains(name);
            if (containsName){// 查找到对应key
                String s=style.substring(0,style.indexOf(name)); // 当前属性k之前所有的行内属性
                String attr=style.substring(style.indexOf(name));// 从当前属性开始到属性值结束，到下一个分号否的所有属性
                if (attr.contains(";")){
                    // 取某一个属性最后的分号之后所有的属性
                    attr=attr.substring(attr.indexOf(";"));
                }else{
                    // With no semicolon after the property it is the last one, so only its old
                    // value is dropped.
                    attr="";
                }
                element.removeAttr("style"); // 移除原来的div中的所有style
                element.attr("style", s+name+":"+value+attr); // 赋值新的样式
            }else{// 未查找到对应key
                // A property not yet present is appended to the end of the existing style text.
                appendStyle=style+name+":"+value;
                element.removeAttr("style");
                element.attr("style", appendStyle);
            }
        }else{
            // Without a style attribute the new property becomes the whole style.
            appendStyle=name+":"+value;
            element.attr("style", appendStyle);
        }
    }
}
