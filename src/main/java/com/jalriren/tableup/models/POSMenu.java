/*
 * Jackson reads a menu into this, keeping only menuCurrentlyAvailable; being Serializable lets it
 * travel as an Intent extra.
 */
package com.jalriren.tableup.models;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class POSMenu implements Serializable {

    private Boolean menuCurrentlyAvailable;

    public Boolean getMenuCurrentlyAvailable() {
        return menuCurrentlyAvailable;
    }
}
