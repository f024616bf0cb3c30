/*
 * Posts NFCe cash-control records to the accounts and keeps an integration record that links those
 * controls to one accounting lote. salvarEContabilizarControles reloads each linked control, has
 * the entries component build a single grouped lote, saves that lote with a flush, and then stores
 * the integration with its back-references set. reprocessarLancamentosContabeis takes a different
 * path: it posts every control in a date range for a company on its own and saves each one with
 * its own lote. The async variant runs that same reprocessing on Spring's executor.
 */
package com.fenrevio.basementorservice.service.impl.integnfcecontrolecaixa;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorStatus;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaContabilidade;
import com.fenrevio.basementor.model.vo.IntegNFCeControleCaixa;
import com.fenrevio.basementor.model.vo.IntegNfceContCaiContCaixa;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.NFCeControleCaixa;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.components.lancamentocontabil.impl.entradassaidasfiscais.CompLancamentosEntradaSaidaFiscais;
import com.fenrevio.basementorservice.dao.impl.DaoIntegNFCeControleCaixaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.lotecontabil.ServiceLoteContabilImpl;
import com.fenrevio.basementorservice.service.impl.nfcecontrolecaixa.ServiceNFCeControleCaixaImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.scheduling.annotation.Async;
import org.springframework.stereotype.Service;

@Service
public class ServiceIntegNFCeControleCaixaImpl extends ServiceGenericEntityImpl<IntegNFCeControleCaixa, Long, DaoIntegNFCeControleCaixaImpl> {

    @Autowired
    ServiceLoteContabilImpl serviceLoteContabil;
    @Autowired
    ServiceNFCeControleCaixaImpl serviceNFCeControleCaixa;
    @Autowired
    CompLancamentosEntradaSaidaFiscais compLancamentosEntradaSaidaFiscais;

    @Autowired
    public ServiceIntegNFCeControleCaixaImpl(DaoIntegNFCeControleCaixaImpl dao) {
        super(dao);
    }

    /**
     * Points every child link back at vo so the relation is persisted from both sides. A null
     * collection is skipped.
     */
    @Override
    public IntegNFCeControleCaixa beforeSave(IntegNFCeControleCaixa vo) {
        if (vo.getControlesCaixas() != null) {
            vo.getControlesCaixas().forEach(c -> c.setIntegNFCeControleCaixa(vo));
        }
        return vo;
    }

    /**
     * Order matters: the lote is built and flushed first, then attached to vo, and only then is vo
     * saved. The integration therefore always refers to a lote that is already persisted.
     */
    public IntegNFCeControleCaixa salvarEContabilizarControles(IntegNFCeControleCaixa vo, OpcoesContabeis opcoesContabeis, EmpresaContabilidade empresaContabilidade) throws ExceptionBase {
        List<NFCeControleCaixa> caixas = new ArrayList<>();
        if (vo.getControlesCaixas() != null) {
            for (IntegNfceContCaiContCaixa i : vo.getControlesCaixas()) {
                // Each control is fetched again by its identifier instead of using the object held
                // by the link. This gives the posting component the stored state of the control. A
                // null collection leaves the list empty, and contabilizarAgrupado is still called
                // with it.
                caixas.add(serviceNFCeControleCaixa.get(i.getControleCaixa().getIdentificador()));
            }
        }
        // vo's current lote is passed in, so the component gets the existing lote and can build on
        // it.
        LoteContabil loteContabil = contabilizarAgrupado(caixas, opcoesContabeis, empresaContabilidade, vo.getLoteContabil());
        vo.setLoteContabil(loteContabil);
        // Called directly so the links point at vo before saveOrUpdate persists it.
        beforeSave(vo);
        return saveOrUpdate(vo);
    }


    public LoteContabil contabilizarAgrupado(List<NFCeControleCaixa> caixas, OpcoesContabeis opcoes, EmpresaContabilidade empresaContabilidade, LoteContabil lote) throws ExceptionBase {
        LoteContabil newLote = compLancamentosEntradaSaidaFiscais.contabilizarAgrupado(caixas, opcoes, empresaContabilidade, lote);
        // saveOrUpdateFlush writes the lote right away, so the caller gets back the saved instance
        // and not the component's result.
        newLote = serviceLoteContabil.saveOrUpdateFlush(newLote);
        return newLote;
    }

    /**
     * Each control in the range gets its own lote here, not one grouped lote. Controls are saved
     * one at a time, in the order getControles returns them.
     */
    public void reprocessarLancamentosContabeis(Date dataInicial, Date dataFinal,
                                                Empresa logedEmpresa,
                                                OpcoesContabeis opcoesContabeis,
                                                EmpresaContabilidade empresaContabilidade) throws ExceptionBase, ExceptionInvalidData {
        List<NFCeControleCaixa> controles = serviceNFCeControleCaixa.getControles(dataInicial, dataFinal, logedEmpresa);

        for (NFCeControleCaixa nfceControleCaixa : controles) {
            LoteContabil loteContabil = compLancamentosEntradaSaidaFiscais.contabilizar(nfceControleCaixa, opcoesContabeis, empresaContabilidade);
            nfceControleCaixa.setLoteContabil(loteContabil);
            serviceNFCeControleCaixa.saveOrUpdate(nfceControleCaixa);
        }
    }

    @Async
    public CompletableFuture<EnumConstantsMentorStatus> reprocessarLancamentosContabeisAsync(Date dataInicial, Date dataFinal,
                                                                                             Empresa logedEmpresa,
                                                                                             OpcoesContabeis opcoesContabeis,
                                                                                             EmpresaContabilidade empresaContabilidade) throws ExceptionBase {
        reprocessarLancamentosContabeis(dataInicial, dataFinal, logedEmpresa, opcoesContabeis, empresaContabilidade);
        return CompletableFuture.completedFuture(EnumConstantsMentorStatus.SUCESSO);
    }
}
