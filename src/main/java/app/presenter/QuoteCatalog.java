/*
 * Builds the fixed menus of quote categories, one list of SecondQuoteBean entries per product
 * group. Each public method creates a new ArrayList and fills it with beans. Each bean gets an
 * R.mipmap drawable id, a literal title and a string urlIndex key, and the method then returns the
 * list. No state is kept between calls, and no method calls another, so they can run in any order
 * and any number of times. The order of the add calls is the order in which callers receive
 * entries. Only getPhoneBrandQuotesWithUrl also fills the url field, by passing each entry's
 * urlIndex to AppUtils.buildWatermarkUrl.
 */
package app.presenter;

import com.melvenia.gk.R;
import com.melvenia.gk.bean.SecondQuoteBean;

import app.media.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds no fields, so one instance can serve any number of callers, and each getter's output
 * depends only on the literals written below. To change an entry, edit its setter calls in place.
 * To add one, create a bean, set the same fields and add it at the wanted position between the
 * other add calls.
 */
public class QuoteCatalog {

    /**
     * Returns 12 entries whose icons run from ico5_1 to ico5_12 in list order. Their urlIndex
     * values cover "401" to "412" but not in list order: the second and third entries carry "403"
     * and "404", and the fourth carries "402". So list.get(3) has urlIndex "402", and code that
     * looks an entry up by its urlIndex must search the list rather than derive a position from
     * the number.
     */
    public List<SecondQuoteBean> getDomesticPhoneQuotes() {
        // A new list is made on every call, so a caller that adds, removes or reorders entries
        // changes only its own copy; nothing here is cached or shared between callers.
        List<SecondQuoteBean> list = new ArrayList<>();
        // Each entry takes three setter calls before it is added: the icon as an R.mipmap resource
        // id, the title as a literal string rather than a string resource, and urlIndex as a
        // string key. A setter left out leaves that field at whatever a new SecondQuoteBean starts
        // with.
        SecondQuoteBean secondQuoteBean5 = new SecondQuoteBean();
        secondQuoteBean5.setIcon(R.mipmap.ico5_1);
        secondQuoteBean5.setTitle("大陆国行");
        secondQuoteBean5.setUrlIndex("401");
        list.add(secondQuoteBean5);

        SecondQuoteBean secondQuoteBean6 = new SecondQuoteBean();
        secondQuoteBean6.setIcon(R.mipmap.ico5_2);
        secondQuoteBean6.setTitle("华为手机");
        secondQuoteBean6.setUrlIndex("403");
        list.add(secondQuoteBean6);

        SecondQuoteBean secondQuoteBean7 = new SecondQuoteBean();
        secondQuoteBean7.setIcon(R.mipmap.ico5_3);
        secondQuoteBean7.setTitle("荣耀手机");
        secondQuoteBean7.setUrlIndex("404");
        list.add(secondQuoteBean7);

        SecondQuoteBean secondQuoteBean8 = new SecondQuoteBean();
        secondQuoteBean8.setIcon(R.mipmap.ico5_4);
        secondQuoteBean8.setTitle("三星");
        secondQuoteBean8.setUrlIndex("402");
        list.add(secondQuoteBean8);

        SecondQuoteBean secondQuoteBean9 = new SecondQuoteBean();
        secondQuoteBean9.setIcon(R.mipmap.ico5_5);
        secondQuoteBean9.setTitle("OPPO");
        secondQuoteBean9.setUrlIndex("405");
        list.add(secondQuoteBean9);

        SecondQuoteBean secondQuoteBean10 = new SecondQuoteBean();
        secondQuoteBean10.setIcon(R.mipmap.ico5_6);
        secondQuoteBean10.setTitle("真我");
        secondQuoteBean10.setUrlIndex("406");
        list.add(secondQuoteBean10);


        SecondQuoteBean secondQuoteBean11 = new SecondQuoteBean();
        secondQuoteBean11.setIcon(R.mipmap.ico5_7);
        secondQuoteBean11.setTitle("VIVO");
        secondQuoteBean11.setUrlIndex("407");
        list.add(secondQuoteBean11);


        SecondQuoteBean secondQuoteBean12 = new SecondQuoteBean();
        secondQuoteBean12.setIcon(R.mipmap.ico5_8);
        secondQuoteBean12.setTitle("IQOO");
        secondQuoteBean12.setUrlIndex("408");
        list.add(secondQuoteBean12);


        SecondQuoteBean secondQuoteBean13 = new SecondQuoteBean();
        secondQuoteBean13.setIcon(R.mipmap.ico5_9);
        secondQuoteBean13.setTitle("小米");
        secondQuoteBean13.setUrlIndex("409");
        list.add(secondQuoteBean13);

        // This bean is added before secondQuoteBean14, so the tenth entry has urlIndex "410" and
        // the eleventh has "411". The numeric suffixes of these locals do not follow list order;
        // only the sequence of add calls does.
        SecondQuoteBean secondQuoteBean15 = new SecondQuoteBean();
        secondQuoteBean15.setIcon(R.mipmap.ico5_10);
        secondQuoteBean15.setTitle("黑鲨/红米");
        secondQuoteBean15.setUrlIndex("410");
        list.add(secondQuoteBean15);

        SecondQuoteBean secondQuoteBean14 = new SecondQuoteBean();
        secondQuoteBean14.setIcon(R.mipmap.ico5_11);
        secondQuoteBean14.setTitle("一加");
        secondQuoteBean14.setUrlIndex("411");
        list.add(secondQuoteBean14);

        // Last entry, with urlIndex "412". An entry meant to appear after it must be added after
        // this add call and before the return.
        SecondQuoteBean secondQuoteBean16 = new SecondQuoteBean();
        secondQuoteBean16.setIcon(R.mipmap.ico5_12);
        secondQuoteBean16.setTitle("其它新机");
        secondQuoteBean16.setUrlIndex("412");
        list.add(secondQuoteBean16);
        return list;
    }

