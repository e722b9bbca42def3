/*
 * Turns the text of a router's web admin pages into beans: DHCP clients, MAC filter entries, the
 * filter mode, active users and the wireless password. Each method finds fixed marker strings in
 * the page, cuts out the text between them, swaps or strips the row tags and splits what is left
 * into rows and cells. The methods share no state; each fills and returns the list, map or bean it
 * is given.
 */
package com.mimezo.app.util.html;

import com.mimezo.app.bean.MacAddressFilterBean;
import com.mimezo.app.bean.RouterSafeAndPasswordBean;
import com.mimezo.app.bean.WifiUserBean;
import com.mimezo.app.util.inter.HtmlParseInterface;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RouterJCGHtmlToBean extends HtmlParseInterface {

    @Override
    public List<WifiUserBean> getDhcpUser(List<WifiUserBean> wifiUsers, String str) {
        final String MAC_SITE_SPLIT = "</tr>\n\n<tr class=\"\"><td>";
        final String MAC_SPLIT_FIRST = "</tr>\n\n<tr class=\"\">";
        final String MAC_SPLIT_SECOND = "<tr class=\"odd\">";

        int start = str.indexOf(MAC_SITE_SPLIT);
        int end = str.indexOf("<input type=\"hidden\" value=\"/dhcptbl.htm\" name=\"submit-url\">");
        // 表格没有行: 没有DHCP用户
        if (start < 0 && end >= 0) {
            return wifiUsers;
        }

        // The cut starts at the first data row, so that row's leading tags are stripped by the
        // replacements below, along with every other row start, cell tag and newline.
        String subStr = str.substring(start, end);
        subStr = subStr.replaceAll(MAC_SPLIT_FIRST, "").replaceAll(MAC_SPLIT_SECOND, "")
                .replaceAll("<td>", "").replaceAll("\n", "");
        // Each row now reads "ip</td>mac</td>time</td></tr>", so splitting on "</td></tr>" and
        // then on "</td>" gives the IP, MAC and valid time, in that order.
        String[] split = subStr.split("</td></tr>");
        for(int i = 0; i < split.length; i++) {
            String[] users = split[i].split("</td>");
            WifiUserBean bean = new WifiUserBean();
            bean.setIpAddress(users[0]);
            bean.setMacAddress(users[1]);
            bean.setValidTime(users[2]);
            wifiUsers.add(bean);
        }
        return wifiUsers;
    }

    @Override
    public List<MacAddressFilterBean> getAllMacAddressFilter(List<MacAddressFilterBean> macAddressFilterBeens, String str) {
        final String MAC_SITE_SPLIT = "<tr class=\"\">\n<td>";
        final String MAC_SPLIT_FIRST = "<tr class=\"\">\n<td>";
        final String MAC_SPLIT_SECOND = "</tr>\n<tr class=\"odd\">\n<td>";

        int start = str.indexOf(MAC_SITE_SPLIT);
        int end = str.indexOf("<script>\n  document.writeln(\"<input type='submit' class='button' value='\"+mBtnDel+\"'");
        // 表格没有行: 黑名单为空
        if (start < 0 && end >= 0) {
            return macAddressFilterBeens;
        }

        String subStr = str.substring(start, end);
        // Every row start becomes "<spit>", and the cut text begins with one, so the next line
        // drops its 6 characters to keep the split from yielding an empty first item.
        subStr = subStr.replaceAll(MAC_SPLIT_FIRST, "<spit>").replaceAll(MAC_SPLIT_SECOND, "<spit>");
        subStr = subStr.substring(6);   //截取掉第一个<spit>

        String[] split = subStr.split("<spit>");
        for (int i = 0; i < split.length; i++) {
            // 17 characters is the length of a MAC written as six hex pairs joined by five
            // separators, e.g. "aa:bb:cc:dd:ee:ff".
            String macAddress = split[i].substring(0,17);
            MacAddressFilterBean bean = new MacAddressFilterBean();
            bean.setMacAddress(macAddress);
            macAddressFilterBeens.add(bean);
        }
        return macAddressFilterBeens;
    }

    @Override
    public String getFilterRule(String str) {
        String type = "0";
        // Returns "1" only when the page's Load_Setting function opens with "if ( 1 )"; any other
        // page gives "0".
        if (str.contains("function Load_Setting()\n" +
                "{\n" +
                "  if ( 1 )")) {
            type = "1";
        }
        return type;
    }

    @Override
    public HashMap<String, Object> getAllActiveUser(HashMap<String, Object> map, String str) {

        List<WifiUserBean> wifiUsers = new ArrayList<>();

        final String MAC_SITE_SPLIT = "<tr class=\"\"><td>";
        final String MAC_SPLIT_FIRST = "<tr class=\"\"><td>";
        final String MAC_SPLIT_SECOND = "<tr class=\"odd\"><td>";

        int start = str.indexOf(MAC_SITE_SPLIT);
        int end = str.indexOf("<input type=\"hidden\" value=\"");
        // 表格没有行: 没有在线用户
        if (start < 0 && end >= 0) {
            // Callers read the user list from the "list" key, which is set even when the list is
            // empty.
            map.put("list", wifiUsers);
            return map;
        }

        String subStr = str.substring(start, end);
        subStr = subStr.replaceAll(MAC_SPLIT_FIRST, "<spit>").replaceAll(MAC_SPLIT_SECOND, "<spit>");
        // Drops the leading 6-character "<spit>" marker, as in getAllMacAddressFilter.
        subStr = subStr.substring(6);   //截取掉第一个<spit>

        String[] split = subStr.split("<spit>");
        for (int i = 0; i < split.length; i++) {
            WifiUserBean oneUser = new WifiUserBean();
            String macAddress = split[i].substring(0,17);
            oneUser.setMacAddress(macAddress);
            wifiUsers.add(oneUser);
        }

        map.put("list", wifiUsers);
        return map;
    }

    @Override
    public RouterSafeAndPasswordBean getRouterSafeAndPassword(RouterSafeAndPasswordBean bean, String html) {
        //获取password的位置
        // Spaces are kept: they may be part of the password.
        String result = html.replaceAll("\n", "");
        int start = result.indexOf("wps_psk_old='");
        // Searching from start finds the "';" that closes this value, not an earlier one elsewhere
        // on the page.
        int end = result.indexOf("';", start);
        //去掉前后多余的内容得到最终的password
        String password = result.substring(start, end).replaceAll("wps_psk_old='", "");
        bean.setPassword(password);
        //密码为空时视为未开启无线安全, type 为 0
        if ("".equals(password) || password == null) {
            bean.setType(0);
            bean.setPassword("");
        }
        return bean;
    }
}
