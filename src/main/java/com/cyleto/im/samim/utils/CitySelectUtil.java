/*
 * Shows chains of AlertDialog lists for picking a place or a year and month, and passes the picks
 * to one IOnCitySelectListener. Province names and city lists are cut from the pipe-and-comma
 * strings only when a dialog opens. The second dialog opens from the first one's click handler,
 * and the listener runs only when an item in the last list is tapped. Cancel in either dialog ends
 * the chain without a callback.
 */
package com.cyleto.im.samim.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.Calendar;

/**
 * 地区选择和年月选择对话框，结果通过 onCitySelect(第一项, 第二项) 返回
 */
public class CitySelectUtil {

    /**
     * The two strings mean province and city, country and an empty string, or year and month,
     * depending on the dialog.
     */
    public interface IOnCitySelectListener {
        void onCitySelect(String first, String second);
    }

    /** 省份及其城市：省份名|城市1,城市2,... */
    private static final String[] PROVINCES = {
            "北京|东城区,西城区,朝阳区,海淀区,丰台区,石景山区,通州区,顺义区,昌平区,大兴区",
            "天津|和平区,河西区,南开区,河北区,红桥区,滨海新区,武清区,宝坻区",
            "上海|黄浦区,徐汇区,长宁区,静安区,普陀区,虹口区,杨浦区,浦东新区,闵行区,宝山区",
            "重庆|渝中区,江北区,沙坪坝区,九龙坡区,南岸区,渝北区,巴南区,万州区",
            "河北|石家庄,唐山,秦皇岛,邯郸,邢台,保定,张家口,承德,沧州,廊坊,衡水",
            "山西|太原,大同,阳泉,长治,晋城,朔州,晋中,运城,忻州,临汾,吕梁",
            "内蒙古|呼和浩特,包头,乌海,赤峰,通辽,鄂尔多斯,呼伦贝尔,巴彦淖尔,乌兰察布",
            "辽宁|沈阳,大连,鞍山,抚顺,本溪,丹东,锦州,营口,阜新,辽阳,盘锦,铁岭,朝阳,葫芦岛",
            "吉林|长春,吉林,四平,辽源,通化,白山,松原,白城,延边",
            "黑龙江|哈尔滨,齐齐哈尔,鸡西,鹤岗,双鸭山,大庆,伊春,佳木斯,七台河,牡丹江,黑河,绥化",
            "江苏|南京,无锡,徐州,常州,苏州,南通,连云港,淮安,盐城,扬州,镇江,泰州,宿迁",
            "浙江|杭州,宁波,温州,嘉兴,湖州,绍兴,金华,衢州,舟山,台州,丽水",
            "安徽|合肥,芜湖,蚌埠,淮南,马鞍山,淮北,铜陵,安庆,黄山,滁州,阜阳,宿州,六安,亳州,池州,宣城",
            "福建|福州,厦门,莆田,三明,泉州,漳州,南平,龙岩,宁德",
            "江西|南昌,景德镇,萍乡,九江,新余,鹰潭,赣州,吉安,宜春,抚州,上饶",
            "山东|济南,青岛,淄博,枣庄,东营,烟台,潍坊,济宁,泰安,威海,日照,临沂,德州,聊城,滨州,菏泽",
            "河南|郑州,开封,洛阳,平顶山,安阳,鹤壁,新乡,焦作,濮阳,许昌,漯河,三门峡,南阳,商丘,信阳,周口,驻马店",
            "湖北|武汉,黄石,十堰,宜昌,襄阳,鄂州,荆门,孝感,荆州,黄冈,咸宁,随州,恩施",
            "湖南|长沙,株洲,湘潭,衡阳,邵阳,岳阳,常德,张家界,益阳,郴州,永州,怀化,娄底,湘西",
            "广东|广州,深圳,珠海,汕头,佛山,韶关,湛江,肇庆,江门,茂名,惠州,梅州,汕尾,河源,阳江,清远,东莞,中山,潮州,揭阳,云浮",
            "广西|南宁,柳州,桂林,梧州,北海,防城港,钦州,贵港,玉林,百色,贺州,河池,来宾,崇左",
            "海南|海口,三亚,三沙,儋州",
            "四川|成都,自贡,攀枝花,泸州,德阳,绵阳,广元,遂宁,内江,乐山,南充,眉山,宜宾,广安,达州,雅安,巴中,资阳",
            "贵州|贵阳,六盘水,遵义,安顺,毕节,铜仁,黔西南,黔东南,黔南",
            "云南|昆明,曲靖,玉溪,保山,昭通,丽江,普洱,临沧,大理,红河,西双版纳",
            "西藏|拉萨,日喀则,昌都,林芝,山南,那曲,阿里",
            "陕西|西安,铜川,宝鸡,咸阳,渭南,延安,汉中,榆林,安康,商洛",
            "甘肃|兰州,嘉峪关,金昌,白银,天水,武威,张掖,平凉,酒泉,庆阳,定西,陇南",
            "青海|西宁,海东,海北,黄南,海南,果洛,玉树,海西",
            "宁夏|银川,石嘴山,吴忠,固原,中卫",
            "新疆|乌鲁木齐,克拉玛依,吐鲁番,哈密,昌吉,博尔塔拉,巴音郭楞,阿克苏,喀什,和田,伊犁,塔城,阿勒泰",
            "台湾|台北,新北,桃园,台中,台南,高雄,基隆,新竹,嘉义",
            "香港|中西区,湾仔区,东区,南区,油尖旺区,深水埗区,九龙城区,沙田区",
            "澳门|澳门半岛,氹仔,路环"
    };

