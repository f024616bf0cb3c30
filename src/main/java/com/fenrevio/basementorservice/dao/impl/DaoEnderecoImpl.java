/*
 * Endereco repository that adds an exact-match lookup by CEP. It returns a list because several
 * addresses can share the same postal code.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Endereco;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import java.util.List;

import org.springframework.stereotype.Repository;

@Repository
public class DaoEnderecoImpl extends DaoGenericEntityImpl<Endereco, Long> {
    public List<Endereco> findByCep(String cep){
        return toList(restrictions(eq("cep", cep)));
    }
}
