/*
 * Base list adapter that keeps the rows in a List, along with a row layout id and a LayoutInflater
 * for subclasses to use when building row views. Every mutator changes the list and then calls
 * notifyDataSetChanged, so the bound list redraws. getCount, getItem and getItemId all read that
 * same list.
 */
package com.weldalor.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

import java.util.LinkedList;
import java.util.List;

public abstract class CustomerListAdapter<T> extends BaseAdapter{
	
    /**	数据集*/
    protected List<T> mObjects;

    /**	布局*/
    private int itemLayoutId;


	public List<T> getmObjects() {
		return mObjects;
	}

	/**
	 * Keeps the caller's list reference rather than a copy. Later changes the caller makes to that
	 * list show up after the next notify.
	 */
	public void setmObjects(List<T> mObjects) {
		this.mObjects = mObjects;
		this.notifyDataSetChanged();
	}

	public int getItemLayoutId() {
		return itemLayoutId;
	}

	public void setItemLayoutId(int itemLayoutId) {
		this.itemLayoutId = itemLayoutId;
	}


	/**	布局填充器*/
    protected LayoutInflater mInflater;

	/**
     * 
     * @param context Content
     * @param itemLayoutId ItemView Layout Id 
     */
    public CustomerListAdapter(Context context, int itemLayoutId) {
    	// Starts with an empty LinkedList, so add and addAll work without a prior setmObjects.
    	this(context, itemLayoutId, new LinkedList<T>());
    }
    
    /** 
     * 
     * @param context Content
     * @param itemLayoutId ItemView Layout Id
     * @param objects Adapter Data
     */
    public CustomerListAdapter(Context context, int itemLayoutId, List<T> objects) {
        // initialized
        this.itemLayoutId = itemLayoutId;
        this.mObjects = objects;
        mInflater = LayoutInflater.from(context);
        this.context=context;
    }
    
    protected Context context;

    /**
     * 重置数据
     */
	public void reset() {
		// Clears the current list in place. If that list came from the constructor or from
		// setmObjects, the caller's list is emptied too.
		mObjects.clear();
		this.notifyDataSetChanged();
	}

	/**
	 * 重新添加数据
	 * @param objs
	 */
	public void reload(List<T> objs) {
		// Unlike setmObjects, this copies objs into a new LinkedList, so the adapter no longer
		// shares the caller's list. A null objs throws.
		mObjects = new LinkedList<T>(objs);
		this.notifyDataSetChanged();
	}

	/**
     * 添加数据 
     * @param object
     */
    public void add(T object) {
        mObjects.add(object);
        this.notifyDataSetChanged();
    }
    
    /**
     * 添加数据
     * @param object
     */
    public void add(int index, T object) {
        // The index must be between 0 and size inclusive, otherwise the list throws
        // IndexOutOfBoundsException.
        mObjects.add(index, object);
        this.notifyDataSetChanged();
    }

    /**
     * 添加数据集合
     * @param objects
     */
    public void addAll(List<T> objects) {
    	mObjects.addAll(objects);
        this.notifyDataSetChanged();
    }

    /**
     * 删除数据
     * @param object
     */
    public void remove(T object) {
        mObjects.remove(object);
        this.notifyDataSetChanged();
    }

    /**
     * 删除数据
     * @param objects
     */
    public void removeAll(List<T> objects) {
        mObjects.removeAll(objects);
        this.notifyDataSetChanged();
    }
    
    @Override
    public int getCount() {
        // A null list reports 0 rows instead of throwing.
        return (null != mObjects && mObjects.size() > 0) ? mObjects.size() : 0;
    } 

    @Override
	public T getItem(int position) {
    	return mObjects.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so a row's id changes when rows before it are added or
		// removed.
		return position;
	}
}
