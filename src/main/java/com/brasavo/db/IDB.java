/*
 * Generic persistence contract for one entity type, in which every operation also takes an int
 * mode_type selector.
 */
package com.brasavo.db;

import java.util.List;

public interface IDB<E> {

	 public  List<E> queryAll(int type , int mode_type); 
	 public  int save(List<E> datas ,  int mode_type);
	 public  boolean update(E data , int mode_type)  ;
	 public  boolean delete(long id , int mode_type) ;
	 public  List<E> queryRefresh(int id , int type , int mode_type)  ;
}
