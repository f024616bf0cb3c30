/*
 * Manages the travel-advance integration record, which groups advance-closing items through link
 * entities. On save, saveOrUpdateOnly loads each item company's accounting options, generates the
 * accounting lote and the titles for each item, and then persists the integration in one
 * transaction. valid reports every expense that has no expense parametrization. apagaLote removes
 * an advance's lote. apagarRegistros detaches the closing items and then deletes the integration.
 */
package com.fenrevio.basementorservice.service.impl.integracaoadiantamentoviagem;

import com.fenrevio.basementor.model.vo.FechamAdiantamentoViagem;
import com.fenrevio.basementor.model.vo.IntegAdiantViagemAdiantViagem;
import com.fenrevio.basementor.model.vo.IntegracaoAdiantamentoViagem;
import com.fenrevio.basementor.model.vo.LoteContabil;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.dao.impl.DaoIntegracaoAdiantamentoViagemImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.fechamentoadiantamentoviagem.ServiceFechamentoAdiantamentoViagemImpl;
import com.fenrevio.basementorservice.service.impl.integadiantviagemadiantviagem.ServiceIntegAdiantViagemAdiantViagemImpl;
import com.fenrevio.basementorservice.service.impl.lancamento.ServiceLancamentoImpl;
import com.fenrevio.basementorservice.service.impl.lotecontabil.ServiceLoteContabilImpl;
import com.fenrevio.basementorservice.service.impl.opcoescontabeis.ServiceOpcoesContabeisImpl;
import com.fenrevio.basementorservice.service.impl.parametrizacaodespesasadiantviagem.ServiceParametrizacaoDespesasAdiantViagemImpl;
import com.fenrevio.basementorvalidator.entities.ValidExtraData;
import com.fenrevio.basementorvalidator.entities.ValidGenericEntitiesImpl;
import com.fenrevio.basementorvalidator.entities.ValidMessages;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
public class ServiceIntegracaoAdiantamentoViagemImpl extends ServiceGenericEntityImpl<IntegracaoAdiantamentoViagem, Long, DaoIntegracaoAdiantamentoViagemImpl>
        implements ValidExtraData<IntegracaoAdiantamentoViagem> {

    @Autowired
    private ServiceLancamentoImpl serviceLancamento;
    @Autowired
    private ServiceLoteContabilImpl serviceLoteContabil;
    @Autowired
    private ServiceOpcoesContabeisImpl serviceOpcoesContabeis;
    @Autowired
    private ServiceFechamentoAdiantamentoViagemImpl serviceFechamentoAdiantamentoViagem;
    @Autowired
    private ServiceIntegAdiantViagemAdiantViagemImpl serviceIntegAdiantViagemAdiantViagem;
    @Autowired
    private ServiceParametrizacaoDespesasAdiantViagemImpl serviceParamDespAdViagem;

    @Autowired
    public ServiceIntegracaoAdiantamentoViagemImpl(DaoIntegracaoAdiantamentoViagemImpl dao) {
        super(dao);
    }

    /**
     * Sets the back-reference on each link before saving. A null or empty list leaves vo as it is.
     */
    @Override
    public IntegracaoAdiantamentoViagem beforeSaveEntity(IntegracaoAdiantamentoViagem vo) {
        if (isWithData(vo.getAdiantamentoViagem())) {
            vo.getAdiantamentoViagem().forEach((item) -> {
                item.setIntegracaoAdiantamentoViagem(vo);
            });
        }
        return vo;
    }

    /**
     * Does nothing when the advance has no link or the link has no lote. Otherwise the
     * integration-side removal through deleteLoteInIntegAdiantamento runs first, and only after it
     * is the lote itself deleted.
     */
    public void apagaLote(Long idAdiantamentoViagem) {
        IntegAdiantViagemAdiantViagem vo = serviceIntegAdiantViagemAdiantViagem.getByAdiantamentoViagem(idAdiantamentoViagem);
        if (vo != null && vo.getLoteContabil() != null) {
            serviceIntegAdiantViagemAdiantViagem.deleteLoteInIntegAdiantamento(vo.getLoteContabil());
            serviceLoteContabil.delete(vo.getLoteContabil());
        }
    }

    /**
     * Each closing item has its integration reference cleared and is saved before the integration
     * is deleted. Links without a closing item are skipped, and a null list skips the loop.
     */
    public void apagarRegistros(IntegracaoAdiantamentoViagem integracao) {
        if (integracao.getAdiantamentoViagem() != null) {
            for (IntegAdiantViagemAdiantViagem vo : integracao.getAdiantamentoViagem()) {
                if (isNotNull(vo.getAdiantamentoViagem())) {
                    vo.getAdiantamentoViagem().setIntegracao(null);
                    serviceFechamentoAdiantamentoViagem.saveOrUpdateOnly(vo.getAdiantamentoViagem());
                }
            }
        }
        // JPA merge returns a managed copy and leaves the argument as it was, so the result is
        // reassigned before delete.
        integracao = this.getGenericDao().getEntityManager().merge(integracao);
        this.delete(integracao);
    }

    /**
     * Propagation.REQUIRED joins the caller's transaction or opens a new one. Lotes, titles and
     * the integration are therefore committed or rolled back together.
     */
    @Override
    @Transactional(transactionManager = "transactionManager", propagation = Propagation.REQUIRED)
    public IntegracaoAdiantamentoViagem saveOrUpdateOnly(IntegracaoAdiantamentoViagem vo) {
        try {
            if (isNotNull(vo.getAdiantamentoViagem())) {
                for (IntegAdiantViagemAdiantViagem item : vo.getAdiantamentoViagem()) {
                    // Options are looked up per item from that advance's company, so items from
                    // different companies each post with their own settings.
                    OpcoesContabeis opcoesContabeis = serviceOpcoesContabeis.findByEmpresa(item.getAdiantamentoViagem().getEmpresa());
                    // Lancamentos run before titles, so gerarTitulos receives the item with its
                    // new lote already set.
                    gerarLancamentosFinanceiros(item, opcoesContabeis);
                    serviceFechamentoAdiantamentoViagem.gerarTitulos(item, opcoesContabeis);
                }
            }
            // Saves through the DAO directly and returns the saved instance, not the argument.
            vo = this.getDao().saveOrUpdate(vo);
            return vo;
        } catch (ExceptionInvalidData ex) {
            // The checked exception is wrapped in a runtime one, so Spring's default rule rolls
            // the transaction back.
            throw new ExceptionRuntimeBase(ex);
        }
    }

    /**
     * If the generator returns null, the item keeps the lote it already had.
     */
    private void gerarLancamentosFinanceiros(IntegAdiantViagemAdiantViagem vo, OpcoesContabeis opcoesContabeis) throws ExceptionInvalidData {
        LoteContabil lote = serviceLancamento.gerarLancamentosAdiantamentoViagem(vo, opcoesContabeis);
        if (isNotNull(lote)) {
            vo.setLoteContabil(lote);
        }
    }

    /**
     * Checks every expense of every advance and does not stop at the first failure. For example,
     * two expenses without a parametrization add two V.ERP.2012.008 errors. Each error is attached
     * to its own expense and carries that expense's despesaViagem as text.
     */
    @Override
    public void valid(ValidGenericEntitiesImpl<IntegracaoAdiantamentoViagem> validador, IntegracaoAdiantamentoViagem vo) {
        if(isWithData(vo.getAdiantamentoViagem())) {
            for (IntegAdiantViagemAdiantViagem i : vo.getAdiantamentoViagem()) {
                if(isWithData(i.getAdiantamentoViagem().getDespesas())) {
                    for (FechamAdiantamentoViagem despesa : i.getAdiantamentoViagem().getDespesas()) {
                        if (isNull(serviceParamDespAdViagem.findParametrizacaoByDespesa(despesa.getDespesaViagem()))) {
                            validador.addError(new ValidMessages.Code("V.ERP.2012.008", "despesas", new Object[]{String.valueOf(despesa.getDespesaViagem())}), despesa);
                        }
                    }
                }
            }
        }
    }
}
