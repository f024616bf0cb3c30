/*
 * Yields the volume records for an invoice; implementations may throw ExceptionBase, though the
 * default one declares no exception.
 */
package com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces;

import com.fenrevio.basementor.model.vo.VolumeNFe;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

import java.util.List;

public interface NotaPropriaVolumeInterface {

    List<VolumeNFe> getVolumes() throws ExceptionBase;
}
