/*
 * App settings held in one mutable static instance; readers use DDConfig.appConfig directly, so
 * changes apply process-wide.
 */
package com.alsavo.commons.config;

/**
 * 应用配置
 */
public class DDConfig {
	public static AppConfig appConfig = new AppConfig();

	public static class AppConfig {
		public String themeColor = "#E4393C";
		public YouZanConfig youzan = new YouZanConfig();
	}

	public static class YouZanConfig {
		/** 有赞合作方的 UA，没有时为空 */
		public String ua = "";
		/** 店铺首页 */
		public String home = "https://h5.youzan.com/v2/showcase/homepage";
	}
}