    /**
     * Returns 16 entries with icons ico6_1 to ico6_16 in order. Their urlIndex strings lie between
     * "301" and "317", with no "302". "316" sits in fourth place and "317" is last, so position
     * and code are not tied: list.get(3) yields "316" and list.get(4) yields "305".
     */
    public List<SecondQuoteBean> getComputerQuotes() {
        List<SecondQuoteBean> list = new ArrayList<>();
        SecondQuoteBean secondQuoteBean17 = new SecondQuoteBean();
        secondQuoteBean17.setIcon(R.mipmap.ico6_1);
        secondQuoteBean17.setTitle("大陆国行");
        secondQuoteBean17.setUrlIndex("301");
        list.add(secondQuoteBean17);

        SecondQuoteBean secondQuoteBean18 = new SecondQuoteBean();
        secondQuoteBean18.setIcon(R.mipmap.ico6_2);
        secondQuoteBean18.setTitle("电脑平板");
        secondQuoteBean18.setUrlIndex("303");
        list.add(secondQuoteBean18);

        SecondQuoteBean secondQuoteBean19 = new SecondQuoteBean();
        secondQuoteBean19.setIcon(R.mipmap.ico6_3);
        secondQuoteBean19.setTitle("手表/配件");
        secondQuoteBean19.setUrlIndex("304");
        list.add(secondQuoteBean19);

        // Carries "316" even though it is the fourth entry. The codes after it resume at "305" and
        // count up to "315" before the final "317".
        SecondQuoteBean secondQuoteBean20 = new SecondQuoteBean();
        secondQuoteBean20.setIcon(R.mipmap.ico6_4);
        secondQuoteBean20.setTitle("三星");
        secondQuoteBean20.setUrlIndex("316");
        list.add(secondQuoteBean20);

        SecondQuoteBean secondQuoteBean21 = new SecondQuoteBean();
        secondQuoteBean21.setIcon(R.mipmap.ico6_5);
        secondQuoteBean21.setTitle("华为");
        secondQuoteBean21.setUrlIndex("305");
        list.add(secondQuoteBean21);

        SecondQuoteBean secondQuoteBean22 = new SecondQuoteBean();
        secondQuoteBean22.setIcon(R.mipmap.ico6_6);
        secondQuoteBean22.setTitle("华为融合");
        secondQuoteBean22.setUrlIndex("306");
        list.add(secondQuoteBean22);

        SecondQuoteBean secondQuoteBean23 = new SecondQuoteBean();
        secondQuoteBean23.setIcon(R.mipmap.ico6_7);
        secondQuoteBean23.setTitle("荣耀");
        secondQuoteBean23.setUrlIndex("307");
        list.add(secondQuoteBean23);

        SecondQuoteBean secondQuoteBean24 = new SecondQuoteBean();
        secondQuoteBean24.setIcon(R.mipmap.ico6_8);
        secondQuoteBean24.setTitle("荣耀融合");
        secondQuoteBean24.setUrlIndex("308");
        list.add(secondQuoteBean24);

        SecondQuoteBean secondQuoteBean25 = new SecondQuoteBean();
        secondQuoteBean25.setIcon(R.mipmap.ico6_9);
        secondQuoteBean25.setTitle("OPPO");
        secondQuoteBean25.setUrlIndex("309");
        list.add(secondQuoteBean25);

        SecondQuoteBean secondQuoteBean26 = new SecondQuoteBean();
        secondQuoteBean26.setIcon(R.mipmap.ico6_10);
        secondQuoteBean26.setTitle("真我");
        secondQuoteBean26.setUrlIndex("310");
        list.add(secondQuoteBean26);

        SecondQuoteBean secondQuoteBean27 = new SecondQuoteBean();
        secondQuoteBean27.setIcon(R.mipmap.ico6_11);
        secondQuoteBean27.setTitle("VIVO");
        secondQuoteBean27.setUrlIndex("311");
        list.add(secondQuoteBean27);

        SecondQuoteBean secondQuoteBean28 = new SecondQuoteBean();
        secondQuoteBean28.setIcon(R.mipmap.ico6_12);
        secondQuoteBean28.setTitle("IQOO");
        secondQuoteBean28.setUrlIndex("312");
        list.add(secondQuoteBean28);

        SecondQuoteBean secondQuoteBean29 = new SecondQuoteBean();
        secondQuoteBean29.setIcon(R.mipmap.ico6_13);
        secondQuoteBean29.setTitle("小米");
        secondQuoteBean29.setUrlIndex("313");
        list.add(secondQuoteBean29);

        SecondQuoteBean secondQuoteBean30 = new SecondQuoteBean();
        secondQuoteBean30.setIcon(R.mipmap.ico6_14);
        secondQuoteBean30.setTitle("红米/黑鲨");
        secondQuoteBean30.setUrlIndex("314");
        list.add(secondQuoteBean30);

        SecondQuoteBean secondQuoteBean31 = new SecondQuoteBean();
        secondQuoteBean31.setIcon(R.mipmap.ico6_15);
        secondQuoteBean31.setTitle("一加");
        secondQuoteBean31.setUrlIndex("315");
        list.add(secondQuoteBean31);

        // Closes the list with urlIndex "317", which brings the returned list to 16 entries.
        SecondQuoteBean secondQuoteBean32 = new SecondQuoteBean();
        secondQuoteBean32.setIcon(R.mipmap.ico6_16);
        secondQuoteBean32.setTitle("其他新机");
        secondQuoteBean32.setUrlIndex("317");
        list.add(secondQuoteBean32);
        return list;
    }

    /**
     * Returns 8 entries with icons ico1_1 to ico1_8 in order. The first entry's urlIndex is the
     * five-character string "10999". The rest are three-character codes from "201" to "208", with
     * no "207", in the order 201, 205, 203, 204, 202, 206, 208. Because urlIndex is a String,
     * sorting these as text and as numbers gives different orders, and this method applies
     * neither.
     */
    public List<SecondQuoteBean> getLuxuryQuotes() {
        List<SecondQuoteBean> list = new ArrayList<>();
        // The first entry's code stands apart from the run of 2xx codes that follow it, so no
        // offset rule links position to urlIndex in this method.
        SecondQuoteBean secondQuoteBean = new SecondQuoteBean();
        secondQuoteBean.setIcon(R.mipmap.ico1_1);
        secondQuoteBean.setTitle("贵金属报价");
        secondQuoteBean.setUrlIndex("10999");
        list.add(secondQuoteBean);

        SecondQuoteBean secondQuoteBean2 = new SecondQuoteBean();
        secondQuoteBean2.setIcon(R.mipmap.ico1_2);
        secondQuoteBean2.setTitle("名酒");
        secondQuoteBean2.setUrlIndex("201");
        list.add(secondQuoteBean2);

        SecondQuoteBean secondQuoteBean3 = new SecondQuoteBean();
        secondQuoteBean3.setIcon(R.mipmap.ico1_3);
        secondQuoteBean3.setTitle("手表");
        secondQuoteBean3.setUrlIndex("205");
        list.add(secondQuoteBean3);

        SecondQuoteBean secondQuoteBean4 = new SecondQuoteBean();
        secondQuoteBean4.setIcon(R.mipmap.ico1_4);
        secondQuoteBean4.setTitle("名包");
        secondQuoteBean4.setUrlIndex("203");
        list.add(secondQuoteBean4);

        // The local names are out of step here: secondQuoteBean8 is added fifth, before
        // secondQuoteBean5, so the fifth entry holds icon ico1_5 and urlIndex "204".
        SecondQuoteBean secondQuoteBean8 = new SecondQuoteBean();
        secondQuoteBean8.setIcon(R.mipmap.ico1_5);
        secondQuoteBean8.setTitle("无人机");
        secondQuoteBean8.setUrlIndex("204");
        list.add(secondQuoteBean8);

        SecondQuoteBean secondQuoteBean5 = new SecondQuoteBean();
        secondQuoteBean5.setIcon(R.mipmap.ico1_6);
        secondQuoteBean5.setTitle("银元");
        secondQuoteBean5.setUrlIndex("202");
        list.add(secondQuoteBean5);

        SecondQuoteBean secondQuoteBean6 = new SecondQuoteBean();
        secondQuoteBean6.setIcon(R.mipmap.ico1_7);
        secondQuoteBean6.setTitle("钻石");
        secondQuoteBean6.setUrlIndex("206");
        list.add(secondQuoteBean6);

        SecondQuoteBean secondQuoteBean7 = new SecondQuoteBean();
        secondQuoteBean7.setIcon(R.mipmap.ico1_8);
        secondQuoteBean7.setTitle("相机");
        secondQuoteBean7.setUrlIndex("208");
        list.add(secondQuoteBean7);
        return list;
    }

