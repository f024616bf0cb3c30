/*
 * Validates a requisition integration before it proceeds. checkBloqueios checks the value object
 * and its date range. It then asks the injected bloqueio service for locks up to the final date
 * for the integration's empresa, and throws if any are found.
 */
package com.fenrevio.basementorservice.components.integrandorequisicoes;

import com.fenrevio.basementor.model.vo.BloqueioRequisicao;
import com.fenrevio.basementor.model.vo.IntegracaoRequisicao;
import com.fenrevio.basementorexceptions.exceptions.impl.bloqueiocontabil.ExceptionBloqueioRequisicao;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.BaseMethods;
import com.fenrevio.basementorservice.service.impl.bloqueiorequisicao.ServiceBloqueioRequisicaoImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CompIntegracaoRequisicao extends BaseMethods {

    private ServiceBloqueioRequisicaoImpl serviceBloqueioRequisicao;

    @Autowired
    public CompIntegracaoRequisicao(ServiceBloqueioRequisicaoImpl serviceBloqueioRequisicao) {
        this.serviceBloqueioRequisicao = serviceBloqueioRequisicao;
    }

    public List<BloqueioRequisicao> checkBloqueios(IntegracaoRequisicao vo) throws ExceptionInvalidData, ExceptionBloqueioRequisicao {
        // The checks run in this order so each failure gets its own message code, and the date
        // comparison further down can assume both dates are non-null.
        if (isNull(vo)) {
            throw new ExceptionInvalidData("E.ERP.0375.001");
        }
        if (isNull(vo.getDataInicial())) {
            throw new ExceptionInvalidData("E.ERP.0375.002");
        }
        if (isNull(vo.getDataFinal())) {
            throw new ExceptionInvalidData("E.ERP.0375.003");
        }
        // Equal start and end dates pass; only a start strictly after the end is rejected.
        if (vo.getDataInicial().after(vo.getDataFinal())) {
            throw new ExceptionInvalidData("E.ERP.0375.004");
        }
        // Only the final date and the empresa go into the lookup; the initial date appears only in
        // the error message.
        List<BloqueioRequisicao> bloqueios = serviceBloqueioRequisicao.buscaBloqueios(vo.getDataFinal(), vo.getEmpresa());
        if (bloqueios != null && !bloqueios.isEmpty()) {
            throw new ExceptionBloqueioRequisicao("E.ERP.0375.005", ToolDate.dateToStr(vo.getDataInicial()), ToolDate.dateToStr(vo.getDataFinal()));
        }
        // Reaching this line means the lookup gave null or an empty list, so callers never receive
        // a non-empty list.
        return bloqueios;
    }

}