    /**
     * Flat list shown as is; the last entry is the catch-all choice.
     */
    private static final String[] OVERSEAS = {
            "美国", "加拿大", "英国", "法国", "德国", "意大利", "西班牙", "俄罗斯", "日本", "韩国",
            "新加坡", "马来西亚", "泰国", "越南", "菲律宾", "印度尼西亚", "印度", "澳大利亚", "新西兰", "巴西",
            "阿根廷", "墨西哥", "南非", "埃及", "阿联酋", "其他"
    };

    /**
     * 先选省份再选城市，回调 (省份, 城市)
     */
    public static void showCitySelectDialog(final Context context, final IOnCitySelectListener listener) {
        // Only the part before "|" is listed, escaped because split takes a regex; "A|x,y" yields
        // "A", and the list index matches the PROVINCES index.
        final String[] provinces = new String[PROVINCES.length];
        for (int i = 0; i < PROVINCES.length; i++) {
            provinces[i] = PROVINCES[i].split("\\|")[0];
        }
        new AlertDialog.Builder(context)
                .setTitle("选择省份")
                .setItems(provinces, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes both provinces and PROVINCES, since the names were built
                        // in the same order.
                        final String province = provinces[which];
                        // The part after "|" split on commas gives the cities, so "A|x,y" lists x
                        // and y.
                        final String[] cities = PROVINCES[which].split("\\|")[1].split(",");
                        new AlertDialog.Builder(context)
                                .setTitle(province)
                                .setItems(cities, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The listener is called without a null check, so one must
                                        // be passed.
                                        listener.onCitySelect(province, cities[which]);
                                    }
                                })
                                .setNegativeButton("取消", null)
                                .show();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 海外国家/地区，回调 (国家, "")
     */
    public static void showOverseasSelectDialog(Context context, final IOnCitySelectListener listener) {
        new AlertDialog.Builder(context)
                .setTitle("选择国家或地区")
                .setItems(OVERSEAS, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Overseas picks send an empty second value, as there is no city level.
                        listener.onCitySelect(OVERSEAS[which], "");
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * 选年份（year 及前两年）再选月份，回调 (年, 月)；year 那一年只能选到 month 月
     */
    public static void showWalletTimeDialog(final Context context, final IOnCitySelectListener listener, String year, String month) {
        // Defaults are the current year and month; Calendar months start at 0, hence the +1.
        Calendar now = Calendar.getInstance();
        int lastYear = now.get(Calendar.YEAR);
        int lastMonth = now.get(Calendar.MONTH) + 1;
        // Both parses share one try, so if year parses but month does not, the given year is kept
        // with the current month; a null or non-numeric value only prints the stack trace.
        try {
            lastYear = Integer.parseInt(year);
            lastMonth = Integer.parseInt(month);
        } catch (Exception e) {
            e.printStackTrace();
        }
        final int monthLimit = lastMonth;
        // The three choices count back from the given year: for year Y the list is Y, Y-1, Y-2.
        final String[] years = {String.valueOf(lastYear), String.valueOf(lastYear - 1), String.valueOf(lastYear - 2)};
        new AlertDialog.Builder(context)
                .setTitle("选择年份")
                .setItems(years, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        final String chosenYear = years[which];
                        // Only the newest year, index 0, is cut at monthLimit held between 1 and
                        // 12: month 5 lists 1 to 5, 0 still lists 1, 15 lists 12; older years show
                        // all twelve.
                        final String[] months = new String[which == 0 ? Math.max(1, Math.min(12, monthLimit)) : 12];
                        for (int i = 0; i < months.length; i++) {
                            months[i] = String.valueOf(i + 1);
                        }
                        new AlertDialog.Builder(context)
                                .setTitle(chosenYear + "年")
                                .setItems(months, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        listener.onCitySelect(chosenYear, months[which]);
                                    }
                                })
                                .setNegativeButton("取消", null)
                                .show();
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}
