/*
 * Enumerates web service calls; GET_USER_PROJECTS carries an API name and id, while LOGIN leaves
 * api null and id zero.
 */
package com.cybetra.fluiduiplayer.webservice;

public enum ApiCallType {
    LOGIN,
    GET_USER_PROJECTS("GetUserProjects",1000);
    public String api;
    public int id;

    ApiCallType(String api, int id){
        this.api=api;
        this.id=id;
    }
    ApiCallType(){

    }
}
