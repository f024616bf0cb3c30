package com.fenrevio.basementorvalidator.entities.impl.linkpagamento;

import com.fenrevio.basementor.constants.enums.titulo.EnumConstTipoTitulo;
import com.fenrevio.basementor.model.vo.LinkPagamento;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementorvalidator.entities.ValidGenericImpl;

import org.springframework.stereotype.Component;

/**
 * Checks a payment link and the title it charges.
 */
@Component
public class ValidLinkPagamento extends ValidGenericImpl<LinkPagamento> {

    @Override
    public void isValidData(LinkPagamento entity) {
        validarGeracaoLink(entity);
    }

    /**
     * The link needs its company, an open receivable title, a due date and a value above zero.
     */
    public void validarGeracaoLink(LinkPagamento vo) {
        validField(vo.getEmpresa(), "empresa");
        validField(vo.getDataVencimento(), "dataVencimento");
        if (vo.getValorTotal() == null || vo.getValorTotal() <= 0) {
            addError("V.VAL.0013.001");
        }
        if (validField(vo.getTitulo(), "titulo")) {
            validarTitulo(vo.getTitulo());
        }
    }

    /**
     * Only a receivable title with an open balance and a payer can be charged by a link.
     */
    public void validarTitulo(Titulo titulo) {
        if (!ToolMethods.isEquals(titulo.getPagRec(), EnumConstTipoTitulo.RECEBIMENTO.getValue())) {
            addError("V.VAL.0013.002", titulo.getIdentificador());
        }
        if (titulo.getValorSaldo() != null && titulo.getValorSaldo() <= 0) {
            addError("V.VAL.0013.003", titulo.getIdentificador());
        }
        validField(titulo.getPessoa(), "pessoa");
    }
}
