/*
 * Spring service for a company's asset options, receiving DAO and helper through the constructor.
 * Its beforeSave points each child collection back at the parent record. Lookups go by company or
 * its identifier. getOptions merges the items the helper builds with the asset section and option
 * enum constants through CompOpcoes.
 */
package com.fenrevio.basementorservice.service.impl.opcoespatrimonio;

import com.fenrevio.basementor.constants.enums.opcoespatrimonio.EnumConstOpcoesPatrimonioOP;
import com.fenrevio.basementor.constants.enums.opcoespatrimonio.EnumConstOpcoesPatrimonioSections;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesPatrimonio;
import com.fenrevio.basementorrules.opcoesdinamicas.CompOpcoes;
import com.fenrevio.basementorrules.opcoesdinamicas.model.DTOOpcoesDinamicas;
import com.fenrevio.basementorservice.dao.impl.DaoOpcoesPatrimonioImpl;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoespatrimonio.HelperOpcoesPatrimonio;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceOpcoesPatrimonioImpl extends ServiceGenericEntityImpl<OpcoesPatrimonio, Long, DaoOpcoesPatrimonioImpl> {

    private final HelperOpcoesPatrimonio helperOpcoesPatrimonio;

    @Autowired
    public ServiceOpcoesPatrimonioImpl(DaoOpcoesPatrimonioImpl dao, HelperOpcoesPatrimonio helperOpcoesPatrimonio) {
        super(dao);
        this.helperOpcoesPatrimonio = helperOpcoesPatrimonio;
    }

    @Override
    public OpcoesPatrimonio beforeSave(OpcoesPatrimonio vo) {
        vo.getOpcoesPatrimonioOp().forEach(i -> i.setOpcoesPatrimonio(vo));
        if (vo.getIncidenciaIcmsTotais() != null) {
            vo.getIncidenciaIcmsTotais().forEach(it -> it.setOpcoesPatrimonio(vo));
        }
        if (vo.getIncidenciaIcmsTrib() != null) {
            vo.getIncidenciaIcmsTrib().forEach(it -> it.setOpcoesPatrimonio(vo));
        }

        return vo;
    }

    /**
     * Needs a non-null company and looks the record up by its identifier.
     */
    public OpcoesPatrimonio get(Empresa empresa) {
        return getByIdEmpresa(empresa.getIdentificador());
    }

    public OpcoesPatrimonio getByIdEmpresa(Long idEmpresa) {
        return getDao().getByIdEmpresa(idEmpresa);
    }

    public DTOOpcoesDinamicas getOptions(Long idOpcoes) {
        // Fetches by the options record's own id; the helper turns it into items that CompOpcoes
        // combines with all section and option constants.
        OpcoesPatrimonio op = get(idOpcoes);
        return CompOpcoes.getAllOptions(
                helperOpcoesPatrimonio.build(op).getItens(),
                EnumConstOpcoesPatrimonioSections.values(),
                EnumConstOpcoesPatrimonioOP.values()
        );
    }

}
