/*
 * A lazily created single instance holds a shared cached thread pool and a single-thread scheduled
 * executor, so callers reuse the same executors instead of making new ones.
 */
package com.norvario.education.utils;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

public class ThreadManager {
	private static ThreadManager instance; 
	private  ExecutorService  cachedThreadPool;
	private  ScheduledExecutorService singleThreadPoll;
	/**
	 * The cached pool is created here; the scheduled executor is created only on its first
	 * request.
	 */
	private ThreadManager(){
		cachedThreadPool = Executors.newCachedThreadPool();
	}
	
	
	public static ThreadManager getInstance() {
		if(instance==null){
			instance = new ThreadManager();
		}
		return instance;
	}
	
	public ExecutorService getNewCachedThreadPool(){
		if(cachedThreadPool==null){
			cachedThreadPool = Executors.newCachedThreadPool();
		}
		return cachedThreadPool;
		
	}
	
	public ScheduledExecutorService getSingleThreadScheduledExecutor(){
		
		if(singleThreadPoll==null){
			singleThreadPoll = Executors.newSingleThreadScheduledExecutor();
		}
		return singleThreadPoll;
	}

}
