/*
 * Repository for ServicoManutencao entities that adds a single-result lookup by exact nome to the
 * generic DAO.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.ServicoManutencao;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
@SuppressWarnings({"unchecked", "rawtypes"})
public class DaoServicoManutencaoImpl extends DaoGenericEntityImpl<ServicoManutencao, Long> {

    public ServicoManutencao findByNome(String nome) {
        return toUnique(restrictions(eq("nome", nome)));
    }


}
