/*
 * Declares lookups over Feriado records on top of ServiceGenericEntity with type arguments Feriado
 * and Long, taking the date as separate day, month and year ints, a Date, a Date range, or a Date
 * with a Cidade.
 */
package com.fenrevio.basementorservice.service.interfaces;

import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Feriado;
import com.fenrevio.basementorservice.service.ServiceGenericEntity;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Service;

@Service
public interface ServiceFeriado extends ServiceGenericEntity<Feriado, Long> {

    Boolean findFeriadoPorData(int Dia, int Mes, int Ano, Empresa empresa);

    List<Feriado> findFeriadosNacionalPorPeriodo(Date stDataIni, Date stDataFim, Long idGrupoCidade);

    /**
     * The result is a boxed Boolean, so a null result would throw when unboxed to boolean.
     */
    Boolean isFeriado(Date data, Empresa empresa);

    Feriado findFeriadoPorDataAndCidade(Date data, Cidade cidade);
}
