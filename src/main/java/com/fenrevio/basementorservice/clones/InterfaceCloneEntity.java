/*
 * Contract for copying a value object, with failures reported as ExceptionBase.
 */
package com.fenrevio.basementorservice.clones;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

public interface InterfaceCloneEntity<T extends InterfaceVO> {

    public T cloneEntity(T toClone) throws ExceptionBase;

}
