/*
 * Declares data access for Titulo entities keyed by Long, mostly as aggregate queries. Each
 * aggregate takes a company id and an EnumConstTituloPagRec selector, so every figure comes from
 * its own call.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.constants.enums.titulo.EnumConstTituloPagRec;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.Date;

public interface DaoTitulo extends DAOGenericEntity<Titulo, Long> {

    /**
     * Sums, delays and percentages return a boxed Double and counts return a boxed Long, so
     * unboxing a null result would throw a NullPointerException.
     */
    Double findValorTotalTitulos(Long idEmpresa, EnumConstTituloPagRec contas);

    Long findNumTitulosProtestados(Long idEmpresa, EnumConstTituloPagRec contas);

    Long findNumTitulosCartorio(Long idEmpresa, EnumConstTituloPagRec contas);

    Double findMaiorAtrasoTitulo(Long idEmpresa, EnumConstTituloPagRec contas);

    Double findAtrasoMedioTitulos(Long idEmpresa, EnumConstTituloPagRec contas);

    Double findPercentualAtrasoTitulos(Long idEmpresa, EnumConstTituloPagRec contas);

    /**
     * Looks up a single Titulo by an auxiliary String code instead of by company and selector.
     */
    Titulo getByCodigoAuxiliar(String cod);

    Date findUltimaDataTituloProtesto(Long idEmpresa, EnumConstTituloPagRec contas);

    Date findUltimaDataTituloCartorio(Long idEmpresa, EnumConstTituloPagRec contas);

}