    /**
     * Returns 20 entries with icons ico10_1 to ico10_20 and urlIndex strings "109" through "128"
     * in strictly ascending order. So the entry at position i has urlIndex 109 + i; for example,
     * list.get(5) has "114". Unlike every other method in the class, this one also sets each
     * entry's url from AppUtils.buildWatermarkUrl.
     */
    public List<SecondQuoteBean> getPhoneBrandQuotesWithUrl() {
        List<SecondQuoteBean> list = new ArrayList<>();
        SecondQuoteBean secondQuoteBean8 = new SecondQuoteBean();
        secondQuoteBean8.setIcon(R.mipmap.ico10_1);
        secondQuoteBean8.setTitle("荣耀");
        secondQuoteBean8.setUrlIndex("109");
        // Reads urlIndex back through the getter, so setUrlIndex must run first. If this call
        // moved above setUrlIndex, it would pass whatever urlIndex a new bean holds instead of
        // "109". The second argument is the same for every entry in this method, so only urlIndex
        // varies between the built urls.
        secondQuoteBean8.setUrl(AppUtils.buildWatermarkUrl(secondQuoteBean8.getUrlIndex(), ""));
        list.add(secondQuoteBean8);
        SecondQuoteBean secondQuoteBean9 = new SecondQuoteBean();
        secondQuoteBean9.setIcon(R.mipmap.ico10_2);
        secondQuoteBean9.setTitle("华为");
        secondQuoteBean9.setUrlIndex("110");
        // The url is built here once for each call of this method, so one call to
        // getPhoneBrandQuotesWithUrl makes 20 calls to AppUtils.buildWatermarkUrl, one per entry.
        secondQuoteBean9.setUrl(AppUtils.buildWatermarkUrl(secondQuoteBean9.getUrlIndex(), ""));
        list.add(secondQuoteBean9);
        SecondQuoteBean secondQuoteBean10 = new SecondQuoteBean();
        secondQuoteBean10.setIcon(R.mipmap.ico10_3);
        secondQuoteBean10.setTitle("一加");
        secondQuoteBean10.setUrlIndex("111");
        secondQuoteBean10.setUrl(AppUtils.buildWatermarkUrl(secondQuoteBean10.getUrlIndex(), ""));
        list.add(secondQuoteBean10);
        SecondQuoteBean secondQuoteBean11 = new SecondQuoteBean();
        secondQuoteBean11.setIcon(R.mipmap.ico10_4);
        secondQuoteBean11.setTitle("诺基亚");
        secondQuoteBean11.setUrlIndex("112");
        secondQuoteBean11.setUrl(AppUtils.buildWatermarkUrl(secondQuoteBean11.getUrlIndex(), ""));
        list.add(secondQuoteBean11);
        SecondQuoteBean secondQuoteBean12 = new SecondQuoteBean();
        secondQuoteBean12.setIcon(R.mipmap.ico10_5);
        secondQuoteBean12.setTitle("OPPO");
        secondQuoteBean12.setUrlIndex("113");
        secondQuoteBean12.setUrl(AppUtils.buildWatermarkUrl(secondQuoteBean12.getUrlIndex(), ""));
        list.add(secondQuoteBean12);
        SecondQuoteBean secondQuoteBean13 = new SecondQuoteBean();
        secondQuoteBean13.setIcon(R.mipmap.ico10_6);
        secondQuoteBean13.setTitle("VIVO");
        secondQuoteBean13.setUrlIndex("114");
        secondQuoteBean13.setUrl(AppUtils.buildWatermarkUrl(secondQuoteBean13.getUrlIndex(), ""));
        list.add(secondQuoteBean13);
        SecondQuoteBean secondQuoteBean14 = new SecondQuoteBean();
        secondQuoteBean14.setIcon(R.mipmap.ico10_7);
        secondQuoteBean14.setTitle("金立");
        secondQuoteBean14.setUrlIndex("115");
        secondQuoteBean14.setUrl(AppUtils.buildWatermarkUrl(secondQuoteBean14.getUrlIndex(), ""));
        list.add(secondQuoteBean14);
        SecondQuoteBean secondQuoteBean15 = new SecondQuoteBean();
        secondQuoteBean15.setIcon(R.mipmap.ico10_8);
        secondQuoteBean15.setTitle("美图");
        secondQuoteBean15.setUrlIndex("116");
        secondQuoteBean15.setUrl(AppUtils.buildWatermarkUrl(secondQuoteBean15.getUrlIndex(), ""));
        list.add(secondQuoteBean15);
        SecondQuoteBean secondQuoteBean16 = new SecondQuoteBean();
        secondQuoteBean16.setIcon(R.mipmap.ico10_9);
        secondQuoteBean16.setTitle("魅族");
        secondQuoteBean16.setUrlIndex("117");
        secondQuoteBean16.setUrl(AppUtils.buildWatermarkUrl(secondQuoteBean16.getUrlIndex(), ""));
        list.add(secondQuoteBean16);
        SecondQuoteBean secondQuoteBean17 = new SecondQuoteBean();
        secondQuoteBean17.setIcon(R.mipmap.ico10_10);
        secondQuoteBean17.setTitle("努比亚");
        secondQuoteBean17.setUrlIndex("118");
        secondQuoteBean17.setUrl(AppUtils.buildWatermarkUrl(secondQuoteBean17.getUrlIndex(), ""));
        list.add(secondQuoteBean17);
        SecondQuoteBean secondQuoteBean18 = new SecondQuoteBean();
        secondQuoteBean18.setIcon(R.mipmap.ico10_11);
        secondQuoteBean18.setTitle("360");
        secondQuoteBean18.setUrlIndex("119");
        secondQuoteBean18.setUrl(AppUtils.buildWatermarkUrl(secondQuoteBean18.getUrlIndex(), ""));
        list.add(secondQuoteBean18);
        SecondQuoteBean secondQuoteBean19 = new SecondQuoteBean();
        secondQuoteBean19.setIcon(R.mipmap.ico10_12);
        secondQuoteBean19.setTitle("中兴");
        secondQuoteBean19.setUrlIndex("120");
        secondQuoteBean19.setUrl(AppUtils.buildWatermarkUrl(secondQuoteBean19.getUrlIndex(), ""));
        list.add(secondQuoteBean19);
        SecondQuoteBean secondQuoteBean20 = new SecondQuoteBean();
        secondQuoteBean20.setIcon(R.mipmap.ico10_13);
        secondQuoteBean20.setTitle("小米");
        secondQuoteBean20.setUrlIndex("121");
        secondQuoteBean20.setUrl(AppUtils.buildWatermarkUrl(secondQuoteBean20.getUrlIndex(), ""));
        list.add(secondQuoteBean20);
        SecondQuoteBean secondQuoteBean21 = new SecondQuoteBean();
        secondQuoteBean21.setIcon(R.mipmap.ico10_14);
        secondQuoteBean21.setTitle("酷派");
        secondQuoteBean21.setUrlIndex("122");
        secondQuoteBean21.setUrl(AppUtils.buildWatermarkUrl(secondQuoteBean21.getUrlIndex(), ""));
        list.add(secondQuoteBean21);
        SecondQuoteBean secondQuoteBean22 = new SecondQuoteBean();
        secondQuoteBean22.setIcon(R.mipmap.ico10_15);
        secondQuoteBean22.setTitle("联想");
        secondQuoteBean22.setUrlIndex("123");
        secondQuoteBean22.setUrl(AppUtils.buildWatermarkUrl(secondQuoteBean22.getUrlIndex(), ""));
        list.add(secondQuoteBean22);
        SecondQuoteBean secondQuoteBean23 = new SecondQuoteBean();
        secondQuoteBean23.setIcon(R.mipmap.ico10_16);
        secondQuoteBean23.setTitle("锤子");
        secondQuoteBean23.setUrlIndex("124");
        secondQuoteBean23.setUrl(AppUtils.buildWatermarkUrl(secondQuoteBean23.getUrlIndex(), ""));
        list.add(secondQuoteBean23);
        SecondQuoteBean secondQuoteBean24 = new SecondQuoteBean();
        secondQuoteBean24.setIcon(R.mipmap.ico10_17);
        secondQuoteBean24.setTitle("HTC");
        secondQuoteBean24.setUrlIndex("125");
        secondQuoteBean24.setUrl(AppUtils.buildWatermarkUrl(secondQuoteBean24.getUrlIndex(), ""));
        list.add(secondQuoteBean24);
        SecondQuoteBean secondQuoteBean25 = new SecondQuoteBean();
        secondQuoteBean25.setIcon(R.mipmap.ico10_18);
        secondQuoteBean25.setTitle("黑莓");
        secondQuoteBean25.setUrlIndex("126");
        secondQuoteBean25.setUrl(AppUtils.buildWatermarkUrl(secondQuoteBean25.getUrlIndex(), ""));
        list.add(secondQuoteBean25);

        // The entries from here on are separated by blank lines but follow the same build, set,
        // compute-url and add pattern. This nineteenth entry has urlIndex "127" and icon ico10_19.
        SecondQuoteBean secondQuoteBean26 = new SecondQuoteBean();
        secondQuoteBean26.setIcon(R.mipmap.ico10_19);
        secondQuoteBean26.setTitle("朵唯");
        secondQuoteBean26.setUrlIndex("127");
        secondQuoteBean26.setUrl(AppUtils.buildWatermarkUrl(secondQuoteBean26.getUrlIndex(), ""));
        list.add(secondQuoteBean26);

        SecondQuoteBean secondQuoteBean27 = new SecondQuoteBean();
        secondQuoteBean27.setIcon(R.mipmap.ico10_20);
        secondQuoteBean27.setTitle("realme");
        secondQuoteBean27.setUrlIndex("128");
        secondQuoteBean27.setUrl(AppUtils.buildWatermarkUrl(secondQuoteBean27.getUrlIndex(), ""));
        list.add(secondQuoteBean27);
        // Returns after the twentieth add. This is the only list in the class whose entries have
        // url filled in.
        return list;

    }

