/*
 * Works out the debit, credit and management accounts used to post an RPS document for a company.
 * It returns an empty result when required inputs are missing or the model is not set to be
 * posted. Otherwise it asks the parametrization service for a matching rule and uses it. For one
 * side, depending on whether the model is an entry or an exit, it falls back to the accounts of
 * the unit's service taker or provider.
 */
package com.fenrevio.basementorservice.components.contabil;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorEntSaida;
import com.fenrevio.basementor.model.vo.CategoriaPessoa;
import com.fenrevio.basementor.model.vo.ClassificacaoClientes;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ModeloRPS;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.ParametrizacaoCtbRPS;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementor.model.vo.UnidadeFatTomPrestRPS;
import com.fenrevio.basementorexceptions.exceptions.impl.parametrizacao.ExceptionParametrizacao;
import com.fenrevio.basementorservice.service.impl.parametrizacaoctbrps.ServiceParametrizacaoCtbRPSImpl;
import com.fenrevio.basementorspringcontext.ConfApplicationContext;
import com.fenrevio.basementortools.tools.methods.ToolMethods;

import lombok.Data;

import org.springframework.stereotype.Component;

@Component
public class CompParametrizacaoContabilRps {

    /**
     * Returns the accounts in a DadosContas. Any field not filled stays null.
     */
    public DadosContas getPlanoContasNfPropria(
            ModeloRPS modeloRps, UnidadeFatTomPrestRPS unidade, Empresa empresa,
            CategoriaPessoa categoriaPessoa, OpcoesContabeis opcoesContabeis,
            ClassificacaoClientes classificaoClientes
    ) throws ExceptionParametrizacao {
        DadosContas dados = new DadosContas();
        if (empresa == null) {
            return dados;
        }
        if (unidade == null) {
            return dados;
        }

        // The early returns cover a missing company, unit or model, and a model whose contabilizar
        // flag is anything other than 1. Each of these gives an empty DadosContas with every field
        // null.
        if (modeloRps == null) {
            return new DadosContas();
        }
        if (!ToolMethods.isEquals(modeloRps.getContabilizar(), (short) 1)) {
            return dados;
        }

        ServiceParametrizacaoCtbRPSImpl service = ConfApplicationContext.getBean(ServiceParametrizacaoCtbRPSImpl.class);
        ParametrizacaoCtbRPS parametrizacao = service.get(
                modeloRps,
                empresa,
                categoriaPessoa,
                opcoesContabeis,
                classificaoClientes);
        // Unlike the early returns, a model that should be posted but has no matching rule is an
        // error. The message lists the four lookup criteria.
        if (parametrizacao == null) {
            throw new ExceptionParametrizacao("Parametrização nao encontrada para: \n" +
                    "Classificacao: " + classificaoClientes + "\n" +
                    "Modelo: " + modeloRps + "\n" +
                    "Empresa: " + empresa + "\n" +
                    "Categoria Pessoa: " + categoriaPessoa, new Object[0]);
        }

        PlanoConta credito = null;
        PlanoConta debito = null;

        // For exit models the credit always comes from the rule, even when it is null. For entry
        // models a missing rule credit falls back to the supplier account of the unit's taker or
        // provider.
        if (modeloRps.getEntradaSaida().shortValue() == EnumConstantsMentorEntSaida.SAIDA.getValue()) {
            credito = parametrizacao.getContaCredito();
        } else {
            if (parametrizacao.getContaCredito() != null) {
                credito = parametrizacao.getContaCredito();
            } else {
                credito = unidade.getTomadorPrestadorRPS().getPlanoContaFornecedor();
            }
        }
        // This mirrors the credit logic. For example, an exit model with rule debit null and rule
        // credit X gives credit X and takes the debit from the taker or provider's client account.
        if (modeloRps.getEntradaSaida().shortValue() == EnumConstantsMentorEntSaida.SAIDA.getValue()) {
            if (parametrizacao.getContaDebito() != null) {
                debito = parametrizacao.getContaDebito();
            } else {
                debito = unidade.getTomadorPrestadorRPS().getPlanoContaCliente();
            }
        } else {
            debito = parametrizacao.getContaDebito();
        }

        dados.setPlanoContaCred(credito);
        dados.setPlanoContaDeb(debito);
        dados.setParamCtbRps(parametrizacao);
        // The management account is set only when the rule has one, so pcGerencial otherwise stays
        // null.
        if (parametrizacao.getContaGerencial() != null) {
            dados.setPcGerencial(parametrizacao.getContaGerencial());
        }
        return dados;
    }

    @Data
    public static class DadosContas {

        private PlanoConta planoContaDeb;
        private PlanoConta planoContaCred;
        private PlanoContaGerencial pcGerencial;
        private ParametrizacaoCtbRPS paramCtbRps;

        public DadosContas() {
        }

        public DadosContas(PlanoConta planoContaDeb, PlanoConta planoContaCred, PlanoContaGerencial pcGerencial, ParametrizacaoCtbRPS paramCtbRps) {
            this.planoContaDeb = planoContaDeb;
            this.planoContaCred = planoContaCred;
            this.pcGerencial = pcGerencial;
            this.paramCtbRps = paramCtbRps;
        }
    }

}
