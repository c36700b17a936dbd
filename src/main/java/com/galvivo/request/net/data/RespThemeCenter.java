/*
 * Each Theme's id is what SkinManager stores as current when that theme's card is tapped.
 */
package com.galvivo.request.net.data;

import java.util.List;

/**
 * A page of the theme list.
 */
public class RespThemeCenter {
    public List<Theme> data;

    public static class Theme {
        public String id;
        public String name;
        // #RRGGBB
        public String color;
    }
}
