/*
 * Service constants in three groups. The BIG_ ints 1 to 6 are the top-level services, and the STR_
 * strings are display names. The SMALL_ ints are sub-type codes. Ints and names are paired only by
 * their constant names, for example BIG_KUAICHE with STR_KUAICHE.
 */
package com.quaralix.axcx.main.bean;

public class ServiceTypes {

    /**
     * OrderType defaults its type to BIG_KUAICHE, and MainInfoWindowAdapter.showError compares
     * against BIG_DAIJIA.
     */
    public final static int BIG_ZHUANCHE = 1; //专车
    public final static int BIG_DAIJIA = 2; //代驾
    public final static int BIG_CHUZUCHE = 3; //出租车
    public final static int BIG_KUAICHE = 4; //快车
    public final static int BIG_SHUNFENGCHE = 5;  //顺风车
    public final static int BIG_ZHUANXIAN = 6;   // 专线


    public final static String STR_HAOHUA = "豪华型";
    public final static String STR_SHUSHI = "舒适型";
    public final static String STR_SHANGWU = "商务型";
    public final static String STR_KUAICHE = "快车";
    public final static String STR_KUAICHE_PINCHE_NO = "包车";
    public final static String STR_KUAICHE_PINCHE_YES = "拼车";
    public final static String STR_ZHUANXIAN = "专线";
    public final static String STR_SHUNFENGCHE = "顺风车";
    public final static String STR_CHUZUCHE = "出租车";
    public final static String STR_ZHUANCHE = "专车";
    public final static String STR_DAIJIA = "代驾";
    public final static String STR_ZHUANXIAN_CHENGJI = "城际";
    public final static String STR_ZHUANXIAN_JICHANG_SONGJI = "送机";
    public final static String STR_ZHUANXIAN_JICHANG_JIEJI = "接机";
    public final static String STR_OTHER = "其它";


    /**
     * Sub-type codes are not sequential, ranging from 37 to 48: SMALL_HAOHUA is 37 while
     * SMALL_SHUSHI is 43.
     */
    public final static int SMALL_SHUSHI = 43;
    public final static int SMALL_SHANGWU = 45;
    public final static int SMALL_HAOHUA = 37;
    /**
     * These two are 0 and 1, outside the 37 to 48 range of the other SMALL_ codes, and match the
     * STR_KUAICHE_PINCHE_NO and STR_KUAICHE_PINCHE_YES names.
     */
    public final static int SMALL_KUAICHE_PINCHE_NO = 0;
    public final static int SMALL_KUAICHE_PINCHE_YES = 1;
    public final static int SMALL_KUAICHE = 44;
    public final static int SMALL_ZHUANXIAN_CHENGJI = 47; // 专线 - 城际
    public final static int SMALL_ZHUANXIAN_JICHANG_SONGJI = 46;// 专线 - 机场 - 送机
    public final static int SMALL_ZHUANXIAN_JICHANG_JIEJI = 48; // 专线 - 机场 - 接机
    public final static int SMALL_CHUZUCHE = 42;
    public final static int SMALL_DAIJIA = 40;
}
