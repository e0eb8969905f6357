/*
 * Holds shared helpers. They map order and refund status codes to labels, prepare and tear down
 * WebViews that show HTML, pick a greeting by time of day, and format lesson and meal times from a
 * LessonDetailVo. They also route menu action codes to screens and save a view snapshot as a JPEG
 * in the camera folder. Instance helpers are reached through the lazily created singleton from
 * getInstance, while isInt, clickMenu, makeView2Bitmap and saveImage are static. setWebView passes
 * its HTML through getNewContent before loading, and saveImage builds its image through
 * makeView2Bitmap.
 */
package com.obmeria.www.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.text.format.Time;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valrabex.wrapper.utils.FileUtils;
import com.valrabex.wrapper.utils.LogUtils;
import com.haibin.calendarview.Calendar;
import com.obmeria.www.ApiConfig;
import com.obmeria.www.module.basic.BaseWebActivity;
import com.obmeria.www.module.home.AgentBookingActivity;
import com.obmeria.www.module.home.ChildManageActivity;
import com.obmeria.www.module.home.InsuranceApplyActivity;
import com.obmeria.www.module.home.SpecialLessonActivity_v2;
import com.obmeria.www.module.home.SpecialLessonDetailActivity;
import com.obmeria.www.module.home.lesson.FoodActivity;
import com.obmeria.www.module.home.lesson.JudgeListActivity;
import com.obmeria.www.module.home.lesson.LessonFeedbackActivity;
import com.obmeria.www.module.home.lesson.LessonFeedbackDetailActivity;
import com.obmeria.www.module.home.lesson.LessonJudgeActivity;
import com.obmeria.www.module.home.lesson.LessonStyleActivity;
import com.obmeria.www.module.home.lesson.MyLessonActivity;
import com.obmeria.www.module.home.lesson.NearbyActivity;
import com.obmeria.www.module.home.lesson.VacationActivity;
import com.obmeria.www.module.home.vo.LessonDetailVo;
import com.obmeria.www.module.me.FeedBackActivity;
import com.obmeria.www.module.me.vo.PushParam;
import com.obmeria.www.module.order.ExitFeeActivity;
import com.obmeria.www.module.order.OrderManageActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.winds.widget.usage.ToastView;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Description：通用工具类
 */
public class OperateUtil {
    /**
     * Created on the first getInstance call. The class keeps no per-instance state, so one shared
     * object serves all callers.
     */
    private static OperateUtil instance;
    /**
     * Compiled once and reused. It accepts "0" or an optionally negative number with no leading
     * zero, so "12" and "-7" match while "007", "-0" and "+5" do not.
     */
    private static final Pattern PATTERN = Pattern.compile("0|([-]?[1-9][0-9]*)");

    private OperateUtil() {
    }

    /**
     * synchronized so that two threads calling at once cannot both see null and create separate
     * instances.
     */
    public static synchronized OperateUtil getInstance() {
        if (instance == null) {
            instance = new OperateUtil();
        }
        return instance;
    }

    /**
     * 根据状态码获取订单状态名称
     */
    public String getNameByState(String state) {
        // state must be non-null, because a switch on a null String throws NullPointerException.
        // Codes with no case, such as "3" or "6", return an empty string.
        String name = "";
        switch (state) {
            case "0":
                name = "待支付";
                break;
            case "1":
                name = "已取消";
                break;
            case "2":
                name = "已支付";
                break;
            case "4":
                name = "待审核";
                break;
            case "5":
                name = "已拒绝";
                break;
            case "7":
                name = "已退款";
                break;
            case "8":
                name = "已完成";
                break;
            default:
                break;
        }
        return name;
    }

    /**
     * 查询退款状态
     */
    public String getExitStatus(String state) {
        // Uses a separate code table from getNameByState. Here "0" means pending review and "6"
        // has a label, while "1", "2" and "8" fall to default and return an empty string. state
        // must be non-null.
        String status = "";
        switch (state) {
            case "0":
                status = "待审核";
                break;
            case "4":
                status = "待退款";
                break;
            case "5":
                status = "已拒绝";
                break;
            case "6":
                status = "已通过";
                break;
            case "7":
                status = "已退款";
                break;
            default:
                break;
        }
        return status;
    }

    /**
     * 判断是否为整数
     */
    public static boolean isInt(String value) {
        // matches() requires the whole string to fit the pattern. Only the form is checked, so a
        // digit string beyond the int range still returns true.
        Matcher isNum = PATTERN.matcher(value);
        return isNum.matches();
    }

