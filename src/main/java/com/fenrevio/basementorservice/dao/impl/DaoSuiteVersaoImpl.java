/*
 * Finds the SuiteVersao linked to a given VersaoMentor through the generic DAO's equality
 * restriction and unique-result helper.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.SuiteVersao;
import com.fenrevio.basementor.model.vo.VersaoMentor;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoSuiteVersaoImpl extends DaoGenericEntityImpl<SuiteVersao, java.lang.Long> {

    public SuiteVersao getSuiteVersao(VersaoMentor versao) {
        return toUnique(restrictions(
                eq("versaoMentor", versao)
        ));
    }
}
