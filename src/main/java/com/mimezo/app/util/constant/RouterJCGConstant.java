package com.mimezo.app.util.constant;

import com.mimezo.app.bean.RouterManagerUserBean;
import com.mimezo.app.util.html.RouterJCGHtmlToBean;
import com.mimezo.app.util.inter.HtmlParseInterface;
import com.mimezo.app.util.inter.RouterConstantInterface;

/**
 * Maps each router operation to a page on the device under BASE_URI, each paired with the page
 * sent as Referer. Paths begin with "/", so BASE_URI must not end with one, or the URLs get a
 * double slash. No method puts its argument into the URL, so those values have to travel in the
 * request body. Several operations share one endpoint (formFilter, formWlanSetup, macfilter.htm),
 * and only the body tells them apart.
 */
public class RouterJCGConstant extends RouterConstantInterface {

    public RouterJCGConstant(String baseUri) {
        super(baseUri);
    }

    @Override
    public HtmlParseInterface getHtmlParser() {
        return new RouterJCGHtmlToBean();
    }

    @Override
    public String getCheckFilter() {
        return BASE_URI + "/macfilter.htm";
    }

    @Override
    public String getCheckFilterReferer() {
        return BASE_URI + "/menu_empty.html";
    }

    @Override
    public String getRouterInfo() {
        return BASE_URI + "/wizard.htm";
    }

    @Override
    public String getRouterInfoReferer() {
        return BASE_URI + "/index.htm";
    }

    @Override
    public String getAllMacAddressInFilter() {
        return BASE_URI + "/macfilter.htm";
    }

    @Override
    public String getAllMacAddressInFilterReferer() {
        return BASE_URI + "/menu_empty.html";
    }

    @Override
    public String openStopMacAddressFilter() {
        return BASE_URI + "/boafrm/formFilter";
    }

    @Override
    public String openStopMacAddressFilterReferer() {
        return BASE_URI + "/macfilter.htm";
    }

    /**
     * Returns null, as do its referer and both stopAllMacAddress methods. Callers must check for
     * null before making a request.
     */
    @Override
    public String closeStopMacAddressFilter() {
        return null;
    }

    @Override
    public String closeStopMacAddressFilterReferer() {
        return null;
    }

    @Override
    public String stopOneMacAddressUri(String macAddress) {
        return BASE_URI + "/macfilter.htm";
    }

    @Override
    public String stopOneMacAddressReferer() {
        return BASE_URI + "/menu_empty.html";
    }

    @Override
    public String deleteOneMacAddress(String macAddress) {
        return BASE_URI + "/boafrm/formFilter";
    }

    @Override
    public String deleteOneMacAddressReferer() {
        return BASE_URI + "/macfilter.htm";
    }

    @Override
    public String stopAllMacAddress() {
        return null;
    }

    @Override
    public String stopAllMacAddressReferer() {
        return null;
    }

    @Override
    public String getAllUsers() {
        return BASE_URI + "/dhcptbl.htm";
    }

    @Override
    public String getAllUsersReferer() {
        return BASE_URI + "/dhcptbl.htm";
    }

    /**
     * page is ignored; the same table URL is returned for every page.
     */
    @Override
    public String getAllActiveUsers(String page) {
        return BASE_URI + "/wlstatbl.htm";
    }

    @Override
    public String getAllActiveUsersReferer() {
        return BASE_URI + "/wlbasic.htm";
    }

    @Override
    public String rebootRouter() {
        return BASE_URI + "/boafrm/formReboot";
    }

    @Override
    public String rebootRouterReferer() {
        return BASE_URI + "/reboot.htm";
    }

    @Override
    public String modifyLoginPassword(RouterManagerUserBean user) {
        return BASE_URI + "/boafrm/formPasswordSetup";
    }

    @Override
    public String modifyLoginPasswordReferer() {
        return BASE_URI + "/password.htm";
    }

    /**
     * Shares formWlanSetup with modifyWiFiChannel; the request body decides which setting changes.
     */
    @Override
    public String modifySSid(String ssid) {
        return BASE_URI + "/boafrm/formWlanSetup";
    }

    @Override
    public String modifySSidReferer() {
        return BASE_URI + "/wlbasic.htm";
    }

    @Override
    public String getWifiSafeInfo() {
        return BASE_URI + "/wlsecurity_all.htm";
    }

    @Override
    public String getWifiSafeInfoReferer() {
        return BASE_URI + "/wlsecurity.htm";
    }

    @Override
    public String modifyWifiPassword(String password) {
        return BASE_URI + "/boafrm/formWlEncrypt";
    }

    @Override
    public String modifyWifiPasswordReferer() {
        return BASE_URI + "/wlsecurity.htm";
    }

    @Override
    public String modifyWiFiChannel(int channel) {
        return BASE_URI + "/boafrm/formWlanSetup";
    }

    @Override
    public String modifyWiFiChannelReferer() {
        return BASE_URI + "/wlbasic.htm";
    }
}
