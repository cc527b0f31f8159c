/*
 * Builds a two-wheel province and city picker from a list of provinces and an optional starting
 * location. The constructor inflates the layout, then initWheel fills the province wheel with
 * every province name, fills the city wheel with the starting province's cities, and selects both.
 * A listener on the province wheel rebuilds the city wheel whenever the province changes.
 * getSelectCity reads both current positions back into a new LocateCity. Wheel positions map
 * directly to positions in proviceList and in each province's city list.
 */
package com.weldalor.core.view.wheel;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.weldalor.huimengfun.R;
import com.weldalor.huimengfun.model.LocateCity;
import com.weldalor.huimengfun.model.Provice;
import com.weldalor.huimengfun.model.ProviceCity;

import java.util.ArrayList;
import java.util.List;

public class BirthPlaceWheel {
	private LayoutInflater inflater;
	private WheelView provinceWheel;
	private WheelView cityWheel;
	private View view;
	/**
	 * Source data, read again on every lookup. Wheel position i is entry i here and in each
	 * province's city list.
	 */
	private List<Provice> proviceList;
    /**
     * Starting location, also read by getProviceIndex and getCityIndex, which need it non-null.
     */
    private LocateCity lCity;
	public BirthPlaceWheel(Context context,List<Provice> proviceList,LocateCity lCity){
		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.wheel_birthplace_layout,null);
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

    /**
     * Scans for the first province whose name equals lCity's province name and returns -1 when
     * none matches. initWheel calls it twice, and each call scans again.
     */
    public int getProviceIndex(){
        int index = -1;
        for(int i=0;i<proviceList.size();i++){
             if(lCity.getProvice().equals(proviceList.get(i).getName())){
                 index = i;
                 break;
             }
        }
        return index;
    }

    /**
     * Returns the position, in the given province's city list, of the first city named like
     * lCity's city, or -1 when none matches. proviceIndex must be a valid position.
     */
    public int getCityIndex(int proviceIndex){

        List<ProviceCity> cities = proviceList.get(proviceIndex).getCities();
        int index = -1;
        for(int i=0;i<cities.size();i++){
            if(lCity.getCity().equals(cities.get(i).getCname())){
                index = i;
                break;
            }
        }
        return index;
    }

	private String[] getAllProvice(){
		List<String> retList = new ArrayList<String>();
		for(Provice provice:proviceList){
			retList.add(provice.getName());
		}
		return retList.toArray(new String[0]);
	}
	/**
	 * City names in list order, so an array position equals the city position that getSelectCity
	 * later reads.
	 */
	private String[] getAllProviceCity(int cpIndex){
		List<String> retList = new ArrayList<String>();
		List<ProviceCity> cities = proviceList.get(cpIndex).getCities();
		for(ProviceCity pcity:cities){
			retList.add(pcity.getCname());
		}
		return retList.toArray(new String[0]);
	}
	private void initWheel(LocateCity lCity){
		provinceWheel = (WheelView) view
				.findViewById(R.id.wv_provice);
		cityWheel = (WheelView) view.findViewById(R.id.wv_city);
        // These defaults apply when lCity, or its province or city name, is empty, or when its
        // province is not in the list. They need at least five provinces, and at least five
        // cities in the fifth one.
        int cpIndex = 4;    //默认省份index
        int ccIndex = 4;    //城市index
        if(lCity != null && !TextUtils.isEmpty(lCity.getProvice()) && !TextUtils.isEmpty(lCity.getCity())
                && getProviceIndex() >= 0){
            cpIndex = getProviceIndex();
            ccIndex = getCityIndex(cpIndex);
        }

		provinceWheel.setAdapter(new ArrayWheelAdapter<String>(
				getAllProvice()));

		cityWheel.setAdapter(new ArrayWheelAdapter<String>(
				getAllProviceCity(cpIndex)));

		provinceWheel.setCurrentItem(cpIndex);
		cityWheel.setCurrentItem(ccIndex);
		// The listener is added only after the starting selections are set.
		setListener();
	}
	private void setListener(){
		OnWheelChangedListener listener = new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				resetCity();
			}
		};
		provinceWheel.addChangingListener(listener);
	}
	/**
	 * Rebuilds the city wheel for the province now selected. A city position past the new list's
	 * end moves to its last entry: position 7 in a province with 5 cities becomes 4.
	 */
	protected void resetCity(){
 		int cpIndex = provinceWheel.getCurrentItem();
 		String[] cityNames = getAllProviceCity(cpIndex);
 		cityWheel.setAdapter(new ArrayWheelAdapter<String>(
 				cityNames));
 		if (cityWheel.getCurrentItem() >= cityNames.length - 1){
 			cityWheel.setCurrentItem(cityNames.length - 1);
 		}
	}

    /**
     * Combines the selected province's name and pid with the selected city's name and cid. The
     * city position is read against the selected province's list, which resetCity keeps in step.
     */
    public LocateCity getSelectCity(){
		int cpIndex = provinceWheel.getCurrentItem();
		int ccIndex = cityWheel.getCurrentItem();
		Provice p = proviceList.get(cpIndex);
		ProviceCity pCity = p.getCities().get(ccIndex);
        return new LocateCity(p.getName(), pCity.getCname(),p.getPid(),pCity.getCid());
    }
}
