/*
 * Spring service for a company's equipment-maintenance options, extending the generic entity
 * service over its DAO. In the beforeSaveEntity hook it links the child option rows back to their
 * parent. It finds the record by company or company identifier and converts it to a web DTO. It
 * also builds a dynamic options listing by combining the items the helper builds with the section
 * and option enum constants.
 */
package com.fenrevio.basementorservice.service.impl.opcoesmanutencequip;

import com.fenrevio.basementor.constants.enums.opcoesmanutencaoativos.EnumConstOpManutencEquipOp;
import com.fenrevio.basementor.constants.enums.opcoesmanutencaoativos.EnumConstOpManutencEquipOpSections;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesManutencEquip;
import com.fenrevio.basementorrules.opcoesdinamicas.CompOpcoes;
import com.fenrevio.basementorrules.opcoesdinamicas.model.DTOOpcoesDinamicas;
import com.fenrevio.basementorservice.dao.impl.DaoOpcoesManutencEquipImpl;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesmanutencaoequip.HelperOpcoesManutencaoEquip;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceOpcoesManutencEquip;
import com.fenrevio.touchvomodel.vo.opcoesmanutencequip.web.DTOOpcoesManutencEquip;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceOpcoesManutencEquipImpl extends ServiceGenericEntityImpl<OpcoesManutencEquip, Long, DaoOpcoesManutencEquipImpl>
        implements ServiceOpcoesManutencEquip {

    /**
     * Field-injected, so Spring sets it only after the constructor has run; only getOptions uses
     * it.
     */
    @Autowired
    private HelperOpcoesManutencaoEquip helper;

    @Autowired
    public ServiceOpcoesManutencEquipImpl(DaoOpcoesManutencEquipImpl genericDao) {
        super(genericDao);
    }

    @Override
    public OpcoesManutencEquip beforeSaveEntity(OpcoesManutencEquip entity) {
        if (entity.getOpcoesManutencEquipOp() != null) {
            entity.getOpcoesManutencEquipOp().forEach(i -> i.setOpcoesManutencEquip(entity));
        }
        return entity;
    }

    @Override
    public OpcoesManutencEquip get(Empresa empresa) {
        return getByIdEmpresa(empresa.getIdentificador());
    }

    public OpcoesManutencEquip getByIdEmpresa(Long idEmpresa) {
        return getDao().getByIdEmpresa(idEmpresa);
    }

    public DTOOpcoesManutencEquip getByIdEmpresaDTO(Long identificador, Class<DTOOpcoesManutencEquip> aClass) {
        // Returns null when the company has no record instead of passing null on to buildToDTO.
        OpcoesManutencEquip op = getByIdEmpresa(identificador);
        if (op == null) return null;
        return buildToDTO(op, aClass);
    }

    public DTOOpcoesDinamicas getOptions(Long idOpcoes) {
        // Loads by the options record's own id, not by company, then hands the helper's items and
        // every section and option constant to CompOpcoes.
        OpcoesManutencEquip op = get(idOpcoes);
        return CompOpcoes.getAllOptions(
                helper.build(op).getItens(),
                EnumConstOpManutencEquipOpSections.values(),
                EnumConstOpManutencEquipOp.values()
        );
    }
}
