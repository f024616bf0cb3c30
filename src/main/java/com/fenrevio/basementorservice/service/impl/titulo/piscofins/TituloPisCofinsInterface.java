/*
 * Read-only view of one tax source that the builder groups and splits: its grouping keys
 * (incidencia, CFOP, NCM, modelo, PIS/COFINS rates) and the amounts that get summed and shared
 * out.
 */
package com.fenrevio.basementorservice.service.impl.titulo.piscofins;

import com.fenrevio.basementor.model.vo.Cfop;
import com.fenrevio.basementor.model.vo.IncidenciaPisCofins;
import com.fenrevio.basementor.model.vo.ModeloDocFiscal;
import com.fenrevio.basementor.model.vo.Ncm;

public interface TituloPisCofinsInterface {
    IncidenciaPisCofins getIncidenciaPisCofins();

    /**
     * Every Double here is summed by the builder through AtomicDouble.getAndAdd.
     */
    Double getValorBCPis();

    Double getValorPis();

    Double getAliquotaPis();

    Double getValorBCCofins();

    Double getValorCofins();

    Double getAliquotaCofins();

    Cfop getCfop();

    Ncm getNcm();

    ModeloDocFiscal getModeloDocFiscal();

    Double getValorProduto();

    Double getValorIpi();

    Double getValorIcmsST();

    Double getValorIcms();

    Double getValorBCCsll();

    Double getValorLei10833();

    Double getValorBCLei10833();

    Double getValorCsll();

}
