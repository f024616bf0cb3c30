/*
 * Records a payroll integration for a period opening: it rejects a second integration for the same
 * opening, optionally generates managerial accounting entries for each payroll movement, then
 * saves the movements and finally the integration itself. The DAO lookup and the save come from
 * the generic entity base, and the two entry components and the movement service are
 * field-injected.
 */
package com.fenrevio.basementorservice.service.impl.integracaomovimentofolha;

import com.fenrevio.basementor.model.vo.AberturaPeriodo;
import com.fenrevio.basementor.model.vo.EmpresaRh;
import com.fenrevio.basementor.model.vo.IntegracaoMovimentoFolha;
import com.fenrevio.basementor.model.vo.MovimentoFolha;
import com.fenrevio.basementor.model.vo.OpcoesGerenciais;
import com.fenrevio.basementorexceptions.exceptions.impl.planoconta.ExceptionPlanoContaEventoNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorservice.components.lancamentoctbgerencial.impl.movimentofolha.CompLancamentoGerencialImpostoFolha;
import com.fenrevio.basementorservice.components.lancamentoctbgerencial.impl.movimentofolha.CompLancamentoGerencialMovimentoFolha;
import com.fenrevio.basementorservice.dao.impl.DaoIntegracaoMovimentoFolhaImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.movimentofolha.ServiceMovimentoFolhaImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceIntegracaoMovimentoFolhaImpl extends ServiceGenericEntityImpl<IntegracaoMovimentoFolha, Long, DaoIntegracaoMovimentoFolhaImpl> {

    @Autowired
    CompLancamentoGerencialMovimentoFolha compLancamentoGerencialMovimentoFolha;
    @Autowired
    CompLancamentoGerencialImpostoFolha compLancamentoGerencialImpostoFolha;
    @Autowired
    ServiceMovimentoFolhaImpl serviceMovimentoFolha;

    @Autowired
    public ServiceIntegracaoMovimentoFolhaImpl(DaoIntegracaoMovimentoFolhaImpl dao) {
        super(dao);
    }

    public IntegracaoMovimentoFolha salvarIntegracao(IntegracaoMovimentoFolha vo, OpcoesGerenciais opcoesGerenciais, EmpresaRh empresaRh) throws ExceptionValidacaoDados, ExceptionPlanoContaEventoNotFound {
        // The duplicate check runs before anything is generated or saved, so a rejected call
        // leaves the movements and entries untouched; any non-null result from the DAO counts as
        // an existing integration.
        if (findExistenciaIntegracaoAbertura(vo.getAbertura()) != null) {
            throw new ExceptionValidacaoDados("E.ERP.1096.020");
        }
        // For each movement of the opening two entry sets are produced: one for the movement
        // itself and one for its payroll taxes, the latter also using the RH company.
        if (isAffimative(opcoesGerenciais.getGerarLancamentosGerenciais()) && vo != null && vo.getAbertura() != null) {
            for (MovimentoFolha mov : vo.getAbertura().getMovimentoFolha()) {
                compLancamentoGerencialMovimentoFolha.gerarLancamentoGerencialIntegracaoMovFolha(mov, vo);
                compLancamentoGerencialImpostoFolha.gerarLancamentosGerenciaisImpostoFolha(mov, vo, empresaRh);
            }
        }
        // Movements are saved whether or not entries were generated, and each one is saved before
        // the integration itself.
        for (MovimentoFolha mov : vo.getAbertura().getMovimentoFolha()) {
            serviceMovimentoFolha.saveOrUpdate(mov);
        }
        return saveOrUpdate(vo);
    }

    public IntegracaoMovimentoFolha findExistenciaIntegracaoAbertura(AberturaPeriodo aberturaPeriodo) {
        return getGenericDao().findExistenciaIntegracaoAbertura(aberturaPeriodo);
    }

}
