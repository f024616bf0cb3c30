/*
 * Supplies transport data for an invoice generated from an asset consumption record. Only the
 * freight type is resolved, by reading its id from the billing options and loading it through
 * ServiceTipoFreteImpl. Transporter, vehicle and trailer plates and their states are all null.
 * ConsumoAtivoImpl.getDadosTransporteBuilder creates each instance with the same options and
 * services it uses itself.
 */
package com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.impl.consumoativo;

import com.fenrevio.basementor.constants.enums.opcoesfaturamento.EnumConstOpFaturamentoOp;
import com.fenrevio.basementor.model.vo.ConsumoAtivo;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.TipoFrete;
import com.fenrevio.basementor.model.vo.Transportador;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorrules.opcoesdinamicas.CompOpcoes;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesfaturamento.HelperOpcoesFaturamento;
import com.fenrevio.basementorservice.service.impl.notafiscalpropria.geracaonotafiscalpropria.interfaces.NotaPropriaTranspInterface;
import com.fenrevio.basementorservice.service.impl.tipofrete.ServiceTipoFreteImpl;

public class ConsumoAtivoTranspImpl implements NotaPropriaTranspInterface {

    private final ConsumoAtivo consumoAtivo;
    private final OpcoesFaturamento opcoesFaturamento;
    private final ServiceTipoFreteImpl serviceTipoFreteImpl;
    private final HelperOpcoesFaturamento helperOpcoesFaturamento;

    public ConsumoAtivoTranspImpl(ConsumoAtivo consumoAtivo, OpcoesFaturamento opcoesFaturamento, ServiceTipoFreteImpl serviceTipoFreteImpl, HelperOpcoesFaturamento helperOpcoesFaturamento) {
        this.consumoAtivo = consumoAtivo;
        this.opcoesFaturamento = opcoesFaturamento;
        this.serviceTipoFreteImpl = serviceTipoFreteImpl;
        this.helperOpcoesFaturamento = helperOpcoesFaturamento;
    }

    @Override
    public TipoFrete getTipoFrete() throws ExceptionObjNotFound {
        // Rebuilds the option list from the raw billing options on every call and reads the id
        // stored under FECH_OS_TIPO_FRETE as a Long; the service then resolves that id to the
        // TipoFrete entity.
        Long identificador = CompOpcoes.getOption(helperOpcoesFaturamento.build(opcoesFaturamento).getItens(), EnumConstOpFaturamentoOp.FECH_OS_TIPO_FRETE, Long.class);
        return serviceTipoFreteImpl.getOrThrow(identificador);
    }

    @Override
    public Transportador getTransportador() {
        // No transporter is assigned, and the plates and states for the vehicle and both trailers
        // below are also null.
        return null;
    }

    @Override
    public String getPlacaVeiculo() {
        return null;
    }

    @Override
    public String getUFPlacaVeiculo() {
        return null;
    }

    @Override
    public String getPlacaReboque1() {
        return null;
    }

    @Override
    public String getUFPlacaReboque1() {
        return null;
    }

    @Override
    public String getPlacaReboque2() {
        return null;
    }

    @Override
    public String getUFPlacaReboque2() {
        return null;
    }
}
