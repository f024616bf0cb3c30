/*
 * Manages accounting option sets keyed by company group. beforeSave rejects a new record when its
 * group already has one, then links every child collection and single child back to the parent.
 * Lookups by company first move to the company's group, so companies in one group share one
 * record. getOptions builds items with the helper and passes them to CompOpcoes with the section
 * constants and an empty option array.
 */
package com.fenrevio.basementorservice.service.impl.opcoescontabeis;

import com.fenrevio.basementor.constants.enums.opcoescontabeis.EnumConstOpContabeisOpSections;
import com.fenrevio.basementor.interfaces.EnumOpDinamicasInterface;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorrules.opcoesdinamicas.CompOpcoes;
import com.fenrevio.basementorrules.opcoesdinamicas.model.DTOOpcoesDinamicas;
import com.fenrevio.basementorservice.dao.impl.DaoOpcoesContabeisImpl;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoescontabeis.HelperOpcoesContabeis;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceOpcoesContabeis;
import com.fenrevio.touchvomodel.vo.opcoescontabeis.web.DTOOpcoesContabeis;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceOpcoesContabeisImpl extends ServiceGenericEntityImpl<OpcoesContabeis, Long, DaoOpcoesContabeisImpl>
        implements ServiceOpcoesContabeis {

    @Autowired
    private HelperOpcoesContabeis helper;

    @Override
    public OpcoesContabeis beforeSave(OpcoesContabeis vo) {
        // A null identificador marks an unsaved record; if its group already has options,
        // E.ERP.1757.005 is thrown, so this path creates at most one record per group. New records
        // therefore need a non-null grupoEmpresa. Since the throw ends the method, the else only
        // means ComProdReq is linked whenever the check passes.
        if (vo.getIdentificador() == null && findByGrupoEmpresa(vo.getGrupoEmpresa().getIdentificador()) != null) {
            throw new ExceptionRuntimeBase("E.ERP.1757.005");
        } else if (vo.getOpcoesContabeisComProdReq() != null) {
            vo.getOpcoesContabeisComProdReq().setOpcoesContabeis(vo);
        }
        // Each remaining child collection or single child is linked on its own, and any that is
        // null is skipped.
        if (vo.getOpcoesContabeisDifal() != null) {
            vo.getOpcoesContabeisDifal().forEach(i -> i.setOpcoesContabeis(vo));
        }
        if (vo.getOpcoesContabeisOp() != null) {
            vo.getOpcoesContabeisOp().forEach(i -> i.setOpcoesContabeis(vo));
        }
        if (vo.getOpcoesEmpresa() != null) {
            vo.getOpcoesEmpresa().forEach(i -> i.setOpcoesContabeis(vo));
        }
        if (vo.getOpcoesImpostosRetidos() != null) {
            vo.getOpcoesImpostosRetidos().forEach(i -> i.setOpcoesContabeis(vo));
        }
        if (vo.getOpcoesContabeisGerContaPessoa() != null) {
            vo.getOpcoesContabeisGerContaPessoa().setOpcoesContabeis(vo);
        }
        return vo;
    }

    @Autowired
    public ServiceOpcoesContabeisImpl(DaoOpcoesContabeisImpl genericDao) {
        super(genericDao);
    }

    @Override
    public OpcoesContabeis findByEmpresa(Empresa empresa) {
        // A null company gives null; otherwise the company must have a grupoEmpresa, and the
        // result is the group's record.
        if (empresa == null) {
            return null;
        }
        return findByGrupoEmpresa(empresa.getGrupoEmpresa().getIdentificador());
    }

    public OpcoesContabeis findByGrupoEmpresa(Long idGrupoEmpresa) {
        return getGenericDao().findByGrupoEmpresa(idGrupoEmpresa);
    }

    public DTOOpcoesContabeis getByIdGrupoEmpresaDTO(Long idGrupoEmpresa, Class<DTOOpcoesContabeis> aClass) {
        OpcoesContabeis op = findByGrupoEmpresa(idGrupoEmpresa);
        if (op == null) {
            return null;
        }
        return buildToDTO(op, aClass);
    }

    public DTOOpcoesDinamicas getOptions(Long idOpcoes) {
        OpcoesContabeis op = get(idOpcoes);
        // With this empty array, CompOpcoes receives only the helper's items and the section
        // constants, and no option constants.
        EnumOpDinamicasInterface[] options = new EnumOpDinamicasInterface[]{};
        return CompOpcoes.getAllOptions(
                helper.build(op).getItens(),
                EnumConstOpContabeisOpSections.values(),
                options);
    }
}
