/*
 * Repository for NFCeOpcoes that fetches the options record of a company, either by the Empresa
 * entity or by its identificador through the empresa.identificador path.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.NFCeOpcoes;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;

import org.springframework.stereotype.Repository;

@Repository
public class DaoNFCeOpcoesImpl extends DaoGenericEntityImpl<NFCeOpcoes, Long> {


    public NFCeOpcoes findByEmpresa(Empresa empresa){
        return toUnique(restrictions(criteria(), eq("empresa", empresa)));
    }

    public NFCeOpcoes getByIdEmpresa(Long idEmpresa){
        return toUnique(restrictions(eq("empresa.identificador", idEmpresa)));
    }

}
