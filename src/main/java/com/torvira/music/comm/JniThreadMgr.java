/*
 * Singleton that keeps one ThreadInfo slot per data-preparation task, indexed by the task
 * constants 0 to 20. init must run first to fill the slots; until then every lookup here fails on
 * an empty list. startNewJniThread decides whether a task may run, puts a new ThreadInfo holding
 * the caller's Bundle and a fresh JniTempThread into that task's slot, records it as current,
 * starts it, and then reorders thread priorities. isDataPrepared, getThreadInfo and
 * getCurrThreadInfo only read the slots, and this class reads thrdStatus without assigning it.
 */
package com.torvira.music.comm;

import android.os.Bundle;

import com.torvira.music.bean.ThreadInfo;

import java.util.ArrayList;
import java.util.List;

/** 多线程的管理
 * 
 *
 */


public enum JniThreadMgr 
{
	/********************** 数据准备线程的唯一静态对象 ************************/
	INSTANCE;
	
	/********************** 数据准备线程的状态  ************************/
	public final static int JNITHREAD_STTS_NOT_RUN= 0;//线程未被创建
	public final static int JNITHREAD_STTS_RUNNING = 1;//线程正在运行
	public final static int JNITHREAD_STTS_OVER = 2;//线程完成了任务，数据已经准好
	
	/********************** 数据准备线程所做的任务 ************************/
	public final static int JNITASK_SBTT = 0;//SBTT
	public final static int JNITASK_BOARD = 1;//排行榜，没有父节点的排行榜
	public final static int JNITASK_BOARD_DETAIL = 2;//排行榜详情，某一个排行榜下的歌曲的列表
	public final static int JNITASK_MUSIC_BUNCH = 3;//音乐包，没有父节点的音乐包
	public final static int JNITASK_MUSIC_BUNCH_DETAIL = 4;//音乐包详情，音乐包下的音乐的数据
	public final static int JNITASK_ARTIST_LIST = 5;//歌手的列表
	public final static int JNITASK_ONLINE_SEARCH_DETAIL = 6;//搜索
	public final static int JNITASK_ACCOUNT_INFO = 7;//账户信息
	public final static int JNITASK_LOGIN = 8;//登陆
	public final static int JNITASK_REGIST = 9;//注册
	public final static int JNITASK_LOCAL_ALBUM_LIST = 10;//本地专辑的列表
	public final static int JNITASK_LOCAL_ARTIST_LIST = 11;//本地歌手的列表
	public final static int JNITASK_LOCAL_MUSIC_LIST = 12;//本地音乐的列表
	public final static int JNITASK_SUBSCRIBE_LIST = 13;//TAG/分享的歌曲的列表，因为列表格式一样，所以用一个标志就可以了
	public final static int JNITASK_SUBSCRIBE_LIST_DETAIL = 14;//TAG/分享的歌曲的详情，因为列表格式一样，所以用一个标志就可以了
	public final static int JNITASK_USER_FAVOR = 15;//用户的收藏的列表
	public final static int JNITASK_USER_FAVOR_DETAIL = 16;//用户的收藏详情
	public final static int JNITASK_RING = 17;//铃声
	public static final int JNITASK_RING_DETAIL = 18; // 铃声详情
	public static final int JNITASK_LOCSL_MUSIC = 19;//本地音乐后台查找所有歌曲
	/** 播放全部音乐 */
	public static final int JNITASK_PLAY_ALL = 20;
	
	private static final String TAG = "JniThreadMgr";
	
	private List<ThreadInfo> iAllJniTempThread = new ArrayList<ThreadInfo>();//线程的几个状态，由索引来表示的
	
	/**
	 * Stays at the last started task after that task finishes; it is not reset.
	 */
	private int iCurrThreadIdx = -1;//当前执行任务线程的索引，由索引来表示的
	
	/** 创建数据准备线程 **/
	public int init()
	{
		// The inclusive bound gives 21 slots, so each slot's list index equals its task constant,
		// which every get(index) below relies on.
		for( int i = 0; i <= JNITASK_PLAY_ALL; i ++ ) 
		{
			//为每个任务创建初始状态，它们的成员变量都是默认值
			iAllJniTempThread.add( new ThreadInfo(i, null, null) );//初始化的时候都是没有任务，所以数据为null，也没有线程
		}
		return 0;
	}
	
