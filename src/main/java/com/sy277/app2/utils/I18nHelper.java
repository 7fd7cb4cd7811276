/*
 * Keeps the app's UI language in static state, stores it as plain UTF-8 text in i18n/i18n.kv under
 * the parent of the cache directory, and applies it to both Android resources and the HTTP layer.
 * saveSystemCurrentLanguage fills SYSTEM_LANG, and init needs it first: if the stored value is
 * empty, init copies SYSTEM_LANG in and writes it back, and an empty result makes changeLocale
 * return early. changeLocale builds the localized mContext that getStr, getStr1 and getGameType
 * read. onAttach returns a context wrapped with the stored locale. The chooser dialog saves a new
 * choice, clears API caches and restarts the app when the language changes.
 */
package com.sy277.app2.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.LocaleList;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import com.sy277.app.R;
import com.sy277.app.core.data.cache.ApiCacheManager;
import com.sy277.app1.AppModel;
import com.sy277.http.HttpHelper;

import java.util.Arrays;
import java.util.Objects;

import java.io.File;
import java.io.IOException;
import java.util.IllegalFormatException;
import java.util.Locale;
import java.util.UnknownFormatConversionException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Sink;
import okio.Source;

/**
 * 国际化帮助类
 */
public class I18nHelper {
    //简体中文
    public static final String LANG_ZH = "zh_CN";
    //繁体中文
    public static final String LANG_TW = "zh_TW";
    //英文
    public static final String LANG_EN = "en";
    //马来文
    public static final String LANG_MS = "ms";
    //印尼文，按马来文处理
    public static final String LANG_ID = "id";
    //越南文
    public static final String LANG_VI = "vi";

    /**
     * Device language chosen by saveSystemCurrentLanguage: one of LANG_ZH, LANG_TW, LANG_MS,
     * LANG_VI or LANG_EN. It stays empty until that method runs.
     */
    public static String SYSTEM_LANG = "";

    /**
     * The stored language code. It is empty or null when nothing has been loaded or chosen, and
     * readers then fall back to SYSTEM_LANG.
     */
    private static String mCurrentLang;
    private static Application mApplication;
    /**
     * Set by resumeLocale when the file held a non-empty value. It makes changeLocale send that
     * code to the HTTP layer instead of the system language.
     */
    private static boolean isChangedLang = false;

    /**
     * Application context rebuilt with the current locale by changeLocale. Every string and genre
     * lookup in this class goes through it.
     */
    private static Context mContext;

    /**
     * Requires mCurrentLang to be non-null, so init or onAttach must have run first. It matches
     * both zh_CN and zh_TW.
     */
    public static boolean isZh() {
        return mCurrentLang.contains("zh");
    }

    /**
     * Maps internal codes to hyphenated tags: zh_TW becomes "zh-TW", and id becomes "ms". Anything
     * unmatched, including an empty SYSTEM_LANG, gives "en".
     */
    public static String getCurrentLang() {
        String lang;
        if (TextUtils.isEmpty(mCurrentLang)) {
            lang = SYSTEM_LANG;
        } else {
            lang = mCurrentLang;
        }

        switch (lang) {
            case LANG_MS:
            case LANG_ID:
                return "ms";
            case LANG_VI:
                return "vi";
            case LANG_ZH:
                return "zh-CN";
            case LANG_TW:
                return "zh-TW";
            default:
                return "en";
        }
    }

    public static void init(@Nullable Application application) {
        if (application != null) {
            mApplication = application;
            resumeLocale(application);
            // On first run the file is empty, so the system language becomes the stored value.
            // isChangedLang stays false for this run, but later starts read the written value back
            // as non-empty.
            if (TextUtils.isEmpty(mCurrentLang)) {
                mCurrentLang = SYSTEM_LANG;
                saveLocale();
            }
            changeLocale(mCurrentLang);
        } else {
            Log.e("I18nHelper", "init: application is null");
        }
    }

