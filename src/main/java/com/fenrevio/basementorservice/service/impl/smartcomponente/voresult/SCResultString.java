/*
 * Carries a plain string as a smart component result via Lombok accessors.
 */
package com.fenrevio.basementorservice.service.impl.smartcomponente.voresult;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class SCResultString implements InterfaceSCResult {
    private String resultStr;
}