    /**
     * Returns 4 entries with icons ico8_1 to ico8_4 and urlIndex "105" to "108" in ascending list
     * order, so position i maps to 105 + i. These four codes sit just below the "109" where
     * getPhoneBrandQuotesWithUrl starts, but no url is set here.
     */
    public List<SecondQuoteBean> getPopularTabletQuotes() {
        List<SecondQuoteBean> list = new ArrayList<>();
        SecondQuoteBean secondQuoteBean37 = new SecondQuoteBean();
        secondQuoteBean37.setIcon(R.mipmap.ico8_1);
        secondQuoteBean37.setTitle("苹果平板");
        secondQuoteBean37.setUrlIndex("105");
        list.add(secondQuoteBean37);

        SecondQuoteBean secondQuoteBean38 = new SecondQuoteBean();
        secondQuoteBean38.setIcon(R.mipmap.ico8_2);
        secondQuoteBean38.setTitle("三星平板");
        secondQuoteBean38.setUrlIndex("106");
        list.add(secondQuoteBean38);

        SecondQuoteBean secondQuoteBean39 = new SecondQuoteBean();
        secondQuoteBean39.setIcon(R.mipmap.ico8_3);
        secondQuoteBean39.setTitle("小米平板");
        secondQuoteBean39.setUrlIndex("107");
        list.add(secondQuoteBean39);

        SecondQuoteBean secondQuoteBean40 = new SecondQuoteBean();
        secondQuoteBean40.setIcon(R.mipmap.ico8_4);
        secondQuoteBean40.setTitle("华为平板");
        secondQuoteBean40.setUrlIndex("108");
        list.add(secondQuoteBean40);
        return list;
    }

