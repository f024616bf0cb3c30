/*
 * Repository for WmsCadastroEndereco whose get returns the one configuration tied to a given
 * Empresa, via the inherited restriction helpers.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.WmsCadastroEndereco;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoWmsCadastroEnderecoImpl extends DaoGenericEntityImpl<WmsCadastroEndereco, Long> {

    public WmsCadastroEndereco get(Empresa emp) {
        return toUnique(restrictions(eq("empresa", emp)));
    }
}
