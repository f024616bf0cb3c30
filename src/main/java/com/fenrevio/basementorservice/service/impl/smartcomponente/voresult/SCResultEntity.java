/*
 * Wraps one InterfaceVO entity as a smart component result, with Lombok-generated accessors and
 * constructor.
 */
package com.fenrevio.basementorservice.service.impl.smartcomponente.voresult;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class SCResultEntity<T extends InterfaceVO> implements InterfaceSCResult {
    private T resultEntity;
}
