/*
 * Spring service for a company's mobile options, with its helper and DAO both given through the
 * constructor. In beforeSave it links child rows back to their parent. It finds the record by
 * company or company identifier and maps it to a web DTO. It also builds a dynamic options listing
 * from the helper's items and the mobile section and option enums.
 */
package com.fenrevio.basementorservice.service.impl.opcoesmobile;

import com.fenrevio.basementor.constants.enums.opcoesmobile.EnumConstOpMobileOp;
import com.fenrevio.basementor.constants.enums.opcoesmobile.EnumConstOpMobileOpSections;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesMobile;
import com.fenrevio.basementorrules.opcoesdinamicas.CompOpcoes;
import com.fenrevio.basementorrules.opcoesdinamicas.model.DTOOpcoesDinamicas;
import com.fenrevio.basementorservice.dao.impl.DaoOpcoesMobileImpl;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesmobile.HelperOpcoesMobile;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.touchvomodel.vo.opcoesmobile.web.DTOOpcoesMobile;

import org.springframework.stereotype.Service;

@Service
public class ServiceOpcoesMobileImpl extends ServiceGenericEntityImpl<OpcoesMobile, Long, DaoOpcoesMobileImpl> {

    private final HelperOpcoesMobile helperOpcoesMobile;

    public ServiceOpcoesMobileImpl(HelperOpcoesMobile helperOpcoesMobile, DaoOpcoesMobileImpl genericDao) {
        super(genericDao);
        this.helperOpcoesMobile = helperOpcoesMobile;
    }

    @Override
    public OpcoesMobile beforeSave(OpcoesMobile vo) {
        if (vo.getSituacoesPedido() != null) {
            vo.getSituacoesPedido().forEach(it -> it.setOpcoesMobile(vo));
        }
        vo.getOpcoesMobileOp().forEach(i -> i.setOpcoesMobile(vo));
        return vo;
    }

    public OpcoesMobile getByEmpresa(Empresa empresa) {
        return getByIdEmpresa(empresa.getIdentificador());
    }

    public OpcoesMobile getByIdEmpresa(Long idEmpresa) {
        return getDao().getByIdEmpresa(idEmpresa);
    }

    public DTOOpcoesDinamicas getOptions(Long idOpcoes) {
        // Fetches by the options record's primary key, then combines the helper-built items with
        // all mobile section and option constants.
        OpcoesMobile op = get(idOpcoes);
        return CompOpcoes.getAllOptions(
                helperOpcoesMobile.build(op).getItens(),
                EnumConstOpMobileOpSections.values(),
                EnumConstOpMobileOp.values()
        );
    }

    public DTOOpcoesMobile getByIdEmpresaDTO(Long identificador, Class<DTOOpcoesMobile> aClass) {
        // A company without a record yields null rather than a DTO.
        OpcoesMobile op = getByIdEmpresa(identificador);
        if (op == null) {
            return null;
        }
        return buildToDTO(op, aClass);
    }


}
