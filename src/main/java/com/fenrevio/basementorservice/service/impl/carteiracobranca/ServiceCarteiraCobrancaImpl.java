/*
 * Spring service for CarteiraCobranca entities. Generic CRUD comes from ServiceGenericEntityImpl,
 * and several lookups forward straight to DaoCarteiraCobrancaImpl. A pre-save hook points each
 * option child back at its parent. getOptions builds the dynamic option DTO for one portfolio. The
 * HelperCarteiraCobranca injected at construction is used only by getOptions.
 */
package com.fenrevio.basementorservice.service.impl.carteiracobranca;

import com.fenrevio.basementor.constants.enums.carteiracobranca.EnumConstOpCartCobrancaOp;
import com.fenrevio.basementor.constants.enums.carteiracobranca.EnumConstOpCartCobrancaOpSections;
import com.fenrevio.basementor.constants.enums.situacaocobranca.EnumConstSituacaoCobranca;
import com.fenrevio.basementor.model.vo.CarteiraCobranca;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.InstituicaoValores;
import com.fenrevio.basementor.model.vo.OpcoesFinanceiras;
import com.fenrevio.basementorrules.opcoesdinamicas.CompOpcoes;
import com.fenrevio.basementorrules.opcoesdinamicas.model.DTOOpcoesDinamicas;
import com.fenrevio.basementorservice.dao.impl.DaoCarteiraCobrancaImpl;
import com.fenrevio.basementorservice.helpers.impl.carteiracobranca.HelperCarteiraCobranca;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceCarteiraCobrancaImpl
    extends ServiceGenericEntityImpl<CarteiraCobranca, Long, DaoCarteiraCobrancaImpl> {

    /**
     * Builds option items from a loaded CarteiraCobranca for getOptions.
     */
    HelperCarteiraCobranca helperCarteiraCobranca;

    @Autowired
    public ServiceCarteiraCobrancaImpl(DaoCarteiraCobrancaImpl genericDao,
                                       HelperCarteiraCobranca helperCarteiraCobranca) {
        super(genericDao);
        this.helperCarteiraCobranca = helperCarteiraCobranca;
    }

    @Override
    public CarteiraCobranca beforeSaveEntity(CarteiraCobranca entity) {
        // The back-reference is set only when isWithData accepts the option list. Each option then
        // refers to the entity being saved, so the children are not left pointing at another
        // parent or at none.
        if (isWithData(entity.getOpcoesCarteiraCobrancaOp())) {
            entity.getOpcoesCarteiraCobrancaOp().forEach(i -> i.setCarteiraCobranca(entity));
        }
        return entity;
    }

    public CarteiraCobranca findCarteiraCobrancaByColaborador(InstituicaoValores instituicaoValor, Empresa empresa, OpcoesFinanceiras opcoesFinanceiras) {
        // Reaches the DAO through getGenericDao(), whereas the other lookups use getDao(); both
        // accessors come from the base class.
        return getGenericDao().findCarteiraCobrancaByColaborador(instituicaoValor, empresa, opcoesFinanceiras);
    }

    /**
     * Looks up a portfolio by branch and account number within one InstituicaoValores and
     * EnumConstSituacaoCobranca; the match rules live in the DAO.
     */
    public CarteiraCobranca get(String branchNumber, String accountNumber, InstituicaoValores inst, EnumConstSituacaoCobranca tipoCobranca) {
        return getDao().get(branchNumber, accountNumber, inst, tipoCobranca);
    }

    /**
     * Passes the whole list of convenio strings to the DAO, which returns a single
     * CarteiraCobranca for the institution and charge type.
     */
    public CarteiraCobranca getByConvenio(List<String> convenios, InstituicaoValores instituicaoValores, EnumConstSituacaoCobranca tipoCobranca) {
        return getDao().getByConvenio(convenios, instituicaoValores, tipoCobranca);
    }

    /**
     * Loads the portfolio by id with the inherited get, turns it into option items through the
     * helper, and passes those items, together with every section and option enum constant, to
     * CompOpcoes.getAllOptions to assemble the DTO.
     */
    public DTOOpcoesDinamicas getOptions(Long idCarteira) {
        CarteiraCobranca op = get(idCarteira);
        return CompOpcoes.getAllOptions(
            helperCarteiraCobranca.build(op).getItens(),
            EnumConstOpCartCobrancaOpSections.values(),
            EnumConstOpCartCobrancaOp.values()
        );
    }

    /**
     * Resolves a portfolio from a single convenio number string by delegating to the DAO.
     */
    public CarteiraCobranca getByNumeroConvenioCarteira(String covenantStr) {
        return getDao().getByNumeroConvenioCarteira(covenantStr);
    }
}
