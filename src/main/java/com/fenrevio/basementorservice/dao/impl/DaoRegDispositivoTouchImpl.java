/*
 * Spring repository for RegDispositivoTouch entities with Long keys, using the generic DAO's query
 * helpers to fetch one record by MAC address.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.RegDispositivoTouch;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.basementorservice.dao.interfaces.DaoRegDispositivoTouch;

import org.springframework.stereotype.Repository;

@Repository
public class DaoRegDispositivoTouchImpl extends DaoGenericEntityImpl<RegDispositivoTouch, Long> implements DaoRegDispositivoTouch {

    @Override
    public RegDispositivoTouch getByMacAddress(String numeroSerie) {
        // The argument is compared for equality with the entity property "macsAddress", and
        // toUnique turns the restricted query into a single entity.
        return this.toUnique(this.restrictions(this.eq("macsAddress", numeroSerie)));
    }
}
