/*
 * Carries a java.io.File as a smart component result, with Lombok accessors and constructor.
 */
package com.fenrevio.basementorservice.service.impl.smartcomponente.voresult;

import java.io.File;

import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class SCResultFile implements InterfaceSCResult {
    private File resultFile;
}
