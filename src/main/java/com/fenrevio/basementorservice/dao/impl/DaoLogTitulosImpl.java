/*
 * Lists every LogTitulos linked to a Titulo through a single equality filter on the titulo
 * association, unordered.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.LogTitulos;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class DaoLogTitulosImpl extends DaoGenericEntityImpl<LogTitulos, Long> {

    public List<LogTitulos> get(Titulo t) {
        return toList(restrictions(
                eq("titulo", t)
        ));
    }
}