    /**
     * Returns 29 entries, the longest list in the class, with icons ico7_1 to ico7_29 and urlIndex
     * strings "50" to "78" in ascending order. The entry at position i has urlIndex 50 + i; the
     * last one, list.get(28), has "78". Several titles also appear in other methods of this class,
     * but each occurrence is a separate bean with its own urlIndex.
     */
    public List<SecondQuoteBean> getPhoneAccessoryQuotes() {
        List<SecondQuoteBean> list = new ArrayList<>();
        // First entry, with urlIndex "50" and icon ico7_1. Throughout this method the icon suffix
        // equals the entry's position plus one.
        SecondQuoteBean secondQuoteBean41 = new SecondQuoteBean();
        secondQuoteBean41.setIcon(R.mipmap.ico7_1);
        secondQuoteBean41.setTitle("统货功能机");
        secondQuoteBean41.setUrlIndex("50");
        list.add(secondQuoteBean41);

        SecondQuoteBean secondQuoteBean42 = new SecondQuoteBean();
        secondQuoteBean42.setIcon(R.mipmap.ico7_2);
        secondQuoteBean42.setTitle("OPPO");
        secondQuoteBean42.setUrlIndex("51");
        list.add(secondQuoteBean42);

        SecondQuoteBean secondQuoteBean43 = new SecondQuoteBean();
        secondQuoteBean43.setIcon(R.mipmap.ico7_3);
        secondQuoteBean43.setTitle("VIVO");
        secondQuoteBean43.setUrlIndex("52");
        list.add(secondQuoteBean43);

        SecondQuoteBean secondQuoteBean44 = new SecondQuoteBean();
        secondQuoteBean44.setIcon(R.mipmap.ico7_4);
        secondQuoteBean44.setTitle("小米");
        secondQuoteBean44.setUrlIndex("53");
        list.add(secondQuoteBean44);

        SecondQuoteBean secondQuoteBean45 = new SecondQuoteBean();
        secondQuoteBean45.setIcon(R.mipmap.ico7_5);
        secondQuoteBean45.setTitle("华为");
        secondQuoteBean45.setUrlIndex("54");
        list.add(secondQuoteBean45);

        SecondQuoteBean secondQuoteBean46 = new SecondQuoteBean();
        secondQuoteBean46.setIcon(R.mipmap.ico7_6);
        secondQuoteBean46.setTitle("三星");
        secondQuoteBean46.setUrlIndex("55");
        list.add(secondQuoteBean46);

        SecondQuoteBean secondQuoteBean47 = new SecondQuoteBean();
        secondQuoteBean47.setIcon(R.mipmap.ico7_7);
        secondQuoteBean47.setTitle("苹果");
        secondQuoteBean47.setUrlIndex("56");
        list.add(secondQuoteBean47);

        SecondQuoteBean secondQuoteBean48 = new SecondQuoteBean();
        secondQuoteBean48.setIcon(R.mipmap.ico7_8);
        secondQuoteBean48.setTitle("金立");
        secondQuoteBean48.setUrlIndex("57");
        list.add(secondQuoteBean48);

        SecondQuoteBean secondQuoteBean49 = new SecondQuoteBean();
        secondQuoteBean49.setIcon(R.mipmap.ico7_9);
        secondQuoteBean49.setTitle("联想");
        secondQuoteBean49.setUrlIndex("58");
        list.add(secondQuoteBean49);

        SecondQuoteBean secondQuoteBean50 = new SecondQuoteBean();
        secondQuoteBean50.setIcon(R.mipmap.ico7_10);
        secondQuoteBean50.setTitle("酷派");
        secondQuoteBean50.setUrlIndex("59");
        list.add(secondQuoteBean50);

        SecondQuoteBean secondQuoteBean51 = new SecondQuoteBean();
        secondQuoteBean51.setIcon(R.mipmap.ico7_11);
        secondQuoteBean51.setTitle("魅族");
        secondQuoteBean51.setUrlIndex("60");
        list.add(secondQuoteBean51);

        // A title may join two names with a slash and still be one entry with one urlIndex, here
        // "61".
        SecondQuoteBean secondQuoteBean52 = new SecondQuoteBean();
        secondQuoteBean52.setIcon(R.mipmap.ico7_12);
        secondQuoteBean52.setTitle("锤子/360");
        secondQuoteBean52.setUrlIndex("61");
        list.add(secondQuoteBean52);

        SecondQuoteBean secondQuoteBean53 = new SecondQuoteBean();
        secondQuoteBean53.setIcon(R.mipmap.ico7_13);
        secondQuoteBean53.setTitle("HTC");
        secondQuoteBean53.setUrlIndex("62");
        list.add(secondQuoteBean53);

        SecondQuoteBean secondQuoteBean54 = new SecondQuoteBean();
        secondQuoteBean54.setIcon(R.mipmap.ico7_14);
        secondQuoteBean54.setTitle("黑莓");
        secondQuoteBean54.setUrlIndex("63");
        list.add(secondQuoteBean54);

        SecondQuoteBean secondQuoteBean55 = new SecondQuoteBean();
        secondQuoteBean55.setIcon(R.mipmap.ico7_15);
        secondQuoteBean55.setTitle("一加");
        secondQuoteBean55.setUrlIndex("64");
        list.add(secondQuoteBean55);

        SecondQuoteBean secondQuoteBean56 = new SecondQuoteBean();
        secondQuoteBean56.setIcon(R.mipmap.ico7_16);
        secondQuoteBean56.setTitle("真我/Realme");
        secondQuoteBean56.setUrlIndex("65");
        list.add(secondQuoteBean56);

        SecondQuoteBean secondQuoteBean57 = new SecondQuoteBean();
        secondQuoteBean57.setIcon(R.mipmap.ico7_17);
        secondQuoteBean57.setTitle("诺基亚");
        secondQuoteBean57.setUrlIndex("66");
        list.add(secondQuoteBean57);

        SecondQuoteBean secondQuoteBean58 = new SecondQuoteBean();
        secondQuoteBean58.setIcon(R.mipmap.ico7_18);
        secondQuoteBean58.setTitle("美图");
        secondQuoteBean58.setUrlIndex("67");
        list.add(secondQuoteBean58);

        SecondQuoteBean secondQuoteBean59 = new SecondQuoteBean();
        secondQuoteBean59.setIcon(R.mipmap.ico7_19);
        secondQuoteBean59.setTitle("乐视");
        secondQuoteBean59.setUrlIndex("68");
        list.add(secondQuoteBean59);

        SecondQuoteBean secondQuoteBean60 = new SecondQuoteBean();
        secondQuoteBean60.setIcon(R.mipmap.ico7_20);
        secondQuoteBean60.setTitle("努比亚");
        secondQuoteBean60.setUrlIndex("69");
        list.add(secondQuoteBean60);

        SecondQuoteBean secondQuoteBean61 = new SecondQuoteBean();
        secondQuoteBean61.setIcon(R.mipmap.ico7_21);
        secondQuoteBean61.setTitle("中国移动");
        secondQuoteBean61.setUrlIndex("70");
        list.add(secondQuoteBean61);

        SecondQuoteBean secondQuoteBean62 = new SecondQuoteBean();
        secondQuoteBean62.setIcon(R.mipmap.ico7_22);
        secondQuoteBean62.setTitle("TCL");
        secondQuoteBean62.setUrlIndex("71");
        list.add(secondQuoteBean62);

        SecondQuoteBean secondQuoteBean63 = new SecondQuoteBean();
        secondQuoteBean63.setIcon(R.mipmap.ico7_23);
        secondQuoteBean63.setTitle("中兴");
        secondQuoteBean63.setUrlIndex("72");
        list.add(secondQuoteBean63);

        SecondQuoteBean secondQuoteBean64 = new SecondQuoteBean();
        secondQuoteBean64.setIcon(R.mipmap.ico7_24);
        secondQuoteBean64.setTitle("糖果/国美");
        secondQuoteBean64.setUrlIndex("73");
        list.add(secondQuoteBean64);

        SecondQuoteBean secondQuoteBean65 = new SecondQuoteBean();
        secondQuoteBean65.setIcon(R.mipmap.ico7_25);
        secondQuoteBean65.setTitle("海信/步步高");
        secondQuoteBean65.setUrlIndex("74");
        list.add(secondQuoteBean65);

        SecondQuoteBean secondQuoteBean66 = new SecondQuoteBean();
        secondQuoteBean66.setIcon(R.mipmap.ico7_26);
        secondQuoteBean66.setTitle("朵唯");
        secondQuoteBean66.setUrlIndex("75");
        list.add(secondQuoteBean66);

        SecondQuoteBean secondQuoteBean67 = new SecondQuoteBean();
        secondQuoteBean67.setIcon(R.mipmap.ico7_27);
        secondQuoteBean67.setTitle("摩托罗拉");
        secondQuoteBean67.setUrlIndex("76");
        list.add(secondQuoteBean67);

        // The last two entries, "77" and "78", keep the ascending sequence. Appending a new entry
        // with "79" after them keeps the position-to-code rule; inserting one in the middle breaks
        // it.
        SecondQuoteBean secondQuoteBean68 = new SecondQuoteBean();
        secondQuoteBean68.setIcon(R.mipmap.ico7_28);
        secondQuoteBean68.setTitle("内存卡");
        secondQuoteBean68.setUrlIndex("77");
        list.add(secondQuoteBean68);

        SecondQuoteBean secondQuoteBean69 = new SecondQuoteBean();
        secondQuoteBean69.setIcon(R.mipmap.ico7_29);
        secondQuoteBean69.setTitle("电池");
        secondQuoteBean69.setUrlIndex("78");
        list.add(secondQuoteBean69);
        return list;
    }

