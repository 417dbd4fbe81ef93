/*
 * Holds an address split into name, mobile, street text and an area that has a code, a display
 * text and a zip code. Every setter returns its own object, so calls can be chained on both the
 * outer object and the area.
 */
package com.cyneren.wfx.bean.address;

public class HttpAiParseAddress {

    private String address;
    private Area area;
    private String mobile;
    private String name;

    public String getAddress() {
        return address;
    }

    public Area getArea() {
        return area;
    }

    public String getMobile() {
        return mobile;
    }

    public String getName() {
        return name;
    }

    public HttpAiParseAddress setAddress(String address) {
        this.address = address;
        return this;
    }

    public HttpAiParseAddress setArea(Area area) {
        this.area = area;
        return this;
    }

    public HttpAiParseAddress setMobile(String mobile) {
        this.mobile = mobile;
        return this;
    }

    public HttpAiParseAddress setName(String name) {
        this.name = name;
        return this;
    }

    /**
     * Area is a non-static inner class, so each instance needs an enclosing HttpAiParseAddress,
     * created with outer.new Area(). Its setters also return the area itself for chaining.
     */
    public class Area {
        private String code;
        private String text;
        private String zip_code;

        public String getCode() {
            return code;
        }

        public String getText() {
            return text;
        }

        public String getZip_code() {
            return zip_code;
        }

        public Area setCode(String code) {
            this.code = code;
            return this;
        }

        public Area setText(String text) {
            this.text = text;
            return this;
        }

        public Area setZip_code(String zip_code) {
            this.zip_code = zip_code;
            return this;
        }
    }
}
