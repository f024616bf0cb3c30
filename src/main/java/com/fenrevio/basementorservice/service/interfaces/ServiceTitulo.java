/*
 * Declares the service contract for Titulo entities with Long keys and adds read queries to the
 * generic entity operations. Most queries identify the person either as a Pessoa or as a Long id,
 * together with an EnumConstTituloPagRec value. Some queries also take a Short filial. Results are
 * Double amounts, Long counts, Date values or a single Titulo.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.constants.enums.titulo.EnumConstTituloPagRec;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.Date;

import org.springframework.stereotype.Service;

@Service
public interface ServiceTitulo extends ServiceGenericEntity<Titulo, Long> {

    /**
     * Many queries come in pairs, a Pessoa form and a Long-id form declared elsewhere in this
     * interface, so a caller that holds only the id can query without a Pessoa object.
     */
    Double findValorTotalTitulos(Pessoa pessoa, EnumConstTituloPagRec tipoPagRec);

    Long findNumTitulosProtestados(Pessoa pessoa, EnumConstTituloPagRec tipoPagRec);

    Long findNumTitulosCartorio(Pessoa pessoa, EnumConstTituloPagRec tipoPagRec);

    Long findNumTitulosCartorio(Long pessoa, EnumConstTituloPagRec tipoPagRec);

    Double findMaiorAtrasoTitulo(Pessoa pessoa, EnumConstTituloPagRec tipoPagRec);

    /**
     * The filial variants take a third Short argument after the person and the selector; the
     * two-argument forms have no filial parameter.
     */
    Double findMaiorAtrasoTitulo(Pessoa pessoa, EnumConstTituloPagRec tipoPagRec, Short filial);

    Double findMaiorAtrasoTitulo(Long idPessoa, EnumConstTituloPagRec tipoPagRec);

    Double findMaiorAtrasoTitulo(Long idPessoa, EnumConstTituloPagRec tipoPagRec, Short filial);

    Double findAtrasoMedioTitulos(Pessoa pessoa, EnumConstTituloPagRec tipoPagRec);

    Double findAtrasoMedioTitulos(Pessoa pessoa, EnumConstTituloPagRec tipoPagRec, Short filial);

    Double findAtrasoMedioTitulos(Long idPessoa, EnumConstTituloPagRec tipoPagRec);

    Double findAtrasoMedioTitulos(Long idPessoa, EnumConstTituloPagRec tipoPagRec, Short filial);

    Double findPercentualAtrasoTitulos(Pessoa pessoa, EnumConstTituloPagRec tipoPagRec);

    Double findValorTotalTitulos(Long idPessoa, EnumConstTituloPagRec tipoPagRec);

    /**
     * pagarReceber has the same enum type that the other queries call tipoPagRec.
     */
    Long findNumTitulosProtestados(Long idPessoa, EnumConstTituloPagRec pagarReceber);

    Double findPercentualAtrasoTitulos(Long idPessoa, EnumConstTituloPagRec tipoPagRec);

    /**
     * Looks up by a String codigoAuxiliar rather than by the Long key of the generic service.
     */
    Titulo getByCodigoAuxiliar(String codigoAuxiliar);

    Titulo findUltimoTituloPessoa(Long idPessoa);

    Date findUltimaDataTituloProtesto(Long idPessoa, EnumConstTituloPagRec tipo);

    Date findUltimaDataTituloCartorio(Long idPessoa, EnumConstTituloPagRec tipo);

    Double findSaldoTitulosAntecipado(Long pessoa, EnumConstTituloPagRec tipoPagRec);

    Double findValorTotalTitulosAntecipados(Long pessoa, EnumConstTituloPagRec tipoPagRec);
}
