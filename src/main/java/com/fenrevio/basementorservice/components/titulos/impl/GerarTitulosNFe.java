/*
 * Rebuilds the receivable titles of each payment entry on an issued NF-e. Each title already on
 * the entry is passed to the inherited newTitulo as its base, along with the invoice's company,
 * the entry's payment method and condition, and the given classification. The results go into a
 * new list. Every result is linked back to its entry, and the list then replaces the entry's
 * titles.
 */
package com.fenrevio.basementorservice.components.titulos.impl;

import com.fenrevio.basementor.constants.enums.pessoa.EnumConstPessoa;
import com.fenrevio.basementor.model.vo.ClassificacaoClientes;
import com.fenrevio.basementor.model.vo.InfPagamentoNfPropria;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.PlanoConta;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorexceptions.exceptions.impl.titulo.ExceptionTitulo;
import com.fenrevio.basementorservice.components.titulos.BaseTitulo;

import java.util.ArrayList;
import java.util.List;

public class GerarTitulosNFe extends BaseTitulo {

    public void criarTitulos(NotaFiscalPropria vo, OpcoesFinanceiras op, Pessoa pessoa, PlanoConta pc, ClassificacaoClientes classificacao) throws ExceptionTitulo {
        for (InfPagamentoNfPropria pag : vo.getInfPagamentoNfPropria()) {
            // A fresh list is used for each entry, so titles from one payment never mix with
            // another's.
            List<Titulo> titulos = new ArrayList<>();
            for (Titulo t : pag.getTitulos()) {
                short tipoPessoa = EnumConstPessoa.CLIENTE.getEnumId();
                short tipoTitulo = 1;
                short provisao = 1;
                String obs = "NFe: " + pessoa.toString();
                // Installment number and installment count come from the existing title itself,
                // not from the list size. All four date arguments use the title's registration
                // date.
                titulos.add(newTitulo(t, pessoa, pc, tipoPessoa, tipoTitulo, provisao, t.getDataVencimento(),
                        obs, t.getDataCadastro(), t.getDataCadastro(), t.getDataCadastro(), t.getDataCadastro(), vo.getEmpresa(), op,
                        t.getNumParcTituloEstnota().shortValue(), t.getNumeroParcelas().shortValue(), t.getValor().doubleValue(), 0.0, 0.0, 0.0, 0.0, 0.0, 0.0,
                        pag.getMeioPagamento(), pag.getCondicoesPagamento(), classificacao));
            }
            //vincular titulo - infPagamento
            for (Titulo tit : titulos) {
                // This back-link must be set before the list is stored, so that every stored title
                // points to the entry that owns it.
                tit.setInfPagamentoNfPropria(pag);
            }
            pag.setTitulos(titulos);
        }
    }

}
