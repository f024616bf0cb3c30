/*
 * Builds one realised payable title for a payroll-related payment and gives it a single DEBIT
 * competence managerial entry with the supplied account, value and cost centre. The title is
 * created through BaseTitulo.newTitulo with no payment method and with the clients classification
 * taken from the financial options.
 */
package com.fenrevio.basementorservice.components.titulos.impl;

import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumLancamentoCTBGerencial;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumTipoLancamentoCTBGerencial;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTituloPagRecRel;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTituloProvReal;
import com.fenrevio.basementor.model.vo.CarteiraCobranca;
import com.fenrevio.basementor.model.vo.CentroCusto;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementor.model.vo.PlanoContaGerencial;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorservice.components.titulos.BaseTitulo;

import java.util.Date;

public class GerarOutrosTitulosFolha extends BaseTitulo {

    public Titulo gerarOutrosTitulosFolha(Pessoa pessoa, PlanoConta planoConta, Short tipoPessoa, Date dataVencimento, Date dataEmissao, Date dataEntradaSaida,
                                          Date dataCompetencia, String observacao, Empresa empresa, OpcoesFinanceiras opcoesFinanceiras, Double valor,
                                          CarteiraCobranca carteiraCobrancaDestino, PlanoContaGerencial planoContaGerencial, CentroCusto centroCusto) {

        Titulo titulo = newTitulo(pessoa, planoConta, tipoPessoa, EnumConstTituloPagRecRel.TIPO_TITULO_PAG.getEnumId(), EnumConstTituloProvReal.REALIZADO.getValue(),
                dataVencimento, observacao, dataEmissao, dataEntradaSaida, dataCompetencia, empresa, opcoesFinanceiras, valor, null, opcoesFinanceiras.getClassificacaoClientes());

        // A null from newTitulo is returned as is, with no wallet, document type or managerial
        // entry set.
        if (titulo != null) {
            titulo.setCartCobrancaDestino(carteiraCobrancaDestino);
            // The document type comes from the payroll-specific option, not from the general
            // financial document type.
            titulo.setTipoDoc(opcoesFinanceiras.getTipoDocFinanceiroFolhaPagamento());

            newAddLancamentoGerencial(titulo, planoContaGerencial, EnumLancamentoCTBGerencial.DEBITO, EnumTipoLancamentoCTBGerencial.COMPETENCIA, observacao, valor);
            // newAddLancamentoGerencial takes no cost centre, so the cost centre is set afterwards
            // on the title's first managerial entry.
            titulo.getLancCtbGerencial().getFirst().setCentroCusto(centroCusto);
        }

        return titulo;
    }
}
