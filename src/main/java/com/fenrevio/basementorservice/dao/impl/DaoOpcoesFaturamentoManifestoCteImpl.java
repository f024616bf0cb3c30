/*
 * Retrieves the manifest and CT-e billing options of one company by matching empresa.identificador
 * to the given id through the parent's helpers.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.OpcoesFaturamentoManifestoCte;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoOpcoesFaturamentoManifestoCteImpl extends DaoGenericEntityImpl<OpcoesFaturamentoManifestoCte, Long> {

    public OpcoesFaturamentoManifestoCte getByIdEmpresa(Long idEmpresa) {
        return super.toUnique(super.restrictions(eq("empresa.identificador", idEmpresa)));
    }
}
