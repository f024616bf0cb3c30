/*
 * Service that reads a company's management-options entity through the DAO. It looks the entity up
 * by the company's identificador and converts it with the inherited buildToDTO into a
 * DTOOpcoesGerenciais.
 */
package com.fenrevio.basementorservice.service.impl.opcoesgerenciais;

import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesGerenciais;
import com.fenrevio.basementorservice.dao.impl.DaoOpcoesGerenciaisImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.touchvomodel.vo.opcoesgerenciais.web.DTOOpcoesGerenciais;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceOpcoesGerenciaisImpl extends ServiceGenericEntityImpl<OpcoesGerenciais, Long, DaoOpcoesGerenciaisImpl> {

    @Autowired
    public ServiceOpcoesGerenciaisImpl(DaoOpcoesGerenciaisImpl dao) {
        super(dao);
    }

    /**
     * Only empresa.getIdentificador is used, so a null empresa cannot be passed.
     */
    public OpcoesGerenciais findByEmpresa(Empresa empresa) {
        return getByIdEmpresa(empresa.getIdentificador());
    }

    public OpcoesGerenciais getByIdEmpresa(Long idEmpresa) {
        return getDao().getByIdEmpresa(idEmpresa);
    }

    /**
     * Lookup and conversion are chained; whatever getByIdEmpresa returns is handed to buildToDTO
     * as is.
     */
    public DTOOpcoesGerenciais getByIdEmpresaDTO(Long idEmpresa) {
        return buildToDTO(
                getByIdEmpresa(idEmpresa),
                DTOOpcoesGerenciais.class
        );
    }
}
