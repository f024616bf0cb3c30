/*
 * Wraps one DTO as a smart component result; Lombok supplies accessors and the all-args
 * constructor.
 */
package com.fenrevio.basementorservice.service.impl.smartcomponente.voresult;

import com.fenrevio.touchvomodel.vo.DTOObjectInterface;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class SCResultDTO<T extends DTOObjectInterface> implements InterfaceSCResult {
    private T resultDTO;
}