    /**
     * Returns 19 entries with icons ico9_1 to ico9_19 and urlIndex "82" to "100" ascending, so
     * position i maps to 82 + i and list.get(18) has "100". The codes start after "78", the last
     * code of getPhoneAccessoryQuotes, and "79" to "81" are not used anywhere in this class.
     */
    public List<SecondQuoteBean> getMiscDeviceQuotes() {
        List<SecondQuoteBean> list = new ArrayList<>();
        // Each entry in this method pairs icon suffix n with urlIndex 81 + n, so this first entry
        // pairs ico9_1 with "82".
        SecondQuoteBean secondQuoteBean70 = new SecondQuoteBean();
        secondQuoteBean70.setIcon(R.mipmap.ico9_1);
        secondQuoteBean70.setTitle("杂牌笔记本");
        secondQuoteBean70.setUrlIndex("82");
        list.add(secondQuoteBean70);

        SecondQuoteBean secondQuoteBean71 = new SecondQuoteBean();
        secondQuoteBean71.setIcon(R.mipmap.ico9_2);
        secondQuoteBean71.setTitle("杂牌平板");
        secondQuoteBean71.setUrlIndex("83");
        list.add(secondQuoteBean71);

        SecondQuoteBean secondQuoteBean72 = new SecondQuoteBean();
        secondQuoteBean72.setIcon(R.mipmap.ico9_3);
        secondQuoteBean72.setTitle("汽车导航");
        secondQuoteBean72.setUrlIndex("84");
        list.add(secondQuoteBean72);

        SecondQuoteBean secondQuoteBean73 = new SecondQuoteBean();
        secondQuoteBean73.setIcon(R.mipmap.ico9_4);
        secondQuoteBean73.setTitle("户户通");
        secondQuoteBean73.setUrlIndex("85");
        list.add(secondQuoteBean73);

        SecondQuoteBean secondQuoteBean74 = new SecondQuoteBean();
        secondQuoteBean74.setIcon(R.mipmap.ico9_5);
        secondQuoteBean74.setTitle("EVD/唱戏机");
        secondQuoteBean74.setUrlIndex("86");
        list.add(secondQuoteBean74);

        SecondQuoteBean secondQuoteBean75 = new SecondQuoteBean();
        secondQuoteBean75.setIcon(R.mipmap.ico9_6);
        secondQuoteBean75.setTitle("步步高学习机");
        secondQuoteBean75.setUrlIndex("87");
        list.add(secondQuoteBean75);

        SecondQuoteBean secondQuoteBean76 = new SecondQuoteBean();
        secondQuoteBean76.setIcon(R.mipmap.ico9_7);
        secondQuoteBean76.setTitle("MP3/MP4");
        secondQuoteBean76.setUrlIndex("88");
        list.add(secondQuoteBean76);

        SecondQuoteBean secondQuoteBean77 = new SecondQuoteBean();
        secondQuoteBean77.setIcon(R.mipmap.ico9_8);
        secondQuoteBean77.setTitle("身份证阅读器");
        secondQuoteBean77.setUrlIndex("89");
        list.add(secondQuoteBean77);

        SecondQuoteBean secondQuoteBean78 = new SecondQuoteBean();
        secondQuoteBean78.setIcon(R.mipmap.ico9_9);
        secondQuoteBean78.setTitle("路由器");
        secondQuoteBean78.setUrlIndex("90");
        list.add(secondQuoteBean78);

        SecondQuoteBean secondQuoteBean79 = new SecondQuoteBean();
        secondQuoteBean79.setIcon(R.mipmap.ico9_10);
        secondQuoteBean79.setTitle("光纤猫");
        secondQuoteBean79.setUrlIndex("91");
        list.add(secondQuoteBean79);

        SecondQuoteBean secondQuoteBean80 = new SecondQuoteBean();
        secondQuoteBean80.setIcon(R.mipmap.ico9_11);
        secondQuoteBean80.setTitle("4K机顶盒");
        secondQuoteBean80.setUrlIndex("92");
        list.add(secondQuoteBean80);

        SecondQuoteBean secondQuoteBean81 = new SecondQuoteBean();
        secondQuoteBean81.setIcon(R.mipmap.ico9_12);
        secondQuoteBean81.setTitle("2K机顶盒");
        secondQuoteBean81.setUrlIndex("93");
        list.add(secondQuoteBean81);

        SecondQuoteBean secondQuoteBean82 = new SecondQuoteBean();
        secondQuoteBean82.setIcon(R.mipmap.ico9_13);
        secondQuoteBean82.setTitle("游戏机");
        secondQuoteBean82.setUrlIndex("94");
        list.add(secondQuoteBean82);

        SecondQuoteBean secondQuoteBean83 = new SecondQuoteBean();
        secondQuoteBean83.setIcon(R.mipmap.ico9_14);
        secondQuoteBean83.setTitle("扫描枪");
        secondQuoteBean83.setUrlIndex("95");
        list.add(secondQuoteBean83);

        SecondQuoteBean secondQuoteBean84 = new SecondQuoteBean();
        secondQuoteBean84.setIcon(R.mipmap.ico9_15);
        secondQuoteBean84.setTitle("对讲机");
        secondQuoteBean84.setUrlIndex("96");
        list.add(secondQuoteBean84);

        SecondQuoteBean secondQuoteBean85 = new SecondQuoteBean();
        secondQuoteBean85.setIcon(R.mipmap.ico9_16);
        secondQuoteBean85.setTitle("POS机");
        secondQuoteBean85.setUrlIndex("97");
        list.add(secondQuoteBean85);

        SecondQuoteBean secondQuoteBean86 = new SecondQuoteBean();
        secondQuoteBean86.setIcon(R.mipmap.ico9_17);
        secondQuoteBean86.setTitle("iPod系列");
        secondQuoteBean86.setUrlIndex("98");
        list.add(secondQuoteBean86);

        SecondQuoteBean secondQuoteBean87 = new SecondQuoteBean();
        secondQuoteBean87.setIcon(R.mipmap.ico9_18);
        secondQuoteBean87.setTitle("其他杂货");
        secondQuoteBean87.setUrlIndex("99");
        list.add(secondQuoteBean87);

        // The only three-character code in this method, "100", still follows the sequence.
        // Comparing it as text puts "100" before "82", although numerically it comes last.
        SecondQuoteBean secondQuoteBean88 = new SecondQuoteBean();
        secondQuoteBean88.setIcon(R.mipmap.ico9_19);
        secondQuoteBean88.setTitle("报废手机屏");
        secondQuoteBean88.setUrlIndex("100");
        list.add(secondQuoteBean88);
        return list;
    }

