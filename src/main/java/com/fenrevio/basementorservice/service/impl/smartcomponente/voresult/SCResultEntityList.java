/*
 * Wraps a list of InterfaceVO entities as a smart component result; getDestinatariosSmartLink
 * casts build results to this type.
 */
package com.fenrevio.basementorservice.service.impl.smartcomponente.voresult;

import com.fenrevio.basementor.model.interfaces.InterfaceVO;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class SCResultEntityList<T extends InterfaceVO> implements InterfaceSCResult {
    private List<T> resultList;
}