	public int startNewJniThread( int aimThrdIdx, Bundle aimThrdData )//传进来的是要做的任务的类型
	{
		boolean canCrtNewThrd = false;
		ThreadInfo tThrdAim = iAllJniTempThread.get(aimThrdIdx);//得到指定任务的线程的信息
		// The null check covers the slots made by init, which have no thread; a finished but still
		// alive thread blocks a restart.
		if( tThrdAim.thrdStatus == JNITHREAD_STTS_NOT_RUN && (tThrdAim.thrd == null || !tThrdAim.thrd.isAlive()) ) 
		{
			//目标JniTempThread状态是NO RUN且没有已启动的线程，就执行相应的操作				
			canCrtNewThrd = true;//可以创建一个新的线程
		}
		else if( tThrdAim.thrdStatus == JNITHREAD_STTS_OVER ) 
		{ 
			// A finished task may be rerun only if listed here; JNITASK_LOGIN, JNITASK_REGIST,
			// JNITASK_RING and JNITASK_RING_DETAIL fall to default and are refused, so they run at
			// most once.
			switch( aimThrdIdx ) 
			{
				// 数据准备已经完成的情况下，允许重新填充数据
			case JNITASK_SBTT: 
			case JNITASK_BOARD: 
			case JNITASK_BOARD_DETAIL: 
			case JNITASK_ARTIST_LIST: 
			case JNITASK_ONLINE_SEARCH_DETAIL:
			case JNITASK_ACCOUNT_INFO:
			case JNITASK_LOCAL_ALBUM_LIST:
			case JNITASK_LOCAL_ARTIST_LIST:
			case JNITASK_LOCAL_MUSIC_LIST:
			case JNITASK_SUBSCRIBE_LIST:
			case JNITASK_SUBSCRIBE_LIST_DETAIL:
			case JNITASK_USER_FAVOR:
			case JNITASK_USER_FAVOR_DETAIL:
			case JNITASK_LOCSL_MUSIC:
			case JNITASK_PLAY_ALL:
				{
					canCrtNewThrd = true;
					break;
				}
				
//该线程是成对的：音乐包和音乐包详情，只有另一个任务未运行或已完成时才允许开始
			case JNITASK_MUSIC_BUNCH://音乐包
				{
					// Music bunch may rerun only when its detail task is OVER, or NOT_RUN with no
					// thread; for example, with bunch OVER and detail RUNNING the call returns -1.
					ThreadInfo tThrdAim2 = iAllJniTempThread.get(JNITASK_MUSIC_BUNCH_DETAIL);
					if( tThrdAim2.thrdStatus == JNITHREAD_STTS_OVER || (tThrdAim2.thrdStatus == JNITHREAD_STTS_NOT_RUN && tThrdAim2.thrd == null) )
					{
						//若任务2处于已完成的状态下，允许开始任务1，允许对任务2重新填充数据
						canCrtNewThrd = true;//可以开始任务1
					}
					break;
				}
			case JNITASK_MUSIC_BUNCH_DETAIL://音乐包详情
				{
					ThreadInfo tThrdAim2 = iAllJniTempThread.get(JNITASK_MUSIC_BUNCH);
					if( tThrdAim2.thrdStatus == JNITHREAD_STTS_OVER || (tThrdAim2.thrdStatus == JNITHREAD_STTS_NOT_RUN && tThrdAim2.thrd == null) )
					{
						//若任务1处于已完成的状态下，允许开始任务2，允许对任务1重新填充数据
						canCrtNewThrd = true;//可以开始任务2
					}
					break;
				}
				
			default:
				break;
			}									
		}
		
		int rtn;
		if( canCrtNewThrd ) 
		{
			Thread tempThread = new JniTempThread();//创建一个线程
			tempThread.setPriority(Thread.NORM_PRIORITY);
			// The slot and iCurrThreadIdx are set before start(), so both are in place when the
			// new thread begins; the old ThreadInfo for this task is replaced, not updated.
			iAllJniTempThread.set(aimThrdIdx, new ThreadInfo( aimThrdIdx, aimThrdData, tempThread ));//修改某个线程
			iCurrThreadIdx = aimThrdIdx;
			tempThread.start();//开始执行该任务
			rtn = 0;		
		}
		else 
		{
			// A refused start still goes through the priority pass below.
			rtn = -1;  
		}
		// Thrd Priority 操作 降低所有"既是不是目标Thrd 又是RUNNING状态的Thrd"的Priority
		//				  提高"目标Thrd的Priority"				
		for( int i=0; i < iAllJniTempThread.size(); i++ ) 
		{
			ThreadInfo tThrdInfo = iAllJniTempThread.get(i);
			// Slots match by thrdAim, which equals the index because both places that build
			// ThreadInfo pass it; the target goes to normal priority and every other RUNNING slot
			// drops to minimum.
			if( tThrdInfo.thrdAim == aimThrdIdx ) 
			{
				//目标Thrd的Priority
				if( tThrdInfo.thrd != null )tThrdInfo.thrd.setPriority(Thread.NORM_PRIORITY);
			}
			else if( tThrdInfo.thrdStatus == JNITHREAD_STTS_RUNNING ) 
			{
				//既是不是目标Thrd 又是RUNNING状态的Thrd				
				tThrdInfo.thrd.setPriority(Thread.MIN_PRIORITY);
			}				
		}
		
		return rtn;
	}	
	
	public ThreadInfo getThreadInfo( int aimThrdIdx ) 
	{
		return iAllJniTempThread.get(aimThrdIdx);
	}
	
	public boolean isDataPrepared( int aimTaskIdx ) 
	{
		// True only for OVER; a running or never-started task both give false.
		return (iAllJniTempThread.get(aimTaskIdx).thrdStatus == JNITHREAD_STTS_OVER ) ? true:false;	
	}
	
	public int startDLThread() 
	{		
		return 0;
	}	
	
	public ThreadInfo getCurrThreadInfo() 
	{
		//iCurrThreadIdx 初始为-1，直到第一次成功启动线程
		return iAllJniTempThread.get( iCurrThreadIdx );
	}
}
