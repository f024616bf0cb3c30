/*
 * Wraps a list of DTOs as a smart component result; Lombok generates the accessors and the
 * all-args constructor.
 */
package com.fenrevio.basementorservice.service.impl.smartcomponente.voresult;

import com.fenrevio.touchvomodel.vo.DTOObjectInterface;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class SCResultDTOList<T extends DTOObjectInterface> implements InterfaceSCResult {
    private List<T> resultList;
}
