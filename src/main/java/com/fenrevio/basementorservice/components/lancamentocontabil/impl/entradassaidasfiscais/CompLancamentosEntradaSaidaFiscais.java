/*
 * Routes each kind of fiscal document to the component that posts it and returns the resulting
 * accounting batch. Own invoices go to the outgoing or incoming component according to their
 * operation nature. Third-party invoices always go to the incoming component, and NFC-e cash
 * controls go to the NFC-e component, either singly, for taxes only, or in a group. Beyond the
 * three injected components, this class holds no state.
 */
package com.fenrevio.basementorservice.components.lancamentocontabil.impl.entradassaidasfiscais;

import com.fenrevio.basementor.model.vo.EmpresaContabilidade;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.NFCeControleCaixa;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.List;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Component;

@Component
public class CompLancamentosEntradaSaidaFiscais {

    /**
     * These injected fields are package-private, with no constructor injection, so they are null
     * when the class is created with new outside Spring.
     */
    @Autowired
    CompLancamentosSaidasFiscais compLancamentosSaidasFiscais;
    @Autowired
    CompLancamentoEntradasFiscais compLancamentoEntradasFiscais;
    @Autowired
    CompLancamentoNFCe compLancamentoNFCe;

    public LoteContabil contabilizar(NotaFiscalPropria nfPropria, OpcoesContabeis opcoesContabeis) throws ExceptionBase {
        // An own invoice tied to an NFC-e cash control, whose operation nature has
        // contabilizarPorIntegracao equal to 0, gets no new entries. Its integration record's
        // batch is returned when present, otherwise null.
        if (nfPropria.getNfceControleCaixa() != null
            && ToolMethods.isEquals(nfPropria.getNaturezaOperacao().getContabilizarPorIntegracao(), (short) 0)) {
            if (nfPropria.getIntegracaoNotaPropriaNotas() != null) {
                return nfPropria.getIntegracaoNotaPropriaNotas().getLoteContabil();
            }
            return null;
        }
        // Objects.equals compares with a boxed Short, so an entradaSaida of 1 selects outgoing.
        // Any other value, null included, falls to incoming.
        if (Objects.equals(nfPropria.getNaturezaOperacao().getEntradaSaida(), (short) 1)) {
            return compLancamentosSaidasFiscais.gerarLancamentos(nfPropria, opcoesContabeis);
        } else {
            return compLancamentoEntradasFiscais.gerarLancamentos(nfPropria, opcoesContabeis);
        }
    }

    public LoteContabil contabilizar(NotaFiscalTerceiros nfTerceiros, OpcoesContabeis opcoesContabeis) throws ExceptionBase {
        return compLancamentoEntradasFiscais.gerarLancamentos(nfTerceiros, opcoesContabeis);
    }

    public LoteContabil contabilizar(NFCeControleCaixa vo, OpcoesContabeis opcoesContabeis, EmpresaContabilidade empresaContabilidade) throws ExceptionBase {
        return compLancamentoNFCe.gerarLancamentos(opcoesContabeis, empresaContabilidade, vo);
    }

    public LoteContabil contabilizarImpostos(NFCeControleCaixa vo, OpcoesContabeis opcoesContabeis, EmpresaContabilidade empresaContabilidade) throws ExceptionBase {
        return compLancamentoNFCe.gerarLancamentosImpostos(opcoesContabeis, empresaContabilidade, vo);
    }

    public LoteContabil contabilizarAgrupado(List<NFCeControleCaixa> controles, OpcoesContabeis opcoesContabeis, EmpresaContabilidade empresaContabilidade, LoteContabil lote) throws ExceptionBase {
        return compLancamentoNFCe.gerarLancamentosAgrupado(opcoesContabeis, empresaContabilidade, controles, lote);
    }

    /**
     * The work runs on Spring's task executor only when this method is called through the bean
     * proxy with async support enabled. Because the return type is not a Future, such a caller
     * receives null instead of the batch. A call from inside this class runs synchronously.
     */
    @Async
    public LoteContabil contabilizarAgrupadoAsync(List<NFCeControleCaixa> controles, OpcoesContabeis opcoesContabeis, EmpresaContabilidade empresaContabilidade, LoteContabil lote) throws ExceptionBase {
        return contabilizarAgrupado(controles, opcoesContabeis, empresaContabilidade, lote);
    }

}
