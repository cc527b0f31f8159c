/*
 * Builds a linked province, city and district picker from nested location lists and an optional
 * starting location. initWheel looks up the starting positions by name, fills each wheel with the
 * names at its level, and selects them. A shared listener on the province and city wheels rebuilds
 * the city list and then the district list after each change. The field cities holds the city list
 * of the province last looked up, and every district lookup reads it, so a province's cities must
 * be loaded before its districts. The toString methods return names and ids at the current
 * positions.
 */
package com.weldalor.core.view.wheel;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.model.SecondLocateCity;
import com.weldalor.huimengfun.task.SecondHouseLocalTask;

import java.util.ArrayList;
import java.util.List;

public class LocalWheel {
	private LayoutInflater inflater;
	private WheelView provinceWheel;
	private WheelView cityWheel;
	private WheelView districtWheel;
	private View view;
	private List<SecondHouseLocalTask.Provices> proviceList;
	/**
	 * Cities of the province last passed to getCityIndex or getAllProviceCity. getDistrictIndex
	 * and getAllProviceDistrict read it, so they refer to that province's cities.
	 */
	private List<SecondHouseLocalTask.Cities> cities;
    private SecondLocateCity lCity;
	public LocalWheel(Context context,List<SecondHouseLocalTask.Provices> proviceList,SecondLocateCity lCity){
		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.wheel_birthday_lauout,null);
		view.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		this.proviceList = proviceList;
        this.lCity = lCity;
		initWheel(lCity);
	}
	public View getView(){
		return view;
	}
	//获取默认省位置
    public int getProviceIndex(){
        // Returns the position of the first province whose name equals lCity's province name, or
        // -1. lCity must be non-null.
        int index = -1;
        for(int i=0;i<proviceList.size();i++){
             if(lCity.getProvices().equals(proviceList.get(i).getName())){
                 index = i;
                 break;
             }
        }
        return index;
    }
    //获取市位置
    public int getCityIndex(int proviceIndex){

        // Stores this province's cities in the shared field as a side effect, which
        // getDistrictIndex then relies on.
        cities = proviceList.get(proviceIndex).getCities();
        int index = -1;
        for(int i=0;i<cities.size();i++){
            if(lCity.getCities().equals(cities.get(i).getCname())){
                index = i;
                break;
            }
        }
        return index;
    }
    //获取县/区的位置
    public int getDistrictIndex(int districtIndex){

    	// The argument is a position in the shared cities list. Returns the first district there
    	// whose name equals lCity's district, or -1.
    	List<SecondHouseLocalTask.Districts> district = cities.get(districtIndex).getDistrict();
        int index = -1;
        for(int i=0;i<district.size();i++){
            if(lCity.getDistrict().equals(district.get(i).getDname())){
                index = i;
                break;
            }
        }
        return index;
    }
	//获取所有的省
	private String[] getAllProvice(){
		List<String> retList = new ArrayList<String>();
		for(SecondHouseLocalTask.Provices provice:proviceList){
			retList.add(provice.getName());
		}
		return retList.toArray(new String[0]);
	}
	//获取所有的市
	private String[] getAllProviceCity(int cpIndex){
		List<String> retList = new ArrayList<String>();
		// Replaces the shared cities field, so later district lookups move to this province.
		cities = proviceList.get(cpIndex).getCities();
		for(SecondHouseLocalTask.Cities pcity:cities){
			retList.add(pcity.getCname());
		}
		return retList.toArray(new String[0]);
	}
	//获取县/区
	private String[] getAllProviceDistrict(int cdIndex){
		List<String> retList = new ArrayList<String>();
		List<SecondHouseLocalTask.Districts> districts = cities.get(cdIndex).getDistrict();
		for(SecondHouseLocalTask.Districts district:districts){
			retList.add(district.getDname());
		}
		return retList.toArray(new String[0]);
	}
	private void initWheel(SecondLocateCity lCity){
		provinceWheel = (WheelView) view
				.findViewById(R.id.registerBirthdayWheelView1);
		cityWheel = (WheelView) view.findViewById(R.id.registerBirthdayWheelView2);
		districtWheel = (WheelView) view.findViewById(R.id.registerBirthdayWheelView3);
        // These defaults apply when lCity, or its province or city name, is empty, or when its
        // province is not in the list. A city not in that province takes the province's first.
        int cpIndex = 4;    //默认省index
        int ccIndex = 4;    //城市index
        int cdIndex = 1;    //县/区index
        if(lCity != null && !TextUtils.isEmpty(lCity.getProvices()) && !TextUtils.isEmpty(lCity.getCities())
                && getProviceIndex() >= 0){
            cpIndex = getProviceIndex();
            ccIndex = Math.max(getCityIndex(cpIndex), 0);
            // Reads the cities field that getCityIndex has just set for cpIndex.
            cdIndex = getDistrictIndex(ccIndex);
        }

		provinceWheel.setAdapter(new ArrayWheelAdapter<String>(
				getAllProvice()));

		// This must come before the district adapter. When the starting location wasn't matched,
		// this call is what sets the cities field for cpIndex.
		cityWheel.setAdapter(new ArrayWheelAdapter<String>(
				getAllProviceCity(cpIndex)));
		
		districtWheel.setAdapter(new ArrayWheelAdapter<String>(
				getAllProviceDistrict(ccIndex)));

		provinceWheel.setCurrentItem(cpIndex);
		cityWheel.setCurrentItem(ccIndex);
		districtWheel.setCurrentItem(cdIndex);
		setListener();
	}
	private void setListener(){
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				// resetCity runs first so the cities field matches the selected province before
				// resetDistrict reads districts from it. On a city change the city list is rebuilt
				// as well, with the same contents.
				resetCity();
				resetDistrict();
			}
		};
		
		provinceWheel.addChangingListener(listener);
		cityWheel.addChangingListener(listener);
	}
	protected void resetCity(){
 		int cpIndex = provinceWheel.getCurrentItem();
 		String[] cityNames = getAllProviceCity(cpIndex);
 		cityWheel.setAdapter(new ArrayWheelAdapter<String>(
 				cityNames));
 		// A city position past the new list's end moves to its last entry: position 6 in a
 		// province with 3 cities becomes 2.
 		if (cityWheel.getCurrentItem() >= cityNames.length - 1){
 			cityWheel.setCurrentItem(cityNames.length - 1);
 		}
	}
    protected void resetDistrict(){
    	// Reads the current city position against the cities field, so a city-list load for the
    	// selected province must run first, as resetCity does.
    	int cdIndex = cityWheel.getCurrentItem();
    	String[] districtNames = getAllProviceDistrict(cdIndex);
    	districtWheel.setAdapter(new ArrayWheelAdapter<String>(
    			districtNames));
    	if (districtWheel.getCurrentItem() >= districtNames.length - 1){
    		districtWheel.setCurrentItem(districtNames.length - 1);
    	}
    }
    //联动省级名
	public String toStringP(){
		int cpIndex = provinceWheel.getCurrentItem();
		SecondHouseLocalTask.Provices p = proviceList.get(cpIndex);
		return p.getName();
	}
	//联动省级ID
	public String toStringPid(){
		int cpIndex = provinceWheel.getCurrentItem();
		SecondHouseLocalTask.Provices p = proviceList.get(cpIndex);
		return p.getPid();
	}
	//联动市级名
    public String toStringC(){
    	// The city and district getters read the selected province's list directly rather than the
    	// cities field.
    	int cpIndex = provinceWheel.getCurrentItem();
    	int ccIndex = cityWheel.getCurrentItem();
    	SecondHouseLocalTask.Provices p = proviceList.get(cpIndex);
    	SecondHouseLocalTask.Cities c = p.getCities().get(ccIndex);
    	return c.getCname();
    }
    //联动市级Id
    public String toStringCid(){
    	int cpIndex = provinceWheel.getCurrentItem();
    	int ccIndex = cityWheel.getCurrentItem();
    	SecondHouseLocalTask.Provices p = proviceList.get(cpIndex);
    	SecondHouseLocalTask.Cities c = p.getCities().get(ccIndex);
    	return c.getCid();
    }
    //县级联动名
    public String toStringD(){
    	int cpIndex = provinceWheel.getCurrentItem();
    	int ccIndex = cityWheel.getCurrentItem();
        int cdIndex = districtWheel.getCurrentItem();
 		// Each position must be valid at its level, or the nested List.get calls throw.
 		SecondHouseLocalTask.Provices p = proviceList.get(cpIndex);
 		SecondHouseLocalTask.Cities c = p.getCities().get(ccIndex);
 		SecondHouseLocalTask.Districts d = c.getDistrict().get(cdIndex);
        return d.getDname();
    }
    //县级联动ID
    public String toStringDid(){
    	int cpIndex = provinceWheel.getCurrentItem();
    	int ccIndex = cityWheel.getCurrentItem();
        int cdIndex = districtWheel.getCurrentItem();
        SecondHouseLocalTask.Provices p = proviceList.get(cpIndex);
        SecondHouseLocalTask.Cities c = p.getCities().get(ccIndex);
        SecondHouseLocalTask.Districts d = c.getDistrict().get(cdIndex);
        return d.getDid();
    }
}
