/*
 * Loads and prepares OpcoesPCP records through the generic entity service and its DAO. It finds a
 * company's options by the company's identifier and links each child operation back to its parent
 * before saving. It also turns one stored record into a DTOOpcoesDinamicas: HelperOpcoesPCP builds
 * the item list, and CompOpcoes combines it with every section and operation enum value.
 */
package com.fenrevio.basementorservice.service.impl.opcoespcp;

import com.fenrevio.basementor.constants.enums.opcoespcp.EnumConstOpcoesPCPOP;
import com.fenrevio.basementor.constants.enums.opcoespcp.EnumConstOpcoesPCPSections;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesPCP;
import com.fenrevio.basementorrules.opcoesdinamicas.CompOpcoes;
import com.fenrevio.basementorrules.opcoesdinamicas.model.DTOOpcoesDinamicas;
import com.fenrevio.basementorservice.dao.impl.DaoOpcoesPCPImpl;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoespcp.HelperOpcoesPCP;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.stereotype.Service;

@Service
public class ServiceOpcoesPCPImpl
    extends ServiceGenericEntityImpl<OpcoesPCP, Long, DaoOpcoesPCPImpl> {

    private final HelperOpcoesPCP helperOpcoesPCP;

    public ServiceOpcoesPCPImpl(
        HelperOpcoesPCP helperOpcoesPCP,
        DaoOpcoesPCPImpl genericDao) {
        super(genericDao);
        this.helperOpcoesPCP = helperOpcoesPCP;
    }

    public OpcoesPCP getByEmpresa(Empresa empresa) {
        // Reads the identifier directly, so a null empresa throws NullPointerException before the
        // DAO is reached.
        return getByIdEmpresa(empresa.getIdentificador());
    }

    public OpcoesPCP getByIdEmpresa(Long idEmpresa) {
        return getDao().getByIdEmpresa(idEmpresa);
    }

    @Override
    public OpcoesPCP beforeSave(OpcoesPCP aux) {
        // Sets the back-reference on every child so that each operation points at aux when the
        // graph is saved. A null getOpcoesPCPOp list throws here.
        aux.getOpcoesPCPOp().forEach(i -> i.setOpcoesPCP(aux));
        return aux;
    }

    public DTOOpcoesDinamicas getOptions(Long idOpcoes) {
        // The loaded entity goes straight into the helper.
        OpcoesPCP op = get(idOpcoes);
        return CompOpcoes.getAllOptions(helperOpcoesPCP.build(op).getItens(),
            EnumConstOpcoesPCPSections.values(), EnumConstOpcoesPCPOP.values());
    }
}