    /**
     * Description：WebView 参数设置
     */
    public void setWebView(WebView mWebView, String mContent) {
        // JavaScript is enabled before any content loads, so scripts inside the HTML can run.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        // Pinch zoom stays available through the built-in zoom controls, while the on-screen zoom
        // buttons are hidden.
        mWebView.getSettings().setDisplayZoomControls(false);
        mWebView.setWebChromeClient(new WebChromeClient());
        // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
        // passing it to another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
        mWebView.getSettings().setBlockNetworkImage(false);//解决图片不显示
        // setMixedContentMode exists only from API 21, hence the version check. The mode lets http
        // resources load inside content from a secure origin.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // Passes null for both the base URL and the history URL. The HTML is first rewritten by
        // getNewContent so that images fit the view width.
        mWebView.loadDataWithBaseURL(null, getNewContent(mContent), "text/html", "UTF-8", null);
        // The log call runs getNewContent again, so the HTML is parsed a second time.
        LogUtils.i("TAG", getNewContent(mContent));
    }

    /**
     * 释放WebView 的资源
     */
    public void destroyWebView(WebView mWebView) {
        // A null view is ignored. The view is removed from its parent first, so that destroy()
        // runs on a detached view after loading stops and history and child views are cleared.
        if (mWebView != null) {
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.clearView();
            mWebView.removeAllViews();
            mWebView.destroy();
        }
    }

    /**
     * 解决图片问题
     */
    private String getNewContent(String htmltext) {
        // Jsoup.parse wraps a fragment in html, head and body, so the returned string is a full
        // document. Every img gets width="100%" and height="auto", overwriting any existing
        // values; for example, <img src="a.png"> becomes <img src="a.png" width="100%"
        // height="auto">.
        Document doc = Jsoup.parse(htmltext);
        Elements elements = doc.getElementsByTag("img");
        for (Element element : elements) {
            element.attr("width", "100%").attr("height", "auto");
        }
        return doc.toString();
    }

    public String getShowTime() {
        // The ranges are tested in order, and each end hour stays inclusive through its first
        // minute. At 12:00 both morning and midday match, and morning wins. Together the four
        // ranges cover the whole day.
        String time = "";
        if (isCurrentInTimeScope(5, 12)) {
            time = "早上好";
        } else if (isCurrentInTimeScope(12, 14)) {
            time = "中午好";
        } else if (isCurrentInTimeScope(14, 18)) {
            time = "下午好";
        } else if (isCurrentInTimeScope(18, 5)) {
            time = "晚上好";
        }
        return time;
    }

    /**
     * 是否在当前时间段
     */
    private static boolean isCurrentInTimeScope(int beginHour, int endHour) {
        // startTime and endTime copy today's date and the current seconds, then take the given
        // hour with minute 0. Both ends of each comparison are inclusive.
        boolean result = false;
        // This is 86,400,000 ms, which fits in int before it is widened to long.
        final long aDayInMillis = 1000 * 60 * 60 * 24;
        final long currentTimeMillis = System.currentTimeMillis();

        Time now = new Time();
        now.set(currentTimeMillis);

        Time startTime = new Time();
        startTime.set(currentTimeMillis);
        startTime.hour = beginHour;
        startTime.minute = 0;

        Time endTime = new Time();
        endTime.set(currentTimeMillis);
        endTime.hour = endHour;
        endTime.minute = 0;
        // When beginHour is not before endHour, the range is treated as crossing midnight. Equal
        // hours therefore cover the whole day.
        if (!startTime.before(endTime)) {
            // 时间段跨过零点
            startTime.set(startTime.toMillis(true) - aDayInMillis);
            result = !now.before(startTime) && !now.after(endTime);
            Time startTimeInThisDay = new Time();
            // Adding the day back gives today's 18:00. At 23:00 the first test fails because now
            // is after 05:00, but now is not before this time, so the result becomes true.
            startTimeInThisDay.set(startTime.toMillis(true) + aDayInMillis);
            if (!now.before(startTimeInThisDay)) {
                result = true;
            }
        } else {
            // Same-day range, e.g. (14, 18): true from 14:00 through the first minute of 18:00,
            // false otherwise.
            result = !now.before(startTime) && !now.after(endTime);
        }
        return result;
    }

    /**
     * Returns a new list of fixed sample strings, duplicates included, on each call.
     */
    public List<String> getTestList() {
        List<String> list = new ArrayList<>();
        list.add("测试");
        list.add("测试数据");
        list.add("测试数据1");
        list.add("这是测试数据");
        list.add("这是测试数据");
        list.add("测试");
        list.add("测试数据");
        list.add("测试数据");
        return list;
    }

    /**
     * 给某一天设定日历标记
     *
     * @param color 背景颜色十六进制
     * @param str   文本内容
     */
    public Calendar getSchemeCalendar(int year, int month, int day, int color,
                                      String str) {
        // Sets the values exactly as passed, with no validation, so year, month and day must
        // already follow the calendar library's convention.
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
        calendar.setScheme(str);
        return calendar;
    }

