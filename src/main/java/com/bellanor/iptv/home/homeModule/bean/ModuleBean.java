/*
 * Wraps an IPTVModule as a multi-type list entry for the com.chad adapter library, whose adapter
 * chooses a layout from getItemType.
 */
package com.bellanor.iptv.home.homeModule.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ModuleBean implements MultiItemEntity {

    IPTVModule obj;

    public ModuleBean(IPTVModule obj) {
        this.obj = obj;
    }

    /**
     * When the wrapped module is null, each call returns a new empty IPTVModule; it is not stored.
     */
    public IPTVModule getObject() {
        return obj == null ? new IPTVModule() : obj;
    }
    /**
     * Parses contentType, so "3" gives 3 (MODULE_TYPE_3). A null module, a null type or text such
     * as "a" throws inside the try, and the method falls back to -1.
     */
    @Override
    public int getItemType() {
        try {
            return Integer.parseInt(obj.getContentType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    public static class ModuleType{
        public static final int MODULE_TYPE_0 =0;
        public static final int MODULE_TYPE_1 =1;
        public static final int MODULE_TYPE_2 =2;
        public static final int MODULE_TYPE_3 =3;
        public static final int MODULE_TYPE_4 =4;
        public static final int MODULE_TYPE_5 =5;
        public static final int MODULE_TYPE_6 =6;
        public static final int MODULE_TYPE_9 =9;
        public static final int MODULE_TYPE_10=10;
        public static final int MODULE_TYPE_11=11;
        public static final int MODULE_TYPE_12=12;
    }
}
