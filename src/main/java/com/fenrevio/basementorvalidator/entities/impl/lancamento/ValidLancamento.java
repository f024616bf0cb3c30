package com.fenrevio.basementorvalidator.entities.impl.lancamento;

import com.fenrevio.basementor.model.vo.Lancamento;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementorvalidator.entities.ValidImpl;
import com.fenrevio.basementorvalidator.entities.impl.planoconta.ValidPlanoConta;
import com.fenrevio.basementorvalidator.entities.model.ValidContainerItem;
import com.fenrevio.touchvomodel.vo.lotecontabil.web.DTOLoteContabil;
import com.fenrevio.touchvomodel.web.WebDTOResult;

import org.springframework.stereotype.Component;

/**
 * Checks an accounting entry typed by the user.
 */
@Component
public class ValidLancamento extends ValidImpl {

    /**
     * The entry needs a date, a value above zero, a history (typed or standard) and at least one
     * account; each account given must be analytic and different from the other.
     */
    public void validarDadosLancamento(Lancamento vo) {
        if (vo.getDataLancamento() == null) {
            addError("error.campo.obrigatorio", "dataLancamento");
        }
        if (vo.getValor() == null || vo.getValor() <= 0) {
            addError("V.VAL.0015.001");
        }
        if ((vo.getHistorico() == null || vo.getHistorico().trim().isEmpty()) && vo.getHistoricoPadrao() == null) {
            addError("V.VAL.0015.002");
        }
        PlanoConta deb = vo.getPlanoContaDeb();
        PlanoConta cred = vo.getPlanoContaCred();
        if (deb == null && cred == null) {
            addError("V.VAL.0015.003");
        }
        if (deb != null && !ValidPlanoConta.isAnalitica(deb)) {
            addError("V.VAL.0015.004", deb.getCodigo());
        }
        if (cred != null && !ValidPlanoConta.isAnalitica(cred)) {
            addError("V.VAL.0015.004", cred.getCodigo());
        }
        if (deb != null && cred != null && deb.getCodigo() != null && deb.getCodigo().equals(cred.getCodigo())) {
            addError("V.VAL.0015.005", deb.getCodigo());
        }
    }

    /**
     * Copies the findings into the web result: each error as an error message (the result
     * becomes an error), each warning as a warning.
     */
    public void buildResult(WebDTOResult<DTOLoteContabil.DTOLancamento> res) {
        for (ValidContainerItem item : getContainer().getItens()) {
            res.addErroMessage(item.getCodigo().getCode(), item.getDescricao());
        }
        for (ValidContainerItem item : getContainerWarns().getItens()) {
            res.addWarning(item.getDescricao());
        }
    }
}
