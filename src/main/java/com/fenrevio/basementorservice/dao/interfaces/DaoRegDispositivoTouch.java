/*
 * Extends DAOGenericEntity, typed on RegDispositivoTouch and Long, with one single-result lookup
 * by a MAC address string.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.RegDispositivoTouch;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

public interface DaoRegDispositivoTouch
    extends DAOGenericEntity<RegDispositivoTouch, Long> {

  RegDispositivoTouch getByMacAddress(String macAddress);
}
