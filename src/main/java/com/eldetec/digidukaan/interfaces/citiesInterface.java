/*
 * Callback handing back the chosen city as a whole newCitiesModel object.
 */
package com.eldetec.digidukaan.interfaces;

import com.eldetec.digidukaan.model.newCitiesModel;

public interface citiesInterface {
    void setSelection(newCitiesModel selectedID);
}
