package com.telrato.model;

import java.io.Serializable;

/**
 * Extra info of a response.
 * 
 */
public final class ExtraInfo implements Serializable {
	
    public ExtraInfo() {
        super();
       }

}
