/*
 * Service for a company's financial options. It loads the entity by company id through the DAO and
 * can convert it to a DTO. getOptions builds the dynamic-options view from the helper's items
 * together with all the financial option sections and constants. permitirAlterarOpcoesAvancadas
 * gates the advanced options behind a configured password. Before a save, beforeSave points every
 * entry of getTaxas and getOpcoesFinanceirasOp back at the parent, so each child carries its
 * owner.
 */
package com.fenrevio.basementorservice.service.impl.opcoesfinanceiras;

import com.fenrevio.basementor.constants.enums.opcoesfinanceiras.EnumConstOpFinanceirasOp;
import com.fenrevio.basementor.constants.enums.opcoesfinanceiras.EnumConstOpFinanceirasOpSections;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementorrules.opcoesdinamicas.CompOpcoes;
import com.fenrevio.basementorrules.opcoesdinamicas.model.DTOOpcoesDinamicas;
import com.fenrevio.basementorservice.dao.impl.DaoOpcoesFinanceirasImpl;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoesfinanceiras.HelperOpcoesFinanceiras;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceOpcoesFinanceiras;
import com.fenrevio.touchvomodel.vo.opcoesfinanceiras.web.DTOOpcoesFinanceiras;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Service;

@Service
public class ServiceOpcoesFinanceirasImpl extends ServiceGenericEntityImpl<OpcoesFinanceiras, Long, DaoOpcoesFinanceirasImpl> implements ServiceOpcoesFinanceiras {

    /**
     * Used only by getOptions, to turn the stored entity into the list of option items.
     */
    @Autowired
    private HelperOpcoesFinanceiras helperOpcoesFinanceiras;

    /**
     * Spring Environment; the password property is read again on each call, not cached in a field.
     */
    @Autowired
    private Environment environment;

    @Override
    public OpcoesFinanceiras beforeSave(OpcoesFinanceiras vo) {
        // Either child collection may be null; a null one is skipped and left null rather than
        // replaced with an empty list.
        if (vo.getTaxas() != null) {
            vo.getTaxas().forEach(opt -> opt.setOpcoesFinanceiras(vo));
        }
        if (vo.getOpcoesFinanceirasOp() != null) {
            vo.getOpcoesFinanceirasOp().forEach(opt -> opt.setOpcoesFinanceiras(vo));
        }
        return vo;
    }

    @Autowired
    public ServiceOpcoesFinanceirasImpl(DaoOpcoesFinanceirasImpl genericDao) {
        super(genericDao);
    }

    @Override
    public OpcoesFinanceiras findByEmpresa(Empresa empresa) {
        // Only the company's identificador is used, so empresa itself must not be null.
        return getByIdEmpresa(empresa.getIdentificador());
    }

    public OpcoesFinanceiras getByIdEmpresa(Long idEmpresa) {
        return getDao().getByIdEmpresa(idEmpresa);
    }

    public DTOOpcoesFinanceiras getByIdEmpresaDTO(Long identificador, Class<DTOOpcoesFinanceiras> aClass) {
        OpcoesFinanceiras op = getByIdEmpresa(identificador);
        // When the company has no financial options, null is returned before anything reaches
        // buildToDTO.
        if (op == null) {
            return null;
        }
        return buildToDTO(op, aClass);
    }

    public DTOOpcoesDinamicas getOptions(Long idOpcoes) {
        // Loads by primary key through the inherited get; the entity goes straight to the helper,
        // which turns it into the items.
        OpcoesFinanceiras op = get(idOpcoes);
        return CompOpcoes.getAllOptions(helperOpcoesFinanceiras.build(op).getItens(),
                EnumConstOpFinanceirasOpSections.values(),
                EnumConstOpFinanceirasOp.values());
    }

    /**
     * The password is the installation's setting basementor.opcoes.avancadas.senha; while it is not
     * set, the advanced options stay closed.
     */
    public Boolean permitirAlterarOpcoesAvancadas(String password) {
        String senha = environment.getProperty("basementor.opcoes.avancadas.senha");
        // Returns false when no password is given or the setting is absent or has no data, so an
        // unset setting can never be matched.
        if (isNull(password) || !isStrWithData(senha)) {
            return false;
        }
        // An exact, case-sensitive String.equals against the configured value.
        return password.equals(senha);
    }
}
