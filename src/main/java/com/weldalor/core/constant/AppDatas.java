/*
 * Lazily builds a fixed static list of five cities and a matching list of their names. Each list
 * is built on its first request and the same instance is returned afterward.
 */
package com.weldalor.core.constant;

import com.weldalor.huimengfun.model.City;

import java.util.ArrayList;
import java.util.List;

public class AppDatas {
    
    private static List<City> allCityList;
    public static List<String> getLocalCityNames() {
    	// Names are copied in city-list order, so index i in both lists refers to the same city.
    	if(cityNames == null) {
    		cityNames =new ArrayList<String>();
    		List<City> cityList =getLocalCityList();
    		for(City city: cityList) {
    			cityNames.add(city.getCityName());
    		}
    	}
    	 return cityNames;
    }
    private static List<String> cityNames;
    public static List<City> getLocalCityList() {
    	if(allCityList == null) {
    		allCityList = new ArrayList<City>();
    		allCityList.add(new City(322,"成都","chengdu",104.067923,30.679943 ));
    		allCityList.add(new City(52,"北京", "beijing",116.403874, 39.914889 ));
    		allCityList.add(new City(321, "上海","shanghai",121.487899, 31.249162 ));
    		allCityList.add(new City(77,"深圳","shenzhen",114.025974, 22.546054 ));
    		allCityList.add(new City(76, "广州","guangzhou",113.30765, 23.120049 ));
    	}
        return allCityList;
    }
    
    /**
     * 默认的城市
     * @return
     */
    public static City getDefaultCity (){
    	// Index 3 is the fourth city added, 深圳 (shenzhen).
    	return getLocalCityList().get(3);
    }
}