    /**
     * 获取上课时间
     */
    public String getLessonTime(LessonDetailVo dataVo) {
        // A null dataVo returns an empty string; otherwise timeRole must be non-null. A day is
        // listed only when both its start and end times are non-empty. Days appear in
        // Monday-to-Sunday order, with 、 after each one.
        String lesson_time = "";
        if (dataVo != null) {
            StringBuilder time = new StringBuilder();
            if (!TextUtils.isEmpty(dataVo.timeRole.monStime) && !TextUtils.isEmpty(dataVo.timeRole.monEtime)) {
                time.append("周一、");
            }
            if (!TextUtils.isEmpty(dataVo.timeRole.tueStime) && !TextUtils.isEmpty(dataVo.timeRole.tueEtime)) {
                time.append("周二、");
            }
            if (!TextUtils.isEmpty(dataVo.timeRole.wedStime) && !TextUtils.isEmpty(dataVo.timeRole.wedEtime)) {
                time.append("周三、");
            }
            if (!TextUtils.isEmpty(dataVo.timeRole.thuStime) && !TextUtils.isEmpty(dataVo.timeRole.thuEtime)) {
                time.append("周四、");
            }
            if (!TextUtils.isEmpty(dataVo.timeRole.friStime) && !TextUtils.isEmpty(dataVo.timeRole.friEtime)) {
                time.append("周五、");
            }
            if (!TextUtils.isEmpty(dataVo.timeRole.satStime) && !TextUtils.isEmpty(dataVo.timeRole.satEtime)) {
                time.append("周六、");
            }
            if (!TextUtils.isEmpty(dataVo.timeRole.sunStime) && !TextUtils.isEmpty(dataVo.timeRole.sunEtime)) {
                time.append("周日、");
            }
            // Drops the trailing 、, so Monday and Wednesday build 周一、周三、 and return 周一、周三. With no
            // days the builder is empty, and the else branch returns an empty string.
            if (!TextUtils.isEmpty(time) && time.length() > 0) {
                lesson_time = time.substring(0, time.length() - 1);
            } else {
                lesson_time = time.toString().trim();
            }
        }
        return lesson_time;
    }

    /**
     * 获取用餐时间
     */
    public String getFoodsTime(LessonDetailVo dataVo) {
        // dataVo must be non-null, because it is not checked. Each meal with both times adds
        // start~end and a newline, in breakfast, lunch, dinner order. trim removes the last
        // newline, so breakfast 07:00 to 08:00 plus dinner 17:00 to 18:00 give two lines,
        // 07:00~08:00 and 17:00~18:00.
        StringBuilder foods_time = new StringBuilder();
        if (!TextUtils.isEmpty(dataVo.breakfastStime) && !TextUtils.isEmpty(dataVo.breakfastEtime)) {
            foods_time.append(dataVo.breakfastStime + "~" + dataVo.breakfastEtime);
            foods_time.append("\n");
        }
        if (!TextUtils.isEmpty(dataVo.lunchStime) && !TextUtils.isEmpty(dataVo.lunchEtime)) {
            foods_time.append(dataVo.lunchStime + "~" + dataVo.lunchEtime);
            foods_time.append("\n");
        }
        if (!TextUtils.isEmpty(dataVo.dinnerStime) && !TextUtils.isEmpty(dataVo.dinnerEtime)) {
            foods_time.append(dataVo.dinnerStime + "~" + dataVo.dinnerEtime);
            foods_time.append("\n");
        }
        return foods_time.toString().trim();

    }


