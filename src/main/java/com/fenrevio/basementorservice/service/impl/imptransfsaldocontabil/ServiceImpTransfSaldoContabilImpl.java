/*
 * Service for imports of accounting balance transfers, which links each imported balance item to
 * its header and fills in defaults before saving. beforeSave fills in each item's back-reference,
 * company, posting date, a changed-code flag and a cost/result centre from the company's
 * accounting options. saveOrUpdateOnly first posts the accounting entries for most import types
 * through CompLancamentoImpTransSaldosContabeis, then persists. getImpTransfSaldoContabilItem
 * builds blank item DTOs from chart-of-account records for a given set of ids.
 */
package com.fenrevio.basementorservice.service.impl.imptransfsaldocontabil;

import com.fenrevio.basementor.constants.enums.imptransfsaldocontabil.ConstEnumImpTransfSaldoContabil;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ImpTransfSaldoContabil;
import com.fenrevio.basementor.model.vo.ImpTransfSaldoContabilItem;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.components.lancamentocontabil.impl.imptransfsaldoscontabeis.CompLancamentoImpTransSaldosContabeis;
import com.fenrevio.basementorservice.dao.impl.DaoImpTransfSaldoContabilImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.planoconta.ServicePlanoContaImpl;
import com.fenrevio.touchvomodel.vo.imptransfsaldocontabilitem.web.DTOImpTransfSaldoContabilItem;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

@Service
public class ServiceImpTransfSaldoContabilImpl extends ServiceGenericEntityImpl<ImpTransfSaldoContabil, Long, DaoImpTransfSaldoContabilImpl> {

    /**
     * Generates the accounting entries for an import; called only from saveOrUpdateOnly.
     */
    private final CompLancamentoImpTransSaldosContabeis compLancamentoImpTransSaldosContabeis;
    /**
     * Loads chart-of-account records for getImpTransfSaldoContabilItem.
     */
    ServicePlanoContaImpl servicePlanoContaImpl;

    public ServiceImpTransfSaldoContabilImpl(CompLancamentoImpTransSaldosContabeis compLancamentoImpTransSaldosContabeis,
                                             DaoImpTransfSaldoContabilImpl genericDao, ServicePlanoContaImpl servicePlanoContaImpl) {
        super(genericDao);
        this.compLancamentoImpTransSaldosContabeis = compLancamentoImpTransSaldosContabeis;
        this.servicePlanoContaImpl = servicePlanoContaImpl;
    }

    /**
     * Looks up an existing import by company, bookkeeping date and import type, all of which the
     * DAO query receives.
     */
    public ImpTransfSaldoContabil getImportacao(Empresa empresa, Date dataEscrituracao, ConstEnumImpTransfSaldoContabil tipoImportacao) {
        return getDao().get(empresa, dataEscrituracao, tipoImportacao);
    }

    @Override
    public ImpTransfSaldoContabil beforeSave(ImpTransfSaldoContabil aux) {

        // Each item is pointed back at this header so the relationship holds when saved.
        for (ImpTransfSaldoContabilItem item : aux.getItensSaldo()) {
            item.setImpTransfSaldoContabil(aux);
            // Company and posting date are only filled in when missing, so values set per item are
            // kept.
            if (item.getEmpresaImportacao() == null) {
                item.setEmpresaImportacao(aux.getEmpresa());
            }
            if (item.getDataLancamento() == null) {
                item.setDataLancamento(aux.getDataEscrituracao());
            }
            // Every item is flagged this way on each save, whatever it held before.
            item.setCodigoContaAlterado((short) 1);
            if (item.getCentroResultadoContFin() == null) {
                // A missing centre is taken from the header company's accounting options; with no
                // company the centre stays null.
                if (aux.getEmpresa() != null) {
                    item.setCentroResultadoContFin(getSharedData().getOpcoesContabeisEmp(aux.getEmpresa()).getCentroResultadoContFin());
                }
            }

        }
        return aux;
    }

    @Override
    public ImpTransfSaldoContabil saveOrUpdateOnly(ImpTransfSaldoContabil entity) {
        try {
            // Posting runs before the save, except for the simple-postings import type or when no
            // type is set; if posting fails, nothing is saved.
            if (isNotNull(entity.getTipoImportacao()) && !isEquals(entity.getTipoImportacao(), ConstEnumImpTransfSaldoContabil.IMPORTACAO_LANCAMENTOS_SIMPLES_SMART_COMPONENT.getValue())) {
                compLancamentoImpTransSaldosContabeis.contabilizarImpTransf(entity);
            }
            return super.saveOrUpdateOnly(entity);
        } catch (ExceptionInvalidData ex) {
            // The checked invalid-data error is logged and rethrown unchecked, so callers see a
            // runtime exception.
            logError(ex);
            throw new ExceptionRuntimeBase(ex);
        }
    }
    public List<DTOImpTransfSaldoContabilItem> getImpTransfSaldoContabilItem(Long[] ids){
        List<PlanoConta> planosConta = servicePlanoContaImpl.gets(ids);
        // Each account becomes a new unsaved item holding only its current account, one per record
        // returned.
        List<ImpTransfSaldoContabilItem> impTransfSaldoContabilItem = planosConta.stream().map(i ->{
            ImpTransfSaldoContabilItem item = new ImpTransfSaldoContabilItem();
            item.setPlanoContaAtual(i);
            return item;
        }).collect(Collectors.toList());
        return buildToDTOGeneric(impTransfSaldoContabilItem,DTOImpTransfSaldoContabilItem.class);
    }




}
