/*
 * Registers url routes with ActivityRouter so that each listed http url opens one screen.
 * register() first delegates to CoreRoutes, then adds handlers inline. Partway through it
 * delegates to FunctionRoutes, BuyCarRoutes and DealerRoutes, then adds the rest. A typical
 * handler parses the url with Uri, reads query parameters, starts an activity and returns true, or
 * returns false when parsing or starting throws. Most handlers pass an entrance page made by
 * buildProtocol, where the url's entrancePage parameter overrides the route's default protocol
 * page. The static appAliases map, filled once at class load, backs getFromParam.
 */
package route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import cn.callalin.android.core.activity.ActivityRouter;
import cn.callalin.android.core.activity.ActivityStarter.RouteHandler;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.utils.NumberUtils;
import cn.callalin.android.core.utils.StringUtils;

import com.solvino.qichebaojia.lib.app.audio.AudioHomeActivity;
import com.solvino.qichebaojia.lib.app.pelmevan.PelmeVanActivity;
import com.solvino.qichebaojia.lib.app.calculator.CalculatorActivity;
import com.solvino.qichebaojia.lib.app.calculator.CalculatorIntermediateActivity;
import com.solvino.qichebaojia.lib.app.calculator.model.CarInfoModel;
import com.solvino.qichebaojia.lib.app.clue.bargain.BargainActivity;
import com.solvino.qichebaojia.lib.app.common.car.PublishOwnerPriceActivity;
import com.solvino.qichebaojia.lib.app.common.image.PanoramaActivity;
import com.solvino.qichebaojia.lib.app.conditionselectcar.ConditionSelectCarActivity;
import com.solvino.qichebaojia.lib.app.dna.DnaActivity;
import com.solvino.qichebaojia.lib.app.dna.DnaResultActivity;
import com.solvino.qichebaojia.lib.app.dna.sharepref.UserDnaInfoPrefs;
import com.solvino.qichebaojia.lib.app.func.AllFuncActivity;
import com.solvino.qichebaojia.lib.app.history.HistoryActivity;
import com.solvino.qichebaojia.lib.app.insurance.InputCarInfoActivity;
import com.solvino.qichebaojia.lib.app.main.BuyCarStrategyActivity;
import com.solvino.qichebaojia.lib.app.nearby.NearbyDealerListActivity;
import com.solvino.qichebaojia.lib.app.newcar.NewCarActivity;
import com.solvino.qichebaojia.lib.app.newenergy.BrandNewEnergyActivity;
import com.solvino.qichebaojia.lib.app.newenergy.NewEnergyActivity;
import com.solvino.qichebaojia.lib.app.person.PersonActivity;
import com.solvino.qichebaojia.lib.app.promotion.BuyCarPromotionActivity;
import com.solvino.qichebaojia.lib.app.promotion.CarSolbeNixDetailActivity;
import com.solvino.qichebaojia.lib.app.promotion.PromotionActivity;
import com.solvino.qichebaojia.lib.app.rank.SalesRankingActivity;
import com.solvino.qichebaojia.lib.app.recognitioncarbyimage.TakePictureActivity;
import com.solvino.qichebaojia.lib.app.reputation.PublishReputationStepOneActivity;
import com.solvino.qichebaojia.lib.app.scene.SceneActivity;
import com.solvino.qichebaojia.lib.app.specialrecommendation.SpecialRecommendActivity;
import com.solvino.qichebaojia.lib.app.suv.SUVActivity;
import com.solvino.qichebaojia.lib.app.suv.SUVTopicActivity;
import com.solvino.qichebaojia.lib.entrancepage.EntrancePage;
import com.solvino.qichebaojia.lib.entrancepage.EntrancePageBase;
import com.solvino.qichebaojia.lib.model.entity.BrandEntity;
import com.solvino.qichebaojia.lib.model.entity.CarEntity;
import com.solvino.qichebaojia.lib.model.entity.SerialEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static state and static methods; register() is the entry point and must run before
 * ActivityRouter can resolve any of these urls.
 */
public class RouteRegistry {

