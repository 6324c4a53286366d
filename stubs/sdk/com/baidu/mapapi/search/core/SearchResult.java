/*
 * Stand-in for the map SDK's search result base (com.baidu.mapapi.search.core.SearchResult).
 */
package com.baidu.mapapi.search.core;

public class SearchResult {
	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_ROURE_ADDR, NOT_SUPPORT_BUS_2CITY
	}

	public ERRORNO error = ERRORNO.NO_ERROR;
}
