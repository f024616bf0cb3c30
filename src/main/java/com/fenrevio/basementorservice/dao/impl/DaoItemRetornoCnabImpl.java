/*
 * Spring repository for ItemRetornoCnab keyed by Long, with one lookup by titulo.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ItemRetornoCnab;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class DaoItemRetornoCnabImpl extends DaoGenericEntityImpl<ItemRetornoCnab, Long>{

    public List<ItemRetornoCnab> getAll(Titulo t) {
        // Returns, as a list, every item whose titulo equals t.
        return toList(restrictions(eq("titulo", t)));
    }

}