    /**
     * Maps a host application package name to the short alias that getFromParam returns when a uri
     * has no "from" value; it is read-only after the static block below.
     */
    private static Map<String, String> appAliases = new HashMap<>();

    static {
        // Four package-to-alias pairs are added; a package name not listed here makes getFromParam
        // return null when "from" is missing.
        appAliases.put("com.handsgo.jiakao.android", "jiakaobaodian");
        appAliases.put("cn.callalin.xiaomi.android.wz", "weizhang");
        appAliases.put("cn.callalin.android.qichetoutiao", "qichetoutiao");
        appAliases.put("cn.callalin.drunkremind.android", "ershouche");
    }

    /**
     * Adds every route in one pass. Each handler receives the raw url string and does its own
     * parsing, so a malformed or missing query parameter fails inside that handler rather than at
     * registration time.
     */
    public static void register() {
        // Shared routes from CoreRoutes are added before any route in this class.
        CoreRoutes.register();

        // Builds the Intent by hand instead of calling a static start helper, so this handler must
        // supply the new-task flag itself.
        ActivityRouter.addRoute("http://car.nav.callalin.cn/buy-car-guide",
            new UrlHandler() {
                @Override
                public boolean start(Context context, String url) {
                    // Any exception from parsing, building the extra or starting the activity is
                    // swallowed, and the handler reports false.
                    try {
                        Intent intent = new Intent(context, BuyCarStrategyActivity.class);
                        // The target activity reads the entrance page from the
                        // "entrance_page_protocol" extra. It is the url's entrancePage value if
                        // present, otherwise the default page for this route.
                        intent.putExtra(
                                "entrance_page_protocol",
                                buildProtocol(Uri.parse(url), EntrancePage.Protocol.TO_GCGN));
                        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from
                        // a non-Activity context such as an application or service context. An
                        // Activity context launches into its own task.
                        if (context instanceof Activity == false) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                        return true;
                    } catch (Exception ignored) {
                    }
                    // Reached only when the try block threw, so false tells the router the url was
                    // not handled.
                    return false;
                }
            });

        ActivityRouter.addRoute("http://car.nav.callalin.cn/local-cars",
                new UrlHandler() {
                    @Override
                    public boolean start(Context context, String url) {
                    try {
                        // Follows the same Intent pattern as the previous route, with a different
                        // target activity and a different default protocol page.
                        Intent intent = new Intent(context, NearbyDealerListActivity.class);
                        intent.putExtra(
                                "entrance_page_protocol",
                                buildProtocol(Uri.parse(url), EntrancePage.Protocol.TO_FJKC));
                        // As above, the new-task flag is added only for non-Activity contexts.
                        if (context instanceof Activity == false) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        context.startActivity(intent);
                        return true;
                    } catch (Exception ignored) {
                    }
                    return false;
                }
        });

        ActivityRouter.addRoute("http://car.nav.callalin.cn/suv-main",
                new UrlHandler() {
                    @Override
                    public boolean start(Context context, String url) {
                        try {
                            // Delegates Intent construction and flags to SUVActivity.start; the
                            // entrance page comes from buildProtocol like most routes here.
                            SUVActivity.start(context, buildProtocol(Uri.parse(url), EntrancePage.Protocol.TO_SUV));
                            return true;
                        } catch (Exception e) {
                        }
                        return false;
                    }
                });

        ActivityRouter.addRoute("http://car.nav.callalin.cn/suv-theme",
                new RouteHandler() {
                    @Override
                    public boolean start(Context context, String url) {
                        try {
                            Uri uri = Uri.parse(url);
                            // A missing themeId gives null here, which NumberUtils.parseLong is
                            // given -1 as the fallback for.
                            String themeIdStr = uri.getQueryParameter("themeId");
                            long themeId = NumberUtils.parseLong(themeIdStr, -1);
                            // Only a positive id opens the topic page. For example, themeId=12
                            // launches it with 12, while a missing, zero or negative value falls
                            // through to return false.
                            if (themeId > 0) {
                                // Both null arguments are passed as-is; only the theme id comes
                                // from the url.
                                SUVTopicActivity.start(context, null, null, themeId);
                                return true;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return false;
                    }
                });

        ActivityRouter.addRoute("http://car.nav.callalin.cn/category-recommend-list",
                new UrlHandler() {
                    @Override
                    public boolean start(Context context, String url) {
                        try {
                            // The null and 0 arguments differ from the personalize handler further
                            // down, which passes the url's categoryId and -1 to the same start
                            // method.
                            SpecialRecommendActivity.start(context, null, 0, buildProtocol(Uri.parse(url), EntrancePage.Protocol.TO_GXTJ));
                            return true;
                        } catch (Exception e) {
                        }
                        return false;
                    }
                });

        ActivityRouter.addRoute("http://car.nav.callalin.cn/hot-sale-list",
                new UrlHandler() {
                    @Override
                    public boolean start(Context context, String url) {
                        try {
                            // The constant 0 is passed alongside the entrance page; no query
                            // parameter besides entrancePage affects this route.
                            SalesRankingActivity.start(context, 0, buildProtocol(Uri.parse(url), EntrancePage.Protocol.TO_RXPH));
                            return true;
                        } catch (Exception e) {
                        }
                        return false;
                    }
                });

        ActivityRouter.addRoute("http://car.nav.callalin.cn/scene-select-car",
                new UrlHandler() {
                    @Override
                    public boolean start(Context context, String url) {
                        try {
                            // As with the ranking route, only entrancePage from the url matters
                            // here.
                            SceneActivity.start(context, 0, buildProtocol(Uri.parse(url), EntrancePage.Protocol.TO_QJXC));
                            return true;
                        } catch (Exception e) {
                        }
                        return false;
                    }
                });

        // One handler instance is bound to two urls below, so a change here alters both routes.
        UrlHandler newCarHandler = new UrlHandler() {
            @Override
            public boolean start(Context context, String url) {
                try {
                    NewCarActivity.start(context, 0, buildProtocol(Uri.parse(url), EntrancePage.Protocol.TO_SSXC));
                    return true;
                } catch (Exception e) {
                }

                return false;
            }
        };
        // Same handler object as the next route, so both urls open the new-car page with the same
        // protocol default.
        ActivityRouter.addRoute("http://partner.kakamobi.com/simple-mc/newcar.html",
                newCarHandler);
        ActivityRouter.addRoute("http://car.nav.callalin.cn/car/new-arrival",
                newCarHandler);

        // This handler ignores its input and returns false for both urls it is bound to.
        RouteHandler rankHandler = new RouteHandler() {
            @Override
            public boolean start(Context context, String url) {
                return false;
            }
        };
        ActivityRouter.addRoute("http://partner.kakamobi.com/simple-mc/rank.html",
                rankHandler);
        ActivityRouter.addRoute("http://car.nav.callalin.cn/car/rank",
                rankHandler);

        // Shared by the two urls below. It forwards categoryId as a raw string, which may be null
        // when the parameter is absent.
        UrlHandler personalizeHandler = new UrlHandler() {
            @Override
            public boolean start(Context context, String url) {
                try {
                    Uri uri = Uri.parse(url);
                    // The value is not parsed or checked; SpecialRecommendActivity receives it
                    // unchanged.
                    String categoryIdStr = uri.getQueryParameter("categoryId");

                    SpecialRecommendActivity.start(context,
                            categoryIdStr,
                            -1,
                            buildProtocol(uri, EntrancePage.Protocol.TO_GXXC));
                    return true;
                } catch (Exception ignored) {
                }
                return false;
            }
        };
        ActivityRouter.addRoute("http://partner.kakamobi.com/simple-mc/hotcate.html",
                personalizeHandler);
        ActivityRouter.addRoute("http://car.nav.callalin.cn/car/personalize",
                personalizeHandler);

        ActivityRouter.addRoute("http://car.nav.callalin.cn/choose-car-by-type",
                new RouteHandler() {
                    @Override
                    public boolean start(Context context, String url) {
                        // Always returns false regardless of the url.
                        return false;
                    }
                });

        ActivityRouter.addRoute("http://car.nav.callalin.cn/calculator",
                new UrlHandler() {
                    @Override
                    public boolean start(Context context, String url) {
                        try {
                            Uri uri = Uri.parse(url);
                            // The "from" value is passed straight through and may be null.
                            // getFromParam's alias fallback is not applied here.
                            String from = uri.getQueryParameter("from");
                            CalculatorIntermediateActivity.start(
                                    context, from, buildProtocol(uri, EntrancePage.Protocol.TO_GCJS));
                            return true;
                        } catch (Exception ignored) {
                        }
                        return false;
                    }
                });

        ActivityRouter.addRoute("http://car.nav.callalin.cn/calculator-result",
                new UrlHandler() {
                    @Override
                    public boolean start(Context context, String url) {
                        try {
                            Uri uri = Uri.parse(url);
                            // price is required: it goes to Long.parseLong below, so a missing or
                            // non-numeric price throws and the handler returns false.
                            String price = uri.getQueryParameter("price");
                            String serialId = uri.getQueryParameter("serialId");
                            String serialName = uri.getQueryParameter("serialName");
                            String carId = uri.getQueryParameter("carId");
                            String carName = uri.getQueryParameter("carName");
                            String carYear = uri.getQueryParameter("carYear");
                            // Android treats the parameter as false when it is absent, "false" or
                            // "0", and true for any other value. For example, isLoan=1 selects the
                            // loan mode.
                            boolean isLoan = uri.getBooleanQueryParameter("isLoan", false);
                            // serialId and carId fall back to 0 when missing or unparseable, but
                            // price has no fallback. So serialId=5&price=120000 launches, and
                            // serialId=5 alone does not.
                            CalculatorActivity.start(context, new CarInfoModel.Builder()
                                            .serialId(NumberUtils.parseLong(serialId, 0))
                                            .serialName(serialName)
                                            .carId(NumberUtils.parseLong(carId, 0))
                                            .carName(carName)
                                            .carYear(carYear)
                                            .price(Long.parseLong(price))
                                            .build(),
                                    null, isLoan, buildProtocol(uri, EntrancePage.Protocol.TO_GCJS_JG));
                            return true;
                        } catch (Exception ignored) {
                        }
                        return false;
                    }
                });

        // Routes from these three classes are added here, between the inline groups. Any same-url
        // overlap with routes added above or below is resolved by ActivityRouter.
        FunctionRoutes.register();
        BuyCarRoutes.register();
        DealerRoutes.register();

        ActivityRouter.addRoute("http://car.nav.callalin.cn/shaikoubei",
                new UrlHandler() {
                    @Override
                    public boolean start(Context context, String url) {
                        try {
                            // The trailing -1 is a fixed argument; only entrancePage is read from
                            // the url.
                            PublishReputationStepOneActivity.start(context, buildProtocol(Uri.parse(url), EntrancePage.Protocol.TO_FKB), -1);
                            return true;
                        } catch (Exception e) {
                        }
                        return false;
                    }
                });

        ActivityRouter.addRoute("http://car.nav.callalin.cn/decline-list",
                new UrlHandler() {
                    @Override
                    public boolean start(Context context, String url) {
                        try {
                            // Unlike most handlers here, a failure prints its stack trace before
                            // returning false.
                            PromotionActivity.start(context, buildProtocol(Uri.parse(url), EntrancePage.Protocol.TO_JJLB));
                            return true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return false;
                    }
                });

        ActivityRouter.addRoute("http://car.nav.callalin.cn/lib/homepage",
                new RouteHandler() {
                    @Override
                    public boolean start(Context context, String url) {
                        // Always returns false regardless of the url.
                        return false;
                    }
                });

        ActivityRouter.addRoute("http://car.nav.callalin.cn/dealer/car-decline",
                new UrlHandler() {
                    @Override
                    public boolean start(Context context, String url) {
                        try {
                            Uri uri = Uri.parse(url);
                            // Both ids are required. Long.parseLong throws on a missing parameter,
                            // which is caught and turns into false.
                            long dealerId = Long.parseLong(uri.getQueryParameter("dealerId"));
                            long carId = Long.parseLong(uri.getQueryParameter("carId"));
                            // A url such as dealerId=3&carId=9 opens the car-specific detail with
                            // both ids.
                            CarSolbeNixDetailActivity.startWithCar(context, dealerId, carId, buildProtocol(uri, EntrancePage.Protocol.TO_JJXQ));
                            return true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return false;
                    }
                });

        ActivityRouter.addRoute("http://car.nav.callalin.cn/dealer/view",
                new UrlHandler() {
                    @Override
                    public boolean start(Context context, String url) {
                        try {
                            Uri uri = Uri.parse(url);
                            // Only dealerId is required; a missing or non-numeric value makes the
                            // handler return false.
                            long dealerId = Long.parseLong(uri.getQueryParameter("dealerId"));
                            // The dealer-only start variant is used here, rather than the
                            // startWithCar form of the route above.
                            CarSolbeNixDetailActivity.start(context, dealerId, buildProtocol(uri, EntrancePage.Protocol.TO_JXSXQ));
                            return true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return false;
                    }
                });

        ActivityRouter.addRoute("http://car.nav.callalin.cn/car/coupon",
                new UrlHandler() {
                    @Override
                    public boolean start(Context context, String url) {
                        try {
                            Uri uri = Uri.parse(url);
                            // A missing or bad serialId becomes -1, which sends control into the
                            // car-list branch below.
                            long serialId = NumberUtils.parseLong(uri.getQueryParameter("serialId"), -1);
                            String serialName = uri.getQueryParameter("serialName");
                            // The series form needs both a positive id and a non-empty name. If
                            // either is missing, the first entry of carIdList is used instead.
                            if (serialId <= 0 || TextUtils.isEmpty(serialName)) {
                                String carIdListStr = uri.getQueryParameter("carIdList");
                                // Guards the split below. For null or empty text there is no car
                                // to open, so the handler reaches return false.
                                if (carIdListStr != null && carIdListStr.length() > 0) {
                                    // String.split drops trailing empty strings, so an input of
                                    // "," yields an empty array and the length check below fails.
                                    String[] carIds = carIdListStr.split(",");
                                    if (carIds.length > 0) {
                                        // Only the first id is used. For "123,456" carId is 123;
                                        // for ",5" the first element is empty and becomes -1, so
                                        // false is returned.
                                        long carId = NumberUtils.parseLong(carIds[0], -1);
                                        if (carId > 0) {
                                            // The entity carries only the id; no name or series is
                                            // set.
                                            CarEntity entity = new CarEntity();
                                            entity.setId(carId);

                                            // The null series slot and the filled car slot tell
                                            // BuyCarPromotionActivity which of the two it was
                                            // given.
                                            BuyCarPromotionActivity.start(context,
                                                    null,
                                                    entity,
                                                    buildProtocol(uri, EntrancePage.Protocol.TO_MCYH));
                                            return true;
                                        }
                                     }
                                }
                                // Covers every case in this branch where no positive car id could
                                // be read.
                                return false;
                            } else {
                                // The series branch passes the series entity and a null car,
                                // mirroring the car branch above.
                                SerialEntity entity = new SerialEntity();
                                entity.setId(serialId);
                                entity.setName(serialName);

                                BuyCarPromotionActivity.start(context, entity, null, buildProtocol(uri, EntrancePage.Protocol.TO_MCYH));
                            }
                            // Reached only from the series branch, since the car branch returns on
                            // its own.
                            return true;
                        } catch (Exception ignored) {
                        }
                        return false;
                    }
                });

        ActivityRouter.addRoute("http://car.nav.callalin.cn/condition-select-car",
                new UrlHandler() {
                    @Override
                    public boolean start(Context context, String url) {
                        try {
                            Uri uri = Uri.parse(url);
                            // The whole decoded query string is forwarded, so the activity does
                            // its own parsing of filter parameters, entrancePage included.
                            ConditionSelectCarActivity.start(context,
                                    uri.getQuery(),
                                    null,
                                    buildProtocol(uri, EntrancePage.Protocol.TO_TJXC));
                            return true;
                        } catch (Exception e) {
                        }
                        return false;
                    }
                });

        ActivityRouter.addRoute("http://car.nav.callalin.cn/condition-select-car/result",
                new UrlHandler() {
                    @Override
                    public boolean start(Context context, String url) {
                        try {
                            Uri uri = Uri.parse(url);
                            // Same call as the previous route; only the default protocol page
                            // differs, which is the only distinction between the two urls.
                            ConditionSelectCarActivity.start(context,
                                    uri.getQuery(),
                                    null,
                                    buildProtocol(uri, EntrancePage.Protocol.TO_TJXC_JG));
                            return true;
                        } catch (Exception e) {
                        }
                        return false;
                    }
                });

        ActivityRouter.addRoute("http://car.nav.callalin.cn/inquiry/bargain",
                new UrlHandler() {
                    @Override
                    public boolean start(Context context, String url) {
                        try {
                            Uri uri = Uri.parse(url);
                            String serialIdStr = uri.getQueryParameter("serialId");
                            String carIdStr = uri.getQueryParameter("carId");
                            // An absent or empty id becomes -1, but a present non-numeric one
                            // makes Long.parseLong throw, and the handler returns false.
                            long serialId = StringUtils.isEmpty(serialIdStr) ? -1 : Long.parseLong(serialIdStr);
                            long carId = StringUtils.isEmpty(carIdStr) ? -1 : Long.parseLong(carIdStr);
                            String entrancePageStr = uri.getQueryParameter("entrancePage2");
                            // entrancePage2 is required. Throwing here lands in the catch below,
                            // so a url without it is reported as not handled.
                            if (StringUtils.isEmpty(entrancePageStr)) {
                                throw new IllegalArgumentException("无entrancePage2参数，请联系张三");
                            }
                            // The id is first looked up as a known Second value. If none matches,
                            // parseById returns null and the raw id goes to
                            // EntrancePageBase.createById.
                            EntrancePage.Second entrancePage2 = EntrancePage.Second.parseById(entrancePageStr);
                            // This start receives two entrance values: the one derived from
                            // entrancePage2 and the protocol page from entrancePage or the route
                            // default.
                            BargainActivity.start(context, serialId, carId,
                                    entrancePage2 == null ? EntrancePageBase.createById(entrancePageStr) : entrancePage2.entrancePage,
                                    buildProtocol(uri, EntrancePage.Protocol.TO_BNKJ));
                            return true;
                        } catch (Exception ignored) {
                        }
                        return false;
                    }
                });

        ActivityRouter.addRoute("http://car.nav.callalin.cn/person",
                new UrlHandler() {
                    @Override
                    public boolean start(Context context, String url) {
                        // This handler has no try block, so an exception while building or
                        // starting propagates to the caller instead of returning false.
                        Intent intent = new Intent(context, PersonActivity.class);
                        // The new-task flag is added whatever the context type, unlike the earlier
                        // Intent-building handlers that add it only for non-Activity contexts.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra(
                                "entrance_page_protocol",
                                buildProtocol(Uri.parse(url), EntrancePage.Protocol.TO_QCRW));
                        context.startActivity(intent);
                        return true;
                    }
                });

        ActivityRouter.addRoute("http://car.nav.callalin.cn/newenergy",
                new UrlHandler() {
                    @Override
                    public boolean start(Context context, String url) {
                        // No try block here either, so a failure propagates out of start.
                        NewEnergyActivity.start(context, buildProtocol(Uri.parse(url), EntrancePage.Protocol.TO_XNY));
                        return true;
                    }
                });

        ActivityRouter.addRoute("http://car.nav.callalin.cn/car-360-images",
                new UrlHandler() {
                    @Override
                    public boolean start(Context context, String url) {
                        try {
                            Uri uri = Uri.parse(url);
                            String brandIdStr = uri.getQueryParameter("brandId");
                            String brandName = uri.getQueryParameter("brandName");
                            // A missing or bad brandId becomes -1, which selects the plain variant
                            // below.
                            long brandId = NumberUtils.parseLong(brandIdStr, -1);
                            // The brand-specific page needs both a positive id and a non-empty
                            // name. For example, brandId=7&brandName=X opens it for that brand,
                            // while brandId=7 alone opens the general page.
                            if (brandId > 0 && StringUtils.isNotEmpty(brandName)) {
                                BrandEntity brandEntity = new BrandEntity();
                                brandEntity.setId(brandId);
                                brandEntity.setName(brandName);
                                PanoramaActivity.start(context, buildProtocol(uri, EntrancePage.Protocol.TO_QJKC), brandEntity);
                            } else {
                                PanoramaActivity.start(context, buildProtocol(uri, EntrancePage.Protocol.TO_QJKC));
                            }
                            return true;
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Failure returns from inside the catch; every successful branch
                            // returns true above.
                            return false;
                        }
                    }
                });

        ActivityRouter.addRoute("http://car.nav.callalin.cn/recognition-car-by-image",
                new UrlHandler() {
                    @Override
                    public boolean start(Context context, String url) {
                        // Launched without a try block, so an exception is not turned into false.
                        TakePictureActivity.start(context, buildProtocol(Uri.parse(url), EntrancePage.Protocol.TO_PZSC));
                        return true;
                    }
                });

        ActivityRouter.addRoute("http://car.nav.callalin.cn/user-dna",
                new UrlHandler() {
                    @Override
                    public boolean start(Context context, String url) {
                        try {
                            // The result page opens only when all six stored fields are non-empty.
                            // If any one is empty, the input flow opens instead. Each check calls
                            // UserDnaInfoPrefs.from() again.
                            if (StringUtils.isEmpty(UserDnaInfoPrefs.from().getGender())
                                    || StringUtils.isEmpty(UserDnaInfoPrefs.from().getPriceRange())
                                    || StringUtils.isEmpty(UserDnaInfoPrefs.from().getEra())
                                    || StringUtils.isEmpty(UserDnaInfoPrefs.from().getPlanMonth())
                                    || StringUtils.isEmpty(UserDnaInfoPrefs.from().getUserName())
                                    || StringUtils.isEmpty(UserDnaInfoPrefs.from().getMobile())) {
                                // 未输入过信息
                                DnaActivity.start(context, false, 0, buildProtocol(Uri.parse(url), EntrancePage.Protocol.TO_DNA));
                            } else {
                                // 输入过
                                DnaResultActivity.start(context, buildProtocol(Uri.parse(url), EntrancePage.Protocol.TO_DNA));
                            }
                            return true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return false;
                    }
                });

        ActivityRouter.addRoute("http://car.nav.callalin.cn/car/insurance",
                new RouteHandler() {
                    @Override
                    public boolean start(Context context, String url) {
                        try {
                            Uri uri = Uri.parse(url);
                            // Both ids fall back to -1, and that value picks the branch below.
                            long serialId = NumberUtils.parseLong(uri.getQueryParameter("serialId"), -1);
                            long carId = NumberUtils.parseLong(uri.getQueryParameter("carId"), -1);
                            String carName = uri.getQueryParameter("carName");
                            // Picks one of three launches. A positive serialId plus a positive
                            // carId and non-empty carName opens with a full car. A positive
                            // serialId alone opens with the series. Anything else opens the plain
                            // entry screen.
                            if (serialId > 0) {
                                if (carId > 0 && StringUtils.isNotEmpty(carName)) {
                                    // The car entity combines the series id with the car's own id
                                    // and name, so the series is known in this branch too.
                                    CarEntity entity = new CarEntity();
                                    entity.setSerialId(serialId);
                                    entity.setId(carId);
                                    entity.setName(carName);

                                    // None of the three launches in this handler pass an entrance
                                    // page, and the url's entrancePage parameter is ignored.
                                    InputCarInfoActivity.startWithCar(context, entity);
                                } else {
                                    InputCarInfoActivity.startWithSerial(context, serialId);
                                }
                            } else {
                                InputCarInfoActivity.start(context);
                            }
                            return true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return false;
                    }
                });

        ActivityRouter.addRoute("http://car.nav.callalin.cn/publish-owner-price",
                new RouteHandler() {
                    @Override
                    public boolean start(Context context, String url) {
                        try {
                            Uri uri = Uri.parse(url);
                            // Every parameter is optional here. Numeric ones fall back to -1, and
                            // the two strings may be null, so a bare url still opens the page.
                            PublishOwnerPriceActivity.start(context,
                                    NumberUtils.parseLong(uri.getQueryParameter("modelId"), -1),
                                    uri.getQueryParameter("modelName"),
                                    NumberUtils.parseLong(uri.getQueryParameter("price"), -1),
                                    uri.getQueryParameter("cityCode"));
                            return true;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return false;
                    }
                });

        ActivityRouter.addRoute("http://car.nav.callalin.cn/audio/master-speak",
                new RouteHandler() {
                    @Override
                    public boolean start(Context context, String url) {
                        // The url is ignored entirely; every call opens the same screen and
                        // reports success.
                        AudioHomeActivity.start(context);
                        return true;
                    }
                });

        ActivityRouter.addRoute("http://car.nav.callalin.cn/buy-car-5-steps",
                new RouteHandler() {
                    @Override
                    public boolean start(Context context, String url) {
                        // The url is ignored, and the fixed -1 is always passed.
                        PelmeVanActivity.start(context, -1);
                        return true;
                    }
                });

        ActivityRouter.addRoute("http://car.nav.callalin.cn/newenergy/brand",
                new RouteHandler() {
            @Override
            public boolean start(Context context, String url) {
                try {
                    Uri uri = Uri.parse(url);
                    // brandId falls back to -1 and brandName may be null; both go to the activity
                    // unchanged.
                    BrandNewEnergyActivity.start(context,
                            NumberUtils.parseLong(uri.getQueryParameter("brandId"), -1), uri.getQueryParameter("brandName"));
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                // True is returned only after start completed without throwing.
                return true;
            }
        });
        ActivityRouter.addRoute("http://car.nav.callalin.cn/toolbox_edit",
                new RouteHandler() {
                    @Override
                    public boolean start(Context context, String url) {
                        // Ignores the url and always reports success.
                        AllFuncActivity.start(context);
                        return true;
                    }
                });
        ActivityRouter.addRoute("http://car.nav.callalin.cn/myviewdhistory",
                new RouteHandler() {
                    @Override
                    public boolean start(Context context, String url) {
                        // Ignores the url and always opens history with the fixed argument 0.
                        HistoryActivity.start(context, 0);
                        return true;
                    }
                });
    }

    /**
     * The entrance page an opened page records: the one the uri names in "entrancePage", else the
     * route's own protocol page.
     */
    static EntrancePageBase buildProtocol(Uri uri, EntrancePage.Protocol protocol) {
        // A null uri is accepted and treated like a uri with no entrancePage parameter.
        String entrance = uri == null ? null : uri.getQueryParameter("entrancePage");
        // For example, entrancePage=abc yields EntrancePageBase.createById("abc"), while a missing
        // or empty value yields the default page stored on the given protocol.
        return StringUtils.isEmpty(entrance) ? protocol.entrancePage : EntrancePageBase.createById(entrance);
    }

    // Falls back to the host app's alias when the uri carries no "from" parameter
    static String getFromParam(Uri uri) {
        // The uri must be non-null, since it is dereferenced without a check.
        String from =uri.getQueryParameter("from");
        if (StringUtils.isEmpty(from)) {
           // The alias is looked up by the running package name. If that package is not in
           // appAliases, the result is null.
           from = appAliases.get(CallalinConfig.getPackageName());
        }
        // This is either the url's non-empty "from" value, the alias for the host package, or
        // null.
        return from;
    }
}