    /**
     * Reads the whole file as the language code, with no trimming. The directory and file are
     * created empty if missing, so a fresh install reads "" instead of failing.
     */
    private static void resumeLocale(@Nullable Context context) {
        if (context == null) return;
        try {
            File file = context.getCacheDir();
            String parent = file.getParent();
            File i18n = new File(parent, "i18n");
            if (!i18n.exists()) {
                i18n.mkdirs();
            }
            File index = new File(i18n, "i18n.kv");
            if (!index.exists()) {
                index.createNewFile();
            }
            Source source = Okio.source(index);
            BufferedSource bufferedSource = Okio.buffer(source);
            mCurrentLang = bufferedSource.readUtf8();
            // Only a non-empty stored value counts as a chosen language.
            isChangedLang = !TextUtils.isEmpty(mCurrentLang);
            bufferedSource.close();
            source.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites the same file that resumeLocale reads. It uses mApplication, so it depends on
     * init having run.
     */
    private static void saveLocale() {
        try {
            File file = mApplication.getCacheDir();
            String parent = file.getParent();
            File i18n = new File(parent, "i18n");
            if (!i18n.exists()) {
                i18n.mkdirs();
            }
            File index = new File(i18n, "i18n.kv");
            if (!index.exists()) {
                index.createNewFile();
            }
            Sink sink = Okio.sink(index);
            BufferedSink bufferedSource = Okio.buffer(sink);
            bufferedSource.writeUtf8(mCurrentLang);
            bufferedSource.close();
            sink.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * Malay and Indonesian both map to the Malay locale. LANG_EN and any unknown or empty code map
     * to Locale.ENGLISH.
     */
    private static Locale getLocale(String lang) {
        switch (lang) {
            case LANG_ZH:
                return Locale.SIMPLIFIED_CHINESE;
            case LANG_TW:
                return Locale.TAIWAN;
            case LANG_MS:
            case LANG_ID:
                return Locale.forLanguageTag("ms");
            case LANG_VI:
                return Locale.forLanguageTag("vi");
            default:
                return Locale.ENGLISH;
        }
    }

    /**
     * Loads from the file only when nothing is loaded yet, so a value already set by init or the
     * dialog is kept.
     */
    public static Context onAttach(@Nullable Context context) {
        if (TextUtils.isEmpty(mCurrentLang)) {
            resumeLocale(context);
        }
        return updateLocale(context);
    }

    @SuppressLint("CheckResult")
    public static void chooseLocaleDialog(@NonNull Context context) {
        // The item order must match both index switches: the preselection switch below and the
        // click handler.
        CharSequence[] items = new CharSequence[]{"简体中文(zh_CN)", "繁體中文(zh_TW)", "English(en)", "Bahasa Melayu(ms)", "Tiếng Việt(vi)"};
        int checkItem;
        String lang;
        if (TextUtils.isEmpty(mCurrentLang)) {
            lang = SYSTEM_LANG;
        } else {
            lang = mCurrentLang;
        }

        switch (lang) {
            case LANG_ZH:
                checkItem = 0;
                break;
            case LANG_TW:
                checkItem = 1;
                break;
            case LANG_EN:
                checkItem = 2;
                break;
            case LANG_MS:
            case LANG_ID:
                checkItem = 3;
                break;
            case LANG_VI:
                checkItem = 4;
                break;
            default:
                // -1 preselects nothing, for example while SYSTEM_LANG is still empty.
                checkItem = -1;
        }
        new AlertDialog.Builder(context)
                .setTitle(getStr(R.string.choose_language))
                .setSingleChoiceItems(items, checkItem, (dialog, which) -> {
                    // Index 0 falls to the default branch and selects zh_CN.
                    String oldLang = mCurrentLang;
                    switch (which) {
                        case 1:
                            mCurrentLang = LANG_TW;
                            break;
                        case 2:
                            mCurrentLang = LANG_EN;
                            break;
                        case 3:
                            mCurrentLang = LANG_MS;
                            break;
                        case 4:
                            mCurrentLang = LANG_VI;
                            break;
                        default:
                            mCurrentLang = LANG_ZH;
                            break;
                    }
                    // The choice is saved before any restart so the new process picks it up
                    // through resumeLocale. Clearing the API cache keeps responses in the old
                    // language from being reused. changeLocale then updates the HTTP layer and
                    // mContext.
                    saveLocale();
                    dialog.dismiss();

                    ApiCacheManager.INSTANCE.clearAll();

                    changeLocale(mCurrentLang);

                    // Tapping the already selected language only dismisses the dialog. For
                    // example, with zh_CN current, choosing "English(en)" sets "en", so the launch
                    // intent clears the task and the process exits.
                    if (!oldLang.equalsIgnoreCase(mCurrentLang)) {
                        Intent intent = mApplication.getPackageManager().getLaunchIntentForPackage(mApplication.getPackageName());
                        if (intent != null) {
                            //语言变化后重启应用
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            mApplication.startActivity(intent);
                            System.exit(0);
                        }
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

    /**
     * On API 24 and later this returns a new configuration context. On older releases it updates
     * the given context's resources in place and returns that same context.
     */
    public static Context updateLocale(@NonNull Context context) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return updateResources(context);
        } else {
            return updateResourcesLegacy(context);
        }
    }

    public static void changeLocale(String lang) {
        if (mApplication == null) {
            Log.e("I18nHelper", "changeLocale: application is null");
            return;
        }
        if (TextUtils.isEmpty(lang)) {
            Log.e("I18nHelper", "changeLocale: lang is null");
            return;
        }

        //设置接口国际化，未手动切换过语言时按系统语言
        if (!isChangedLang) {
            // Without a stored choice, the server language follows SYSTEM_LANG rather than lang.
            // Any unmatched value lands on zh_CN here, while getLocale would give English for it.
            switch (SYSTEM_LANG) {
                case LANG_EN:
                    HttpHelper.getInstance().setI18n(LANG_EN, AppModel.INSTANCE.isCN());
                    break;
                case LANG_MS:
                    HttpHelper.getInstance().setI18n(LANG_MS, AppModel.INSTANCE.isCN());
                    break;
                case LANG_VI:
                    HttpHelper.getInstance().setI18n(LANG_VI, AppModel.INSTANCE.isCN());
                    break;
                case LANG_TW:
                    HttpHelper.getInstance().setI18n(LANG_TW, AppModel.INSTANCE.isCN());
                    break;
                default:
                    HttpHelper.getInstance().setI18n(LANG_ZH, AppModel.INSTANCE.isCN());
                    break;
            }
        } else {
            HttpHelper.getInstance().setI18n(lang, AppModel.INSTANCE.isCN());
        }

        Locale locale = getLocale(lang);
        if (locale != null) {
            // Works on a copy of the application configuration, so the application's own resources
            // are left unchanged.
            Configuration configuration = new Configuration(mApplication.getResources()
                    .getConfiguration());
            configuration.setLocale(locale);
            mContext = mApplication.createConfigurationContext(configuration);
            // Must run after mContext is assigned, because it reloads the genre names from the new
            // context.
            freshGameType();
        } else {
            Log.e("I18nHelper", "changeLocale: locale is null");
        }
    }

    /**
     * Returns "" and logs when changeLocale has not yet built mContext.
     */
    public static String getStr(@StringRes int resId) {
        String str = "";
        if (mContext != null) {
            str = mContext.getString(resId);
            str = Objects.requireNonNullElse(str, "");
        } else {
            Log.e("I18nHelper", "getStr: context is null");
        }
        return str;
    }

    /**
     * An UnknownFormatConversionException, such as a placeholder broken by spaces, is retried
     * through getErrorStr. Any other failure is printed, and the method returns "".
     */
    public static String getStr1(@StringRes int resId, Object... args) {
        String str;
        try {
            if (mContext != null) {
                str = mContext.getString(resId, args);
                return Objects.requireNonNullElse(str, "");
            } else {
                Log.e("I18nHelper", "getStr1: context is null");
            }
        } catch (UnknownFormatConversionException e) {
            return getErrorStr(resId, args);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Fetches the raw template without arguments and removes whitespace inside indexed
     * placeholders with d, s or f conversion and an optional one-digit precision. For example, "%
     * 2 $ .1f" becomes "%2$.1f", and the cleaned text is then formatted.
     */
    @NonNull
    private static String getErrorStr(int resId, Object... args) {
        String result = mContext.getString(resId);
        if (TextUtils.isEmpty(result)) return "";

        if (args.length == 0) {
            return result;
        }

        //去掉占位符中多余的空白，如 "% 1 $ s" -> "%1$s"
        Pattern pattern = Pattern.compile("%\\s*(\\d+)\\s*\\$\\s*((\\.\\d)?[dsf])");
        Matcher matcher = pattern.matcher(result);
        // The matcher scans the original template while replace edits the copy. A later identical
        // match finds nothing left to replace.
        while (matcher.find()) {
            String group = matcher.group(0);
            if (group != null && !group.isEmpty()) {
                result = result.replace(group, group.replaceAll("\\s", ""));
            }
        }
        try {
            // If formatting still fails, the cleaned but unformatted text is returned.
            result = String.format(result, args);
        } catch (IllegalFormatException e) {
            //格式化失败时返回未格式化的文本
        }
        return result;
    }

    /**
     * Position i must correspond to item i of R.array.genres, because getGameType uses the index
     * found here to read that array.
     */
    private static final String[] GAME_TYPE = new String[]{"玄幻", "放置", "角色扮演", "仙侠", "冒险", "传奇", "卡牌", "魔幻", "动漫", "军事", "策略", "三国", "回合", "角色", "武侠", "神话", "Q版", "挂机", "即时", "动作", "养成", "格斗", "国战", "西游", "二次元", "经营", "休闲", "闯关", "体育", "射击", "海战", "科幻", "高倍加速", "割草", "肉鸽", "minigame", "益智", "Casual", "Puzzle", "小遊戲", "解壓", "消除", "躲避"};

    /**
     * Cached localized genre names. freshGameType reloads them on every locale change.
     */
    public static TypedArray types;

    public static void freshGameType() {
        types = mContext.getResources().obtainTypedArray(R.array.genres);
    }

    /**
     * An exact match of type selects the same index in the localized array, so "仙侠" at index 3
     * returns item 3 of genres. Unknown labels or blank translations return the input unchanged.
     */
    public static String getGameType(String type) {
        if (TextUtils.isEmpty(type)) return "";
        int index = Arrays.stream(GAME_TYPE).toList().indexOf(type);
        if (index >= 0) {
            if (types == null) {
                types = mContext.getResources().obtainTypedArray(R.array.genres);
            }
            String typeString = types.getString(index);
            if (!TextUtils.isEmpty(typeString)) return typeString;
        }
        return type;
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static Context updateResources(Context context) {
        // Uses mCurrentLang directly, so an empty value yields English. It also changes the JVM
        // default locale.
        Locale locale = getLocale(mCurrentLang);
        Locale.setDefault(locale);

        Resources resources = context.getResources();
        if (resources != null) {
            Configuration configuration = resources.getConfiguration();
            if (configuration != null) {
                configuration.setLocales(new LocaleList(locale));
                // Forces a font scale of 1.0, so the system font-size setting does not scale text
                // in wrapped contexts.
                configuration.fontScale = 1.0f;
                context = context.createConfigurationContext(configuration);
            }
        }
        return context;
    }

    @SuppressWarnings("deprecation")
    public static Context updateResourcesLegacy(Context context) {
        Locale locale = getLocale(mCurrentLang);
        Locale.setDefault(locale);

        Resources resources = context.getResources();
        if (resources != null) {
            Configuration configuration = resources.getConfiguration();
            if (configuration != null) {
                configuration.setLocale(locale);
                configuration.fontScale = 1.0f;
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            }
        }
        return context;
    }

    public static void saveSystemCurrentLanguage() {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Takes the first preferred locale of the device.
            locale = LocaleList.getDefault().get(0);
        } else {
            locale = Locale.getDefault();
        }

        String language = locale.getLanguage();
        switch (language) {
            case LANG_ID:
            case LANG_MS:
                SYSTEM_LANG = LANG_MS;
                break;
            case LANG_VI:
                SYSTEM_LANG = LANG_VI;
                break;
            case "zh": {
                // Only the country CHN gives zh_CN. Other Chinese regions, and a bare "zh" whose
                // ISO3 country is empty, give zh_TW.
                if (locale.getISO3Country().equalsIgnoreCase("CHN")) {
                    SYSTEM_LANG = LANG_ZH;
                } else {
                    SYSTEM_LANG = LANG_TW;
                }
                break;
            }
            default:
                // Every language without a translation falls back to English.
                SYSTEM_LANG = LANG_EN;
                break;
        }
    }
}
