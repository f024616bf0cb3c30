/*
 * Feriado data access keyed by Long, with queries that test a date against an Empresa, list
 * records between two dates for an idPais, or fetch one for a Cidade.
 */
package com.fenrevio.basementorservice.dao.interfaces;

import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Feriado;
import com.fenrevio.basementorservice.dao.DAOGenericEntity;

import java.util.Date;
import java.util.List;

public interface DaoFeriado extends DAOGenericEntity<Feriado, Long> {

    /**
     * Takes the date as separate day, month and year ints, unlike the Date-based methods below,
     * and returns a boxed Boolean.
     */
    public Boolean findFeriadoPorData(int diaFeriado, int mesFeriado, int anoFeriado, Empresa empresa);

    public List<Feriado> findFeriadosNacionalPorPeriodo(Date dataInicial, Date dataFinal, Long idPais);

    public Boolean isFeriadoNacional(Date data, Empresa empresa);

    public Feriado findFeriadoPorDataAndCidade(Date dataBase, Cidade cidadeTrabalho);

}
