/*
 * Repository for ConfigArquivosFiscais entities that adds, on top of the inherited generic
 * operations, a lookup returning every row whose chave equals a given string.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ConfigArquivosFiscais;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.springframework.stereotype.Repository;

@SuppressWarnings("unchecked")
@Repository
public class DaoConfigArquivosFiscaisImpl extends DaoGenericEntityImpl<ConfigArquivosFiscais, Long> {

    public List<ConfigArquivosFiscais> findByChave(String chave) {
        return this.toList(this.restrictions(
                this.eq("chave", chave)
        ));
    }

}
