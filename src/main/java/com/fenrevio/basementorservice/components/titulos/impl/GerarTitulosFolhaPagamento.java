/*
 * Builds the payable title for one payroll movement. It uses the employee's person, the contabil
 * account of the financial parametrization, the net salary as the amount, and the destination
 * collection portfolio given by the caller. It adds one gerencial competence debit for the same
 * net salary, with the employee's cost centre, and returns the title for the caller to keep.
 */
package com.fenrevio.basementorservice.components.titulos.impl;

import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumLancamentoCTBGerencial;
import com.fenrevio.basementor.constants.enums.lancamentogerencial.EnumTipoLancamentoCTBGerencial;
import com.fenrevio.basementor.constants.enums.pessoa.EnumConstPessoa;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTituloPagRecRel;
import com.fenrevio.basementor.model.vo.AberturaPeriodo;
import com.fenrevio.basementor.model.vo.CarteiraCobranca;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.LancamentoCtbGerencial;
import com.fenrevio.basementor.model.vo.MovimentoFolha;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.ParametrizacaoFinanceiraFolha;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorservice.components.titulos.BaseTitulo;

import java.util.Date;

public class GerarTitulosFolhaPagamento extends BaseTitulo {

    public Titulo criarTitulos(
            ParametrizacaoFinanceiraFolha parametrizacao,
            CarteiraCobranca cartCobrancaDestino,
            OpcoesFinanceiras opcoesFinanceiras,
            MovimentoFolha mov,
            AberturaPeriodo aberturaPeriodo,
            Empresa empresa,
            Date dataPagamento) {

        // One observation text, containing the employee's name, serves both the title and its
        // gerencial entry.
        String obs = "Titulo referente a folha do Colaborador: " + mov.getColaborador().getPessoa().getNome();
        // Uses the longer newTitulo form. Besides the caller's payment date and the opening
        // period's dates, new Date() records the moment of the call.
        Titulo titulo = newTitulo(
                mov.getColaborador().getPessoa(),
                parametrizacao.getPlanoContaContabil(),
                EnumConstPessoa.COLABORADOR.getEnumId(),
                EnumConstTituloPagRecRel.TIPO_TITULO_PAG.getEnumId(),
                EnumConstTituloPagRecRel.TIPO_TITULO_REC.getEnumId(),
                dataPagamento,
                obs,
                new Date(),
                aberturaPeriodo.getDataInicio(),
                aberturaPeriodo.getDataPagamento(),
                aberturaPeriodo.getDataInicio(),
                empresa,
                opcoesFinanceiras,
                (short) 1,
                0,
                mov.getVrSalarioLiquido(),
                0.0,
                0.0,
                0.0,
                0.0,
                0.0,
                0.0,
                null,
                null,
                opcoesFinanceiras.getClassificacaoClientes());

        // The destination portfolio is taken as passed by the caller, with no check here.
        titulo.setCartCobrancaDestino(cartCobrancaDestino);

        newAddLancamentoGerencial(titulo, parametrizacao.getPlanoContaGerencial(), EnumLancamentoCTBGerencial.DEBITO, EnumTipoLancamentoCTBGerencial.COMPETENCIA, obs, mov.getVrSalarioLiquido());
        // The employee's cost centre is set on the first gerencial entry of the title, after
        // newAddLancamentoGerencial has run.
        titulo.getLancCtbGerencial().getFirst().setCentroCusto(mov.getColaborador().getCentroCusto());

        return titulo;

    }

}
