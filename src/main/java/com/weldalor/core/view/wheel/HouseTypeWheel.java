package com.weldalor.core.view.wheel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.model.SecondHouseConfig;
import com.weldalor.huimengfun.model.SecondRoom;

import java.util.ArrayList;
import java.util.List;

/**
 * Three independent pickers for rooms, halls and toilets. No wheel rebuilds another. It uses the
 * birthday layout and its wheel ids.
 */
public class HouseTypeWheel {
	private LayoutInflater inflater;
	private WheelView provinceWheel;
	private WheelView provinceWheel1;
	private WheelView provinceWheel2;
	private View view;
	private List<SecondRoom> proviceList;
	private List<SecondHouseConfig.SecondHall> secondHalls;
	private List<SecondHouseConfig.SecondToilet> secondToilets;
    private SecondRoom lCity;
    private SecondHouseConfig.SecondHall hall;
    private SecondHouseConfig.SecondToilet toilet;
    
	public HouseTypeWheel(Context context,List<SecondRoom> proviceList,SecondRoom lCity,List<SecondHouseConfig.SecondHall> secondHalls,SecondHouseConfig.SecondHall hall,List<SecondHouseConfig.SecondToilet> secondToilet,SecondHouseConfig.SecondToilet toilet){
		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.wheel_birthday_lauout,null);
		view.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		this.proviceList = proviceList;
        this.lCity = lCity;
        this.secondHalls = secondHalls;
        this.hall = hall;
        this.secondToilets = secondToilet;
        this.toilet = toilet;
		initWheel(lCity,hall,toilet);
	}
	public View getView(){
		return view;
	}
	//房间的位置
    public int getProviceIndex(){
        // Matches on describe text. Returns -1 when lCity's text is not in the list. lCity must
        // not be null.
        int index = -1;
        for(int i=0;i<proviceList.size();i++){
             if(lCity.getDescribe().equals(proviceList.get(i).getDescribe())){
                 index = i;
                 break;
             }
        }
        return index;
    }
    //客厅的位置
    public int getHallIndex(){
    	// Matches on describe text. Returns -1 when not found. hall must not be null.
    	int index = -1;
        for(int i=0;i<secondHalls.size();i++){
             if(hall.getDescribe().equals(secondHalls.get(i).getDescribe())){
                 index = i;
                 break;
             }
        }
        return index;
    }
    //卫生间的位置
    public int getToiletIndex(){
    	// Matches on describe text. Returns -1 when not found. toilet must not be null.
    	int index = -1;
        for(int i=0;i<secondToilets.size();i++){
             if(toilet.getDescribe().equals(secondToilets.get(i).getDescribe())){
                 index = i;
                 break;
             }
        }
        return index;
    }
	//获取所有的房间类型
	private String[] getAllProvice(){
		List<String> retList = new ArrayList<String>();
		for(SecondRoom provice:proviceList){
			retList.add(provice.getDescribe());
		}
		return retList.toArray(new String[0]);
	}
	//获取所有的客厅类型
	private String[] getAllHoll(){
		List<String> retList = new ArrayList<String>();
		for(SecondHouseConfig.SecondHall hall:secondHalls){
			retList.add(hall.getDescribe());
		}
		return retList.toArray(new String[0]);
	}
	//获取所有的卫生间类型
	private String[] getAllToilet(){
		List<String> retList = new ArrayList<String>();
		for(SecondHouseConfig.SecondToilet toilet:secondToilets){
			retList.add(toilet.getDescribe());
		}
		return retList.toArray(new String[0]);
	}
	
	
	private void initWheel(SecondRoom lCity,SecondHouseConfig.SecondHall hall,SecondHouseConfig.SecondToilet toilet){
		provinceWheel = (WheelView) view
				.findViewById(R.id.registerBirthdayWheelView1);
		provinceWheel1 = (WheelView) view.findViewById(R.id.registerBirthdayWheelView2);
		provinceWheel2 = (WheelView) view.findViewById(R.id.registerBirthdayWheelView3);
        // With a null lCity, the second entry of each list is selected, so each list needs at
        // least two entries.
        int cpIndex = 1;    //房间index
        int chIndex = 1;    //客厅index
        int ctIndex = 1;    //卫生间index
        // All three lookups depend only on lCity. When lCity is set, hall and toilet must be
        // non-null too.
        if(lCity != null) {
            cpIndex = getProviceIndex();
        }
        if(lCity != null) {
        	chIndex = getHallIndex();
        }
        if(lCity != null) {
        	ctIndex = getToiletIndex();
        }
        
		provinceWheel.setAdapter(new ArrayWheelAdapter<String>(
				getAllProvice()));
		provinceWheel.setCurrentItem(cpIndex);
		
		provinceWheel1.setAdapter(new ArrayWheelAdapter<String>(
				getAllHoll()));
		provinceWheel1.setCurrentItem(chIndex);
		
		provinceWheel2.setAdapter(new ArrayWheelAdapter<String>(
				getAllToilet()));
		provinceWheel2.setCurrentItem(ctIndex);
		
		setListener();
	}
	private void setListener(){
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
			}
		};
		provinceWheel.addChangingListener(listener);
		provinceWheel1.addChangingListener(listener);
		provinceWheel2.addChangingListener(listener);
	}
	
	/**
	 * Puts describe and id together with no separator. For example, describe "2室" and id "3" give
	 * "2室3".
	 */
	public String toStringP(){
		int cpIndex = provinceWheel.getCurrentItem();
		SecondRoom p = proviceList.get(cpIndex);
		String str = p.getDescribe()+p.getId();

        return str;
	}
	
	/**
	 * The same describe-then-id string for the hall wheel.
	 */
	public String toStringH(){
		int chIndex = provinceWheel1.getCurrentItem();
		SecondHouseConfig.SecondHall p = secondHalls.get(chIndex);
		String str = p.getDescribe()+p.getId();

        return str;
	}
	/**
	 * The same describe-then-id string for the toilet wheel.
	 */
	public String toStringT(){
		int cpIndex = provinceWheel2.getCurrentItem();
		SecondHouseConfig.SecondToilet p = secondToilets.get(cpIndex);
		String str = p.getDescribe()+p.getId();
		
        return str;
	}
}
