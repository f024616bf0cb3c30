/*
 * Read-only source data from which SCompCriacaoRpsBuilder assembles one Rps. Several getters may
 * return null, and the builder then falls back to defaults.
 */
package com.fenrevio.basementorservice.service.impl.rps.geracao;

import com.fenrevio.basementor.model.vo.CondicoesPagamento;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.MeioPagamento;
import com.fenrevio.basementor.model.vo.ModeloRPS;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.ServicoRPS;
import com.fenrevio.basementor.model.vo.UnidadeFatTomPrestRPS;

import java.util.Date;
import java.util.List;

public interface InterfaceRps {
    Date getDataEmissao();

    Date getHoraEmissao();

    Date getDateExecucaoServico();

    String getDiscriminacaoServico();

    CondicoesPagamento getCondicoesPagamento();

    MeioPagamento getMeioPagamento();

    Empresa getEmpresa();

    /**
     * When null, the builder looks a model up from the unit's person category, the service and the
     * company.
     */
    ModeloRPS getModeloRps();

    Double getValorServico();

    Double getValorUnitario();

    Double getQuantidade();

    UnidadeFatTomPrestRPS getUnidadeFatTomPrestRPS();

    ServicoRPS getServicoRps();

    List<InterfaceItemRps> getItensRps();

    Pessoa getDestinatario();

    /**
     * True makes the builder merge items that share the same ItemServicoRPS.
     */
    boolean isAglutinarItensIguais();
}
