/*
 * Holds one serializable value through get and set; E only tags a model type.
 */
package com.fenrevio.basementorservice.capsules;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;

import java.io.Serializable;

public interface BaseCaps<T extends Serializable, E extends InterfaceVO> {

    T get();

    void set(T valor);

}
