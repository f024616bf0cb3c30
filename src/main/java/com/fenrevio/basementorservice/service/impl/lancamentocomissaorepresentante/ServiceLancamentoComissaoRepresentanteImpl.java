/*
 * Service for representative commission entries whose save hook prepares an attached bank movement
 * before the entry is stored. beforeSave overrides the base hook and either fills the movement
 * from the entry or, when no movement should be generated, detaches it. The movement takes its
 * posting date, debit/credit flag, amount and company from the entry.
 */
package com.fenrevio.basementorservice.service.impl.lancamentocomissaorepresentante;

import com.fenrevio.basementor.model.vo.LancamentoComissaoRepresentante;
import com.fenrevio.basementor.model.vo.MovimentoBancario;
import com.fenrevio.basementorservice.dao.impl.DaoLancamentoComissaoRepresentanteImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceLancamentoComissaoRepresentanteImpl extends ServiceGenericEntityImpl<LancamentoComissaoRepresentante, Long, DaoLancamentoComissaoRepresentanteImpl> {

    @Autowired
    public ServiceLancamentoComissaoRepresentanteImpl(DaoLancamentoComissaoRepresentanteImpl dao) {
        super(dao);
    }

    @Override
    public LancamentoComissaoRepresentante beforeSave(LancamentoComissaoRepresentante vo) {
        // Both conditions must hold. If the flag is not affirmative, or no movement is attached,
        // the else branch clears the movement.
        if (isAffimative(vo.getGerarMovimentoBancario()) && !isEquals(vo.getMovimentoBancario(), null)) {
            MovimentoBancario mov = vo.getMovimentoBancario();
            // A registration date that is already set is kept, so saving the entry again does not
            // reset it to the current date.
            if (isEquals(mov.getDataCadastro(), null)) {
                mov.setDataCadastro(ToolDate.getCurrentDate());
            }
            mov.setDataLancamento(vo.getDataLancamento());
            mov.setDebCred(vo.getDebCred());
            mov.setValor(vo.getValor());
            mov.setEmpresa(vo.getEmpresa());
            // The do-not-account flag is copied from the movement's template only when a template
            // is set; otherwise the movement keeps its own value.
            if (!isEquals(mov.getModeloLancamentoBancario(), null)) {
                mov.setNaoContabilizarMov(mov.getModeloLancamentoBancario().getNaoContabilizarMov());
            }

            // The generated history text replaces the history when there is no template or the
            // history has no data, so a template-based movement keeps any history already typed.
            // The amount is formatted with two decimals.
            if (isEquals(mov.getModeloLancamentoBancario(), null)
                    || !isStrWithData(mov.getHistorico())) {
                mov.setHistorico("Movimento gerado pelo lancamento de comissao de representante do dia: "
                        + ToolDate.dateToStr(mov.getDataLancamento()) + " no valor de: " + ToolFormatter.formataNumero(mov.getValor(), 2));
            }
        } else {
            // Clearing the reference means an entry that does not ask for a movement is saved
            // without one.
            vo.setMovimentoBancario(null);
        }
        return vo;
    }
}
