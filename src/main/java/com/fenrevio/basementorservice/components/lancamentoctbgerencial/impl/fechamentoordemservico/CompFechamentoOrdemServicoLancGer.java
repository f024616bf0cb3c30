/*
 * Creates one debit management accounting entry for each executor in a service order closing, but
 * only when the maintenance options enable it. Each entry is stored on its executor through a
 * setter. The loop ignores the returned value, so callers reach the entries only through the
 * executors. Every entry uses the same plan account from the options, with no merging.
 */
package com.fenrevio.basementorservice.components.lancamentoctbgerencial.impl.fechamentoordemservico;

import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumLancamentoCTBGerencial;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumProvisionamentoLancamentoCTBGerencial;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumTipoLancamentoCTBGerencial;
import com.fenrevio.basementor.model.vo.Executante;
import com.fenrevio.basementor.model.vo.FechamentoOrdemServico;
import com.fenrevio.basementor.model.vo.LancamentoCtbGerencial;
import com.fenrevio.basementor.model.vo.OpcoesManutencEquip;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementorservice.components.lancamentoctbgerencial.BaseLancamentoCtbGer;
import com.fenrevio.basementortools.tools.methods.TMethods;

import org.springframework.stereotype.Component;

@Component
public class CompFechamentoOrdemServicoLancGer
        extends BaseLancamentoCtbGer {

    public void gerarLancGerenciais(FechamentoOrdemServico fechamento, OpcoesManutencEquip opcoesManutencEquip) {

        // If the option is not affirmative, nothing is created and no executor is changed.
        if (!TMethods.isAffirmative(opcoesManutencEquip.getGerarLancGerFechamOsExecutante())) {
            return;
        }

        for (Executante e : fechamento.getExecutantes()) {
            newLancamentoCtbGerencial(e, opcoesManutencEquip.getPlanoContaGerFechamentoOsExecutante());
        }
    }

    /**
     * Builds a realized, competence-settlement debit. The entry date and settlement date are both
     * the closing date, the value is the executor's total, the cost center is the service order's,
     * and the origin identifier is the closing's.
     */
    private LancamentoCtbGerencial newLancamentoCtbGerencial(
            Executante e,
            PlanoContaGerencial planoContaGerencial) {

        String historico = getHistorico(e);

        LancamentoCtbGerencial lanc = newLancamentoCtbGer(
                EnumLancamentoCTBGerencial.DEBITO.getValue(), //Descricao: DEBITO CREDITO
                EnumProvisionamentoLancamentoCTBGerencial.REALIZADO.getValue(), //Descricao: PROVISIONADO REALIZADO
                EnumTipoLancamentoCTBGerencial.COMPETENCIA_LIQUIDACAO, //Descricao: COMPETENCIA LIQUIDACAO
                e.getFechamentoOrdemServico().getOrdemServico().getCentroCusto(), //Descricao: OBJETO
                e.getFechamentoOrdemServico().getDataFechamento(), //Descricao: DATA LANCAMENTO
                e.getFechamentoOrdemServico().getDataFechamento(), //Descricao: DATA LIQUIDACAO
                planoContaGerencial, //Descricao: PLANO CONTA GERENCIAL
                e.getEmpresa(), //Descricao: EMPRESA
                historico, //Descricao: HISTORICO
                e.getValorTotal(), //Descricao: VALOR
                e.getFechamentoOrdemServico().getIdentificador()); //Descricao: IDENTIFICADOR EXT ORIGEM

        // Storing the entry on the executor is the only place it is kept, since
        // `gerarLancGerenciais` discards the return value.
        e.setLancamentoCtbGerencial(lanc);

        return lanc;
    }

    /**
     * The two history texts differ only in the cost center suffix. With a cost center, the text
     * ends with ", no Centro Custo: " followed by its code and a period; without one, it ends
     * right after the executor's name.
     */
    private String getHistorico(Executante e) {
        String historico;
        // This check comes before `getCodigo()`, so a service order without a cost center gets the
        // shorter text instead of a NullPointerException.
        if (e.getFechamentoOrdemServico().getOrdemServico().getCentroCusto() != null) {
            historico = "Lanc. por Fechamento Ordem Serviço "
                    + e.getFechamentoOrdemServico().getIdentificador().toString()
                    + " e Ordem de Servico "
                    + e.getFechamentoOrdemServico().getOrdemServico().getIdentificador().toString()
                    + ", para o Executante "
                    + e.getPessoa().getNome()
                    + ", no Centro Custo: "
                    + e.getFechamentoOrdemServico().getOrdemServico().getCentroCusto().getCodigo() + ".";
        } else {
            historico = "Lanc. por Fechamento Ordem Serviço "
                    + e.getFechamentoOrdemServico().getIdentificador().toString()
                    + " e Ordem de Servico "
                    + e.getFechamentoOrdemServico().getOrdemServico().getIdentificador().toString()
                    + ", para o Executante "
                    + e.getPessoa().getNome()
                    + ".";
        }
        return historico;
    }
}