    /**
     * 跳转逻辑
     */
    public static void clickMenu(Context mActivity, String action, PushParam obj, boolean isAdd) {


        // A null or empty action, or any code without a case, does nothing. Each case starts one
        // screen from the given Context and forwards isAdd to that screen's getIntent. obj is read
        // only by the three detail codes and by wdkb.
        if (!TextUtils.isEmpty(action)) {
            switch (action) {
                case "tsk"://    特色课
                    mActivity.startActivity(SpecialLessonActivity_v2.getIntent(mActivity, isAdd));
                    break;
                case "ysc"://    营养餐
                    mActivity.startActivity(FoodActivity.getIntent(mActivity, isAdd));
                    break;
                case "tg"://    托管
                    mActivity.startActivity(AgentBookingActivity.getIntent(mActivity, isAdd));
                    break;
                case "qjgl"://    请假管理
                    mActivity.startActivity(VacationActivity.getIntent(mActivity, isAdd));
                    break;
                case "tkgl"://    退款管理
                    mActivity.startActivity(ExitFeeActivity.getIntent(mActivity, isAdd));
                    break;
                case "ktfc"://    课堂风采
                    mActivity.startActivity(LessonStyleActivity.getIntent(mActivity, isAdd));
                    break;
                case "kcpj"://    课程评价
                    mActivity.startActivity(JudgeListActivity.getIntent(mActivity, isAdd));
                    break;
                case "yjfk"://    意见反馈
                    mActivity.startActivity(FeedBackActivity.getIntent(mActivity, isAdd));
                    break;
                case "zngl"://    子女管理
                    mActivity.startActivity(ChildManageActivity.getIntent(mActivity, isAdd));
                    break;
                case "fjjg"://    附近机构
                    mActivity.startActivity(NearbyActivity.getIntent(mActivity, isAdd));
                    break;
                case "bxbm"://    保险报名
                    mActivity.startActivity(InsuranceApplyActivity.getIntent(mActivity, isAdd));
                    break;
                case "bzzx"://    帮助中心
                    mActivity.startActivity(BaseWebActivity.getIntent(mActivity, ApiConfig.HELP, "帮助中心", isAdd));
                    break;
                case "kcfk"://    课程反馈
                    mActivity.startActivity(LessonFeedbackActivity.getIntent(mActivity, isAdd));
                    break;
                case "kcfkxq":
                    // Detail codes need obj. kcfkxq and kcpjxq pass obj.id, and tskxq passes
                    // obj.goodsId. Without obj, a toast naming the action is shown and no screen
                    // opens.
                    if (obj != null) {
                        mActivity.startActivity(LessonFeedbackDetailActivity.getIntent(mActivity, obj.id, isAdd));
                    } else {
                        ToastView.showToast(mActivity, "参数配置错误-" + action);
                    }
                    break;
                case "kcpjxq":
                    if (obj != null) {
                        mActivity.startActivity(LessonJudgeActivity.getIntent(mActivity, obj.id, isAdd));
                    } else {
                        ToastView.showToast(mActivity, "参数配置错误-" + action);
                    }

                    break;
                case "tskxq":
                    if (obj != null) {
                        mActivity.startActivity(SpecialLessonDetailActivity.getIntent(mActivity, obj.goodsId, isAdd));
                    } else {
                        ToastView.showToast(mActivity, "参数配置错误-" + action);
                    }
                    break;
                case "wdkb":    //我的课表，有pushParam时跳转到指定日期
                    // With obj, the schedule opens at obj.date. Without obj, for example from the
                    // test menu, the overload without a date is used.
                    if (obj != null) {
                        mActivity.startActivity(MyLessonActivity.getIntent(mActivity, isAdd, obj.date));
                    } else {
                        mActivity.startActivity(MyLessonActivity.getIntent(mActivity, isAdd));
                    }
                    break;
                case "order":    //订单
                    mActivity.startActivity(OrderManageActivity.getIntent(mActivity, isAdd));
                    break;

                default:
                    break;
            }
        }
    }

    public static Bitmap makeView2Bitmap(View view) {
        // Uses the view's current size, so the view must already be laid out. A zero width or
        // height makes Bitmap.createBitmap throw IllegalArgumentException. draw() then renders the
        // view onto the bitmap through the canvas.
        int width = view.getWidth();
        int height = view.getHeight();
        Bitmap returnedBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(returnedBitmap);
        view.draw(canvas);
        return returnedBitmap;
    }

    /**
     * 将图片保存到本地时进行压缩, 即将Bitmap对象以文件流的形式输出到本地
     */
    public static boolean saveImage(Context context, View view) {
        // The bitmap is built before the try block, so an exception from makeView2Bitmap reaches
        // the caller instead of returning false.
        Bitmap bitmap = makeView2Bitmap(view);
        if (bitmap == null) return false;
        String savePath = FileUtils.getSDCardRoot() + "/DCIM/Camera/";
        try {
            File path = new File(savePath);
            //文件
            String filepath = String.format("%1$s%2$s%3$s", savePath, System.currentTimeMillis() / 1000, ".jpg");
            File file = new File(filepath);
            // The directory is created before the file, so that createNewFile has a parent to
            // write into.
            if (!path.exists()) {
                path.mkdirs();
            }
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            if (fos != null) {
                // Written as JPEG at full quality, matching the .jpg name.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
                Uri uri = Uri.fromFile(file);
                // The media scanner broadcast carries the file Uri, so the gallery indexes the new
                // image.
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                ToastView.showToast(context, "保存成功");
            }
        } catch (Exception e) {
            // Any failure, such as an I/O error while creating or writing the file, is printed and
            // reported as false, and no success toast is shown.
            e.printStackTrace();
            return false;
        }
        return true;
    }

}
