/*
 * Holds a parsed reply whose re field is a list of departments, each with an id and a name.
 */
package com.app.bean.resolver;

import java.io.Serializable;
import java.util.ArrayList;

public class TruckDepotResolver extends BaseResolver{
	public ArrayList<Department> re;	
	public class Department implements Serializable{
		public Integer deptId;
		public String deptName;
	}
}
