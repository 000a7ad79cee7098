/*
 * Jackson target for a JSON object whose posMenus array becomes a list of POSMenu; its other
 * fields are ignored.
 */
package com.jalriren.tableup.models.wrappers;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.jalriren.tableup.models.POSMenu;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class POSMenusWrapper {

    private List<POSMenu> posMenus;

    public List<POSMenu> getPosMenus() {
        return posMenus;
    }
}
