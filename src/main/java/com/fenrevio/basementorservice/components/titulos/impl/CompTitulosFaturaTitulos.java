/*
 * Builds the titles for an invoice grouping (FaturaTitulos) from its payment condition and a
 * separately supplied total. It fails early when no condition is set, picks the mutant or
 * non-mutant inherited builder from the condition's flag, and links each resulting title back to
 * the invoice. The list is returned to the caller and is not stored on the invoice here.
 */
package com.fenrevio.basementorservice.components.titulos.impl;

import com.fenrevio.basementor.constants.enums.pessoa.EnumConstPessoa;
import com.fenrevio.basementor.constants.enums.titulo.EnumConstTituloProvReal;
import com.fenrevio.basementor.model.vo.FaturaTitulos;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorexceptions.exceptions.impl.titulo.EnumExcepTitulo;
import com.fenrevio.basementorexceptions.exceptions.impl.titulo.ExceptionTitulo;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.components.titulos.BaseTitulo;
import com.fenrevio.basementortools.tools.methods.TMethods;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class CompTitulosFaturaTitulos extends BaseTitulo<Titulo> {

    /**
     * Payment method comes from the financial options, and client classification is passed as null
     * to both builders.
     */
    public List<Titulo> criaTitulos(FaturaTitulos vo, Double valorTotal, OpcoesFinanceiras op) throws ExceptionTitulo {

        // The exception carries the payer's name so the message identifies whose invoice lacks a
        // condition.
        if (TMethods.isNull(vo.getCondicoesPagamento())) {
            throw new ExceptionTitulo(EnumExcepTitulo.CONDICAO_PAG_NULA, vo.getPessoa().getNome());
        }

        List<Titulo> titulos;
        // Only the mutant branch uses the invoice's installment text. The invoice date fills most
        // date parameters, while one slot gets the current time.
        if (TMethods.isAffirmative(vo.getCondicoesPagamento().getCondMutante())) {
            titulos = getTitulosMutanteInternal(
                    vo.getCondicoesPagamento(),
                    vo.getPessoa(),
                    valorTotal,
                    vo.getPlanoConta(), 0.0,
                    vo.getParcelas(),
                    EnumConstPessoa.PESSOA.getEnumId(),
                    vo.getPagRec(),
                    EnumConstTituloProvReal.REALIZADO.getValue(),
                    vo.getDataFatura(),
                    MessagesBaseMentor.getMsg("faturaTitulos"),
                    vo.getDataFatura(),
                    vo.getDataFatura(),
                    vo.getDataFatura(),
                    new Date(),
                    vo.getEmpresa(),
                    op,
                    op.getMeioPagamento(), null);
        } else {
            // Mirrors the mutant call without the installment text; pay-or-receive comes from the
            // invoice itself rather than being derived.
            titulos = getTitulosNaoMutanteInternal(
                    vo.getCondicoesPagamento(),
                    vo.getPessoa(),
                    valorTotal,
                    vo.getPlanoConta(), 0.0,
                    EnumConstPessoa.PESSOA.getEnumId(),
                    vo.getPagRec(),
                    EnumConstTituloProvReal.REALIZADO.getValue(),
                    vo.getDataFatura(),
                    MessagesBaseMentor.getMsg("faturaTitulos"),
                    vo.getDataFatura(),
                    vo.getDataFatura(),
                    vo.getDataFatura(),
                    new Date(),
                    vo.getEmpresa(),
                    op,
                    op.getMeioPagamento(), null);
        }
        
        // Linking is skipped when the builder returns no titles.
        if (TMethods.isWithData(titulos)) {
            for (Titulo titulo : titulos) {
                titulo.setFaturaTitulos(vo);
            }
        }
        
        return titulos;
    }
}
