/*
 * Builds a three-wheel picker for room, hall and toilet types, each filled from its own list by
 * describe text, and reuses the birthday layout with its three wheel ids. The constructor stores
 * the lists and starting entries. initWheel then finds each starting entry's position by describe
 * text, fills the wheels and selects those positions. Changing one wheel doesn't rebuild another.
 * The toString methods read each wheel's current position back into its list and return that
 * entry's describe text joined to its id.
 */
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

public class HouseTypeWheel {
	private LayoutInflater inflater;
	private WheelView roomWheel;
	private WheelView hallWheel;
	private WheelView toiletWheel;
	private View view;
	/**
	 * Room entries. Wheel position i is roomList entry i, both when selecting and in toStringR;
	 * the hall and toilet lists follow the same rule.
	 */
	private List<SecondRoom> roomList;
	private List<SecondHouseConfig.SecondHall> secondHalls;
	private List<SecondHouseConfig.SecondToilet> secondToilets;
    /**
     * Starting selections. They are matched against the lists by describe text, not by identity,
     * so when two entries share a text the first one wins.
     */
    private SecondRoom room;
    private SecondHouseConfig.SecondHall hall;
    private SecondHouseConfig.SecondToilet toilet;
    
	public HouseTypeWheel(Context context,List<SecondRoom> roomList,SecondRoom room,List<SecondHouseConfig.SecondHall> secondHalls,SecondHouseConfig.SecondHall hall,List<SecondHouseConfig.SecondToilet> secondToilets,SecondHouseConfig.SecondToilet toilet){
		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.wheel_birthday_lauout,null);
		view.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		this.roomList = roomList;
        this.room = room;
        this.secondHalls = secondHalls;
        this.hall = hall;
        this.secondToilets = secondToilets;
        this.toilet = toilet;
		initWheel(room,hall,toilet);
	}
	public View getView(){
		return view;
	}
	//房间的位置
    public int getRoomIndex(){
        // Matches on describe text. Returns -1 when room's text is not in the list. room must
        // not be null.
        int index = -1;
        for(int i=0;i<roomList.size();i++){
             if(room.getDescribe().equals(roomList.get(i).getDescribe())){
                 index = i;
                 break;
             }
        }
        return index;
    }
    //客厅的位置
    public int getHallIndex(){
    	// Same lookup as getRoomIndex, over secondHalls: the first equal describe text, or -1.
    	// hall must not be null.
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
    	// Same lookup over secondToilets for toilet's describe text, returning -1 when the text is
    	// absent. toilet must not be null.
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
	private String[] getAllRoom(){
		// Describe texts in list order, so an array position equals a list position; the hall and
		// toilet builders below follow the same rule.
		List<String> retList = new ArrayList<String>();
		for(SecondRoom room:roomList){
			retList.add(room.getDescribe());
		}
		return retList.toArray(new String[0]);
	}
	//获取所有的客厅类型
	private String[] getAllHall(){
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
	
	
	private void initWheel(SecondRoom room,SecondHouseConfig.SecondHall hall,SecondHouseConfig.SecondToilet toilet){
		roomWheel = (WheelView) view
				.findViewById(R.id.registerBirthdayWheelView1);
		hallWheel = (WheelView) view.findViewById(R.id.registerBirthdayWheelView2);
		toiletWheel = (WheelView) view.findViewById(R.id.registerBirthdayWheelView3);
        // With a null room, the second entry of each list is selected, so each list needs at
        // least two entries.
        int cpIndex = 1;    //房间index
        int chIndex = 1;    //客厅index
        int ctIndex = 1;    //卫生间index
        // All three lookups depend only on room. When room is set, hall and toilet must be
        // non-null too.
        if(room != null) {
            cpIndex = getRoomIndex();
        }
        if(room != null) {
        	chIndex = getHallIndex();
        }
        if(room != null) {
        	ctIndex = getToiletIndex();
        }
        
		// Each adapter's positions follow its list, so an index found by the matching lookup
		// selects that same entry.
		roomWheel.setAdapter(new ArrayWheelAdapter<String>(
				getAllRoom()));
		roomWheel.setCurrentItem(cpIndex);
		
		hallWheel.setAdapter(new ArrayWheelAdapter<String>(
				getAllHall()));
		hallWheel.setCurrentItem(chIndex);
		
		toiletWheel.setAdapter(new ArrayWheelAdapter<String>(
				getAllToilet()));
		toiletWheel.setCurrentItem(ctIndex);
		
		setListener();
	}
	private void setListener(){
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
			}
		};
		// All three wheels share one listener, and a change on one never resets the others.
		roomWheel.addChangingListener(listener);
		hallWheel.addChangingListener(listener);
		toiletWheel.addChangingListener(listener);
	}
	
	/**
	 * Returns the selected room's describe text followed directly by its id, with no separator.
	 * The wheel's position must be valid in roomList.
	 */
	public String toStringR(){
		int cpIndex = roomWheel.getCurrentItem();
		SecondRoom p = roomList.get(cpIndex);
		return p.getDescribe()+p.getId();
	}
	
	/**
	 * Same as toStringR, reading the hall wheel's position in secondHalls.
	 */
	public String toStringH(){
		int chIndex = hallWheel.getCurrentItem();
		SecondHouseConfig.SecondHall p = secondHalls.get(chIndex);
		return p.getDescribe()+p.getId();
	}
	/**
	 * Same as toStringR, reading the toilet wheel's position in secondToilets.
	 */
	public String toStringT(){
		int cpIndex = toiletWheel.getCurrentItem();
		SecondHouseConfig.SecondToilet p = secondToilets.get(cpIndex);
		return p.getDescribe()+p.getId();
	}
}