    /**
     * Returns 16 entries with icons ico4_1 to ico4_16 and urlIndex "501" to "516" ascending, so
     * position i maps to 501 + i. The local names restart partway through: secondQuoteBean89 to
     * secondQuoteBean98 are followed by secondQuoteBean and secondQuoteBean2 to secondQuoteBean6,
     * which hold entries 11 to 16.
     */
    public List<SecondQuoteBean> getLaptopQuotes() {
        List<SecondQuoteBean> list = new ArrayList<>();
        SecondQuoteBean secondQuoteBean89 = new SecondQuoteBean();
        secondQuoteBean89.setIcon(R.mipmap.ico4_1);
        secondQuoteBean89.setTitle("苹果");
        secondQuoteBean89.setUrlIndex("501");
        list.add(secondQuoteBean89);

        SecondQuoteBean secondQuoteBean90 = new SecondQuoteBean();
        secondQuoteBean90.setIcon(R.mipmap.ico4_2);
        secondQuoteBean90.setTitle("华为");
        secondQuoteBean90.setUrlIndex("502");
        list.add(secondQuoteBean90);

        SecondQuoteBean secondQuoteBean91 = new SecondQuoteBean();
        secondQuoteBean91.setIcon(R.mipmap.ico4_3);
        secondQuoteBean91.setTitle("联想");
        secondQuoteBean91.setUrlIndex("503");
        list.add(secondQuoteBean91);

        SecondQuoteBean secondQuoteBean92 = new SecondQuoteBean();
        secondQuoteBean92.setIcon(R.mipmap.ico4_4);
        secondQuoteBean92.setTitle("ThinkPad");
        secondQuoteBean92.setUrlIndex("504");
        list.add(secondQuoteBean92);

        SecondQuoteBean secondQuoteBean93 = new SecondQuoteBean();
        secondQuoteBean93.setIcon(R.mipmap.ico4_5);
        secondQuoteBean93.setTitle("华硕");
        secondQuoteBean93.setUrlIndex("505");
        list.add(secondQuoteBean93);

        SecondQuoteBean secondQuoteBean94 = new SecondQuoteBean();
        secondQuoteBean94.setIcon(R.mipmap.ico4_6);
        secondQuoteBean94.setTitle("戴尔");
        secondQuoteBean94.setUrlIndex("506");
        list.add(secondQuoteBean94);

        SecondQuoteBean secondQuoteBean95 = new SecondQuoteBean();
        secondQuoteBean95.setIcon(R.mipmap.ico4_7);
        secondQuoteBean95.setTitle("荣耀");
        secondQuoteBean95.setUrlIndex("507");
        list.add(secondQuoteBean95);

        SecondQuoteBean secondQuoteBean96 = new SecondQuoteBean();
        secondQuoteBean96.setIcon(R.mipmap.ico4_8);
        secondQuoteBean96.setTitle("小米");
        secondQuoteBean96.setUrlIndex("508");
        list.add(secondQuoteBean96);

        SecondQuoteBean secondQuoteBean97 = new SecondQuoteBean();
        secondQuoteBean97.setIcon(R.mipmap.ico4_9);
        secondQuoteBean97.setTitle("惠普");
        secondQuoteBean97.setUrlIndex("509");
        list.add(secondQuoteBean97);

        SecondQuoteBean secondQuoteBean98 = new SecondQuoteBean();
        secondQuoteBean98.setIcon(R.mipmap.ico4_10);
        secondQuoteBean98.setTitle("外星人");
        secondQuoteBean98.setUrlIndex("510");
        list.add(secondQuoteBean98);

        // Eleventh entry, with urlIndex "511". Reusing short local names that other methods also
        // use has no effect, because each method's locals are separate.
        SecondQuoteBean secondQuoteBean = new SecondQuoteBean();
        secondQuoteBean.setIcon(R.mipmap.ico4_11);
        secondQuoteBean.setTitle("微软");
        secondQuoteBean.setUrlIndex("511");
        list.add(secondQuoteBean);

        SecondQuoteBean secondQuoteBean2 = new SecondQuoteBean();
        secondQuoteBean2.setIcon(R.mipmap.ico4_12);
        secondQuoteBean2.setTitle("神州");
        secondQuoteBean2.setUrlIndex("512");
        list.add(secondQuoteBean2);

        SecondQuoteBean secondQuoteBean3 = new SecondQuoteBean();
        secondQuoteBean3.setIcon(R.mipmap.ico4_13);
        secondQuoteBean3.setTitle("宏碁");
        secondQuoteBean3.setUrlIndex("513");
        list.add(secondQuoteBean3);

        SecondQuoteBean secondQuoteBean4 = new SecondQuoteBean();
        secondQuoteBean4.setIcon(R.mipmap.ico4_14);
        secondQuoteBean4.setTitle("雷神");
        secondQuoteBean4.setUrlIndex("514");
        list.add(secondQuoteBean4);

        SecondQuoteBean secondQuoteBean5 = new SecondQuoteBean();
        secondQuoteBean5.setIcon(R.mipmap.ico4_15);
        secondQuoteBean5.setTitle("机械革命");
        secondQuoteBean5.setUrlIndex("515");
        list.add(secondQuoteBean5);

        // Final entry, with urlIndex "516". A brand added to this menu goes before this add call
        // if it should appear ahead of it.
        SecondQuoteBean secondQuoteBean6 = new SecondQuoteBean();
        secondQuoteBean6.setIcon(R.mipmap.ico4_16);
        secondQuoteBean6.setTitle("其他");
        secondQuoteBean6.setUrlIndex("516");
        list.add(secondQuoteBean6);
        return list;
    }

    /**
     * Returns 6 entries with icons ico3_1 to ico3_6 in order and urlIndex "21", "22", "23", "24",
     * "31", "32". After the fourth entry the codes jump, so position no longer maps to a code by a
     * simple offset: list.get(4) has "31", not "25".
     */
    public List<SecondQuoteBean> getTabletQuotes() {
        List<SecondQuoteBean> list = new ArrayList<>();
        SecondQuoteBean secondQuoteBean138 = new SecondQuoteBean();
        secondQuoteBean138.setIcon(R.mipmap.ico3_1);
        secondQuoteBean138.setTitle("苹果平板");
        secondQuoteBean138.setUrlIndex("21");
        list.add(secondQuoteBean138);

        SecondQuoteBean secondQuoteBean139 = new SecondQuoteBean();
        secondQuoteBean139.setIcon(R.mipmap.ico3_2);
        secondQuoteBean139.setTitle("华为平板");
        secondQuoteBean139.setUrlIndex("22");
        list.add(secondQuoteBean139);

        SecondQuoteBean secondQuoteBean140 = new SecondQuoteBean();
        secondQuoteBean140.setIcon(R.mipmap.ico3_3);
        secondQuoteBean140.setTitle("小米/红米");
        secondQuoteBean140.setUrlIndex("23");
        list.add(secondQuoteBean140);

        SecondQuoteBean secondQuoteBean141 = new SecondQuoteBean();
        secondQuoteBean141.setIcon(R.mipmap.ico3_4);
        secondQuoteBean141.setTitle("三星平板");
        secondQuoteBean141.setUrlIndex("24");
        list.add(secondQuoteBean141);

        // secondQuoteBean34 sits among locals numbered 138 to 142, and its entry is fifth in the
        // list; the local's name has no bearing on its position.
        SecondQuoteBean secondQuoteBean34 = new SecondQuoteBean();
        secondQuoteBean34.setIcon(R.mipmap.ico3_5);
        secondQuoteBean34.setTitle("荣耀平板");
        secondQuoteBean34.setUrlIndex("31");
        list.add(secondQuoteBean34);

        SecondQuoteBean secondQuoteBean142 = new SecondQuoteBean();
        secondQuoteBean142.setIcon(R.mipmap.ico3_6);
        secondQuoteBean142.setTitle("OPPO/VIVO");
        secondQuoteBean142.setUrlIndex("32");
        list.add(secondQuoteBean142);
        return list;
    }

