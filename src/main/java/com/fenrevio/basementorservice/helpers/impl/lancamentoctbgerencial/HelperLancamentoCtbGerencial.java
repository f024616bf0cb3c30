/*
 * Fills a management accounting entry from the given values, either on an instance the caller
 * supplies or on a new one. The cost centre can be overridden by the ParamLancGerencial that
 * ServiceParamLancGerencialImpl returns for the account and empresa. The valor is rounded to two
 * decimal places.
 */
package com.fenrevio.basementorservice.helpers.impl.lancamentoctbgerencial;

import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.LancamentoCtbGerencial;
import com.fenrevio.basementor.model.vo.ParamLancGerencial;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementorservice.service.impl.paramlancgerencial.ServiceParamLancGerencialImpl;
import com.fenrevio.basementortools.tools.formatter.ToolFormatter;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HelperLancamentoCtbGerencial {

    @Autowired
    ServiceParamLancGerencialImpl serviceParamLancGerencialImpl;

    public LancamentoCtbGerencial newLancamentoCtbGerencial(LancamentoCtbGerencial lancamentoCtbGerencial, Date dataCadastro, Date dataPrevista, Short debCred, Empresa empresa, Short gerado, String historico, PlanoContaGerencial planoContaGerencial, Short previstoRealizado, Short tipoLancamento, CentroCusto centroCusto, Double valor, Long idLancOrigem) {
        // A null entry means a new one is created. Otherwise the caller's object is changed in
        // place and returned, so any earlier field values are overwritten.
        LancamentoCtbGerencial l = lancamentoCtbGerencial;
        if (ToolMethods.isEquals(l, null)) {
            l = new LancamentoCtbGerencial();
        }
        l.setDataCadastro(dataCadastro);
        l.setDataPrevista(dataPrevista);
        l.setDebCred(debCred);
        l.setEmpresa(empresa);
        l.setGerado(gerado);
        l.setHistorico(historico);
        l.setPlanoContaGerencial(planoContaGerencial);
        // The given cost centre is only a default. When a parameter exists for the account and
        // empresa, it replaces the default with the parameter's cost centre, even if that is null.
        // The service is never called when planoContaGerencial is null.
        l.setCentroCusto(centroCusto);
        ParamLancGerencial paramLancGerencial = null;
        if (planoContaGerencial != null) {
            paramLancGerencial = serviceParamLancGerencialImpl.get(planoContaGerencial, empresa);
            if (paramLancGerencial != null) {
                l.setCentroCusto(paramLancGerencial.getCentroCusto());
            }
        }
        l.setProvRealizado(previstoRealizado);
        l.setTipoLancamento(tipoLancamento);
        // ToolFormatter rounds valor to two places before it is stored.
        l.setValor(ToolFormatter.arrredondarNumero(valor, 2));
        l.setIdLancOrigem(idLancOrigem);
        return l;
    }
}
