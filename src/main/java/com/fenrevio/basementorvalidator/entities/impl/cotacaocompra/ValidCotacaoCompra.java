package com.fenrevio.basementorvalidator.entities.impl.cotacaocompra;

import com.fenrevio.basementor.model.vo.CotacaoCompra;
import com.fenrevio.basementor.model.vo.FornecedorItemCotacaoCompra;
import com.fenrevio.basementor.model.vo.ItemCotacaoCompra;
import com.fenrevio.basementor.model.vo.OpcoesCompraSuprimentos;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementorvalidator.entities.ValidImpl;

import org.springframework.stereotype.Component;

/**
 * Checks a purchase quotation before purchase orders are generated from it.
 */
@Component
public class ValidCotacaoCompra {

    /**
     * A closed quotation, or one without items, gives an error. Every active item needs at least
     * one supplier; when the options generate orders only for valid items, an item without a
     * validated supplier is left out (a warning), otherwise it is an error.
     */
    public ValidImpl isValidBeforeGenerateOrdensCompra(CotacaoCompra cotacao, OpcoesCompraSuprimentos opcoes) {
        ValidImpl result = new ValidImpl();
        if (ToolMethods.isAffirmative(cotacao.getFechada())) {
            result.addError("V.VAL.0008.001", cotacao.getIdentificador());
        }
        if (cotacao.getItensCotacaoCompra() == null || cotacao.getItensCotacaoCompra().isEmpty()) {
            result.addError("V.VAL.0008.002", cotacao.getIdentificador());
            return result;
        }
        boolean somenteValidos = opcoes != null && ToolMethods.isAffirmative(opcoes.getGerarOCSomenteItensValidos());
        for (ItemCotacaoCompra item : cotacao.getItensCotacaoCompra()) {
            if (item.getAtivo() != null && !ToolMethods.isAffirmative(item.getAtivo())) {
                continue;
            }
            if (item.getFornecedoresItemCotacaoCompra() == null || item.getFornecedoresItemCotacaoCompra().isEmpty()) {
                result.addError("V.VAL.0008.003", item.getGradeCor());
                continue;
            }
            boolean validado = false;
            for (FornecedorItemCotacaoCompra forn : item.getFornecedoresItemCotacaoCompra()) {
                if (ToolMethods.isAffirmative(forn.getValidado())) {
                    validado = true;
                    break;
                }
            }
            if (!validado) {
                if (somenteValidos) {
                    result.addWarn("W.VAL.0008.004", item.getGradeCor());
                } else {
                    result.addError("V.VAL.0008.004", item.getGradeCor());
                }
            }
        }
        return result;
    }
}
