/*
 * Spring repository for GeracaoOutrosTitulosFolha entities, built on the generic DAO base. Its one
 * query returns every record whose dataPagamento equals the given date and whose empresa is the
 * given company, and a record must match both to be returned.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GeracaoOutrosTitulosFolha;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class DaoGeracaoOutrosTitulosFolhaImpl extends DaoGenericEntityImpl<GeracaoOutrosTitulosFolha, Long> {

    public List<GeracaoOutrosTitulosFolha> findGeracaoOutrosTitulosFolhaDataPagamento(Date dataPagamento, Empresa empresa) {
        return toList(restrictions(
                eq("dataPagamento", dataPagamento),
                eq("empresa", empresa)
        ));
    }
}
