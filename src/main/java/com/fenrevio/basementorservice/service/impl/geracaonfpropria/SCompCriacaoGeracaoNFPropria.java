/*
 * Builds an unsaved GeracaoNFPropria header for a period and company, typed
 * NF_BAIXA_REC_JUROS_MULTA, whose params object holds the date range; SCompGeracaoNFPropriaBuilder
 * then fills its notes.
 */
package com.fenrevio.basementorservice.service.impl.geracaonfpropria;

import com.fenrevio.basementor.constants.enums.geracaonfpropria.ConstEnumGeracaoNFPropriaTipo;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GeracaoNFPropria;
import com.fenrevio.basementor.model.vo.GeracaoNFPropriaParams;
import com.fenrevio.basementormessages.MessagesBaseMentor;

import java.util.Date;

import org.springframework.stereotype.Component;

@Component
public class SCompCriacaoGeracaoNFPropria {

    public GeracaoNFPropria gerarNFVlrAcessRecBaixaTituloNFe(Date dataInicial, Date dataFinal, Empresa empresa) {
        GeracaoNFPropria ger = new GeracaoNFPropria();

        // Registration and issue dates both take the current moment, as two separate Date
        // instances.
        ger.setDataCadastro(new Date());
        ger.setDataEmissao(new Date());
        ger.setDescricao(MessagesBaseMentor.getMsg(""));
        ger.setTipoEmissao(ConstEnumGeracaoNFPropriaTipo.NF_BAIXA_REC_JUROS_MULTA.getValue());
        ger.setEmpresa(empresa);
        // The params object must be attached before the two setters below, because they reach it
        // through getParamsNF().
        ger.setParamsNF(new GeracaoNFPropriaParams());
        ger.getParamsNF().setDataInicial(dataInicial);
        ger.getParamsNF().setDataFinal(dataFinal);

        return ger;
    }

}
