package com.fenrevio.basementorvalidator.entities.impl.geracaotitulos;

import com.fenrevio.basementor.model.vo.GeracaoTitulos;
import com.fenrevio.basementorvalidator.entities.ValidGenericImpl;

import org.springframework.stereotype.Component;

/**
 * The data needed to generate titles: company, person, payable/receivable, account, document
 * type, issue and first due dates, a value above zero and at least one instalment.
 */
@Component
public class ValidGeracaoTitulosBasic extends ValidGenericImpl<GeracaoTitulos> {

    @Override
    public void isValidData(GeracaoTitulos entity) {
        validField(entity.getEmpresa(), "empresa");
        validField(entity.getPessoa(), "pessoa");
        validField(entity.getPagRec(), "pagRec");
        validField(entity.getPlanoConta(), "planoConta");
        validField(entity.getTipoDoc(), "tipoDoc");
        validField(entity.getDataEmissao(), "dataEmissao");
        validField(entity.getDataVencimentoInicial(), "dataVencimentoInicial");
        validField(entity.getValorTitulo(), "valorTitulo");
        validField(entity.getNrParcelas(), "nrParcelas");
        if (entity.getValorTitulo() != null && entity.getValorTitulo() <= 0) {
            addError("V.VAL.0011.001");
        }
        validMin(entity.getNrParcelas(), 1, "V.VAL.0011.002");
        validDates(entity.getDataEmissao(), entity.getDataVencimentoInicial(), "V.VAL.0011.003");
    }
}
