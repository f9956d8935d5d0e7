/*
 * Keeps a list of ready instances for each class: prefill builds them through the no-argument
 * constructor, obtain hands out the first one or null, and recycle returns an object to its class
 * list.
 */
package com.taltavik.gamemanager;

import com.taltavik.platform.GenericList;
import com.taltavik.platform.ObjectCache;

import lombok.SneakyThrows;

public class ObjectPool {
	
	public ObjectCache<Object, Object> pools = new ObjectCache<Object, Object>();
	
	public void dispose(){
		pools.clear();
		pools.destroy();
		pools = null;
	}	
	
	public void prefill(Class kls, int count){
			prefillCount(kls, count);
	}
	
	public Object obtain(Class kls){
		Object retObj = null;
		// Returns null both for a class never prefilled and for an emptied pool.
		if(pools.get(kls) != null){
			GenericList<Object> listNow = (GenericList<Object>) pools.get(kls);
			
			if(listNow.size() != 0){
				retObj = listNow.get(0);
				((GenericList<Object>)pools.get(kls)).removeAt(0);
			}
		}
		return retObj;
	}
	
	public void recycle(Object obj){		
		Class cls = obj.getClass();
		// Looks up the exact runtime class, so an object whose class was never prefilled is not
		// kept.
		if(pools.get(cls) != null){
			((GenericList<Object>)pools.get(cls)).add(obj);
		}
	}
	
	@SneakyThrows
	private void createInstance(Class cls){
    	Object obj = cls.newInstance();
		if(pools.get(cls) == null){
			pools.put(cls, new GenericList<Object>());
		}
		
		((GenericList<Object>)pools.get(cls)).add(obj);
    }
	
	private void prefillCount(Class cls, int count){
		for(int i = 0; i<count; i++){
			createInstance(cls);
		}
	}
}