    /**
     * Returns 22 entries. Their urlIndex values are taken from "1" to "30" in an order that does
     * not rise steadily: 1, 2, 3, 16, 4, 17, 5, 18, 6, 11, 19, 7, 8, 9, 10, 12, 14, 15, 20, 29,
     * 30, 26. So list.get(3) has "16", and looking an entry up by its code needs a search over the
     * list.
     */
    public List<SecondQuoteBean> getMobileQuotes() {
        List<SecondQuoteBean> list = new ArrayList<>();
        SecondQuoteBean secondQuoteBean = new SecondQuoteBean();
        secondQuoteBean.setIcon(R.mipmap.ico2_1);
        secondQuoteBean.setTitle("苹果有保");
        secondQuoteBean.setUrlIndex("1");
        list.add(secondQuoteBean);

        SecondQuoteBean secondQuoteBean2 = new SecondQuoteBean();
        secondQuoteBean2.setIcon(R.mipmap.ico2_2);
        secondQuoteBean2.setTitle("苹果无保");
        secondQuoteBean2.setUrlIndex("2");
        list.add(secondQuoteBean2);

        SecondQuoteBean secondQuoteBean3 = new SecondQuoteBean();
        secondQuoteBean3.setIcon(R.mipmap.ico2_3);
        secondQuoteBean3.setTitle("华为旗舰");
        secondQuoteBean3.setUrlIndex("3");
        list.add(secondQuoteBean3);

        // Fourth entry, but its urlIndex is "16". Related titles are kept side by side in the list
        // even when their codes are far apart, as with "3" and "16" here and "4" and "17" next.
        SecondQuoteBean secondQuoteBean4 = new SecondQuoteBean();
        secondQuoteBean4.setIcon(R.mipmap.ico2_4);
        secondQuoteBean4.setTitle("华为其他");
        secondQuoteBean4.setUrlIndex("16");
        list.add(secondQuoteBean4);

        SecondQuoteBean secondQuoteBean5 = new SecondQuoteBean();
        secondQuoteBean5.setIcon(R.mipmap.ico2_5);
        secondQuoteBean5.setTitle("荣耀高端");
        secondQuoteBean5.setUrlIndex("4");
        list.add(secondQuoteBean5);

        SecondQuoteBean secondQuoteBean6 = new SecondQuoteBean();
        secondQuoteBean6.setIcon(R.mipmap.ico2_6);
        secondQuoteBean6.setTitle("荣耀其他");
        secondQuoteBean6.setUrlIndex("17");
        list.add(secondQuoteBean6);

        SecondQuoteBean secondQuoteBean7 = new SecondQuoteBean();
        secondQuoteBean7.setIcon(R.mipmap.ico2_7);
        secondQuoteBean7.setTitle("OPPO");
        secondQuoteBean7.setUrlIndex("5");
        list.add(secondQuoteBean7);

        SecondQuoteBean secondQuoteBean8 = new SecondQuoteBean();
        secondQuoteBean8.setIcon(R.mipmap.ico2_8);
        secondQuoteBean8.setTitle("Realme");
        secondQuoteBean8.setUrlIndex("18");
        list.add(secondQuoteBean8);

        SecondQuoteBean secondQuoteBean9 = new SecondQuoteBean();
        secondQuoteBean9.setIcon(R.mipmap.ico2_9);
        secondQuoteBean9.setTitle("VIVO高端");
        secondQuoteBean9.setUrlIndex("6");
        list.add(secondQuoteBean9);

        SecondQuoteBean secondQuoteBean10 = new SecondQuoteBean();
        secondQuoteBean10.setIcon(R.mipmap.ico10_6);
        secondQuoteBean10.setTitle("VIVO其他");
        secondQuoteBean10.setUrlIndex("11");
        list.add(secondQuoteBean10);

        // Icons resume at ico2_10 with this entry. From here on, each icon suffix is one less than
        // the entry's 1-based position; for example, the twelfth entry uses ico2_11.
        SecondQuoteBean secondQuoteBean11 = new SecondQuoteBean();
        secondQuoteBean11.setIcon(R.mipmap.ico2_10);
        secondQuoteBean11.setTitle("IQOO");
        secondQuoteBean11.setUrlIndex("19");
        list.add(secondQuoteBean11);

        SecondQuoteBean secondQuoteBean12 = new SecondQuoteBean();
        secondQuoteBean12.setIcon(R.mipmap.ico2_11);
        secondQuoteBean12.setTitle("小米");
        secondQuoteBean12.setUrlIndex("7");
        list.add(secondQuoteBean12);

        SecondQuoteBean secondQuoteBean13 = new SecondQuoteBean();
        secondQuoteBean13.setIcon(R.mipmap.ico2_12);
        secondQuoteBean13.setTitle("红米/黑鲨");
        secondQuoteBean13.setUrlIndex("8");
        list.add(secondQuoteBean13);

        SecondQuoteBean secondQuoteBean14 = new SecondQuoteBean();
        secondQuoteBean14.setIcon(R.mipmap.ico2_13);
        secondQuoteBean14.setTitle("三星");
        secondQuoteBean14.setUrlIndex("9");
        list.add(secondQuoteBean14);

        SecondQuoteBean secondQuoteBean15 = new SecondQuoteBean();
        secondQuoteBean15.setIcon(R.mipmap.ico2_14);
        secondQuoteBean15.setTitle("魅族/魅蓝");
        secondQuoteBean15.setUrlIndex("10");
        list.add(secondQuoteBean15);

        SecondQuoteBean secondQuoteBean16 = new SecondQuoteBean();
        secondQuoteBean16.setIcon(R.mipmap.ico2_15);
        secondQuoteBean16.setTitle("一加");
        secondQuoteBean16.setUrlIndex("12");
        list.add(secondQuoteBean16);

        SecondQuoteBean secondQuoteBean17 = new SecondQuoteBean();
        secondQuoteBean17.setIcon(R.mipmap.ico2_16);
        secondQuoteBean17.setTitle("中兴/努比亚");
        secondQuoteBean17.setUrlIndex("14");
        list.add(secondQuoteBean17);

        SecondQuoteBean secondQuoteBean18 = new SecondQuoteBean();
        secondQuoteBean18.setIcon(R.mipmap.ico2_17);
        secondQuoteBean18.setTitle("联想/Moto");
        secondQuoteBean18.setUrlIndex("15");
        list.add(secondQuoteBean18);

        SecondQuoteBean secondQuoteBean19 = new SecondQuoteBean();
        secondQuoteBean19.setIcon(R.mipmap.ico2_18);
        secondQuoteBean19.setTitle("华硕");
        secondQuoteBean19.setUrlIndex("20");
        list.add(secondQuoteBean19);

        SecondQuoteBean secondQuoteBean20 = new SecondQuoteBean();
        secondQuoteBean20.setIcon(R.mipmap.ico2_19);
        secondQuoteBean20.setTitle("手表");
        secondQuoteBean20.setUrlIndex("29");
        list.add(secondQuoteBean20);

        SecondQuoteBean secondQuoteBean21 = new SecondQuoteBean();
        secondQuoteBean21.setIcon(R.mipmap.ico2_20);
        secondQuoteBean21.setTitle("蓝牙耳机");
        secondQuoteBean21.setUrlIndex("30");
        list.add(secondQuoteBean21);

        // Last entry, with urlIndex "26", placed after "29" and "30". It brings the returned list
        // to 22 entries.
        SecondQuoteBean secondQuoteBean22 = new SecondQuoteBean();
        secondQuoteBean22.setIcon(R.mipmap.ico2_21);
        secondQuoteBean22.setTitle("苹果卡贴机");
        secondQuoteBean22.setUrlIndex("26");
        list.add(secondQuoteBean22);
        // Hands the list to the caller, which owns it from here; the method keeps no reference to
        // it after returning.
        return list;
    }
}
