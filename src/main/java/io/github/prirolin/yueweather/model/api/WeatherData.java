/*
 * Model of one location's weather, filled by Gson: basic info and update time, current conditions,
 * air quality, hourly and daily forecasts, and six life indices. Fields keep the JSON key spelling
 * and have only getters, so their values come from parsing alone. Any key missing from a response
 * leaves its field null, as the test data without an aqi block shows. The two create methods build
 * placeholder forecast entries whose nested objects already exist.
 */
package io.github.prirolin.yueweather.model.api;

import java.io.Serializable;
import java.util.List;

/**
 * 一个城市的天气数据：基本信息、实况、空气质量、逐小时预报、逐日预报和生活指数。
 * 预报实体要放进Bundle，所以它们和它们持有的对象都是Serializable。
 */
public class WeatherData {

    /**
     * Every value is a String, even numbers such as tmp or pop, so turning them into numbers is up
     * to the reader.
     */
    private BasicEntity basic;
    private NowEntity now;
    private AqiEntity aqi;
    private List<HourlyForecastEntity> hourly_forecast;
    private List<DailyForecastEntity> daily_forecast;
    private SuggestionEntity suggestion;

    public BasicEntity getBasic() {
        return basic;
    }

    public NowEntity getNow() {
        return now;
    }

    public AqiEntity getAqi() {
        return aqi;
    }

    public List<HourlyForecastEntity> getHourly_forecast() {
        return hourly_forecast;
    }

    public List<DailyForecastEntity> getDaily_forecast() {
        return daily_forecast;
    }

    public SuggestionEntity getSuggestion() {
        return suggestion;
    }

    /**
     * 空的hourly，内部对象都已建立，各个值为null
     */
    public HourlyForecastEntity createEmptyHourly() {
        // Only wind needs creating because the other hourly fields are Strings; getWind().getDir()
        // then returns null instead of throwing. Neither create method uses this instance's state.
        HourlyForecastEntity hourly = new HourlyForecastEntity();
        hourly.wind = new WindEntity();
        return hourly;
    }

    /**
     * 空的daily，内部对象都已建立，各个值为null
     */
    public DailyForecastEntity createEmptyDaily() {
        // All three nested objects exist, so getCond().getTxt_d(), getTmp().getMax() and
        // getWind().getSc() return null rather than throwing.
        DailyForecastEntity daily = new DailyForecastEntity();
        daily.cond = new DailyForecastEntity.CondEntity();
        daily.tmp = new DailyForecastEntity.TmpEntity();
        daily.wind = new WindEntity();
        return daily;
    }

    public static class BasicEntity {
        private String city;
        private UpdateEntity update;

        public String getCity() {
            return city;
        }

        public UpdateEntity getUpdate() {
            return update;
        }

        public static class UpdateEntity {
            private String loc;

            public String getLoc() {
                return loc;
            }
        }
    }

    public static class NowEntity {
        private String tmp;
        private CondEntity cond;
        private WindEntity wind;

        public String getTmp() {
            return tmp;
        }

        public CondEntity getCond() {
            return cond;
        }

        public WindEntity getWind() {
            return wind;
        }

        /**
         * Its keys are code and txt, unlike the daily CondEntity's code_d and txt_d, so the two
         * classes are not interchangeable.
         */
        public static class CondEntity {
            private String code;
            private String txt;

            public String getCode() {
                return code;
            }

            public String getTxt() {
                return txt;
            }
        }
    }

    /**
     * When a response has no aqi, getAqi() returns null, and the tests show the page falling back
     * to a no-data text.
     */
    public static class AqiEntity {
        private CityEntity city;

        public CityEntity getCity() {
            return city;
        }

        public static class CityEntity {
            private String pm25;
            private String qlty;

            public String getPm25() {
                return pm25;
            }

            public String getQlty() {
                return qlty;
            }
        }
    }

    /**
     * Shared by now, hourly and daily entries; in the test data sc is either a range or a word.
     */
    public static class WindEntity implements Serializable {
        private String dir;
        private String sc;

        public String getDir() {
            return dir;
        }

        public String getSc() {
            return sc;
        }
    }

    public static class HourlyForecastEntity implements Serializable {
        private String date;
        /**
         * tmp may be missing, which leaves it null; the test's second hourly entry has none and is
         * shown as 0℃.
         */
        private String tmp;
        private String pop;
        private WindEntity wind;

        public String getDate() {
            return date;
        }

        public String getTmp() {
            return tmp;
        }

        public String getPop() {
            return pop;
        }

        public WindEntity getWind() {
            return wind;
        }
    }

    public static class DailyForecastEntity implements Serializable {
        private String date;
        private CondEntity cond;
        private TmpEntity tmp;
        /**
         * pop can be an empty string; the test shows such a day with an empty summary line.
         */
        private String pop;
        private String pcpn;
        private WindEntity wind;

        public String getDate() {
            return date;
        }

        public CondEntity getCond() {
            return cond;
        }

        public TmpEntity getTmp() {
            return tmp;
        }

        public String getPop() {
            return pop;
        }

        public String getPcpn() {
            return pcpn;
        }

        public WindEntity getWind() {
            return wind;
        }

        /**
         * Serializing a DailyForecastEntity also serializes its nested objects, so they must be
         * Serializable too, or the write fails.
         */
        public static class CondEntity implements Serializable {
            private String code_d;
            private String txt_d;

            public String getCode_d() {
                return code_d;
            }

            public String getTxt_d() {
                return txt_d;
            }
        }

        public static class TmpEntity implements Serializable {
            private String min;
            private String max;

            public String getMin() {
                return min;
            }

            public String getMax() {
                return max;
            }
        }
    }

    /**
     * The tests' life page lists the indices in this field order; uv with an empty brf there shows
     * a no-data label.
     */
    public static class SuggestionEntity {
        private IndexEntity drsg;
        private IndexEntity sport;
        private IndexEntity uv;
        private IndexEntity flu;
        private IndexEntity trav;
        private IndexEntity cw;

        public IndexEntity getDrsg() {
            return drsg;
        }

        public IndexEntity getSport() {
            return sport;
        }

        public IndexEntity getUv() {
            return uv;
        }

        public IndexEntity getFlu() {
            return flu;
        }

        public IndexEntity getTrav() {
            return trav;
        }

        public IndexEntity getCw() {
            return cw;
        }

        /**
         * 一项生活指数：简述和详情
         */
        public static class IndexEntity {
            private String brf;
            private String txt;

            public String getBrf() {
                return brf;
            }

            public String getTxt() {
                return txt;
            }
        }
    }
}
