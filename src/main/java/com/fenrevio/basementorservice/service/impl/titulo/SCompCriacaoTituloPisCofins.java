/*
 * Prepares PIS/COFINS title generation for an own-issued fiscal note. It gathers every Titulo
 * attached to the note's payment entries and wraps each note item, together with the note's fiscal
 * document model, as a TituloPisCofinsInterface source. Both lists are then handed to
 * TituloPisCofinsBuilder.
 */
package com.fenrevio.basementorservice.service.impl.titulo;

import com.fenrevio.basementor.model.vo.InfPagamentoNfPropria;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.titulo.piscofins.TituloPisCofinsBuilder;
import com.fenrevio.basementorservice.service.impl.titulo.piscofins.TituloPisCofinsInterface;
import com.fenrevio.basementorservice.service.impl.titulo.piscofins.impl.NotaPropriaTituloPisImpl;

import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class SCompCriacaoTituloPisCofins extends ServiceGenericImpl {

    final TituloPisCofinsBuilder tituloPisCofinsBuilder;

    public SCompCriacaoTituloPisCofins(TituloPisCofinsBuilder tituloPisCofinsBuilder) {
        this.tituloPisCofinsBuilder = tituloPisCofinsBuilder;
    }

    /**
     * Titles from all payment entries are flattened into one list in iteration order. A note with
     * no payment entries yields an empty list, which is still passed on.
     */
    public void criarTitulosPisCofins(NotaFiscalPropria notaFiscalPropria) {
        List<Titulo> titulos = new LinkedList<>();

        for (InfPagamentoNfPropria infPag : notaFiscalPropria.getInfPagamentoNfPropria()) {
            titulos.addAll(infPag.getTitulos());
        }

        List<TituloPisCofinsInterface> sources = new LinkedList<>();
        // One source is built per item, and every source shares the same note's document model.
        for (ItemNotaFiscalPropria itemNotaFiscalPropria : notaFiscalPropria.getItensNotaPropria()) {
            sources.add(new NotaPropriaTituloPisImpl(itemNotaFiscalPropria, notaFiscalPropria.getModeloDocFiscal()));
        }

        tituloPisCofinsBuilder.criarTitulosPisCofins(titulos, sources);
    }

}
