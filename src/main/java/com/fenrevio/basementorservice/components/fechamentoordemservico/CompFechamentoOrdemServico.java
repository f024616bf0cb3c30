/*
 * Exposes the closing-service generation as a Spring component. Each call builds a new
 * AuxServicosProcFechamentoOS with the two injected services and delegates to it, so no state
 * carries over between calls.
 */
package com.fenrevio.basementorservice.components.fechamentoordemservico;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OrdemServico;
import com.fenrevio.basementor.model.vo.ServicoProcedimento;
import com.fenrevio.basementorexceptions.exceptions.impl.parametrizacaoctbrequisicao.ExceptionParamCtbRequisicao;
import com.fenrevio.basementorservice.service.impl.naturezarequisicao.ServiceNaturezaRequisicaoImpl;
import com.fenrevio.basementorservice.service.impl.saldoestoque.ServiceSaldoEstoqueImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CompFechamentoOrdemServico {

    @Autowired
    private ServiceSaldoEstoqueImpl serviceSaldoEstoque;
    @Autowired
    private ServiceNaturezaRequisicaoImpl serviceNaturezaRequisicao;

    /**
     * A null order returns an empty list; an ExceptionParamCtbRequisicao from a nature lookup
     * propagates unchanged.
     */
    public List<ServicoProcedimento> geraServicosFechamentoOs(OrdemServico os, Empresa empresa) throws ExceptionParamCtbRequisicao {
        return new AuxServicosProcFechamentoOS(
                serviceNaturezaRequisicao,
                serviceSaldoEstoque
        ).geraServicosFechamentoOs(os, empresa);
    }
}
